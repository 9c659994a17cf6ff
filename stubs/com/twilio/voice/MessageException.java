package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's MessageException (not served): why a push bundle is not a valid
 * Twilio Voice message.
 */
public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
