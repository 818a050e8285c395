/*
 * Contract a view fulfils so the scroll-up presenter can reach its recycler, linear layout manager
 * and scroll-to-top button.
 */
package com.lornevan.fmhmobile.library.views.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

interface ScrollUpRecyclerView {
    fun provideScrollUpFab(): FloatingActionButton
    fun provideLayoutManager(): LinearLayoutManager
    fun provideRecycler(): RecyclerView
}
