/*
 * Posts the app's notifications through the system NotificationManager: goal videos, marketing
 * links, disconnects, shares, plain text messages and incoming VoIP calls. Each method configures
 * a NotificationCompat builder, attaches a PendingIntent naming what a tap opens, and posts under
 * a random id so that one notification does not replace another. The incoming-call path differs:
 * its id is kept in a static field so that cancelVoip, called afterwards, can remove that same
 * notification. The public constants hold payload key and event type strings.
 */
package com.valneza.RedLight.data.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.main.MainMenuPresenter;
import com.valneza.RedLight.ui.onboarding.SplashActivity;
import com.valneza.RedLight.ui.voip.VoipActivity;
import com.valneza.RedLight.util.DataUtils;
import com.twilio.voice.CallInvite;

import java.util.Random;

import timber.log.Timber;

public class NotificationUtil {
    public static final String NOTIFICATION_VIDEO_URL = "videoUri";

    public static final String NOTIFICATION_EVENT_TYPE = "eventType";
    public static final String NOTIFICATION_EVENT_TYPE_LINK = "LINK";
    public static final String NOTIFICATION_EVENT_TYPE_SHARE = "SHARE";
    public static final String NOTIFICATION_EVENT_TYPE_VIDEO = "VIDEO";
    // new generic notification types for marketing
    public static final String NOTIFICATION_EVENT_TYPE_GENERIC = "GENERIC";

    // generic notification fields
    public static final String NOTIFICATION_GENERIC = "generic-notification";
    public static final String NOTIFICATION_FIELD_MESSAGE = "message";
    public static final String NOTIFICATION_FIELD_URL = "url";
    public static final String NOTIFICATION_TYPE = "type";

    /**
     * Static, so the id survives across instances. Each incoming call overwrites it, so cancelVoip
     * only reaches the most recent call notification.
     */
    public static int voipNotificationid;

    private final DataManager dataManager;
    private NotificationManager notificationManager;
    private Application context;


    public NotificationUtil(Application context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * The URL is rewritten at once, but the notification waits for the team name lookup to emit.
     * If the lookup fails, the error is only logged and nothing is shown.
     */
    public void createTeamVideoNotification(String teamId, String teamAhead, String url) {
        final String videoUrl = DataUtils.appendVideoUrlParams(url);
        dataManager.getTeamName(teamId)
                .subscribe(teamName -> buildAndShowNotification(teamName, videoUrl),
                        throwable -> Timber.e(throwable, ""));
    }

    /**
     * Reads the link and body from the bundle keys "url" and "message", the same strings as
     * NOTIFICATION_FIELD_URL and NOTIFICATION_FIELD_MESSAGE. The title is a fixed string resource.
     */
    public void createMarketingNotification(Bundle data){
        String title = context.getString(R.string.notification_marketing_title);

        buldAndShowNotificationWithUrl(data.getString("url"), data.getString("message"), title);

    }


    public void showDisconnectNotification() {
        // create an intent to go back to glass
        Intent intent = SplashActivity.getIntentForState(context,
                MainMenuPresenter.State.GLASS);

        // FLAG_UPDATE_CURRENT keeps any existing matching PendingIntent and replaces its extras
        // with those of this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getGlassIconRes())
                .setContentTitle(context.getString(R.string.redlight_disconnect_notification))
                .setContentIntent(pendingIntent)
                .setGroup("disconnect")
                .setAutoCancel(true);


        notificationManager.notify(generateRandomId(), builder.build());
    }

    public void buldAndShowNotificationWithUrl(String url, String message, String title){
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
                .setSmallIcon(getGlassIconRes())
                .setContentTitle(title).setContentText(message)
                .setGroup("adhoc")
                .setAutoCancel(true);
        // ACTION_VIEW with the URL as data lets the system pick whichever app handles that link.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(url));


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(generateRandomId(), builder.build());
    }

    private void buildAndShowNotification(String teamName, String url) {
        Timber.d("### creating a notification");
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(getGlassIconRes())
                        .setContentTitle(String.format(context.getString(R.string.notification_video_goal_title), teamName))
                        .setContentText(context.getString(R.string.notification_video_goal_text))
                        .setGroup("goal")
                        .setAutoCancel(true);
        Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        resultIntent.setData(Uri.parse(url));

        // Adding MainMenuActivity's parent stack under the view intent means back navigation from
        // the opened link returns into the app. FLAG_ONE_SHOT lets the PendingIntent fire only
        // once.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainMenuActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);

        notificationManager.notify(generateRandomId(), builder.build());
    }

    private int getGlassIconRes() {
        int resource = R.drawable.notification_glass;
        // Android 7.1 (N_MR1) and earlier get a different drawable from newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            resource = R.drawable.cities_glass_on;
        }
        return resource;
    }


    /**
     * Creates a new Random on each call; nextInt spans the whole int range, negatives included.
     */
    public int generateRandomId(){
        return new Random().nextInt();
    }

    public void voipNotifcation(CallInvite callInvite){

        callInvite.getFrom();
        // The id is chosen before the intents are built, so each of them carries the same id the
        // notification is posted under.
        voipNotificationid = generateRandomId();

        Intent intent = new Intent(context, VoipActivity.class);
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", voipNotificationid);
        intent.putExtra("INCOMING_CALL_INVITE", callInvite);

        // The three PendingIntents use request codes 0, 1 and 2. The accept and full-screen
        // intents target the same activity and differ only in extras, which PendingIntent matching
        // ignores, so the distinct codes keep them separate. FLAG_CANCEL_CURRENT drops any earlier
        // one so that the new call invite is what gets delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 , intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // An implicit broadcast with this action; whatever receiver registers for it gets the
        // notification id and the invite.
        Intent rejectIntent = new Intent("com.valneza.RedLight.data.notifications.reject");
        rejectIntent.putExtra("INCOMING_CALL_NOTIFICATION_ID", voipNotificationid);
        rejectIntent.putExtra("INCOMING_CALL_INVITE", callInvite);

        PendingIntent rejectIntentPending = PendingIntent.getBroadcast(context, 1 , rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intentFull = new Intent(context, VoipActivity.class);
        intentFull.putExtra("INCOMING_CALL_NOTIFICATION_ID", voipNotificationid);
        intentFull.putExtra("INCOMING_CALL_INVITE", callInvite);
        intentFull.putExtra("FULL_SCREEN", true);


        PendingIntent pendingIntentFull = PendingIntent.getActivity(context, 2 , intentFull, PendingIntent.FLAG_CANCEL_CURRENT);
        Timber.i("Notificationid: " + voipNotificationid);
        // Prepare a notification for the incoming call
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

            notificationBuilder.setSmallIcon(getIconRes());

        notificationBuilder.setContentTitle(context.getString(R.string.voip_incoming_tile));

        notificationBuilder.setContentText(context.getString(R.string.callerid) + " "+ context.getString(R.string.calling));
        notificationBuilder.addAction(R.mipmap.ic_launcher, context.getString(R.string.accept), pendingIntent);
        notificationBuilder.addAction(R.mipmap.ic_launcher, context.getString(R.string.dismiss), rejectIntentPending);
        // Marked high priority, so the system can launch the FULL_SCREEN variant of VoipActivity
        // for the incoming call.
        notificationBuilder.setFullScreenIntent(pendingIntentFull, true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Vibration pattern in milliseconds. The first entry is a delay and the rest alternate on
        // and off, so this waits one second and then vibrates and pauses in one-second steps.
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000});

        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(icon);

        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // FLAG_INSISTENT makes the ringtone repeat until the notification is cancelled or the
        // notification window is opened.
        notification.flags |= Notification.FLAG_INSISTENT;

        notificationManager.notify(voipNotificationid, notification);
    }

    /**
     * Removes the call notification by its stored id and broadcasts the voipcancel action. The id
     * is only set by voipNotifcation, so calling this first cancels id 0.
     */
    public void cancelVoip(){
        notificationManager.cancel(voipNotificationid);
        Intent cancelIntent = new Intent("com.valneza.RedLight.data.notifications.voipcancel");
        context.sendBroadcast(cancelIntent);
    }

    public void createShareNotification(String message) {
                NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
                .setSmallIcon(getGlassIconRes())
                        .setContentTitle(context.getString(R.string.share_title))
                        .setContentText(message)
                        .setAutoCancel(true);

        Intent intent = SplashActivity.getIntentForState(context,
                MainMenuPresenter.State.SHARE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        notificationManager.notify(generateRandomId(), builder.build());
    }

    public void createNotification(String text, String title ){
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
                .setSmallIcon(getGlassIconRes())
                .setContentTitle(title).setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setAutoCancel(true);

        Intent intent = new Intent(context, MainMenuActivity.class);
        // Opens the main menu directly with ARG_STATE set to CITIES, rather than going through
        // SplashActivity as the share and disconnect notifications do.
        intent.putExtra("ARG_STATE", MainMenuPresenter.State.CITIES);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        notificationManager.notify(generateRandomId(), builder.build());
    }

    /**
     * Icon for the incoming-call notification; it uses the same N_MR1 cut-off as getGlassIconRes
     * to pick the older drawable.
     */
    private int getIconRes() {
        int resource = R.drawable.notification_bud;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            resource = R.drawable.red_light_logo;
        }
        return resource;
    }
}
