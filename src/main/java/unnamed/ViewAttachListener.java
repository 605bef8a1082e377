/*
 * Callback pair notified with the view on attach and on detach.
 */
package unnamed;

import android.view.View;

public abstract interface ViewAttachListener
{
    public abstract void onAttach(View view);

    public abstract void onDetach(View view);
}
