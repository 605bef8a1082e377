/*
 * A class and a string equal to its name yield the same prefixed key.
 */
package unnamed

fun Class<out StartupTask<*>>.getUniqueKey(): String {
    return "com.rousetime.android_startup.defaultKey:$name"
}

fun String.getUniqueKey(): String {
    return "com.rousetime.android_startup.defaultKey:$this"
}
