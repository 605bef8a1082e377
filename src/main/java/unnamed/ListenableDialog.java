/*
 * A dialog that reports each show and dismiss to DialogManager while still honouring the caller's
 * own listeners. The constructor installs wrapper listeners on the base Dialog once; the
 * overridden setters only store the caller's listener in a field, so those wrappers stay
 * installed. Each wrapper runs the stored listener first, then hands the manager a weak reference
 * to this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ListenableDialog extends Dialog {
    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;

    public ListenableDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initListeners();
    }

    /**
     * Not passing the listener to super is what keeps the wrapper installed by initListeners in
     * place.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.onShowListener = listener;
    }

    public final void initListeners() {
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onShowListener != null) {
                    onShowListener.onShow(dialog);
                }
                DialogManager.getInstance().onDialogShown(new WeakReference<>(ListenableDialog.this));
            }
        });
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
                DialogManager.getInstance().onDialogDismissed(new WeakReference<>(ListenableDialog.this));
            }
        });
    }
}
