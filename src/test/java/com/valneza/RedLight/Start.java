package com.valneza.RedLight;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.ParcelableGeofence;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android would do it: the backend replacement is started, the launcher
 * intent of the manifest is resolved and its activity opened; every activity and service the app
 * starts is then opened in turn. After each step the screen it landed on is printed.
 * Steps (-Dsteps="a;b;..."), what a user would do:
 *   tap ID | type ID TEXT | check ID | select ID POS | item LIST POS [ID] | swipe PAGER | dialog positive|negative|neutral
 *   pick YYYY-MM-DD | back | grant PERMISSION | open URI | launch | wait SECONDS
 *   push KEY=VALUE&KEY=VALUE (a push message) | notification N [ACTION] (tap the Nth posted notification or its action)
 *   dwell STOREID (the device stays at that store's geofence)
 *   glass NAME ADDRESS | glass off ADDRESS (a Bluetooth glass near the phone is switched on or off)
 *   http METHOD PATH [BODY] (a call to the backend replacement, as another party would make it)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Notification> shown = new HashSet<>();
    private Application app;
    private SimulatedGlasses glasses;
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends Service>> running = new java.util.HashMap<>();

    /** The servers the app talks to are up before Android creates the application. */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void run() throws Exception {
        // Robolectric decodes no audio: each sound the app plays is taken as a one-second clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            try {
                perform(step.trim());
            } catch (Refused refused) { // the user could not do this: nothing changes
                System.out.println("  (" + refused.getMessage() + ")");
            }
            settle();
            print();
        }
    }

    private void launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("> launch " + launcher.getComponent().getClassName());
        open(launcher, -1);
        settle();
        print();
    }

    private void perform(String step) throws Exception {
        String[] words = step.split(" ", 3);
        switch (words[0]) {
            case "tap": usable(view(words[1]), words[1]).performClick(); break;
            case "type": ((EditText) usable(view(words[1]), words[1])).setText(words.length > 2 ? words[2] : ""); break;
            case "check": ((CompoundButton) usable(view(words[1]), words[1])).toggle(); break;
            case "select": ((AdapterView<?>) usable(view(words[1]), words[1])).setSelection(Integer.parseInt(words[2])); break;
            case "item": item(words[1], words[2]); break;
            case "tab": ((ViewGroup) ((ViewGroup) view(words[1])).getChildAt(0)).getChildAt(Integer.parseInt(words[2])).performClick(); break;
            case "swipe": swipe(words[1]); break;
            case "dialog": dialogButton(words[1]); break;
            case "pick": pick(words[1]); break;
            case "back": top().onBackPressed(); break;
            case "grant": grant(words[1]); break;
            case "open": open(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])), -1); break;
            case "launch": launch(); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1]))); break;
            case "push": push(step.substring(5)); break;
            case "notification": notification(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null); break;
            case "dwell": dwell(words[1]); break;
            case "glass": (glasses != null ? glasses : (glasses = new SimulatedGlasses(app))).glass(step.substring(6)); break;
            case "http": System.out.println("  " + TestSupport.http(words[1], words[2].split(" ", 2)[0], words[2].contains(" ") ? words[2].split(" ", 2)[1] : null)); break;
            default: throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        View v = root().findViewById(id);
        if (v == null) throw new IllegalArgumentException("No view " + idName + " on this screen");
        return v;
    }

    private void item(String list, String rest) {
        String[] args = rest.split(" ");
        int pos = Integer.parseInt(args[0]);
        View v = usable(view(list), list);
        View row;
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 10000);
            row = rv.findViewHolderForAdapterPosition(pos).itemView;
        } else if (!(v instanceof ListView)) {
            row = ((ViewGroup) v).getChildAt(pos); // any other group (e.g. a RadioGroup): its POSth child
        } else {
            ListView lv = (ListView) v;
            shadowOf(lv).populateItems();
            row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
            if (args.length == 1 && !row.hasOnClickListeners()) { // a row with its own listener takes the tap
                lv.performItemClick(usable(row, list + " row " + pos), pos, lv.getItemIdAtPosition(pos));
                return;
            }
        }
        if (args.length > 1) {
            row = row.findViewById(app.getResources().getIdentifier(args[1], "id", app.getPackageName()));
        }
        usable(row, list + " row " + pos).performClick();
    }

    /** Swipes a pager on to its next page. */
    private void swipe(String pager) {
        android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) view(pager);
        p.setCurrentItem(p.getCurrentItem() + 1);
    }

    /** The user allows a permission; a request the screen made is answered: all it names granted. */
    private void grant(String permission) {
        shadowOf(app).grantPermissions(permission);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(top()).peekNextStartedActivityForResult();
        if (asked == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction())) return;
        shadowOf(top()).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /** A view a user can act on: shown (it and every parent visible) and enabled. */
    private static View usable(View v, String name) {
        if (!v.isShown()) throw new Refused(name + " can't be used: not shown");
        if (!v.isEnabled()) throw new Refused(name + " can't be used: disabled");
        return v;
    }

    /** The dialog on screen; with none, the step is refused. */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new Refused("no dialog is showing");
        return dialog;
    }

    /** A step the user could not do as it stands; it changes nothing. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private void dialogButton(String which) {
        Dialog dialog = showing();
        int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
    }

    private void pick(String date) {
        String[] ymd = date.split("-");
        DatePicker picker = ((android.app.DatePickerDialog) showing()).getDatePicker();
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialogButton("positive");
    }

    private void push(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String pair : message.split("&")) {
            String[] kv = pair.split("=", 2);
            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        intent.setComponent(new ComponentName(app, services.get(0).serviceInfo.name));
        app.startService(intent);
    }

    /** Taps the notification (an incoming call's opens its full-screen intent) or its action with that title. */
    private void notification(int n, String action) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(n);
        for (Notification.Action a : notification.actions != null ? notification.actions : new Notification.Action[0]) {
            if (a.title.toString().equals(action)) a.actionIntent.send();
        }
        if (action == null) (notification.contentIntent != null ? notification.contentIntent : notification.fullScreenIntent).send();
    }

    /** The device goes to the store with that geofence and stays there for the fence's loitering delay. */
    private void dwell(String storeId) {
        for (com.google.android.gms.location.Geofence g : LocationServices.GeofencingApi.getGeofences(app)) {
            ParcelableGeofence fence = (ParcelableGeofence) g;
            if (!fence.getRequestId().equals(storeId)) continue;
            LocationServices.GeofencingApi.setDeviceLocation(app, fence.getLatitude(), fence.getLongitude());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fence.getLoiteringDelay()));
            return;
        }
        System.out.println("  (no geofence for " + storeId + ")");
    }

    /** Opens the activity an intent names or resolves to, as the system would. */
    private void open(Intent intent, int requestCode) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("  (leaves the app: " + intent + ")");
                return;
            }
            name = info.activityInfo.name;
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void startService(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        if (IntentService.class.isAssignableFrom(cls)) {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> intentServiceClass = (Class<? extends IntentService>) cls;
            Robolectric.buildIntentService(intentServiceClass, intent).create().handleIntent();
        } else {
            // A running service gets the new start command, as on Android; one that stopped itself is made anew.
            org.robolectric.android.controller.ServiceController<? extends Service> c = running.get(cls);
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) running.put(cls, c = Robolectric.buildService(cls, intent).create());
            c.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Lets the app run: the main looper and background work go on, started services and
     * activities are opened, finished activities are closed and their results handed back.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent() != null) startService(service);
                changed = true;
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next, -1);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    Activity finished = c.get();
                    boolean wasTop = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) {
                        Activity below = top();
                        int code = shadowOf(finished).getResultCode();
                        try {
                            shadowOf(below).receiveResult(finished.getIntent(), code, shadowOf(finished).getResultIntent());
                        } catch (NullPointerException notForResult) { // started without asking for a result
                        }
                        stack.get(stack.size() - 1).start().resume();
                    }
                    changed = true;
                }
            }
            for (org.robolectric.android.controller.ServiceController<? extends Service> c : running.values()) {
                // A push is handled on the listener's own thread: wait until it has stopped itself.
                if (c.get() instanceof com.google.android.gms.gcm.GcmListenerService && !shadowOf(c.get()).isStoppedBySelf()) changed = true;
            }
            if (!changed && round > 4) break;
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("= no screen: the app has closed");
            return;
        }
        Activity a = top();
        StringBuilder s = new StringBuilder("= screen: " + a.getClass().getSimpleName());
        if (a.getFragmentManager().getFragments() != null) {
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f.isVisible()) s.append(" / ").append(f.getClass().getSimpleName());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) s.append(" + dialog");
        System.out.println(s);
        dump(root(), "  ");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < all.size(); i++) {
            Notification n = all.get(i);
            if (shown.add(n)) {
                System.out.println("  notification " + i + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? name(v.getId()) : null;
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            text = t == null ? "" : t.toString();
            if (v instanceof CompoundButton) text += ((CompoundButton) v).isChecked() ? " [on]" : " [off]";
            if (((TextView) v).getError() != null) text += " (error: " + ((TextView) v).getError() + ")";
        }
        if (v instanceof android.widget.ImageView && v.isSelected()) text = "[selected]";
        if ((id != null && !id.startsWith("android:")) || (text != null && !text.isEmpty())) {
            System.out.println(indent + (id != null ? "#" + id + " " : "") + v.getClass().getSimpleName()
                    + (text != null ? ": " + text : "") + (v.isEnabled() ? "" : " (disabled)"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }

    private String name(int id) {
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            String entry = app.getResources().getResourceEntryName(id);
            return pkg.equals(app.getPackageName()) ? entry : pkg + ":" + entry;
        } catch (Exception e) {
            return null;
        }
    }
}
