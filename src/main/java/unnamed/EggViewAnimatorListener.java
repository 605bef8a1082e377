/*
 * Copies each animated value, which must be a Float, into the view's H field and invalidates the
 * view, so it redraws with the new value on every animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.EggView;

public class EggViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final EggView eggView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.eggView.H = ((Float) animation.getAnimatedValue()).floatValue();
        this.eggView.invalidate();
    }

    public EggViewAnimatorListener(EggView eggView) {
        this.eggView = eggView;
    }
}
