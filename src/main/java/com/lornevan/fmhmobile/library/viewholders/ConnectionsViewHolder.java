/*
 * Binds one Organization to a list row, showing its logo, bold name and contact text, and opens a
 * ListDialog of contact actions when the row is tapped. doFindViewById must run before
 * populateViews, because populateViews writes into the views it caches. newInstance hands each
 * copy the same FragmentManager and Activity, which the dialog and the link intents depend on. A
 * dialog entry is added only when the matching address or link is non-null. Tapping an entry
 * either shows a map or sends an ACTION_VIEW intent for the link.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.dialogs.ListDialog;
import com.lornevan.fmhmobile.library.displayable.DisplayListObject;
import com.lornevan.fmhmobile.library.views.util.Directions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConnectionsViewHolder extends MappedArrayAdapter.ViewHolder<Organization> {

    private ImageView mImage; //Have one for Org Photo
    private TextView mText;
    private TextView mSecondaryText;
    private FragmentManager mManager;
    private Activity mActivity;
    /**
     * The whole row view is kept so that the click listener covers the entire row, not just one
     * child view.
     */
    private View mView;

    public ConnectionsViewHolder(FragmentManager fm, Activity activity) {
        this.mManager = fm;
        this.mActivity = activity;
    }

    @Override
    public void doFindViewById(View view) {
        this.mView = view;
        mImage = (ImageView) view.findViewById(R.id.image);
        mText = (TextView) view.findViewById(R.id.text);
        // The secondary line goes into the view with id date, although it shows contact
        // information here.
        mSecondaryText = (TextView) view.findViewById(R.id.date);
    }

    @Override
    public void populateViews(final Organization organization, View v) {
        // This runs on every call, so a reused row shows the name, logo and click target of the
        // organization passed in this call.
        {
            getPhotoSmall(mImage, organization);
            mText.setText(organization.getName().toString());
            mText.setTypeface(null, Typeface.BOLD);
            mSecondaryText.setText(organization.getContactInformation().toString());
            // The listener captures this call's organization, so the dialog opens for the
            // organization bound most recently.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(organization);
                }
            });
        }
    }

    @Override
    public MappedArrayAdapter.ViewHolder<Organization> newInstance() {
        // The copy shares the same FragmentManager and Activity, so every row shows its dialog and
        // starts its intents in the same screen.
        return new ConnectionsViewHolder(mManager, mActivity);
    }

    /**
     * Entries are always added in this order: directions, website, Facebook, Twitter, YouTube. For
     * example, an organization with only a company URL and a Twitter URL gets two entries, website
     * first and then Twitter. If no address or link is set, the dialog shows the header over an
     * empty list.
     */
    private void showDialog(Organization o) {
        final Organization organization = o;
        ListDialog listDialog = new ListDialog();
        ArrayList<DisplayListObject> list = new ArrayList<DisplayListObject>();

        listDialog.setHeader(organization.getName().toString());

        //Check if the organization has a mailing address
        if (organization.getContactInformation().getMailingAddress() != null) {
            //clicking on this should open a map
            DisplayListObject directions = new DisplayListObject();
            directions.setHeader(mActivity.getResources().getString(R.string.directions));
            directions.setSingleData(mActivity.getResources().getString(R.string.directions_clicked));
            directions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address is read again when the entry is tapped rather than captured when
                    // the entry is built, so the map uses the organization's contact information
                    // at tap time; the link entries below work the same way.
                    Address address = organization.getContactInformation().getMailingAddress();
                    Directions.showMap(mActivity, address);
                }
            });
            list.add(directions);
        }

        if (organization.getContactInformation().getCompanyUrl() != null) {
            DisplayListObject website = new DisplayListObject();
            website.setHeader(mActivity.getResources().getString(R.string.website));
            website.setSingleData(mActivity.getResources().getString(R.string.website_clicked));
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUri(organization.getContactInformation().getCompanyUrl());
                }
            });
            list.add(website);
        }

        if (organization.getContactInformation().getFacebookUrl() != null) {
            DisplayListObject facebook = new DisplayListObject();
            facebook.setHeader(mActivity.getResources().getString(R.string.facebook));
            facebook.setSingleData(mActivity.getResources().getString(R.string.facebook_clicked));
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUri(organization.getContactInformation().getFacebookUrl());
                }
            });
            list.add(facebook);
        }

        if (organization.getContactInformation().getTwitterUrl() != null) {
            DisplayListObject twitter = new DisplayListObject();
            twitter.setHeader(mActivity.getResources().getString(R.string.twitter));
            twitter.setSingleData(mActivity.getResources().getString(R.string.twitter_clicked));
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUri(organization.getContactInformation().getTwitterUrl());
                }
            });
            list.add(twitter);
        }

        if (organization.getContactInformation().getYouTubeUrl() != null) {
            DisplayListObject youtube = new DisplayListObject();
            youtube.setHeader(mActivity.getResources().getString(R.string.youtube));
            youtube.setSingleData(mActivity.getResources().getString(R.string.youtube_clicked));
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUri(organization.getContactInformation().getYouTubeUrl());
                }
            });
            list.add(youtube);
        }

        listDialog.setData(list);
        // The dialog is shown through the FragmentManager given to the constructor, under the tag
        // "ProviderDialog".
        listDialog.show(mManager, "ProviderDialog");
    }

    /**
     * The URI is passed to whichever activity handles ACTION_VIEW for it; if none can,
     * startActivity throws ActivityNotFoundException.
     */
    private void loadUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    /**
     * The logo URL is built from the baseThemeUrl string resource and the organization's theme
     * identifier: base B with identifier T gives B/T/images/logos/mobilelogosmall.png. The string
     * is read through the BaseApplication context, while Picasso loads the image into photo using
     * mActivity.
     */
    public void getPhotoSmall(ImageView photo, Organization o) {
        String baseThemeUrl = BaseApplication.getContext().getResources().getString(R.string.baseThemeUrl);
        String targetImageURL = String.format("%s/%s/images/logos/mobilelogosmall.png", baseThemeUrl, o.getThemeIdentifier());
        Picasso.with(mActivity).load(targetImageURL).into(photo);
    }
}
