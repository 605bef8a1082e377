package unnamed

/**
 * The application's lifecycle events: Idle after attachBaseContext, Stopped after onCreate,
 * Level with the raw ComponentCallbacks2 level on onTrimMemory.
 */
sealed class TrimMemoryEvent {
    object Idle : TrimMemoryEvent()
    object Stopped : TrimMemoryEvent()
    /**
     * level is the raw value; compare it with the TRIM_MEMORY constants of ComponentCallbacks2.
     */
    data class Level(val level: Int) : TrimMemoryEvent()
}
