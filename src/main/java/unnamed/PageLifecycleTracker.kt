package unnamed

/**
 * 页面生命周期跟踪器
 * 记录页面生命周期事件
 */
class PageLifecycleTracker : PageLifecycleCallbacks {
    private val timer = BatteryTracker()

    /**
     * Calls the interface default first, then records on the shared timer.
     */
    override fun onCreate(owner: PageOwner) {
        super.onCreate(owner)
        timer.recordPageCreate()
    }

    override fun onLoadUrl(owner: PageOwner, url: String) {
        super.onLoadUrl(owner, url)
    }

    override fun onDestroy(owner: PageOwner) {
        super.onDestroy(owner)
        // The destroy callback takes the destroy battery reading and triggers the performance
        // report for this page.
        timer.recordPageDestroy()
        timer.reportPerformance()
    }
}
