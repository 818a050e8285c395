package com.lornevan.fmhmobile.library.views.roi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

/**
 * Confirmation shown before a release of information is declined; a confirmed decline is reported
 * on the patient event bus.
 */
public class DeclineRoiDialog extends DialogFragment
{
    private static final String BUNDLE_ORG_NAME = "bundle_org_name";
    public static class DeclinedRoiEvent{}

    /**
     * Stays empty if the dialog is rebuilt without a saved state and without going through
     * createShow.
     */
    private String orgName = "";
    private AppCompatActivity context;

    /**
     * The org name is set on the fragment field, not in arguments, so it only survives recreation
     * through onSaveInstanceState.
     */
    public static void createShow(AppCompatActivity context, String orgName)
    {
        DeclineRoiDialog dialog = new DeclineRoiDialog();
        dialog.orgName = orgName;
        dialog.show(context.getSupportFragmentManager(), "DeclineRoiDialog");
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast fails if the host is not an AppCompatActivity.
        this.context = (AppCompatActivity) context;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // After recreation the field is back to its default, so the name has to come from the
        // saved state.
        if(savedInstanceState != null)
            orgName = savedInstanceState.getString(BUNDLE_ORG_NAME);

        View parentView = context.getLayoutInflater().inflate(R.layout.dialog_decline_rfa, null);
        TextView declineBody = parentView.findViewById(R.id.tv_decline_body);
        // The org name is put into a string resource and rendered as HTML.
        declineBody.setText(Html.fromHtml(context.getString(R.string.decline_rfa_body, orgName)));

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(parentView)
                .setCancelable(false)
                .create();

        final Button cancelButton = parentView.findViewById(R.id.btn_cancel);
        final Button rejectRFA = parentView.findViewById(R.id.btn_decline_rfa);

        cancelButton.setOnClickListener(v -> alertDialog.dismiss());

        // The holder is injected once per dialog build, and the decline listener reads its session
        // state when clicked.
        TemporarySessionStateHolder sessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(sessionStateHolder);
        rejectRFA.setOnClickListener(v -> {
            alertDialog.dismiss();
            sessionStateHolder.sessionState.getPatientEventBus().post(new DeclinedRoiEvent());
        });

        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString(BUNDLE_ORG_NAME, orgName);

        super.onSaveInstanceState(outState);
    }
}
