/*
 * Observer for web page lifecycle stages; every method has an empty default body, so implementers
 * override only the stages they need.
 */
package unnamed

/**
 * 页面生命周期回调接口
 */
interface PageLifecycleCallbacks : WebPageObserver {

    fun onCreate(owner: PageOwner) {}

    fun onStart(owner: PageOwner) {}

    fun onLoadUrl(owner: PageOwner, url: String) {}

    fun onProgress(owner: PageOwner, progress: Int) {}

    fun onPause(owner: PageOwner) {}

    fun onResume(owner: PageOwner) {}

    fun onDestroy(owner: PageOwner) {}

    fun onTitle(owner: PageOwner, url: String) {}

    fun onFinish(owner: PageOwner) {}

    fun onReady(owner: PageOwner, time: Long) {}
}
