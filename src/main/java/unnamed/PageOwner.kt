package unnamed

/** A web page whose lifecycle the page trackers follow (see PageLifecycleCallbacks): a component. */
typealias PageOwner = ComponentLifecycleOwner
