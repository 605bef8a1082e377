package unnamed;

/** Gets the answer of a JsAction run by JavaScriptMethods.callJsActionByOuter. */
public interface JsResultCallback {
    /**
     * Gets the action's answer as text; its format is the action's own.
     */
    void onResult(String result);
}
