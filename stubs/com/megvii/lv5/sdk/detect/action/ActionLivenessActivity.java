// Stand-in for the Megvii FaceID SDK's action liveness screen (vendor AAR with its camera and model,
// not served): an empty screen; it holds the extras the guide page started it with.
package com.megvii.lv5.sdk.detect.action;

import android.app.Activity;

public class ActionLivenessActivity extends Activity {
}
