package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/** A loading view and the frame animation it shows (AnimationStarter swaps it). */
public class LoadingHolder {
    public View loadingView;
    /**
     * Null until an animation is assigned; the constructor sets only the view.
     */
    public AnimationDrawable currentAnimation;

    public LoadingHolder(View loadingView) {
        this.loadingView = loadingView;
    }
}
