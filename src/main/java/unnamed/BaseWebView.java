package unnamed;

/** The web view a JavaScriptMethods bridge answers into. */
public interface BaseWebView {
    /** Calls the page's JS function with this name, its argument the given JSON. */
    void evaluateJavascript(String function, String json);

    /** Native code waiting for the answers that go to this function name. */
    void registerCallback(String function, JsResultCallback callback);

    boolean canGoBack();

    void goBack();

    /**
     * Steps through the page history by this count, as WebView.goBackOrForward does.
     */
    void goBackOrForward(int steps);

    void stopLoading();

    void setLongClickable(boolean longClickable);
}
