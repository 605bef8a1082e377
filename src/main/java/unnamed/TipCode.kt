package unnamed

/** Tips shown to the user while a detection runs; FaceDetectCallback maps a failure by the last one. */
enum class TipCode(val code: Int, val text: String) {
    TIP_NO_ERROR(0, ""),
    NO_FACE(1, "未检测到人脸"),
    OUT_OF_CENTER(2, "请将人脸移入框内"),
    TOO_FAR(5, "请靠近一点"),
    TOO_NEAR(6, "请离远一点"),
    BODY_SHAKE(8, "请保持正脸，不要晃动"),
    EYE_CLOSED(9, "请睁开眼睛"),
    WRONG_DIRECTION(12, "转头方向错误");

    companion object {
        /**
         * Null for a code that has no entry, such as 3, 4 or 7.
         */
        fun textOf(code: Int): String? = values().firstOrNull { it.code == code }?.text
    }
}
