package unnamed

/** What hears a web page's lifecycle (PageLifecycleCallbacks gives each callback a default). */
interface WebPageObserver
