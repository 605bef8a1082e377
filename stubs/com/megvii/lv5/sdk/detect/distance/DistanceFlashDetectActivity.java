// Stand-in for the Megvii FaceID SDK's distance-flash liveness screen (vendor AAR with its camera and model,
// not served): an empty screen; it holds the extras the guide page started it with.
package com.megvii.lv5.sdk.detect.distance;

import android.app.Activity;

public class DistanceFlashDetectActivity extends Activity {
}
