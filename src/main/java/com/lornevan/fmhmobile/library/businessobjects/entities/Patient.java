/*
 * Patient record stored through ORMLite on top of BasePerson: demographic and account flags,
 * emergency-contact and responsible-party details, provider ids, and three sets of app
 * preferences. Each app-preference collection is loaded eagerly through its own foreign field, and
 * getAllApps merges the three into a single filtered list. The org-to-additional-provider map is
 * created lazily by two of its getters, so callers can add to it before anything has been stored.
 * Most setters only change memory and leave saving to the caller. setCommunicationPreferences is
 * the exception: it writes the whole patient row through the DAO straight away.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import androidx.collection.ArrayMap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderIdentityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;
import com.lornevan.fmhmobile.library.businessobjects.enums.SexualOrientationType;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.insurance.InsurancePolicyCollection;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.converter.IdArrayMapPersister;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@DatabaseTable
public class Patient extends BasePerson
{
    /**
     * Column-name constants used as the columnName of the annotated fields below, so changing a
     * value renames the stored column.
     */
    public static final String COL_AUTH_TOKEN = "colauthtoken";
    public static final String COL_ADDTL_PROVIDERS = "col_additional_providers";
    public static final String COL_CALC_PROVIDERSS = "col_calc_provs";
    public static final String COL_CONNECTIONS     = "col_pat_conns";
    public static final String COL_HIPAACHECKED   = "col_hipaa_checked";
    public static final String COL_TOSCHECKED     = "col_tos_checked";

    /**
     * No eager flag is set, so ORMLite's default lazy loading applies, unlike the eagerly loaded
     * preference collections further down.
     */
    @ForeignCollectionField
    private Collection<BaseInsurancePolicy> insurancePolicies;

    @DatabaseField()
    private String mAccountType;

    @DatabaseField()
    private Id mAppointments;

    /**
     * foreignFieldName makes ORMLite load only the preferences whose autoAddedOwner column points
     * at this patient. The home-screen and summary-screen collections use their own owner fields,
     * so one preference table can feed all three.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "autoAddedOwner")
    private Collection<HealthcareAppPreference> mAutoAddedAppPreferences;

    @DatabaseField()
    private Id mBillingAccounts;

    @DatabaseField(columnName = COL_CALC_PROVIDERSS)
    private List<Provider> mCalculatedProviders;

    @DatabaseField()
    private CommunicationPreferences mCommunicationPreferences;

    @DatabaseField(columnName = COL_CONNECTIONS)
    private List<PatientConnection> mConnections;

    @DatabaseField()
    public Id mConsultations;

    @DatabaseField()
    private List<Id> mDeletedProviders;

    @DatabaseField()
    private String mDisplayName;

    @DatabaseField()
    private PersonContactInformation mEmergencyContactInformation;

    @DatabaseField()
    private PersonName mEmergencyContactName;

    @DatabaseField()
    private RelationshipType mEmergencyContactRelationship;

    @DatabaseField()
    public GenderIdentityType mGenderIdentity;

    @DatabaseField()
    public String mGenderIdentityDescription;

    @DatabaseField()
    private boolean mHasAchieveOrders;

    @ForeignCollectionField(eager = true, foreignFieldName = "homeScreenOwner")
    private Collection<HealthcareAppPreference> mHomeScreenHealthcareApplications;

    /**
     * Has no DatabaseField annotation, so ORMLite neither stores nor loads it. The same holds for
     * mProxyCollection and videoVisitOutstanding.
     */
    public InsurancePolicyCollection mInsurancePolicies;

    @DatabaseField()
    public boolean mIsMinorAccount;

    @DatabaseField()
    private boolean mIsYoungAdult;

    @DatabaseField()
    private Id mOrganizationHIPAAAgreements;

    @DatabaseField()
    private PatientDisplayPreferences mPatientAccessDisplayPreferences;

    @DatabaseField()
    private Id mPreferredPharmacy;

    @DatabaseField()
    private Id.IDList mProviders;

    public List<Proxy> mProxyCollection;

    @DatabaseField()
    private boolean mReadOnly;

    @DatabaseField()
    private PersonContactInformation mResponsiblePartyContactInformation;

    @DatabaseField()
    private Date mResponsiblePartyDateOfBirth;

    @DatabaseField()
    private PersonName mResponsiblePartyName;

    @DatabaseField()
    private RelationshipType mResponsiblePartyRelationship;

    @DatabaseField()
    public SexualOrientationType mSexualOrientation;

    @DatabaseField()
    public String mSexualOrientationDescription;

    @ForeignCollectionField(eager = true, foreignFieldName = "summaryScreenOwner")
    private Collection<HealthcareAppPreference> mSummaryScreenHealthcareApplications;

    @DatabaseField()
    public Id mWellnessRecordId;

    /**
     * Keys are organization ids and values are the provider ids fetched for that organization.
     * IdArrayMapPersister converts the whole map to and from a single column.
     */
    @DatabaseField(columnName = COL_ADDTL_PROVIDERS, persisterClass = IdArrayMapPersister.class)
    private ArrayMap<Id, List<Id>> orgToAdditionalProviderMap;

    @DatabaseField()
    public Integer mAge;
    @DatabaseField()
    public Integer mAgeInDays;
    @DatabaseField()
    public Integer mAgeInMonths;
    @DatabaseField()
    public Integer mAgeInWeeks;

    @DatabaseField(columnName = COL_AUTH_TOKEN)
    private String authToken;

    @DatabaseField(columnName = COL_HIPAACHECKED)
    private boolean hippaChecked;

    @DatabaseField(columnName = COL_TOSCHECKED)
    private boolean telehealthTosChecked;

    /**
     * Starts as true for a newly built patient, before any stored value is loaded.
     */
    @DatabaseField()
    public boolean mHealthRecordUpdatesEnabled = true;

    private boolean videoVisitOutstanding;

    /**
     * Returns the live field rather than a copy, creating an empty map first if needed, so entries
     * a caller puts in land directly in this patient's state.
     */
    public ArrayMap<Id, List<Id>> getAdditionalProviders() {
        if (orgToAdditionalProviderMap == null) {
            orgToAdditionalProviderMap = new ArrayMap<>();
        }

        return orgToAdditionalProviderMap;
    }

    /**
     * Never creates the map. If the map is null or the org has no entry, the result is
     * Collections.emptyList(), which is immutable and throws if a caller tries to add to it.
     */
    public List<Id> getAdditionalProvidersForOrg(Id org) {
        List<Id> providers = null;
        if (orgToAdditionalProviderMap != null) {
            providers = orgToAdditionalProviderMap.get(org);
        }

        return (providers == null) ? Collections.emptyList() : providers;
    }

    /**
     * Builds a new list in a fixed order: summary-screen apps, then home-screen apps, then
     * auto-added apps. A preference present in more than one collection appears once for each.
     */
    public List<HealthcareAppPreference> getAllApps() {
        List<HealthcareAppPreference> apps = new ArrayList<>();
        if (mSummaryScreenHealthcareApplications != null) {
            apps.addAll(mSummaryScreenHealthcareApplications);
        }
        if (mHomeScreenHealthcareApplications != null) {
            apps.addAll(mHomeScreenHealthcareApplications);
        }
        if (mAutoAddedAppPreferences != null) {
            apps.addAll(mAutoAddedAppPreferences);
        }

        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException while the list is being walked.
        Iterator<HealthcareAppPreference> i = apps.iterator();
        while (i.hasNext()) {
            HealthcareAppPreference pref = i.next();
            // Every preference must have a non-null application id, since toString is called on it
            // without a check.
            String appId = pref.getApplicationId().toString();
            // Any entry whose id text begins with this literal prefix is dropped. All other
            // entries are kept, in their original order.
            if (appId.startsWith("00000000-0000-0000")) {
                i.remove();
            }
        }

        return apps;
    }

    public Id getAppointments() {
        return mAppointments;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Collection<HealthcareAppPreference> getAutoAddedApps() {
        return mAutoAddedAppPreferences;
    }

    public List<Provider> getCalculatedProviders() {
        return mCalculatedProviders;
    }

    public CommunicationPreferences getCommunicationPreferences() { return mCommunicationPreferences; }

    public List<PatientConnection> getConnections() {
        return mConnections;
    }

    public List<Id> getDeletedProviders() {
        return mDeletedProviders;
    }

    public String getDisplayName() {
        // Falls back to the BasePerson name's text when no display name is stored; that fallback
        // needs getPersonName() to be non-null.
        return mDisplayName != null ? mDisplayName : super.getPersonName().toString();
    }

    public PersonContactInformation getEmergencyContactInformation() {
        return mEmergencyContactInformation;
    }

    public PersonName getEmergencyContactName() {
        return mEmergencyContactName;
    }

    public RelationshipType getEmergencyContactRelationship() {
        return mEmergencyContactRelationship;
    }

    public GenderIdentityType getGenderIdentity() {
        return mGenderIdentity;
    }

    public String getGenderIdentityDescription() {
        return mGenderIdentityDescription;
    }

    public boolean getHasAchieveOrders() {
        return mHasAchieveOrders;
    }

    public Collection<HealthcareAppPreference> getHomeScreenHealthcareApplications() {
        return mHomeScreenHealthcareApplications;
    }

    public Collection<BaseInsurancePolicy> getInsurancePolicies() {
        return insurancePolicies;
    }

    /**
     * Returns the key set of the same lazily created map, so an org appears here exactly when it
     * has an entry, even one whose list is empty.
     */
    public Set<Id> getOrgsWithFetchedProviders() {
        if (orgToAdditionalProviderMap == null) {
            orgToAdditionalProviderMap = new ArrayMap<>();
        }

        return orgToAdditionalProviderMap.keySet();
    }

    public PatientDisplayPreferences getPatientAccessDisplayPreferences() {
        return mPatientAccessDisplayPreferences;
    }

    public Id getPreferredPharmacy() {
        return mPreferredPharmacy;
    }

    public List<Id> getProviders() {
        return mProviders;
    }

    public PersonContactInformation getResponsiblePartyContactInformation() {
        return mResponsiblePartyContactInformation;
    }

    public Date getResponsiblePartyDateOfBirth() {
        return mResponsiblePartyDateOfBirth;
    }

    public PersonName getResponsiblePartyName() {
        return mResponsiblePartyName;
    }

    public RelationshipType getResponsiblePartyRelationship() {
        return mResponsiblePartyRelationship;
    }

    public SexualOrientationType getSexualOrientation() {
        return mSexualOrientation;
    }

    public String getSexualOrientationDescription() {
        return mSexualOrientationDescription;
    }

    public Collection<HealthcareAppPreference> getSummaryScreenHealthcareApplications() {
        return mSummaryScreenHealthcareApplications;
    }

    public boolean isHippaChecked() {
        return hippaChecked;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public boolean isTelehealthTosChecked() {
        return telehealthTosChecked;
    }
    public boolean isVideoVisitOutstanding() {
        return videoVisitOutstanding;
    }
    public boolean isYoungAdult() {
        return mIsYoungAdult;
    }

    public void setAppointments(Id appointments) {
        // The guard compares references only, not equals(). The outcome is the same either way,
        // because assigning an identical reference changes nothing.
        if (mAppointments != appointments) {
            mAppointments = appointments;
        }
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAutoAddedAppPreferences(Collection<HealthcareAppPreference> autoAddedAppPreferences) {
        this.mAutoAddedAppPreferences = autoAddedAppPreferences;
    }

    public void setCalculatedProviders(List<Provider> calculatedProviders) {
        this.mCalculatedProviders = calculatedProviders;
    }

    public void setCommunicationPreferences(CommunicationPreferences communicationPreferences) {
        // Same reference means no change and no database write, so repeated calls with one object
        // cost nothing.
        if (mCommunicationPreferences != communicationPreferences) {
            // Assigned before the update so the row written below carries the new preferences.
            mCommunicationPreferences = communicationPreferences;

            try {
                // Writes every persisted column of this patient, not just the preferences, so any
                // unsaved edits made through other setters are saved too.
                FMHDBHelper.getFMHDao(Patient.class).update(this);
            }
            catch (SQLException e) {
                // A failed write is only reported to analytics; the in-memory value keeps the new
                // preferences even though the stored row does not.
                AnalyticsHandler.instance().trackException("Updating CommunicationPreference - " + e.getMessage(), false);
            }
        }
    }

    public void setConnections(List<PatientConnection> connections) {
        this.mConnections = connections;
    }

    public void setEmergencyContactInformation(PersonContactInformation emergencyContactInformation) {
        if (mEmergencyContactInformation != emergencyContactInformation) {
            mEmergencyContactInformation = emergencyContactInformation;
        }
    }

    public void setEmergencyContactName(PersonName emergencyContactName) {
        if (mEmergencyContactName != emergencyContactName) {
            mEmergencyContactName = emergencyContactName;
        }
    }

    public void setEmergencyContactRelationship(RelationshipType emergencyContactRelationship) {
        if (mEmergencyContactRelationship != emergencyContactRelationship) {
            mEmergencyContactRelationship = emergencyContactRelationship;
        }
    }

    public void setGenderIdentity(GenderIdentityType genderIdentity) {
        this.mGenderIdentity = genderIdentity;
    }

    public void setGenderIdentityDescription(String genderIdentityDescription) {
        this.mGenderIdentityDescription = genderIdentityDescription;
    }

    public void setHippaChecked(boolean hippaChecked) {
        this.hippaChecked = hippaChecked;
    }

    public void setHomeScreenHealthcareApplications(Collection<HealthcareAppPreference> homeScreenHealthcareApplications) {
        this.mHomeScreenHealthcareApplications = homeScreenHealthcareApplications;
    }

    public void setInsurancePolicies(Collection<BaseInsurancePolicy> insurancePolicies) {
        if (this.insurancePolicies != insurancePolicies) {
            this.insurancePolicies = insurancePolicies;
        }
    }

    public void setIsYoungAdult(boolean isYoungAdult) {
        mIsYoungAdult = isYoungAdult;
    }

    public void setPatientAccessDisplayPreferences(PatientDisplayPreferences patientAccessDisplayPreferences) {
        mPatientAccessDisplayPreferences = patientAccessDisplayPreferences;
    }

    public void setPreferredPharmacy(Id preferredPharmacy) {
        this.mPreferredPharmacy = preferredPharmacy;
    }

    public void setReadOnly(boolean readOnly) {
        this.mReadOnly = readOnly;
    }

    public void setResponsiblePartyContactInformation(PersonContactInformation responsiblePartyContactInformation) {
        if (mResponsiblePartyContactInformation != responsiblePartyContactInformation) {
            mResponsiblePartyContactInformation = responsiblePartyContactInformation;
        }
    }

    public void setResponsiblePartyDateOfBirth(Date responsiblePartyDateOfBirth) {
        mResponsiblePartyDateOfBirth = responsiblePartyDateOfBirth;
    }

    public void setResponsiblePartyName(PersonName responsiblePartyName) {
        if (mResponsiblePartyName != responsiblePartyName) {
            mResponsiblePartyName = responsiblePartyName;
        }
    }

    public void setResponsiblePartyRelationship(RelationshipType responsiblePartyRelationship) {
        mResponsiblePartyRelationship = responsiblePartyRelationship;
    }

    public void setSexualOrientation(SexualOrientationType sexualOrientation) {
        mSexualOrientation = sexualOrientation;
    }

    public void setSexualOrientationDescription(String sexualOrientationDescription) {
        mSexualOrientationDescription = sexualOrientationDescription;
    }

    public void setSummaryScreenHealthcareApplications(Collection<HealthcareAppPreference> summaryScreenHealthcareApplications) {
        this.mSummaryScreenHealthcareApplications = summaryScreenHealthcareApplications;
    }

    public void setTelehealthTosChecked(boolean telehealthTosChecked) {
        this.telehealthTosChecked = telehealthTosChecked;
    }

    public void setVideoVisitOutstanding(boolean videoVisitOutstanding) { this.videoVisitOutstanding = videoVisitOutstanding; }

    /**
     * Replaces the whole map with the caller's instance and does not save it. A null argument is
     * allowed, because the lazy getters rebuild an empty map on next use.
     */
    public void updateAdditionalProvidersMap(ArrayMap<Id, List<Id>> result) {
        orgToAdditionalProviderMap = result;
    }
}
