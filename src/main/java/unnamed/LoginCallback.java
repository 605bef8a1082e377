package unnamed;

/** Told when a login that a page asked for (AppServiceLifecycle.handleEvent) ends. */
public interface LoginCallback {
}
