package com.valdevia.lifecycle.core

import unnamed.ActivityLifecycleEvent
import unnamed.ComponentLifecycleOwner
import unnamed.ComponentLifecycleRegistry
import unnamed.IObserverRegistry
import unnamed.LifecycleRegister
import unnamed.LifecycleServiceBase
import unnamed.PageLifecycleCallbacks
import unnamed.WebLifecycleEvent
import unnamed.WebPageLifecycleEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The lifecycle service (LifecycleRegistry registers it under this name): hears the events of every
 * component (ComponentLifecycleRegistry) and hands the pages' ones to the page observers (primary,
 * PageLifecycleCallbacks) and the activities' ones to the task observers (secondary).
 */
class LifecycleService : LifecycleServiceBase, LifecycleRegister.Observer {
    override val primary = ObserverList()
    override val secondary = ObserverList()

    init {
        // Each instance subscribes itself when it is built. addIfAbsent keeps one entry per
        // instance.
        ComponentLifecycleRegistry.allComponents.addIfAbsent(this)
    }

    override fun onEvent(owner: ComponentLifecycleOwner, event: Any) {
        // Activity events go only to secondary observers that implement
        // LifecycleRegister.Observer, and the return keeps them from the page observers.
        if (event is ActivityLifecycleEvent) {
            secondary.observers.forEach { (it as? LifecycleRegister.Observer)?.onEvent(owner, event) }
            return
        }
        // Primary observers that are not PageLifecycleCallbacks are skipped. Events that match no
        // branch below are dropped.
        primary.observers.forEach { (it as? PageLifecycleCallbacks)?.let { page -> dispatchPage(page, owner, event) } }
    }

    private fun dispatchPage(page: PageLifecycleCallbacks, owner: ComponentLifecycleOwner, event: Any) {
        when (event) {
            // an AJX page (ComponentAjxPage): created, started with its url, resumed, ready, destroyed
            WebLifecycleEvent.Idle -> page.onCreate(owner)
            is WebLifecycleEvent.Start -> {
                // onStart comes before onLoadUrl, so the page has started when it sees its url.
                page.onStart(owner)
                page.onLoadUrl(owner, event.url)
            }
            WebLifecycleEvent.Loading -> page.onResume(owner)
            is WebLifecycleEvent.Ready -> page.onReady(owner, event.time)
            is WebLifecycleEvent.Destroy -> page.onDestroy(owner)
            // a web page (ComponentWebPage)
            is WebPageLifecycleEvent.Attached -> {
                page.onCreate(owner)
                page.onLoadUrl(owner, event.url)
            }
            is WebPageLifecycleEvent.Shown -> page.onStart(owner)
            is WebPageLifecycleEvent.Paused -> page.onPause(owner)
            is WebPageLifecycleEvent.Detached -> page.onDestroy(owner)
        }
    }

    class ObserverList : IObserverRegistry {
        /**
         * Copy-on-write, so a register() during dispatch does not break the loop. The loop walks a
         * snapshot, so an observer added mid-dispatch first hears the next event. Registering
         * twice still delivers once.
         */
        val observers = CopyOnWriteArrayList<Any>()

        override fun register(observer: Any) {
            observers.addIfAbsent(observer)
        }
    }
}
