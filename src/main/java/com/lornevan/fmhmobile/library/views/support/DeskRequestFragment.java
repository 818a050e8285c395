/*
 * Provides the shared support request form: a comments field, an email field prefilled from the
 * patient's contact details, a progress bar and a submit button. Subclasses supply the subject and
 * the send call. Submit validates comments, subject and email, and only when all three are
 * non-null does it show the progress bar and call sendRequest. The CreateDeskRequest result
 * arrives as a sticky event-bus event. It hides the progress bar and shows either a success dialog
 * that navigates back or an error prompt that can resend the same request.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.util.PatternsCompat;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dagger.ActivityComponent;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment for generating a request to desk API
 */
public abstract class DeskRequestFragment extends AuthFlexibleFragment {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.edit_comments)
    EditText ed_comments;
    @BindView(R.id.edit_email)
    EditText edEmail;

    /**
     * Starts as the patient's stored email. After each email check it holds the accepted address,
     * or null after a failed check. It is saved in instance state and is the address that gets
     * sent.
     */
    @State String emailAddress;

    @Override
    protected void fmhOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.fmhOnViewCreated(view, savedInstanceState);
        // initialize the email from the patient's contact information
        if (sessionState != null) {
            // The chained calls expect the session to hold patient data with contact information.
            // A null or empty email leaves the field blank.
            emailAddress = sessionState.getPatientData().getPatient().getContactInformation().getEmailAddress();
            // prepopulate email if it wasn't null
            if (!Strings.isNullOrEmpty(emailAddress)) {
                edEmail.setText(emailAddress);
            }
        }
    }

    /**
     * Each comments edit runs the lose-focus check, which clears the required error once the field
     * holds text.
     */
    @OnTextChanged(R.id.edit_comments)
    public void onEditChangeComments(CharSequence text) {
        onFocus(ed_comments, false);
    }

    @Override
    public String getFragmentSubject() {
        // The simple class name, such as CreateSupportRequestFragment, serves as the subject
        // identifier.
        return getClass().getSimpleName();
    }

    /**
     * Subclasses need to implement the following:
     */
    protected abstract void sendRequest(String email, String subject, String comments);
    /**
     * Must return null after flagging its input when that input is invalid, because btnSubmit
     * treats null as a failed check.
     */
    protected abstract String getSubject();

    /**
     * Subclasses can override this and getMsgForSuccessDlg to change the success dialog's title
     * and message.
     */
    protected int getTitleForSuccessDlg() {
        return R.string.title_sent_support;
    }

    protected int getMsgForSuccessDlg() {
        return R.string.msg_sent_support;
    }

    /**
     * Returns the field's text, or null when it is empty. On null it also sets the required error
     * and takes focus; on text it clears the error. A field that holds only spaces counts as
     * filled.
     */
    protected String checkUserInput(EditText editText) {
        String text = editText.getText().toString();
        if (Strings.isNullOrEmpty(text)) {
            editText.setError(getContext().getString(R.string.text_is_required));
            editText.requestFocus();
            return null;
        } else {
            editText.setError(null);
            return text;
        }
    }

    /**
     * On focus loss, validates the given field. Comments only lose their error. Email is checked
     * against the Android email pattern, and the result is stored in emailAddress. On focus gain
     * it scrolls to the field instead. On focus loss, views with other ids are ignored.
     */
    public void onFocus(View previousFocus, boolean hasFocus) {
        if(previousFocus == null) {
            return;
        }

        if (!hasFocus) {
            switch (previousFocus.getId()) {
                case R.id.edit_comments:
                    if (ed_comments.getText().length() != 0) {
                        ed_comments.setError(null);
                    }
                    break;
                case R.id.edit_email:
                    Editable text = edEmail.getText();
                    if (text.length() != 0) {
                        edEmail.setError(null);
                        String emailAddress = text.toString();
                        if (!PatternsCompat.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                            edEmail.requestFocus();
                            this.emailAddress = null;
                            edEmail.setError(getContext().getString(R.string.err_email_failed_regex));
                        } else {
                            this.emailAddress = emailAddress;
                        }
                    } else {
                        // An empty email gets the required error, and emailAddress becomes null.
                        this.emailAddress = checkUserInput(edEmail);
                    }
                    break;
            }
        } else {
            scrollTo(previousFocus);
        }
    }

    protected void scrollTo(View previousFocus) {
        // Scrolls to the vertical position of the field's parent rather than the field itself, so
        // the enclosing row comes into view.
        scrollView.scrollTo(0, (int) ViewCompat.getY((View) previousFocus.getParent()));
    }

    @OnClick(R.id.btn_submit)
    public void btnSubmit() {
        // All three checks run even when an earlier one fails, so every invalid field shows its
        // error after one tap.
        String comments = checkUserInput(ed_comments);
        // getSubject validates its own input and focuses on failure
        String subject = getSubject();
        // call last so it can focus on errors
        onFocus(edEmail, false);
        // The email comes from the field that onFocus just set, not from a fresh read of the view.
        if (comments != null && subject != null && emailAddress != null) {
            progressBar.setVisibility(View.VISIBLE);
            sendRequest(emailAddress, subject, comments);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CreateDeskRequest request) {
        // The sticky event is removed at once so that a later registration does not replay this
        // result.
        EventBus.getDefault().removeStickyEvent(request);
        // If the progress bar field has been cleared, the view is looked up again in the
        // fragment's layout.
        if(progressBar == null) {
            progressBar = getView().findViewById(R.id.progressBar);
        }
        progressBar.setVisibility(View.GONE);
        if (request.isSuccessful()) {
            // On success, confirming the dialog calls onBackPressed on the activity injected into
            // a holder, which leaves this screen.
            FMHAlertDialog.Builder.shortCutSimple(getActivity(), getFragmentManager(), getTitleForSuccessDlg(), getMsgForSuccessDlg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityComponent.ActivityHolder holder = new ActivityComponent.ActivityHolder();
                    BaseApplication.getActivityComponent().inject(holder);
                    holder.activity.onBackPressed();
                }
            });
        } else {
            String defaultMsg = getActivity().getString(R.string.err_sending_support_req);
            // On failure, the handler shows the error with a default message and offers a retry. A
            // retry resets the same request to ready and resends it, so the new result arrives
            // here again.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, defaultMsg, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    if (retry) {
                        request.resetToReady();
                        progressBar.setVisibility(View.VISIBLE);
                        request.send(EventBus.getDefault());
                    }
                }
            });
        }
    }

    @Override
    public void onFMHResume() {
        // Registered before the base resume, so a sticky result posted while the fragment was
        // paused is delivered once it resumes.
        EventBus.getDefault().register(this);
        super.onFMHResume();
    }

    @Override
    public void onPause() {
        edEmail.setOnFocusChangeListener(null);
        ed_comments.setOnFocusChangeListener(null);

        // Between this pause and the next resume no result is delivered; a sticky one waits for
        // re-registration.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
