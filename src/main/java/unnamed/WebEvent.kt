package unnamed

/** An event of a web or AJX page's lifecycle (see WebLifecycleEvent). */
interface WebEvent
