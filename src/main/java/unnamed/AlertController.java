/*
 * Builds and wires a custom alert dialog inside an AlertViewNew. A Builder collects the title,
 * message, icon, buttons and list data, and its apply method copies them into an AlertController.
 * installContent then inflates the layout and runs setupView, which binds content, buttons and
 * title from whatever fields are set at that moment. Taps go through one shared click listener
 * that posts stored Messages to a ButtonHandler, which calls the chosen AlertClickListener with
 * the dialog. Setters must therefore run before installContent to shape the layout, and
 * playEntranceAnimation needs parentPanel, which only installContent assigns.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertViewNew;
import com.valdevia.widget.ui.MaxHeightScrollView;

import java.lang.ref.WeakReference;

public class AlertController {
    public final Context context;
    public final AlertViewNew dialogLayout;
    public View parentPanel;
    /**
     * Created in the constructor as a ButtonHandler; every button Message built by setButton
     * targets it.
     */
    public Handler handler;

    public CharSequence title;
    public CharSequence message;
    /**
     * Stays null unless Builder.setupListView supplies one; setupContent then puts it in place of
     * the scroll view when there is no message.
     */
    public ListView listView; // 列表
    /**
     * When set, setupTitle inserts it at the top of topPanel instead of the standard title.
     */
    public View customView;

    public TextView messageView; // 内容
    public TextView titleView; // 标题
    public ImageView iconView; // icon

    public LinearLayout topPanel;

    public Button positiveButton; // 按钮1
    public CharSequence positiveText; // 按钮text
    public Message positiveMessage; // 按钮信息

    public Button neutralButton;
    public Message neutralMessage; // 按钮信息

    public Button negativeButton; // 按钮2
    public CharSequence negativeText; // 按钮text
    public Message negativeMessage; // 按钮信息

    public ListAdapter adapter;

    public ScrollView scrollView; // 滚动view

    /**
     * R.layout#alert_select_list
     */
    public int listLayoutRes;
    /**
     * R.layout#alert_select_item
     */
    public int itemLayoutRes;

    /**
     * Inflated into dialogLayout by installContent and set in the constructor, so any change must
     * come before installContent.
     */
    public int layoutRes;

    //按钮点击事件
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Message.obtain copies the stored Message, so the stored one can be sent again on
            // later taps.
            Message msg = null;
            // Names cross over here and in setupButtons: the negativeButton view (R.id.button2)
            // shows positiveText and sends positiveMessage, while the positiveButton view
            // (R.id.button1) shows negativeText and sends negativeMessage.
            if (v == negativeButton && positiveMessage != null) {
                msg = Message.obtain(positiveMessage);
            } else if (v == positiveButton && negativeMessage != null) {
                msg = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                msg = Message.obtain(neutralMessage);
            }

            // Nothing is sent for a button that got neither a listener nor an explicit Message.
            if (msg != null) {
                msg.sendToTarget();
            }
            // Posted on every tap, after any button Message, with what 1 and the dialog layout as
            // payload.
            handler.obtainMessage(1, dialogLayout).sendToTarget();
        }
    };

    /**
     * Only stores references and layout defaults; no views exist until installContent inflates
     * layoutRes.
     */
    public AlertController(Context context, AlertViewNew dialogLayout) {
        this.context = context;
        this.dialogLayout = dialogLayout;

        // ButtonHandler uses the no-argument Handler constructor, which binds to the current
        // thread's Looper, so the controller must be constructed on a thread that has one.
        handler = new ButtonHandler(dialogLayout);

        layoutRes = R.layout.view_alert_new;
        listLayoutRes = R.layout.alert_select_list;
        itemLayoutRes = R.layout.alert_select_item;
    }

    /**
     * 开启入场动画
     */
    public void playEntranceAnimation() {
        // The panel grows from 80% to full size while fading in from half opacity, and the whole
        // dialog layout fades in from transparent; all four animations run together for 300 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(parentPanel, "scaleX", 0.8f, 1.0f)
                .setDuration(300);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(parentPanel, "scaleY", 0.8f, 1.0f)
                .setDuration(300);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(parentPanel, "alpha", 0.5f, 1.0f)
                .setDuration(300);

        ObjectAnimator backAlphaAnimator = ObjectAnimator.ofFloat(dialogLayout, "alpha", 0.0f, 1.0f)
                .setDuration(300);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, backAlphaAnimator);
        animSet.start();
    }


    /**
     * Resolves a theme attribute to its resource id, following references. If the theme lacks the
     * attribute, the new TypedValue keeps resourceId 0, and setIconResource treats 0 as hiding the
     * icon.
     */
    public int resolveAttributeResourceId(int attr) {
        TypedValue out = new TypedValue();
        context.getTheme().resolveAttribute(attr, out, true);
        return out.resourceId;
    }

    public void installContent() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated views directly into dialogLayout, so every later
        // findViewById searches dialogLayout itself.
        inflater.inflate(layoutRes, dialogLayout, true);
        parentPanel = dialogLayout.findViewById(R.id.parentPanel);
        setupView();
    }

    /**
     * Stores the label and Message for one of the three legacy DialogInterface button ids. With
     * only a listener, it builds a Message on the handler whose what is the button id and whose
     * obj is the listener, which ButtonHandler unpacks later. An explicit msg takes precedence
     * over the listener. Any other id throws IllegalArgumentException, and BUTTON3 keeps no label.
     */
    public void setButton(int whichButton, CharSequence text,
                          AlertClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON1:
                positiveText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON2:
                negativeText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON3:
                neutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }


    public void setCustomView(View view) {
        customView = view;
    }


    /**
     * Acts only once iconView exists: a positive id sets the image, 0 hides the icon, and a
     * negative id changes nothing. Builder.apply passes iconId, which defaults to 0, so an unset
     * icon hides the view.
     */
    public void setIconResource(int resId) {
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(resId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable is ignored rather than clearing the current image.
     */
    public void setIconDrawable(Drawable icon) {
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    //对外暴露接口：设置文本
    public void setMessage(CharSequence message) {
        // Stores the text for setupContent and, once the view is bound, also updates it in place.
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    //对外暴露接口：设置标题
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 产生个按钮
    public final boolean setupButtons() {
        // The bit flags only record which buttons got text, and the method returns whether any
        // did; for example, positiveText alone gives 1, so it returns true.
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 1 << 1;

        //初始化Button
        positiveButton = (Button) dialogLayout.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);

        int whichButtons = 0;
        // The R.id.button1 view shows negativeText as a white pill with the primary color on its
        // border and text. Color.parseColor throws IllegalArgumentException if the configured
        // color string cannot be parsed.
        if (TextUtils.isEmpty(negativeText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ResourceHelper.getResources().getColor(R.color.v3_font_white));
            drawable.setStroke(1, Color.parseColor(AppConfig.getPrimaryColor()));
            // Corner radius and stroke width are raw pixels, not dp.
            drawable.setCornerRadius(80);
            positiveButton.setBackground(drawable);
            positiveButton.setTextColor(Color.parseColor(AppConfig.getPrimaryColor()));
            positiveButton.setText(negativeText);
            positiveButton.setVisibility(View.VISIBLE);

            whichButtons |= BIT_BUTTON_NEGATIVE;
        }

        negativeButton = (Button) dialogLayout.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        // Keeps labels in their given case instead of the theme's upper-casing.
        positiveButton.setAllCaps(false);
        negativeButton.setAllCaps(false);

        // The R.id.button2 view shows positiveText on a left-to-right gradient between the
        // configured start and end colors.
        if (TextUtils.isEmpty(positiveText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            String startColorStr = AppConfig.getGradientStartColor();
            String endColorStr = AppConfig.getGradientEndColor();
            int[] colors = new int[]{Color.parseColor(startColorStr), Color.parseColor(endColorStr)};
            //创建 GradientDrawable 对象
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(80);
            negativeButton.setBackground(drawable);
            negativeButton.setTextColor(Color.parseColor(AppConfig.getButtonTextColor()));
            negativeButton.setText(positiveText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_POSITIVE;

        }

        return whichButtons != 0;
    }

    // 内容
    public final void setupContent(LinearLayout contentPanel) {
        // Looks up views in the inflated layout, so installContent must already have run. The max
        // height applies only when the layout uses MaxHeightScrollView.
        scrollView = dialogLayout.findViewById(R.id.scrollView);

        LinearLayout perchLayout = dialogLayout.findViewById(R.id.perch_layout);

        if (scrollView instanceof MaxHeightScrollView) {
            ((MaxHeightScrollView) scrollView).setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.alert_view_content_max_height));
        }
        scrollView.setFocusable(false);

        // Special case for users that only want to display a String
        messageView = dialogLayout.findViewById(R.id.message);
        // A non-empty message hides the perch placeholder and pads the text: 40 px left and right,
        // 15 dp top and 25 dp bottom, converted against the top activity. An empty string leaves
        // the placeholder visible but still reaches setText below.
        if (!TextUtils.isEmpty(message) && message != null) {
            perchLayout.setVisibility(View.GONE);
            messageView.setPadding(40, ScreenUtils2.dp2px(AMapAppGlobal.getTopActivity(),15), 40, ScreenUtils2.dp2px(AMapAppGlobal.getTopActivity(),25));

        } else {
            perchLayout.setVisibility(View.VISIBLE);
        }
        if (messageView == null) {
            return;
        }
        if (message != null) {
            messageView.setText(message);
        } else {
            // With no message, the message view is hidden and detached from the scroll view.
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            // The list replaces the whole scroll view. The content panel takes weight 1 with zero
            // height, so it fills the space left between title and buttons; without a list, the
            // content panel is hidden.
            if (listView != null) {
                contentPanel.removeView(dialogLayout.findViewById(R.id.scrollView));
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    // 标题Panel
    public final boolean setupTitle(LinearLayout topPanel) {
        // Returns whether a title area is shown, though setupView ignores the result. A custom
        // view always counts as a title: it goes in at index 0 of topPanel and the standard title
        // template is hidden.
        boolean hasTitle = true;

        if (customView != null) {
            // Add the custom title view directly to the topPanel layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            topPanel.addView(customView, 0, lp);

            View titleTemplate = dialogLayout.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            // A null title and an empty title both count as missing, which hides the template and
            // the whole top panel.
            hasTitle = !TextUtils.isEmpty(title); // 有的时候没有title
            if (!hasTitle) { // 没有title 全部干隐藏
                dialogLayout.findViewById(R.id.title_template).setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                return hasTitle;
            } // 有title 显示title
            // titleView is bound only here, so calling setTitle before installContent just stores
            // the text.
            titleView = (TextView) dialogLayout.findViewById(R.id.alertTitle);
            titleView.setText(title);

        }

        return hasTitle;
    }

    // 设置内容
    public final void setupView() {
        // Content is bound first, then buttons, then the title. The button panel is hidden only
        // when setupButtons found no label text.
        LinearLayout contentPanel = (LinearLayout) dialogLayout.findViewById(R.id.contentPanel);
        setupContent(contentPanel);
        boolean hasButtons = setupButtons();

        topPanel = (LinearLayout) dialogLayout.findViewById(R.id.topPanel);
        setupTitle(topPanel);

        View buttonPanel = dialogLayout.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Delivers button Messages: for the three button ids it casts obj to AlertClickListener and
     * calls it with the dialog and the id, and it ignores other what values. The dialog is held
     * through a WeakReference, so onClick may receive null once the dialog has been collected.
     */
    public static final class ButtonHandler extends Handler {
        //不持有 Dialog，避免内存泄露
        public WeakReference<AlertViewNew> dialogRef;

        public ButtonHandler(AlertViewNew dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON1:
                case DialogInterface.BUTTON2:
                case DialogInterface.BUTTON3:
                    ((AlertClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Collects dialog settings in plain fields and copies them into an AlertController through
     * apply, which has to run before installContent. cancelable and canceledOnTouchOutside start
     * false, and apply does not read them.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public Drawable icon;
        public View customView;
        public int iconId = 0;//不设置图标
        /**
         * A theme attribute for the icon; when positive, apply resolves it after iconId, so it
         * overrides iconId.
         */
        public int iconAttr = 0;

        public CharSequence positiveText;
        public AlertClickListener positiveListener;

        public CharSequence negativeText;
        public AlertClickListener negativeListener;

        public CharSequence[] items;//列表内容
        public ListAdapter listAdapter;//list的adapter
        public AlertClickListener itemClickListener;//item点击事件

        public boolean cancelable;
        public boolean canceledOnTouchOutside;


        public View customLayoutView;//自定义的view
        /**
         * Chooses onCustomViewLayout with the padding fields over onCustomViewSet for
         * customLayoutView.
         */
        public boolean useCustomLayout = false;
        public final LayoutInflater layoutInflater;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public OnPrepareListViewListener onPrepareListViewListener;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = false;
            this.canceledOnTouchOutside = false;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A customView skips title and icon handling entirely. Icon sources are applied in the
         * order drawable, iconId, iconAttr, so later ones override earlier ones. Buttons get no
         * explicit Message, so setButton builds one from each listener, and a null listener leaves
         * that button without one.
         */
        public void apply(AlertController dialog) {
            if (customView != null) {
                dialog.setCustomView(customView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIconDrawable(icon);
                }

                if (iconId >= 0) {
                    dialog.setIconResource(iconId);
                }
                if (iconAttr > 0) {
                    dialog.setIconResource(dialog.resolveAttributeResourceId(iconAttr));
                }
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON1, positiveText, positiveListener, null);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON2, negativeText, negativeListener, null);
            }
            // Either items or a ready adapter creates the list; when both are set, the adapter is
            // used.
            if (items != null || listAdapter != null) {
                setupListView(dialog);
            }

            // Both hooks are empty in AlertController, so customLayoutView has an effect only
            // through a subclass that overrides them.
            if (customLayoutView != null) {
                if (useCustomLayout) {
                    dialog.onCustomViewLayout(customLayoutView, paddingLeft, paddingTop, paddingRight,
                            paddingBottom);
                } else {
                    dialog.onCustomViewSet(customLayoutView);
                }
            }
        }

        /**
         * For the listview, add click listeners and handle data for the adapter.
         */
        private void setupListView(final AlertController dialog) {
            // Inflated with a null parent, so the root's layout params in the list layout are not
            // applied; setupContent attaches it later with its own params.
            final ListView listView = (ListView) layoutInflater.inflate(dialog.listLayoutRes, null);
            final int itemLayoutRes = dialog.itemLayoutRes;
            // The ArrayAdapter binds each entry of items into the R.id.text1 view of
            // itemLayoutRes.
            final ListAdapter adapter = (listAdapter != null) ? listAdapter :
                    new ArrayAdapter<CharSequence>(context, itemLayoutRes, R.id.text1, items);

            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            dialog.setAdapter(adapter);
            listView.setAdapter(adapter);

            if (itemClickListener != null) {
                // Item taps report the list position and the dialog layout to the listener;
                // nothing here dismisses the dialog.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemClickListener.onClick(dialog.getDialog(), position);
                    }
                });
            }

            if (itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }

            // Stored on the controller so setupContent can move the list into the content panel.
            dialog.setListView(listView);
        }

        // view设置
        public interface OnPrepareListViewListener {
            /**
             * Called before the ListView is bound to an adapter.
             *
             * @param listView The ListView that will be shown in the dialog.
             */
            void onPrepareListView(ListView listView);
        }
    }

    public void onCustomViewSet(View customView) {
    }

    public void onCustomViewLayout(View customView, int paddingLeft, int paddingTop,
                                   int paddingRight, int paddingBottom) {
    }


    private ListView setListView(ListView listView) {
        this.listView = listView;
        return listView;
    }

    private ListAdapter setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        return adapter;
    }

    private AlertViewNew getDialog() {
        return dialogLayout;
    }
}
