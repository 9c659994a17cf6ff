package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Google Play services' GcmListenerService (not served). A push arrives as a start
 * intent with the action com.google.android.c2dm.intent.RECEIVE whose extras are the message
 * ("from" is the sender). As the real one does, each message is handed to onMessageReceived on
 * the service's own single background thread, in arrival order; the service stops itself once
 * the last started message has been handled. Other actions and message types ("deleted_messages",
 * "send_event", ...) are not delivered. Only the members the app uses.
 */
public abstract class GcmListenerService extends Service {
    private static final String TAG = "GcmListenerService";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int lastStartId;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        synchronized (this) {
            lastStartId = startId;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    finished(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            Log.w(TAG, "Unknown intent: " + intent);
            return;
        }
        Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String messageType = data.getString("message_type");
        if (messageType != null && !"gcm".equals(messageType)) {
            Log.w(TAG, "Message type not delivered: " + messageType);
            return;
        }
        String from = data.getString("from");
        data.remove("from");
        data.remove("message_type");
        onMessageReceived(from, data);
    }

    private synchronized void finished(int startId) {
        if (startId == lastStartId) {
            stopSelf(startId);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Called on the service's background thread for each received message.
     */
    public void onMessageReceived(String from, Bundle data) {
    }
}
