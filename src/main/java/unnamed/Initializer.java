package unnamed;

import android.content.Context;

public interface Initializer {

    /**
     * Called with the Context the module should set itself up from.
     */
    void init(Context context);

    /** Undoes init (the security SDK's device guard, when the server turns the service off). */
    void stop(Context context);

}
