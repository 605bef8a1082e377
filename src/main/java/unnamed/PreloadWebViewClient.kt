/*
 * Feeds page lifecycle callbacks into one BatteryTracker per client: a page start records a
 * create, a stop records a destroy, and a hide triggers reportPerformance, while a show only
 * defers to the default.
 */
package unnamed

class PreloadWebViewClient : PageUrlListener {

    private val cache = BatteryTracker()

    override fun onPageStart(owner: LifecycleOwner, url: String) {
        super.onPageStart(owner, url)

        cache.recordPageCreate()
    }

    override fun onPageStop(owner: LifecycleOwner, url: String) {
        super.onPageStop(owner, url)

        cache.recordPageDestroy()
    }

    override fun onPageShow(owner: LifecycleOwner, url: String) {
        super.onPageShow(owner, url)
    }

    override fun onPageHide(owner: LifecycleOwner, url: String) {
        super.onPageHide(owner, url)

        // Runs on every hide, so a page hidden twice reports twice.
        cache.reportPerformance()
    }
}
