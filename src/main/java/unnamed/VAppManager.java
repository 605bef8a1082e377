package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the module apps: sorted by their VirtualApp priority, each enabled one gets onAppCreate.
 */
public class VAppManager {
    /**
     * Holds only enabled apps, in the order their onAppCreate ran; each start call adds more.
     */
    public static final List<BaseVApp> started = new ArrayList<>();

    @SafeVarargs
    public static void start(Class<? extends BaseVApp>... appClasses) {
        List<Class<?>> classes = new ArrayList<>();
        Collections.addAll(classes, appClasses);
        Collections.sort(classes, new VirtualAppComparator());
        for (Class<?> cls : classes) {
            BaseVApp app;
            try {
                app = (BaseVApp) cls.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // This stops the loop, and apps already started stay in started.
                throw new IllegalStateException(cls.getName(), e);
            }
            if (app.isEnabled()) {
                app.onAppCreate();
                started.add(app);
            }
        }
    }
}
