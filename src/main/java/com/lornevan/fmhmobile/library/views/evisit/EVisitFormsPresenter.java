/*
 * Shows a web-based, multi-page eVisit form in a WebView and relays its messages to the master
 * presenter. establishView either reuses the static htmlView or builds a new view and requests the
 * form HTML, using ids taken from sticky request events. onEvent loads that HTML behind a script
 * that forwards page messages to jsCall through the "Android" JavaScript interface. jsCall parses
 * each FormEvent, updates page count, title and step direction on the master, and passes the event
 * to routeToMain. Across recreation, state survives in three places: the static view, a sticky
 * JsonFormEventWrapper holding the last JSON, and the Icepick fields. A 20-second timer shows a
 * failure dialog.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormAuthRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormHtmlRequest;
import com.lornevan.fmhmobile.library.views.forms.FormHandlerFacade;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitFormsPresenter extends DynamicViewActivity.DynamicPresenter<EVisitFormsView> implements FormHandlerFacade
{
    /**
     * Name under which this presenter is exposed to page JavaScript; it must match the
     * Android.jsCall call in the script injected in onEvent.
     */
    public static final String JS_INT_NAME = "Android";

    /**
     * Static, so the loaded WebView outlives a presenter instance; postLeavePageBackwards clears
     * it.
     */
    public static EVisitFormsView htmlView = null;

    /**
     * Last raw message from the page, replayed with loading=true after the view is re-established.
     */
    String lastJson;

    /**
     * Becomes true on the first page message; back handling reads it.
     */
    @State
    boolean pageLoaded = false;

    /**
     * Last page index reported by the form; 0 means none yet, which is when the total page count
     * is sent to the master.
     */
    @State
    int currentFormPg = 0;

    EVisitPresenter master;

    EVisitConfigRequest.EVisitConfig evisitConfig;

    //<editor-fold desc="OVERRIDES">

    @JavascriptInterface
    public void jsCall(String json) //called as javascript callback
    {
        // JavaScript interface methods run off the UI thread, which is why jsCall posts its UI
        // work to the view.
        jsCall(json, false);
    }
    //</editor-fold>

    @Override
    public EVisitFormsView establishView(Bundle savedInstanceState)
    {
        // The JSON string is not in the Bundle; it comes back through the sticky wrapper that
        // saveToBundle posted.
        if (savedInstanceState != null)
        {
            final JsonFormEventWrapper jfe = getSessionState().getPatientEventBus().getStickyEvent(
                    JsonFormEventWrapper.class);
            if (jfe != null)
            {
                lastJson = jfe.jsonFormEvent;
            }
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        else
        {
            lastJson = null;
        }

        final EVisitFormsView retView;
        // Without a retained view, the form HTML is requested. The org id is the first element of
        // the sticky EVisitFormsRequest parameter, and the form id comes from the sticky
        // GetFormAuthRequest; both must already have been posted.
        if (htmlView == null)
        {
            retView = new EVisitFormsView(activity);
            final EventBus eb = getSessionState().getPatientEventBus();
            final EVisitFormsRequest formRequest = eb.getStickyEvent(EVisitFormsRequest.class);
            final Id orgId = formRequest.getParameter().getParameterObject().first;
            final String formId =
                    eb.getStickyEvent(GetFormAuthRequest.class).getParameter()
                            .getParameterObject();
            SessionState.requestProcessor.acceptRequest(new GetFormHtmlRequest(eb, orgId.toString(), formId));

            pageLoaded = false;
        }
        else
        {
            // A retained view already holds the loaded page, so the progress bar shown by the
            // constructor is hidden immediately.
            activity.showProgressBar(false);
            retView = htmlView;
        }
        return retView;
    }


    public void jsCall(String jsonDataString, boolean loading)
    {
        // Messages without a "{" cannot be a FormEvent object and are ignored.
        if (!jsonDataString.contains("{"))
        {
            return; //skip
        }

        this.lastJson = jsonDataString;
        FormEvent jdata = BaseApplication.INTERNAL_GSON.fromJson(jsonDataString, FormEvent.class);
        FormEvent.Event event = jdata.Event;
        FormEvent.Wizard wizard = event.Wizard;
        // A replayed event is passed on with no submission data and FormCompleted set to false.
        if (loading)
        {
            event.SubmissionData = null;
            wizard.FormCompleted = false;
        }
        // Posted to the view because this may run on the JavaScript bridge thread.
        baseView.post(() -> {
            activity.showProgressBar(false);
            pageLoaded = true;
            if (currentFormPg == 0)
            {
                master.setFormCount(wizard.NumberOfPages);
            }

            // Example: at page 2, a report of page 3 sets the new title and calls
            // setStepsOf(true), while a report of page 1 calls setStepsOf(false); a report of page
            // 2 changes nothing.
            if (currentFormPg != wizard.CurrentPage)
            {
                baseView.tvFormTitle.setText(wizard.CurrentPageTitle);
                master.setStepsOf(currentFormPg <= wizard.CurrentPage);
            }
            currentFormPg = wizard.CurrentPage;

            routeToMain(jdata, activity, baseView.webView, pageLoaded, R.string.warn_discard_evisit);
        });

    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void viewEstablished(EVisitFormsView view)
    {
        super.viewEstablished(view);
        // Registers for the sticky GetFormHtmlRequest result delivered to onEvent.
        SessionState.register(this);

        if (htmlView != null)
        {
            // On reuse, the main button posts a goNextPage message into the page instead of using
            // the empty listener set in the constructor.
            baseView.rebind();
            master.enableMainBtn(true, null,
                                 (eventbuilder) -> baseView.webView.loadUrl(
                                         "javascript:postMessage('goNextPage','*');"));
        }

        // Keeps this view for reuse by the next presenter instance.
        htmlView = view;

        if (lastJson != null)
        {
            jsCall(lastJson, true);
        }
    }

    @Override
    public void enableMainBtn(boolean enabled, @StringRes Integer textId, View.OnClickListener listener)
    {
        master.enableMainBtn(enabled, textId, listener);
    }

    @Override
    public void enableSecondaryBtn(boolean enabled, boolean closeActivity, @StringRes Integer textId,
                                   View.OnClickListener listener)
    {
        master.enableSecondaryBtn(enabled, closeActivity, textId, listener);
    }

    @Override
    public void finish()
    {
    }

    @Override
    public void handlePresenterComplete(int direction, boolean backToMain)
    {
        master.handlePresenterComplete(direction, backToMain);
        AnalyticsHandler.instance().trackEvent("Evisit", "form", "Success", 0L);
    }

    @Override
    public void onBackPressed()
    {
        // Before the form has reported anything, back leaves the page through the facade; after
        // that, it goes through the master's secondary button.
        if (!pageLoaded)
        {
            leavePageBackwards(baseView.webView, pageLoaded);
        }
        else
        {
            master.simulateSecondaryBtnClick();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GetFormHtmlRequest request)
    {
        if (request.isSuccessful())
        {
            // Removes the sticky result so the HTML is loaded only once for this request.
            getSessionState().getPatientEventBus().removeStickyEvent(GetFormHtmlRequest.class);
            WebView mWebView = baseView.webView;

            mWebView.addJavascriptInterface(this, JS_INT_NAME);
            mWebView.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onPageFinished(final WebView view, final String url)
                {
                    // Returns if the view has been released by the time loading finishes.
                    if ((EVisitFormsPresenter.this.baseView == null) || (baseView.webView == null))
                    {
                        return;
                    }

                    super.onPageFinished(view, url);

                    //initialLoad has not completed in allotted time
                    if (!pageLoaded)
                    {
                        // Schedules run(), the failure dialog, 20 seconds after the page finishes
                        // if no form message has arrived yet.
                        baseView.webView.postDelayed(EVisitFormsPresenter.this, 20000L);
                    }
                }
            });

            // The prepended script forwards the data of every window message event, as JSON, to
            // jsCall.
            String fakehtml = "<script>addEventListener('message', function(e){Android.jsCall(JSON.stringify(e.data));}); </script> ";
            fakehtml += request.getCache();

            String mime = "text/html";
            String encoding = "UTF-8";
            String data = fakehtml;
            // Loads the HTML as if served from FORMVIEWER_URL, so the page's relative resources
            // and origin resolve against that address.
            mWebView.loadDataWithBaseURL(SessionState.FORMVIEWER_URL, data, mime, encoding, "");
        }
        else
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.forms, (r) -> {
                if (r)
                {
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
                else
                {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        // Events posted while paused stay sticky and are delivered when onResume registers again.
        SessionState.unregister(this);
    }

    @Override
    public void onResume()
    {
        SessionState.register(this);
    }

    @Override
    public void postLeavePageBackwards()
    {
        // Leaving backwards drops the retained view and page counter, so the next entry builds a
        // new view and resends the page count.
        htmlView = null;
        currentFormPg = 0;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void run()
    {
        // Acknowledging the timeout warning leaves the form page backwards.
        FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), R.string.warning,
                                              R.string.failed_toload_viewer,
                                              (di, which) -> leavePageBackwards(baseView.webView, pageLoaded));
    }

    @Override
    public void saveToBundle(Bundle outstate)
    {
        // With a retained view, the last JSON goes into a sticky event and the Icepick fields go
        // into the Bundle; otherwise both are cleared so a restore starts fresh.
        if (htmlView != null)
        {
            getSessionState().getPatientEventBus().postSticky(new JsonFormEventWrapper(lastJson));
            Icepick.saveInstanceState(this, outstate);
        }
        else
        {
            getSessionState().getPatientEventBus().removeStickyEvent(JsonFormEventWrapper.class);
            outstate.clear();
        }
    }

    public static class ErrorJsonAdapter implements JsonDeserializer<Boolean>
    {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            // Any non-null JSON value yields true, including false or an object, while JSON null
            // yields false; a missing key leaves the field false.
            return !json.isJsonNull();
        }
    }


    /**
     * Gson maps the page's JSON keys directly onto these field names, so their capitalization must
     * match the page's messages.
     */
    public static class FormEvent
    {
        public String MessageName;
        public Event Event;

        public class Event
        {
            @JsonAdapter(ErrorJsonAdapter.class)
            public boolean Error;

            public String FormId;
            public boolean HardStop;
            public Wizard Wizard;
            public SubmissionData SubmissionData;
        }

        public class SubmissionData
        {
            public int _fvid;
            public HashMap data;
        }

        public class Wizard
        {
            public String CurrentPageTitle;
            public boolean FormCompleted = false;
            public int CurrentPage;
            public int NumberOfPages;
        }
    }

    /**
     * Wraps the last JSON in its own type, so it can be kept as a sticky event separate from other
     * strings.
     */
    public static class JsonFormEventWrapper
    {
        public String jsonFormEvent;

        public JsonFormEventWrapper(String jsonFormEvent)
        {
            this.jsonFormEvent = jsonFormEvent;
        }
    }

    public EVisitFormsPresenter(BaseActivity activity, EVisitPresenter master, EVisitConfigRequest.EVisitConfig evisitConfig)
    {
        super(activity);
        this.master = master;
        this.evisitConfig = evisitConfig;


        // The main button starts enabled with an empty listener.
        this.master.enableMainBtn(true, null, (eventbuilder) -> {

        });
        this.master.setHeaderDescription(activity.getString(R.string.lbl_evist_describe_reason));

        // Progress stays visible until a reused view is set up or the first page message arrives.
        activity.showProgressBar(true);
    }
}
