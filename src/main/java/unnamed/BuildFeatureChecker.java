/*
 * Looks up android.os.BuildExt by reflection and invokes its isProductInternational or isFlymeRom
 * method, returning each result wrapped in a ValueHolder.
 */
package unnamed;

public class BuildFeatureChecker {
  /**
   * 是否国际版
   */
  public static ValueHolder<Boolean> isProductInternational() {
    return Reflect.forName("android.os.BuildExt").method("isProductInternational").invoke();
  }

  /**
   * 是否Flyme ROM
   */
  public static ValueHolder<Boolean> isFlymeRom() {
    return Reflect.forName("android.os.BuildExt").method("isFlymeRom").invoke();
  }
}
