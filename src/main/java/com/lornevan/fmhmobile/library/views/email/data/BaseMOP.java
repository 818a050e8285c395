package com.lornevan.fmhmobile.library.views.email.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings;

/**
 * A provider the patient may write to, as the portal's messageable provider list sends it. Kept in
 * its own table so a message's sender can be named without the full provider record.
 */
@DatabaseTable
public class BaseMOP extends BasePerson implements MOP {
    @DatabaseField
    private Id mPrimaryOrganization;
    @DatabaseField
    private OutOfOfficeSettings mOutOfOfficeSettings;
    @DatabaseField
    private String mOutOfOfficeMessage;
    @DatabaseField
    private boolean mAllowBillingQuestion;
    @DatabaseField
    private boolean mAllowsDelegationsToSupportStaff;

    @Override
    public Id getPrimaryOrganization() {
        return mPrimaryOrganization;
    }

    @Override
    public OutOfOfficeSettings getOutOfOfficeSettings() {
        return mOutOfOfficeSettings;
    }

    public String getOutOfOfficeMessage() {
        return mOutOfOfficeMessage;
    }

    @Override
    public boolean getAllowBillingQuestion() {
        return mAllowBillingQuestion;
    }

    @Override
    public boolean isAllowsDelegationsToSupportStaff() {
        return mAllowsDelegationsToSupportStaff;
    }

    /**
     * The name shown for the provider: the alias when there is one, else the legal name.
     */
    @Override
    public String toString() {
        PersonName name = getProperNameToUse();
        return name != null ? name.toString() : getPrintablePersonName();
    }
}
