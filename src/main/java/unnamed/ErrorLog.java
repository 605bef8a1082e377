package unnamed;

/** Tells the user about an error. */
public class ErrorLog {
    public static void showToast(String message) {
        ToastHelper.showToast(message);
    }

    /**
     * Same as showToast: the message is shown as a toast.
     */
    public static void showMessage(String message) {
        ToastHelper.showToast(message);
    }
}
