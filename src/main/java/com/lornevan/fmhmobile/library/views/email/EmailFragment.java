/*
 * Shows one email in a fragment. create stores the Email as JSON in the arguments, onCreateView
 * parses it back, and refreshViews fills in the sender, date, body and first recipient. The sender
 * falls back from name to organization name to the app-name string. The recipient is looked up as
 * a provider UUID through SessionState.
 */
package com.lornevan.fmhmobile.library.views.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.StringValue;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Sender;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.UUID;

public class EmailFragment extends MainFragment {

    private static Dao<Message, Id> messageDao;

    private Email mEmail;
    private View mRootView;

    public EmailFragment() {
        // Gives mEmail a value until onCreateView replaces it with the email parsed from the
        // arguments.
        mEmail = new Email();
    }

    public static EmailFragment create(Email mail) {
        Bundle arg = new Bundle(1);
        // The "GSON" key must match the one read back in onCreateView.
        arg.putString("GSON", BaseApplication.INTERNAL_GSON.toJson(mail));
        EmailFragment fragment = new EmailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is made and refreshViews is not called.
        if (null == container) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.fragment_email, container, false);
        // Needs the arguments set by create; a fragment built with the plain constructor has none
        // to read.
        mEmail = BaseApplication.INTERNAL_GSON.fromJson(getArguments().getString("GSON"), Email.class);
        refreshViews();
        return mRootView;
    }

    @Override
    public void refreshViews() {
        TextView from = (TextView) mRootView.findViewById(R.id.email_from);
        TextView date = (TextView) mRootView.findViewById(R.id.email_date);
        TextView content = (TextView) mRootView.findViewById(R.id.email_content);
        TextView to = (TextView) mRootView.findViewById(R.id.email_to);

        try {
            Sender senderEntity = mEmail.getCurrentMessage().getSenderEntity();
            if (senderEntity != null) {
                // Name wins when non-empty, then organization name, so a sender with only an
                // organization shows that organization.
                if (senderEntity.getName() != null && !senderEntity.getName().toString().isEmpty()) {
                    from.setText(senderEntity.getName().toString());
                } else if (senderEntity.getOrganizationName() != null && !senderEntity.getOrganizationName().isEmpty()) {
                    from.setText(senderEntity.getOrganizationName());
                } else {
                    from.setText(getActivity().getString(R.string.fmh_name));
                }
            } else {
                from.setText(getActivity().getString(R.string.fmh_name));
            }
            date.setText(dateToStringWithFormat(mEmail.getCurrentMessage().getCreationDate()));
            content.setText(mEmail.getCurrentMessage().getBody());
        } catch (NullPointerException npe) {
            from.setText(getActivity().getString(R.string.fmh_name));  // Generic message
            Crashlytics.logException(npe);
            Message msg = mEmail.getCurrentMessage();
            BaseApplication.getAnalyticsTracker().trackEvent("NPE",
                    EmailFragment.class.getSimpleName(),
                    msg == null ? "msg null" : msg.toString(), 0);
            throw new RuntimeException(npe);
        }
        StringValue.StringValueList recipients = mEmail.getRecipients();
        // Only the first recipient is shown, and an empty list leaves the "to" field untouched.
        if (!recipients.isEmpty()) {
            try {
                // UUID.fromString throws IllegalArgumentException for a non-UUID value, which the
                // catch below handles by showing the raw text.
                Id providerId = new Id(UUID.fromString(recipients.get(0).getValue()));
                Provider provider = SessionState.getInstance().getProvider(providerId);
                if (provider != null) {
                    to.setText(provider.getPrintablePersonName());
                } else {
                    to.setText(getActivity().getString(R.string.fmh_name));  // Generic message
                }
            } catch (SQLException e) {
                // A database error leaves the "to" field unchanged and passes the error to the
                // shared handler.
                SQLExceptionHandler.handleSQLException(e, getActivity());
            } catch (IllegalArgumentException e) {
                // Recipient is not a UUID; show the raw value.
                to.setText(recipients.get(0).getValue());
            }
        }
    }

    @Override
    public String getFragmentSubject() {
        return null;
    }
}
