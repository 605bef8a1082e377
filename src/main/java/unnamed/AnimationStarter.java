/*
 * Runnable that switches a loading view to a new frame animation: it stops the holder's current
 * animation, moves the view to the given Y, installs the drawable as its background, makes it
 * visible and starts it.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

public class AnimationStarter implements Runnable {
    public final AnimationDrawable animation;
    public final float offsetY;
    public final LoadingHolder target;

    public AnimationStarter(LoadingHolder target, AnimationDrawable animationDrawable, float offsetY) {
        this.target = target;
        this.animation = animationDrawable;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        // A null animation makes the whole run do nothing, and the current animation keeps
        // playing.
        if (this.animation != null) {
            AnimationDrawable animationDrawable = this.target.currentAnimation;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            this.target.loadingView.setY(this.offsetY);
            this.target.loadingView.setBackgroundDrawable(this.animation);
            this.target.loadingView.setVisibility(0);
            LoadingHolder loadingHolder = this.target;
            loadingHolder.currentAnimation = (AnimationDrawable) loadingHolder.loadingView.getBackground();
            this.target.currentAnimation.start();
        }
    }
}
