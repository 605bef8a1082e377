/*
 * Holds a LogFileImpl whose Config reports the constructor's path and maximum size; logFile can
 * later be replaced or set to null.
 */
package unnamed

import com.valdevia.liveness.detect.log.ILogFile

class LogFileHolder(filePath: String, maxSize: Int) {
    var logFile : ILogFile? = LogFileImpl(object : LogFileImpl.Config() {
        override fun getMaxSize(): Int {
            return maxSize
        }
        override fun getFilePath(): String {
            return filePath
        }

    })
}
