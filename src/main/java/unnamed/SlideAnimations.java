/*
 * Builds horizontal 300 ms translate animations for page transitions, each moving by the
 * container's full width; the content view is not used. The width is read when the animation is
 * created, so a container that has not been laid out yet (width 0) gives an animation with no
 * movement.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 页面动画factory
 */
public final class SlideAnimations implements AnimationFactory {

    @Override
    public Animation slideInFromRight(ViewGroup container, View content) {
        // Starts one container width to the right and ends at 0. For example, with width 1080 it
        // moves 1080 → 0, while slideOutToLeft moves 0 → -1080.
        TranslateAnimation slideIn = new TranslateAnimation(container.getWidth(),
                0, 0, 0);
        slideIn.setDuration(300);
        return slideIn;
    }

    @Override
    public Animation slideOutToLeft(ViewGroup container, View content) {
        TranslateAnimation slideOut = new TranslateAnimation(0, -container.getWidth(), 0, 0);
        slideOut.setDuration(300);
        return slideOut;
    }

    @Override
    public Animation slideOutToRight(ViewGroup container, View content) {
        TranslateAnimation slideOut = new TranslateAnimation(0, container.getWidth(), 0, 0);
        slideOut.setDuration(300);
        return slideOut;
    }

    @Override
    public Animation slideInFromLeft(ViewGroup container, View content) {
        TranslateAnimation slideIn = new TranslateAnimation(-container.getWidth(), 0, 0, 0);
        slideIn.setDuration(300);
        return slideIn;
    }

}
