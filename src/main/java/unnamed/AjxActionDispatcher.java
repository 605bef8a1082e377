/*
 * Routes messages from the AJX engine by type. Scene logs go to SceneLogService, and engine
 * initialisation stops AjxInitializer. The two debug types show the debug menu or forward a
 * command path, and unknown types are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.AjxActionListener;

import org.json.JSONObject;

/**
 * AJX Action dispatcher
 */
public class AjxActionDispatcher implements AjxActionListener {

    @Override
    public void dispatchMessage(String type, String message) {
        // An empty or null message drops every type, including types that never read the message.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if ("AMapLog_sceneLog".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Missing key or value fields become empty strings rather than failing.
                String flag = jsonObject.optString("key", "");
                String reason = jsonObject.optString("value", "");
                SceneLogService sceneLogService = ServiceLocator.getService(SceneLogService.class);
                sceneLogService.logScene(3, 2, flag, reason, "", 0);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } else if ("onEngineInitialized".equals(type)) {
            AjxInitializer.onStop();
        } else if ("onReShowBlueBall".equals(type)) {
            // Both branches show the debug menu; when the engine is ready, it is re-initialised
            // first.
            if (AjxDebugHelper.isEngineReady()) {
                AjxDebugHelper.initEngine();
                AjxDebugHelper.showDebugMenu();
            } else {
                AjxDebugHelper.showDebugMenu();
            }
        } else if ("onHandleCommand".equals(type)) {
            AjxDebugHelper.dispatchPath(message);
        }
    }
}
