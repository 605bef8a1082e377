/*
 * Builds and shows a modal dialog from a JSON string with a title, a message, button labels and
 * button text colours, and reports the user's choice through a JsFunctionCallback. The JSON fills
 * the two list fields. A white rounded card is then built in code: an optional title, an optional
 * message, a divider, and a row of equal-width buttons with vertical dividers between them. A
 * button tap sends its index and sets clicked before dismissing. The dismiss listener sends -1
 * only when no button was tapped, so each shown dialog reports once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonDialog {
    /**
     * Labels in JSON order; a label's position becomes the index returned to the callback.
     */
    public final List<String> buttonTexts  = new ArrayList<>();
    /**
     * Colour strings matched to buttonTexts by index; this list may be shorter than the label
     * list.
     */
    public final List<String> buttonColors = new ArrayList<>();
    /**
     * Set by a button tap before dismiss, so the dismiss listener can tell a tap from any other
     * dismissal.
     */
    public boolean clicked = false;

    @SuppressLint("Range")
    public void showDialog(final Context context, final String jsonDate, final JsFunctionCallback callback) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int windowW = windowManager.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int windowH = windowManager.getDefaultDisplay().getHeight();

        // Null or empty input returns before any dialog is built, so the callback is never
        // invoked.
        if (null == jsonDate || "".equals(jsonDate)) return;
        String title = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonDate);
            title = jsonObject.optString("title");
            message = jsonObject.optString("message");
            JSONArray buttons = jsonObject.optJSONArray("buttons");
            for (int i = 0; buttons != null && i < buttons.length(); i++) {
                buttonTexts.add(buttons.optString(i));
            }
            JSONArray colors = jsonObject.optJSONArray("buttonTextColors");
            for (int i = 0; colors != null && i < colors.length(); i++) {
                buttonColors.add(colors.optString(i));
            }
        } catch (JSONException e) {
            // A malformed string is only logged; the dialog is still shown with whatever fields
            // were read before the failure, possibly with no buttons.
            Logger2.logException(e);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        final LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLayoutParams);
        container.setPadding(0, 0, 0, 40);

        LinearLayout inputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 100 on each side, so the card stays inset from the screen edge
        // even though its minimum width is the full window width.
        inputLayoutParams.setMargins(100, 0, 100, 0);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setMinimumWidth(windowW);
        inputLayout.setPadding(0, 40, 0, 0);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(15);
        drawable.setStroke(0, Color.WHITE);
        inputLayout.setBackgroundDrawable(drawable);

        // optString returns an empty string for a missing key, so an absent title or message
        // leaves its view out.
        if (!TextUtils.isEmpty(title))  {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.setMargins(40, 0, 40, 30);
            tv.setLayoutParams(lp);
            tv.setText(title);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.getPaint().setFakeBoldText(true);
            tv.setGravity(Gravity.CENTER);
            inputLayout.addView(tv);
        }
        if (message != null && !"".equals(message)) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.setMargins(40, 0, 40, 30);
            tv.setLayoutParams(lp);
            tv.setText(message);
            tv.setTextColor(Color.parseColor("#8A8E99"));
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            inputLayout.addView(tv);
        }
        View line = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-pixel-high horizontal divider between the text and the button row.
        lineLayoutParams.height = 1;
        line.setLayoutParams(lineLayoutParams);
        line.setMinimumHeight(1);
        line.setBackgroundColor(Color.parseColor("#E1E4E7"));
        inputLayout.addView(line);
        //button
        final LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button row is one thirteenth of the window height, e.g. 1950 px gives 150 px;
        // linHeight repeats the value so the vertical dividers fill the row.
        buttonLayoutParams.height = windowH / 13;
        final int linHeight = windowH / 13;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 gives every button an equal share of the row; the same params
        // object is reused for each button.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLayoutParams.weight = 1;
        for (int i = 0; i < buttonTexts.size(); i++) {
            final TextView tv = new TextView(context);
            // The tag holds the button's index, which onClick sends to the callback.
            tv.setTag(i);
            tv.setLayoutParams(textViewLayoutParams);
            tv.setText(buttonTexts.get(i));
            // Color.parseColor needs a valid color string at the same index as the text; a button
            // without one keeps the default text color.
            if (i < buttonColors.size()) {
                tv.setTextColor(Color.parseColor(buttonColors.get(i)));
            }
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    callback.callback(tv.getTag());
                    // clicked must be set before dismiss, because dismiss fires the dismiss
                    // listener, which would otherwise also report -1.
                    clicked = true;
                    dialog.dismiss();
                }
            });
            buttonLayout.addView(tv);
            // Dividers go only between buttons, so three buttons get two.
            if (i < buttonTexts.size() - 1) {
                View line1 = new View(context);
                LinearLayout.LayoutParams line1LayoutParams = new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                line1LayoutParams.width = 1;
                line1.setLayoutParams(line1LayoutParams);
                line1.setMinimumWidth(1);
                line1.setMinimumHeight(linHeight);
                line1.setBackgroundColor(Color.parseColor("#E1E4E7"));
                buttonLayout.addView(line1);
            }
        }

        inputLayout.addView(buttonLayout);
        container.addView(inputLayout);
        // Outside taps cannot dismiss the dialog; other dismissals, such as the back key, still
        // reach the dismiss listener and report -1.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // setContentView runs after show, so the custom container replaces the layout that
        // AlertDialog installs when it is first shown.
        dialog.setContentView(container);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!clicked && callback != null) {
                    callback.callback(-1);
                }
            }
        });
    }
}
