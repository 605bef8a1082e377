package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;

/** The inset that content keeps from the top of the screen: the status bar. */
public class ScreenPadding {
    public static int getTopInset(Context context) {
        return ImmersiveStatusBarUtil.getStatusBarHeight(context);
    }
}
