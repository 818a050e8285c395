/*
 * Presents four export choices for the current patient's health record and opens the matching
 * screen for the one tapped. onFMHCreate inflates the layout, binds the views, sets up the toolbar
 * with the patient's printable name as subtitle, and puts an icon above each choice. onClick picks
 * the target activity from the tapped view's id and starts it for a result under RC_EXPORT_ACTION.
 * onActivityResult passes a RESULT_EXPORT_SUCCESS result and its data back to this screen's caller
 * and then closes, so one successful export ends both screens. A boolean flag is carried across
 * instance-state save and restore.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.healthrecord.EmailHealthRecordActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.FaxHealthRecordActivity;
import com.joanzapata.iconify.IconDrawable;

public class ExportTypeChooserActivity extends BaseActivity {

    private static final String BUNDLE_PERMISSION = "bundle_download_permission";

    public static final String INTENT_SUCCESS_STRING = "intent_success_string";
    @BindView(R.id.choice_email_documents) TextView tvEmailDocs;
    @BindView(R.id.choice_download_documents) TextView tvDownloadDocs;
    @BindView(R.id.choice_email_record) TextView tvEmailRecord;
    @BindView(R.id.choice_fax_record) TextView tvFaxRecord;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private boolean permissionRationale;


    @Override
    public String getActivityNameForAnalytics() {
        return getClass().getSimpleName();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the screens started in onClick are handled here; any other result
        // code, such as a cancel, leaves this chooser open so another option can be picked.
        if (requestCode == RequestCodes.RC_EXPORT_ACTION) {
            if (resultCode == ResultCodes.RESULT_EXPORT_SUCCESS) {
                setResult(ResultCodes.RESULT_EXPORT_SUCCESS, data);
                finish();
            }
        }
        // super runs for every result, including the one that has just called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.choice_email_documents, R.id.choice_fax_record, R.id.choice_download_documents, R.id.choice_email_record})
    public void onClick(View view) {

        // Stays null if the click comes from a view id the switch does not list, and then nothing
        // is started.
        Intent intent = null;

        switch (view.getId()) {
            // Both document choices open the same activity and differ only in the export-type
            // string extra.
            case R.id.choice_download_documents:
                intent = new Intent(this, ExportDocumentActivity.class);
                intent.putExtra("arg_export_type", "export_type_download");
                break;
            case R.id.choice_email_documents:
                intent = new Intent(this, ExportDocumentActivity.class);
                intent.putExtra("arg_export_type", "export_type_email");
                break;
            case R.id.choice_email_record:
                intent = new Intent(this, EmailHealthRecordActivity.class);
                break;
            case R.id.choice_fax_record:
                intent = new Intent(this, FaxHealthRecordActivity.class);
                break;
        }

        if (intent != null) {
            startActivityForResult(intent, RequestCodes.RC_EXPORT_ACTION);
        }

    }

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_export_chooser);
        // Binding must come after setContentView, because it looks the annotated views up in the
        // inflated layout; the toolbar and icon calls below rely on the bound fields.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.hrExport);
        // Assumes the session holds a patient; the subtitle is that patient's printable name.
        getSupportActionBar().setSubtitle(SessionState.getPatient().getPrintablePersonName());

        IconDrawable emailIcon = new IconDrawable(this, "fa-envelope").colorRes(R.color.allscriptsGreen).sizeDp(24);
        IconDrawable faxIcon = new IconDrawable(this, "fa-fax").colorRes(R.color.allscriptsGreen).sizeDp(24);
        IconDrawable downloadIcon = new IconDrawable(this, "fa-download").colorRes(R.color.allscriptsGreen).sizeDp(24);

        // The one email drawable instance is shared by both email choices.
        tvEmailDocs.setCompoundDrawablesWithIntrinsicBounds(null, emailIcon, null, null);
        tvEmailRecord.setCompoundDrawablesWithIntrinsicBounds(null, emailIcon, null, null);
        tvDownloadDocs.setCompoundDrawablesWithIntrinsicBounds(null, downloadIcon, null, null);
        tvFaxRecord.setCompoundDrawablesWithIntrinsicBounds(null, faxIcon, null, null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so the bundle is not null here.
        permissionRationale = savedInstanceState.getBoolean(BUNDLE_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_PERMISSION, permissionRationale);
        super.onSaveInstanceState(outState);
    }
}
