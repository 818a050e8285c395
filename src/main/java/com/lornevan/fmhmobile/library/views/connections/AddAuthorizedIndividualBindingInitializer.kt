/*
 * Function object visible only in this file that inflates a new
 * LayoutAddAuthorizedIndividualBinding on every call. It uses a layout inflater obtained from the
 * activity it holds.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.view.LayoutInflater
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.LayoutAddAuthorizedIndividualBinding

private class AddAuthorizedIndividualBindingInitializer(
    private val activity: BaseActivity
) : () -> LayoutAddAuthorizedIndividualBinding {

    override fun invoke(): LayoutAddAuthorizedIndividualBinding {
        // No parent is passed, so the inflated root is not attached to any view group.
        return LayoutAddAuthorizedIndividualBinding.inflate(LayoutInflater.from(activity))
    }
}
