/*
 * Handles one incoming call from the invite passed in the intent. onCreate reads the invite and
 * the notification id, wires the buttons and registers cancelReceiver, then answers at once unless
 * FULL_SCREEN is set. answer accepts the invite into activeCall, and decline either disconnects
 * that call or rejects the invite, so activeCall marks which state the screen is in. callListener
 * reports progress in status and closes the screen when the call drops.
 */
package com.valneza.RedLight.ui.voip;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;

import timber.log.Timber;

/**
 * The incoming-call screen, opened from the incoming-call notification with the invite and the
 * notification id. From the full-screen intent (FULL_SCREEN) it rings until the user answers or
 * declines; from the notification's accept action it answers at once. Declining, hanging up or
 * the caller cancelling (the voipcancel broadcast) closes it.
 */
public class VoipActivity extends BaseActivity {
    public static final String INCOMING_CALL_NOTIFICATION_ID = "INCOMING_CALL_NOTIFICATION_ID";
    public static final String INCOMING_CALL_INVITE = "INCOMING_CALL_INVITE";
    public static final String FULL_SCREEN = "FULL_SCREEN";
    public static final String ACTION_VOIP_CANCEL = "com.valneza.RedLight.data.notifications.voipcancel";

    private CallInvite callInvite;
    private int notificationId;
    /**
     * Null until answer accepts the invite. Once set, decline disconnects instead of rejecting,
     * and cancel broadcasts are ignored.
     */
    private Call activeCall;

    private TextView status;
    private Button accept;
    private Button reject;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("### Call cancelled by the caller");
            // After the call is answered a cancel broadcast is ignored, so an answered call ends
            // only through hang-up or a disconnect.
            if (activeCall == null) {
                finish();
            }
        }
    };
    private boolean receiverRegistered;

    private final Call.Listener callListener = new Call.Listener() {
        @Override
        public void onConnectFailure(Call call, CallException callException) {
            Timber.e(callException, "### Call failed");
            // Only the status text changes; the activity stays open.
            status.setText(R.string.voip_failed);
        }

        @Override
        public void onConnected(Call call) {
            status.setText(R.string.voip_connected);
        }

        @Override
        public void onDisconnected(Call call, CallException callException) {
            // Fires when the call ends from either side and closes the screen.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voip);

        Intent intent = getIntent();
        callInvite = intent.getParcelableExtra(INCOMING_CALL_INVITE);
        // Defaults to 0 when the extra is missing, and cancelNotification then targets id 0.
        notificationId = intent.getIntExtra(INCOMING_CALL_NOTIFICATION_ID, 0);
        // With no invite there is nothing to handle. Finishing here, before the receiver is
        // registered, leaves receiverRegistered false, so onDestroy skips the unregister.
        if (callInvite == null) {
            finish();
            return;
        }

        status = (TextView) findViewById(R.id.voip_status);
        accept = (Button) findViewById(R.id.voip_accept);
        reject = (Button) findViewById(R.id.voip_reject);
        ((TextView) findViewById(R.id.voip_caller)).setText(callInvite.getFrom());
        accept.setOnClickListener(v -> answer());
        reject.setOnClickListener(v -> decline());

        IntentFilter filter = new IntentFilter(ACTION_VOIP_CANCEL);
        // The exported flag exists from Android 13 (TIRAMISU); RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
        receiverRegistered = true;

        // The extra defaults to false, so an intent without it is answered right away, as from the
        // notification's accept action.
        if (!intent.getBooleanExtra(FULL_SCREEN, false)) {
            answer();
        }
    }

    private void answer() {
        // Prevents the same invite from being accepted twice.
        if (activeCall != null) {
            return;
        }
        // The incoming-call notification is removed before the invite is accepted.
        cancelNotification();
        activeCall = callInvite.accept(this, callListener);
        accept.setVisibility(View.GONE);
        reject.setText(R.string.voip_hang_up);
        status.setText(R.string.voip_connecting);
    }

    private void decline() {
        cancelNotification();
        // Hangs up an answered call, or rejects one that is still ringing.
        if (activeCall != null) {
            activeCall.disconnect();
        } else {
            callInvite.reject(this);
        }
        finish();
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    protected void onDestroy() {
        // True only when onCreate got as far as registering; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(cancelReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "Voip";
    }
}
