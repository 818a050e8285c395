/*
 * Adapts a plain (T) -> Unit lambda into a LiveData Observer that passes each change to it.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val mFunction: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        mFunction(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return mFunction
    }

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers of the same lambda
     * instance compare equal.
     */
    override fun equals(other: Any?): Boolean {

        return if (other is Observer<*> && other is FunctionAdapter) {

            getFunctionDelegate() == other.getFunctionDelegate()
        } else {

            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
