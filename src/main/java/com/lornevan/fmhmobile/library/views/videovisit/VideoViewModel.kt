/*
 * Backs the video-visit screens by calling TelemedRepository for participants, visit details, the
 * video session connection and attachment deletion, and posting each result to LiveData or
 * LiveEvent observers. Most requests read the org and appointment ids from the stored appointment,
 * so setVirtualAppointment or addPatientToVisit should run first; otherwise the ids are empty
 * strings. Once started, a timer re-fetches the visit details every 30 seconds and posts them only
 * when they change. SignalR hub messages about this visit restart that polling. Screen sharing
 * feeds frames from a Flow into a virtual video stream on the connector scope.
 */
package com.lornevan.fmhmobile.library.views.videovisit

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentIdentifier
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentUserIdentifier
import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.sockets.SignalRService
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.ConnectorScope
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils.LogLevel
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils.Loggable
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrame
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoManager
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoType
import com.mibevo.MibevoClient.Connector.Connector
import java.util.Date
import java.util.Timer
import java.util.concurrent.CancellationException
import kotlin.concurrent.timer
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class VideoViewModel : ViewModel()
{
    companion object : Loggable.Tag("VirtualVideoStream")
    {
        fun getViewModel(lifecycleOwner: LifecycleOwner): VideoViewModel
        {
            return SharedViewModelProvider.getVideoViewModelProvider(lifecycleOwner).get(VideoViewModel::class.java)
        }
    }

    /**
     * Adds the IO dispatcher to viewModelScope's context, so coroutines launched with it keep the
     * scope's Job and are cancelled when the ViewModel is cleared.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO
    // IO dispatcher running in a SupervisorJob, so one failing child coroutine does not cancel the others.
    private val mibevoContext =  Dispatchers.IO + SupervisorJob()

    private val mParticipants: MutableLiveData<RepositoryWebRequest<List<VirtualAppointmentParticipant>>> = MutableLiveData()
    val participantsLiveData: LiveData<RepositoryWebRequest<List<VirtualAppointmentParticipant>>> = mParticipants.asLiveData()

    /**
     * Posted only by the polling timer, and only when the fetched details differ from the last
     * ones it saw.
     */
    private val mPollingDetails: LiveEvent<RepositoryWebRequest<ScheduledVisitDetails>> = LiveEvent()
    val pollingDetailsLiveData: LiveData<RepositoryWebRequest<ScheduledVisitDetails>> = mPollingDetails.asLiveData()

    private val mRemoveAttachment: MutableLiveData<RepositoryWebRequest<ResponseBody>> = MutableLiveData()
    val removeAttachmentLiveData: LiveData<RepositoryWebRequest<ResponseBody>> = mRemoveAttachment.asLiveData()

    private val mVideoSessionConnection: MutableLiveData<RepositoryWebRequest<VideoSessionConnection>> = MutableLiveData()
    val videoSessionConnectionLiveData: LiveData<RepositoryWebRequest<VideoSessionConnection>> = mVideoSessionConnection.asLiveData()

    private val mVisitDetails: LiveEvent<RepositoryWebRequest<ScheduledVisitDetails>> = LiveEvent()
    val visitDetailsLiveData: LiveData<RepositoryWebRequest<ScheduledVisitDetails>> = mVisitDetails.asLiveData()

    /**
     * Set to true only when the hub reports that this user's visit was deleted.
     */
    private val mVisitEnded: MutableLiveData<Boolean> = MutableLiveData()
    val visitEndedLiveData: LiveData<Boolean> = mVisitEnded.asLiveData()

    /**
     * A cancelled Timer cannot be scheduled again, so startPolling cancels this one and replaces
     * it with a new timer.
     */
    private var refreshVisit = Timer()
    /**
     * Guards startPolling against scheduling a second timer; only cancelRefreshTimer clears it.
     */
    internal var timerStarted = false

    internal var startingVisit = false

    /**
     * Must be assigned before connectorScope is first read (in startScreenShare), or reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var connectorScopeInitDelegate : () -> ConnectorScope

    private val telemedRepo = TelemedRepository.getInstance()
    private var videoSessionConnection: VideoSessionConnection? = null
    private var virtualAppointment: VirtualAppointment? = null
    /**
     * Placeholder that the first polled details are compared against; a successful poll whose
     * details differ replaces it.
     */
    private var visitDetails = ScheduledVisitDetails("pending", "", emptyList(), VirtualAppointment())

    /**
     * Insertion order is kept, so getActiveFmhUserIds lists users in the order their participant
     * ids were first added; re-adding an existing participant id keeps its position.
     */
    private var activeParticipantsIdMap = LinkedHashMap<String, String>() // Map participantIds To userIds

    var mibevoError: Connector.ConnectorFailReason? = null

    /**
     * Only the first successful in-visit startHubConnection sends JoinVideoSession; later
     * reconnects do not send it again.
     */
    internal var firstTime = true
    /**
     * Reflects only the result of the most recent startSignalR call.
     */
    internal var socketConnected = true
        private set

    internal var userId = ""
    internal var mibevoOrgName = ""
        private set

    internal fun getMibevoOrgName()
    {
        viewModelScope.launch(coroutineContext) {
            // Without an appointment the org id is an empty string. On failure mibevoOrgName keeps
            // its previous value.
            val request = telemedRepo.getMibevoOrgName(virtualAppointment?.stringOrgId ?: "")

            if (request.isSuccessful) {
                mibevoOrgName = request.responseCache.mShortName
            }
        }
    }

    private fun getIdentifier() : VirtualAppointmentIdentifier {
        // Each id falls back to an empty string when no appointment is set.
        return VirtualAppointmentIdentifier(virtualAppointment?.stringApptId ?: "", virtualAppointment?.stringOrgId ?: "")
    }

    /**
     * The delegate runs once, on first access; later reassignments of connectorScopeInitDelegate
     * have no effect.
     */
    private val connectorScope by lazy { connectorScopeInitDelegate() }

    private val virtualVideo by lazy { VirtualVideoManager(connectorScope) }
    /**
     * Starts as a plain active Job so the first startScreenShare has something to cancel and join.
     */
    private var screenShareJob: Job = Job()

    internal var onScreenShareStatusChanged: () -> Unit = { }
    /**
     * Delegates.observable calls the callback after every assignment, even when the value is
     * unchanged.
     */
    var isSharingScreen by Delegates.observable(false) { _, _, _ -> onScreenShareStatusChanged() }
        private set

    private fun getPatientDataStore(): PatientDataStore {
        return SessionState.getInstance().patientData
    }

    private fun getUserIdentifier() : VirtualAppointmentUserIdentifier
    {
        // The user id is patientId.toString(), so with no appointment it is the text "null".
        return VirtualAppointmentUserIdentifier(virtualAppointment?.stringApptId ?: "", virtualAppointment?.stringOrgId ?: "", virtualAppointment?.patientId.toString())
    }

    /**
     * Cancellation is caught and only logged, so the worker returns normally when cancelled; the
     * finally block destroys the stream on every exit, including flow completion and errors.
     */
    private suspend fun worker(source: Flow<VirtualVideoFrame>, frameRate: VirtualVideoFrameRate) {
        Log.println(LogLevel.Debug.androidLogLevel, logTag, "worker: started")
        val stream = virtualVideo.createStream(VirtualVideoType.ScreenShare, frameRate)
        try {
            source.collect { stream.sendFrame(it) }
        } catch (exception: Exception) {
            when (exception) {
                is CancellationException -> {
                    Log.println(LogLevel.Debug.androidLogLevel, logTag, "worker: cancelled")
                }
                else -> {
                    Log.println(LogLevel.Error.androidLogLevel, logTag, "worker: failed\n${exception.message}\n${Log.getStackTraceString(exception)}")
                }
            }
        } finally {
            Log.println(LogLevel.Debug.androidLogLevel, logTag, "worker: finished")
            stream.destroy()
        }
    }

    internal fun addOrUpdateActiveParticipant(participantId: String, fmhUserId : String) {
            // Overwrites any user id already stored for this participant id.
            activeParticipantsIdMap[participantId] = fmhUserId
    }

    /**
     * Stores the appointment before launching so that polling reads its ids. Polling starts only
     * if the add request succeeds.
     */
    fun addPatientToVisit(virtualAppointment: VirtualAppointment)
    {
        setVirtualAppointment(virtualAppointment)
        viewModelScope.launch(coroutineContext) {
            val request = telemedRepo.addParticipant(virtualAppointment.stringOrgId, virtualAppointment.stringApptId, VirtualAppointmentParticipant(virtualAppointment.stringApptId))

            if (request.isSuccessful) {
                startPolling()
            }
        }
    }

    internal fun setVirtualAppointment(virtualAppointment: VirtualAppointment)
    {
        this.virtualAppointment = virtualAppointment
    }

    internal fun cancelRefreshTimer()
    {
        refreshVisit.cancel()
        // Cleared so the next startPolling can schedule a new timer.
        timerStarted = false
    }

    fun deleteAttachment(visitId: String, attachmentId: String) {
        viewModelScope.launch(coroutineContext) {
            val request = telemedRepo.deleteAttachment(visitId, attachmentId)

            // The request is posted whether it succeeded or failed; observers must check it.
            mRemoveAttachment.postValue(request)
        }
    }

    internal fun disconnectHubService()
    {
        try
        {
            // Failures are logged and not rethrown.
            SignalRService.closeSignalR()
        }
        catch (exception: Throwable)
        {
            Util.logFMHException(exception)
        }
    }

    internal fun getActiveFmhUserIds() : List<String>
    {
        return activeParticipantsIdMap.map { it.value }
    }

    fun getParticipants()
    {
        // Runs in mibevoContext, so this fetch is not cancelled when the ViewModel is cleared.
        viewModelScope.launch(mibevoContext) {
            val participantRequest = telemedRepo.getVisitParticipants(virtualAppointment?.stringOrgId ?: "", virtualAppointment?.stringApptId ?: "")
            mParticipants.postValue(participantRequest)
        }
    }

    internal fun getVideoSessionConnection()
    {
        viewModelScope.launch(coroutineContext) {
            val vscRequest = telemedRepo.getVideoSessionConnection(virtualAppointment?.stringOrgId ?: "", virtualAppointment?.stringApptId ?: "")
            mVideoSessionConnection.postValue(vscRequest)
        }
    }

    fun getVisitDetails(orgId: String? = null, apptId: String? = null) {
        viewModelScope.launch(coroutineContext) {
            // Explicit arguments take precedence over the stored appointment's ids.
            val request = telemedRepo.getVisitDetails(orgId ?: virtualAppointment?.stringOrgId ?: "", apptId ?: virtualAppointment?.stringApptId ?: "")

            mVisitDetails.postValue(request)
        }
    }

    internal fun removeActiveParticipant(participantId: String) {
            activeParticipantsIdMap.remove(participantId)
    }

    internal fun resetPolling()
    {
        // Cancelling first clears timerStarted; without it startPolling would return without doing
        // anything. The new timer's first run is at the current time, so a refresh happens at
        // once.
        cancelRefreshTimer()
        startPolling()
    }

    fun saveVSCData(data: VideoSessionConnection?)
    {
        videoSessionConnection = data
    }

    fun getVSC() : VideoSessionConnection?
    {
        return videoSessionConnection
    }

    fun saveMibevoError(error: Connector.ConnectorFailReason?) {
        mibevoError = error
    }

    internal fun sendSocketMessage(message: String)
    {
        try
        {
            // Failures are logged and not rethrown; the message is tagged with this appointment's
            // identifier.
            SignalRService.sendMessage(message, getIdentifier())
        }
        catch (exception: Throwable)
        {
            Util.logFMHException(exception)
        }
    }

    internal fun startHubConnection(inVisit : Boolean = false) {
        // If startSignalR reports failure, no message handlers are registered and JoinVideoSession
        // is not sent.
        if (!SignalRService.startSignalR("${getPatientDataStore().videoVisitUrl}/hub/VirtualAppointment", "Bearer ${getPatientDataStore().currentVideoVisitAuthToken}"))
        {
            socketConnected = false
            return
        }
        socketConnected = true
        // For example, a first call with inVisit = true sends JoinVideoSession, but a later call
        // with inVisit = true does not, because firstTime is then false.
        if (inVisit && firstTime) {
            firstTime = false
            sendSocketMessage("JoinVideoSession")
        }

        SignalRService.receiveMessage(
            onReceivePatientJoinedVideo = {

                if (it.userId == null || it == getUserIdentifier()) {
                    // A join message with a null userId also resets polling, whatever visit it
                    // names.
                    resetPolling()
                }
            },
            onReceiveVideoEnded = {

                if (it == getIdentifier()) {
                    resetPolling()
                }
            },
            onReceiveVisitDeleted = { if (it == getUserIdentifier()) mVisitEnded.postValue(true) },
            onClose = {}
        )
    }

    /**
     * For example, a call at time T runs the task at T, T+30 s, T+60 s and so on, on a daemon
     * thread. Each run launches a coroutine, so slow requests can overlap. Calls made while the
     * timer runs do nothing.
     */
    internal fun startPolling()
    {
        if (!timerStarted) {
            timerStarted = true

            val date = Date(System.currentTimeMillis())
            refreshVisit.cancel()
            refreshVisit = timer("renewVisit", true, date, 30000) {
                viewModelScope.launch(mibevoContext) {
                    val response = telemedRepo.getVisitDetails(virtualAppointment?.stringOrgId ?: "", virtualAppointment?.stringApptId ?: "")

                    if (response.isSuccessful) {
                        val visitResponse = response.responseCache
                        // Uses the details' equals, so an unchanged poll posts nothing;
                        // visitDetails is written from background coroutines.
                        if (visitDetails != visitResponse) {
                            visitDetails = visitResponse
                            mPollingDetails.postValue(response)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the previous share and then joins it inside the new coroutine, so the old worker's
     * finally block destroys its stream before the new one is created and isSharingScreen is set
     * to true.
     */
    fun startScreenShare(source: Flow<VirtualVideoFrame>, frameRate: VirtualVideoFrameRate) {
        Log.println(LogLevel.Debug.androidLogLevel, logTag, "start: frameRate = $frameRate")
        val previousJob = screenShareJob
        previousJob.cancel()
        screenShareJob = connectorScope.async {
            try {
                previousJob.join()
                isSharingScreen = true
                worker(source, frameRate)
            } finally {
                // Runs on every exit, so observers see the share stop on normal completion, on
                // failure and on cancellation.
                isSharingScreen = false
                coroutineContext.cancelChildren()
            }
        }
    }

    internal fun stopHubConnection() {
        // Stops the hub only when it reports itself active.
        if (SignalRService.hubIsActive()) {
            SignalRService.stopSignalR()
        }
    }

    fun stopScreenShare() {
        // The worker catches the cancellation and destroys its stream, and startScreenShare's
        // finally block then sets isSharingScreen to false.
        screenShareJob.cancel()
    }
}
