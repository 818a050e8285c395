/*
 * Drives navigation for a multi-page form shown in a WebView. Implementers supply the two footer
 * buttons and what happens on completion, while the default methods set button behaviour from the
 * wizard state carried by each form event. routeToMain reacts to one event: a hard stop shows a
 * dialog that finishes the activity, a completed error-free form is posted sticky on the patient
 * event bus and finished, and otherwise the buttons send postMessage commands into the page.
 * Backing out goes through showConfirmExit and then leavePageBackwards, which detaches the WebView
 * before reporting BACK.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.views.evisit.EVisitFormsPresenter;

public interface FormHandlerFacade extends Runnable{
    void postLeavePageBackwards();
    void handlePresenterComplete(int status, boolean logout);

    default void leavePageBackwards(WebView webView, boolean fromMainForm){
        webView.removeCallbacks(this); //cleanup before nav away from page
        webView.stopLoading();
        // Swapping in a plain WebViewClient stops the form's own client from receiving page events
        // after the user has left.
        webView.setWebViewClient(new WebViewClient());
        // Removing the "Android" bridge stops page scripts from calling back into this handler
        // while the page unloads.
        webView.removeJavascriptInterface("Android");
        webView.clearHistory();
        // The implementer's hook runs before the BACK result is reported, so its work happens
        // while the presenter is still active.
        postLeavePageBackwards();
        handlePresenterComplete(PresenterFinishState.BACK, false);
    }

    default void routeToMain(EVisitFormsPresenter.FormEvent event, BaseActivity activity, WebView webView, boolean fromMainForm, @StringRes int errorMsg) {
        webView.removeCallbacks(this);//cleanup before nav away from page
        activity.showProgressBar(false);

        EVisitFormsPresenter.FormEvent.Wizard wizard = event.Event.Wizard;

        // A hard stop is checked first, so it wins even when the wizard also reports the form as
        // completed.
        if(event.Event.HardStop){
            FMHAlertDialog.Builder.shortCutSimple(
                    activity,
                    activity.getSupportFragmentManager(),
                    R.string.title_attention,
                    R.string.msg_evisit_attention,
                    (dialog, which) -> activity.finish());
            return;
        }

        // A completed form that has Error set does not finish here; it falls through and keeps the
        // navigation buttons active.
        if(wizard.FormCompleted && !event.Event.Error){
            //form completed without error and without a hard stop
            activity.getSessionState().getPatientEventBus().postSticky(event);
            handlePresenterComplete(PresenterFinishState.FINISH, true);
            return;
        }

        enableMainBtn(true, null, v-> webView.loadUrl("javascript:postMessage('goNextPage','*');"));

        // Pages are numbered from 1: on page 2 or later the secondary button goes back one page,
        // and on page 1 it asks before leaving the form.
        if(wizard.CurrentPage > 1){
            enableSecondaryBtn(true, true, null,
                    (v) -> webView.loadUrl("javascript:postMessage('goPreviousPage','*');"));
        }else if(showSecondaryButtonOnFirstPage()){
            enableSecondaryBtn(true, true, null,
                    (v) -> showConfirmExit(activity, webView, fromMainForm, errorMsg));
        }else{enableSecondaryBtn(false, true, null,null);}

        // For example, with NumberOfPages 1 and CurrentPage 1 this calls onLastPage(true), marking
        // a single-page form.
        if (wizard.CurrentPage == wizard.NumberOfPages) {
            onLastPage(wizard.CurrentPage == 1);
        }

    }



    /**
     * Overriding this to return false hides the secondary button on the first page.
     */
    default boolean showSecondaryButtonOnFirstPage(){return true;}

    /**
     * No-op hook that implementers may override to adjust the UI on the final page.
     */
    default void onLastPage(boolean singlePageForm){
    }

    /**
     * Alert prompt if user tries to navigate away from the webview
     * @param activity: Activity hosting the alert prompt
     * @param webView: Webview holding form data
     * @param fromMainForm: Going back beyond the first page
     * @param msgWarning: title of alert prompt
     */
    default void showConfirmExit(BaseActivity activity, final WebView webView,
                                 final boolean fromMainForm, @StringRes int msgWarning){
        AlertDialog.Builder builder = new FMHAlertDialog.Builder(activity);
        // The dialog cannot be cancelled, so the user must choose either to leave or to stay.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yesgoback,
                (dialog, which) -> leavePageBackwards(webView, fromMainForm));
        builder.setNegativeButton(R.string.no_cancel,
                (dialog, which) -> dialog.dismiss());
        FMHAlertDialog.cast(builder.setTitle(msgWarning)
                .setMessage(R.string.msg_discard_evisit_form))
                .showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Implementers map these calls onto their own buttons; routeToMain passes null text and may
     * pass a null listener.
     */
    void enableMainBtn(boolean isVisible, @StringRes Integer resText,
                       View.OnClickListener clickListener);
    void enableSecondaryBtn(boolean isEnabled, boolean isVisible,
                            @StringRes Integer resText, View.OnClickListener clickListener);
}
