/*
 * Runs shell commands through su. grantChmod runs chmod 755 on a path and sets rooted from whether
 * su exited with 0. execRoot runs a command only while rooted is true and returns the command's
 * output. While rooted is false, execRoot starts no process and returns an empty string.
 */
package unnamed

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object RootShell {
    var rooted: Boolean = false

    fun execRoot(cmd: String): String {
        // Stays empty when rooted is false or the process fails; exceptions are passed to logNoop,
        // not thrown.
        var result = ""

        if (rooted) {
            try {
                val process = Runtime.getRuntime().exec("su")
                val os = DataOutputStream(process.outputStream)
                val inputStream: InputStream = process.inputStream
                val errorStream: InputStream = process.errorStream
                var line: String?
                os.writeBytes(cmd + "\n")
                os.flush()
                // exit ends the su shell after the command, so the reads below reach end of
                // stream.
                os.writeBytes("exit\n")
                os.flush()
                os.close()
                val bufferedInputStreamReader = BufferedReader(InputStreamReader(inputStream))
                // Lines are joined without separators, and stderr is appended after all of stdout.
                while (bufferedInputStreamReader.readLine().also { line = it } != null) {
                    result += line
                }
                bufferedInputStreamReader.close()
                val bufferedErrorStreamReader = BufferedReader(InputStreamReader(errorStream))
                while (bufferedErrorStreamReader.readLine().also { line = it } != null) {
                    result += line
                }
                bufferedErrorStreamReader.close()
            } catch (ex: Exception) {
                logNoop(ex.message)
            }
        }

        return result
    }

    fun isRooted(): Boolean {
        return rooted
    }

    @Throws(IOException::class)
    fun grantChmod(pkgCodePath: String) {
        var os: DataOutputStream? = null
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("su")
            os = DataOutputStream(process.outputStream)
            // the path is single-quoted so the shell treats it as one literal argument
            os.writeBytes("chmod 755 '${pkgCodePath.replace("'", "'\\''")}'\n")
            os.writeBytes("exit\n")
            os.flush()
            // Any exception, including su not being found, sets rooted back to false.
            rooted = process.waitFor() == 0
        } catch (e: Exception) {
            rooted = false
        } finally {
            os?.close()
            process?.destroy()
        }
    }
}
