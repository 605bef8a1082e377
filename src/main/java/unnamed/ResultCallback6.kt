package unnamed

/**
 * Single-method fun interface, so a Kotlin lambda can be passed directly.
 */
fun interface ResultCallback6 {

    /**
     * Callback for results carrying a code and an optional message.
     */
    fun onCode(code: Int, message: String?)
}
