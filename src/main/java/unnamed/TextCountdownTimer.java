/*
 * CountDownTimer that writes the whole seconds left into a weakly held TextView, clears the text
 * on finish, and fires a halfway callback at most once. If the view has been collected, the next
 * tick or finish cancels the timer instead.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextCountdownTimer extends CountDownTimer {
    public WeakReference<TextView> textRef;
    public long totalMillis;
    public HalfwayCallback listener = null;

    public interface HalfwayCallback {
        void onHalfway();
    }

    @Override
    public void onFinish() {
        if (textRef.get() == null) {
            stop();
            return;
        }
        textRef.get().setText("");
        listener = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textRef.get() == null) {
            stop();
            return;
        }
        // Truncates the seconds shown; for example, 4990 ms displays "4s".
        textRef.get().setText(millisUntilFinished / 1000 + "s");
        if (listener != null) {
            // Rounds the remaining milliseconds up to whole seconds and compares twice that with
            // the total seconds. Example: total 10000 ms, tick at 4990 gives 5, and 5×2 = 10, so
            // the callback fires. Totals with an odd number of seconds never match.
            if (((millisUntilFinished + 999) / 1000) * 2 == totalMillis / 1000) {
                listener.onHalfway();
                listener = null;
            }
        }
    }

    public TextCountdownTimer(TextView text, long millisInFuture, long countDownInterval, HalfwayCallback l) {
        super(millisInFuture, countDownInterval);
        this.textRef = new WeakReference<>(text);
        this.totalMillis = millisInFuture;
        this.listener = l;
    }

    public void stop() {
        this.cancel();
    }
}
