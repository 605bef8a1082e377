/*
 * Detects signs of Frida instrumentation in the current process, gated by a cloud config switch
 * and limited to one run per configured interval. detect() runs up to five checks in a fixed
 * order: a native port check, maps scans in every SyscallMode, native module-signature scans, then
 * ps and pmap output that need root. It returns true at the first hit. Each check's exceptions are
 * swallowed, so a failing check falls through to the next. lastCheckTime is updated before the
 * checks run, and no result is cached, so a call inside the interval returns false even if the
 * previous run found a hit.
 */
package unnamed

import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import com.valdevia.protector.frida.na.NaFridaChecker
import org.json.JSONObject

/**
 * Frida 检测器
 * 检测 Frida 注入行为
 */
internal object FridaDetector {
    // 上次检测时间
    private var lastCheckTime = 0L

    // 检测器是否启用
    private val isEnabled: Boolean
        get() {
            // Re-parses the native cloud config on every read; a missing or empty fridaCheck
            // entry, or JSON that fails to parse, yields false.
            try {
                val cloudConfig = JSONObject(CloudConfig.getNativeCloudConfig())
                val fridaCheck = cloudConfig.optString("fridaCheck")
                if (!TextUtils.isEmpty(fridaCheck)) {
                    return JSONObject(fridaCheck).optBoolean("enable", false)
                }
            } catch (e: Exception) {
                logException(e)
            }
            return false
        }

    // 检测间隔
    private val checkInterval: Long
        get() {
            // Follows the same parsing path as isEnabled, and falls back to 10000 ms when the key
            // is absent or parsing fails.
            try {
                val cloudConfig = JSONObject(CloudConfig.getNativeCloudConfig())
                val fridaCheck = cloudConfig.optString("fridaCheck")
                if (!TextUtils.isEmpty(fridaCheck)) {
                    return JSONObject(fridaCheck).optLong("interval", 10000L)
                }
            } catch (e: Exception) {
                logException(e)
            }
            return 10000L
        }

    fun detect(context: Context): Boolean {
        var hasSignature = false
        if (!isEnabled) return hasSignature
        // For example, with an interval of 10000 and a last check at 50000 ms, a call at 55000
        // returns false without scanning, and a call at 60000 runs the checks.
        if (SystemClock.elapsedRealtime() < lastCheckTime + checkInterval) {
            return hasSignature
        }
        // Set before any scan, so the waiting window starts even when every check throws.
        lastCheckTime = SystemClock.elapsedRealtime()
        // 各项检测的异常均被忽略，继续下一项
        try {
            hasSignature = NaFridaChecker.checkFridaByPort(27042) // 端口扫描
            if (hasSignature) return hasSignature
        } catch (e: Throwable) {
        }
        try {
            hasSignature = scanMapsAllSources() // 内存用户态
            if (hasSignature) return hasSignature
        } catch (e: Throwable) {
        }
        try {
            hasSignature = scanModuleSignatures(false)
            if (hasSignature) return hasSignature
        } catch (e: Throwable) {
        }
        try {
            hasSignature = scanPsOutput(context)
            if (hasSignature) return hasSignature
        } catch (e: Throwable) {
        }
        try {
            hasSignature = scanPmapOutput(context)
            if (hasSignature) return hasSignature
        } catch (e: Throwable) {
        }
        return hasSignature
    }

    private fun scanMapsAllSources(): Boolean {
        // Tries each SyscallMode in declaration order and stops at the first hit; a mode whose
        // read returns null counts as no hit.
        for (mode in SyscallMode.values()) {
            if (ProcMapsScanner.scanMaps(FridaTargets.mapsTargets(), mode)) {
                return true
            }
        }
        return false
    }

    /**
     * The flag is passed through to the native scan for every target; detect passes false.
     */
    private fun scanModuleSignatures(includeFdSymlinks: Boolean): Boolean {
        val targets = FridaTargets.moduleTargets()
        for (target in targets) {
            if (NaFridaChecker.scanModulesForSignature(target, includeFdSymlinks)) {
                return true
            }
        }
        return false
    }

    private fun scanPsOutput(context: Context): Boolean {
        // If not rooted, it calls grantChmod on the app's code path and checks again; if it is
        // still not rooted, it returns false without running the command.
        if (!RootShell.isRooted()) {
            RootShell.grantChmod(context.packageCodePath)
            if (!RootShell.isRooted()) return false
        }
        val result = RootShell.execRoot("ps -ef")
        // Plain substring match on the whole command output.
        return result.contains("frida-server")
    }

    private fun scanPmapOutput(context: Context): Boolean {
        if (!RootShell.isRooted()) {
            RootShell.grantChmod(context.packageCodePath)
            if (!RootShell.isRooted()) return false
        }
        // The pmap output for this process is searched for the same targets as the maps scan.
        val result = RootShell.execRoot("pmap ${Process.myPid()}")
        for (target in FridaTargets.mapsTargets()) {
            if (result.contains(target)) {
                return true
            }
        }
        return false
    }
}
