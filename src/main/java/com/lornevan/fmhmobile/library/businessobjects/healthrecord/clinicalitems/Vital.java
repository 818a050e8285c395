/*
 * Vital-sign result persisted through ORMLite with an extra type string, which selects UTC
 * formatting for mood entries and is what the vitals factory switches on. Display data and display
 * headers are built as two parallel lists that a caller pairs by position, so their inclusion
 * tests are kept alike. Its display name is the printable string, while the stored name is exposed
 * as the status friendly name. Update clears the updated-information flag for its row.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

@DatabaseTable
public class Vital extends LabResult {

    @DatabaseField
    private String m$type;

    @Override
    public Class<? extends Vital> getClazz() {
        return Vital.class;
    }

    @Override
    public
    ArrayList<Object> getDisplayData() {
        ArrayList<Object> displayData = new ArrayList<>();
        // When a provider id exists the providerName field is shown; otherwise the provider name
        // object's string form is used, and one provider header covers either case.
        if(getProviderId() != null)
            displayData.add(providerName);
        else if(getProviderName() != null)
            displayData.add(getProviderName().toString());
        if (!getSourceData().isEmpty())
            displayData.add(TextUtils.join("\n", getSourceData()));
        if(getDisplayDate() != null)
            displayData.add(getDisplayDate());
        // The stored name decides whether an entry is added, but the value added is the printable
        // string from getName.
        if(super.getName() != null)
            displayData.add(getName());
        if(getDescription() != null)
            displayData.add(getDescription());
        return displayData;
    }

    @Override
    public String getDisplayDate() {
        return super.dateToStringWithFormat(getResultDate(), "MM/dd/yyyy", "");
    }

    public String getDisplayDateAndTime() {
        return super.dateToStringWithFormat(getResultDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "");
    }

    @Override
    public
    ArrayList<String> getDisplayHeaders() {
        ArrayList<String> displayHeaders = new ArrayList<>();
        // Each test here mirrors one in getDisplayData, so header n labels data entry n; changing
        // one list without the other shifts every later label.
        if (getProviderId() != null || getProviderName() != null)
            displayHeaders.add(mContext.getString(R.string.ci_provider));
        if (!getSourceData().isEmpty())
            displayHeaders.add(mContext.getString(R.string.ci_source));
        if(getDisplayDate() != null)
            displayHeaders.add(mContext.getString(R.string.ci_date_taken));
        if(super.getName() != null)
            displayHeaders.add(mContext.getString(R.string.ci_value));
        if(getDescription() != null)
            displayHeaders.add(mContext.getString(R.string.ci_comments));
        return displayHeaders;
    }

    @Override
    public String getDisplayValueString() {
        return getDisplayDate();
    }

    @Override
    public String getName() {
        return this.getPrintableString();
    }

    @Override
    public String getStatusFriendlyName() {
        return super.getName();
    }

    public String getType() {
        return m$type;
    }

    @Override
    public String getValue() {
        return getDisplayDate();
    }

    @Override
    protected void setDateFormatterTimeZone(DateFormat dateFormat) {
        // Only types containing MoodVital are formatted in UTC; other types leave the formatter's
        // zone as it was set.
        if (m$type != null && m$type.contains("MoodVital"))
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setType(String type) {
        this.m$type = type;
    }

    public boolean showAsAbnormal() {
        return false;
    }

    @Override
    public String toString() {
        return this.getName() + " " + getMeasurement().toString() + " " + getDisplayDate();
    }

    @Override
    public void update() {
        try {
            UpdateBuilder<Vital, Integer> updateBuilder = FMHDBHelper.getInstance().<Dao<Vital, Integer>, Vital>getDao(Vital.class).updateBuilder();
            updateBuilder.updateColumnValue("hasUpdatedInformation", false)
                    .where().eq("_id", this.getId());
            updateBuilder.update();
        } catch (SQLException ex) {
            Log.e(Vital.class.getName(), "Could not acknowledge vital", ex);
        }
    }

}
