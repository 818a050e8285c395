package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.base.fragments.FragmentNavigation
import com.lornevan.fmhmobile.library.base.fragments.FragmentWithNavigation
import com.lornevan.fmhmobile.library.databinding.LayoutHealthSourcesBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

/**
 * Hosts the health source screens: the connected sources, or the no-connection info when there
 * are none, then the catalog of available sources and the vendor's sign-in page.
 */
class HealthSourcesActivity : BaseActivity(), FragmentNavigation {

    private lateinit var binding: LayoutHealthSourcesBinding

    // Built here first, with this activity as owner, so the fragments get the same instance.
    private val healthSourcesVM: HealthSourcesViewModel by lazy {
        HealthSourcesViewModel.buildHealthSourcesViewModel(this)
    }

    override fun getActivityNameForAnalytics(): String {
        return HealthSourcesActivity::class.simpleName ?: ""
    }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        binding = LayoutHealthSourcesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager brings back the screen that was showing.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            binding.progressBar.hide()
            return
        }

        healthSourcesVM.addedHealthSources.observe(this) { request ->
            // Only the first answer picks the opening screen; the screens follow later changes.
            if (request == null || supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
                return@observe
            }
            binding.progressBar.hide()
            if (request.isSuccessful) {
                if (request.responseCache.isEmpty())
                    goTo(NoConnectedHealthSourcesFragment::class.java)
                else
                    goTo(ConnectedHealthSourcesFragment::class.java)
            } else {
                FMHAlertDialog.cast(FMHAlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.generic_error_dialog)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel) { _, _ -> finish() }
                    .setPositiveButton(R.string.retry) { _, _ ->
                        binding.progressBar.show()
                        healthSourcesVM.getAddedHealthSources()
                    })
                    .showDialog(supportFragmentManager)
            }
        }
        binding.progressBar.show()
        healthSourcesVM.getAddedHealthSources()
    }

    /**
     * The connected and no-connection screens start the flow afresh, so going to one of them
     * clears the back stack; the other screens go on top of the current one.
     */
    override fun <T : FragmentWithNavigation> goTo(fragmentClass: Class<T>, bundle: Bundle?) {
        val isStart = fragmentClass == ConnectedHealthSourcesFragment::class.java ||
                fragmentClass == NoConnectedHealthSourcesFragment::class.java
        if (isStart) {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentClass, bundle)
        if (!isStart) {
            transaction.addToBackStack(fragmentClass.simpleName)
        }
        transaction.commit()
    }

    override fun leave() {
        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack()
        else
            finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            leave()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
