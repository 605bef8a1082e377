package unnamed

/**
 * 页面生命周期回调接口
 */
interface PageLifecycleCallbacks : WebPageObserver {

    /**
     * Every callback has an empty default, so implementers override only what they need.
     */
    fun onCreate(owner: WebPageOwner) {}

    fun onStart(owner: WebPageOwner) {}

    fun onLoadUrl(owner: WebPageOwner, url: String) {}

    fun onProgress(owner: WebPageOwner, progress: Int) {}

    fun onPause(owner: WebPageOwner) {}

    fun onResume(owner: WebPageOwner) {}

    fun onDestroy(owner: WebPageOwner) {}

    fun onTitle(owner: WebPageOwner, url: String) {}

    fun onFinish(owner: WebPageOwner) {}

    fun onReady(owner: WebPageOwner, time: Long) {}
}
