package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's RegistrationException (not served): why Voice.register failed.
 */
public class RegistrationException extends Exception {
    public RegistrationException(String message) {
        super(message);
    }
}
