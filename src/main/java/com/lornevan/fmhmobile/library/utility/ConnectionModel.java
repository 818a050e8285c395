package com.lornevan.fmhmobile.library.utility;

public class ConnectionModel {
    private int type;
    /**
     * Per instance, like type, so each model keeps its own connected flag.
     */
    private boolean isConnected;

    ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }
    public boolean getIsConnected() { return isConnected; }
}
