/*
 * Mutable holder of a label, a value and named boolean flags. reset clears only the flags and
 * keeps the label and value.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Map;

public class RouteAttributes {

    /** 标签 */
    public String label;

    /** 值 */
    public String value;

    /** 属性映射表 */
    public Map<String, Boolean> entries = new ArrayMap();

    /**
     * 重置路线属性
     */
    public void reset() {
        entries.clear();
    }
}
