package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.minimap.common.R;

/** A dialog that lists choices (its adapter) above a cancel button. */
public class ListDialog extends Dialog {
    private final ListView listView;
    private final Button cancelButton;

    public ListDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.q9_cancel);
        // Height 0 with weight 1 lets the list fill the space left above the button, so a long
        // list cannot push cancel out of the dialog.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(cancelButton);
        setContentView(root);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The button has no handler of its own: without this listener, tapping cancel does nothing.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
