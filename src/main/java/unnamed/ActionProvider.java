package unnamed;

/** Gives the JsAction class that handles an action name, or null. */
public interface ActionProvider {
    /**
     * Null means no JsAction class handles that name, so callers must check before using the
     * result.
     */
    Class<?> getActionClass(String actionName);
}
