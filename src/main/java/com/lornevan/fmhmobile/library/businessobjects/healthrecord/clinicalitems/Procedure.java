/*
 * Models a procedure condition with a performed date, a provider name and a status, persisted
 * through ORMLite. getDisplayHeaders and getDisplayData build parallel lists for a detail table.
 * getValue reports the status friendly name, using Unknown when no status is set, and
 * isDuplicateOf narrows the parent's duplicate test by also comparing date and status.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.ProcedureStatusType;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable public class Procedure extends BaseCondition<Procedure>
{
    /**
     * The date that the procedure was performed.
     */
    @DatabaseField(columnName = COL_PROCEDURE_DATE)
    private Date mProcedureDate;

    /**
     * Also used in the annotation above, so queries and the column definition share one name.
     */
    public static final String COL_PROCEDURE_DATE = "procedureDate";

    /**
     * The name of the provider that entered or owns the procedure.
     */
    @DatabaseField private PersonName mProviderName;

    /**
     * The status of the procedure.
     */
    @DatabaseField private ProcedureStatusType mStatus;


    @Override public Class<Procedure> getClazz()
    {
        return Procedure.class;
    }
    
    /**
     * Each add here mirrors a header in getDisplayHeaders under the same condition, so entry i of
     * this row lines up with header i; changing one list without the other misaligns the table.
     */
    @Override public ArrayList<Object> getDisplayData()
    {
        ArrayList<Object> row = new ArrayList<Object>();
        
        if (this.getProviderId() != null)
        {
            // When a provider id exists, the providerName value is shown rather than the stored
            // PersonName.
            row.add(providerName);
        }
        else if (this.getProviderName() != null)
        {
            row.add(this.getProviderName().toString());
        }
        
        if (!this.getSourceData().isEmpty())
        {
            row.add(TextUtils.join("\n", this.getSourceData()));
        }
        

        if (this.getStatus() != null)
            row.add(this.getStatus().getFriendlyName());

        if (this.getProcedureDate() != null)
            row.add(super.dateToStringWithFormat(this.getProcedureDate(), null, ""));

        if (this.getDescription() != null)
            row.add(this.getDescription());
        
        return row;
    }
    
    @Override public String getDisplayDate()
    {
        return super.dateToStringWithFormat(getProcedureDate(), "MM/dd/yyyy", "");
    }
    
    @Override public ArrayList<String> getDisplayHeaders()
    {
        // For example, with only a status and a description set, the headers are status and
        // comments, while the row holds the status friendly name and the description.
        ArrayList<String> headerRow = new ArrayList<String>();
        
        // Either provider source produces the single Provider header, matching the single entry
        // getDisplayData adds for whichever source exists.
        if ((this.getProviderId() != null) || (this.getProviderName() != null))
            headerRow.add(mContext.getString(R.string.ci_provider));

        if (!this.getSourceData().isEmpty())
            headerRow.add(mContext.getString( R.string.ci_source));

        if (this.getStatus() != null)
            headerRow.add(mContext.getString(R.string.ci_status));

        if (this.getProcedureDate() != null)
            headerRow.add(mContext.getString(R.string.ci_procedure_date));

        if (this.getDescription() != null)
            headerRow.add(mContext.getString(R.string.ci_comments));

        return headerRow;
    }
    
    /**
     * Provides a string for the value. For example, a Lab Result's value might be Abnormal or a
     * Vital Sign's value might be 72 BPM. In most cases it just shows the Status of the condition.
     *
     * @return A string for the value of the item.
     */
    @Override public String getDisplayValueString()
    {
        // Falls back to Unknown when no status is set, as getValue does.
        return this.getValue();
    }

    public Date getProcedureDate()
    {
        return mProcedureDate;
    }

    public PersonName getProviderName()
    {
        return mProviderName;
    }

    public ProcedureStatusType getStatus()
    {
        return mStatus;
    }
    
    @Override public String getStatusFriendlyName()
    {
        // Always returns the second entry of the conditionsType string array, whatever the status;
        // the array must have at least two entries or the indexing throws.
        String[] allDocumentTypes = BaseApplication.getContext().getResources().getStringArray(R.array.conditionsType);

        return allDocumentTypes[1];
    }
    
    @Override public String getValue()
    {

        // A null status reports Unknown's friendly name instead of returning null.
        if (this.getStatus() == null) {
            return ProcedureStatusType.Unknown.getFriendlyName();
        }
        else {
            return this.getStatus().getFriendlyName();
        }
    }
    
    /**
     * Also needs the same procedure date and the same status; two null dates count as the same.
     */
    @Override public boolean isDuplicateOf(BaseClinicalItem baseClinicalItem)
    {
        // A non-Procedure item is never a duplicate here, even when the parent test passes.
        if (super.isDuplicateOf(baseClinicalItem))
        {
            if (baseClinicalItem instanceof Procedure)
            {
                Date date1 = this.getProcedureDate();
                Date date2 = ((Procedure)baseClinicalItem).getProcedureDate();
                
                ProcedureStatusType status1 = this.getStatus();
                ProcedureStatusType status2 = ((Procedure)baseClinicalItem).getStatus();
                
                // Status is compared by reference, which is sound for enum constants; the same
                // date with two different statuses is not a duplicate.
                if ((date1 == null ? date2 == null : date1.equals(date2)) && (status1 == status2))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public void setProcedureDate(Date procedureDate)
    {
        if (mProcedureDate != procedureDate)
        {
            mProcedureDate = procedureDate;
        }
    }

    public void setProviderName(PersonName providerName)
    {
        mProviderName = providerName;
    }

    public void setStatus(ProcedureStatusType status)
    {
        if (mStatus != status)
        {
            mStatus = status;
        }
    }

}
