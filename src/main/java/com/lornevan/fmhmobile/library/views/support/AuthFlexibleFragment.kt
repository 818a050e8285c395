package com.lornevan.fmhmobile.library.views.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.services.SessionState

/**
 * Base for support screens that work both signed in and signed out (from the login screen).
 * sessionState is the live session, or null when there is none; subclasses check it instead of
 * being sent to a logout as MainFragment does.
 */
abstract class AuthFlexibleFragment : Fragment() {

    @JvmField
    protected var sessionState: SessionState? = null
    private var unbinder: Unbinder? = null

    /**
     * Name of the page for analytics; null keeps the page out of page-view tracking.
     */
    abstract val fragmentSubject: String?

    protected abstract fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View

    protected open fun fmhOnViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onFMHResume() {}

    protected open fun refreshViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionState = SessionState.getInstance()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = onFMHCreateView(inflater, container!!, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fmhOnViewCreated(view, savedInstanceState)
        fragmentSubject?.let { BaseApplication.analytics().trackPageView(it) }
    }

    final override fun onResume() {
        super.onResume()
        // The session may have started or ended while this screen was in the background.
        sessionState = SessionState.getInstance()
        onFMHResume()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    /**
     * Shows the given title on the host's action bar, whichever activity hosts this fragment.
     */
    protected fun setupToolbar(@StringRes title: Int) {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
    }
}
