package unnamed;

/** One call from a page's script to a JsAction: the action name and the JS callback that gets the answer. */
public class JsRequest {
    public String actionName;
    /**
     * Plain mutable fields; either stays null until set.
     */
    public String callbackName;
}
