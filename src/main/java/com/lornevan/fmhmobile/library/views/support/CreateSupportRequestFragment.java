/*
 * Supplies the subject field, the layout and the send step for a support ticket, on top of the
 * shared request form in DeskRequestFragment. On submit the base class validates comments and
 * email, then calls getSubject and sendRequest. This class reads the subject through
 * checkUserInput, which flags an empty field. It then sends a support ticket whose
 * CreateDeskRequest result the base class receives from the event bus.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.support.service.CreateDeskRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment that collects the users input to generate a support request ticket for the desk API.
 */
public class CreateSupportRequestFragment extends DeskRequestFragment {
    @BindView(R.id.edit_subject)
    EditText edSubject;

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_supportreq, container, false);
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        setupToolbar(R.string.support_request);
    }

    @Override
    @OnTextChanged(R.id.edit_subject)
    public void onEditChangeComments(CharSequence text) {
        // Each edit that reaches this handler runs the lose-focus check on the subject, so the
        // required-field error clears as soon as the subject holds text.
        onFocus(false);
    }

    public void onFocus(boolean hasFocus) {
        // Skips the check when the subject view is not bound and the field is still null.
        if(edSubject == null) {
            return;
        }

        // This only ever clears an error, so an empty subject keeps any error that checkUserInput
        // set.
        if (!hasFocus && edSubject.getText().length() != 0) {
            edSubject.setError(null);
        }
    }

    @Override
    public void onPause() {
        // Removes any focus listener on the subject before the base pause clears the other
        // listeners and unregisters from the event bus.
        edSubject.setOnFocusChangeListener(null);
        super.onPause();
    }

    @Override
    public String getSubject() {
        // Returns null and flags the field when the subject is empty, which makes btnSubmit hold
        // back the request.
        return checkUserInput(edSubject);
    }

    @Override
    protected void sendRequest(String ticketEmail, String subject, String comments) {
        // The email here is the one the base class validated. The result comes back to
        // DeskRequestFragment.onEventMainThread.
        CreateDeskRequest.createSupportTicket(ticketEmail, subject, comments).send(EventBus.getDefault());
    }

    @Override
    protected void refreshViews() {

    }
}
