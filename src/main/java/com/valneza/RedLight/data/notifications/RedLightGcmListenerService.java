/*
 * Handles each incoming push message by tagging the Marketing Cloud registration, recording
 * analytics and then choosing one handler from the bundle's fields. A "type" of
 * generic-notification is checked first, then a Twilio "twi_message_type", and only after those
 * the "eventType" values VIDEO, SHARE, LINK and GENERIC. Twilio call invites are parsed by the
 * Voice SDK, which calls back into this service to post the incoming-call notification. Building
 * and showing every notification is left to the injected NotificationUtil.
 */
package com.valneza.RedLight.data.notifications;

import android.os.Bundle;

import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.FlurryAnalytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GcmListenerService;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.twilio.voice.CallInvite;
import com.twilio.voice.MessageException;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import java.util.Collections;

import javax.inject.Inject;

import org.joda.time.DateTimeUtils;

import timber.log.Timber;

public class RedLightGcmListenerService extends GcmListenerService {
    @Inject NotificationUtil notificationUtil;
    @Inject AnalyticsManager analyticsManager;
    @Inject FlurryAnalytics flurryAnalytics;

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        ((RedLightApp)getApplication()).component().inject(this);
        // The "Push Received" tag is added inside the listener given to requestSdk, not directly,
        // so it depends on the SDK delivering its instance.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                RegistrationManager registrationManager = marketingCloudSdk.getRegistrationManager();
                registrationManager.edit()
                        .addTags("Push Received")
                        .commit();
            }
        });

        Timber.d("### Received a background app level message");

        // Any of these three keys may be missing, giving null, and the checks below allow for
        // that.
        String type = bundle.getString("type");
        String eventType = bundle.getString("eventType");
        String twilioMessageType = bundle.getString("twi_message_type");

        // The receipt is tracked for every message, even when type is null or nothing below
        // matches.
        analyticsManager.trackNotificationReceived(type);
        flurryAnalytics.setTimePushReceived(DateTimeUtils.currentTimeMillis());

        // The match ignores case, so "Generic-Notification" is handled here too, and it wins even
        // if the bundle also carries Twilio or eventType fields.
        if (type != null && type.length() > 1 &&
                (type.equalsIgnoreCase("generic-notification"))) {
            notificationUtil.createMarketingNotification(bundle);
            FlurryAgent.logEvent("Generic Push notification received");
        }else if(twilioMessageType != null){
            if(twilioMessageType.equals("twilio.voice.call")){
                // Dumps every bundle key and value to the debug log before the invite is parsed.
                for (String key : bundle.keySet()) {
                    Timber.d("Bundle Debug " + key + " = \"" + bundle.get(key) + "\"");
                }
                // A new id is generated before the invite is parsed, so it is in place when
                // onCallInvite builds the notification.
                notificationUtil.generateRandomId();
                // The Voice SDK reads the invite from the bundle; a good invite leads to the
                // incoming-call notification, and a failure is only logged.
                Voice.handleMessage(getApplication().getApplicationContext(), bundle, new MessageListener() {
                    @Override
                    public void onCallInvite(final CallInvite callInvite) {
                        showIncomingCallNotification(callInvite);
                    }
                    @Override
                    public void onError(MessageException messageException) {
                        Timber.e(messageException, "### Call invite not read");
                    }
                });
            }else if (twilioMessageType.equals("twilio.voice.cancel")){
                for (String key : bundle.keySet()) {
                    Timber.d("Bundle Debug " + key + " = \"" + bundle.get(key) + "\"");
                }
                Timber.d("Twilio ask to cancel call");
                RedLightGcmListenerService.this.cancelVoip();
            }
        }else if ("VIDEO".equals(eventType)) {
            FlurryAgent.logEvent("Video Push notification received", Collections.singletonMap("team", bundle.getString("teamCode")));

            notificationUtil.createTeamVideoNotification(
                    bundle.getString("teamCode"),
                    bundle.getString("isTeamAhead"),
                    bundle.getString("videoUri"));
        } else if ("SHARE".equals(eventType)) {
            notificationUtil.createShareNotification(bundle.getString("message"));
        } else if ("LINK".equals(eventType)) {
            notificationUtil.buldAndShowNotificationWithUrl(bundle.getString("url"), bundle.getString("message"), bundle.getString("title"));
        } else if ("GENERIC".equals(eventType)) {
            notificationUtil.createNotification(bundle.getString("message"), bundle.getString("title"));
        }

    }

    /**
     * Create a notification to alert the user that there is an incoming call.
     */
    private void showIncomingCallNotification(CallInvite callInvite) {
        // Logs the call SID, then hands the whole invite to NotificationUtil to build the call
        // notification.
        Timber.d(callInvite.getCallSid() + " called");
        notificationUtil.voipNotifcation(callInvite);
    }

    private void cancelVoip(){
        notificationUtil.cancelVoip();
    }

    private void sendCallInviteToActivity(CallInvite callInvite, int notificationId) {
    }
}
