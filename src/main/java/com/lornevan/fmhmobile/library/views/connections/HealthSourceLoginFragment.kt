/*
 * Runs a WebView sign-in for a health source: it builds a login URL from the app's scheme and host
 * plus an endpoint passed in the arguments, then POSTs the session auth token to it. Each finished
 * page is checked for a one-time token. When one appears, the WebView is hidden and the view model
 * is asked for the added health sources, and its success event moves on to the connected-sources
 * screen. Toolbar back and forward items follow the WebView history. They are set only in
 * onCreateMenu, so updateBackForwardButtons needs the menu created first.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.FragmentHealthSourceLoginBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import kotlin.text.Charsets

class HealthSourceLoginFragment : HealthSourceFragment() {
    private lateinit var binding: FragmentHealthSourceLoginBinding
    private lateinit var loginUrlEndpoint: String
    /**
     * Built on first access, using this fragment.
     */
    private val healthSourcesVM: HealthSourcesViewModel by lazy {
        HealthSourcesViewModel.buildHealthSourcesViewModel(this)
    }
    override val subTitleString: Nothing?
        get() = null

    // region States
    private lateinit var btnBack: MenuItem
    private lateinit var btnForward: MenuItem
    /**
     * Called only from onPageFinished once a URL carries oneTimeToken. Hiding the WebView stops
     * further interaction while the request runs, and the result comes back through
     * successfulAddedHealthSourceLiveEvent, observed in onViewCreated.
     */
    private fun handleSuccessfulHealthSourceConnection() {
        binding.apply {
            wvHealthSourceLogin.hide()
            progressBar.show()
        }
        healthSourcesVM.getAddedHealthSources()
    }

    //Web browser back/forward button state update
    private fun updateBackForwardButtons() {

        // Both flags come from the WebView's current history, so this must run after every
        // navigation or load to stay accurate.
        val canBack = binding.wvHealthSourceLogin.canGoBack()
        val canForward = binding.wvHealthSourceLogin.canGoForward()

        btnBack.isEnabled = canBack
        btnForward.isEnabled = canForward
        // Disabled items are drawn at alpha 130 of 255 (about half opacity), the same state
        // onCreateMenu starts them in.
        btnBack.icon!!.alpha = if (canBack) 255 else 130
        btnForward.icon!!.alpha = if (canForward) 255 else 130

    }
    //endregion
    override val titleStringRes: Int
        get() = R.string.signIn
    override val upIndicatorDrawableRes: Int
        get() = R.drawable.x
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHealthSourceLoginBinding.inflate(inflater)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView's back/forward history in the bundle so onViewCreated can restore it
        // instead of posting the token again.
        binding.wvHealthSourceLogin.saveState(outState)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.webview_toolbar_menu, menu)

                // These are the items that updateBackForwardButtons enables, disables and dims
                // later.
                btnBack = menu.findItem(R.id.back)
                btnForward = menu.findItem(R.id.forward)
                //Initial state: disabled, high transparency
                btnBack.isEnabled = false
                btnForward.isEnabled = false
                btnBack.icon?.alpha = 130
                btnForward.icon?.alpha = 130

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Validate and handle the selected menu item
                when (menuItem.itemId) {
                    R.id.back -> {
                        if (binding.wvHealthSourceLogin.canGoBack()) {
                            binding.wvHealthSourceLogin.goBack()
                            updateBackForwardButtons()
                        }
                        // The click is consumed even when there is no history to go back to.
                        return true
                    }
                    R.id.forward -> {
                        if (binding.wvHealthSourceLogin.canGoForward()) {
                            binding.wvHealthSourceLogin.goForward()
                            updateBackForwardButtons()
                        }
                        return true
                    }
                    else -> return false
                }

            }
        }, viewLifecycleOwner)
        loginUrlEndpoint = arguments?.getString(LOGIN_URL) ?: ""
        val loginUrl = "${BaseApplication.getSchema()}://${BaseApplication.getHost()}$loginUrlEndpoint"
        binding.apply {
            wvHealthSourceLogin.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
            wvHealthSourceLogin.settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                loadWithOverviewMode = true
                domStorageEnabled = true

                // The check is case-sensitive. Only such URLs get the JVM http.agent value as the
                // user agent in place of the WebView default.
                if (loginUrl.contains("Withings")) {
                    userAgentString = System.getProperty("http.agent")
                }
            }

            wvHealthSourceLogin.webViewClient = object : WebViewClient() {
                // Fires for every resource, so the buttons are refreshed during redirects before a
                // page finishes.
                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                    updateBackForwardButtons()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // A matching URL marks a completed sign-in, and a null url here throws.
                    if (url!!.contains("oneTimeToken=")) {
                        handleSuccessfulHealthSourceConnection()
                    }
                    updateBackForwardButtons()
                }

            }
            if (savedInstanceState != null) {
                // Restoring history skips the POST, so the token is sent only on first creation.
                wvHealthSourceLogin.restoreState(savedInstanceState) //savedInstanceState is null the first time through
            } else {
                SessionState.getInstance().apply {
                    // The body is the form-style pair Authorization=<token> encoded as UTF-8, and
                    // postUrl sends it as a POST request body.
                    val postData = "Authorization=${patientData.authToken}".toByteArray(Charsets.UTF_8)
                    wvHealthSourceLogin.postUrl(loginUrl, postData)
                }

            }
        }

        healthSourcesVM.apply {
            // Tied to the view lifecycle, so it stops when the view is destroyed. False values are
            // ignored and leave the user on this screen.
            successfulAddedHealthSourceLiveEvent.observe(viewLifecycleOwner) { success ->
                if (success) {
                    navigation.goTo(ConnectedHealthSourcesFragment::class.java)
                }
            }
        }
    }

    companion object {
        /**
         * Argument key read in onViewCreated to get the login endpoint.
         */
        const val LOGIN_URL = "loginUrlForHealthSources"

    }
}
