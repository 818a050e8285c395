// Stand-in for the video SDK's connector. It renders and sends no media: connectors that connect
// to the same host and room in this process meet in one conference room and answer through the
// registered listeners as a conference would (connected, participants and their devices joining
// and leaving, chat, disconnected), each answer posted to the main thread. With no media and no
// network, the mode, privacy and reconnection settings change nothing.
package com.mibevo.MibevoClient.Connector;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Connector {

    public enum ConnectorViewStyle {
        MIBEVO_CONNECTORVIEWSTYLE_Default,
    }

    public enum ConnectorMode {
        MIBEVO_CONNECTORMODE_Foreground,
        MIBEVO_CONNECTORMODE_Background,
    }

    public enum ConnectorFailReason {
        MIBEVO_CONNECTORFAILREASON_InvalidToken,
        MIBEVO_CONNECTORFAILREASON_ConnectionFailed,
    }

    public enum ConnectorDisconnectReason {
        MIBEVO_CONNECTORDISCONNECTREASON_Disconnected,
    }

    public interface IConnect {
        void onSuccess();

        void onFailure(ConnectorFailReason reason);

        void onDisconnected(ConnectorDisconnectReason reason);
    }

    public interface IRegisterReconnectEventListener {
        void onReconnecting(int attempt, int attemptTimeout, ConnectorFailReason reason);

        void onReconnected();

        void onConferenceLost(ConnectorFailReason reason);
    }

    public interface IRegisterParticipantEventListener {
        void onParticipantJoined(Participant participant);

        void onParticipantLeft(Participant participant);

        void onDynamicParticipantChanged(ArrayList<Participant> participants);

        void onLoudestParticipantChanged(Participant participant, boolean audioOnly);
    }

    public interface IRegisterRemoteCameraEventListener {
        void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant);

        void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant);

        void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteMicrophoneEventListener {
        void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant);

        void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant);

        void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera localCamera);

        void onLocalCameraRemoved(LocalCamera localCamera);

        void onLocalCameraSelected(LocalCamera localCamera);

        void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }

    public interface IRegisterLocalMicrophoneEventListener {
        void onLocalMicrophoneAdded(LocalMicrophone localMicrophone);

        void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone);

        void onLocalMicrophoneSelected(LocalMicrophone localMicrophone);

        void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);
    }

    public interface IRegisterLocalSpeakerEventListener {
        void onLocalSpeakerAdded(LocalSpeaker localSpeaker);

        void onLocalSpeakerRemoved(LocalSpeaker localSpeaker);

        void onLocalSpeakerSelected(LocalSpeaker localSpeaker);

        void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);
    }

    public interface IRegisterMessageEventListener {
        void onChatMessageReceived(Participant participant, ChatMessage chatMessage);
    }

    /** Rooms by host and room id; a room lists its connected connectors in joining order. */
    private static final Map<String, List<Connector>> rooms = new HashMap<>();

    private final Handler handler;
    private final LocalCamera[] cameras = {
            new LocalCamera("camera-front", "Front camera", LocalCamera.LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front),
            new LocalCamera("camera-back", "Back camera", LocalCamera.LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back)};
    private final LocalMicrophone microphone = new LocalMicrophone("microphone", "Microphone");
    private final LocalSpeaker speaker = new LocalSpeaker("speaker", "Speaker");
    private LocalCamera selectedCamera = cameras[0];

    private String roomKey;
    private Participant self;
    private Participant selfAsSeenByOthers;
    private RemoteCamera cameraAsSeenByOthers;
    private RemoteMicrophone microphoneAsSeenByOthers;
    private RemoteCamera shareAsSeenByOthers;
    private IConnect connectListener;

    private boolean reportLocalParticipant;

    private IRegisterParticipantEventListener participantListener;
    private IRegisterRemoteCameraEventListener remoteCameraListener;
    private IRegisterRemoteMicrophoneEventListener remoteMicrophoneListener;
    private IRegisterLocalCameraEventListener localCameraListener;
    private IRegisterMessageEventListener messageListener;

    public Connector(View view, ConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter,
                     String logFileName, long userData) {
        handler = new Handler(ConnectorPkg.getApplicationUIContext() != null
                ? ConnectorPkg.getApplicationUIContext().getMainLooper() : Looper.getMainLooper());
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean connect(String host, String token, String displayName, String resourceId, IConnect listener) {
        if (TextUtils.isEmpty(token)) {
            handler.post(() -> listener.onFailure(ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken));
            return false;
        }
        return join(host, resourceId, displayName, listener);
    }

    public boolean connectToRoomAsGuest(String host, String displayName, String roomKey, String roomPin, IConnect listener) {
        if (TextUtils.isEmpty(roomKey) || TextUtils.isEmpty(roomPin)) {
            handler.post(() -> listener.onFailure(ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken));
            return false;
        }
        return join(host, roomKey, displayName, listener);
    }

    private boolean join(String host, String room, String displayName, IConnect listener) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(room) || this.roomKey != null) {
            handler.post(() -> listener.onFailure(ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_ConnectionFailed));
            return false;
        }
        String id = UUID.randomUUID().toString();
        self = new Participant(id, displayName, id, true);
        selfAsSeenByOthers = new Participant(id, displayName, id, false);
        cameraAsSeenByOthers = new RemoteCamera(id + "-camera", displayName);
        microphoneAsSeenByOthers = new RemoteMicrophone(id + "-microphone", displayName);
        connectListener = listener;
        roomKey = host + "/" + room;

        List<Connector> others;
        synchronized (rooms) {
            List<Connector> members = rooms.get(roomKey);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(roomKey, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        handler.post(listener::onSuccess);
        if (reportLocalParticipant) {
            handler.post(() -> {
                if (participantListener != null) participantListener.onParticipantJoined(self);
            });
        }
        for (Connector other : others) {
            other.memberJoined(this);
            memberJoined(other);
        }
        return true;
    }

    /** Tells this connector's listeners that the member joined with its camera and microphone. */
    private void memberJoined(Connector member) {
        Participant participant = member.selfAsSeenByOthers;
        handler.post(() -> {
            if (participantListener != null) participantListener.onParticipantJoined(participant);
            if (remoteCameraListener != null) remoteCameraListener.onRemoteCameraAdded(member.cameraAsSeenByOthers, participant);
            if (remoteMicrophoneListener != null) remoteMicrophoneListener.onRemoteMicrophoneAdded(member.microphoneAsSeenByOthers, participant);
        });
    }

    private void memberLeft(Connector member) {
        Participant participant = member.selfAsSeenByOthers;
        RemoteCamera camera = member.cameraAsSeenByOthers;
        RemoteMicrophone mic = member.microphoneAsSeenByOthers;
        handler.post(() -> {
            if (remoteCameraListener != null) remoteCameraListener.onRemoteCameraRemoved(camera, participant);
            if (remoteMicrophoneListener != null) remoteMicrophoneListener.onRemoteMicrophoneRemoved(mic, participant);
            if (participantListener != null) participantListener.onParticipantLeft(participant);
        });
    }

    private List<Connector> othersInRoom() {
        synchronized (rooms) {
            List<Connector> others = new ArrayList<>();
            List<Connector> members = roomKey == null ? null : rooms.get(roomKey);
            if (members != null) {
                for (Connector member : members) {
                    if (member != this) others.add(member);
                }
            }
            return others;
        }
    }

    public void disconnect() {
        if (roomKey == null) return;
        removeVirtualVideoSource();
        List<Connector> others = othersInRoom();
        synchronized (rooms) {
            List<Connector> members = rooms.get(roomKey);
            members.remove(this);
            if (members.isEmpty()) rooms.remove(roomKey);
        }
        for (Connector other : others) {
            other.memberLeft(this);
        }
        IConnect listener = connectListener;
        handler.post(() -> listener.onDisconnected(ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected));
        roomKey = null;
        connectListener = null;
    }

    public boolean sendChatMessage(String message) {
        if (roomKey == null) return false;
        for (Connector other : othersInRoom()) {
            Participant from = selfAsSeenByOthers;
            other.handler.post(() -> {
                if (other.messageListener != null) other.messageListener.onChatMessageReceived(from, new ChatMessage(message));
            });
        }
        return true;
    }

    /**
     * Opens a shared source, which the others in the room see as one more camera of this
     * participant; false when not connected.
     */
    public boolean addVirtualVideoSource(String name) {
        if (roomKey == null || shareAsSeenByOthers != null) return false;
        RemoteCamera share = new RemoteCamera(self.getId() + "-share", name);
        shareAsSeenByOthers = share;
        Participant from = selfAsSeenByOthers;
        for (Connector other : othersInRoom()) {
            other.handler.post(() -> {
                if (other.remoteCameraListener != null) other.remoteCameraListener.onRemoteCameraAdded(share, from);
            });
        }
        return true;
    }

    /** Takes a frame for the shared source; no picture leaves the process. */
    public boolean sendVirtualVideoFrame(byte[] pixels, int width, int height) {
        return shareAsSeenByOthers != null && pixels.length > 0 && width > 0 && height > 0;
    }

    public void removeVirtualVideoSource() {
        RemoteCamera share = shareAsSeenByOthers;
        if (share == null) return;
        shareAsSeenByOthers = null;
        Participant from = selfAsSeenByOthers;
        for (Connector other : othersInRoom()) {
            other.handler.post(() -> {
                if (other.remoteCameraListener != null) other.remoteCameraListener.onRemoteCameraRemoved(share, from);
            });
        }
    }

    public void setMode(ConnectorMode mode) {
    }

    public void setCameraPrivacy(boolean privacy) {
    }

    public void setMicrophonePrivacy(boolean privacy) {
    }

    public void setSpeakerPrivacy(boolean privacy) {
    }

    /** No picture is drawn: the views only mark where the conference would show. */
    public boolean showViewAt(View view, int x, int y, int width, int height) {
        return view != null;
    }

    public void hideView(View view) {
    }

    public boolean assignViewToLocalCamera(View view, LocalCamera camera, boolean displayCropped, boolean allowZoom) {
        return view != null && camera != null;
    }

    public void cycleCamera() {
        selectLocalCamera(selectedCamera == cameras[0] ? cameras[1] : cameras[0]);
    }

    public void selectLocalCamera(LocalCamera camera) {
        selectedCamera = camera;
        handler.post(() -> {
            if (localCameraListener != null) localCameraListener.onLocalCameraSelected(camera);
        });
    }

    public void setAutoReconnect(boolean enable) {
    }

    public void setAutoReconnectMaxAttempts(int attempts) {
    }

    public void setAutoReconnectAttemptBackOff(int backOff) {
    }

    public void reportLocalParticipantOnJoined(boolean report) {
        reportLocalParticipant = report;
    }

    /**
     * This stub does not keep the listener, so onReconnecting, onReconnected and onConferenceLost
     * are never called, whereas the SDK reports its reconnection attempts and a lost conference
     * through it.
     */
    public void registerReconnectEventListener(IRegisterReconnectEventListener listener) {
    }

    public void unregisterReconnectEventListener() {
    }

    public void registerParticipantEventListener(IRegisterParticipantEventListener listener) {
        participantListener = listener;
    }

    public void unregisterParticipantEventListener() {
        participantListener = null;
    }

    public void registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener listener) {
        remoteCameraListener = listener;
    }

    public void unregisterRemoteCameraEventListener() {
        remoteCameraListener = null;
    }

    public void registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener listener) {
        remoteMicrophoneListener = listener;
    }

    public void unregisterRemoteMicrophoneEventListener() {
        remoteMicrophoneListener = null;
    }

    /** The local cameras are reported at once, then the selected one. */
    public void registerLocalCameraEventListener(IRegisterLocalCameraEventListener listener) {
        localCameraListener = listener;
        LocalCamera selected = selectedCamera;
        handler.post(() -> {
            for (LocalCamera camera : cameras) listener.onLocalCameraAdded(camera);
            listener.onLocalCameraSelected(selected);
        });
    }

    public void unregisterLocalCameraEventListener() {
        localCameraListener = null;
    }

    public void registerLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener listener) {
        handler.post(() -> {
            listener.onLocalMicrophoneAdded(microphone);
            listener.onLocalMicrophoneSelected(microphone);
        });
    }

    public void unregisterLocalMicrophoneEventListener() {
    }

    public void registerLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener listener) {
        handler.post(() -> {
            listener.onLocalSpeakerAdded(speaker);
            listener.onLocalSpeakerSelected(speaker);
        });
    }

    public void unregisterLocalSpeakerEventListener() {
    }

    public void registerMessageEventListener(IRegisterMessageEventListener listener) {
        messageListener = listener;
    }

    public void unregisterMessageEventListener() {
        messageListener = null;
    }
}
