/*
 * Abstract base for persisted clinical items. It stores the fields every item shares: source
 * labels, nomenclature and provider ids, patient flags and a printable string. Subclasses supply
 * display headers, data, date, value and status text, and this class uses that display data to
 * compare items for list diffing. It also formats dates in UTC, assembles a source caption from
 * the session's provider cache, and clears the updated-information flag in the database through
 * the DAO for the subclass returned by getClazz().
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseClinicalItem<T> extends BaseIDItem implements MappedDiffUtilCallback.DiffComparable
{
	public static final String COL_DELETED_BY_PATIENT = "isPatientDeleted";
	public static final String COL_PATIENTID = "patientId";
	public static final String COL_PROVIDERID = "providerId";
	public static final String COL_SUBITEM = "subItem";
	public static final String COL_PATIENT_ENTERED = "isPatientEntered";
	public static final String COL_HAS_UPDATED_INFORMATION = "hasUpdatedInformation";
    
	@DatabaseField
	private List<String> mSourceData = new ArrayList<>();

	/**
	 * Skips null and any value equal to one already stored, so each source appears at most once in
	 * insertion order. Adding "Lab" twice keeps one entry.
	 */
	public void addSourceData(String sourceData) {
		if (sourceData != null) {
			boolean push = true;
			for (String source : mSourceData)
				if (source.equals(sourceData))
					push = false;
			if (push)
				mSourceData.add(sourceData);
		}
	}

	/**
	 * Delegates each element to the single-value overload, so the same null and duplicate rules
	 * apply.
	 */
	public void addSourceData(List<String> sourceData) {
		for (String source : sourceData)
			addSourceData(source);
	}
    
	@DatabaseField
	private String mDescription;
    
	@DatabaseField
	private NomenclatureId[] mNomenclatureIds;
    
	@DatabaseField(columnName = COL_PROVIDERID)
	private Id mProviderId;

	@DatabaseField
	private InterfaceId mInterfaceProviderId;

	@DatabaseField
	private Id mMasterTranslationId;
    
	@DatabaseField(columnName = COL_PATIENTID, index=true)
	private Id patientId;
    
	@DatabaseField(columnName = COL_PATIENT_ENTERED)
	private boolean mIsPatientEntered;
    
	@DatabaseField(columnName = COL_DELETED_BY_PATIENT, index=true)
	private Boolean mIsPatientDeleted; 
    
	@DatabaseField(columnName = COL_SUBITEM)
	private List<String> subItemIds;

	@DatabaseField(columnName = COL_HAS_UPDATED_INFORMATION)
	private Boolean mHasUpdatedInformation;
    
	@DatabaseField
	private String mPrintableString;

	@DatabaseField
	private String mPatientEducationExternalURL;
    
	@DatabaseField
	private Boolean mCanPatientDelete;
	
	/**
	 * Cached by prepare() and read by subclass display code. It is not a database field.
	 */
	protected String providerName;
    
	/**
	 * Marked transient and filled in the constructor from the application context. Subclasses use
	 * it to look up string resources for headers.
	 */
	protected transient Context mContext;

    /**
     * New items start not deleted by the patient and deletable by the patient.
     */
    public BaseClinicalItem() {
    	super();
    	setPatientDeleted(false);
    	setCanPatientDelete(true);
        mContext = BaseApplication.getContext();
    }
    
    /**
     * Uses the device's default time zone, unlike dateToStringWithFormat, which forces UTC. It
     * returns "" for null or too-early dates.
     */
    private String dateToStringWithFormatWithoutTimeZone(Date date){
        String dateString = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        if (date != null && date.getTime() > -62135492400000l)
            dateString = dateFormat.format(date);
        return dateString;
    }
    
    /**
     * Creates the list on first use, then ignores null and ids already present.
     */
    public void addSubItemId(String subItemId){
        if (subItemIds == null)
            subItemIds = new ArrayList<String>();
        if (subItemId != null)
            if (!subItemIds.contains(subItemId))
                subItemIds.add(subItemId);
    }

    /**
     * Items of different runtime classes never match. The updated-information flags are compared
     * with !=, as Boolean references, before the display lists are compared element by element
     * with List.equals.
     */
    @Override
    public boolean areContentsTheSame(Object otherItem)
    {
        if (getClass().equals(otherItem.getClass())) {
			Boolean hasUpdatedInformation = getHasUpdatedInformation();
            if (hasUpdatedInformation != ((BaseClinicalItem) otherItem).getHasUpdatedInformation())
                return false;
            List<Object> myDisplayData = getDisplayData();
            ArrayList<Object> otherDisplayData = ((BaseClinicalItem) otherItem).getDisplayData();
            if (myDisplayData == null && otherDisplayData == null)
                return true;
            else if (myDisplayData == null || otherDisplayData == null)
                return false;
            else if (myDisplayData.equals(otherDisplayData))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    
    @Override
    public boolean areItemsTheSame(Object otherItem)
    {
        // Identity for diffing is whatever equals() decides. Content changes are left to
        // areContentsTheSame.
        return equals(otherItem);
    }

    public abstract Class<? extends BaseClinicalItem> getClazz();

    /**
     * A null format falls back to MM/dd/yyyy. The formatter is set to UTC through
     * setDateFormatterTimeZone, which subclasses may override. A null date, or one not later than
     * the cutoff, returns altDateString. For example, new Date(0) with a null format gives
     * 01/01/1970.
     */
    protected String dateToStringWithFormat(Date date, String format, String altDateString){
        String dateString = altDateString;

        if (format == null)
            format = "MM/dd/yyyy";

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        setDateFormatterTimeZone(dateFormat);

        if (date != null && date.getTime() > -62135492400000l)
            dateString = dateFormat.format(date);

        return dateString;
    }
    
    /**
     * Parses a long US-English form with weekday, month name, day, year and 12-hour time, then
     * reformats it as MM/dd/yyyy in the default zone. Text that fails to parse is recorded and
     * yields "".
     */
    protected String fuzzyDateToString(String date) {
        String dateString = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy h:mm a", Locale.US);
        try {
            Date implicitDate = dateFormat.parse(date);
            dateString = dateToStringWithFormatWithoutTimeZone(implicitDate);
        } catch (ParseException e) {
            BaseApplication.mCrashlytics.recordException(e);
        }
        return dateString;
    }
    
    public Boolean getCanPatientDelete() {
		return mCanPatientDelete;
	}

	public abstract ArrayList<Object> getDisplayData();

	public abstract String getDisplayDate();

	public abstract ArrayList<String> getDisplayHeaders();
    
    public String getDisplayValueString() {
        return getPrintableString();
    }

	public Boolean getHasUpdatedInformation() {
		return mHasUpdatedInformation;
	}

	public Id getMasterTranslationId()
	{
		return mMasterTranslationId;
	}
    
    public NomenclatureId[] getNomenclatureIds()
    {
        return mNomenclatureIds;
    }

    public String getDescription()
    {
        return mDescription;
    }
    
    public String getPatientEducationUrl()
    {
        return mPatientEducationExternalURL;
    }

    public Id getPatientId()
    {
        return patientId;
    }

    public String getPrintableString()
    {
        return mPrintableString;
    }

    public Id getProviderId()
    {
        return mProviderId;
    }

	public InterfaceId getProviderInterfaceId() {
		return mInterfaceProviderId;
	}

	public List<String> getSourceData() {
		return mSourceData;
	}
    
	/**
	 * Builds up to two lines. The first is the provider's toString() when the id resolves. The
	 * second is the single source verbatim, the multiple_sources text when there are several, or
	 * the patient_entered text when there are none and the item was entered by the patient. For
	 * example, a known provider and sources [A, B] give the provider line, a newline, then the
	 * multiple-sources text.
	 */
	public String getSourceString() {
		StringBuilder sourceTitle = new StringBuilder();
		if (getProviderId() != null) {
			Provider provider = null;
			try {
				provider = SessionState.getInstance().getProvider(getProviderId());
			} catch (NullPointerException npe) {
				BaseApplication.mCrashlytics.recordException(npe);
				BaseApplication.mCrashlytics.log(SessionState.dumpToCrashlytics());
				throw npe;
			} catch (SQLException e) {
				BaseApplication.mCrashlytics.recordException(e);
			}
			if (provider != null)
				sourceTitle.append(provider.toString());
		}
		List<String> sourceData = getSourceData();
		if (sourceData != null && !sourceData.isEmpty()) {
			if (sourceTitle.length() > 0)
				sourceTitle.append("\n");
			if (sourceData.size() == 1)
				sourceTitle.append(sourceData.iterator().next());
			else
				sourceTitle.append(BaseApplication.getContext().getString(R.string.multiple_sources));
		} else if (isPatientEntered()) {
			if (sourceTitle.length() > 0)
				sourceTitle.append("\n");
			sourceTitle.append(BaseApplication.getContext().getString(R.string.patient_entered));
		}
		return sourceTitle.toString();
	}

    public abstract String getStatusFriendlyName();

    public List<String> getSubItemIds() {
        return subItemIds;
    }

    public abstract String getValue();
    
    /**
     * Any one match is enough: the same master translation id, or a match on the SNOMED, MEDCIN,
     * NDC or DDI id checked through NomenclatureId.areEqualAndNotNull.
     */
    public boolean isDuplicateOf(BaseClinicalItem item) {
        return (getMasterTranslationId() != null && getMasterTranslationId().equals(item.getMasterTranslationId())) ||
				NomenclatureId.areEqualAndNotNull(NomenclatureId.SNOMED, this, item) ||
				NomenclatureId.areEqualAndNotNull(NomenclatureId.MEDCIN, this, item) ||
				NomenclatureId.areEqualAndNotNull(NomenclatureId.NDC, this, item) ||
				NomenclatureId.areEqualAndNotNull(NomenclatureId.DDI, this, item);
    }

    public Boolean isPatientDeleted() {
        return mIsPatientDeleted;
    }
    
    public boolean isPatientEntered() {
        return mIsPatientEntered;
    }

	/**
	 * Must run before display code that reads providerName. Without a provider id the name keeps
	 * its previous value.
	 */
	public void prepare() throws SQLException {
		if (getProviderId() != null) {
			providerName = providerIdToString(getProviderId());
		}
	}
	
	/**
	 * Returns "" when the session has no provider for the id, and passes any SQLException from the
	 * lookup on to the caller.
	 */
	protected String providerIdToString(Id providerId) throws SQLException {
		String name = "";
		Provider provider = SessionState.getInstance().getProvider(providerId);
		if (provider != null)
			name = provider.getPrintablePersonName();
        return name;
    }

    public void setCanPatientDelete(Boolean mCanPatientDelete)
    {
        if (this.mCanPatientDelete != mCanPatientDelete) {
            this.mCanPatientDelete = mCanPatientDelete;
        }
    }
    
    /**
     * Subclasses can override this to change the zone used by dateToStringWithFormat.
     */
    protected void setDateFormatterTimeZone(DateFormat dateFormat) {
    	dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    public void setDescription(String mDescription) {
        if (this.mDescription != mDescription)
            this.mDescription = mDescription;
    }

	public void setHasUpdatedInformation(Boolean mHasUpdatedInformation) {
		this.mHasUpdatedInformation = mHasUpdatedInformation;
	}

    public void setPatientDeleted(Boolean patientDeleted) {
        mIsPatientDeleted = patientDeleted;
    }

    public void setPatientId(Id patientId)
    {
        this.patientId = patientId;
    }

    public void setPrintableString(String printableString)
    {
        this.mPrintableString = printableString;
    }
    
    /**
     * True only for item types other than vitals, immunizations, conditions and medications, that
     * are neither patient-deleted nor patient-entered, and that have a master translation id or at
     * least one of the four nomenclature values.
     */
    public boolean shouldCheckForMultipleSources() {
    	return !(this instanceof Vital) && !(this instanceof Immunization) &&
				!(this instanceof BaseCondition) && !(this instanceof BaseMedication) &&
				!isPatientDeleted() && !isPatientEntered() &&
				(getMasterTranslationId() != null ||
						NomenclatureId.getMedcinValue(this) != null ||
						NomenclatureId.getSnomedValue(this) != null ||
						NomenclatureId.getNdcValue(this) != null ||
						NomenclatureId.getDdiValue(this) != null);
    }

	/**
	 * Writes FALSE to the hasUpdatedInformation column for the row whose _id matches getId(),
	 * through the DAO for getClazz(). The in-memory mHasUpdatedInformation field is not changed,
	 * and a SQLException is recorded rather than thrown.
	 */
	public void update() {
		UpdateBuilder updateBuilder = FMHDBHelper.getInstance().getDao(getClazz()).updateBuilder();
		try {
			updateBuilder.updateColumnValue(COL_HAS_UPDATED_INFORMATION, Boolean.FALSE).where().eq("_id", getId());
			updateBuilder.update();
		} catch (SQLException exception) {
			BaseApplication.mCrashlytics.recordException(exception);
		}
	}
}
