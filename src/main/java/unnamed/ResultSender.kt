package unnamed

/** The analyzers' name for the detection's result sender: FaceDetectCallback (same constructor, same job). */
typealias ResultSender = FaceDetectCallback
