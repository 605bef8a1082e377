package unnamed;

import org.json.JSONObject;

/**
 * The host's hooks into the page container: page class names, exit guard, log, errors, attach.
 */
public class PageHooks {
    public interface LifecycleCallback {
    }

    public interface AttachListener {
        void onAttach(PageEvents page);
    }

    public interface ExitGuard {
        /**
         * True keeps the container from exiting.
         */
        boolean isExitBlocked();
    }

    public interface ErrorHandler {
        void onError(String errorMsg, JSONObject detail);
    }

    public interface LogHandler {
        void log(String category, String channel, String msg);
    }

    /**
     * Maps a page class name to its class.
     */
    public interface TypeResolver {
        Class<?> resolve(String name);
    }

    /**
     * Each hook stays null until its setter runs. A later call replaces the earlier hook for every
     * caller, since the hooks are static.
     */
    public static LifecycleCallback lifecycleCallback;
    public static AttachListener attachListener;
    public static ExitGuard exitGuard;
    public static ErrorHandler errorHandler;
    public static LogHandler logHandler;
    public static TypeResolver typeResolver;

    public static void setLifecycleCallback(LifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    public static void setAttachListener(AttachListener listener) {
        attachListener = listener;
    }

    public static void setExitGuard(ExitGuard guard) {
        exitGuard = guard;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static void setLogHandler(LogHandler handler) {
        logHandler = handler;
    }

    public static void setTypeResolver(TypeResolver resolver) {
        typeResolver = resolver;
    }
}
