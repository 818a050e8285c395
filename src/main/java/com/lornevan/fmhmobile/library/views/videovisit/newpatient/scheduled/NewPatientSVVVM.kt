/*
 * Runs a new patient's scheduled video visit: it gathers appointment identifiers and the telemed
 * token from saved presenter details or a deep link, opens a SignalR hub connection, and fetches
 * visit details from the telemed repository, exposing results through LiveData. Every repository
 * call reads the shared fields orgId, apptId, userId and telemedToken, so saveVisitDetails or
 * setAppointmentDetails must run before any request. Hub events restart the 30-second polling
 * timer, and a second timer replaces telemedToken every 10 minutes. onCleared cancels both timers
 * and destroys the repository instance.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.security.data.CryptographyManager
import com.lornevan.fmhmobile.library.security.data.getCryptographyManager
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentIdentifier
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentUserIdentifier
import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.sockets.SignalRService
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.videovisit.SharedViewModelProvider
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.mibevo.MibevoClient.Connector.Connector
import java.util.Date
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewPatientSVVVM : ViewModel() {
    /**
     * Unconfined starts each launched coroutine on the calling thread and keeps it there until its
     * first suspension point.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.Unconfined
    /**
     * This context carries its own SupervisorJob, so coroutines launched with it become children
     * of that job, and a failure in one does not cancel the others.
     */
    private val mibevoContext = Dispatchers.Main + SupervisorJob()
    private val mVSC = MutableLiveData<VideoSessionConnection>()
    private val mVisitDetails = MutableLiveData<RepositoryWebRequest<ScheduledVisitDetails>>()
    private val mVisitEnded = MutableLiveData<Boolean>()

    /**
     * Maps a hub participant id to an FMH user id. Adding the same participant id again overwrites
     * the stored user id.
     */
    private var activeParticipantsIdMap = mutableMapOf<String, String>()


    //Used to retrieve VSC from server
    internal val videoSessionConnectionLiveData: LiveData<VideoSessionConnection> = mVSC.asLiveData()

    //Used to get most recent update about visit details
    internal val visitDetailsLiveData: LiveData<RepositoryWebRequest<ScheduledVisitDetails>> = mVisitDetails.asLiveData()

    //Used to show that the visit has ended by a provider
    internal val visitEndedLiveData: LiveData<Boolean> = mVisitEnded.asLiveData()

    //FMH backend url for appointment endpoints
    internal var url = ""
    internal var socketToken = ""

    //Used for appointment requests to backend
    private val telemedRepo = TelemedRepository.getInstance()

    //Contains information about the visit
    private var visitDetails: ScheduledVisitDetails =  ScheduledVisitDetails("pending", "", emptyList(), VirtualAppointment())

    //Used by Mibevo as a token unique to the appointment
    internal var videoSessionConnection: VideoSessionConnection? = VideoSessionConnection()

    //Contains the visit information from server
    internal var virtualAppointment: VirtualAppointment? = VirtualAppointment()

    //Organization id related to appointment
    internal var orgId = ""

    //Telemed service token
    internal var telemedToken = ""

    //Telemed service base url
    internal var telemedBaseUrl = ""

    //Appointment id as a string identifier
    internal var apptId = ""

    //Patient user id as a string identifier
    internal var userId = ""

    //Patient name
    var displayName = ""
        private set

    /**
     * It starts as an unscheduled Timer, so cancel() works even before polling has begun.
     */
    private var refreshVisit = Timer()
    private var renewToken: Timer? = null

    /**
     * Limits the JoinWaitingRoom message to the first hub start that succeeds.
     */
    internal var firstTime = true
    internal var socketConnected = true
        private set

    internal fun saveVisitDetails(data: Uri?, inviteId:String, visitDetails: NewPatientSVVPresenter.VisitDetails?) {

        // Each field uses the saved presenter details first, then the URI query parameter, then an
        // empty string.
        telemedToken = visitDetails?.token ?: data?.getQueryParameter("telemedToken") ?: ""

        telemedBaseUrl = visitDetails?.telemedUrl ?: data?.getQueryParameter("telemedBaseUrl") ?: ""

        orgId = visitDetails?.orgId ?: data?.getQueryParameter("organizationId") ?: ""

        apptId = visitDetails?.apptId ?: data?.getQueryParameter("appointmentId") ?: ""

        userId = visitDetails?.userId ?: data?.getQueryParameter("userId") ?: ""

        displayName = visitDetails?.displayName ?: data?.getQueryParameter("displayName") ?: ""

        // Stores the merged values together with inviteId, which comes only from the argument. The
        // token is not part of this record.
        NewPatientSVVPresenter.saveVisitDetails(
            NewPatientSVVPresenter.VisitDetails(
                apptId = apptId,
                displayName = displayName,
                inviteId = inviteId,
                orgId = orgId,
                telemedUrl = telemedBaseUrl,
                userId = userId
            )
        )

        // Passes false, so only the waiting room is joined, not the video session.
        startHubConnection(false, telemedBaseUrl)
    }

    fun getVSC() = videoSessionConnection
    internal var mibevoOrgName: String = ""
        private set

    /**
     * Works asynchronously: mibevoOrgName stays at its previous value until the request finishes,
     * and it changes only on success.
     */
    fun getMibevoOrgName(){
        viewModelScope.launch(coroutineContext) {
            val request = telemedRepo.getMibevoOrgName(orgId, telemedToken)

            if(request.isSuccessful)
                mibevoOrgName = request.responseCache.mShortName
        }
    }

    internal fun retrieveVideoConnectionSession(){
        viewModelScope.launch(coroutineContext) {
            val request = telemedRepo.getVideoSessionConnection(orgId, apptId, telemedToken)

            if(request.isSuccessful)
                videoSessionConnection = request.responseCache

            // Posts the response cache even when the request failed, while videoSessionConnection
            // is updated only on success.
            mVSC.postValue(request.responseCache)
        }
    }

    internal fun getVisitDetails(mibevoUpdate:Boolean = false) {
        viewModelScope.launch(mibevoContext) {
            val request = telemedRepo.getVisitDetails(orgId, apptId, telemedToken)
            if(request.isSuccessful)
            {
                // Skips posting when the response equals the cached details, unless mibevoUpdate
                // forces a post.
                if(visitDetails != request.responseCache || mibevoUpdate)
                {
                    visitDetails = request.responseCache
                    mVisitDetails.postValue(request)
                }
            }
        }
    }

    override fun onCleared() {
        // Stops both timer threads before the repository instance is destroyed, because queued
        // timer tasks would otherwise keep calling telemedRepo.
        refreshVisit.cancel()
        renewToken?.cancel()
        TelemedRepository.destroyInstance()
    }

    fun saveVSCData(data: VideoSessionConnection?) {
        videoSessionConnection = data
    }

    internal fun setAppointmentDetails(details: ScheduledVisitDetails, savedVisitDetails: NewPatientSVVPresenter.VisitDetails?) {
        this.visitDetails = details

        this.virtualAppointment = details.mVirtualAppointment

        // Identifiers are filled here only when orgId is still blank. For telemedBaseUrl there is
        // no fallback from the appointment.
        if(orgId.isBlank()) {
            orgId = savedVisitDetails?.orgId ?: virtualAppointment?.stringOrgId ?: ""

            apptId = savedVisitDetails?.apptId ?: virtualAppointment?.stringApptId ?: ""

            userId = savedVisitDetails?.userId ?: virtualAppointment?.mvirtualAppointmentSession?.mrequesterId ?: ""

            telemedBaseUrl = savedVisitDetails?.telemedUrl ?: ""

            displayName = savedVisitDetails?.displayName ?: virtualAppointment?.mpatient?.mfullName ?: ""
        }
    }

    internal fun addOrUpdateActiveParticipant(participantId: String, fmhUserId: String) {
        activeParticipantsIdMap[participantId] = fmhUserId
    }

    internal fun removeActiveParticipant(participantId: String) {
        activeParticipantsIdMap.remove(participantId)
    }

    /**
     * Returns only the FMH user ids, in the map's iteration order.
     */
    internal fun getActiveFmhUserIds()= activeParticipantsIdMap.map { it.value }

    internal fun removeFromParticipantList() {
        viewModelScope.launch(mibevoContext) {
            telemedRepo.removeParticipant(orgId, apptId, userId, telemedToken)
        }
    }

    internal fun registerForReentry(jwk: Map<String, String>) {
        viewModelScope.launch(coroutineContext) {
            telemedRepo.registerForReentry(orgId, apptId, jwk, telemedToken)
        }
    }

    internal fun cancelRefreshTimer() {
        refreshVisit.cancel()
        // Clearing the flag lets a later startPolling call schedule a new timer.
        timerStarted = false
    }

    /**
     * Hub payloads are compared against this value to decide whether an event concerns this
     * appointment.
     */
    internal val identifier: VirtualAppointmentIdentifier
        get() {
            return VirtualAppointmentIdentifier(apptId, orgId)
        }

    internal val userIdentifier: VirtualAppointmentUserIdentifier
        get() = VirtualAppointmentUserIdentifier(apptId, orgId, userId)

    internal val cryptographyManager: CryptographyManager
        get() = getCryptographyManager(userId)

    internal fun sendSocketMessage(message: String) {
        viewModelScope.launch(coroutineContext) {
            SignalRService.sendMessage(message, identifier)
        }
    }

    var mibevoError: Connector.ConnectorFailReason? = null

    fun saveMibevoError(error: Connector.ConnectorFailReason?) {
        mibevoError = error
    }

    /**
     * Updates patient visit in case the mibevo start conference function is slow or a participant leaves
     */
    internal var timerStarted = false
    /**
     * The flag keeps a second timer from starting. The first run fires at once (startAt is now)
     * and then repeats every 30,000 ms on a daemon thread. Each tick launches a coroutine on Main
     * that posts only changed details.
     */
    internal fun startPolling() {
        if(!timerStarted)
        {
            timerStarted = true
            refreshVisit.cancel()
            refreshVisit = timer(
                name = "renewVisit",
                daemon = true,
                startAt = Date(System.currentTimeMillis()),
                period = 30000
            ) {
                viewModelScope.launch(mibevoContext) {
                    val request = telemedRepo.getVisitDetails(orgId, apptId, telemedToken)
                    if(request.isSuccessful)
                    {
                        val visit: ScheduledVisitDetails = request.responseCache
                        if(visitDetails != visit)
                        {
                            visitDetails = visit
                            mVisitDetails.postValue(request)
                        }
                    }
                }
            }
        }
    }

    /**
     * A hub event 25 s into a period triggers a fetch now, and the next fetch comes 30 s after
     * that, not 5 s later.
     */
    internal fun resetPolling() {
        refreshVisit.cancel()
        timerStarted = false
        startPolling()
    }

    /**
     * Posts every successful response without updating the visitDetails cache, so the next poll
     * still compares against the older cached value.
     */
    fun checkVideoStatus() {
        viewModelScope.launch(mibevoContext) {
            val request = telemedRepo.getVisitDetails(orgId, apptId, telemedToken)
            if(request.isSuccessful)
                mVisitDetails.postValue(request)
        }
    }

    /**
     * The first renewal runs after 600,000 ms and then repeats every 600,000 ms. The current token
     * is sent in the body and also passed as the auth token. If renewal fails, the old token is
     * kept.
     */
    internal fun startRenewingTokenTimer() {
        renewToken = timer(
            name = "renewToken",
            daemon = true,
            startAt = Date(System.currentTimeMillis() + 600000), //10 minutes
            period = 600000 //10 minutes
        ) {
            viewModelScope.launch(coroutineContext) {
                val tokenData = mapOf(Pair("accessToken", telemedToken))

                val request = telemedRepo.renewTelemedToken(tokenData, telemedToken)

                if (request.isSuccessful)
                    telemedToken = request.responseCache
            }
        }
    }
    internal fun disconnectHubService() {
        viewModelScope.launch(coroutineContext) {
            try{
                SignalRService.closeSignalR()
            } catch(t: Throwable) {
                // Errors from closing the hub are logged and not rethrown.
                Util.logFMHException(t)
            }
        }
    }

    internal var addParticipant = false
    /**
     * If startSignalR reports failure, socketConnected becomes false and no messages are sent or
     * handlers registered. Handlers are registered again on each call that succeeds.
     */
    internal fun startHubConnection(inVideoSession:Boolean, url: String? = null) {

        //Start video session connection service...
        var hubConstruction = SignalRService.startSignalR(
            "${telemedBaseUrl}/hub/VirtualAppointment",
            telemedToken
        )

        if(!hubConstruction) {
            socketConnected = false
            return
        }
        socketConnected = true

        //Add patient to waiting room the first time
        if(firstTime)
        {
            firstTime = false

            sendSocketMessage("JoinWaitingRoom")
        }

        if(inVideoSession) {
            sendSocketMessage("JoinVideoSession")
        }

        //Handle hub messages for this appointment
        SignalRService.receiveMessage(joinedUser = {
                user ->

            if (user.userId == null || user == userIdentifier) {
                // A joined user with a null userId, or this patient's own identifier, restarts
                // polling so fresh visit details are fetched at once.
                resetPolling()
            }

        }, updatedVisit = {

            if(it == identifier)
                resetPolling()
        },
            removeParticipant = {
                if (it == userIdentifier)
                    mVisitEnded.postValue(true)
            },
            //Provider ends the call
            endVideoSessionParticipant = {
                if(it.mVirtualAppointmentSessionStatus == "completed")
                    mVisitEnded.postValue(true)
            viewModelScope.launch {

                    // Runs whatever the session status is: polling restarts 2 s after any
                    // end-session event, while only the "completed" status posts that the visit
                    // ended.
                    delay(2000L)

                    resetPolling()
                }

            })
    }

    internal fun stopHubConnection() {
        viewModelScope.launch(coroutineContext) {
            try{
                SignalRService.stopSignalR()
            } catch(t: Throwable) {
                // Errors from stopping the hub are logged and not rethrown.
                Util.logFMHException(t)
            }
        }
    }

    companion object {
        /**
         * Returns the instance shared through SharedViewModelProvider for this lifecycle owner, so
         * the screens that use it see the same state.
         */
        fun getViewModel(lifecycleOwner: LifecycleOwner): NewPatientSVVVM {
            return SharedViewModelProvider
                .getNewPatientSVVVMProvider(lifecycleOwner)[NewPatientSVVVM::class.java]
        }
    }
}
