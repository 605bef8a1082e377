/*
 * Feeds Application lifecycle steps into a ComponentLifecycleRegistry as TrimMemoryEvent values,
 * and exposes that registry as a LifecycleRegister.
 */
package com.valdevia.lifecycle.component

import android.app.Application
import android.content.Context
import unnamed.ComponentLifecycleOwner
import unnamed.ComponentLifecycleRegistry
import unnamed.LifecycleRegister
import unnamed.TrimMemoryEvent

open class ComponentApplication : Application(), ComponentLifecycleOwner {
    private val lifecycleRegistry by lazy {
        ComponentLifecycleRegistry(this)
    }

    /**
     * Idle is sent here, before onCreate sends Stopped, so the registry gets its first event at
     * the earliest Application callback.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // 先attach
        lifecycleRegistry.dispatch(TrimMemoryEvent.Idle)
    }

    fun getLifecycleRegister(): LifecycleRegister = lifecycleRegistry

    override fun onCreate() {
        super.onCreate()

        // 再onCreate
        lifecycleRegistry.dispatch(TrimMemoryEvent.Stopped)
    }

    /**
     * The platform level is passed on unchanged inside TrimMemoryEvent.Level.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        /**
         * @see android.content.ComponentCallbacks2
         */
        lifecycleRegistry.dispatch(TrimMemoryEvent.Level(level))
    }
}
