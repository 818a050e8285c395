/*
 * Declares the Retrofit 1 service for on-demand and scheduled video visits, together with the
 * Gson-mapped request and response types it uses. createRest builds the implementation. Every call
 * runs synchronously on the calling thread, passes through the supplied RequestInterceptor and is
 * encoded and decoded with the video-visit Gson converter. Failures are routed to FMHErrorHandler.
 * Client-side state such as the viewed flag and the availability owner lives on the response
 * objects in transient fields, which Gson skips.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import com.google.gson.annotations.SerializedName;
import com.jakewharton.retrofit.Ok3Client;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.support.BaseBillStatus;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSettings;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection;
import com.lornevan.fmhmobile.library.views.videovisit.repo.UnsecuredVideoVisitConsultResponse;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitAvailabilityRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

@Deprecated
public interface FMHVideoVisitRest {

    /**
     * The map is serialized by Gson as a JSON object, and the response body is decoded by Gson
     * into a String.
     */
    @PUT("/api/authenticationtoken/renew")
    String renewToken(@Body @NotNull Map<String, String> tokenRequest);

    @POST("/api/consultation/ondemand")
    VideoVisitConsultRequest createVideoVisitConsultRequest(@Body VideoVisitConsultRequest videoVisit);

    /**
     * Sends the same PUT to the same path as updateVideoVisitConsultRequest, with id filling
     * {visitId} and the request object as the body.
     */
    @PUT("/api/consultation/ondemand/{visitId}")
    VideoVisitConsultRequest enterVideoVisitWaitingRoom(
            @Path("visitId") String id,
            @Body VideoVisitConsultRequest pollVideoVisit);

    @PUT("/api/consultation/ondemand/{visitId}")
    VideoVisitConsultRequest updateVideoVisitConsultRequest(
            @Path("visitId") String id,
            @Body VideoVisitConsultRequest pollVideoVisit);

    /**
     * GET on the same path the two PUT methods write to; it returns the visit as the server
     * currently holds it.
     */
    @GET("/api/consultation/ondemand/{visitId}")
    VideoVisitConsultRequest pollVideoVisitById(
            @Path("visitId") String id);

    /**
     * morgId fills the path, and timezone, dst and dateTime are appended as query parameters, with
     * the boolean sent as true or false. The owner field of the returned object is transient, so
     * parsing never fills it.
     */
    @GET("/api/virtualoffice/schedule/{morgId}?visitId=")
    VideoVisitAvailability getVisitAvailability(
            @Path("morgId") String morgId,
            @Query("timezone") String timezone,
            @Query("dst") boolean daylightSavings,
            @Query("dateTime") String morningHour);

    /**
     * status goes through the Gson converter, so it is sent as a quoted JSON string rather than
     * raw text.
     */
    @POST("/api/consultation/ondemand/{visitId}/status")
    String endVideoVisit(
            @Path("visitId") String id,
            @Body String status);

    /**
     * Uses the same videosessionconnection path as getUnsecuredMibevoInfo; only the parameter name
     * differs.
     */
    @GET("/api/consultation/{videoId}/videosessionconnection")
    VideoSessionConnection getMibevoSessionData(
            @Path("videoId") String id);


    @DELETE("/api/consultation/ondemand/{visitId}")
    String cancelVideoVisitWaitingRoom(
            @Path("visitId") String visitId);

    /**
     * isStartedOnSet, isScheduledVideoVisit and isPendingCancellation always return false here,
     * whereas UpcomingVirtualAppointment returns true for isScheduledVideoVisit; only
     * isVideoStarted reflects parsed data.
     */
    class ActiveVideoVisitsResponse implements VideoVisitResponse, ActionCenterVideoVisit {
        public String mVirtualVisitId;
        public Id mPatientId;
        public Id mOrganization;
        public Date mStartTime;
        public Date mEstimatedStartTime;
        public String mProviderFullName;
        public String mStatus;
        public boolean mIsVideoStarted;

        private final String className = this.getClass().getName();

        public String getVisitId() {
            return mVirtualVisitId;
        }
        public Id getOrgId() { return mOrganization; }
        public Id getPatientId() {return mPatientId; }
        public String getConsultStatus() {
            return mStatus;
        }
        public boolean isStartedOnSet() {return false;}
        public boolean isVideoStarted() { return mIsVideoStarted; }
        public boolean isScheduledVideoVisit() {return false;}
        public boolean isPendingCancellation() {return false;}
        /**
         * Calls toString on mPatientId, so a null mPatientId throws NullPointerException;
         * getPatientName wraps this string in a new Id for the session lookup.
         */
        public String getPatientIdForVisit() {
            return getPatientId().toString();
        }
    }

    interface VideoVisitResponse {
        public Id getOrgId();
        public Id getPatientId();
        public String getConsultStatus();
        public String getVisitId();
        public String getPatientIdForVisit();
        public boolean isVideoStarted();

        /**
         * Resolves the name through the session rather than the response: the patient id string is
         * turned back into an Id and passed to getPatientById. A null session throws
         * RuntimeException instead of yielding a placeholder.
         */
        default public String getPatientName(SessionState currentSession) {
            if (currentSession != null)
                return currentSession.getPatientById(new Id(getPatientIdForVisit())).getDisplayName();
            else
                throw new RuntimeException("SessionState is required");
        }
    }

    /**
     * viewed is transient, so Gson neither reads nor writes it, and it starts false on every
     * parsed object until setViewed changes it.
     */
    abstract class BaseVideoVisitResponse implements VideoVisitResponse {
        Id orgId;
        String orgName;
        transient boolean viewed;

        @Override
        public Id getOrgId() {
            return orgId;
        }
        /**
         * Loads the name lazily from the local Organization table and caches it in orgName. If the
         * query throws SQLException, or a null result makes the chained call throw
         * NullPointerException, it returns an empty string without caching, so the next call
         * queries again.
         */
        public String getOrgName() {
            if (orgName == null) {
                try {
                    orgName = FMHDBHelper.getFMHDao(Organization.class)
                            .queryForId(orgId).getOrganizationNameVideoVisit();
                } catch (SQLException | NullPointerException e) {
                    return "";
                }
            }
            return orgName;
        }
        public boolean isViewed() {
            return viewed;
        }

        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }

        /**
         * Sets id and name together, so getOrgName then skips the database; a null organization
         * leaves both fields unchanged.
         */
        public void setOrganization(Organization organization) {
            if (organization != null) {
                orgId = organization.getId();
                orgName = organization.getOrganizationNameVideoVisit();
            }
        }
    }

    /**
     * Contact number, pharmacy, record number and gender identity are not set by the constructor
     * and stay null after construction.
     */
    class VideoVisitPatient {
        public String muserId;
        public String mfullName;
        public String mgender;
        public String mfirstName;
        public String mlastName;
        public String mpreferredName;
        public String mmedicalRecordNumber;
        public Date mdateOfBirth;
        public Integer mage;
        public TelephoneNumber mpreferredContactNumber;
        public VideoVisitPharmacy mpreferredPharmacy;

        @SerializedName("genderIdentity") private String mGenderIdentity;

        /**
         * Copies from the session patient only when SessionState.isOnline() is true; offline,
         * every field remains null. Gson uses a no-argument constructor when one exists, so
         * decoding this class also runs the session read before JSON values overwrite the fields.
         */
        public VideoVisitPatient() {
            if (SessionState.isOnline()) {
                Patient patient = SessionState.getPatient();

                muserId = patient.getId().toString();
                mfullName = patient.getDisplayName();
                mgender = patient.getGender();

                PersonName name = patient.getPersonName();
                mfirstName = name.getFirstName();
                mpreferredName = name.getPreferredName();
                mlastName = name.getLastName();
                mdateOfBirth = patient.getDateOfBirth();
                mage = patient.mAge;
            }
        }
    }

    class VideoVisitProvider {
        public String muserId;
        public String mfullName;
        public String mfirstName;
        public String mlastName;
    }

    class VideoVisitPharmacy {
        Boolean isActive;

        public String mid;
        public String mname;
        public String mcontactInformation;

        /**
         * Private, so instances come from the create factories or from Gson, which can invoke
         * private no-argument constructors.
         */
        private VideoVisitPharmacy() {
        }

        /**
         * Leaves isActive null, so getIsActive returns null rather than false. A null id throws
         * NullPointerException on toString.
         */
        public static VideoVisitPharmacy create(Id id, String name, String contactInformation) {
            VideoVisitPharmacy pharmacy = new VideoVisitPharmacy();

            pharmacy.mid = id.toString();
            pharmacy.mname = name;
            pharmacy.mcontactInformation = contactInformation;

            return pharmacy;
        }

        /**
         * Same as the three-argument form but also records isActive, which may itself be null.
         */
        public static VideoVisitPharmacy create(Id id, String name, String contactInformation, Boolean isActive) {
            VideoVisitPharmacy pharmacy = new VideoVisitPharmacy();

            pharmacy.mid = id.toString();
            pharmacy.mname = name;
            pharmacy.mcontactInformation = contactInformation;
            pharmacy.isActive = isActive;

            return pharmacy;
        }

        public Boolean getIsActive() {
            return this.isActive;
        }
    }

    class VideoVisitBillingStatus extends BaseBillStatus {
    }

    class VirtualVisitBillingSetting {
        public boolean mUseSSOConfiguration;
        public double mChargeAmount;
        public String mPaymentVendorSettings;
        public String mPaymentReceiptText;
    }

    class VideoVisitOrganizationConfig {
        public boolean mIsVirtualVisitBillingEnabled;
        public VirtualVisitBillingSetting mVirtualVisitBillingSettings;
        public ReasonForVisit[] mReasonsForVisit;
    }

    class BusinessHours {
        public Date mstartTime;
        public Date mendTime;
    }

    /**
     * Names the three status strings; nothing here checks that mavailableStatus holds one of them.
     */
    class VideoVisitAvailability {
        public static final String STATUS_AVAILABLE = "available";
        public static final String STATUS_FULL = "full";
        public static final String STATUS_UNAVAILABLE = "unavailable";

        public List<BusinessHours> mavailability;
        public String mavailableStatus;
        public int mestimatedWaitTime;
        public WaitingRoomSettings msettings;

        public Organization organization;

        /**
         * Transient, so Gson skips it; it stays null unless code assigns it after parsing.
         */
        public transient GetVideoVisitAvailabilityRequest owner;
    }

    class WaitingRoomSettings {
        public boolean mallowAttachments;
    }

    class OrganizationVisitSupport {
        public String mId;
        public String mName;
        public String mTimezone;
        public boolean mObservesDst;

        public String getId() {
            return mId;
        }

        public String getOrganizationName() {
            return mName;
        }

        public String getTimeZone() {
            return mTimezone;
        }

        public boolean isDaylightSavings() {
            return mObservesDst;
        }
    }

    class ReasonForVisit {
        public Id mId;
        public String mName;
        public Id mMasterTranslationId;
    }

    /**
     * Multipart upload: FileSize, Height and Width each go through the Gson converter as their own
     * parts, and the TypedFile supplies the file bytes and MIME type. The response is decoded as
     * an array of attachment results.
     */
    @Multipart
    @POST("/api/consultation/ondemand/{visitId}/attachment")
    VideoVisitAttachmentResponse[] uploadAttachments(
            @Path("visitId") String visitId,
            @Part("FileSize") long length,
            @Part("Height") int height,
            @Part("Width") int width,
            @Part("file") TypedFile uploadItem);

    class VideoVisitAttachmentResponse {
        public VideoVisitAttachment mattachment;
        public String mstatus;
    }

    class VideoVisitAttachment {
        public String mattachmentId;
        public String mname;
        public String mtypeName;
        public String mcontentType;
        public String mattachmentType;
        public int mlength;
    }

    //Scheduled Video Visits
    @GET("/api/consultation/appointmentsettings/{orgId}")
    VirtualAppointmentSettings getScheduledVisitSettings(@Path("orgId") String orgId);

    /**
     * orgId and apptId fill the path, and the whole appointment is sent as the body; the decoded
     * reply is returned as a VirtualAppointment.
     */
    @PUT("/api/organization/{orgId}/consultation/appointment/{apptId}")
    VirtualAppointment updateVirtualAppointment(
            @Path("orgId") String orgId,
            @Path("apptId") String apptId,
            @Body VirtualAppointment appointment);

    /**
     * Same GET path as pollVideoVisitById, but decoded into UnsecuredVideoVisitConsultResponse
     * instead of VideoVisitConsultRequest.
     */
    @GET("/api/consultation/ondemand/{onDemandId}")
    UnsecuredVideoVisitConsultResponse getUnsecuredVideoInfo(
            @Path("onDemandId") String onDemandId);

    @GET("/api/consultation/{onDemandId}/videosessionconnection")
    VideoSessionConnection getUnsecuredMibevoInfo(
            @Path("onDemandId") String onDemandId);

    /**
     * Returns the raw Retrofit Response, so the reply body is not converted; reason is
     * Gson-encoded as a JSON string.
     */
    @PUT("/api/organization/{orgId}/consultation/appointment/{apptId}/status")
    Response endScheduledVisit(
            @Path("orgId") String orgId,
            @Path("apptId") String apptId,
            @Body String reason);

    @GET("/api/organization/{orgId}/consultation/appointment/{apptId}")
    VirtualAppointment getVirtualAppointment(
            @Path("orgId") String orgId,
            @Path("apptId") String apptId);

    @DELETE("/api/organization/{orgId}/consultation/appointment/{apptId}/attachment/{attachId}")
    Response deletedScheduledVisitAttachment(
            @Path("orgId") String orgId,
            @Path("apptId") String apptId,
            @Path("attachId") String attachId);


    /**
     * Scheduled-visit counterpart of uploadAttachments, with the same parts, addressed by
     * organization and appointment ids.
     */
    @Multipart
    @POST("/api/organization/{orgId}/consultation/appointment/{apptId}/attachment")
    VideoVisitAttachmentResponse[] uploadScheduledVisitAttachments(
            @Path("orgId") String orgId,
            @Path("apptId") String apptId,
            @Part("FileSize") long length,
            @Part("Height") int height,
            @Part("Width") int width,
            @Part("file") TypedFile uploadItem);

    /**
     * Retrofit fills {orgId} from the Id's string form.
     */
    @GET("/api/virtualoffice/needstoknow/{orgId}")
    String getNeedsToKnowText(@Path("orgId") Id orgId);

    /**
     * Builds a fresh OkHttp client and adapter on each call, so callers that want one shared
     * instance must keep the returned proxy. Every path above is appended to endpoint, and the
     * interceptor can add headers or parameters to each request.
     */
    static FMHVideoVisitRest createRest(String endpoint, RequestInterceptor requestInterceptor) {
        // Uses the video-visit specific Gson rather than the general one
        OkHttpClient httpClient = IOUtils.buildBasicOkHttpClient();

        // Ok3Client adapts OkHttp 3 to Retrofit 1's client interface; FMHErrorHandler receives
        // network and HTTP failures before they reach the caller.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(new FMHErrorHandler())
                .setClient(new Ok3Client(httpClient))
                .setConverter(new GsonConverter(BaseApplication.GSONForVideoVisitWebservice))
                .build();

        return adapter.create(FMHVideoVisitRest.class);
    }
}
