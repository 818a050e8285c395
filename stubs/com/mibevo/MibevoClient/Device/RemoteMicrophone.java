// Stand-in for the video SDK's microphone of another participant; it carries no media.
package com.mibevo.MibevoClient.Device;

public class RemoteMicrophone extends Device {

    public RemoteMicrophone(String id, String name) {
        super(id, name);
    }
}
