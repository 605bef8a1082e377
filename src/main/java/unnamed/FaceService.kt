package unnamed

import android.content.Context
import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult

/**
 * The YY face-check service that YyFaceDetector finds through ServiceLocator (FaceServiceRegistrar
 * registers it): the report set-up and a detection that answers with the liveness SDK's result.
 */
interface FaceService {
    fun setReportAbility(context: Context, reportAbility: IReportAbility?, isDebug: Boolean)

    /**
     * Config may be null; the callback gets the liveness SDK's result.
     */
    fun detect(context: Context, config: String?, callback: (LivenessResult) -> Unit)
}
