package com.lornevan.fmhmobile.library.views.prescriptioncard

import android.content.Intent
import android.os.Bundle
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.ActivityGenericBinding
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade

/**
 * Shows the prescription card sequence right after sign-in, before the main screen, until the
 * patient claims the card, declines it or dismisses its Action Center item.
 */
class PrescriptionCardHostActivity : BaseActivity() {

    override fun getActivityNameForAnalytics() = "PrescriptionCardHostActivity"

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        val binding = ActivityGenericBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setTitle(R.string.prescription_card_title)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.container.id, PrescriptionCardHostFragment())
                .commit()
        }
    }

    /**
     * Back goes on to the main screen, as "tell me later" does.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        @JvmStatic
        fun shouldStartPrescriptionCardSequence(): Boolean {
            val prefs = PreferencesFacade.getInstance()
            // A patient who dismissed the card's Action Center item is not shown it again either.
            return !prefs.prescriptionCardClaimed && !prefs.prescriptionCardDeclined && !prefs.prescriptionCardACIHidden
        }
    }
}
