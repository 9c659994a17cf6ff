package com.twilio.voice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Twilio Voice's Voice entry point (not served).
 * handleMessage reads a Twilio call push ("twi_message_type" twilio.voice.call with
 * "twi_call_sid", "twi_from", "twi_to") into a CallInvite; any other bundle is an error.
 * register keeps the device's push token instead of sending it, with the access token, to Twilio;
 * getRegisteredFcmToken reads it back.
 * Only the members the app calls, plus that reader.
 */
public class Voice {
    private static final String TAG = "Voice";
    private static final String CALL_MESSAGE_TYPE = "twilio.voice.call";

    private static String registeredFcmToken;

    private Voice() {
    }

    public static boolean handleMessage(Context context, Bundle data, MessageListener listener) {
        String type = data == null ? null : data.getString("twi_message_type");
        if (!CALL_MESSAGE_TYPE.equals(type)) {
            listener.onError(new MessageException("Not a Twilio Voice call message: " + type));
            return false;
        }
        for (String key : new String[] {"twi_call_sid", "twi_from", "twi_to"}) {
            String value = data.getString(key);
            if (value == null || value.isEmpty()) {
                listener.onError(new MessageException("Call message without " + key));
                return false;
            }
        }
        listener.onCallInvite(new CallInvite(data.getString("twi_call_sid"), data.getString("twi_from")));
        return true;
    }

    public static void register(Context context, String accessToken, String fcmToken,
            RegistrationListener listener) {
        if (accessToken == null || accessToken.isEmpty()) {
            listener.onError(new RegistrationException("Access token is empty"), accessToken, fcmToken);
            return;
        }
        if (fcmToken == null || fcmToken.isEmpty()) {
            listener.onError(new RegistrationException("Push token is empty"), accessToken, fcmToken);
            return;
        }
        synchronized (Voice.class) {
            registeredFcmToken = fcmToken;
        }
        Log.d(TAG, "Registered push token " + fcmToken);
        listener.onRegistered(accessToken, fcmToken);
    }

    public static synchronized String getRegisteredFcmToken() {
        return registeredFcmToken;
    }
}
