/*
 * Supplies the log file name, falling back to yyface.log when none is given.
 */
package unnamed

internal class FileNameConfig(private val fileName: String?) : LogConfig.FileNameProvider() {
    override fun logFileName(): String {
        return fileName ?: "yyface.log"
    }
}
