// Stand-in for the video SDK's participant wrapper, whose code runs only with the SDK's native
// library: one member of a conference room.
package com.mibevo.MibevoClient.Endpoint;

public class Participant {
    private final String id;
    private final String name;
    private final String userId;
    private final boolean local;

    public Participant(String id, String name, String userId, boolean local) {
        this.id = id;
        this.name = name;
        this.userId = userId;
        this.local = local;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLocal() {
        return local;
    }
}
