/*
 * Persists one action center item for a patient: its display text, an action type compared against
 * the string constants at the top, and flags for hiding, mobile support and app generation. Items
 * are either loaded from storage through the no-argument constructor or built in the app from a
 * string resource and a type. A video visit item keeps the live ActionCenterVideoVisit only in
 * memory, while its visit id is saved in a column so it survives a reload.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import androidx.annotation.StringRes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.util.Collection;

@DatabaseTable
public class ProfileActionItems extends BaseIDItem {
    public static final String INCOMPLETE_FORM = "IncompleteForm";
    public static final String VERIFY_EMAIL = "VerifyEmail";
    public static final String VERIFY_PHONE = "CommunicationPreferencesNotSet";
    public static final String SETUP_PASSCODE = "aca_sc_PASSCODE";
    public static final String CREATE_FMH_LOGIN = "CreateFmhLogin";
    public static final String SSO_BILLS = "pai_UNPAID_SSO_BILLS";
    public static final String VIDEO_VISIT_NEEDS = "vv_NEED";
    public static final String PRESCRIPTION_PLUS = "PrescriptionPlusItem";
    public static final String ON_DEMAND_VIDEO_VISIT = "OnDemandVideoVisit";
    public static final String SCHEDULED_VIDEO_VISIT = "ScheduledVideoVisit";
    public static final String MANAGE_COMM_PREFS = "ManageCommunicationPreferences";

    public static final String COL_OWNER_ID = "profileactionitems_owner";
    public static final String COL_ACTION_TEXT = "profileactionitems_actiontext";
    public static final String COL_ACTION_TYPE = "profileactionitems_actiontype";
    public static final String COL_APP_GENERATED = "fmh_generated";

    @DatabaseField(columnName = COL_OWNER_ID)
    private Id mPatientId;

    @DatabaseField(columnName = COL_ACTION_TEXT)
    private String mActionText;

    @DatabaseField(columnName = COL_ACTION_TYPE)
    private String mActionType;

    @DatabaseField
    private Id mOrganizationId;

    @DatabaseField
    private Boolean mCanBeHidden;

    @DatabaseField(columnName = COL_APP_GENERATED)
    private boolean isGenerated = false;

    /**
     * Public persisted flag that generateFakeId sets to true; no method here resets it.
     */
    @DatabaseField
    public boolean fakeId = false;

    @DatabaseField
    private boolean mIsMobileFriendly;

    /**
     * ORMLite fills this collection from the RelevantBusinessObj rows that refer back to this
     * item, sorted by their date column in ascending order.
     */
    @ForeignCollectionField(orderAscending = true, orderColumnName = "date")
    Collection<RelevantBusinessObj> mRelevantBusinessObjects;

    @DatabaseField
    private String visitId;

    /**
     * Not annotated, so it is not stored and is null after loading from the database until
     * setBackingVideoVisit is called again.
     */
    private ActionCenterVideoVisit backingVideoVisit;

    public ProfileActionItems() {
    }

    /**
     * Resolves the text through the application at construction time and marks the item as not
     * hideable, so canBeHidden has a value to return.
     */
    public ProfileActionItems(@StringRes int actionText, String actionType) {
        setActionText(BaseApplication.getApp().getString(actionText));
        setActionType(actionType);
        mCanBeHidden = false;
    }

    /**
     * Unboxes mCanBeHidden, which the no-argument constructor leaves null, so the field must be
     * loaded or set first or this throws a NullPointerException.
     */
    public boolean canBeHidden() {
        return mCanBeHidden;
    }

    // Assigns a new locally generated Id and marks it as fake
    public void generateFakeId() {
        setId(new Id());
        fakeId = true;
    }

    public String getActionText() {
        return mActionText;
    }

    public String getActionType() {
        return mActionType;
    }

    public ActionCenterVideoVisit getBackingVideoVisit() {
        return backingVideoVisit;
    }

    public Id getOrganizationId() {
        return mOrganizationId;
    }

    public Id getPatientId() {
        return mPatientId;
    }

    public Collection<RelevantBusinessObj> getRelevantBusinessObjects() {
        return mRelevantBusinessObjects;
    }

    public String getVisitId() {
        return visitId;
    }

    public boolean isMobileFriendly() {
        return mIsMobileFriendly;
    }

    /**
     * True only for the two video visit types; mActionType must be non-null.
     */
    public boolean isVideoVisit() {
        return mActionType.equals(ON_DEMAND_VIDEO_VISIT) ||
               mActionType.equals(SCHEDULED_VIDEO_VISIT);
    }

    public void setActionText(String mActionText) {
        this.mActionText = mActionText;
    }

    public void setActionType(String actionType) {
        this.mActionType = actionType;
    }

    public void setAsAppGenerated() {
        isGenerated = true;
    }

    /**
     * Also copies the visit's id into the persisted visitId; visit must be non-null.
     */
    public void setBackingVideoVisit(ActionCenterVideoVisit visit) {
        backingVideoVisit = visit;
        setVisitId(visit.getVisitId());
    }

    public void setCanBeHidden(boolean canBeHidden) {
        mCanBeHidden = canBeHidden;
    }

    public void setPatientId(Id mPatientId) {
        this.mPatientId = mPatientId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }
}
