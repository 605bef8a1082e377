package unnamed

import android.content.Context
import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.YYFaceSDK

/**
 * The face-check service on the liveness SDK: YYFaceSDK's init and startDetect. A screen left without
 * a result (the SDK answers null) answers nothing.
 */
class YyFaceServiceImpl : FaceService {
    override fun setReportAbility(context: Context, reportAbility: IReportAbility?, isDebug: Boolean) {
        YYFaceSDK.init(context, reportAbility, isDebug)
    }

    override fun detect(context: Context, config: String?, callback: (LivenessResult) -> Unit) {
        // A null result is dropped, so the callback may never run for that screen.
        YYFaceSDK.startDetect(context, config) { result -> if (result != null) callback(result) }
    }
}
