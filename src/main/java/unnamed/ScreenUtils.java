/*
 * Reports an Activity's full physical display size. The SDK check matters because
 * Activity.getDisplay exists only from API 30, so older devices go through the WindowManager's
 * default display.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

public class ScreenUtils {

  /**
   * 获取真实的屏幕尺寸
   * 获取物理屏幕的尺寸，包括状态栏和导航栏（如果已显示）
   * 在Android 11及以上版本，直接使用Display类的getRealSize方法获取真实屏幕尺寸。
   * 在Android 10及以下版本，使用WindowManager的getDefaultDisplay().getRealSize(point)方法获取真实屏幕尺寸
   */
  public static Point getRealScreenSize(Activity activity) {
    Point point = new Point();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      activity.getDisplay().getRealSize(point);
    } else {
      activity.getWindowManager().getDefaultDisplay().getRealSize(point);
    }
    return point;
  }
}
