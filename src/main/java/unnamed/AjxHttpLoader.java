package unnamed;

import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;

/** The engine's loader of http resources: pages' http images go through the app's image executor. */
public class AjxHttpLoader implements AjxHttpLoadAction {
    /**
     * Set once at construction; it is final and is never replaced.
     */
    public final AjxLoadExecutor executor;

    public AjxHttpLoader(AjxLoadExecutor executor) {
        this.executor = executor;
    }
}
