/*
 * Describes the patient-access HTTP API for Retrofit 1.x, which builds a runtime proxy from these
 * annotated methods. The verb annotation and its relative path pick the endpoint, @Path values
 * fill the braces, @Query, @Field and @Part add parameters, and at most one @Body object is
 * serialized by the adapter's converter. Methods with a non-void return block the calling thread
 * and give back either the converted body or the raw Response, whose status and stream the caller
 * reads itself. Void methods ending in a Callback run asynchronously and report through it. The
 * nested classes are the request and response bodies these methods send and receive.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import com.lornevan.fmhmobile.library.activities.login.request.TermsOfUseResponse;
import com.lornevan.fmhmobile.library.annotations.DELETE_BODY;
import com.lornevan.fmhmobile.library.annotations.PUT_BODY;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.businessobjects.billing.OrganizationSettings;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.EmailDataBundle;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.businessobjects.demographics.AdvancedDirectives;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.OrganizationHIPAAStatus;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientProviderAccess;
import com.lornevan.fmhmobile.library.businessobjects.entities.PersonContactAndCommunicationPreferences;
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthRecordItemType;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournalEntryCollection;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.ExportDocument;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.HealthRecord;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BloodPressureCombinedVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationFile;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSynonym;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.MoodVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.StepsVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WeightVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WellnessVital;
import com.lornevan.fmhmobile.library.businessobjects.homedata.HealthSummaryModel;
import com.lornevan.fmhmobile.library.businessobjects.homedata.NewsFeed;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.businessobjects.insurance.InsurancePolicyCollection;
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.GeoCoordinate;
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PagedPharmacyResult;
import com.lornevan.fmhmobile.library.businessobjects.preferences.ActivityHistoryEvent;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.services.requests.EducationFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PagedResult;
import com.lornevan.fmhmobile.library.services.requests.PagedWellnessResult;
import com.lornevan.fmhmobile.library.services.requests.UploadEmailAttachmentRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.ConsultBillingInfo;
import com.lornevan.fmhmobile.library.services.servicecalls.support.ConsultBillingStatus;
import com.lornevan.fmhmobile.library.services.servicecalls.support.OrganizationSearchResult;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.appcenter.model.AppDescriptor;
import com.lornevan.fmhmobile.library.views.appcenter.model.SSOApp;
import com.lornevan.fmhmobile.library.views.connections.requests.ThirdPartyQuestionSet;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.TwoFactorResponse;
import com.lornevan.fmhmobile.library.views.documents.request.CreateDocumentRequest;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.email.data.MOP;
import com.lornevan.fmhmobile.library.views.email.data.SecureMessageAlertSettingsDTO;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthRecordMetadata;
import com.lornevan.fmhmobile.library.views.myhealth.request.SimplifiedWellnessItem;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationResponse;
import com.lornevan.fmhmobile.library.views.settings.PasswordDTO;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.StepsDto;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureChartMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodChartMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepChartMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepsMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightChartMeasuremnt;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightMeasurement;
import com.lornevan.fmhmobile.library.views.wellness.models.WellnessCoachList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Streaming;
import retrofit.mime.MultipartTypedOutput;

/**
 * The whole interface is deprecated, so code outside it that names it or its nested types compiles
 * with deprecation warnings, but the generated proxy behaves the same.
 */
@Deprecated
public interface FMHRestService
{

	/**
	 * Sends the org patient id as the JSON body and the proxy context as query flags.
	 * rejectHIPAAResponse takes the same four arguments but posts to a different path with
	 * accepted=false fixed in the URL, and getHIPAAAgreementForOrg reads the agreement with the
	 * same three query values.
	 */
	@POST("/api/registration/HIPAAOrganization")
	Response acceptHIPAAResponse(@Query("organizationId") String organizationId,
			@Query("proxyPatientId") String proxyPatientId,
			@Query("forProxy") boolean isProxy,
			@Body String orgPatientId);

	/**
	 * Has no parameters and no body; the result type is Void, so a caller learns only whether the
	 * call completed or threw. getTermsOfUseData reads from the same path with GET.
	 */
	@POST("/api/registration/TermsOfUseAcceptance")
	Void acceptTermsOfUse();

	/**
	 * Together with cancelScheduledVideoAppointments and getVideoVisitTermsOfService, this shares
	 * the TelehealthTermsOfService path. The verb and body decide the action: POST with a
	 * TOSResponse accepts, PUT with appointment ids cancels, and GET with an org id in the path
	 * reads the terms.
	 */
	@POST("/api/patientaccess/TelehealthTermsOfService")
	Boolean acceptVideoVisitTermsOfService(@Body TOSResponse body);

	/**
	 * This method and the next are overloads on the same PUT path. Java picks between them by the
	 * static type of the body argument, so a SimplifiedWellnessItem goes through the second and
	 * any BaseClinicalItem subtype through this one.
	 */
	@PUT("/api/patientaccess/{itemType}/{itemId}")
	Response addHealthRecordItem(@Path("itemType") String itemType, @Path("itemId") String itemId, @Body BaseClinicalItem item);

	@PUT("/api/patientaccess/{itemType}/{itemId}")
	Response addHealthRecordItem(@Path("itemType") String itemType, @Path("itemId") String itemId, @Body SimplifiedWellnessItem item);

	/**
	 * This is asynchronous: Retrofit runs the request on its executor and hands the created
	 * MailFolder, or the failure, to the callback. The folder name is the whole body, serialized
	 * as a single string.
	 */
	@POST("/api/patientaccess/MailFolder")
	void addMailFolder(@Body String folderName, Callback<MailFolder> responseCallback);

	@POST("/api/patientaccess/steps")
	Response addStepsMeasurement(@Query("source") String source, @Body StepsDto stepsMeasurement);

	/**
	 * Starts a two-step phone check. finishCellPhoneValidation later sends the same number and
	 * carrier id plus the validation code. The carrier country is sent only here.
	 */
	@GET("/api/patientaccess/StartValidateCellPhones")
	Boolean beginCellPhoneValidation(
			@Query("cellPhoneNumber") String cellNumber,
			@Query("cellPhoneCarrierId") String cellCarrier,
			@Query("cellPhoneCarrierCountry") String cellCarrierCountry);

	/**
	 * Uses PUT on the terms-of-service path with an array of appointment ids as the body; see the
	 * note on acceptVideoVisitTermsOfService.
	 */
	@PUT("/api/patientaccess/TelehealthTermsOfService")
	Boolean cancelScheduledVideoAppointments(@Body String[] appointmentIds);

	@POST("/api/patientaccess/password")
	String changePassword(@Body PasswordDTO dto);

	@POST("/api/patientaccess/LanguagePreference")
	Response changeServerLanguage(@Query("languageId") String languageId, @Body String body);

	@PUT("/api/patientaccess/FmhSecureUser")
	UsernameResponse changeUsername(@Body FmhLoginModelDto request);

	/**
	 * The filterExpiredAgreements=true flag is fixed in the path string, so every call sends it
	 * and callers cannot turn it off.
	 */
	@GET("/api/patientaccess/OrganizationHIPAAAgreementCollection?filterExpiredAgreements=true")
	List<OrganizationHIPAAStatus> checkHIPAAAgreements();

	@POST("/api/patientaccess/Notes/PostAchieveOrderROI")
	Response createGoalROI(@Body List<SimpleBody> request);

	/**
	 * Creates a journal with PUT, while updateHealthJournal sends the same String[] body shape
	 * with POST. Both are asynchronous and deliver the resulting HealthJournal to the callback.
	 */
	@PUT("/api/patientaccess/HealthJournal")
	void createHealthJournal(@Body String[] entries, Callback<HealthJournal> callback);

	@POST("/api/patientaccess/FmhSecureUser")
	UsernameResponse createUsername(@Body FmhLoginModelDto request);

	/**
	 * Retrofit turns the Id into text with String.valueOf and URL-encodes it before placing it in
	 * the path segment.
	 */
	@DELETE("/api/patientaccess/MessageFileAttachment/{id}")
	Response deleteAttachment(@Path("id") Id attachmentId);

	@DELETE("/api/patientaccess/MobileDeviceRegistry")
	Response deleteDeviceFromRegistry(@Query("deviceId") String deviceId);

	@DELETE("/api/patientaccess/Email")
	Response deleteEmails(@Query("folderId") Id id, @Query("emailId") Id emailId);

	/**
	 * This method and the next share one endpoint. This one blocks and returns the converted body
	 * as a plain Object; the second returns at once and reports to its callback.
	 */
	@DELETE("/api/patientaccess/HealthJournal/{id}")
	Object deleteHealthJournal(@Path("id") String id);

	@DELETE("/api/patientaccess/HealthJournal/{id}")
	void deleteHealthJournal(@Path("id") String id, Callback<Object> callback);

	@DELETE_BODY("/api/patientaccess/{vitalType}")
	Response deleteHealthRecordItem(@Path("vitalType") String type, @Body String[] ids);

	@DELETE("/api/patientaccess/{vitalType}/{id}")
	Response deleteHealthRecordVital(@Path("vitalType") String type, @Path("id") String id);

	@DELETE("/api/patientaccess/MailFolder/{id}")
	void deleteMailFolder(@Path("id") String id, Callback<String> callback);

	@DELETE("/api/patientaccess/NewsFeeds/{id}")
	String deleteNewsFeedItem(@Path("id") String id);

	@DELETE("/api/patientaccess/Notes/{id}")
	Response deleteNote(@Path("id") String id);

	@DELETE("/api/patientaccess/Patients")
	Void deletePatient();

	@DELETE("/api/patientaccess/ScannedDocuments/{id}")
	Response deleteScannedDocument(@Path("id") String clinicalFileId);

	@POST("/api/patientaccess/ClinicalFileContent?proxyToId=&isFromMobile=true")
	@Streaming
	Response downloadClinicalFile(@Query("clinicalFileId") Id fileId);

	/**
	 * Sends the body form-encoded, with the authorization value as a form field rather than a
	 * header. Each list element becomes its own field pair: two note ids "a" and "b" produce
	 * x-fmh-form-note-id=a&x-fmh-form-note-id=b. The type stays in the query string, and the file
	 * arrives as an unbuffered stream.
	 */
	@FormUrlEncoded
	@POST("/api/patientaccess/CcdDownload")
	@Streaming
	Response downloadExportableDocuments(
			@Query("type") String type,
			@Field("authorization") String authorization,
			@Field("x-fmh-form-note-id") List<String> formNoteIds);

	/**
	 * The body is a HealthRecordEmail, which carries the comma-joined item types built by
	 * ClinicalCommunication plus a recipient. faxClinicalItems sends the fax counterpart.
	 */
	@POST("/api/patientaccess/EmailClinicalItems")
	Response emailClinicalItems(@Body HealthRecordEmail email);

	@POST("/api/patientaccess/EmailPatientEducation")
	Response emailEducation(@Body String[] recordIds);

	@POST("/api/patientaccess/CcdEmail")
	Response emailExportableDocuments(@Body SimpleBody request);

	/**
	 * Sends the new address to the server. finishEmailVerificationCode later sends back only the
	 * code and whether an existing address is being replaced.
	 */
	@GET("/api/patientaccess/EmailVerificationCode")
	Boolean emailVerificationCode(@Query("unverifiedEmailAddress") String newEmail);

	@POST("/api/patientaccess/Fax")
	Response faxClinicalItems(@Body HealthRecordFax fax);

	@GET("/api/patientaccess/ActiveOnDemandVirtualVisitRequest")
	List<FMHVideoVisitRest.ActiveVideoVisitsResponse> fetchAllActiveVideoVisits();

	@GET("/api/patientaccess/PrimaryWellnessCoach")
	WellnessCoachList fetchWellnessCoach();

	@GET("/api/patientaccess/FinishValidateCellPhones")
	Boolean finishCellPhoneValidation(
			@Query("cellPhoneNumber") String cellString,
			@Query("cellPhoneCarrierId") String carrierId,
			@Query("validationCode") String validationCode);

	@GET("/api/patientaccess/FinishEmailVerificationCode")
	Boolean finishEmailVerificationCode(
			@Query("unverifiedEmailAddressCode") String validationCode,
			@Query("isChangeExistingEmail") Boolean isChangeExistingEmail);

	/**
	 * POSTs the patient record as the body together with organization and proxy flags. The
	 * returned ThirdPartyQuestionSet is the same type that submit3rdPartyQuestions later posts
	 * back.
	 */
	@POST("/api/patientaccess/PAThirdPartyVerificationRequest")
	ThirdPartyQuestionSet get3rdPartyQuestions(
			@Query("organizationId") Id organizationId,
			@Query("forProxy") boolean forProxy,
			@Query("proxyPatientId") Id proxyPatientId,
			@Query("mergeSSN") boolean mergeSSN,
			@Body Patient patient);

	/**
	 * Returns an array of string-to-string maps, one map per JSON object in the response, with no
	 * fixed schema on the client side.
	 */
	@GET("/api/PatientAccess/Configuration")
	HashMap<String, String>[] getAPIsConfiguration();

	@GET("/api/patientaccess/ActiveHistory")
	List<ActivityHistoryEvent> getActivityHistory(@Query("startDateTime") String startDate, @Query("endDateTime") String endDate);

	@GET("/api/patientaccess/MessageFileAttachment")
	Response getAttachment(@Query("id") Id theId);

	@GET("/api/patientaccess/AutoAddedApps")
	List<HealthcareAppPreference> getAutoAddedApps();

	/**
	 * getSimilarAutoCompleteEntries calls the same path with the same three parameters plus
	 * useSimilar. Both return id/value pairs as AutoCompleteSearchResult objects.
	 */
	@GET("/api/patientaccess/autocomplete")
	AutoCompleteSearchResult[] getAutoCompleteEntries(
			@Query("dictionary") String dictionary,
			@Query("term") String term,
			@Query("maxResults") int maxResults);

	@GET("/api/patientaccess/HealthcareAppDescriptor")
	List<AppDescriptor> getAvailableApps();

	@GET("/api/patientaccess/BillingData")
	BillingData getBillingData();

	/**
	 * The Chart path is shared by four methods that differ only in their result type. The
	 * measurement string chooses which series the server returns, so it must match the model class
	 * of the method being called.
	 */
	@GET("/api/patientaccess/Chart")
	BloodPressureChartMeasurement getBloodPressureChartMeasurement(
			@Query("measurement") String measurement,
			@Query("startDate") String startDate,
			@Query("endDate") String endDate);

	/**
	 * Page through the results by passing back a pageToken. Retrofit 1.x skips null query values,
	 * so a null pageToken leaves the parameter out of the URL entirely.
	 */
	@GET("/api/patientaccess/Measurements")
	PagedWellnessResult<BloodPressureMeasurement> getBloodPressureMeasurements(
			@Query("measurement") String measurement,
			@Query("pageToken") String pageToken);

	/**
	 * Each array element becomes its own idsString parameter: {"a","b"} produces
	 * ?idsString=a&idsString=b. The other ...VitalsById methods on this path work the same way and
	 * differ only in the element type they parse.
	 */
	@GET("/api/patientaccess/Measurements")
	List<BloodPressureCombinedVital> getBloodPressureVitalsById(@Query("idsString") String[] idsString);

	@GET("/api/patientaccess/ContactInformationAndCommunicationPreferences")
	PersonContactAndCommunicationPreferences getCommunicationsPreferenceSync();

	@GET("/api/PatientAccess/ConsultationBilling")
	ConsultBillingStatus getConsultBillingStatus(@Query("token") String token);

	@GET("/api/patientaccess/Notifications")
	ArrayList<NotificationResponse> getCurrentNotification();

	/**
	 * pathId fills the last segment of the path, so one method can read several resources that
	 * return the same response shape. The value is URL-encoded, so a slash in it is escaped
	 * instead of adding a segment.
	 */
	@GET("/api/patientaccess/{pathId}")
	EducationFetchRequest.EducationResponse[] getEducation(@Path("pathId") String pathId);

	@GET("/api/patientaccess/EmailContent")
	EmailDataBundle getEmailContent(@Query("emailId") String emailId, @Query("appointmentId") String appointmentId);

	@GET("/api/patientaccess/MailboxScannedDocumentImages")
	Response getEmailImages(@Query("documentImageId") String documentImageId);

	/**
	 * Returns an untyped HashMap, leaving it to the caller to pull values out by key.
	 */
	@GET("/api/patientaccess/MobileDeviceRegistry")
	HashMap getEncryptedAuthToken(@Query("deviceId") String deviceId);

	@GET("/api/patientaccess/ConsultationConfiguration")
	EVisitConfigRequest.EVisitConfig getEvisitConfig(
			@Query("organizationId") String organizationId,
			@Query("providerId") String providerId);

	@GET("/api/patientaccess/CcdExportList")
	List<ExportDocument> getExportableDocuments(@Query("startDate") String startDate, @Query("endDate") String endDate);

	@GET("/api/patientaccess/FMHSecureUsername")
	String getFMHSecureUsername();

	@GET("/api/PatientAccess/FormioToken")
	String getFormIOToken(@Query ("formId") String formId);

	@GET("/api/PatientAccess/FormioProviderAssociation")
	List<EVisitFormsRequest.EVisitReason> getFormsForEVisit(
			@Query("organizationId") String organizationId,
			@Query("providerId") String providerId);

	@GET("/api/registration/HIPAAOrganization")
	String getHIPAAAgreementForOrg(
			@Query("organizationId") String orgId,
			@Query("proxyPatientId") String currentPatientId,
			@Query("forProxy") boolean isProxy);

	@GET("/api/patientaccess/HealthJournal")
	HealthJournalEntryCollection getHealthJournals();

	/**
	 * Sends the items to skip as a single query string built by the caller, not as repeated
	 * parameters.
	 */
	@GET("/api/patientaccess/HealthRecordMetadata")
	HealthRecordMetadata getHealthRecordMetadata(@Query("itemsToOmit") String omitDataFlagList);

	/**
	 * supportsNotePointers=true is fixed in the path, and versionId and contentType are added to
	 * it. The note comes back as a raw Response, so the caller reads the body according to the
	 * requested content type.
	 */
	@GET("/api/patientaccess/Notes2?supportsNotePointers=true")
	Response getHealthRecordNote(@Query("versionId") String versionId, @Query("contentType") String contentType);

	/**
	 * The list of omitted sections is fixed in the annotation, so this method cannot ask for those
	 * sections. getHealthRecordMetadata lets the caller choose what to omit.
	 */
	@GET("/api/patientaccess/HealthRecords?omitDataFlagList=['Results','NoteContent','MoodVitals', 'Immunizations']")
	HealthRecord getHealthRecords();

	@GET("/api/patientaccess/HealthSummary")
	HealthSummaryModel getHealthSummary();

	@GET("/api/patientaccess/PAThirdPartyDisclaimer")
	String[] getIdentificationDisclaimer(@Query("organizationId") Id organizationId);

	@GET("/api/patientaccess/ImmunizationBySeries")
	List<ImmunizationSeries> getImmunizationBySeries();

	@POST("/api/patientaccess/Immunizations")
	ImmunizationExtras getImmunizationExtras(@Body Immunization immunization);

	/**
	 * This path has no /api prefix, unlike most paths here, but it still resolves against the same
	 * adapter endpoint.
	 */
	@GET("/InternationalOptions/GetByCountry")
	InternationalOptionsResult getInternationalOptions(@Query("country") String country);

	@GET("/api/patientaccess/Locations")
	LocationWrapper getLocationForOrganization(@Query("organizationId") Id organizationId);

	/**
	 * The pharmacy methods page with an int continuationIndex. Because it is a primitive, it is
	 * sent on every call, including 0.
	 */
	@GET("/api/patientaccess/PharmaciesMailOrder")
	PagedPharmacyResult getMailOrderPharmacies(@Query("continuationIndex") int currentIndex);

	/**
	 * Fixed flags in the path tell the server to leave out message content and attachments;
	 * getEmailContent loads one message in full.
	 */
	@GET("/api/patientaccess/MailBox?includeContent=false&includeAllAttachments=false")
	Mailbox getMailbox();

	@GET("/api/patientaccess/Measurements")
	List<Vital> getMeasurementVitalsById(@Query("idsString") String[] vitalsToLoad);

	/**
	 * Uses the internal service root rather than patientaccess. The version data arrives as a bare
	 * string.
	 */
	@GET("/api/InternalServiceRESTAPI/MobileVersion/Get")
	String getMobileVersionInfo();

	@GET("/api/patientaccess/Chart")
	MoodChartMeasurement getMoodChartMeasurement(
			@Query("measurement") String measurement,
			@Query("startDate") String startDate,
			@Query("endDate") String endDate);

	@GET("/api/patientaccess/Measurements")
	PagedWellnessResult<MoodMeasurement> getMoodMeasurements(@Query("measurement") String measurement, @Query("pageToken") String pageToken);

	@GET("/api/patientaccess/Measurements")
	List<MoodVital> getMoodVitalsById(@Query("idsString") String[] idsString);

	@GET("/api/patientaccess/OneTimeToken")
	String getOneTimeToken(@Query("tokenType") String tokenType, @Query("random") String random);

	@GET("/api/patientaccess/AppointmentVideoVisit")
	List<String> getOrgVideoAppointmentTypes(@Query("orgIdString") Id id);

	@GET("/api/patientaccess/PAOrganizationSearch")
	OrganizationSearchResult[] getOrganizationByZip(
            @Query("searchString") String name,
            @Query("maxResults") int pageSize,
            @Query("startingZipCode") String zipCode,
            @Query("orgType") String organizationType);

	/**
	 * The list becomes one organizationIds parameter per element, so two ids produce two repeated
	 * parameters.
	 */
	@GET("/api/patientaccess/secureMessageAlertSettings")
	List <SecureMessageAlertSettingsDTO> getOrganizationMessage(@Query("organizationIds")List<String> organizationIds);

	@GET("/api/patientaccess/VirtualVisitLicensedOrganizations")
	List<FMHVideoVisitRest.OrganizationVisitSupport> getOrganizationSupportingVideoVisits();

	/**
	 * Overloaded with the next method on the same URL. A call with no arguments binds to this
	 * fixed-arity version, because Java tries non-varargs methods first. Passing one or more ids
	 * selects the varargs form, where {"1","2"} yields organizationIds[]=1&organizationIds[]=2.
	 */
	@GET("/api/patientaccess/Organizations?includePendingConnections=true")
	OrganizationList getOrganizations();

	@GET("/api/patientaccess/Organizations?includePendingConnections=true")
	List<Organization> getOrganizations(@Query("organizationIds[]") String... organizationIds);

	/**
	 * Pages with an int pageSize, which is always sent, and a continuationToken, which is left out
	 * of the URL when null.
	 */
	@GET("/api/patientaccess/PagedResults")
	PagedResult<LabOrder> getPagedResults(@Query("pageSize") int pageSize, @Query("continuationToken") String continuationToken);

	@GET("/api/patientaccess/Password")
	Date getPasswordLastChanged();

	@GET("/api/patientaccess/Patients")
	Patient getPatient();

	@GET("/api/patientaccess/NewsFeeds")
	NewsFeed getPatientNewsItemCollection();

	@GET("/api/patientaccess/PatientProviderAccess")
	PatientProviderAccessList getPatientProviderAccess();

	/**
	 * The boxed Double and Boolean parameters can be null and are then dropped from the URL, so a
	 * search can leave out coordinates or filters. The int index is always sent.
	 */
	@GET("/api/patientaccess/PharmaciesAdvancedSearch")
	PagedPharmacyResult getPharmacies(
		@Query("latitude") Double latitude,
		@Query("longitude") Double longitude,
		@Query("pharmacyName") String pharmacyName,
		@Query("city") String city,
		@Query("zipCode") String zipCode,
		@Query("isMetricRadius") Boolean isMetricRadius,
		@Query("includeOnly24Hour") Boolean includeOnly24Hour,
		@Query("continuationIndex") int currentIndex);

	@GET("/api/patientaccess/PharmaciesNearCurrentLocation")
	PagedPharmacyResult getPharmaciesNearCurrentLocation(
		@Query("latitude") Double latitude,
		@Query("longitude") Double longitude,
		@Query("radius") int radius,
		@Query("isMetricRadius") Boolean isMetricRadius,
		@Query("includeOnly24Hour") Boolean includeOnly24Hour,
		@Query("continuationIndex") int currentIndex);

	@GET("/api/patientaccess/PharmaciesNearHome")
	PagedPharmacyResult getPharmaciesNearHomeLocation(
		@Query("radius") int radius,
		@Query("isMetricRadius") Boolean isMetricRadius,
		@Query("includeOnly24Hour") Boolean includeOnly24Hour,
		@Query("continuationIndex") int currentIndex);

	@GET("/api/patientaccess/Pharmacies")
	Pharmacy getPharmacyById(@Query("pharmacyId") String id);

	@GET("/api/externalapi/Configurations")
	PortalConfiguration getPortalConfigurationSettings();

	@GET("/api/patientaccess/FormPrepopulate")
	Response getPrepopulateJson(
			@Query("organizationId") String organizationId,
			@Query("formId") String formId,
			@Query("patientId") String patientId,
			@Query("forAuthIndividual") Boolean forCaretaker);

	@GET("/api/patientaccess/ProfileActionItems")
	LinkedList<ProfileActionItems> getProfileActionItems(
			@Query("getProxyData") Boolean getProxyData,
			@Query("includeVideoVisitItems") Boolean includeVideoVisits);

	@GET("/api/patientaccess/Providers")
	ProviderList getProviders();

	/**
	 * With encodeValue = false the string goes into the URL exactly as given. The caller must
	 * supply any joining and escaping the server expects; the no-argument overload sends no
	 * provider filter at all.
	 */
	@GET("/api/patientaccess/Providers")
	ProviderList getProviders(@Query(value = "providerIdStrings[]", encodeValue = false) String providerIds);

	@GET("/api/patientaccess/Providers?includeAllProviderTypes=true")
	List<MOP> getProvidersForEmail();

	/**
	 * The paged answer arrives as a two-item wrapper. The providers themselves sit in
	 * mm_Item1.m$values.
	 */
	@GET("/api/patientaccess/AvailableProviders")
	AvailableProvidersWrapperWrapper getProvidersForOrganizationsSync(
            @Query("organizationIdString") String organizationIds,
            @Query("continuationToken") String continuationToken);

	@GET("/api/patientaccess/Proxies")
	PatientAndProxyAccessList getProxies();

	/**
	 * Exchanges the proxied patient's Id for a separate token string, which is returned as is.
	 */
	@GET("/api/patientaccess/ProxyAuthenticationToken")
	String getProxysAuthToken(@Query("id") Id proxiedTo);

	/**
	 * GET reads the renewal settings and POST sends the current token to get a renewed one. Both
	 * parse into AuthenticationTokenRenewal.
	 */
	@GET("/api/patientaccess/AuthenticationToken")
	AuthenticationTokenRenewal getRenewAuthenticationTokenSettings();

	@POST("/api/patientaccess/AuthenticationToken")
	AuthenticationTokenRenewal getRenewedAuthenticationToken(@Body String token);

	@GET("/api/patientaccess/Results")
	WellnessVital getResultById(@Query("resultIdString") String result);

	@GET("/api/patientaccess/ResultCount")
	Integer getResultsCount();

	@GET("/api/patientaccess/UpdatedResults")
	List<Id> getResultsNewCount();

	@GET("/api/patientaccess/SSOIdentifiers")
	HashMap<String, Id> getSSOIdentifiers();

	/**
	 * The path has no /api prefix, and the page comes back as a raw Response, so the caller reads
	 * the HTML or redirect body itself.
	 */
	@GET("/PatientAccess/OutBoundSSO/ActionCenterSSO")
	Response getSSOWebPage(
			@Query("token") String token,
			@Query("actionItemStringId") String actionItemId);

	/**
	 * Asynchronous; the scanned document, or the error, arrives through the callback.
	 */
	@GET("/api/patientaccess/ScannedDocuments/{id}")
	void getScannedDocument(@Path("id") String clinicalFileId, Callback<NotesDocuments> callback);

	@GET("/api/patientaccess/autocomplete")
	AutoCompleteSearchResult[] getSimilarAutoCompleteEntries(
		@Query("dictionary") String dictionary,
		@Query("term") String term,
		@Query("maxResults") int maxResults,
		@Query("useSimilar") boolean useSimilar);

	/**
	 * getSpecialties sends one providerIdStrings value the caller has already joined.
	 * getSpecialtiesList sends a providerIdStrings[] parameter for each list element.
	 */
	@GET("/api/patientaccess/Specialties")
	SpecialtyList getSpecialties(@Query("providerIdStrings") String providerIdStrings);

	@GET("/api/patientaccess/Specialties")
	List<Specialty> getSpecialtiesList(
		@Query("providerIdStrings[]") List<String> providerIds);

	@GET("/api/patientaccess/Chart")
	StepChartMeasurement getStepsChartMeasurement(
			@Query("measurement") String measurement,
			@Query("startDate") String startDate,
			@Query("endDate") String endDate);

	@GET("/api/patientaccess/Measurements")
	PagedWellnessResult<StepsMeasurement> getStepsMeasurements(@Query("measurement") String measurement, @Query("pageToken") String pageToken);

	@GET("/api/patientaccess/Measurements")
	List<StepsVital> getStepsVitalsById(@Query("idsString") String[] idsString);

	@GET("/api/registration/TermsOfUseAcceptance")
	TermsOfUseResponse getTermsOfUseData();

	/**
	 * Like getProviders with ids, this value is placed unencoded, so the caller must pre-format
	 * the joined app ids.
	 */
	@GET("/api/patientaccess/ThirdPartySSOWidgets")
	List<SSOApp> getThirdPartySSOApps(
			@Query(value = "appIdStrings[]", encodeValue = false) String apps);

	@GET("/api/patientaccess/PAThirdPartyValidatorConfiguration")
	String getThirdPartyValidatorConfiguration(@Query("configurationId") Id id);

	@GET("/api/patientaccess/TwoFactorPreferences")
	TwoFactorResponse getTwoFactorPreferences();

	@GET("/api/patientaccess/VirtualVisitAuthToken")
	String getVideoVisitAuthToken();

	/**
	 * Posts a SimpleBody and gets back a key string. getVideoVisitBillingStatus queries the same
	 * path with GET, using a token, the on-demand id, the organization and a submitted date.
	 */
	@POST("/api/patientaccess/OnDemandVirtualVisitBilling")
	String getVideoVisitBillingKey(@Body SimpleBody request);

	@GET("/api/patientaccess/OnDemandVirtualVisitBilling")
	FMHVideoVisitRest.VideoVisitBillingStatus getVideoVisitBillingStatus(
			@Query("token") String token,
			@Query("onDemandId") String onDemandId,
			@Query("organizationId") String organizationId,
			@Query("submittedDate") String date);

	/**
	 * The same organization appears twice, once as a path segment and once as a query value, and
	 * the caller passes both separately.
	 */
	@GET("/api/patientaccess/VirtualVisitOrganizationConfiguration/{orgid}")
	FMHVideoVisitRest.VideoVisitOrganizationConfig getVideoVisitOrgConfig(@Path("orgid") String orgId, @Query("organizationId") String organizationId);

	@GET("/api/patientaccess/TelehealthTermsOfService/{orgid}")
	TOSResponse getVideoVisitTermsOfService(@Path("orgid") Id orgId);

	@GET("/api/patientaccess/VirtualVisitApiUrl")
	String getVideoVisitUrl();

	/**
	 * The array is sent as one organizationIds parameter per element, with no [] suffix in the
	 * name.
	 */
	@GET("/api/patientaccess/VirtualOrganizations")
	List<Organization> getVirtualOrganization(@Query("organizationIds") String[] organizationIds);

	@GET("/api/patientaccess/Chart")
	WeightChartMeasuremnt getWeightChartMeasurement(
			@Query("measurement") String measurement,
			@Query("startDate") String startDate,
			@Query("endDate") String endDate);

	@GET("/api/patientaccess/Measurements")
	PagedWellnessResult<WeightMeasurement> getWeightMeasurements(@Query("measurement") String measurement, @Query("pageToken") String pageToken);

	@GET("/api/patientaccess/Measurements")
	List<WeightVital> getWeightVitalsById(@Query("idsString") String[] idsString);

	@GET("/api/patientaccess/WellnessDocuments")
	WellnessDocuments getWellnessDocuments();

	/**
	 * The WordPress methods pass a one-based or zero-based page number exactly as the caller gives
	 * it, and return the raw Response for the caller to parse.
	 */
	@GET("/api/patientaccess/WordPressCategories")
	Response getWordPressCategories(@Query("page") int page);

	@GET("/api/patientaccess/WordPressMedia")
	Response getWordPressMedia(@Query("page") int page, @Query("include") String include);

	@GET("/api/patientaccess/WordPressPosts")
	Response getWordPressPosts(
		@Query("page") int page,
		@Query("categories") String categories,
		@Query("tags") String tags);

	@GET("/api/patientaccess/WordPressTags")
	Response getWordPressTags(@Query("page") int page);

	/**
	 * The Google sign-in endpoints sit outside /api. googleAppId reads the client id, and
	 * googleOAuth posts a token and a platform name to exchange for an AuthToken.
	 */
	@GET("/MobileGoogleOAuth2/AppId")
	GoogleClientAppId googleAppId();

	@POST("/MobileGoogleOAuth2/ExchangeTokens")
	GoogleAuthToken googleOAuth(
			@Query("token") String token,
			@Query("platform") String platform);

	@POST("/api/patientaccess/ProfileActionItems")
	Response hideProfileActionItem(@Body String uid);

	@POST("/api/patientaccess/HealthcareApplicationPreferences")
	Response installApp(@Body Widget widget);

	@PUT("/api/patientaccess/PatientHomeCoordinates")
	GeoCoordinate loadHomeCoordinates();

	/**
	 * The read flag travels as a string body, not a boolean. weakMarkEmailAsRead instead uses a
	 * GET on MailBox with the email id and proxy id.
	 */
	@PUT("/api/patientaccess/Email")
	Response markEmailAsRead(@Query("folderId") String folderId, @Query("emailId") String id, @Body String isRead);

	/**
	 * The body is the list of Ids, serialized as a JSON array; proxyToId selects whose records are
	 * marked.
	 */
	@POST("/api/patientaccess/NewItem")
	Response markHealthRecordAsViewed(@Query("proxyToId") String proxyToId, @Body List<Id> vitalIds);

	/**
	 * isMobile and recordEducation are fixed in the URL. The callback receives the raw Response,
	 * not a parsed object.
	 */
	@POST("/api/patientaccess/MeaningfulUse?isMobile=true&recordEducation=true")
	void meaningfulUse(@Body String disclaimerId, Callback<Response> callback);

	/**
	 * PUT_BODY is a custom annotation, and the request depends on it to carry the move request as
	 * a body.
	 */
	@PUT_BODY("/api/patientaccess/EmailLocation")
	Response moveEmail(@Body EmailMoveRequest request);

	@PUT_BODY("/api/patientaccess/MailFolderLocation")
	void moveMailFolder(@Body MailFolderMoveRequest request, Callback<String> responseCallback);

	@POST("/api/patientaccess/TransactionToken")
	String prepareToPayBill(@Body SimpleBody request);

	@GET("/api/patientaccess/PatientConnections")
	List<PatientConnection> refreshOrganizationConnections();

	@POST("/api/patientaccess/MobileDeviceRegistry")
	Response registerDeviceWithServer(@Query("deviceId") String deviceId, @Query("deviceName") String deviceName, @Body String model);

	/**
	 * platform=android is fixed in both the register and unregister URLs, and deviceId is added as
	 * a query parameter to each. Registration also sends a SimpleBody.
	 */
	@POST("/api/patientaccess/PushNotificationConnections?platform=android")
	Response registerForPushNotifications(@Body SimpleBody request, @Query("deviceId") String deviceId);

	@POST("/api/patientaccess/PatientAccessROIAudits?accepted=false")
	Response rejectHIPAAResponse(
			@Query("organizationId") String organizationId,
			@Query("proxyPatientId") String proxyPatientId,
			@Query("forProxy") boolean isProxy,
			@Body String orgPatientId);

	@POST("/api/patientaccess/GoalsAlertProfileActionItems")
	Response removeAchieveAlert(@Body String achieveNoteId);

	@POST("/api/patientaccess/CommunicationsResetProfileActionItems")
	Boolean removeMobilePhone();

	@DELETE("/api/patientaccess/PatientConnections/{id}")
	Response removeOrganizationConnection(@Path("id") String orgId);

	/**
	 * Sends the folder data as a string array body through the custom PUT_BODY annotation, and
	 * reports completion to the callback.
	 */
	@PUT_BODY("/api/patientaccess/MailFolder")
	void renameMailFolder(@Body String[] folderData, Callback<Object> callback);

	@POST("/api/patientaccess/Prescriptions")
	Response renewPrescriptions(@Body String[] renewalIds);

	/**
	 * A PUT with no body. Only the email id is sent, and the raw Response comes through the
	 * callback.
	 */
	@PUT("/api/patientaccess/Email")
	void retryEmail(@Query("emailId") String id, Callback<Response> callback);

	/**
	 * The body is a NewEmail built by one of its factory methods. The server's stored Email comes
	 * back through the callback.
	 */
	@POST("/api/patientaccess/Email")
	void sendEmail(@Body NewEmail email, Callback<Email> callback);

	/**
	 * Most inputs travel as query parameters; the only body is the
	 * relinquishedPortalAccessDueToInability string.
	 */
	@POST("/api/patientaccess/HealthRecordRequest")
	Response sendHealthRecordRequest(
			@Query("orgId") String organizationId,
			@Query("fromVerification") boolean isVerified,
			@Query("verificationResult") String verificationResult,
			@Query("forProxy") boolean isProxy,
			@Query("patientId") String id,
			@Body String relinquishedPortalAccessDueToInability);

	@POST("/api/patientaccess/Referral")
	void sendReferralRequest(@Body String[] referralData, Callback<Response> callback);

	@POST("/api/patientaccess/AdvancedDirectives")
	Boolean setAdvancedDirectives(@Body AdvancedDirectives advancedDirectives);

	@PUT("/api/patientaccess/ContactInformationAndCommunicationPreferences")
	Response setCommunicationsPreferenceSync(@Body PersonContactAndCommunicationPreferences preferences);

	/**
	 * Posts the Patient as the body, with mergeSsn as a query flag, and reads back a Boolean.
	 */
	@POST("/api/patientaccess/Patients")
	Boolean setPatient(@Body Patient patient, @Query("mergeSsn") boolean mergeSsn);

	@POST("/api/patientaccess/PatientDemographics")
	Boolean setPatientDemographics(@Body PatientDemographics demographics);

	@GET("/api/patientaccess/StartVerifyEmail")
	Boolean startVerifyEmail(@Query("unverifiedEmailAddress") String email);

	/**
	 * Posts the answered question set back, with the proxy context in the query string.
	 */
	@POST("/api/patientaccess/PAThirdPartyVerification")
	Response submit3rdPartyQuestions(
			@Body ThirdPartyQuestionSet questions,
			@Query("forProxy") boolean isProxy,
			@Query("proxyPatientId") Id id);

	@POST("/api/PatientAccess/Consultation")
	Response submitConsultData(@Body ConsultBillingInfo info);

	@POST("/api/PatientAccess/ConsultationBilling")
	String submitConsultDataGetBilling(@Body ConsultBillingInfo info);

	@POST("/api/patientaccess/PAThirdPartyDisclaimer")
	Response submitIdentificationDisclaimer(
			@Query("organizationId") Id organizationId,
			@Query("forProxy") boolean isProxy,
			@Query("proxyPatientId") Id id);

	@POST("/api/PatientAccess/PreAppointmentFormSubmission")
	Response submitPreappointmentForm(@Body SimpleBody bodyJson);

	@DELETE("/api/patientaccess/PushNotificationConnections?platform=android")
	Response unRegisterForPushNotifications(@Query("deviceId") String deviceId);

	/**
	 * Same path as installApp, which uses POST; removal sends the same Widget body on a delete and
	 * so relies on the custom DELETE_BODY annotation.
	 */
	@DELETE_BODY("/api/patientaccess/HealthcareApplicationPreferences")
	Response uninstallApp(@Body Widget widget);

	@POST("/api/patientaccess/SubmitUpdateDemographics")
	Response updateDemographics(@Body SubmitUpdateDemographicsData changeInfo);

	@PUT("/api/patientaccess/DisplayPreferences")
	Response updateDisplayPreferences(@Body SimpleBody request);

	@POST("/api/patientaccess/HealthJournal")
	void updateHealthJournal(@Body String[] entries, Callback<HealthJournal> callback);

	@POST("/api/patientaccess/SubmitUpdateInsurance")
	Response updateInsurance(@Body SubmitUpdateInsuranceData insuranceInfo);

	@PUT("/api/patientaccess/PreferredPharmacy")
	Response updatePreferredPharmacy(@Body String request);

	@POST("/api/patientaccess/SubmitUpdatePreferredPharmacy")
	Response updatePreferredPharmacyToOrgs(@Body SimpleBody body);

	@PUT("/api/patientaccess/{kind}/{id}")
	Response updateResult(@Path("kind") String kind, @Path("id") String id, @Body WellnessVital vital);

	/**
	 * Sends an arbitrary map as the body, so the map's keys and value types decide the JSON the
	 * server receives.
	 */
	@PUT("/api/patientaccess/{vitalType}/{vitalId}")
	Response uploadHealthRecord(@Path("vitalType") String vitalType, @Path("vitalId") String vitalId, @Body HashMap<String, Object> vitalToAdd);

	/**
	 * A multipart POST: FileSize, Height, Width and the file each become a named part.
	 * uploadPdfAttachment uses the same path without the size parts for height and width.
	 */
	@POST("/api/patientaccess/MessageFileAttachment")
	@Multipart
	EmailAttachmentResponse[] uploadImageAttachment(
			@Query("initiatingAction") String message,
			@Query("orgId") String orgId,
			@Part("FileSize") long length,
			@Part("Height") int height,
			@Part("Width") int width,
			@Part("file") UploadEmailAttachmentRequest.CustomNameTypedFile file);

	@POST("/api/patientaccess/MessageFileAttachment")
	@Multipart
	EmailAttachmentResponse[] uploadPdfAttachment(
			@Query("initiatingAction") String message,
			@Query("orgId") String orgId,
			@Part("FileSize") long length,
			@Part("file") UploadEmailAttachmentRequest.CustomNameTypedFile file);

	/**
	 * The caller assembles the MultipartTypedOutput, so part names and content types are set
	 * outside this interface.
	 */
	@PUT("/api/patientaccess/PatientPhotos")
	Response uploadProfilePicture(@Body MultipartTypedOutput request);

	@POST("/api/patientaccess/ScannedDocuments")
	CreateDocumentRequest.AddDocResponse uploadScannedDocument(@Body MultipartTypedOutput body);

	/**
	 * verifyPassword uses PUT on the same path that changePassword uses with POST. Both send a
	 * PasswordDTO.
	 */
	@PUT("/api/patientaccess/password")
	Boolean verifyPassword(@Body PasswordDTO dto);

	@GET("/api/patientaccess/MailBox")
	Response weakMarkEmailAsRead(@Query("emailId") String id, @Query("proxyToId") String proxyToId);


	/**
	 * Base for email and fax bodies. It turns a set of item types into one comma-separated string
	 * of portal values, in whatever order the set's iterator yields.
	 */
	class ClinicalCommunication {
		private String mClinicalItemTypes = "";

		/**
		 * A null set throws at size(). An empty set leaves the field at its initial value.
		 */
		public ClinicalCommunication(Set<HealthRecordItemType> itemTypes) {
			int size = itemTypes.size();
			Iterator<HealthRecordItemType> iterator = itemTypes.iterator();
			// Counting up to the size captured beforehand, and adding a comma before every element
			// except the first, yields the separators. If the portal values are "X", "Y" and "Z",
			// the result is "X,Y,Z".
			for(int index = 0; index < size; index++) {
				if(index > 0) {
					mClinicalItemTypes += ",";
				}
				mClinicalItemTypes += iterator.next().getPortalValue();
			}
		}
	}

	/**
	 * Request body for emailClinicalItems: the inherited item-type string plus the recipient
	 * passed to the constructor.
	 */
	class HealthRecordEmail extends ClinicalCommunication {

		private String mNote = "";
		private String mRecipient;

		public HealthRecordEmail(Set<HealthRecordItemType> itemTypes, String recipient) {
			super(itemTypes);
			mRecipient = recipient;
		}
	}

	class HealthRecordFax extends ClinicalCommunication {

		/**
		 * Holds the fax recipient as a nested object with exactly two keys, which the constructor
		 * fills. The initial capacity of 2 matches that count.
		 */
		private Map<String, String> mTo = new HashMap<>(2);
		private String mFaxNumber;


		/**
		 * The recipient's name goes under "LastName"; change this mapping only together with the
		 * callers and the server's expectations.
		 */
		public HealthRecordFax(Set<HealthRecordItemType> itemTypes, String salutationTitle, String recipient, String faxNumber) {
			super(itemTypes);
			mTo.put("SalutationTitle", salutationTitle);
			mTo.put("LastName", recipient);
			mFaxNumber = faxNumber;
		}
	}

	/**
	 * Body for moveMailFolder. All three ids are turned into strings when the object is built, so
	 * a null Id throws here rather than during sending.
	 */
	class MailFolderMoveRequest {
		String mFolderToMoveId;
		String mFromFolderId;
		String mToFolderId;

		public MailFolderMoveRequest(Id folderMovedId, Id currentParentId, Id futureParentId) {
			mFolderToMoveId = folderMovedId.toString();
			mFromFolderId = currentParentId.toString();
			mToFolderId = futureParentId.toString();
		}
	}

	/**
	 * Body for moveEmail. It turns its ids into strings at construction in the same way, so each
	 * argument must be non-null.
	 */
	class EmailMoveRequest {
		String mEmailId;
		String mFromFolderId;
		String mToFolderId;

		public EmailMoveRequest(Id idOfEmailToMove, Id idOfCurrentFolder, Id idOfDestinationFolder) {
			mEmailId = idOfEmailToMove.toString();
			mFromFolderId = idOfCurrentFolder.toString();
			mToFolderId = idOfDestinationFolder.toString();
		}
	}

	/**
	 * Body for sendEmail. The constructor is private, so instances come only from the static
	 * factories, which fix mType for the common cases.
	 */
	class NewEmail {
		public Boolean mDelegateToNurseStaff;
		private List<Attachment> mAttachments;
		private Boolean misReply;
		/**
		 * The factories set this value: newBillingEmail, newConsultation and newEmail each use a
		 * fixed string, while replyEmail passes through the caller's type.
		 */
		public String mType;//The type to send email as (e.g. ComposeNewMessage, ProviderConsultation or BillingQuestionRequest)
		public String mProvider;
		private String mSubject;
		private String mBody;
		private String mMessageHistory;

		private NewEmail(String type, Id provider, String subject, String body, String messageHistory) {
			mType = type;
			// provider.toString() is called at construction, so a null provider throws.
			mProvider = provider.toString();
			mSubject = subject;
			mBody = body;
			mMessageHistory = messageHistory;
		}

		public static NewEmail newBillingEmail(Id provider, String subject, String body, String messageHistory) {
			return new NewEmail("BillingQuestionRequest", provider, subject, body, messageHistory);
		}

		public static NewEmail newConsultation(Id provider, String subject, String body, String messageHistory) {
			return new NewEmail("ProviderConsultation", provider, subject, body, messageHistory);
		}

		/**
		 * Only this factory and replyEmail set the nurse-delegation flag; the billing and
		 * consultation factories leave it null.
		 */
		public static NewEmail newEmail(Id provider, String subject, String body, String messageHistory, boolean isSpecialty) {
			NewEmail email = new NewEmail("ComposeNewMessage", provider, subject, body, messageHistory);
			email.mDelegateToNurseStaff = isSpecialty;
			return email;
		}

		/**
		 * The only factory that sets misReply. The others leave it null.
		 */
		public static NewEmail replyEmail(String type, Id provider, String subject, String body, String messageHistory, boolean isSpecialty, boolean isReply) {
			NewEmail email = new NewEmail(type, provider, subject, body, messageHistory);
			email.misReply = isReply;
			email.mDelegateToNurseStaff = isSpecialty;
			return email;
		}

		/**
		 * Replaces any earlier attachments rather than adding to them. After a call with two
		 * wrappers and then a call with one, the list holds one. Each wrapper is unwrapped to its
		 * attachment, and a null list throws.
		 */
		public void setAttachments(List<AttachmentWrapper<Attachment>> attachments) {
			if (mAttachments == null) {
				mAttachments = new ArrayList<>(attachments.size());
			}
			else {
				mAttachments.clear();
			}

			for (AttachmentWrapper<Attachment> wrapper : attachments) {
				mAttachments.add(wrapper.attachment);
			}
		}
	}

	/**
	 * Packs one journal entry as a two-element array: the entry text at index 0 and its date
	 * string at index 1.
	 */
	class NewHealthJournal {
		String[] jrn;

		public NewHealthJournal(String entry, String dateOfEntry) {
			jrn = new String[2];
			jrn[0] = entry;
			jrn[1] = dateOfEntry;
		}
	}

	/**
	 * Response of both AuthenticationToken calls: the token and its lifetime in minutes.
	 */
	class AuthenticationTokenRenewal {
		public String mToken;
		public int mExpireMinutes;

		public AuthenticationTokenRenewal(String token, int expireMinutes) {
			mToken = token;
			mExpireMinutes = expireMinutes;
		}
	}

	/**
	 * Response of getLocationForOrganization; the locations sit under a single collection field.
	 */
	class LocationWrapper {
		public List<Location> mCollection;
	}

	/**
	 * Each of these named subclasses fixes the element type in its generic superclass, so a
	 * reflective converter can read it without a method signature. Each is returned directly by a
	 * shown method.
	 */
	class ProviderList extends ArrayList<Provider> { }

	class PatientProviderAccessList extends ArrayList<PatientProviderAccess> { }

	class SpecialtyList extends ArrayList<Specialty>{ }

	class OrganizationList extends ArrayList<Organization> { }

	class PatientAndProxyAccessList extends ArrayList<PatientAndProxyAccess> { }

	/**
	 * Response of getProvidersForOrganizationsSync: a provider wrapper in mm_Item1 and a string in
	 * mm_Item2.
	 */
	class AvailableProvidersWrapperWrapper {
		public AvailableProvidersWrapper mm_Item1;
		public String mm_Item2;
	}

	class AvailableProvidersWrapper {
		public ProviderList m$values;
	}

	/**
	 * Response of getBillingData. Both maps are keyed by strings from the server response.
	 */
	class BillingData {
		public HashMap<String, BillingGroup> mBillingGroups;
		public HashMap<String, OrganizationSettings> mOrganizationSettings;
	}

	/**
	 * Body for updateInsurance. The arrays and policy collection are stored by reference, so
	 * changes made before the request is serialized appear in the body.
	 */
	class SubmitUpdateInsuranceData {
		public InsurancePolicyCollection mInsurancePolicies;
		public String[] mOrganizationIds;
		public String[] mInsuranceChanges;

		public SubmitUpdateInsuranceData(InsurancePolicyCollection insurances, String[] orgIds, String[] insuranceChanges) {
			mInsurancePolicies = insurances;
			mOrganizationIds = orgIds;
			mInsuranceChanges = insuranceChanges;
		}
	}

	/**
	 * Body for updateDemographics. It stores its arrays and objects by reference in the same way.
	 */
	class SubmitUpdateDemographicsData {
		public String[] mDemographicChanges;
		public String[] mOrganizationIds;
		public PatientDemographics mPatientDemographics;
		public Patient mPatient;

		public SubmitUpdateDemographicsData(String[] changes, String[] orgIds, PatientDemographics demographics, Patient patient) {
			mDemographicChanges = changes;
			mOrganizationIds = orgIds;
			mPatientDemographics = demographics;
			mPatient = patient;
		}
	}

	/**
	 * One autocomplete match, an id and a display value, returned as an array by both autocomplete
	 * methods.
	 */
	class AutoCompleteSearchResult {
		public String mId;
		public String mValue;
	}

	/**
	 * Per-file result of the attachment upload methods: the stored attachment and a status string.
	 */
	class EmailAttachmentResponse {
		public Attachment mAttachment;
		public String mStatus;
	}

	/**
	 * Body for installApp and uninstallApp, holding only the application id.
	 */
	class Widget {
		public String mapplicationId;

		public Widget(String appId) {
			mapplicationId = appId;
		}
	}

	/**
	 * Response of getImmunizationExtras: related files and synonyms for the posted immunization.
	 */
	class ImmunizationExtras {
		public List<ImmunizationFile> mFiles;
		public List<ImmunizationSynonym> mSynonyms;
	}

	/**
	 * Response of getPortalConfigurationSettings, which carries only the CDN host name.
	 */
	class PortalConfiguration {
		public String mCDNHostName;
	}

	class ThirdPartyDisclaimer {
		public String instructionText;
		public String disclaimerText;

		public ThirdPartyDisclaimer(String instruction, String message) {
			instructionText = instruction;
			disclaimerText = message;
		}
	}

	/**
	 * Response of getWellnessDocuments; the files sit in mClinicalFiles.
	 */
	class WellnessDocuments {
		public List<NotesDocuments> mClinicalFiles;
	}

	/**
	 * Body for createUsername and changeUsername, carrying the username and password in plain
	 * fields.
	 */
	class FmhLoginModelDto {
		public String mUsername;
		public String mPassword;

		public FmhLoginModelDto(String userName, String password) {
			mUsername = userName;
			mPassword = password;
		}
	}

	/**
	 * Result of the username calls: a status code, the username and a URL string for requesting an
	 * auth token.
	 */
	class UsernameResponse {
		public String mAuthTokenRequestUrl;
		public String mStatusCode;
		public String mUsername;
	}

	/**
	 * Response of googleAppId. Its field name is capitalized, unlike the m-prefixed fields above.
	 */
	class GoogleClientAppId {
		public String AppId;
	}

	/**
	 * Response of googleOAuth, which holds the exchanged token string.
	 */
	class GoogleAuthToken {
		public String AuthToken;
	}
}
