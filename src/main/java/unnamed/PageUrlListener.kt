package unnamed

/**
 * 页面URL监听介面
 */
interface PageUrlListener : LifecycleObserver {
    /**
     * 页面开始
     */
    fun onPageStart(owner: LifecycleOwner, url: String) {

    }

    /**
     * 页面停止
     */
    fun onPageStop(owner: LifecycleOwner, url: String) {

    }

    /**
     * 页面显示
     */
    fun onPageShow(owner: LifecycleOwner, url: String) {

    }

    /**
     * 页面隐藏
     */
    fun onPageHide(owner: LifecycleOwner, url: String) {

    }
}
