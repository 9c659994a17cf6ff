/*
 * Rejects an incoming call when a broadcast arrives, using the CallInvite stored in the intent
 * extras, and removes the incoming-call notification whose id travels in the same extras.
 */
package com.valneza.RedLight.data.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.twilio.voice.CallInvite;

import timber.log.Timber;

public class RejectCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.i("Canceling call");
        Bundle extras = intent.getExtras();

        // An intent with no extras is ignored, leaving both the call and its notification in
        // place.
        if (extras != null) {
            CallInvite activeCallInvite = extras.getParcelable("INCOMING_CALL_INVITE");

            /*
             * Reject the incoming call and remove its notification
             */
            activeCallInvite.reject(context);

            // The notification id comes from the same extras as the invite, so the broadcast must
            // carry both values.
            int notificationid = extras.getInt("INCOMING_CALL_NOTIFICATION_ID");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationid);
        }
    }
}
