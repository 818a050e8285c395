/*
 * Wraps a native gateway object held by its address, starts and ends a connection to a resource at
 * a gateway host, and relays the native outcomes to a listener supplied by the caller. The
 * constructor stores the address the native constructor returns. connect saves the listener before
 * passing its arguments to native code, and the private on* methods forward to that listener.
 * dispose releases the native object and zeroes the address, and finalize calls it as a fallback.
 */
package com.mibevo.MibevoClient.Connector;

public class Gateway
{
/************************************************
 * Gateway State
 ************************************************/
    public enum GatewayState {
        MIBEVO_GATEWAYSTATE_Idle,
        MIBEVO_GATEWAYSTATE_EstablishingConnection,
        MIBEVO_GATEWAYSTATE_FindingResource,
        MIBEVO_GATEWAYSTATE_ConnectingToResource,
        MIBEVO_GATEWAYSTATE_EnablingMedia,
        MIBEVO_GATEWAYSTATE_Connected;
    }


/************************************************
 * Gateway Fail Reason
 ************************************************/
    public enum GatewayFailReason {
        MIBEVO_GATEWAYFAILREASON_ConnectionFailed,
        MIBEVO_GATEWAYFAILREASON_ConnectionLost,
        MIBEVO_GATEWAYFAILREASON_ConnectionTimeout,
        MIBEVO_GATEWAYFAILREASON_NoResponse,
        MIBEVO_GATEWAYFAILREASON_Terminated,
        MIBEVO_GATEWAYFAILREASON_InvalidToken,
        MIBEVO_GATEWAYFAILREASON_UnableToCreateResource,
        MIBEVO_GATEWAYFAILREASON_NoResponseFromResource,
        MIBEVO_GATEWAYFAILREASON_InvalidResourceId,
        MIBEVO_GATEWAYFAILREASON_ResourceFull,
        MIBEVO_GATEWAYFAILREASON_NotMember,
        MIBEVO_GATEWAYFAILREASON_Banned,
        MIBEVO_GATEWAYFAILREASON_MediaNotEnabled,
        MIBEVO_GATEWAYFAILREASON_MediaFailed,
        MIBEVO_GATEWAYFAILREASON_MiscLocalError,
        MIBEVO_GATEWAYFAILREASON_MiscRemoteError,
        MIBEVO_GATEWAYFAILREASON_MiscError;
    }

/************************************************
 * Gateway Disconnect Reason
 ************************************************/
    public enum GatewayDisconnectReason {
        MIBEVO_GATEWAYDISCONNECTREASON_Disconnected,
        MIBEVO_GATEWAYDISCONNECTREASON_ConnectionLost,
        MIBEVO_GATEWAYDISCONNECTREASON_ConnectionTimeout,
        MIBEVO_GATEWAYDISCONNECTREASON_NoResponse,
        MIBEVO_GATEWAYDISCONNECTREASON_Terminated,
        MIBEVO_GATEWAYDISCONNECTREASON_MiscLocalError,
        MIBEVO_GATEWAYDISCONNECTREASON_MiscRemoteError,
        MIBEVO_GATEWAYDISCONNECTREASON_MiscError;
    }

    /**
     * Listener from the latest connect call, replaced on each call; the private callback methods
     * read it and do nothing while it is null.
     */
    private IConnect Connect;

    /**
     * Address returned by constructCopyNative, passed to every native call; zero after dispose.
     */
    private long objPtr;

    public Gateway(long ptr)
    {
        // Keeps the address the native constructor returns rather than ptr itself, and dispose
        // later destroys that returned object.
        objPtr = constructCopyNative(ptr);
    }

    
    /************************************************
    * Callback interface
    ************************************************/
    public interface IConnect {
       void onSuccess();
       void onFailure(final GatewayFailReason reason);
       void onDisconnected(final GatewayDisconnectReason reason);
    }

    /************************************************
     * Initiates the connection attempt to a resource named by resourceId at the MibevoGateway at host.
     * Returns:
     * true if the connection attempt has been successfully initiated and false in the event of an error, otherwise.
     ************************************************/
    public boolean connect(final String host,
                           final String token,
                           final String displayName,
                           final String resourceId,
                                    IConnect connect)
    {
       // Set before the native call so that a callback arriving during or right after
       // connectNative reaches this listener; the returned boolean only says whether the attempt
       // began, and the outcome is reported through the listener methods.
       Connect = connect;
       return connectNative(objPtr, host, token, displayName, resourceId);
    }

    /************************************************
     * Initiate the process to disconnect from the MibevoGateway to which it is connected.
     ************************************************/
    public void disconnect()
    {
        // Does not clear the stored listener, so it remains the target of any later callback.
        disconnectNative(objPtr);
    }

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long ptr);

    private native boolean connectNative(long objPtr,
            String host,
            String token,
            String displayName,
            String resourceId);

    private native void disconnectNative(long objPtr);

    private native void destructNative(long objPtr);


    /**
     * Prevents a double destroy: after the first call objPtr is zero, so later calls, including
     * the one from finalize, skip destructNative.
     */
    protected void dispose() {
        if (objPtr != 0) {
            destructNative(objPtr);
        }

        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

////////////////////// Private Methods ////////////////////////

/************************************************
 * onSuccess/Failure/DisconnectReason callbacks
 ************************************************/
    private void onSuccess() {
    	// Forwards a successful connection to the listener; with no listener set, the notice is
    	// dropped.
    	if (Connect != null)
        {
     	   Connect.onSuccess();
        }

    }

    private void onFailure(final GatewayFailReason reason) {
    	if (Connect != null)
        {
      	   // Passes the failure reason through unchanged.
      	   Connect.onFailure(reason);
        }
    }

    private void onDisconnected(final GatewayDisconnectReason reason) {
    	if (Connect != null)
        {
       	   // Passes the disconnect reason through unchanged; it uses a separate enum from the
       	   // failure reason.
       	   Connect.onDisconnected(reason);
        }
    }
}
