package com.mibevo.MibevoClient.Device;

public class Device 
{

    /************************************************
     * Device Type
     * Kinds of local, remote and virtual devices
     */

    public enum DeviceType {

    	/**
    	 * Ordinals follow declaration order, so the first constant serves as the default for
    	 * Device.type; reordering changes that default.
    	 */
    	MIBEVO_DEVICETYPE_LocalCamera,                 //!< Camera, where device is present on a local system
    	MIBEVO_DEVICETYPE_LocalMicrophone,             //!< Microphone, where device is present on a local system
    	MIBEVO_DEVICETYPE_LocalMonitor,                //!< Full-screen window share, where device is present on a local system
    	MIBEVO_DEVICETYPE_LocalWindowShare,            //!< Application window share, where device is present on a local system
        MIBEVO_DEVICETYPE_LocalSpeaker,	          //!< Speaker, where device is present on a local system
        MIBEVO_DEVICETYPE_LocalRenderer,	          //!< Renderer, where device is present on a local system
    	MIBEVO_DEVICETYPE_RemoteCamera,                //!< Camera, where device is present on a remote system
    	MIBEVO_DEVICETYPE_RemoteMicrophone,            //!< Microphone, where device is present on a remote system
    	MIBEVO_DEVICETYPE_RemoteWindowShare,           //!< Application window share, where device is present on a remote system
    	MIBEVO_DEVICETYPE_RemoteSpeaker,               //!< Speaker, where device is present on a remote system
        MIBEVO_DEVICETYPE_RemoteRenderer,              //!< Renderer, where device is present on a remote system
    	MIBEVO_DEVICETYPE_VirtualVideoSource,          //!< Virtual Video Source
    	MIBEVO_DEVICETYPE_VirtualAudioSource,          //!< Virtual Audio Source
    }


    /************************************************
     * @name Device Event Type
     * Notices that may sent to IDeviceEventListener::onDeviceStateChanged()
     ************************************************/
    public enum DeviceState
    {

    	/**
    	 * Several states come in opposite pairs, such as Started/Stopped, Suspended/Unsuspended
    	 * and Paused/Resumed.
    	 */
    	MIBEVO_DEVICESTATE_Added,                    //!< New device has been added
    	MIBEVO_DEVICESTATE_Removed,                  //!< Existing device has been removed
    	MIBEVO_DEVICESTATE_Started,                  //!< Device has Started
    	MIBEVO_DEVICESTATE_Stopped,                  //!< Device has Stopped
    	MIBEVO_DEVICESTATE_Suspended,                //!< Device has Suspended
    	MIBEVO_DEVICESTATE_Unsuspended,              //!< Device has Unsuspended
    	MIBEVO_DEVICESTATE_InUse,                    //!< Device is in use
    	MIBEVO_DEVICESTATE_Available,                //!< Device is available
    	MIBEVO_DEVICESTATE_Paused,                   //!< Device has Paused
    	MIBEVO_DEVICESTATE_Resumed,                  //!< Device has Resumed
    	MIBEVO_DEVICESTATE_ControlledByRemoteEntity, //!< Device is under control of remote entity
    	MIBEVO_DEVICESTATE_NotControlledByRemoteEntity,//!< Device is not under control of remote entity
    	MIBEVO_DEVICESTATE_Controllable,             //!< Device is controllable
    	MIBEVO_DEVICESTATE_NotControllable,          //!< Device is not controllable
    	MIBEVO_DEVICESTATE_DefaultChanged,           //!< Default device has changed
    	MIBEVO_DEVICESTATE_ConfigureSuccess,         //!< Device configuration succeeded
    	MIBEVO_DEVICESTATE_ConfigureError,           //!< Device configuration failed
    	MIBEVO_DEVICESTATE_ConfigurationChanged,     //!< Device configuration changed
    	MIBEVO_DEVICESTATE_Error,                    //!< Device Error
        MIBEVO_DEVICESTATE_UnableGetDeviceData,      //!< Unable to get device data
        MIBEVO_DEVICESTATE_UnexpectedEvent,          //!< Unexpected state

    }

    /************************************************
     * @name Device Audio Signal Type
     * The type of audio signal that may be sent to an audio input device
     ************************************************/
    public enum DeviceAudioSignalType {
    		MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice,              //!< Audio signal type set to Voice
    		MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed,        //!< Audio signal type set to Unprocessed
    }

    /************************************************
     * @name Device Orientation
     * The rotation value of the device, which may be sent to the camera\n
     * Note: it is reported in terms of clockwise rotation
     ************************************************/
    public enum DeviceOrientation {
    		MIBEVO_DEVICEORIENTATION_UP,                     //!< Device Up
    		MIBEVO_DEVICEORIENTATION_DOWN,                   //!< Device Down
    		MIBEVO_DEVICEORIENTATION_LEFT,                   //!< Device Left
    		MIBEVO_DEVICEORIENTATION_RIGHT,                  //!< Device Right
        }


    /**
     * These fields are never filled by the shown code; the getters always read from native
     * instead.
     */
    public String id = "";
    public String name = "";
    public DeviceType type = DeviceType.values()[0];

    private long objPtr;

    /**
     * Copies the native device so this wrapper owns its own instance, freed by dispose or
     * finalize.
     */
    public Device(long ptr)
    {
    	objPtr = constructCopyNative(ptr);
    }

    public long GetObjectPtr() {
        return objPtr;
    }
    
    private native long constructCopyNative(long ptr);
    private native void destructNative(long ptr);
    /**
     * The only argument passed is this object's own pointer, so this does not compare against
     * another Device.
     */
    private native boolean derivedEqualNative(long ptr);
    private native String getIdNative(long ptr);
    private native String getNameNative(long ptr);
    private native DeviceType getTypeNative(long ptr);

    /**
     * After this runs every getter passes 0 to native code, so the object must not be used after
     * dispose.
     */
    protected void dispose() {
        if(objPtr != 0) {
            destructNative(objPtr);
        }

        objPtr = 0;
    }

    /**
     * Frees native memory only if dispose was not already called; dispose zeroes the pointer so
     * the destructor runs at most once.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }


    /************************************************
     * Returns the native equality result for this device
     */
    public boolean derivedEqual()
    {
    	return derivedEqualNative(objPtr);
    }
    

    /************************************************
     * Returns the device ID
     */
    public String getId()
    {
    	return getIdNative(objPtr);
    }

    /************************************************
     * Returns the device name
     */
    public String getName()
    {
        return getNameNative(objPtr);
    }


    /************************************************
     * Returns the device type
     */
    public DeviceType getType()
    {
    	return getTypeNative(objPtr);
    }
    
}
