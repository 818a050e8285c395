/*
 * Turns changes of the default network into ConnectionModel values for observers. When the first
 * observer arrives, the current state is posted at once and a default-network callback is
 * registered. Each gain or loss then reads the active network again and posts the result, until
 * the last observer leaves and the callback is removed.
 */
package com.lornevan.fmhmobile.library.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * The device's connection, as a ConnectionModel each time the default network comes or goes.
 * It listens only while someone observes it.
 */
public class ConnectionLiveData extends LiveData<ConnectionModel> {

    // the type given when there is no connection
    private static final int NO_NETWORK = -1;

    private final ConnectivityManager connectivityManager;

    /**
     * Both methods ignore the Network they are given and read the active network instead, so
     * losing one network while another stays active still posts connected.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            postCurrentState();
        }

        @Override
        public void onLost(Network network) {
            postCurrentState();
        }
    };

    public ConnectionLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        // Posting before registering gives a new observer a value right away, even if the network
        // never changes.
        postCurrentState();
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    private void postCurrentState() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        // postValue works from any thread, and the network callbacks may run off the main thread;
        // with no connection the value is ConnectionModel(-1, false).
        postValue(new ConnectionModel(connected ? networkInfo.getType() : NO_NETWORK, connected));
    }
}
