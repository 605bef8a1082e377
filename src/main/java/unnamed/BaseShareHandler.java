package unnamed;

import android.content.Context;

/** A share channel: shares its params and reports the outcome through its ShareListener. */
public abstract class BaseShareHandler {
    public ShareListener resultListener;

    public abstract int getChannelType();

    public abstract void share();

    public Context getContext() {
        return ShareContext.getInstance().getContext();
    }

    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    /**
     * Errors show as an ordinary toast, the same as messages.
     */
    public void showError(String message) {
        ToastHelper.showToast(message);
    }

    public void notifyResult(int code) {
        // With no listener set, the result code is dropped.
        if (resultListener != null) {
            resultListener.onResult(code);
        }
    }
}
