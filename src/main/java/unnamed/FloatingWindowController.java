/*
 * Shows a draggable overlay window through the system WindowManager, hosting a script-driven view.
 * The constructor parses a JSON config, inflates the layout, creates the window params and builds
 * the view; showAt or showAtSavedPosition then adds it to the screen. Touch events drag the
 * window, snap it to a side and clamp it, all by editing the shared layoutParams. Placements are
 * written to FloatingPositionStore, so a later instance starts where the window was left. openPage
 * brings the top activity forward and routes a URL to a web page or a script page; destroy
 * releases the view and the window.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindowController {
    /**
     * Parsed once in the constructor. If parsing fails partway, every field after the failing key
     * keeps its Java default.
     */
    public FloatingConfig config;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View contentView;
    public FrameLayout rootLayout;
    public AmapAjxView ajxView;

    /**
     * Set once a move passes the half-size threshold in moveWindow. It stays set until finishDrag
     * clears it.
     */
    public boolean isDragging;
    /**
     * Stays -1 until the first ACTION_DOWN records the raw touch point.
     */
    public int touchDownX = -1;
    public int touchDownY = -1;
    public int screenWidth;
    public int screenHeight;
    /**
     * All four margins start at zero, so snapping and clamping use the bare screen edges until
     * something sets them.
     */
    public Margins margins = new Margins();

    public boolean isShowing;

    public class FloatingConfig {
        public String path;
        public String data;
        public int width;
        public int height;
        public int positionX;
        public int positionY;
    }

    public class Margins {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    public FloatingWindowController(Context context, String data) {
        this.context = context;
        // The order matters. initView reads config.path and the size, and it also reads the
        // display through windowManager, so parsing and initWindowManager must both run first.
        config = parseConfig(data);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_app_floating_window, null);
        initWindowManager();
        initView();
    }

    /**
     * getString and getInt throw when a key is missing, and the catch keeps whatever was already
     * read; for example, a missing "height" leaves height and both positions at 0. The saved
     * position is looked up inside the try, so it is skipped whenever the JSON fails.
     */
    public final FloatingConfig parseConfig(String data) {
        FloatingConfig config = new FloatingConfig();
        try {
            JSONObject object = new JSONObject(data);
            config.path = object.getString("path");
            config.data = object.getString("data");
            config.width = object.getInt("width");
            config.height = object.getInt("height");

            config.positionX = object.getInt("positionX");
            config.positionY = object.getInt("positionY");

            int x = FloatingPositionStore.getSavedX();
            int y = FloatingPositionStore.getSavedY();
            // A saved (0,0) counts as no saved position. A non-zero value in either coordinate
            // replaces both configured coordinates.
            if(x != 0 || y !=0){
                config.positionX = x;
                config.positionY = y;
            }

        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    public final void initWindowManager() {
        if (windowManager == null) {
            // The application context is used, so the window manager is not tied to one activity.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        layoutParams = createLayoutParams();
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    public final void initView() {
        Point p = new Point();
        // The display size is read only here. Snapping and clamping keep using these values
        // afterwards.
        windowManager.getDefaultDisplay().getSize(p);
        screenWidth = p.x;
        screenHeight = p.y;

        rootLayout = (FrameLayout) contentView.findViewById(R.id.fl_root);

        ajxView = new AmapAjxView(context);
        ajxView.load(config.path, config.data, "AppFloatingWindow");

        // 设置大小
        updateSize(config.width, config.height);

        rootLayout.addView(ajxView);

        // 点击 相关
        initTouchListener();
    }

    /**
     * Width and height come in dp and are converted to pixels. On the first call, from initView,
     * the view has not been added to rootLayout yet and may have no params, so new ones are
     * created.
     */
    public final void updateSize(int width, int height) {
        width = DimensionUtils.dipToPixel(width);
        height = DimensionUtils.dipToPixel(height);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ajxView.getLayoutParams();

        if (params != null) {
            params.width = width;
            params.height = height;
        } else {
            params = new FrameLayout.LayoutParams(width, height);
        }

        ajxView.setLayoutParams(params);
    }

    public void showAtSavedPosition(){
        showAt(config.positionX,config.positionY);
    }

    /**
     * The view is removed and added again when already showing, so a second call moves the window
     * instead of adding it twice. The requested (x, y) is what gets saved, not the snapped x.
     */
    public void showAt(int x, int y) {
        // WRAP_CONTENT makes the window take the size of the inflated layout.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        snapToHorizontalEdge();
        if (isShowing) {
            windowManager.removeView(contentView);
        }
        windowManager.addView(contentView, layoutParams);
        isShowing = true;
        FloatingPositionStore.savePosition(x,y);

    }

    public boolean isShowing() {
        return isShowing;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY. Older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT < 26) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath. NOT_TOUCH_MODAL lets touches
        // outside the window pass through to that app. WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE
        // for such touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        return params;
    }


    public final void initTouchListener() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordTouchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveWindow(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        finishDrag(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                // Returning true for every action keeps MOVE and UP coming after DOWN. CANCEL does
                // nothing, so isDragging keeps its value until the next UP.
                return true;
            }
        });
    }

    public final void recordTouchDown(MotionEvent event) {
        touchDownX = (int) event.getRawX();
        touchDownY = (int) event.getRawY();
    }

    public final void moveWindow(MotionEvent event) {
        int moveX = (int) event.getRawX();
        int moveY = (int) event.getRawY();

        // A drag starts once the finger moves at least half the root's measured width across, or
        // half its height down. For example, with a 200x100 root and DOWN at (500,500), a move to
        // (560,540) stays a tap, while a move to (600,500) starts a drag.
        if (isDragging
                || Math.abs(moveX - touchDownX) >= rootLayout.getMeasuredWidth() / 2
                || Math.abs(moveY - touchDownY) >= rootLayout.getMeasuredHeight() / 2) {
            isDragging = true;
            // Once dragging, the window is centred under the finger. In the example above, x
            // becomes 600 - 100 = 500.
            layoutParams.x = moveX - (rootLayout.getMeasuredWidth() / 2);
            layoutParams.y = moveY - (rootLayout.getMeasuredHeight() / 2);
            clampToScreen();
        } else {
            isDragging = false;
        }
    }

    public final void finishDrag(MotionEvent event) {
        // After destroy, ajxView is null, so a late UP event does nothing.
        if(ajxView == null){
            return;
        }

        // A touch that never crossed the drag threshold is forwarded to the hosted view as a
        // click.
        if (!isDragging) {
            FloatingClickHelper.dispatchClick(event, ajxView);
        }

        int rawX = (int) event.getRawX();

        // The side is chosen by the finger's x, not by the window's x. For example, on a 1080-wide
        // screen with a 200-wide view and zero margins, a finger at 700 sets x to 1080 - 200 =
        // 880.
        if (screenWidth / 2 > rawX) {
            layoutParams.x = margins.left;
        } else {
            layoutParams.x = screenWidth - rootLayout.getMeasuredWidth() - margins.right;
        }

        // 记录位置
        FloatingPositionStore.savePosition(layoutParams.x,layoutParams.y);

        // The position is saved first; clampToScreen then bounds it and pushes the change to the
        // window.
        clampToScreen();
        isDragging = false;
    }

    /**
     * if position of window is over screen,make it in the screen
     */
    public final void clampToScreen() {
        // y is kept within [top, screenHeight - bottom] and x within [left, screenWidth - right].
        // Both ranges apply to the window's top-left corner and ignore its size.
        if (layoutParams.y < margins.top) {
            layoutParams.y = margins.top;
        } else if (layoutParams.y > (screenHeight - margins.bottom)) {
            layoutParams.y = screenHeight - margins.bottom;
        }

        // updateViewLayout below needs contentView to be attached already, so this method, and
        // resize which calls it, should only run after showAt.
        if (layoutParams.x < margins.left) {
            layoutParams.x = margins.left;
        } else if (layoutParams.x > (screenWidth - margins.right)) {
            layoutParams.x = screenWidth - margins.right;
        }

        // Updates contentView, the view that was added to the window manager.
        windowManager.updateViewLayout(contentView, layoutParams);
    }

    public void openPage(String url){
        openTopActivity();

        if(TextUtils.isEmpty(url)){
            return;
        }

        if (url.startsWith("http://")
                || url.startsWith("https://")) {
            openH5Page(url);
        } else {
            openAjxPage(url);
        }
    }

    /**
     * Nothing opens when there is no current page. The page path goes in under "url" and 99 is
     * passed as the request code.
     */
    public final void openAjxPage(String url) {
        Page2 currentPage = PageRegistry.getCurrentPage();
        if(currentPage == null){
            return;
        }

        PageParams args = new PageParams();
        args.putString("url", url);
        PageNavigator2.launchPage(currentPage, Ajx3Page.class, args, 99);
    }


    public final void openH5Page(String url) {
        H5Config h5Config = new H5Config(url);
        PageRouter2 base = PageRegistry.getCurrentPage();
        PageParams args = new PageParams();
        args.putObject("h5_config", h5Config);
        // The config and args are built before this check but are dropped when there is no current
        // page.
        if (base == null) {
            return;
        }
        base.startPage(WebViewPage.class, args);
    }

    /**
     * Relaunches the class of the current top activity with a MAIN intent, sent through a
     * PendingIntent. It returns when there is no top activity, and any failure is logged and
     * swallowed.
     */
    public final void openTopActivity(){
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if(topActivity == null){
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context,topActivity.getClass());

            PendingIntent pending = PendingIntent.getActivity(context,0,intent,0);
            pending.send();
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }


    /**
     * 尺寸大小设定
     *
     * @param width  宽度 单位：dp
     * @param height 高度 单位：dp
     */
    public void resize(int width, int height) {
        // 尺寸更新
        updateSize(width, height);
        // 位置更新
        snapToHorizontalEdge();
        // 检测不在异常位置
        clampToScreen();
    }

    public final void snapToHorizontalEdge() {
        // The window's left x is compared with half the screen width. The left side snaps to
        // margins.left; the right side snaps to screenWidth - margins.right.
        if (screenWidth / 2 > layoutParams.x) {
            layoutParams.x = margins.left;
        } else {
            layoutParams.x = screenWidth - margins.right;
        }
    }

    /**
     * Calling this a second time returns early because ajxView is already null.
     */
    public void destroy() {
        if (ajxView == null) {
            return;
        }
        // Destroyed first and the field cleared, so finishDrag and later destroy calls return
        // early.
        ajxView.destroy();
        ajxView = null;
        // removeView is called only if the window is showing.
        if (isShowing) {
            windowManager.removeView(contentView);
        }
        context = null;
        isShowing = false;
    }
}
