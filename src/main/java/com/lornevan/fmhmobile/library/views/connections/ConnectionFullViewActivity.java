/*
 * Shows one connected organization in detail. start serializes the organization to JSON and passes
 * it, with a status string, as extras; onFMHCreate decodes them, binds the views and fills a list
 * of contact and web links. SocialMediaAdapter keeps these rows as SocialMediaData in a linked
 * list and draws them through SocialMediaViewHolder. A map row opens directions to the mailing
 * address field set during creation. Removing the connection goes through a confirmation dialog,
 * then returns RESCODE_REMOVED with the organization's id to the fragment that started this
 * screen.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.util.Directions;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class ConnectionFullViewActivity extends BaseActivity {

    /**
     * Extra keys that start writes and onFMHCreate reads.
     */
    private static final String CFVA_DATA = "CFVA_DATA";
    private static final String CFVA_STATUS = "CFVA_STATUS";
    /**
     * Request code that the starting fragment receives in onActivityResult for this screen.
     */
    public static final int REQUESTCODE = 501;
    /**
     * Result code set by removeConnection. It differs from RESULT_OK (-1) and RESULT_CANCELED (0),
     * so the caller can tell a removal apart.
     */
    public static final int RESCODE_REMOVED = 3;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btnRemove)
    View mBtnRemove;
    @BindView(R.id.iv_orgIcon)
    ImageView iv_orgIcon;
    @BindView(R.id.tv_orgName)
    TextView tv_orgName;
    @BindView(R.id.rv_socialMedia)
    @Nullable
    RecyclerView rvSocialMedia;
    @BindView(R.id.tv_orgStatus)
    TextView tv_orgStatus;

    Organization mOrganization;

    /**
     * The organization travels as JSON through the same INTERNAL_GSON instance that onFMHCreate
     * uses to decode it. The result is delivered to the fragment rather than to its activity.
     */
    public static void start(Fragment fragment, Organization org, String status) {
        Intent i = new Intent(fragment.getActivity(), ConnectionFullViewActivity.class);
        i.putExtra(CFVA_DATA, BaseApplication.INTERNAL_GSON.toJson(org));
        i.putExtra(CFVA_STATUS, status);

        fragment.startActivityForResult(i, REQUESTCODE);
    }

    /**
     * The binding routes only the remove button here. It asks for confirmation, naming the
     * organization shown in tv_orgName, and removes only on yes; the no button has no listener, so
     * the dialog simply closes.
     */
    @OnClick({ R.id.btnRemove })
    public void buttonClick(View v) {

        int id = v.getId();
        if (id == R.id.btnOk) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.btnRemove) {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.connection_remove)
                    .setMessage(getString(R.string.remove_connection_warning, tv_orgName.getText()))
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeConnection();
                        }
                    })
                    .show();
        }
    }

    /**
     * A null number hides the TextView's parent, so the whole row disappears, not just the text.
     * Otherwise the number's text is shown and, when linkify is set, phone numbers in it become
     * tappable.
     */
    protected void displayPhoneNo(TelephoneNumber telephoneNumber, TextView tv, boolean linkify) {

        if (telephoneNumber == null) {
            ((View)tv.getParent()).setVisibility(View.GONE);
        } else {
            tv.setText(telephoneNumber.toString());
            if (linkify) {
                Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
            }
        }
    }

    @Override
    public String getActivityNameForAnalytics() {
        return "ConnectFullView";
    }

    /**
     * Extras are decoded before ButterKnife.bind, and the bound views are used only after it. Rows
     * are inserted at index 0 in the order fax, phone, address, so each lands above the previous
     * one: with company and Facebook URLs present, the list becomes address, phone, fax, home,
     * Facebook. A null number or an invalid address adds no row.
     */
    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_connection_full_view);
        String org = getIntent().getStringExtra(CFVA_DATA);
        mOrganization = BaseApplication.INTERNAL_GSON.fromJson(org, Organization.class);
        statusString = getIntent().getStringExtra(CFVA_STATUS);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(mOrganization.getLongName());

        // Read-only patients and virtual organizations cannot be removed
        if (!SessionState.getPatient().isReadOnly() && mOrganization.getVirtualOrgId() == null) {
            mBtnRemove.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mBtnRemove.setVisibility(View.INVISIBLE);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                                                                          false);
        rvSocialMedia.setLayoutManager(linearLayoutManager);
        SocialMediaAdapter smAdapter = new SocialMediaAdapter(mOrganization.getContactInformation());
        rvSocialMedia.setAdapter(smAdapter);
        tv_orgStatus.setText(statusString);
        tv_orgName.setText(mOrganization.getLongName());
        tvDescription.setText(mOrganization.getDescription());
        FMHImageService.getOrgPhotoSmall(iv_orgIcon, mOrganization.getThemeIdentifier(), R.drawable.clinic);
        // Kept in a field because the map row's click listener reads it at tap time.
        mailingAddress = mOrganization.getContactInformation().getMailingAddress();

        TelephoneNumber primaryTelephoneNumber = mOrganization.getContactInformation().getTelephoneNumber();
        TelephoneNumber fax = mOrganization.getContactInformation().getFaxTelephoneNumber();

        // The fax row is not linkified, so its number stays plain text.
        smAdapter.addToList(0, fax != null ? fax.toString() : null, "{fa-fax}", false);
        smAdapter.addToList(0, primaryTelephoneNumber != null ? primaryTelephoneNumber.toString() : null, "{fa-phone}",
                            true);
        if (mailingAddress != null && mailingAddress.isValid()) {
            // The address row is a map row: the adapter draws it as a link, and a tap opens
            // directions.
            smAdapter.addToList(0, mailingAddress.toString(), "{fa-map-marker}", true, true);
        }
        mOrganization.getContactInformation().getEmailAddress();
    }

    Address mailingAddress = null;
    String statusString;

    /**
     * The toolbar's up arrow behaves like the back button; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the removal, sets RESCODE_REMOVED with the organization's id under the itemName extra,
     * and closes the screen, so the starting fragment receives both the code and the id.
     */
    public void removeConnection() {
        AnalyticsHandler.instance().trackEvent("Normal", "organizations", "remove_connection", 0L);
        setResult(RESCODE_REMOVED,
                  new Intent()
                          .putExtra("itemName", mOrganization.getId())
        );
        finish();
    }

    /**
     * Holds the rows in display order. The two-argument addToList appends and the others insert at
     * a given index; every overload skips a null string, so missing contact data produces no empty
     * row.
     */
    private class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaViewHolder> {

        List<SocialMediaData> urls = new LinkedList<SocialMediaData>();

        private void addToList(String s, String faTxt) {
            if (s != null) {
                urls.add(new SocialMediaData(s, faTxt));
            }
        }

        private void addToList(int i, String s, String faTxt, boolean linkify) {
            addToList(i, s, faTxt, false, linkify);
        }

        private void addToList(int i, String s, String faTxt, boolean isMap, boolean linkify) {
            if (s != null) {
                SocialMediaData smd = new SocialMediaData(s, faTxt, linkify);
                smd.isMap = isMap;
                urls.add(i, smd);
            }
        }

        /**
         * Appends the web links in a fixed order (home, Facebook, Twitter, YouTube, LinkedIn,
         * SlideShare) and leaves out any that are null.
         */
        public SocialMediaAdapter(OrganizationContactInformation contactInformation) {
            addToList(contactInformation.getCompanyUrl(), "{fa-home}");
            addToList(contactInformation.getFacebookUrl(), "{fa-facebook-official}");
            addToList(contactInformation.getTwitterUrl(), "{fa-twitter}");
            addToList(contactInformation.getYouTubeUrl(), "{fa-youtube}");
            addToList(contactInformation.getLinkedInUrl(), "{fa-linkedin-square}");
            addToList(contactInformation.getSlideShareUrl(), "{fa-slideshare}");
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        /**
         * Returns the default type for every position, so one holder kind serves all rows.
         */
        @Override
        public int getItemViewType(int pos) {
            return super.getItemViewType(pos);
        }

        /**
         * Sets the icon text first. A non-map row then shows its string as plain or linkified
         * text; a map row shows it styled as a link, with a listener that opens directions.
         */
        @Override
        public void onBindViewHolder(SocialMediaViewHolder holder, int position) {
            SocialMediaData smd = urls.get(position);
            holder.imageView.setText(smd.faTxt);

            if (!smd.isMap) {
                holder.tvUrl.setOnClickListener(null);
                holder.tvUrl.setText(smd.uri);
                if (smd.linkify) {
                    // Linkify.ALL turns recognized patterns, such as web addresses, email
                    // addresses and phone numbers, into links.
                    Linkify.addLinks(holder.tvUrl, Linkify.ALL);
                }
            } else {
                SpannableString ss = new SpannableString(smd.uri);
                // The span runs from 0 to the string's length, so the whole address looks like a
                // link; the tap itself is handled by the listener below.
                ss.setSpan(new URLSpan(""), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvUrl.setText(ss, TextView.BufferType.SPANNABLE);
                // Each holder has a single view type, so a holder reused for a non-map row has
                // this listener cleared there.
                holder.tvUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Directions.showMap(ConnectionFullViewActivity.this, mailingAddress);
                    }
                });
            }
        }

        @Override
        public SocialMediaViewHolder onCreateViewHolder(ViewGroup parent, int iViewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row view itself.
            View v = inflater.inflate(R.layout.view_fa_url, parent, false);
            return new SocialMediaViewHolder(v);
        }

    }

    /**
     * One row: uri is the displayed text and faTxt the icon text. linkify defaults to true, so
     * rows built with the two-argument constructor, the web links, are linkified. isMap is set
     * only after construction.
     */
    class SocialMediaData {

        public SocialMediaData(String s, String faTxt) {
            uri = s;
            this.faTxt = faTxt;
        }

        public SocialMediaData(String s, String faTxt, boolean linkify) {
            this(s, faTxt);
            this.linkify = linkify;
        }

        boolean isMap = false;
        boolean linkify = true;
        String uri;
        String faTxt;
    }

    /**
     * The icon is shown as text, so iv_icon is bound as a TextView here; this is the holder the
     * adapter creates.
     */
    class SocialMediaViewHolder extends TextViewHolder {

        @BindView(R.id.iv_icon)
        TextView imageView;

        public SocialMediaViewHolder(View v) {
            super(v);
        }
    }

    class ImageViewHolder extends TextViewHolder {

        @BindView(R.id.iv_icon)
        ImageView imageView;

        ImageViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Base row holder. Binding in its constructor also fills subclass fields, because each
     * subclass's binding extends this one's.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_url)
        TextView tvUrl;

        public TextViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
