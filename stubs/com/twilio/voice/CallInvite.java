package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Twilio Voice's CallInvite (not served): an incoming call offer made by
 * Voice.handleMessage from a push. It is Parcelable (it travels in notification intents), so its
 * state is kept per call SID for the whole process, as Twilio keeps it on its side: every copy of
 * an invite sees it PENDING until accept or reject. No call can really be placed: accept() makes
 * a Call that only goes through its states, reject() records the rejection.
 * Only the members the app calls, plus getState().
 */
public class CallInvite implements Parcelable {

    public enum State {
        PENDING, ACCEPTED, REJECTED
    }

    private static final Map<String, State> STATES = new HashMap<>();

    private final String callSid;
    private final String from;

    CallInvite(String callSid, String from) {
        this.callSid = callSid;
        this.from = from;
    }

    public String getCallSid() {
        return callSid;
    }

    public String getFrom() {
        return from;
    }

    public State getState() {
        synchronized (STATES) {
            State state = STATES.get(callSid);
            return state == null ? State.PENDING : state;
        }
    }

    /**
     * Answers the call. An invite that is no longer pending gives a call that fails to connect.
     */
    public Call accept(Context context, Call.Listener listener) {
        Call call = new Call(listener);
        State state;
        synchronized (STATES) {
            state = getState();
            if (state == State.PENDING) {
                STATES.put(callSid, State.ACCEPTED);
            }
        }
        if (state == State.PENDING) {
            call.connect();
        } else {
            call.fail(new CallException("Call invite " + callSid + " is " + state));
        }
        return call;
    }

    /**
     * Declines the call; does nothing once it was accepted or rejected.
     */
    public void reject(Context context) {
        synchronized (STATES) {
            if (getState() == State.PENDING) {
                STATES.put(callSid, State.REJECTED);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callSid);
        dest.writeString(from);
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel in) {
            return new CallInvite(in.readString(), in.readString());
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
