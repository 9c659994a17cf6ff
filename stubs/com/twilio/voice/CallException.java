package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's CallException (not served): why a call failed to connect.
 */
public class CallException extends Exception {
    public CallException(String message) {
        super(message);
    }
}
