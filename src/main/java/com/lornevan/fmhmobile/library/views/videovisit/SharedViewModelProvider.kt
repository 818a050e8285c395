/*
 * Holds two ViewModel stores that live beyond any single activity, each cleared once every
 * activity registered to it is destroyed for good. Callers get a ViewModelProvider backed by one
 * of the stores and the application's AndroidViewModelFactory. The first call creates the
 * singleton. Each store registers an activity once, and an ON_DESTROY observer removes it again.
 */
package com.lornevan.fmhmobile.library.views.videovisit

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.lornevan.fmhmobile.library.BaseApplication

import java.util.HashSet

class SharedViewModelProvider {
    private val videoViewModelStore = SharedViewModelStore()
    private val newPatientSVVVMStore = SharedViewModelStore()

    private class SharedViewModelStore : ViewModelStore(){

        // Activities currently using this store, whose emptiness decides when clear() runs.
        private val owners = HashSet<LifecycleOwner>()

        // The store is cleared only when the last owner is destroyed for good, not on a configuration change.
        private fun unregister(owner: LifecycleOwner, isChangingConfiguration : Boolean) {
            if (!owners.contains(owner)) return
            owners.remove(owner)
            if (isChangingConfiguration) return
            if (owners.isEmpty()) clear()
        }

        fun register(owner : FragmentActivity){
            // A repeat registration is ignored, so each activity gets only one destroy observer
            // per store.
            if (owners.contains(owner)) return
            owners.add(owner)

            owner.lifecycle.addObserver(object : LifecycleObserver{
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                @Suppress("unused")
                fun onDestroy(){
                    // Passes whether the activity is being recreated, so that a rotation leaves
                    // the store intact.
                    unregister(owner, owner.isChangingConfigurations)
                }
            })
        }
    }


    companion object {
        //MUST BE FIRST INITIALIZED IN AN ACTIVITY!!!
        lateinit var instance: SharedViewModelProvider

        /**
         * Only a FragmentActivity is accepted because register needs one, and the singleton is
         * created on first use.
         */
        private fun initialize(lifecycleOwner: LifecycleOwner) : FragmentActivity {
            if (lifecycleOwner !is FragmentActivity)
                throw Throwable("$lifecycleOwner is not a FragmentActivity")

            if (!::instance.isInitialized) instance = SharedViewModelProvider()

            return lifecycleOwner
        }

        fun getNewPatientSVVVMProvider(lifecycleOwner: LifecycleOwner): ViewModelProvider {
            val activity = initialize(lifecycleOwner)
            instance.newPatientSVVVMStore.register(activity)

            // Each call makes a new provider, but it returns the same ViewModels held in the
            // shared store.
            return ViewModelProvider(
                instance.newPatientSVVVMStore,
                ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getApp())
            )
        }

        fun getVideoViewModelProvider(lifecycleOwner: LifecycleOwner): ViewModelProvider {
            val activity = initialize(lifecycleOwner)
            instance.videoViewModelStore.register(activity)

            return ViewModelProvider(
                instance.videoViewModelStore,
                ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getApp())
            )
        }

    }
}
