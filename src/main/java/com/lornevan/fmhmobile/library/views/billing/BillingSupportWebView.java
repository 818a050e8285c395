package com.lornevan.fmhmobile.library.views.billing;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.views.util.BaseFragmentWebView;

/**
 * BillingSupportWebView shows the HTML support message of a billing group.
 * Overrides the setupTitle() and openInSeparateBrowser() methods of BaseFragmentWebView so that the billing title
 * is shown and links are always opened in a separate browser.
 */
public class BillingSupportWebView extends BaseFragmentWebView {

    @Override
    protected void setupTitle(GenericActivity activity) {
        activity.setActionBarTitle(R.string.ad_title_billing);
        // The argument key is read exactly as written, trailing semicolon included; the key used
        // by the caller has to match it.
        setExtraTxt(getArguments().getString("arg_title;"));
    }

    @Override
    protected boolean openInSeparateBrowser(String url) {
        // Always true, so every link opens in an external browser rather than inside this view.
        return true;
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
    }

}
