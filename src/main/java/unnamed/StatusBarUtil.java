/*
 * Provides status bar helpers: a cached lookup of the system status bar height and two
 * reflection-based switches for dark status bar icons, each tied to a device-specific window API.
 * Each switch returns true only when every reflective step succeeds. Any exception, such as a
 * missing class, field or method, is swallowed and returns false before the window is changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil
{
  public static Boolean enabled = Boolean.valueOf(true);
  /**
   * This is black at alpha 51 of 255, which is about 20% opacity.
   */
  public static final int shadowColor = Color.argb(51, 0, 0, 0);
  public static int cachedStatusBarHeight = 0;
  
  public static int getStatusBarHeight(Context context)
  {
    // Zero also means "not yet cached", so when the lookup yields 0 it is repeated on every call.
    if (cachedStatusBarHeight != 0) {
      return cachedStatusBarHeight;
    }
    int height = 0;
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the dimension is not found, which leaves height at 0.
    if (id > 0) {
      height = context.getResources().getDimensionPixelSize(id);
    }
    cachedStatusBarHeight = height;
    return cachedStatusBarHeight;
  }
  public static boolean setMeizuDarkIcon(Window window, boolean dark)
  {
    try
    {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
      darkFlagField.setAccessible(true);
      meizuFlagsField.setAccessible(true);
      int darkFlag = darkFlagField.getInt(null);
      int flags = meizuFlagsField.getInt(layoutParams);
      if (dark) {
        flags |= darkFlag;
      } else {
        // XOR with all ones inverts darkFlag, so the AND clears only that bit, e.g. flags 0x3 with
        // darkFlag 0x2 gives 0x1.
        flags = (darkFlag ^ 0xFFFFFFFF) & flags;
      }
      meizuFlagsField.setInt(layoutParams, flags);
      // The changed flags take effect only once the params are written back to the window.
      window.setAttributes(layoutParams);
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public static boolean setMiuiDarkIcon(Window window, boolean dark)
  {
    Class windowClass = window.getClass();
    try
    {
      Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      // The flag value is read reflectively because its class is looked up by name at runtime.
      int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
      Class[] parameterTypes = new Class[2];
      Class intType = Integer.TYPE;
      parameterTypes[0] = intType;
      parameterTypes[1] = intType;
      Method setExtraFlags = windowClass.getMethod("setExtraFlags", parameterTypes);
      // Dark mode passes the flag as both arguments, while light mode passes 0 with the flag as
      // the second argument.
      if (dark) {
        setExtraFlags.invoke(window, new Object[] { Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag) });
      } else {
        setExtraFlags.invoke(window, new Object[] { Integer.valueOf(0), Integer.valueOf(darkModeFlag) });
      }
      return true;
    }
    catch (Exception e) {}
    return false;
  }
}
