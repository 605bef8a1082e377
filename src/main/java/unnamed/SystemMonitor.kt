package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process

/** The app's memory (PSS, JVM heap), the system's memory and the CPU rate, for resource reports. */
object SystemMonitor {
    /** The app process's proportional set sizes in kB. */
    class PssInfo(private val info: Debug.MemoryInfo) {
        fun getTotalPss(): Int = info.totalPss
        fun getDalvikPss(): Int = info.dalvikPss
        fun getNativePss(): Int = info.nativePss
        fun getOtherPss(): Int = info.otherPss
    }

    /** The JVM heap in bytes. */
    class JvmMemory(private val runtime: Runtime) {
        fun getMaxMemory(): Long = runtime.maxMemory()
        fun getTotalMemory(): Long = runtime.totalMemory()
        fun getFreeMemory(): Long = runtime.freeMemory()
    }

    /** Null when the system gives no memory info for this process. */
    fun getPssInfo(context: Context): PssInfo? {
        // as? gives null instead of throwing when the service is missing or of another type.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val infos = manager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
        // Only one pid was asked for, so only the first entry counts. A null array, an empty array
        // or a null entry all give null.
        return if (infos.isNullOrEmpty() || infos[0] == null) null else PssInfo(infos[0])
    }

    fun getJvmMemory(): JvmMemory = JvmMemory(Runtime.getRuntime())

    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? = MemoryInfoUtil.getMemoryInfo(context)

    /** The CPU use in percent (CpuInfo's reading). */
    fun getCpuRate(): Float = CpuInfo.getCpuUsage().toFloat()
}
