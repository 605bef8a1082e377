/*
 * Attaches one ManagerFragment to an Activity's FragmentManager so that views implementing
 * LifecycleView can register with it. A process-wide singleton maps each FragmentManager to a
 * fragment it has just committed, covering the gap before the asynchronous commit makes the
 * fragment findable by tag. A message queued on the main-thread handler after the commit clears
 * that map entry.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.extra.tools.ManagerFragment;

import java.util.HashMap;
import java.util.Map;

public class ViewFragmentBinder implements Handler.Callback {
    public static final ViewFragmentBinder INSTANCE = new ViewFragmentBinder();
    /**
     * One tag is used both to add and to look up the fragment, which keeps it to one fragment per
     * FragmentManager.
     */
    private static final String FRAGMENT_TAG = "io.pag.manager";
    private static final int ID_REMOVE_FRAGMENT_MANAGER = 1;
    public final Map fragmentManagers = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper(), this);

    public static ViewFragmentBinder getInstance() {
        return INSTANCE;
    }

    public void bind(View view) {
        // Views without an Activity context, or that are not LifecycleView, are ignored.
        if (view.getContext() instanceof Activity && view instanceof LifecycleView) {
            Activity activity = (Activity)view.getContext();
            // A destroyed Activity cannot take new fragment transactions.
            if (activity.isDestroyed()) {
                return;
            }

            FragmentManager fm = activity.getFragmentManager();
            ManagerFragment fragment = (ManagerFragment) this.fragmentManagers.get(fm);
            // Looks first in the pending map, then by tag, and only then creates and commits a new
            // fragment, so repeated binds before the commit lands reuse one fragment.
            if (fragment == null) {
                fragment = (ManagerFragment)fm.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new ManagerFragment();
                    this.fragmentManagers.put(fm, fragment);
                    fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    this.handler.obtainMessage(ID_REMOVE_FRAGMENT_MANAGER, fm).sendToTarget();
                }
            }

            fragment.register((LifecycleView)view);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handle = true;
        switch(message.what) {
            case ID_REMOVE_FRAGMENT_MANAGER:
                FragmentManager fm = (FragmentManager)message.obj;
                ManagerFragment fragment = (ManagerFragment)fm.findFragmentByTag(FRAGMENT_TAG);

                if (!fm.isDestroyed()) {
                    this.fragmentManagers.get(fm);
                }

                // The entry is always removed, so the map does not keep the FragmentManager
                // referenced.
                this.fragmentManagers.remove(fm);
                break;
            default:
                // Unknown message codes return false so the Handler's own handling can run.
                handle = false;
                break;
        }

        return handle;
    }
}
