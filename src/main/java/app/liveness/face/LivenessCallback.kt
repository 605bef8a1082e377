package app.liveness.face

import unnamed.DetectCallbackListener

/** FaceAnalyzer's name for the screen's listener of the detection. */
typealias LivenessCallback = DetectCallbackListener
