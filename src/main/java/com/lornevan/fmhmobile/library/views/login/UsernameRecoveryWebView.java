/*
 * Runs the web username and password recovery flow in a WebView with JavaScript on, and ends the
 * activity once the flow is back on the login page. Any URL other than the login page or the
 * OpenId provider response goes to the system browser. When the login page starts loading with a
 * Session cookie, the session id is returned as ARG_SESSION. When a login page ending in
 * launchMobile or default finishes, its username query value is returned as ARG_USERNAME. Both
 * paths set RESULT_OK on the activity before finishing it.
 */
package com.lornevan.fmhmobile.library.views.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.views.util.BaseFragmentWebView;

public class UsernameRecoveryWebView extends BaseFragmentWebView {

    public static final String ARG_USERNAME = "arg_username";
    public static final String ARG_SESSION = "arg_session";

    @Override
    protected boolean enableJavascript(){
        return true;
    }

    @Override
    protected boolean openInSeparateBrowser(String url) {
        // Example: a URL containing /OpenId/ProviderResponse gives false and stays in this
        // WebView.
        return !(url.contains("/Login/Home/Index") || url.contains("/OpenId/ProviderResponse"));
    }

    @Override
    protected void setWebClient(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (openInSeparateBrowser(url)) { // hand external links to the system browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    // Returning true stops the WebView from loading the URL itself.
                    return true;
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.contains("www.google.com/recaptcha/api2/payload")) {
                    // Loading the reCAPTCHA payload scrolls the page back to the top.
                    view.scrollTo(0, 0);
                }
                super.onLoadResource(view, url);
            }
            @Override
            public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
                if(url.contains("/Login/Home/Index")) {
                    //only check cookies on the login page
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (cookieManager.acceptCookie() && cookieManager.hasCookies()) {
                        String cookieStr = cookieManager.getCookie(url);
                        if (cookieStr != null) {
                            // CookieManager returns all cookies for the URL as name=value pairs
                            // joined by "; ".
                            String[] cookies =  cookieStr.split("; ");
                            for(String cookie: cookies){
                                if(cookie.startsWith("Session=")){
                                    // password recovery event
                                    AnalyticsHandler.instance().trackEvent("Username/Password Recovery", "Username Recovery", "Password Recovered", 0L);

                                    // replace strips every "Session=" in the cookie, not only the
                                    // prefix; "Session=abc" gives "abc".
                                    String sessionId = cookie.replace("Session=", "");

                                    Intent returnableData = new Intent();
                                    returnableData.putExtra(ARG_SESSION, sessionId);
                                    getActivity().setResult(Activity.RESULT_OK, returnableData);

                                    // Cookies are cleared before finishing so the session cookie
                                    // is not read again later.
                                    cookieManager.removeAllCookies(null);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                showProgressBar(false);
                if(url.startsWith(String.format("%s://%s%s", BaseApplication.getSchema(), BaseApplication.getHost(), "/Login/Home/Index"))
                        && (url.contains("/launchMobile") || url.contains("/default"))){
                    // The value after the first "username=" is returned up to the next query
                    // parameter, URL decoded.
                    String[] parts = url.split("username=");
                    if (parts.length > 1) {
                        Intent returnableData = new Intent();
                        returnableData.putExtra(ARG_USERNAME, Uri.decode(parts[1].split("&", -1)[0]));
                        getActivity().setResult(Activity.RESULT_OK, returnableData);
                        AnalyticsHandler.instance().trackEvent("Username/Password Recovery", "Username Recovery", "Username Recovered", 0L);
                    }
                    // The activity finishes even when no username was found, and no result is set
                    // in that case.
                    if(getActivity() != null)
                        getActivity().finish();
                }

                super.onPageFinished(webView, url);
            }
        });
    }
}
