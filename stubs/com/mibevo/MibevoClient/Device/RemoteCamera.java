// Stand-in for the video SDK's camera of another participant; it carries no media.
package com.mibevo.MibevoClient.Device;

public class RemoteCamera extends Device {

    public RemoteCamera(String id, String name) {
        super(id, name);
    }
}
