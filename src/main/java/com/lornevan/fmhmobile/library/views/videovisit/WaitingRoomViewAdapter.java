/*
 * Holds the waiting room widgets bound by ButterKnife and fills them for the presenter.
 * setVideoVisitRequest writes the visit's start time, reason, extra information and contact
 * number, and setReceipt shows the price block. The OK button is forwarded to the presenter set
 * through setPresenter, which must be called before the first click.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class WaitingRoomViewAdapter extends BaseViewAdapter {

    /**
     * Filled by the matching binding class. tvTimeLabel is package-visible so the presenter can
     * switch its text for billing, and pharmacyView is handed to the pharmacy presenter.
     */
    @BindView(R.id.tv_time_label) TextView tvTimeLabel;
    @BindView(R.id.tv_start_time) TextView tvStartTime;
    @BindView(R.id.tv_waiting_room_body) TextView tvWaitingRoomBody;
    @BindView(R.id.tv_reasons) TextView tvReasons;
    @BindView(R.id.tv_addtl_info_header) TextView tvAddtlInfoHeader;
    @BindView(R.id.tv_addtl_info) TextView tvAddlInfo;
    @BindView(R.id.tv_tele_pref) TextView tvTelePref;
    @BindView(R.id.pharmv_pref) PreferredPharmacyView pharmacyView;
    @BindView(R.id.receipt_layout) View receiptLayout;
    @BindView(R.id.tv_receipt) TextView tvReceipt;
    @BindView(R.id.tv_receipt_text) TextView tvReceiptText;

    private WaitingRoomPresenter presenter;

    public WaitingRoomViewAdapter(View v){
        super(v);
    }

    /**
     * Makes the receipt block visible and fills both lines; nothing here hides it again.
     */
    public void setReceipt(String price, String text) {
        receiptLayout.setVisibility(View.VISIBLE);
        tvReceipt.setText(price);
        tvReceiptText.setText(text);
    }

    public void setFullView(){
        // nothing to change for the full view.
    }

    public WaitingRoomViewAdapter setVideoVisitRequest(VideoVisitConsultRequest request){
        tvWaitingRoomBody.setText(R.string.vv_scheduled_waiting_room_body);

        // The estimated start is shown as a time of day in the device's default time zone; without
        // an estimate the field keeps its current text.
        Date estStart = request.getEstimatedStartTime();
        if(estStart != null){
            GregorianCalendar g = new GregorianCalendar(TimeZone.getDefault());
            g.setTime(estStart);
            tvStartTime.setText(ResourceHelpers.dateToStringTimeOnly(g));
        }

        // The reason is read from the "name" key of the reason map, so a missing key leaves the
        // text null.
        tvReasons.setText(request.mreasonForVisit.get("name"));
        // Null or empty extra information hides both the header and the text; this method never
        // sets them visible again.
        if(!TextUtils.isEmpty(request.madditionalInformation)) {
            tvAddlInfo.setText(request.madditionalInformation);
        } else {
            tvAddlInfo.setVisibility(View.GONE);
            tvAddtlInfoHeader.setVisibility(View.GONE);
        }
        // Calls toString on the patient's preferred contact number, so that value must not be
        // null.
        tvTelePref.setText(request.getPatient().mpreferredContactNumber.toString());

        return this;
    }

    @OnClick(R.id.btn_ok)
    public void onClick(){
        presenter.onOkClicked();
    }

    public void setPresenter(WaitingRoomPresenter presenter) {
        this.presenter = presenter;
    }
}
