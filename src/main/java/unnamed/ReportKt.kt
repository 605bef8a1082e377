/*
 * Sends the mock location config through ReportSender only when its mode is 1.
 */
package unnamed

import com.valdevia.global.AMapAppGlobal
import kotlin.jvm.JvmOverloads

@JvmOverloads
fun report(reset: String? = null) {
    val config = CloudConfig.mockLocationConfig ?: return
    if (config.mode == 1){
        ReportSender(AMapAppGlobal.getApplication()).send(config, reset)
    }
}
