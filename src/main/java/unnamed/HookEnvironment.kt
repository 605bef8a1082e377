/*
 * Holds two environment checks: one inspects the process through reflection and one inspects the
 * app's files directory. Each returns false whenever its inspection throws.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import java.io.File
import java.lang.reflect.Proxy

internal object HookEnvironment {

    /**
     * Checks whether ActivityThread's sPackageManager has been replaced by a proxy.
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun isPackageManagerHooked(): Boolean {
        kotlin.runCatching {
            val clazz = Class.forName("android.app.ActivityThread")
            val method = clazz.getDeclaredMethod("currentActivityThread")
            val activityThread = method.invoke(null)
            val field = clazz.getDeclaredField("sPackageManager")
            field.isAccessible = true
            // Returns true only when the class of the current sPackageManager value is a dynamic
            // proxy class. A null value or a missing member throws, and the check falls through to
            // false.
            if (Proxy.isProxyClass(field.get(activityThread).javaClass)) {
                return true
            }
        }
        return false
    }

    fun isDeepFilesPath(context: Context): Boolean {
        kotlin.runCatching {
            val dataPath = getFilesDirPath(context)
            val splitS = dataPath.split(File.separator)
            val deep = splitS.size
            // For example, a path such as /data/user/0/pkg/files splits into six parts, counting
            // the leading empty one, so it does not count as deep.
            return deep > 6
        }.getOrNull()
        return false
    }

    private fun getFilesDirPath(context: Context): String {
        return context.filesDir.path
    }


}
