/*
 * Progress dialog with an optional message and a close button; the button runs the optional close
 * listener and then cancels the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.CompatDialog;

public class LoadingDialog extends CompatDialog {

    public TextView messageView;
    public View.OnClickListener closeListener;

    public LoadingDialog(Activity context) {
        this(context, null);
    }

    public LoadingDialog(Activity context, String message) {
        super(context, R.style.transparent_dlg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_progress_dlg);
        ImageView closeBtn = (ImageView) findViewById(R.id.loading_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before cancel, while the dialog is still showing.
                if (LoadingDialog.this.closeListener != null) {
                    LoadingDialog.this.closeListener.onClick(v);
                }
                LoadingDialog.this.cancel();
            }
        });
        messageView = (TextView) findViewById(R.id.msg);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setCancelable(true);
        // Touches outside the dialog never dismiss it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 is KEYCODE_BACK. Returning true consumes every back event with no
                // repeats, so the dialog's default back handling never receives it, despite
                // setCancelable(true).
                return keyCode == 4 && event.getRepeatCount() == 0;
            }
        });
    }

    public void setMessage(String message) {
        // Null or empty text leaves the current message in place.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        messageView.setText(message);
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }
}
