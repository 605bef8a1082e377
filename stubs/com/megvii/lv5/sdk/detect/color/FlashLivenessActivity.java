// Stand-in for the Megvii FaceID SDK's flash liveness screen (vendor AAR with its camera and model,
// not served): an empty screen; it holds the extras the guide page started it with.
package com.megvii.lv5.sdk.detect.color;

import android.app.Activity;

public class FlashLivenessActivity extends Activity {
}
