/*
 * Reads a whole file into one string in the given charset.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * file extension methods
 */

/**
 * 读取文件内容
 */
fun File.readFileText(charset: Charset = Charsets.UTF_8): String {
    // use closes the stream even if reading throws.
    return InputStreamReader(FileInputStream(this), charset).use {
        it.readText()
    }
}
