/*
 * Offers an init entry point whose call has no effect.
 */
package unnamed;

public class NoOpHelper {
    public static void init() {
        // 不做任何操作
    }
}
