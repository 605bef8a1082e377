package unnamed;

import com.megvii.lv5.sdk.detect.guide.GrantActivity;

/** Runs once the begin button is laid out: its label is kept on one line within its width. */
public class BeginButtonRunnable implements Runnable {
    private final GrantActivity activity;

    public BeginButtonRunnable(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.beginDetectButton.setSingleLine(true);
        // getWidth is only known after layout, so this runs once the button is laid out. The
        // laid-out width then becomes the cap.
        activity.beginDetectButton.setMaxWidth(activity.beginDetectButton.getWidth());
    }
}
