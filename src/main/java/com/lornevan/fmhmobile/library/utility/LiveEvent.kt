package com.lornevan.fmhmobile.library.utility

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update can be emitted if the
 * observer is active. This LiveData only calls the observer if there's an explicit call to setValue().
 */
open class LiveEvent<T> : MediatorLiveData<T>() {
    /**
     * Each wrapper tracks its own pending flag, so one setValue is delivered at most once per
     * observer.
     */
    private val observers = ArraySet<ObserverWrapper<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer twice is ignored; a second wrapper would receive every
        // event twice.
        if (observers.any { it.observer === observer }) return

        val wrapper = ObserverWrapper(observer)

        observers.add(wrapper)

        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        if (observers.any { it.observer === observer }) return

        val wrapper = ObserverWrapper(observer)

        observers.add(wrapper)

        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Callers may pass either the wrapper (as LiveData does internally) or the original
        // observer; both paths remove the matching wrapper from the set and from LiveData.
        if (observer is ObserverWrapper<*> && observers.remove(observer as ObserverWrapper<T>)) super.removeObserver(observer)

        else {
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val wrapper = iterator.next()
                if (wrapper.observer == observer) {
                    iterator.remove()
                    super.removeObserver(wrapper)
                    break
                }
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Flags must be raised before super.setValue dispatches, otherwise the wrappers would drop
        // this value; a re-delivery on resubscribe or rotation finds the flag cleared and is
        // skipped.
        for (wrapper in observers) wrapper.newValue()

        super.setValue(value)
    }

    //region INTERNAL =============================================================================

    /**
     * @param observer Actual observer
     */
    private class ObserverWrapper<T> constructor(val observer: Observer<T>) : Observer<T> {
        private var pending = false

        fun newValue() {
            pending = true
        }

        /**
         * The flag is cleared before forwarding, so a setValue made inside the callback marks it
         * pending again.
         */
        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    } //endregion
}
