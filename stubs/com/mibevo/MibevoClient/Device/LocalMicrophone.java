// Stand-in for the video SDK's local microphone; it carries no media.
package com.mibevo.MibevoClient.Device;

public class LocalMicrophone extends Device {

    public LocalMicrophone(String id, String name) {
        super(id, name);
    }
}
