/*
 * Orders classes by the priority of their VirtualApp annotation, lower priority first.
 */
package unnamed;

import com.valdevia.annotation.VirtualApp;

import java.util.Comparator;

public class VirtualAppComparator implements Comparator<Class<?>> {


    @Override
    public int compare(Class<?> o1, Class<?> o2) {
        // 比较两个列表元素的优先级
        if (o1 == null || o2 == null) {
            return 0;
        }

        final VirtualApp annotation1 = o1.getAnnotation(VirtualApp.class);
        final VirtualApp annotation2 = o2.getAnnotation(VirtualApp.class);
        if (annotation1 == null || annotation2 == null) {
            return 0;
        }
        // E.g. priorities 5 and 2 return 1, placing the second class first in an ascending sort.
        if (annotation1.priority() > annotation2.priority()) {
            return 1;
        }
        if (annotation1.priority() < annotation2.priority()) {
            return -1;
        }

        return 0;
    }
}
