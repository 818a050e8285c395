/*
 * Models a clinical note or scanned document stored through ORMLite, with its recorded date,
 * document type, plain-text and HTML contents, pages and file metadata. getSourceString builds the
 * source text shown to users: a provider looked up by id for clinical items, or the stored
 * PersonName for scanned ones, followed on a new line by the organization name or a
 * patient-entered label. isClinical is the inverse of isScannedDocument, and getAsFileName relies
 * on getExtension, which defaults to .pdf.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import android.content.Context;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.documents.ScannedDocumentPage;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

@DatabaseTable
public class NotesDocuments extends BaseClinicalItem<NotesDocuments> implements FMHDocument
{
    /**
     * Public column names let queries refer to these columns without repeating the strings.
     */
    public static final String COL_RECORD_DATE = "recordDate";
    public static final String COL_IS_WELLNESS_EDUCATION = "col_is_wellness_education";

    @DatabaseField
    private boolean isClinicalFile;
    
    @DatabaseField(columnName = COL_IS_WELLNESS_EDUCATION)
    private boolean isWellnessEducation;
    
    @DatabaseField
    private boolean isScannedDocument;
    
    @DatabaseField(columnName = COL_RECORD_DATE)
    private Date mRecordedDate;
    
    @DatabaseField
    private InterfaceId mDocumentType;
    
    @DatabaseField
    private String mNoteType;
    
    @DatabaseField
    private Id mContentId;
    
    @DatabaseField
    private PersonName mProviderName;
    
    @DatabaseField
    private ScannedDocumentPage[] mPages;
    
    @DatabaseField
    private String mPlainTextContents;
    
    @DatabaseField
    private String mHTMLContents;
  
    /**
     * Has no DatabaseField annotation, so ORMLite does not store it; it only holds contents set in
     * memory through setContent.
     */
    private String content;

    @DatabaseField
    private AvailableContentType mAvailableContentTypes;

    @DatabaseField
    private String mExtension;

    @DatabaseField
    private long mFileSize;


    @DatabaseField
    private Boolean mMetaDataAvailable;

    @DatabaseField
    private Boolean mImageDataAvailable;



    /**
     * Returns {@code name + extension} with spaces and slashes turned into spaces and other
     * characters that are problematic in file names replaced by underscores.
     *
     * @return a file name suitable for the file system of an Android device
     */
    public String getAsFileName()
    {
        // For example, the name "Lab/Results" with no extension gives "Lab Results.pdf", and
        // "A:B?" with ".txt" gives "A_B_.txt".
        return (this.getName() + this.getExtension())
                .replaceAll("[ /]", "\\ ")
                .replaceAll("[\\\\:\\*\\?\"<>|]", "_");
    }

    public AvailableContentType getAvailableContentTypes()
    {
        return mAvailableContentTypes;
    }

    @Override
    public Class<NotesDocuments> getClazz() {
        return NotesDocuments.class;
    }

    public String getContent() {
        return content;
    }

    public Id getContentId() {
        return mContentId;
    }

    @Override
    public ArrayList<Object> getDisplayData() {
        return null;
    }

    @Override
    public String getDisplayDate() {
        // Formats the recorded date as MM/dd/yyyy, passing "" as the fallback to the helper.
        return this.dateToStringWithFormat(getRecordedDate(), "MM/dd/yyyy", "");
    }

    @Override
    public ArrayList<String> getDisplayHeaders() {
        return null;
    }

    public String getExtension()
    {
        // Null and empty extensions both fall back to .pdf, so getAsFileName always gets a suffix.
        if (Strings.isNullOrEmpty(mExtension))
        {
            return ".pdf";
        }
        else
        {
            return mExtension;
        }
    }

    public String getHtmlContents() {
        return mHTMLContents;
    }

    public ScannedDocumentPage[] getPages() {
        return mPages;
    }

    public String getPlainTextContents() {
        return mPlainTextContents;
    }

    public PersonName getProviderName() {
        return mProviderName;
    }

    @Override
    public Date getRecordedDate() {
        return mRecordedDate;
    }

    public String getSourceString(Context context)
    {
        // we get the provider information from multiple source types.  First check for the canonical provider object
        // then check for the provider name object.
        Provider provider = null;
        StringBuilder builder = new StringBuilder();
        
        // Clinical means not scanned, so only non-scanned items use the provider id; scanned items
        // use the stored PersonName, and an empty name adds nothing.
        if (this.isClinical())
        {
            if (getProviderId() != null)
            {
                try
                {
                    provider = SessionState.getInstance().getProvider(getProviderId());
                }
                catch (SQLException e)
                {
                    // The handler receives the Context; after it runs, provider stays null and the
                    // method continues without a provider line.
                    SQLExceptionHandler.handleSQLException(e, context);
                }
                
                if (provider != null)
                {
                    builder.append(provider.toString());
                }
            }
        }
        else
        {
            PersonName providerName = this.getProviderName();

            if ((providerName != null) && !providerName.toString().isEmpty())
            {
                builder.append(providerName.toString());
            }
        }
        
        // An interface object id takes precedence over the patient-entered label: when the id is
        // set, the label is not appended even if isPatientEntered is true.
        if (this.getInterfaceObjectId() != null)
        {
            try
            {
                BaseItem organization = SessionState.getInstance().getOrganization(this.getInterfaceObjectId().getPortalOrganizationId());

                if ((organization != null) && (organization.getName() != null))
                {
                    // The newline is added only when text already exists, so the result never
                    // starts with a line break; a provider "Dr A" and an organization "Clinic B"
                    // give "Dr A\nClinic B".
                    if (builder.length() > 0)
                    {
                        builder.append("\n");
                    }

                    builder.append(organization.getName());
                }
            }
            catch (SQLException e)
            {
                // If the organization lookup fails, any provider text already built stays in the
                // result.
                SQLExceptionHandler.handleSQLException(e, context);
            }
        } else if (this.isPatientEntered())
        {
            if (builder.length() > 0)
            {
                builder.append("\n");
            }

            builder.append(context.getString(R.string.patient_entered));
        }

        return builder.toString();
    }

    @Override
    public String getStatusFriendlyName() {
        return null;
    }

    @Override
    public String getValue()
    {
        return null;
    }

    @Override
    public boolean isClinical()
    {
        // Any item not flagged as scanned counts as clinical, including ones where isClinicalFile
        // is false.
        return !this.isScannedDocument();
    }
    
    @Override
    public boolean isClinicalFile()
    {
        return isClinicalFile;
    }

    public boolean isScannedDocument()
    {
        return isScannedDocument;
    }

    public boolean isWellnessEducation() {
        return isWellnessEducation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(Id contentId)
    {
        mContentId = contentId;
    }

    public void setIsClinicalFile(boolean isClinicalFile)
    {
        this.isClinicalFile = isClinicalFile;
    }

    public void setIsWellnessEducation(boolean isWellnessEducation) {
        this.isWellnessEducation = isWellnessEducation;
    }

    public void setProviderName(PersonName providerName)
    {
        mProviderName = providerName;
    }

    public void setScannedDocument(boolean scannedDocument)
    {
        // Clearing the flag resets mNoteType to "Unknown"; setting it leaves mNoteType untouched.
        if (!scannedDocument)
        {
            mNoteType = "Unknown";
        }
        
        isScannedDocument = scannedDocument;
    }

    /**
     * Plain holders with public fields: ContentTypeMap records whether one content format is
     * available, together with its MD5 string, and AvailableContentType groups one such map per
     * format along with a version string.
     */
    public static class ContentTypeMap
    {
        public boolean mIsAvailable;
        
        public String mMD5;
    }

    public static class AvailableContentType
    {
        public String mVersion;
        
        public ContentTypeMap mPlainText;
        
        public ContentTypeMap mHtml;
        
        public ContentTypeMap mXml;
        
        public ContentTypeMap mRtf;
        
        public ContentTypeMap mSimpleMarkup;
    }

}
