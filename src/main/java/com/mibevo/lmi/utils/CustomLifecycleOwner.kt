/*
 * Keeps a lifecycle owner that asks Scheduler to move it to RESUMED on the main thread, so its
 * observers stay active.
 */
package com.mibevo.lmi.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.mibevo.lmi.Scheduler

class CustomLifecycleOwner : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        // LifecycleRegistry only accepts state changes on the main thread, so the state is set
        // through Scheduler rather than directly.
        Scheduler.runOnMainThread {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
}
