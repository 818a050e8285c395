/*
 * Opens a modal screen that hosts one presenter chosen at launch. startWithPresenter records that
 * presenter's class name in the intent, and swapPresenter later builds the class by reflection
 * through its BaseActivity constructor. viewEstablished installs the toolbar, routes back presses
 * to this presenter and opens page 0.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.content.Intent
import android.os.Bundle

import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.views.MasterPresenter
import com.lornevan.fmhmobile.library.views.MasterPresenterView

/**
 * Intent extra key written by startWithPresenter and read by swapPresenter.
 */
const val SUB_PRESENTER = "wmmp_subpresnter"

class WellnessModalMasterPresenter(activity: BaseActivity)
    : MasterPresenter<MasterPresenterView>(activity) {

    override fun establishMasterView(savedInstanceState: Bundle?): MasterPresenterView {
        return MasterPresenterView(activity)
    }

    override fun viewEstablished(view: MasterPresenterView?) {
        super.viewEstablished(view)
        activity.setSupportActionBar(baseView.toolbar)
        activity.interceptBackPressed(this)
        goToPage(0, false)
    }

    override fun swapPresenter(position: Int, fwd: Boolean, bundle: Bundle?): DynamicViewActivity.DynamicPresenter<*> {
        // Every position and bundle gets a new instance of the same class. The class needs a
        // public constructor taking exactly a BaseActivity, or getConstructor throws
        // NoSuchMethodException. A missing extra makes Class.forName fail.
        return Class.forName(activity.intent.getStringExtra(SUB_PRESENTER))
            .getConstructor(BaseActivity::class.java)
            .newInstance(activity) as DynamicViewActivity.DynamicPresenter<*>
    }


    companion object {
        /**
         * Puts the binary class name in the intent, so nested classes also resolve
         * through Class.forName.
         */
        fun startWithPresenter(activity: BaseActivity, clazz: Class<out DynamicViewActivity.DynamicPresenter<*>>) {
            val intent: Intent = PortraitActivity.populateBundle(activity, WellnessModalMasterPresenter::class.java)
            intent.putExtra(SUB_PRESENTER, clazz.name)
            activity.startActivity(intent)
        }
    }
}
