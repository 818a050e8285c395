/*
 * Shows the user's billing groups in a pull-to-refresh list and sends a tap either to an in-app
 * bill list or, after a warning dialog, to an external payment page opened through a one-time
 * token. View creation starts a bill fetch and an SSO identifier fetch. Sticky event handlers then
 * fill the list from BillingGroupViewPopulator, store the SSO identifier map, and swap in the
 * update layout when the installed version is below the billing minimum. A row tap submits an
 * OneTimeTokenRequest, and its response handler builds the vendor-specific URL, reading the
 * ssoIdentifiers map stored earlier. The swipe spinner is shared state: row taps and retries turn
 * it on, and the token handler, the success path of the populator handler and the cancel button
 * turn it off.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.enums.BillingGroupState;
import com.lornevan.fmhmobile.library.businessobjects.enums.PaymentVendorType;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.custom.AppVersionInfo;
import com.lornevan.fmhmobile.library.dialogs.UpdateAppDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.AppVersionRequest;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.OneTimeTokenRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.BillingTokenRequestParameter;
import com.lornevan.fmhmobile.library.utility.VersionComparator;
import com.lornevan.fmhmobile.library.views.appcenter.HealthToolsUtil;
import com.lornevan.fmhmobile.library.views.appcenter.requests.SSOIdentifierRequest;
import com.lornevan.fmhmobile.library.views.appcenter.requests.ThirdPartySSOAppRequest;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingGroupViewPopulator;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingPopulator;
import com.lornevan.fmhmobile.library.views.util.BaseFragmentWebView;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BillingGroupViewFragment allows the list of Billing Organizations to be displayed and allows the user to select one
 * of the organizations to view further details.
 * The BillingOrgViewHolder presents the amount due from, name of, and number of bills for the group if that
 * information is available. The user is able to select the organization to view the bills for the group.
 * Also implements an app version check: if the installed version is below the minimum Billing version, the update
 * layout is shown. If the market version satisfies the minimum Billing version, the user can update from the store;
 * otherwise billing is shown as unavailable.
 */
public class BillingGroupViewFragment extends BaseBillingFragment {
    /**
     * These four fields are assigned by the generated binding when onFMHCreateView calls
     * ButterKnife.bind, so they are null until that call; the other view fields are looked up by
     * hand there.
     */
    @BindView(R.id.billingLayout)
    View billingLayout;
    @BindView(R.id.updateLayout)
    View updateLayout;
    @BindView(R.id.tv_updateText)
    TextView tvUpdateText;
    @BindView(R.id.btn_updateNow)
    Button btnUpdateNow;

    /**
     * Looked up in onFMHCreateView, where the total and pay-now views are hidden; nothing else in
     * this class shows them again.
     */
    private TextView tvDescription;
    private Button btnPayNow;
    private TextView tvTotalAmount;
    private TextView tvTotalDue;
    /**
     * Gets a new adapter each time a successful BillingGroupViewPopulator is delivered.
     */
    private RecyclerView mListView;

    /**
     * Keyed by organization id string; null until a successful SSOIdentifierRequest arrives, and
     * read only in the GenericSso branch of the token handler.
     */
    private HashMap<String, Id> ssoIdentifiers;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppVersionRequest mAppStartRequest) {
        if (mAppStartRequest.isSuccessful()) {
            AppVersionInfo appVersionInfo = mAppStartRequest.getResponse();
            VersionComparator mVersionComparator = new VersionComparator();

            String installedVersion = null;
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                installedVersion = pInfo.versionName;
                // Removing ".debug" lets a debug build named 4.2.0.debug compare as 4.2.0; if the
                // package lookup fails, installedVersion stays null and is passed to the
                // comparator as is.
                installedVersion = installedVersion.replace(".debug", "");
            } catch (PackageManager.NameNotFoundException e) {
            }
            String requiredVersion = appVersionInfo.getMinimumBillingVersion();
            String mMarketVersion = appVersionInfo.getAndroidMarketVersion();
            // Example: installed 4.1.0, required 4.2.0, market 4.3.0 ranks installed below
            // required and required not above market, so the update text and button show; with
            // market 4.1.5 the store cannot satisfy the minimum, so billing is marked unavailable
            // and the button hidden.
            if (mVersionComparator.compare(installedVersion, requiredVersion) < 0) {
                //show update layout
                billingLayout.setVisibility(View.GONE);
                updateLayout.setVisibility(View.VISIBLE);
                if (mVersionComparator.compare(requiredVersion, mMarketVersion) <= 0) {
                    tvUpdateText.setText(R.string.update_billing);
                } else {
                    tvUpdateText.setText(R.string.billing_unavailable);
                    btnUpdateNow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Populate Views on Body and Header
     *
     * @param populator Populator to handle when the list of organizations is received from either the local cache or
     *                  from the server. The response will either be successful with the list of organizations to show
     *                  or unsuccessful
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingGroupViewPopulator populator) {
        // The base class handles failures; on that path this handler does not touch the spinner.
        if (!populator.isSuccessful()) {
            handlePopulatorFailure(populator);
        } else {
            List<BillingGroupViewPopulator.BillingGroupDetails> result = populator.getCache();

            // A new holder and adapter are built on every delivery, so each result replaces the
            // whole previous list instead of updating it.
            BillingOrgViewHolder mBillingOrgViewHolder = new BillingOrgViewHolder(mListView);
            RecycleViewMappedArrayAdapter<BillingGroupViewPopulator.BillingGroupDetails, ?> mBillingOrgListAdapter = new RecycleViewMappedArrayAdapter<>(R.layout.fragment_billing_org_item, mBillingOrgViewHolder, result);
            mListView.setAdapter(mBillingOrgListAdapter);

            // An empty list keeps the adapter but swaps the header for the "no items" message,
            // filled with the lower-cased patient-due label.
            if (result.size() > 0)
                tvDescription.setText(R.string.billing_group_header);
            else
                tvDescription.setText(String.format(getString(R.string.no_billing_items), getString(R.string.billing_patient_due).toLowerCase()));

            swipeLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OneTimeTokenRequest request) {
        // Cleared before the outcome is checked, so both success and failure stop the spinner; the
        // retry path turns it back on.
        swipeLayout.setRefreshing(false);

        if (request.isSuccessful()) {

            // The cast relies on the request having been made by
            // OneTimeTokenRequest.createForBilling, as in the row tap handler, which carries a
            // BillingTokenRequestParameter.
            BillingTokenRequestParameter billingTokenRequestParameter = (BillingTokenRequestParameter) request.getParameter();
            BillingGroup billingGroup = billingTokenRequestParameter.getBillingGroup();
            String oneTimeToken = request.getResponse();

            String webLogin = null;
            // Scheme and host of the base server; each branch below supplies only a relative path
            // and query, appended to this.
            String webTitle = String.format("%s://%s", BaseApplication.getSchema(), BaseApplication.getHost());

            // A vendor type outside these three cases leaves webLogin null, and then nothing is
            // opened.
            switch (billingGroup.getVendorType()){
                case Sso:
                    if (billingGroup.getPaymentVendor() == PaymentVendorType.PayMyDoctor) {
                        // The token is URI-encoded because it goes into the query string; the
                        // organization id is added as its plain toString.
                        webLogin = "/patientaccess/OutboundSSO/PayMyDoctorSSO?token=" + Uri.encode(oneTimeToken) + "&organizationId=" + billingGroup.getOrganizationId().toString();
                        break;
                    }

                    if(billingGroup.getPaymentVendor() == PaymentVendorType.RevSpring){
                        webLogin = "/patientaccess/OutboundSSO/RevSpringSSO?token=" + Uri.encode(oneTimeToken) + "&organizationId=" + billingGroup.getOrganizationId().toString();
                        break;
                    }

                    // other SSO vendors use the redirect below
                case FmhRedirect:
                    webLogin = "/ExternalApi/BillingMetadata?OrganizationId=" + billingGroup.getOrganizationId().toString() + "&token=" + Uri.encode(oneTimeToken);
                    break;
                case GenericSso:
                    // An organization with no entry in the map still launches, with an empty
                    // ssoIdentifierId parameter.
                    Id ssoInfosId = ssoIdentifiers.get(billingGroup.getOrganizationId().toString());
                    String ssoId = ssoInfosId == null ? "" : Uri.encode(ssoInfosId.toString());
                    webLogin = "/patientaccess/OutboundSSO/GenericSSO?token=" + Uri.encode(oneTimeToken) + "&orgId=" + billingGroup.getOrganizationId().toString() + "&groupId=" + billingGroup.getBillingGroupId().toString() + "&ssoIdentifierId=" + ssoId;
                    break;
            }


            if (webLogin != null) {
                // ACTION_VIEW on an absolute URL hands the page to whatever app handles such
                // links, outside this activity.
                Uri url = Uri.parse(webTitle + webLogin);
                final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        } else {
            // On a retry the same request object is reset and resubmitted, and the spinner is
            // turned on so this handler clears it when the new result arrives.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, getString(R.string.billing_web_pay_error), new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean doRetry) {
                    if (doRetry) {
                        swipeLayout.setRefreshing(true);
                        request.resetToReady();
                        SessionState.requestProcessor.acceptRequest(request);
                    }
                }
            });
        }
    }

    /**
     * Create Instance of the Fragment
     *
     * @param position Position of the Fragment in layout
     *
     * @return a new instance of BillingGroupViewFragment
     */
    public static final BillingGroupViewFragment create(int position) {
        // The position is read back into mPosition in onFMHCreateView and later forwarded to
        // BillingActivity.
        Bundle args = new Bundle();
        args.putInt("position", position);
        BillingGroupViewFragment fragment = new BillingGroupViewFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentSubject() {
        // A fixed string identifying this screen, not the tab title.
        return "BillingGroupViewFragment";
    }

    @OnClick(R.id.btn_updateNow)
    public void onClick(View view) {
        // Only reachable while the update layout is visible and the store holds a version meeting
        // the billing minimum, since the button is hidden otherwise.
        UpdateAppDialog.goToAppStore((AppCompatActivity)getActivity());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SSOIdentifierRequest request) {
        if (request.isSuccessful()) {
            ssoIdentifiers = request.getResponse();
            // Collects the ids of installed health apps, leaving out any that
            // HealthToolsUtil.isMagicId flags, and submits them in a ThirdPartySSOAppRequest; this
            // class has no handler for that request's result.
            List<String> appIds = new ArrayList<>();
            for (HealthcareAppPreference app: HealthToolsUtil.getInstalledApps()){
                if(!HealthToolsUtil.isMagicId(app.getApplicationId())) {
                    appIds.add(app.getApplicationId().toString());
                }
            }
            SessionState.requestProcessor.acceptRequest(ThirdPartySSOAppRequest.create(sessionState.getPatientEventBus(), appIds));
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, String.format(getActivity().getString(R.string.error_generic_fetch_issue), getActivity().getString(R.string.app_ssoidentifiers)), new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    if(retry){
                        // The retry submits a new request by class on the patient event bus, the
                        // same way onFMHCreateView starts it.
                        SessionState.requestProcessor.acceptRequest(SSOIdentifierRequest.class, sessionState.getPatientEventBus());
                    }
                }
            });
        }
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setActionBarTitle(R.string.ad_title_billing);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
        }

        View v = inflater.inflate(R.layout.fragment_billing_view, container, false);
        // Must run before anything touches billingLayout, updateLayout, tvUpdateText or
        // btnUpdateNow, which the version handler writes to.
        ButterKnife.bind(this, v);

        swipeLayout = ((SwipeRefreshLayout) v.findViewById(R.id.swipe_container));
        tvDescription = (TextView) v.findViewById(R.id.tv_description);
        btnPayNow = (Button) v.findViewById(R.id.btn_payNow);
        tvTotalAmount = (TextView) v.findViewById(R.id.tv_totalAmount);
        tvTotalDue = (TextView) v.findViewById(R.id.tv_totalDue);

        mListView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The group list shows amounts per row, so the overall total and pay-now controls stay
        // hidden on this tab.
        tvTotalAmount.setVisibility(View.GONE);
        tvTotalDue.setVisibility(View.GONE);
        btnPayNow.setVisibility(View.GONE);

        // Pull-to-refresh calls refreshViews from the base class.
        swipeLayout.setOnRefreshListener(this::refreshViews);

        // A fresh creation removes any sticky BillingFetchRequest so an earlier result is not
        // replayed, then calls fetchBills(true); a recreation from saved state calls
        // fetchBills(false) and keeps the sticky result.
        if (savedInstanceState == null) {
            SessionState.getEventBus().removeStickyEvent(BillingFetchRequest.class);
            fetchBills(true);
        } else {
            fetchBills(false);
        }

        // Submitted on every view creation; the result fills ssoIdentifiers, which GenericSso
        // payment links need.
        SessionState.requestProcessor.acceptRequest(SSOIdentifierRequest.class, sessionState.getPatientEventBus());

        return v;
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // Guarded because greenrobot EventBus throws when an already registered subscriber
        // registers again.
        if (!BaseApplication.getApplicationEventBus().isRegistered(this)) {
            BaseApplication.getApplicationEventBus().register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops application-bus events from reaching this
        // fragment while it is paused; onFMHResume registers it again.
        if (BaseApplication.getApplicationEventBus().isRegistered(this)) {
            BaseApplication.getApplicationEventBus().unregister(this);
        }

        super.onPause();
    }

    @Override
    protected void setupViews() {
        // Submits the billing organization request built by BillingPopulator.
        SessionState.requestProcessor.acceptRequest(BillingPopulator.createBillingOrgsRequest());
    }

    /**
     * Binds one BillingGroupDetails to a row: name, amount, status text, optional more-info link
     * and the tap behaviour that depends on the group's vendor type.
     */
    private class BillingOrgViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<BillingGroupViewPopulator.BillingGroupDetails> {
        TextView amount;
        TextView groupName;
        TextView invoiceCount;
        View content;
        View tvMore;

        public BillingOrgViewHolder(View view) {
            super(view);
        }

        @Override
        public void doFindViewById(View view) {
            // Caches each row's subviews once so populateViews does not look them up again on
            // every bind.
            content = view.findViewById(R.id.content);
            amount = (TextView) view.findViewById(R.id.tv_amount);
            groupName = (TextView) view.findViewById(R.id.tv_orgName);
            invoiceCount = (TextView) view.findViewById(R.id.tv_invoiceCount);
            tvMore = view.findViewById(R.id.tv_more);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<BillingGroupViewPopulator.BillingGroupDetails> newInstance(View view) {
            // Each row view gets its own holder, with fields set by doFindViewById.
            return new BillingOrgViewHolder(view);
        }

        @Override
        public void populateViews(final BillingGroupViewPopulator.BillingGroupDetails fact) {


            final BillingGroup billingGroup = fact.getBillingGroup();
            // Only Enabled groups count as available; every other state greys the row and makes a
            // tap show the unavailable dialog.
            boolean isAvailable = billingGroup.getState() == BillingGroupState.Enabled;

            groupName.setText(billingGroup.getDescription());

            final String htmlSupportMessage = billingGroup.getSupportHtml();
            // With support text, the link's parent is shown and wired up; otherwise the link is
            // gone and its parent INVISIBLE, which hides it while keeping its space in the row.
            boolean isMoreInfo = !Strings.isNullOrEmpty(htmlSupportMessage);
            if (isMoreInfo) {
                ((View)tvMore.getParent()).setVisibility(View.VISIBLE);
                tvMore.setOnClickListener(view -> {
                    String htmlBody = htmlSupportMessage;
                    // HTML is detected by the literal substrings "<html>" or "<HTML>" only, so a
                    // body starting with "<Html>" takes the plain-text path.
                    if ((htmlBody.contains("<html>") || htmlBody.contains("<HTML>"))) {
                        //It's html, show it in a web view
                        BaseFragmentWebView.BaseWebViewActivity.startWithBody(getContext(), htmlBody, billingGroup.getDescription(), true, true, BillingSupportWebView.class);
                    } else {
                        //It's just text
                        Bundle transitionArgs = BillingDetailFragment.buildBundle(getString(R.string.ad_title_billing), billingGroup.getDescription(), htmlBody);
                        GenericActivity.startActivityWithFragment(getActivity(), BillingDetailFragment.class.getCanonicalName(), transitionArgs, ActivityOptionsCompat.makeBasic());
                    }
                });
            }else{
                tvMore.setVisibility(View.GONE);
                ((View)tvMore.getParent()).setVisibility(View.INVISIBLE);
            }

            // Clears the spinner the tap turned on when the user cancels the warning dialog.
            final DialogInterface.OnClickListener noDialogListener = (dialogInterface, i) -> swipeLayout.setRefreshing(false);

            content.setOnClickListener(view -> {
                if (isAvailable) {
                    // The organization short name fills the warning text; if the lookup throws
                    // SQLException it stays empty and the dialog shows a blank name.
                    String id = "";
                    try {
                        id = sessionState.getOrganization(billingGroup.getOrganizationId()).getShortName();
                    } catch (SQLException e) {
                    }
                    // Sso groups request a token of type SSO, while GenericSso and FmhRedirect
                    // request type BILLING; the token handler then chooses the URL by vendor type.
                    // The spinner is turned on before the dialog so it runs while the user
                    // decides.
                    switch (billingGroup.getVendorType()) {
                        case Sso:
                            swipeLayout.setRefreshing(true);
                            DialogInterface.OnClickListener yesDialogListener = (a, i) -> SessionState.requestProcessor.acceptRequest(OneTimeTokenRequest.createForBilling(OneTimeTokenRequest.SSO, billingGroup));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.warning)
                                    .setMessage(getString(R.string.billing_redirect_warning, id))
                                    .setPositiveButton(R.string.generic_continue, yesDialogListener)
                                    .setNegativeButton(R.string.cancel, noDialogListener)
                                    .create()
                                    .show();

                            break;
                        case GenericSso:
                        case FmhRedirect:
                            swipeLayout.setRefreshing(true);
                            DialogInterface.OnClickListener yesDialogListener2 = (a, i) -> SessionState.requestProcessor.acceptRequest(OneTimeTokenRequest.createForBilling(OneTimeTokenRequest.BILLING, billingGroup));

                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.warning)
                                    .setMessage(getString(R.string.billing_redirect_warning, id))
                                    .setPositiveButton(R.string.generic_continue, yesDialogListener2)
                                    .setNegativeButton(R.string.cancel, noDialogListener)
                                    .create()
                                    .show();
                            break;
                        default:
                            // Vendor types other than these three open the in-app bill list in
                            // BillingActivity, passing the tab position and the group id under
                            // "morgId".
                            Intent intent = new Intent(getActivity(), BillingActivity.class);
                            intent.putExtra("position", mPosition);
                            intent.putExtra("morgId", billingGroup.getId());
                            startActivity(intent);
                            break;
                    }
                } else {
                    //Send them a message stating it's unavailable
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.billing_group_unavailable_title)
                            .setMessage(R.string.billing_group_unavailable_message)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                }
            });

            // Unavailable groups get the darker grey for both name and status text.
            int colorId = isAvailable ? R.color.blackColor : R.color.darkerGreyColor;

            int color = getResources().getColor(colorId);
            groupName.setTextColor(color);
            invoiceCount.setTextColor(color);

            if (isAvailable) {
                // Sso rows show the unpaid amount with a tap-to-view prompt, GenericSso and
                // FmhRedirect rows show the prompt with no amount, and every other type shows the
                // unpaid count and amount; formatter comes from the base class.
                switch (billingGroup.getVendorType()) {
                    case Sso:
                        invoiceCount.setText(R.string.tv_tap_to_view_balance);
                        amount.setText(formatter.format(fact.getGroupUnpaidAmount()));
                        break;
                    case GenericSso:
                    case FmhRedirect:
                        invoiceCount.setText(R.string.tv_tap_to_view_balance);
                        amount.setText("");
                        break;
                    default:
                        invoiceCount.setText(String.format(getString(R.string.billing_invoice_count), fact.getGroupUnpaidCount()));
                        amount.setText(formatter.format(fact.getGroupUnpaidAmount()));
                        break;
                }
            } else {
                // The amount is cleared because holders are reused across rows and may still hold
                // an earlier group's value.
                invoiceCount.setText(R.string.billing_currently_unavailable);
                amount.setText("");
            }
        }
    }
}
