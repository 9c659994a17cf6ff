package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Twilio Voice's Call (not served): a call answered from a CallInvite. No audio can
 * flow here, so it only goes through the real states: CONNECTING, then CONNECTED (reported to the
 * listener on the main looper), then DISCONNECTED on disconnect().
 * Only the members the app calls.
 */
public class Call {

    private enum State {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.CONNECTING;

    Call(Listener listener) {
        this.listener = listener;
    }

    void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.CONNECTING) {
                    state = State.CONNECTED;
                    listener.onConnected(Call.this);
                }
            }
        });
    }

    void fail(final CallException exception) {
        state = State.DISCONNECTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectFailure(Call.this, exception);
            }
        });
    }

    public void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            listener.onDisconnected(this, null);
        }
    }
}
