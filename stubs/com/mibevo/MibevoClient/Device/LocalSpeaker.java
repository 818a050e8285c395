// Stand-in for the video SDK's local speaker; it carries no media.
package com.mibevo.MibevoClient.Device;

public class LocalSpeaker extends Device {

    public LocalSpeaker(String id, String name) {
        super(id, name);
    }
}
