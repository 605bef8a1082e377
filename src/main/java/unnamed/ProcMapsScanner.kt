/*
 * Reads the current process's memory-map text by one of three routes and reports whether any
 * target string appears in it, matching case-sensitively. The text read is kept in mapsCache and
 * overwritten on every call, including with null when a read fails.
 */
package unnamed

import com.valdevia.protector.frida.na.NaFridaChecker
import java.io.File

/**
 * 进程 maps 扫描器
 *
 * 支持三种读取模式：JVM 读取、原始 syscall、定制 syscall。
 * 在读取后的 maps 内容中，检查是否包含指定的关键字列表中的任一项。
 */
internal object ProcMapsScanner {
    private var mapsCache: String? = null
    /**
     * @param targets 要检测的字符串列表
     * @param via 读取模式：[SyscallMode.JVM]、[SyscallMode.ORIG_SYSCALL] 或 [SyscallMode.CUSTOMIZED_SYSCALL]
     * @return true 表示命中任一关键字；false 表示未命中
     */
    fun scanMaps(targets: List<String>, via: SyscallMode): Boolean {
        mapsCache = when (via) {
            SyscallMode.JVM -> readSelfMaps()
            SyscallMode.ORIG_SYSCALL -> NaFridaChecker.nativeReadProcMaps()
            SyscallMode.CUSTOMIZED_SYSCALL -> NaFridaChecker.nativeReadProcMaps(true)
        }
        // A null read from any route means no match.
        if (mapsCache == null) {
            logNoop("maps got null")
            return false
        }
        for (str in targets) {
            // The first matching target returns true; an empty target list returns false.
            if (mapsCache!!.contains(str, ignoreCase = false)) {
                return true
            }
        }
        return false
    }

    private fun readSelfMaps(): String? {
        return try {
            // Reads through the JVM file API; any exception is logged and turned into null.
            File("/proc/self/maps").readText()
        } catch (e: Exception) {
            logNoop(e.message)
            return null
        }
    }
}
