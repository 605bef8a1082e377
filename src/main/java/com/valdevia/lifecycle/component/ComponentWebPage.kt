/*
 * Reports a web page host's lifecycle to a WebContainerTracker and also to a
 * ComponentLifecycleRegistry as WebPageLifecycleEvent values tagged with the page URL. onCreate
 * and onDestroy mark the tracker and send Attached and Detached, and onStart sends Shown. pause
 * and resume come from BrowserTab. The URL is read again for each event through getNonNullPageUrl.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.BrowserTab
import unnamed.ComponentLifecycleOwner
import unnamed.ComponentLifecycleRegistry
import unnamed.ToggleableView
import unnamed.WebContainerTracker
import unnamed.WebPageLifecycleEvent

abstract class ComponentWebPage : AbstractBasePage<ToggleableView>(), BrowserTab,
    ComponentLifecycleOwner {
    /**
     * Public, unlike the registries in the other component classes, so callers can reach it
     * directly.
     */
    val lifecycleRegistry by lazy {
        ComponentLifecycleRegistry(this)
    }

    abstract fun getPageUrl(): String?

    private val tracker = WebContainerTracker()

    /**
     * 获取埋点追踪器
     */
    fun getTracker(): WebContainerTracker = tracker

    override fun onCreate(context: Context?) {
        super.onCreate(context)

        // 标记创建开始
        tracker.markParentVcCreate()

        lifecycleRegistry.dispatch(WebPageLifecycleEvent.Attached(getNonNullPageUrl()))
    }

    override fun onDestroy() {
        super.onDestroy()

        tracker.markParentVcDestroy()

        lifecycleRegistry.dispatch(WebPageLifecycleEvent.Detached(getNonNullPageUrl()))
    }

    override fun onStart() {
        super.onStart()

        lifecycleRegistry.dispatch(WebPageLifecycleEvent.Shown(getNonNullPageUrl()))
    }

    override fun pause() {
        tracker.recordVcHide()

        lifecycleRegistry.dispatch(WebPageLifecycleEvent.Paused(getNonNullPageUrl()))
    }

    /**
     * Only records the show on the tracker; no event is dispatched.
     */
    override fun resume() {
        tracker.recordVcShow()
    }

    // the tracker's page trace id (its TRACE_ID)
    fun getTrackerId() = tracker.TRACE_ID

    fun getTrackerSessionId() = tracker.currentPageUrl()

    fun getNonNullPageUrl(): String = getPageUrl() ?: ""
}
