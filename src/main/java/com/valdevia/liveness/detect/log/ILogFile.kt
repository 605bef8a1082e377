/*
 * Declares a logging contract that accepts nullable text content and reports a nullable file path.
 */
package com.valdevia.liveness.detect.log

import androidx.annotation.Keep

@Keep
interface ILogFile {
    fun log2File(content: String?)
    fun getFilePath(): String?
}
