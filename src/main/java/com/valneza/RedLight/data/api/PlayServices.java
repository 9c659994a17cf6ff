/*
 * Wraps one GoogleApiClient built on the application, with this object registered as its
 * connection callbacks, so onConnected and onConnectionSuspended forward to whatever listener
 * connect() last stored. The listener field is the shared state. connect() sets it before
 * connecting so the first callback finds it. disconnect() clears it before disconnecting, so a
 * callback arriving afterwards is dropped.
 */
package com.valneza.RedLight.data.api;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import timber.log.Timber;

/**
 * Holds the app's one Google Play services connection. connect() reports each status change to
 * the listener it was given; disconnect() drops the connection and the listener.
 */
public class PlayServices implements GoogleApiClient.ConnectionCallbacks {

    public interface ConnectionListener {
        void onStatusChange(boolean connected);
    }

    private final GoogleApiClient client;
    private ConnectionListener listener;

    public PlayServices(Application application) {
        client = new GoogleApiClient.Builder(application)
                .addConnectionCallbacks(this)
                .build();
    }

    public void connect(ConnectionListener listener) {
        this.listener = listener;
        client.connect();
    }

    public void disconnect() {
        listener = null;
        client.disconnect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public GoogleApiClient getClient() {
        return client;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Timber.d("### Play services connected");
        if (listener != null) listener.onStatusChange(true);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.d("### Play services connection suspended: %d", cause);
        // A suspension is reported as false. Nothing here reconnects the client; that is left to
        // the listener or a later connect().
        if (listener != null) listener.onStatusChange(false);
    }
}
