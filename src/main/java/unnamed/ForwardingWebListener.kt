/*
 * Fans page lifecycle callbacks out to a list of callbacks kept per owner. onCreate replaces the
 * owner's list with one holding a fresh PageLifecycleTracker and then forwards to it. Every other
 * callback calls super first and then forwards to the list, if there is one. onDestroy forwards
 * before removing the entry, so events for an owner before onCreate or after onDestroy reach
 * nobody.
 */
package unnamed

class ForwardingWebListener : PageLifecycleCallbacks {

    /**
     * Entries are in insertion order. The map is public and its lists are mutable, so callers can
     * add callbacks for a created owner.
     */
    val listenersByOwner: LinkedHashMap<PageOwner, MutableList<PageLifecycleCallbacks>> = linkedMapOf()

    override fun onCreate(owner: PageOwner) {
        super.onCreate(owner)
        // A repeated onCreate for the same owner discards the listeners added to the old list.
        listenersByOwner[owner] = mutableListOf(PageLifecycleTracker())
        listenersByOwner[owner]?.forEach { it.onCreate(owner) }
    }

    override fun onStart(owner: PageOwner) {
        super.onStart(owner)
        listenersByOwner[owner]?.forEach { it.onStart(owner) }
    }

    override fun onLoadUrl(owner: PageOwner, url: String) {
        super.onLoadUrl(owner, url)
        listenersByOwner[owner]?.forEach { it.onLoadUrl(owner, url) }
    }

    override fun onProgress(owner: PageOwner, progress: Int) {
        super.onProgress(owner, progress)
        listenersByOwner[owner]?.forEach { it.onProgress(owner, progress) }
    }

    override fun onPause(owner: PageOwner) {
        super.onPause(owner)
        listenersByOwner[owner]?.forEach { it.onPause(owner) }
    }

    override fun onResume(owner: PageOwner) {
        super.onResume(owner)
        listenersByOwner[owner]?.forEach { it.onResume(owner) }
    }

    override fun onDestroy(owner: PageOwner) {
        super.onDestroy(owner)
        listenersByOwner[owner]?.forEach { it.onDestroy(owner) }
        // The entry is dropped once the page is destroyed; a later onCreate adds it again.
        listenersByOwner.remove(owner)
    }

    override fun onTitle(owner: PageOwner, url: String) {
        super.onTitle(owner, url)
        listenersByOwner[owner]?.forEach { it.onTitle(owner, url) }
    }

    override fun onFinish(owner: PageOwner) {
        super.onFinish(owner)
        listenersByOwner[owner]?.forEach { it.onFinish(owner) }
    }

    override fun onReady(owner: PageOwner, timestamp: Long) {
        super.onReady(owner, timestamp)
        listenersByOwner[owner]?.forEach { it.onReady(owner, timestamp) }
    }
}
