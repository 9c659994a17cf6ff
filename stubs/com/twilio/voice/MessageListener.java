package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's MessageListener (not served): the outcome of Voice.handleMessage.
 */
public interface MessageListener {
    void onCallInvite(CallInvite callInvite);

    void onError(MessageException messageException);
}
