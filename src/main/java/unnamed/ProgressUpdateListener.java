/*
 * Feeds a ValueAnimator's Float values into a LoadingCoverView and redraws it.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.LoadingCoverView;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingCoverView coverView;

    public ProgressUpdateListener(LoadingCoverView loadingCoverView) {
        this.coverView = loadingCoverView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame copies the animated value into field o, sets p to PROGRESSING and calls
        // postInvalidate, which may be called off the UI thread.
        coverView.o = ((Float) animation.getAnimatedValue()).floatValue();
        this.coverView.p = LoadingCoverView.a_2.PROGRESSING;
        this.coverView.postInvalidate();
    }
}
