/*
 * Listens for host parameter updates carrying a "loc_scene" integer and reports scene changes
 * through the callback inherited from LooperTask. start and stop add and remove the listener. Each
 * update is parsed on the task's handler, where currentState and lastState change and
 * onSceneChanged fires only when the value differs from the previous one. isRunning compares the
 * latest parsed value with expectedScene.
 */
package unnamed;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamParamListener;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

/**
 * Runs while the host's "loc_scene" parameter equals the expected scene.
 */
public class SceneParamController extends LooperTask {
    public int expectedScene;

    public SceneParamController(AmapLooper looper, CollectionCallback callback,int expectedScene) {
        super(looper, callback);
        this.expectedScene = expectedScene;
    }

    @Override
    public void start() {
        IcecreamHostUtils.addParamListener(paramListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeParamListener(paramListener);
    }

    @Override
    public boolean isRunning() {
        return currentState == expectedScene;
    }

    public IcecreamParamListener paramListener = new IcecreamParamListener() {
        @Override
        public void onParamChanged(String hunter_zone) {
            AmapHandler handler = SceneParamController.this.handler;
            // With no handler the update is dropped, not parsed on the caller's thread.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The default acts as a sentinel, so a missing or non-integer key
                            // leaves the state untouched; malformed JSON throws and is only
                            // logged.
                            int config = new JSONObject(hunter_zone).optInt("loc_scene", -100023);

                            if (config != -100023) {
                                currentState = config;
                                // Example: lastState 1 then value 1 gives no callback; value 2
                                // fires it and lastState becomes 2.
                                if (lastState != currentState) {
                                    callback.onSceneChanged();
                                }
                                lastState = currentState;
                            }

                        }
                        catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                });
            }
        }
    };
}
