/*
 * Stops the owner's animation and sets the key_mouth_close drawable as the view's background,
 * loading it once and caching it on the owner; the background is set only while the view is
 * visible (0 is View.VISIBLE).
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.megvii.lv5.sdk.R;

public class StopAnimationTask implements Runnable {
    public final AnimatedImageHolder owner;

    public StopAnimationTask(AnimatedImageHolder animatedImageHolder) {
        this.owner = animatedImageHolder;
    }

    @Override
    public void run() {
        if (this.owner.animation != null) {
            this.owner.animation.stop();
        }
        if (this.owner.drawable == null) {
            this.owner.drawable = this.owner.context.getResources().getDrawable(ResourceHelper2.getInstance(this.owner.context).getDrawableId(this.owner.context.getResources().getString(R.string.key_mouth_close)));
        }
        if (this.owner.view.getVisibility() == 0) {
            this.owner.view.setBackgroundDrawable(this.owner.drawable);
        }
    }
}
