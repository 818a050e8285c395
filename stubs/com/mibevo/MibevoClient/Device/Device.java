// Stand-in for the video SDK's device wrapper, whose code runs only with the SDK's native library:
// a plain device with an id and a name.
package com.mibevo.MibevoClient.Device;

public class Device {

    public enum DeviceState {
        MIBEVO_DEVICESTATE_Error,
    }

    private final String id;
    private final String name;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
