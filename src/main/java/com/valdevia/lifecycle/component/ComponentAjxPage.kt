/*
 * Bridges an Ajx page's host and timeline callbacks into an AjxTracker, which marks timing points,
 * and a ComponentLifecycleRegistry, which receives WebLifecycleEvent values. Each callback marks
 * the tracker before it dispatches, so tracker state is already updated when observers run. Events
 * that carry a URL take it from getNonNullPageUrl. pause and resume are plain methods rather than
 * overrides, so their caller decides when they run.
 */
package com.valdevia.lifecycle.component

import android.content.Context
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener
import com.autonavi.minimap.ajx3.context.IJsPage
import com.valdevia.ajx3.views.AmapAjxView
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage
import unnamed.AjxPageModel
import unnamed.AjxTracker
import unnamed.ComponentLifecycleOwner
import unnamed.ComponentLifecycleRegistry
import unnamed.WebLifecycleEvent

abstract class ComponentAjxPage : AbstractBasePage<AjxPageModel>(), IJsPage,
    IAjxTimelineListener,
    AmapAjxView.AjxViewListener,
    ComponentLifecycleOwner {

    private val lifecycleRegistry by lazy {
        ComponentLifecycleRegistry(this)
    }

    abstract fun getPageUrl(): String?

    private val tracker = AjxTracker()

    /**
     * 获取埋点追踪器
     */
    fun getTracker(): AjxTracker = tracker

    override fun onCreate(context: Context?) {
        super.onCreate(context)

        // 标记创建开始
        tracker.markCreateStart()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Idle)
    }

    override fun onStart() {
        super.onStart()

        val nonNullUrl = getNonNullPageUrl()
        lifecycleRegistry.dispatch(WebLifecycleEvent.Start(nonNullUrl))
    }

    /**
     * Only marks the tracker; unlike resume, it dispatches no lifecycle event.
     */
    fun pause() {
        tracker.markPause()
    }

    fun resume() {
        tracker.markResume()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Loading)
    }

    fun getTrackerId() = tracker.getTraceId()

    fun getTrackerSessionId() = tracker.getSessionId()

    fun endTracking() {
        tracker.endTracking()
    }

    override fun onAjxFirstRender(){
        tracker.markFirstRender()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Created)
    }

    /**
     * Ready carries the timestamp handed in by the Ajx callback, and onReadyHook runs after that
     * dispatch, so a subclass override sees observers already told the page is ready.
     */
    override fun onAjxReady(timestamp: Long) {
        tracker.markReady()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Ready(timestamp))

        onReadyHook()
    }

    /**
     * Overridable
     */
    open fun onReadyHook() {}

    override fun onAjxDestroy() {
        tracker.markDestroy()

        val nonNullUrl = getNonNullPageUrl()
        lifecycleRegistry.dispatch(WebLifecycleEvent.Destroy(nonNullUrl))
    }

    override fun onAjxFullEvent() {
        tracker.markFullEvent()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Paused)
    }

    override fun onAjxRelease() {
        tracker.markRelease()

        lifecycleRegistry.dispatch(WebLifecycleEvent.Resumed)
    }

    override fun onAjxRunJs() {
        tracker.markRunJs(getNonNullPageUrl())

        lifecycleRegistry.dispatch(WebLifecycleEvent.Closed)
    }

    override fun onAjxRunStateInit(state: Int) {
        tracker.markRunStateInit()

        lifecycleRegistry.dispatch(WebLifecycleEvent.RunJsFinish(state))
    }

    /**
     * Returns getPageUrl(), or an empty string when that is null, so events and tracker marks
     * always get a String.
     */
    fun getNonNullPageUrl(): String = getPageUrl() ?: ""
}
