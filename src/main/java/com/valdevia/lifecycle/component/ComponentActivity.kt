/*
 * Forwards each FragmentActivity lifecycle callback to a ComponentLifecycleRegistry as the
 * matching ActivityLifecycleEvent, so code registered on this owner can follow the activity. Every
 * override calls super first and dispatches afterwards, so observers hear of a step only once the
 * platform has run it.
 */
package com.valdevia.lifecycle.component

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import unnamed.ActivityLifecycleEvent
import unnamed.ComponentLifecycleOwner
import unnamed.ComponentLifecycleRegistry

open class ComponentActivity : FragmentActivity(), ComponentLifecycleOwner {
    /**
     * Built on first use, which is the Created dispatch in onCreate, with this activity passed in
     * as its owner.
     */
    private val lifecycleRegistry by lazy {
        ComponentLifecycleRegistry(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Created)
    }

    override fun onDestroy() {
        super.onDestroy()

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Destroyed)
    }

    override fun onPause() {
        super.onPause()

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Paused)
    }

    override fun onResume() {
        super.onResume()

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Resumed)
    }

    override fun onStart() {
        super.onStart()

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Started)
    }

    override fun onStop() {
        super.onStop()

        lifecycleRegistry.dispatch(ActivityLifecycleEvent.Stopped)
    }
}
