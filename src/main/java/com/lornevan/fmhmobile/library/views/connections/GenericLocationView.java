/*
 * Shows a list of locations as stacked rows under a header, inside a vertical LinearLayout. init
 * builds the header. The inner Presenter, returned by getPresenter, inflates one row per Location
 * and appends it below that header. The shortView flag is read from XML attributes and shared by
 * both: it hides the header and each row's photo. Callers pass data through setData or
 * setLocations, and an optional LocationClicked handler receives taps on a row's address or phone.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO;
import com.lornevan.fmhmobile.library.views.base.GenetricTitleTextPresenter;

import java.util.List;

public class GenericLocationView extends LinearLayout implements GenetricTitleTextPresenter.ViewWithPresenter<List<Location>> {

    /**
     * Added first in init, so location rows appended later always sit below it.
     */
    TextView tvHeader;
    Presenter presenter;
    /**
     * Compact mode; it stays false unless the two-argument constructor reads it as true from the
     * XML attributes.
     */
    boolean shortView;

    /**
     * Callback for row taps: call is false for an address tap and true for a phone tap, as
     * setLocations wires them. This view only ever invokes the Location overload.
     */
    public interface LocationClicked {
        void clicked(Location location, boolean call);
        void clicked(LocationDTO location, boolean call);
    }

    /**
     * Code-only constructor: with no attributes, shortView stays false and the header is shown.
     */
    public GenericLocationView(Context context) {
        super(context);
        init(context);
    }

    public GenericLocationView(Context context, @Nullable AttributeSet attrSet) {
        super(context, attrSet);

        // The attribute is read before init because init checks shortView to hide the header; the
        // TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.FMHObjectView);
        // FMHObjectView_shortView is shortView's index in the FMHObjectView attribute array.
        shortView = a.getBoolean(R.styleable.FMHObjectView_shortView,false);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        presenter = new Presenter();
        tvHeader = new TextView(context, null, 0, R.style.FMHRowHeaderUX);
        addView(tvHeader);

        if (shortView) {
            tvHeader.setVisibility(GONE);
        }
    }



    @Override
    public GenetricTitleTextPresenter.ViewPresenter<List<Location>> getPresenter() {
        return presenter;
    }

    public class Presenter extends BasePresenter implements GenetricTitleTextPresenter.ViewPresenter<List<Location>> {

        @Override
        public void setData(String title, List<Location> data) {
            // No handler is passed, so rows built this way ignore taps.
            setLocations(title, data, null);
        }

        /**
         * Makes the header visible even in short mode, where init hid it.
         */
        public void setHeader(String header) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
        }

        /**
         * locationsList must not be null. An empty list hides the whole view and adds no rows.
         */
        public void setLocations(String header, List<Location> locationsList, LocationClicked handler) {
            if (locationsList.isEmpty()) {
                GenericLocationView.this.setVisibility(View.GONE);
                return;
            }
            GenericLocationView.this.setVisibility(View.VISIBLE);
            LayoutInflater inflation = LayoutInflater.from(GenericLocationView.this.getContext());

            for (Location location : locationsList) {
                // Inflated with this view as parent so its layout parameters resolve, but not
                // attached until the row is filled in.
                View row = inflation.inflate(R.layout.view_generic_location, GenericLocationView.this, false);

                ImageView ivLocationPhoto = row.findViewById(R.id.iv_location);
                // Short mode requests no photo and removes the image from the row.
                if (!shortView) {
                    getFmhIS().getLocationPhoto(header, location.mInterfaceObjectId.mInterfaceObjectId, ivLocationPhoto);
                }
                else {
                    ivLocationPhoto.setVisibility(GONE);
                }

                TextView tvName = row.findViewById(R.id.tv_name);
                tvName.setText(location.getName());

                // Without contact information, the address and phone views keep their layout
                // defaults and get no click listeners.
                OrganizationContactInformation lContactInfo = location.getContactInformation();
                if (lContactInfo != null){
                    TextView addrView = row.findViewById(R.id.tv_address);
                    if (lContactInfo.getMailingAddress() != null) {
                        addrView.setText(lContactInfo.getMailingAddress().toString(true));
                        if (handler != null) {
                            addrView.setOnClickListener(onClickedView -> handler.clicked(location, false));
                        }
                    }
                    else {
                        // With no mailing address, the address line is removed from the row's
                        // layout.
                        addrView.setVisibility(GONE);
                    }
                    // Without a phone number, the phone view is left as inflated and has no click
                    // listener.
                    if (lContactInfo.getTelephoneNumber() != null){
                        TextView locPhone = row.findViewById(R.id.tv_phone);
                        locPhone.setText(lContactInfo.getTelephoneNumber().getFormattedText());
                        if (handler != null) {
                            locPhone.setOnClickListener(onClickedView -> handler.clicked(location, true));
                        }
                    }
                }

                GenericLocationView.this.addView(row);
            }
        }

        @Override
        public void finish() {
        }

        @Override
        public void saveToBundle(Bundle bundle) {

        }
    }

}
