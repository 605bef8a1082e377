package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/** The page container's page transitions: each gives the animation of a page's content view. */
public interface AnimationFactory {
    /**
     * Each returns the animation to run on content inside container; the names give the direction.
     */
    Animation slideInFromRight(ViewGroup container, View content);

    Animation slideOutToLeft(ViewGroup container, View content);

    Animation slideOutToRight(ViewGroup container, View content);

    Animation slideInFromLeft(ViewGroup container, View content);
}
