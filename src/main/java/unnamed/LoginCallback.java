package unnamed;

/** Told when a login that a page asked for ends (registered with LoginCallbackManager). */
public interface LoginCallback {
}
