// Stand-in for the video SDK's local camera: a device that faces front or back.
package com.mibevo.MibevoClient.Device;

public class LocalCamera extends Device {

    public enum LocalCameraPosition {
        MIBEVO_LOCALCAMERAPOSITION_Front,
        MIBEVO_LOCALCAMERAPOSITION_Back,
    }

    private final LocalCameraPosition position;

    public LocalCamera(String id, String name, LocalCameraPosition position) {
        super(id, name);
        this.position = position;
    }

    public LocalCameraPosition getPosition() {
        return position;
    }
}
