package unnamed

/** A web page whose lifecycle the page trackers follow (see PageLifecycleCallbacks). */
interface PageOwner
