/*
 * Keeps one SQLCipher-encrypted SQLite database, through OrmLite, that holds the app's business
 * objects for the current process. The first getInstance(Context) deletes any existing fmhdb.db
 * and builds the helper with a fresh random password, so no rows from an earlier helper are read
 * back. The constructor registers custom field persisters with OrmLite and fills clazzToDb, the
 * set of classes that onCreate turns into tables and onUpgrade drops and rebuilds. getFMHDao hands
 * out DAOs from the shared instance, so getInstance must have run first. reset closes open
 * iterators, clears OrmLite's DAO cache, closes the connection, deletes the file and clears the
 * instance, so the next getInstance starts over.
 */
package com.lornevan.fmhmobile.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.StringValue;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentDefinition;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.appointments.ChiefComplaint;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Encounter;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.Invoice;
import com.lornevan.fmhmobile.library.businessobjects.billing.OrganizationSettings;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.SupportContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.EmailMetadata;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.InterfaceProxyUser;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MessageHistory;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MessageTags;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Recipient;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Sender;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.demographics.AdvancedDirectives;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.documents.ScannedDocumentContent;
import com.lornevan.fmhmobile.library.businessobjects.documents.ScannedDocumentPage;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthConditionStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FuzzyDate;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.HealthCondition;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationFile;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSynonym;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NomenclatureId;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.support.AllergyReaction;
import com.lornevan.fmhmobile.library.businessobjects.homedata.HealthSummaryModel;
import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.businessobjects.homedata.SmokingStatus;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement;
import com.lornevan.fmhmobile.library.businessobjects.preferences.ActivityHistoryEvent;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppDataSetting;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.db.converter.IDPersister;
import com.lornevan.fmhmobile.library.db.converter.SimpleGsonPersister;
import com.lornevan.fmhmobile.library.db.converter.UriPersister;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.services.requests.EducationFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PagedResult;
import com.lornevan.fmhmobile.library.views.appcenter.model.SSOApp;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentAction;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSettings;
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal;
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder;
import com.lornevan.fmhmobile.library.views.wellness.models.Frequency;
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressPost;
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressRenderable;
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressTag;

import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class FMHDBHelper extends OrmLiteSqliteOpenHelper {
    // name of the database file
    public static final String DATABASE_NAME = "fmhdb.db";
    // any time you make changes to your database objects, you may have to increase the database version
    public static final int DATABASE_VERSION = 49;

    // the business object classes that get a table
    private final Set<Class<?>> clazzToDb;

    // lazy singleton pattern to create the one FMHDBHelper instance
    public static volatile FMHDBHelper instance;
    /**
     * getInstance(Context) on the application's context: it locks and deletes the old file before
     * the first instance is built.
     */
    public static FMHDBHelper getInstance() {
        return getInstance(BaseApplication.getContext());
    }
    /**
     * getInstance and reset delete the file before a new helper is built through them, since a
     * file keyed with an earlier helper's random password could not be opened with the new one.
     */
    public FMHDBHelper(Context context) {
        // a new random password for every helper instance
        super(context, DATABASE_NAME, UUID.randomUUID().toString(), DATABASE_VERSION);

        // OrmLite keeps registered persisters in a process-wide list rather than on this helper,
        // so this call has to come before onCreate or any getDao builds a table or DAO for a class
        // with fields of these types. Arrays and their element types, such as
        // ScannedDocumentPage[] and ScannedDocumentPage, are separate classes and get separate
        // entries.
        DataPersisterManager.registerDataPersisters(
                IDPersister.getSingleton(),
                new UriPersister(),
                new SimpleGsonPersister<>(Specialty.class),
                new SimpleGsonPersister<>(StringValue.StringValueList.class),
                new SimpleGsonPersister<>(Allergy.AllergicReactionList.class),
                new SimpleGsonPersister<>(StringValue.class),
                new SimpleGsonPersister<>(Id.IDList.class),
                new SimpleGsonPersister<>(InterfaceId.class),
                new SimpleGsonPersister<>(PersonContactInformation.class),
                new SimpleGsonPersister<>(SupportContactInformation.class),
                new SimpleGsonPersister<>(OrganizationContactInformation.class),
                new SimpleGsonPersister<>(CommunicationPreferences.class),
                new SimpleGsonPersister<>(Sender.class),
                new SimpleGsonPersister<>(HealthConditionStatusType.class),
                new SimpleGsonPersister<>(BaseMeasurement.class),
                new SimpleGsonPersister<>(AllergyReaction.class),
                new SimpleGsonPersister<>(ScannedDocumentPage[].class),
                new SimpleGsonPersister<>(ScannedDocumentPage.class),
                new SimpleGsonPersister<>(Address.class),
                new SimpleGsonPersister<>(PatientDisplayPreferences.class),
                new SimpleGsonPersister<>(ScannedDocumentContent.class),
                new SimpleGsonPersister<>(PersonName.class),
                new SimpleGsonPersister<>(AppointmentType.class),
                new SimpleGsonPersister<>(SmokingStatus[].class),
                new SimpleGsonPersister<>(ChiefComplaint.class),
                new SimpleGsonPersister<>(MessageTags[].class),
                new SimpleGsonPersister<>(NomenclatureId[].class),
                new SimpleGsonPersister<>(EducationFetchRequest.EducationPair[].class),
                new SimpleGsonPersister<>(Recipient.class),
                new SimpleGsonPersister<>(List.class),
                new SimpleGsonPersister<>(PatientConnection.class),
                new SimpleGsonPersister<>(SocialSecurityNumber.class),
                new SimpleGsonPersister<>(NotesDocuments.AvailableContentType.class),
                new SimpleGsonPersister<>(NotesDocuments.ContentTypeMap.class),
                new SimpleGsonPersister<>(InterfaceProxyUser.class),
                new SimpleGsonPersister<>(InternationalOptionsResult.MyInfoScreenResourceIds.class),
                new SimpleGsonPersister<>(FuzzyDate.class),
                new SimpleGsonPersister<>(ImmunizationFile.class),
                new SimpleGsonPersister<>(BaseMOP.class),
                new SimpleGsonPersister<>(ImmunizationSynonym.class),
                new SimpleGsonPersister<>(FMHGoal.class),
                new SimpleGsonPersister<>(WordPressPost.class),
                new SimpleGsonPersister<>(WordPressRenderable.class),
                new SimpleGsonPersister<>(OutOfOfficeSettings.class),
                new SimpleGsonPersister<>(UpcomingAppointmentAction.class),
                new SimpleGsonPersister<>(Frequency.class),
                new SimpleGsonPersister<>(EmailMetadata.class)
        );

        // A HashSet, so duplicates collapse and onCreate, onUpgrade and reset visit the classes in
        // no fixed order. Adding a class here is what gives it a table and makes reset close its
        // DAO's last iterator. BaseMOP, FMHGoal and WordPressPost are tables here and also have
        // persisters registered above.
        clazzToDb = new HashSet<>();
        clazzToDb.add(Organization.class);
        clazzToDb.add(Pharmacy.class);
        clazzToDb.add(AppointmentSummary.class);
        clazzToDb.add(Provider.class);
        clazzToDb.add(Specialty.class);
        clazzToDb.add(Patient.class);
        clazzToDb.add(Mailbox.class);
        clazzToDb.add(MailFolder.class);
        clazzToDb.add(Email.class);
        clazzToDb.add(HealthJournal.class);
        clazzToDb.add(MessageHistory.class);
        clazzToDb.add(Message.class);
        clazzToDb.add(Allergy.class);
        clazzToDb.add(HealthCondition.class);
        clazzToDb.add(FamilyHistory.class);
        clazzToDb.add(Immunization.class);
        clazzToDb.add(LabOrder.class);
        clazzToDb.add(LabResult.class);
        clazzToDb.add(Medication.class);
        clazzToDb.add(Prescription.class);
        clazzToDb.add(Procedure.class);
        clazzToDb.add(SocialHistory.class);
        clazzToDb.add(Vital.class);
        clazzToDb.add(Location.class);
        clazzToDb.add(NotesDocuments.class);
        clazzToDb.add(Attachment.class);
        clazzToDb.add(ProfileActionItems.class);
        clazzToDb.add(PatientNewsItem.class);
        clazzToDb.add(HealthSummaryModel.class);
        clazzToDb.add(Invoice.class);
        clazzToDb.add(BillingGroup.class);
        clazzToDb.add(OrganizationSettings.class);
        clazzToDb.add(Encounter.class);
        clazzToDb.add(HealthcareAppPreference.class);
        clazzToDb.add(HealthcareAppDataSetting.class);
        clazzToDb.add(BaseInsurancePolicy.class);
        clazzToDb.add(AdvancedDirectives.class);
        clazzToDb.add(PatientDemographics.class);
        clazzToDb.add(InternationalOptionsResult.class);
        clazzToDb.add(NomenclatureId.class);
        clazzToDb.add(ActivityHistoryEvent.class);
        clazzToDb.add(SSOApp.class);
        clazzToDb.add(ImmunizationSeries.class);
        clazzToDb.add(AppointmentDefinition.class);
        clazzToDb.add(VirtualAppointmentSettings.class);
        clazzToDb.add(BaseMOP.class);
        clazzToDb.add(RelevantBusinessObj.class);
        clazzToDb.add(PagedResult.ContinuationInfo.class);
        clazzToDb.add(FMHGoal.class);
        clazzToDb.add(FMHReminder.class);
        clazzToDb.add(WordPressPost.class);
        clazzToDb.add(WordPressTag.class);
        clazzToDb.add(UpcomingAppointmentResponse.class);

    }

    /**
     * Uses the static instance directly, so getInstance must have been called since the last
     * reset; every DAO handed out is keyed by Id.
     */
    public static <T> Dao<T, Id> getFMHDao(Class<T> tClass) {
        return instance.getDao(tClass);
    }

    // lazy singleton pattern to create the one FMHDBHelper instance
    public static synchronized FMHDBHelper getInstance(Context context) {
        if (instance == null) {
            // start from a fresh database file
            File f = context.getDatabasePath(DATABASE_NAME);
            // The boolean result is ignored, so a missing file, the usual case after reset, is not
            // treated as an error.
            f.delete();
            instance = new FMHDBHelper(context);
        }
        return instance;
    }

    /**
     * Tears down in a fixed order: release each DAO's last iterator while the connection is still
     * open, drop cached DAOs, close the connection, then delete the file and clear instance. A
     * failure for one class is recorded and the loop moves on, so one DAO does not stop the
     * teardown. Does nothing when no helper exists, and afterwards getFMHDao cannot be used until
     * getInstance builds a new helper with a new password.
     */
    public static synchronized void reset(Context context) {
        if(instance != null) {
            for (Class<?> clazz : new HashSet<>(instance.clazzToDb)) {
                try {
                    Dao dao = instance.getDao(clazz);
                    // Closes the last iterator this DAO returned, freeing its cursor before the
                    // connection it reads from is closed.
                    dao.closeLastIterator();
                } catch (SQLException ex) {
                    BaseApplication.mCrashlytics.recordException(ex);
                }
            }
            // DaoManager caches DAOs statically by connection source and class; clearing it keeps
            // a later getDao from returning a DAO bound to the connection closed on the next line.
            DaoManager.clearCache();
            instance.getConnectionSource().closeQuietly();
            File f = context.getDatabasePath(DATABASE_NAME);
            f.delete();
            // Clearing instance is what makes the next getInstance delete the path again and build
            // a new helper.
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for(Class<?> clazz : clazzToDb) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException ex) {
            // can't create the database table. An unrecoverable error.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for(Class<?> clazz : clazzToDb) {
                try {
                    // With ignoreErrors set to true, OrmLite also ignores errors from the drop
                    // itself.
                    TableUtils.dropTable(connectionSource, clazz, true);
                } catch (SQLiteException ex) {
                    //just swallow this as it may be a new table
                }
            }
            // Runs only after every drop. The outer catch receives SQLExceptions from the drops,
            // while creation errors already arrive as RuntimeException from onCreate.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
