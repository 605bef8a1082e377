package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The JsActions a page's script may run through JavaScriptMethods: action name to JsAction class
 * (an action whose class is not in this build is unknown). With the
 * whitelist on, only the names a page allowed (Ajx3SafeWebView.upDateAttrBridgeAble) are found.
 */
public class JsActionRegistry implements ActionProvider {
    /**
     * Held as class names and loaded per call: a class absent from the build makes getActionClass
     * return null instead of breaking this table's static set-up.
     */
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("addCommonActionSheet", "com.valdevia.jsaction.action.AddCommonActionSheetAction");
        ACTIONS.put("goAliPayAuthActionSheet", "com.valdevia.jsaction.action.GoAliPayAuthActionSheetAction");
        ACTIONS.put("audio", "unnamed.AudioAction");
        ACTIONS.put("saveVideo", "unnamed.SaveVideoAction");
        ACTIONS.put("navBarColor", "unnamed.NavBarColorAction");
        ACTIONS.put("contextRefresh", "unnamed.ContextRefreshAction");
        ACTIONS.put("joinFlags", "unnamed.JoinFlagsAction");
        ACTIONS.put("setTriggerFunction", "unnamed.SetTriggerFunctionAction");
        ACTIONS.put("screenAlwaysOn", "unnamed.JsActionHandler");
        ACTIONS.put("canUse", "unnamed.JsCanUseAction");
        ACTIONS.put("content", "unnamed.JsContentAction");
        ACTIONS.put("getStorage", "unnamed.JsGetStorageAction");
        ACTIONS.put("openUrl", "unnamed.JsOpenUrlAction");
        ACTIONS.put("pageIndex", "unnamed.JsPageIndexAction");
        ACTIONS.put("params", "unnamed.JsParamsAction");
        ACTIONS.put("requestPermission", "unnamed.JsRequestPermissionAction");
        ACTIONS.put("setIntercept", "unnamed.JsSetInterceptAction");
    }

    private final Set<String> allowedActions = new HashSet<>();
    /**
     * Off by default. With it on and an empty allowed set, no action is found.
     */
    private boolean whitelistEnabled;

    @Override
    public Class<?> getActionClass(String actionName) {
        // Checked before the table, so a known action outside the allowed set still gives null.
        if (whitelistEnabled && !allowedActions.contains(actionName)) {
            return null;
        }
        String className = ACTIONS.get(actionName);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces the allowed set rather than merging, and copies it, so later changes to the
     * caller's set have no effect; a null set throws NullPointerException.
     */
    public void setAllowedActions(Set<String> actions) {
        allowedActions.clear();
        allowedActions.addAll(actions);
    }

    public void setWhitelistEnabled(boolean enabled) {
        whitelistEnabled = enabled;
    }
}
