/*
 * Runs an on-demand new-patient video visit. It fetches consult and video details from an
 * UnsecuredVisitRepo, fills in a VideoSessionConnection and publishes it through
 * vidSessionLiveData. It also streams screen-share frames from a Flow into a virtual video stream
 * on the connector scope. Both init delegates must be assigned before connector or connectorScope
 * is first read. checkVideoStatus and endVisit read vidSessionLiveData.value with !! and use
 * visitRepo, which showNewVisit assigns. onCleared unregisters the connector listeners,
 * disconnects, and drops the companion's cached instance.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import com.lornevan.fmhmobile.library.views.videovisit.repo.UnsecuredVisitRepo
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.ConnectorScope
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils.Loggable
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrame
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoFrameRate
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoManager
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.virtual_video.VirtualVideoType
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest
import com.mibevo.MibevoClient.Connector.Connector
import java.util.concurrent.CancellationException
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class NewPatientODVVVM : ViewModel() {

    // Context for repository calls, run on the IO dispatcher
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    //region Model

    val vidSessionLiveData = MutableLiveData<RepositoryWebRequest<VideoSessionConnection>>()

    //endregion

    // Must be set before the connector is first used
    lateinit var  connectorInitDelegate : () -> Connector
    /**
     * Built on first read, not at construction. If nothing reads it earlier, killMibevo in
     * onCleared is that first read, so connectorInitDelegate must be set by then.
     */
    val connector : Connector by lazy { connectorInitDelegate() }




    //region ScreenShare

    // Must be set before the connector scope is first used
    lateinit var connectorScopeInitDelegate :  () -> ConnectorScope
    private val connectorScope : ConnectorScope by lazy { connectorScopeInitDelegate() }
    private val virtualVideo  by lazy { VirtualVideoManager(connectorScope) }

    /**
     * A plain active Job with no children. The first startScreenShare cancels it, and it completes
     * at once, so the join inside the new job does not wait.
     */
    private var screenShareJob: Job = Job()

    /**
     * Invoked on every assignment to isSharingScreen, even when the value does not change.
     */
    internal var onScreenShareStatusChanged: () -> Unit = { }

    internal var isSharingScreen: Boolean by Delegates.observable(false) { _, _, _ ->
        onScreenShareStatusChanged()
    }
        private set

    /**
     * Creates one screen-share stream and forwards each frame until the flow ends, throws or is
     * cancelled. Errors are logged rather than rethrown, and the finally block destroys the stream
     * on every exit path.
     */
    private suspend fun worker(source: Flow<VirtualVideoFrame>, frameRate: VirtualVideoFrameRate) {
        logger.d { "worker: started" }
        val newStream = this.virtualVideo.createStream(VirtualVideoType.ScreenShare, frameRate)
        try {
            source.collect { frame ->
                newStream.sendFrame(frame)
            }
        } catch (ex: Exception) {
            when (ex) {
                is CancellationException -> logger.d { "worker: cancelled" }
                else -> logger.e(ex) { "worker: failed"}
            }
        } finally {
            logger.d { "worker: finished" }
            newStream.destroy()
        }
    }

    /**
     * The new job joins the cancelled previous one before setting the flag to true. This way the
     * old job's finally, which sets the flag to false and destroys its stream, runs first and
     * cannot overwrite the new true value.
     */
    internal fun startScreenShare(source: Flow<VirtualVideoFrame>, frameRate: VirtualVideoFrameRate) {
        logger.d { "start: frameRate = $frameRate" }
        val previousJob = screenShareJob
        previousJob.cancel()
        screenShareJob = this.connectorScope.async {
            try {
                previousJob.join()
                isSharingScreen = true
                worker(source, frameRate)
            } finally {
                isSharingScreen = false
                coroutineContext.cancelChildren()
            }
        }
    }

    /**
     * Cancelling interrupts the flow collection in worker, which destroys the stream. The job's
     * finally block then sets isSharingScreen to false.
     */
    internal fun stopScreenShare() {
        screenShareJob.cancel()
    }

    //endregion

    //region killMibevo

    private fun killMibevo() {
        // Catches any Throwable, including an unset connectorInitDelegate, so that onCleared still
        // goes on to reset vm.
        try {
            this.connector.unregisterRemoteCameraEventListener()
            this.connector.unregisterRemoteMicrophoneEventListener()
            this.connector.unregisterLocalMicrophoneEventListener()
            this.connector.unregisterLocalCameraEventListener()
            this.connector.unregisterLocalSpeakerEventListener()
            this.connector.unregisterParticipantEventListener()
            this.connector.disconnect()
        } catch (t: Throwable) {
            Util.logFMHException(t)
        }
    }

    //endregion

    //region functions

    lateinit var visitRepo: UnsecuredVisitRepo


    /**
     * The !! throws on the caller's thread, before anything is launched, if no session has been
     * posted yet. A new value is posted only when mendedOn is non-blank. A null consult response
     * counts as blank, so nothing is posted. connInfo is the same object the LiveData already
     * holds, so it is changed in place.
     */
    fun checkVideoStatus() {
        val connInfo = vidSessionLiveData.value!!.responseCache

        viewModelScope.launch(coroutineContext) {
            val consultRequest = visitRepo.fetchConsultInfo(connInfo.mOnDemandId)
            if (!consultRequest?.mendedOn.isNullOrBlank()) {
                connInfo.providerEnded = true
                vidSessionLiveData.postValue(RepositoryWebRequest(true, connInfo))
            }
        }
    }

    /**
     * Here the !! is evaluated inside the IO coroutine, so a missing session fails there and not
     * in the caller.
     */
    fun endVisit() {
        viewModelScope.launch(coroutineContext) {
            visitRepo.endVisit(vidSessionLiveData.value!!.responseCache.mOnDemandId)
        }
    }

    /**
     * Each call replaces visitRepo with one built from vsc's URL and token, then fills vsc in
     * place. Any failure, including in the repo constructor, posts an error that still carries
     * vsc.
     */
    fun showNewVisit(vsc: VideoSessionConnection) {
        viewModelScope.launch(coroutineContext) {
            try {
                visitRepo = UnsecuredVisitRepo(vsc.mTelemedBaseUrl, vsc.mTelemedAuthToken)
                val oDRequest = visitRepo.fetchConsultInfo(vsc.mOnDemandId)
                val vidConn = visitRepo.fetchVideoInfo(vsc.mOnDemandId)

                vsc.msessionId = vidConn.msessionId
                vsc.mtoken = vidConn.mtoken
                vsc.mroomKey = vidConn.mroomKey
                vsc.mroomPin = vidConn.mroomPin
                vsc.mhost = vidConn.mhost
                vsc.providerEnded = VideoVisitConsultRequest.isCanceledOrComplete(oDRequest?.consultStatus)

                vidSessionLiveData.postValue(RepositoryWebRequest(true, vsc))
            } catch (t: Throwable) {
                vidSessionLiveData.postValue(RepositoryWebRequest.error(t, vsc))
            }
        }
    }

    //endregion

    //region Companion Object - Singleton Pattern

    companion object : Loggable.Tag("VirtualVideoStream") {


        var vm: NewPatientODVVVM? = null

        //region buildNewPatientVM

        fun buildNewPatientVM(owner: ViewModelStoreOwner): NewPatientODVVVM {
            // Only the first owner is used. Later calls get the cached instance whatever owner
            // they pass, until onCleared sets vm back to null.
            if(vm == null) {
                vm = ViewModelProvider(owner)[NewPatientODVVVM::class.java]
            }

            return vm!!
        }

        //endregion

    }

    //endregion

    override fun onCleared() {
        killMibevo()
        vm = null
    }

}
