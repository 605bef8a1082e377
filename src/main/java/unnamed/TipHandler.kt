/*
 * Handles delayed tip messages on the given looper. When a message's what matches the controller's
 * tipMessageId and tipCode differs from errorCode, it shows the current errorCode with tipMessage
 * and logs the change. It ignores all other messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class TipHandler(private val controller: FaceDetectCallback, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == controller.tipMessageId) {
            if (controller.tipCode != controller.errorCode) {
                DetectLogger.logDebug(null, "delay tip ${controller.errorCode}, $msg")
                controller.showTip(controller.errorCode, controller.tipMessage)
                LogUtils.logger.info(
                    "-> onTipUser: code:${controller.errorCode}, msg:${controller.tipMessage}, " +
                            "changeErrorCode:${controller.tipCode} ->${controller.errorCode}"
                )
            }
        }
    }

}
