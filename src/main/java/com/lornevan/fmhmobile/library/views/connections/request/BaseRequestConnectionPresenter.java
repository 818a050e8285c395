/*
 * Base for the wizard's child pages that can send the health-record connection request. It keeps
 * the master presenter and org data, and its default MenuCallback answers hide back and close and
 * handle neither. Submission either passes a verification result with currentOrg's id, or goes
 * unverified with the Id from the activity's intent; both show progress and queue the request. The
 * sticky completion event arrives in onEvent, which hides progress, sets the activity result and
 * shows a dialog whose OK tells the master to QUIT.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.views.connections.annotations.VerificationResult;
import com.lornevan.fmhmobile.library.views.connections.requests.SendHealthRecordRequestRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRequestConnectionPresenter<T> extends DynamicViewActivity.DynamicPresenter<T>
        implements AddConnectionPresenter.MenuCallback
{
    protected AddConnectionPresenter masterPresenter;
    protected AddConnectionPresenter.OrgConnectionData currentOrg;


    public BaseRequestConnectionPresenter(BaseActivity activity, AddConnectionPresenter masterPresenter, AddConnectionPresenter.OrgConnectionData currentOrg)
    {
        super(activity);
        this.masterPresenter = masterPresenter;
        this.currentOrg = currentOrg;
    }

    @Override
    public boolean displayMenuBack()
    {
        return false;
    }

    @Override
    public boolean onBack()
    {
        return false;
    }

    @Override
    public boolean onClose()
    {
        return false;
    }

    @Override
    public boolean displayMenuClose()
    {
        return false;
    }

    /**
     * verificationResponse is one of the VerificationResult constants or null; currentOrg must be
     * non-null because its id is read.
     */
    protected void requestConnectionWithVerification(@VerificationResult @Nullable String verificationResponse)
    {
        activity.showProgressBar(true);

        // making the call to request the health record
        getSessionState();
        SessionState.requestProcessor.acceptRequest( SendHealthRecordRequestRequest.create( getSessionState().getPatientEventBus(), currentOrg.id, verificationResponse, null, false ));

    }

    protected void requestConnectionWithoutVerification()
    {
        activity.showProgressBar(true);

        // making the call to request the health record
        getSessionState();
        // Takes the organization Id from the intent extra rather than from currentOrg.
        SessionState.requestProcessor.acceptRequest( SendHealthRecordRequestRequest.createUnverified( getSessionState().getPatientEventBus(), (Id) activity.getIntent().getSerializableExtra(AddConnectionPresenter.ARG_ORGID), null , false) );

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SendHealthRecordRequestRequest request)
    {
        showCompletionDialog(request);
    }

    public void showCompletionDialog(ParameterizedGetWebRequest request)
    {
        activity.showProgressBar(false);
        String message = null;
        // Zero is RESULT_CANCELED, so a failed request reports a cancellation to the caller.
        int result = 0;
        int title = R.string.conn_req_success_title;

        if(request.isSuccessful())
        {
            // A null currentOrg yields an empty organization name in the message.
            message = activity.getString(R.string.connection_request_sent, currentOrg == null ? "" : currentOrg.name);
            result = BaseActivity.RESULT_OK;
        }
        else
        {
            message = activity.getString(R.string.conn_req_failure_message);
            title = R.string.conn_req_failure_title;
        }

        // The result is set before the dialog, so it already holds however the activity later
        // closes.
        activity.setResult(result);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (DialogInterface dialog, int id) ->
                {
                    if(masterPresenter != null)
                    {
                        // The sticky request is removed before quitting so it is not delivered
                        // again to a later subscriber.
                        getSessionState().getPatientEventBus().removeStickyEvent(request);
                        masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
                    }
                })
                .create()
                .show();
    }
}
