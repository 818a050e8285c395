/*
 * Presents the screen that explains username creation inside a dynamic-view activity. The layout
 * binding is inflated lazily on first access, in establishView, which also wires the toolbar and a
 * button. The button hands off to the change-username screen with a createUsername flag and then
 * closes this one. Back also just closes the activity, and nothing is written to the saved bundle.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutCreateUsernameInstructionsBinding

class CreateUsernameActivity(activity:BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    /* ---------------------------------------------------------------------------------------------
     * VIEWS
     * --------------------------------------------------------------------------------------------*/
    val binding by lazy { LayoutCreateUsernameInstructionsBinding.inflate(LayoutInflater.from(activity)) }

    /* ---------------------------------------------------------------------------------------------
     * BINDING
     * --------------------------------------------------------------------------------------------*/
    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)

        //Hook up the toolbar
        activity.setSupportActionBar(binding.toolbar.toolbar)
        // The non-null assertion relies on setSupportActionBar having been called on the line
        // above.
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.x)
        activity.supportActionBar!!.setTitle(activity.getString(R.string.fmh_username))
        activity.showBackButton(true)

        binding.btnCreateInstructions.setOnClickListener {
            val intent = populateBundle(activity, ChangeUsernameActivity::class.java)
            intent.putExtra("createUsername", true)
            activity.startActivity(intent)
            // Finishing right after the start removes this instructions screen from the back
            // stack, so going back from the next screen does not return here.
            activity.finish()
        }

        return binding.root
    }

    override fun finish() {

    }

    override fun saveToBundle(bundle: Bundle) {

    }

    override fun onBackPressed() {
        activity.finish()
    }
}
