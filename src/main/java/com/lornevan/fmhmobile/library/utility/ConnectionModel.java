package com.lornevan.fmhmobile.library.utility;

public class ConnectionModel {
    private int type;
    /**
     * Static, so every new instance overwrites the one shared connected flag; type stays per
     * instance.
     */
    private static boolean isConnected;

    ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        ConnectionModel.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }
    public static boolean getIsConnected() { return isConnected; }
}
