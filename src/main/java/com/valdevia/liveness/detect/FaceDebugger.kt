/*
 * Sets global debug switches on ConfigHolder and DetectLogger. setDebug turns debug mode and
 * logging on or off together. setLogFile turns file logging on or off, and turning it on also
 * enables logging.
 */
package com.valdevia.liveness.detect

import androidx.annotation.Keep
import com.valdevia.liveness.detect.log.ILogFile
import unnamed.ConfigHolder
import unnamed.DetectLogger
import unnamed.FileLogWriter
import unnamed.FileNameConfig

@Keep
object FaceDebugger {
    fun setDebug(isDebug: Boolean) {
        ConfigHolder.debugConfig.debugMode = isDebug
        DetectLogger.enabled = isDebug
    }

    @JvmOverloads
    fun setLogFile(
            enableFileLog: Boolean,
            logFilePath: String?,
            customLogFile: ILogFile? = null
    ) {
        DetectLogger.debugEnabled = enableFileLog
        if (!enableFileLog) {
            DetectLogger.logFile = null
        } else {
            // 如果开启文件
            DetectLogger.enabled = true

            // An existing log file is kept, so a later call with another path or customLogFile has
            // no effect until file logging is turned off, which clears it.
            if (DetectLogger.logFile == null) {
                DetectLogger.logFile =
                        (customLogFile
                                ?: FileLogWriter(
                                        FileNameConfig(logFilePath)
                        )
                                )
            }
        }
    }
}
