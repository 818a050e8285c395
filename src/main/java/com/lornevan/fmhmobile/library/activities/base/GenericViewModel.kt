/*
 * Holds sets of values under the integer keys declared in the companion. initVM builds one
 * instance from the first activity passed and returns that same cached instance on every later
 * call.
 */
package com.lornevan.fmhmobile.library.activities.base

import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class GenericViewModel : ViewModel() {



    companion object {
        var cache : GenericViewModel? = null
            private set







        fun initVM(context: AppCompatActivity): GenericViewModel {
            if (cache == null) {
                cache = ViewModelProvider(context).get(GenericViewModel::class.java)
            }
            return cache!!
        }


        const val REMINDERS = 1

        const val REC_OPENED = 9

        const val PASSED_POP = 10


    }

    val data = SparseArray<Set<Any>>(1)

    /**
     * A missing key gets a new LinkedHashSet that is stored right away, so later calls return the
     * same insertion-ordered set.
     */
    fun getByKey(key: Int): MutableSet<Any> {
        return if (data.indexOfKey(key) >= 0) {
            data[key] as MutableSet<Any>
        } else {
            LinkedHashSet<Any>().also { data.put(key, it) }
        }
    }

    override fun onCleared() {
    }


}
