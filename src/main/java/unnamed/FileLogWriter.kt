package unnamed

import com.valdevia.liveness.detect.log.ILogFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The liveness log written to the file that its FileNameConfig names, a line each with its time. */
internal class FileLogWriter(private val config: LogConfig.FileNameProvider) : ILogFile {

    override fun getFilePath(): String? = config.logFileName()

    /**
     * Synchronized, so lines from several threads don't interleave in the file.
     */
    @Synchronized
    override fun log2File(content: String?) {
        // A failed write is dropped; logging never throws to the caller.
        runCatching {
            // The name is read on every write, so a changed name applies from the next line.
            val file = File(config.logFileName())
            file.parentFile?.mkdirs()
            file.appendText(SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date()) + " " + content + "\n")
        }
    }
}
