// Stand-in for the android-startup library (com.rousetime.android_startup, not served): the
// annotation naming the processes a startup task also runs in.
package com.rousetime.android_startup.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class MultipleProcess(val process: String)
