/*
 * Builds a support screen as an expandable list. Each organization in the session's patient data
 * becomes a group of tappable contact rows: phone, email and web. One more group shows the app
 * version. refreshViews loads the organizations, builds every row view up front and stores the
 * rows in a title-keyed map. It then hands that map to SupportAdapter, which returns the stored
 * views as the children. Tapping a row opens the dialer, composes an email that carries the
 * package name and version, or opens a URL.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.base.fragments.ExpandableFragmentItemList;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.SupportContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.EmailFunctions;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalFetchRequest;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SupportFragmentList extends ExpandableFragmentItemList<Object>{
	
	@BindView(R.id.header)
	TextView tvHeader;
    /**
     * Maps each group title to the row views shown under it. The map is recreated as a TreeMap on
     * every refresh, so its keys stay sorted. If two organizations share a name, only the last
     * one's rows remain.
     */
    private Map<String, List<View>> mGroupToView;

	@Override
	public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateViewWithTitle(inflater, container, savedInstanceState);
        refreshViews();
        // tvHeader stays null until this bind assigns it, so the setVisibility call below must
        // come after it.
        ButterKnife.bind(this, mRootView);
		tvHeader.setVisibility(View.VISIBLE);
		return mRootView;
	}
	
	@Override
	protected String getActivityTitle() {
		return getActivity().getResources().getString(R.string.support);
	}
	
	@Override
	protected void showPopupDialog(BaseItem item) {
	}
	
	@Override
	public void refreshViews() {
		SessionState.getEventBus().register(this);
		SessionState.requestProcessor.acceptRequest( 
				HealthJournalFetchRequest.class, SessionState.getEventBus());
		
		List<Organization> organizations;
		try {
			organizations = SessionState.getInstance().getPatientData()
					.getOrganizations();
		} catch (SQLException e) {
			// After a database error the method returns before any adapter is set, so the list is
			// left as it was.
			SQLExceptionHandler.handleSQLException(e, getActivity());
			return;
		}
		
		mGroupToView = new TreeMap<String, List<View>>();
        FragmentActivity activity = getActivity();
		// Every organization is added to mData, even one with no contact rows. Only a non-empty
		// row list becomes a group.
		for (Organization o : organizations) {
			mData.add(o);
			List<View> views = buildOrgView(activity, o);
            if (views == null || views.isEmpty()) continue;
			mGroupToView.put(o.getName(), views);
		}

        try {
            PackageManager manager = activity.getPackageManager();
            final PackageInfo packInfo = manager.getPackageInfo(activity.getPackageName(), 0);

            // This group is keyed by the versionCode string resource and holds one row with no
            // click action. For example, versionName 2.1 and versionCode 45 give the row text
            // 2.1-45.
            mGroupToView.put(activity.getResources().getString(R.string.versionCode), new ArrayList<View>(){{
                add(createChildView(packInfo.versionName + "-" + Integer.toString(packInfo.versionCode), null));
            }});
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the list is shown
            // without the version group.
            e.printStackTrace();
        }
		
		final SupportAdapter supportAdapter = new SupportAdapter(activity,
				mGroupToView);
		mExpandableListView.setAdapter(supportAdapter);
		expandAll();
	}

    private String getAppSupportHeader() {
        return getActivity().getResources().getString(R.string.app_support_title);
    }
	
	/**
	 * Builds up to three rows for one organization, in the order phone, email, URL. A null field
	 * is left out, and so is an empty URL. Expects getSupportContactInformation to be non-null.
	 */
	private List<View> buildOrgView(FragmentActivity activity,
			Organization o) {
		final List<View> views = new ArrayList<View>(3);
		activity.getResources();
		final SupportContactInformation contactInfo = o
				.getSupportContactInformation();
		if (contactInfo.getTelephoneNumber() != null) {
			final String phone = contactInfo.getTelephoneNumber()
					.toString();
			views.add(createChildView(phone,
            createPhoneListener(phone)));
		}
		if (contactInfo.getEmailAddress() != null) {
			final String email = contactInfo.getEmailAddress();
			views.add(createChildView(email,
            createEmailListener(email)));
		}
		String mSupportUrl = contactInfo.getSupportUrl();
		if (!TextUtils.isEmpty(mSupportUrl)) {
			if(!mSupportUrl.contains("//")) 
				mSupportUrl = "http://" + mSupportUrl;
			views.add(createChildView(mSupportUrl,
            createUriListener(Uri.parse(mSupportUrl))));
		}
		
		return views;
	}

    private View.OnClickListener createUriListener(final Uri mSupportUri) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUri(mSupportUri);
            }
        };
    }

    private View.OnClickListener createPhoneListener(final String phone) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phone);
            }
        };
    }

    private View.OnClickListener createEmailListener(final String email) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String packageName = getActivity().getPackageName();
                    PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
                    // The body is the package name, a newline, then versionName-versionCode, so
                    // for example its second line reads 2.1-45.
                    String body = packageName + "\n" + packageInfo.versionName + "-" +  Integer.toString(packageInfo.versionCode);
                    final String feedbackEmail = email;
                    EmailFunctions.sendExternalEmail(getActivity(), feedbackEmail, body);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
	
	private void loadUri(Uri uri){
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    
	private void callPhone(final String number){
		try {
			 final Intent callIntent = new Intent(Intent.ACTION_DIAL);
			 // ACTION_DIAL fills in the dialer without placing the call. The pattern removes
			 // lowercase letters, parentheses, whitespace and plus signs, so +1 (555) 0100 becomes
			 // 15550100.
			 callIntent.setData(Uri.parse("tel: " + number.replaceAll("[a-z-()\\s+]", "")));			 //note the space after tel:
			 startActivity(callIntent);
	     } catch (ActivityNotFoundException activityException) {
	          Snackbar
					.make(getActivity().getWindow().getDecorView(),
							R.string.error_call_number,
							Snackbar.LENGTH_SHORT).show();
	     }
	}
	
	@Override
	public String getFragmentSubject() {
		return "Support";
	}
	
	/**
	 * Inflates a detached row, puts text into textView2 and attaches listener. The listener is
	 * null for a row with no click action, and the caller places the returned view.
	 */
	protected View createChildView(final String text, View.OnClickListener listener) {
        final View child = getActivity().getLayoutInflater().inflate(R.layout.tablerow_two_texts_vertical, null);

		final TextView contactWay = (TextView)child.findViewById(R.id.textView2);
		contactWay.setText(text);
		child.setOnClickListener(listener);
		return child;
	}
	
	/**
	 * The prebuilt row views are themselves the child data, so getChildView returns the stored
	 * view and never reuses convertView.
	 */
	private static class SupportAdapter extends FMHExpandableListViewAdapter<String, View> {

		public SupportAdapter(Context context,
				Map<String, List<View>> groupToItem) {
			super(context, groupToItem, -1, null);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return (View) this.getChild(groupPosition, childPosition);
		}
	}
}
