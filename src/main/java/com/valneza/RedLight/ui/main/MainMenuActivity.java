/*
 * Hosts the app's main tabbed screen. onCreate picks a starting tab from a serialized State extra
 * or a matching deep-link URI, builds five tabs, and turns each tab selection into a State that
 * goes to MainMenuPresenter; the presenter calls back the show*Fragment methods, which swap the
 * fragment in fragment_holder. Around that, the activity starts GlassFlasherService on resume if
 * it is not running, ties location checking to onStart/onStop, asks for microphone access, and
 * fetches version data on a background task that may open MigrationActivity. A static mMainScreen
 * reference is shared between the live instance and the delayed dialog in startOnTabWithVideo.
 */
package com.valneza.RedLight.ui.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.api.PlayServices;
import com.valneza.RedLight.data.cloud.CloudManager;
import com.valneza.RedLight.data.cloud.utility.CloudAction;
import com.valneza.RedLight.data.glass.GlassFlasherService;
import com.valneza.RedLight.data.notifications.NotificationUtil;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.data.store.LocationTest;
import com.valneza.RedLight.data.store.StoreManager;
import com.valneza.RedLight.migration.MigrationActivity;
import com.valneza.RedLight.migration.data.model.VersionResult;
import com.valneza.RedLight.migration.data.parser.VersionResultJSONParser;
import com.valneza.RedLight.migration.utility.IntentExtras;
import com.valneza.RedLight.migration.utility.MigrationMode;
import com.valneza.RedLight.migration.utility.SharedPreferencesKey;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.city.CityFragment;
import com.valneza.RedLight.ui.glass.GlassAddFragment;
import com.valneza.RedLight.ui.glass.GlassFragment;
import com.valneza.RedLight.ui.more.MoreFragment;
import com.valneza.RedLight.ui.redlight.RedLightAddFragment;
import com.valneza.RedLight.ui.redlight.RedLightFragment;
import com.valneza.RedLight.ui.video.VideoFragment;
import com.jakewharton.rxbinding.support.design.widget.RxTabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MainMenuActivity extends BaseActivity implements MainMenuView{
    /**
     * Log tag used by the Log.i and Log.wtf calls below; Timber calls do not use it.
     */
    private static final String TAG = "Buzz - " + MainMenuActivity.class.getSimpleName();
    /**
     * Intent extra key whose value must be a MainMenuPresenter.State; onCreate casts it back
     * without checking.
     */
    public static final String ARG_STATE = "ARG_STATE";

    /**
     * Filled by getComponent().inject in onCreate, which must run before the presenter is built
     * from these managers.
     */
    @Inject DataManager dataManager;
    @Inject StoreManager storeManager;
    @Inject NotificationUtil notificationUtil;
    @Inject PlayServices playServices;
    @Inject PrefsManager prefsManager;

    /**
     * Bound by ButterKnife.bind after setContentView, so these views are null until then.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.main_menu_content) View content;
    @BindView(R.id.main_menu_snackbar) View snackbarHolder;

    private MainMenuPresenter presenter;
    private LocationTest locationTest;

    /**
     * Launches with no State extra, so onCreate falls back to the intent URI, or to CITIES if
     * there is none.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, MainMenuActivity.class);
        context.startActivity(intent);
    }

    /**
     * The enum travels as a Serializable extra and is read back with getSerializableExtra in
     * onCreate.
     */
    public static void startOnTab(Context context, MainMenuPresenter.State stateIn) {

        Intent intent = new Intent(context, MainMenuActivity.class);
        intent.putExtra(ARG_STATE, stateIn);
        context.startActivity(intent);
    }
    /**
     * Shows toastMsg over whichever instance holds mMainScreen once the timer ends, which may not
     * be the activity this call launched.
     */
    public static void startOnTabWithVideo(Context context, MainMenuPresenter.State stateIn, final String toastMsg) {
        Intent intent = new Intent(context, MainMenuActivity.class);
        intent.putExtra(ARG_STATE, stateIn);
        context.startActivity(intent);
        // The dialog appears after 2000 ms, which gives the launched activity time to run onCreate
        // and set mMainScreen. The 1000 ms ticks do nothing. If no instance has been created yet,
        // or the last one has been destroyed, no dialog is shown.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
                // nothing here
            }
            public void onFinish() {
                if (mMainScreen != null) {
                    new AlertDialog.Builder(mMainScreen)
                            .setMessage(toastMsg)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        }.start();
    }

    /**
     * Asks for up to Integer.MAX_VALUE running services, which in practice means all of them, and
     * compares fully qualified class names; the first match returns true.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on every resume, so the flasher service is started again whenever it has stopped,
     * before the presenter gets its own onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean flasherServiceRunning = isServiceRunning(GlassFlasherService.class);
        if (!flasherServiceRunning) {
            Intent serviceIntent = new Intent(this, GlassFlasherService.class);
            startService(serviceIntent);
        }
        presenter.onResume();
    }

    /**
     * Holds the deep-link URI for the More tab until showMoreFragment uses it once.
     */
    private String moreFragmentArg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);

        // Static reference read by the timer in startOnTabWithVideo; onDestroy clears it.
        mMainScreen = this;

        // Default tab when the intent has neither a State extra nor a recognised URI.
        MainMenuPresenter.State state = MainMenuPresenter.State.CITIES;
        // See if we have passed in state (define Intent)
        Intent intent = getIntent();
        // Check if state passed in via intent
        if (intent.getSerializableExtra(ARG_STATE) != null) {
            state = (MainMenuPresenter.State) intent.getSerializableExtra(ARG_STATE);
        } else if ( intent.getData() != null ) { // check for url if not a state
            // The whole URI string must match one of the literals exactly; any other URI, for
            // example one with a query string, keeps the default CITIES.
            String intentUri = intent.getData().toString();
            Timber.d(intentUri);

            if (intentUri.equals("bud://cities")) {
                state = MainMenuPresenter.State.CITIES;
            } else if (intentUri.equals("bud://light")) {
                state = MainMenuPresenter.State.RED_LIGHT;
            } else if (intentUri.equals("bud://glasses")) {
                state = MainMenuPresenter.State.GLASS;
            } else if (intentUri.equals("bud://share")) {
                state = MainMenuPresenter.State.SHARE;
            } else if (intentUri.equals("bud://mydetails") || intentUri.equals("bud://glassesfaqs")) {
                state = MainMenuPresenter.State.MORE;
                // Only the two More-tab links keep the URI, so MoreFragment can open the matching
                // section.
                moreFragmentArg = intentUri;
            }
        }

        setContentView(R.layout.activity_main_menu);
        ButterKnife.bind(this);

        // Built only after injection and view binding, since its constructor takes the injected
        // managers.
        presenter = new MainMenuPresenter(this, dataManager, prefsManager);

        setSupportActionBar(toolbar);

        // The second argument selects the tab only when it matches the requested state, so the
        // starting tab is shown as selected.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_text_icon).setText(R.string.tab_cities).setIcon(R.drawable.tab_bar_cities)
                , isRequestedTab(MainMenuPresenter.State.CITIES, state));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_text_icon).setText(R.string.tab_red_light).setIcon(R.drawable.tab_bar_red_light)
                , isRequestedTab(MainMenuPresenter.State.RED_LIGHT, state));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_text_icon).setText(R.string.tab_glass).setIcon(R.drawable.tab_bar_glass)
                , isRequestedTab(MainMenuPresenter.State.GLASS, state));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_text_icon).setText(R.string.tab_videos).setIcon(R.drawable.tab_bar_video)
                , isRequestedTab(MainMenuPresenter.State.SHARE, state));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_text_icon).setText(R.string.tab_more).setIcon(R.drawable.tab_bar_more)
                , isRequestedTab(MainMenuPresenter.State.MORE, state));

        // The tab at position i becomes State.values()[i], so the order in which tabs are added
        // above (CITIES, RED_LIGHT, GLASS, SHARE, MORE) must match the declaration order of State;
        // for example, position 3 maps to the fourth constant. The stream goes through
        // bindToLifecycle from the base activity before presenter::tabSelected receives it.
        RxTabLayout.selections(tabLayout)
                .map(tab -> {
                    tab.select();
                    return MainMenuPresenter.State.values()[tab.getPosition()];
                })
                .compose(this.<MainMenuPresenter.State> bindToLifecycle())
                .subscribe(presenter::tabSelected);

        // Requests RECORD_AUDIO only when it is not already granted.
        if(!checkPermissionForMicrophone()){
            requestPermissionForMicrophone();
        }


        Log.wtf(TAG, "MAIN MENU ACTIVITY CREATED");
        // The flag is then overwritten with false using commit, which writes to disk synchronously
        // on this thread; the version check below runs on every onCreate whatever the stored value
        // was.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.getBoolean(SharedPreferencesKey.SHOULD_CHECK_VERSION.KEY, false);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(SharedPreferencesKey.SHOULD_CHECK_VERSION.KEY, false);
            editor.commit();

        Log.wtf(TAG, "MAIN MENU ACTIVITY CREATED");
            getVersionConfiguration();


        // Called last, so the tabs, listeners and moreFragmentArg are all set before the presenter
        // shows the first fragment.
        presenter.onCreate(state);

    }
    /**
     * Compares enum constants by identity, which is valid because each constant has a single
     * instance.
     */
    private boolean isRequestedTab(MainMenuPresenter.State tabState, MainMenuPresenter.State requestedState){
        return tabState == requestedState;

    }

    /**
     * Clears the static reference only if it still points here, so that destroying an older
     * instance does not drop a newer one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainScreen == this) {
            mMainScreen = null;
        }
        if(locationTest != null) {
            locationTest.stop();
        }
    }

    /**
     * The listener starts location checking on every status change, whether the value is connected
     * or disconnected; onStop undoes both steps.
     */
    @Override
    protected void onStart() {
        super.onStart();
        playServices.connect(new PlayServices.ConnectionListener() {
            @Override public void onStatusChange(boolean connected) {
                storeManager.startLocationChecking();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        storeManager.stopLocationChecking();
        playServices.disconnect();
    }

    /**
     * Home pops one entry from the fragment back stack if it has any, and the item is then still
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            Timber.d("### option items selected");
            if(getFragmentManager()!= null && getFragmentManager().getBackStackEntryCount() > 0 ){
                getFragmentManager().popBackStack();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives BaseActivity the presenter created in onCreate.
     */
    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @Override
    public void showCityFragment() {
        showFragment(CityFragment.newInstance());
    }

    @Override
    public void showRedLightAddFragment() {
        showFragment(RedLightAddFragment.newInstance());
    }

    @Override
    public void showRedLightFragment() {
        showFragment(RedLightFragment.newInstance());
    }

    @Override
    public void showGlassFragment() {
        showFragment(GlassFragment.newInstance());
    }

    @Override
    public void showAddGlassFragment() {
        showFragment(GlassAddFragment.newInstance());
    }

    @Override
    public void showVideoFragment() {
        showFragment(VideoFragment.newInstance());
    }

    /**
     * The deep-link argument is cleared after first use, so later visits to the More tab open the
     * default MoreFragment.
     */
    @Override
    public void showMoreFragment() {
        if ( moreFragmentArg == null ) {
            showFragment(MoreFragment.newInstance());
        } else {
            showFragment(MoreFragment.newInstance(moreFragmentArg));
            moreFragmentArg = null;
        }
    }

    @Override
    public void showDisconnectDialog(){
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.redlight_disconnect))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Uses replace without addToBackStack, so tab switches leave the back stack unchanged.
     * commitAllowingStateLoss lets a presenter callback commit even after the state has been
     * saved, at the cost that the change can be lost on restore.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Fragments pushed onto the platform back stack are popped one at a time before Back leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "MainMenu";
    }

    /**
     * A result for request code 150 that comes back as RESULT_OK sends the user to the Cities tab
     * through the presenter; every other result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150 &&
                resultCode == RESULT_OK) {
            presenter.tabSelected(MainMenuPresenter.State.CITIES);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MIC_PERMISSION_REQUEST_CODE = 1;
    /**
     * Static, so it outlives any single instance; it is shared with the timer in
     * startOnTabWithVideo.
     */
    private static Context mMainScreen;

    private boolean checkPermissionForMicrophone(){
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (resultMic == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    /**
     * When the platform says a rationale should be shown, this method returns without asking;
     * otherwise it raises the system prompt.
     */
    private void requestPermissionForMicrophone(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MIC_PERMISSION_REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults){
        switch (requestCode) {
            case MIC_PERMISSION_REQUEST_CODE:
                if (permissions.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {

                    }
                }

        }
    }
    /**
     * Set on the main thread in onPostExecute before updateResult reads it.
     */
    VersionResult versionResult;
    /**
     * Holds the version tasks still in flight; each call to getVersionConfiguration replaces it
     * with an empty list.
     */
    private List<ConfigurationDataCloudAsyncTask> taskList;

    /**
     * Uses THREAD_POOL_EXECUTOR so the request does not wait behind other AsyncTasks on the
     * default serial executor.
     */
    private void getVersionConfiguration(){
        taskList = new ArrayList<ConfigurationDataCloudAsyncTask>();
        Log.i(TAG, "GET VERSION CONFIGURATION");
        new ConfigurationDataCloudAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CloudAction.VERSION.ACTION);

    }

    /**
     * A non-static inner class, so each task holds a reference to this activity until it finishes.
     */
    private class ConfigurationDataCloudAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            if (taskList.size() == 0) {

            }

            taskList.add(this);
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a worker thread; the action strings go to CloudManager, and its response
            // string, or null, is passed to onPostExecute.
            return CloudManager.cloudAction(params);
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        /**
         * Runs on the main thread, which makes it possible to update fields and start an activity
         * from here. A null response is only logged, and no migration screen is shown.
         */
        @Override
        protected void onPostExecute(String result) {
            taskList.remove(this);
            if (taskList.size() == 0) {

            }

            if (result == null) {
                System.out.println("No result at onPostExecute");
            } else {
                versionResult = VersionResultJSONParser.parseData(result);
                updateResult();
            }

        }

    }

    /**
     * Starts MigrationActivity only when the result asks for a forced or a notified update, and
     * passes every title, message, button and link value through as intent extras.
     */
    private void showMigration(boolean isForce,
                               boolean isNotify,
                               int remainingDays,
                               boolean showStaticTitle,
                               String staticTitle_en,
                               String staticTitle_fr,
                               boolean showImage,
                               boolean showStaticMessage,
                               String staticMessage_en,
                               String staticMessage_fr,
                               boolean showDismiss,
                               String dismissButton_en,
                               String dismissButton_fr,
                               boolean showLink,
                               String linkButton_en,
                               String linkButton_fr,
                               String linkUrl_en,
                               String linkUrl_fr){
        if(isForce || isNotify) {
            Intent intent = new Intent(this, MigrationActivity.class);


            intent.putExtra(IntentExtras.MIGRATION_DUE_IN.KEY, remainingDays);
            intent.putExtra(IntentExtras.MIGRATION_SHOW_STATIC_TITLE.KEY, showStaticTitle);
            intent.putExtra(IntentExtras.MIGRATION_STATIC_TITLE_EN.KEY, staticTitle_en);
            intent.putExtra(IntentExtras.MIGRATION_STATIC_TITLE_FR.KEY, staticTitle_fr);
            intent.putExtra(IntentExtras.MIGRATION_SHOW_IMAGE.KEY, showImage);
            intent.putExtra(IntentExtras.MIGRATION_SHOW_STATIC_MESSAGE.KEY, showStaticMessage);
            intent.putExtra(IntentExtras.MIGRATION_STATIC_MESSAGE_EN.KEY, staticMessage_en);
            intent.putExtra(IntentExtras.MIGRATION_STATIC_MESSAGE_FR.KEY, staticMessage_fr);
            intent.putExtra(IntentExtras.MIGRATION_SHOW_DISMISS.KEY, showDismiss);
            intent.putExtra(IntentExtras.MIGRATION_DISMISS_BUTTON_EN.KEY, dismissButton_en);
            intent.putExtra(IntentExtras.MIGRATION_DISMISS_BUTTON_FR.KEY, dismissButton_fr);
            intent.putExtra(IntentExtras.MIGRATION_SHOW_LINK.KEY, showLink);
            intent.putExtra(IntentExtras.MIGRATION_LINK_BUTTON_EN.KEY, linkButton_en);
            intent.putExtra(IntentExtras.MIGRATION_LINK_BUTTON_FR.KEY, linkButton_fr);
            intent.putExtra(IntentExtras.MIGRATION_LINK_URL_EN.KEY, linkUrl_en);
            intent.putExtra(IntentExtras.MIGRATION_LINK_URL_FR.KEY, linkUrl_fr);
            // Force takes priority: if isForce and isNotify are both true, the mode sent is
            // FORCE_UPDATE.
            if(isForce){
                intent.putExtra(IntentExtras.MIGRATION_MODE.KEY, MigrationMode.FORCE_UPDATE.MODE);
            }else if(isNotify) {
                intent.putExtra(IntentExtras.MIGRATION_MODE.KEY, MigrationMode.NOTIFY_UPDATE.MODE);
            }

            startActivity(intent);
        }

    }

    /**
     * Arguments are positional, and many share the same type, so they must stay in the exact order
     * of showMigration's parameters; swapping, for example, the two title strings would still
     * compile.
     */
    private void updateResult() {

        Log.wtf(TAG, "NOTIFY " + versionResult.isNotify());
        showMigration(versionResult.isForce(),
                versionResult.isNotify(),
                versionResult.getDaysRemaining(),
                versionResult.isShowStaticTitle(),
                versionResult.getStaticTitle_en(),
                versionResult.getStaticTitle_fr(),
                versionResult.isShowImage(),
                versionResult.isShowStaticMessage(),
                versionResult.getStaticMessage_en(),
                versionResult.getStaticMessage_fr(),
                versionResult.isShowDismiss(),
                versionResult.getDismissButton_en(),
                versionResult.getDismissButton_fr(),
                versionResult.isShowLink(),
                versionResult.getLinkButton_en(),
                versionResult.getLinkButton_fr(),
                versionResult.getLinkUrl_en(),
                versionResult.getLinkUrl_fr());
    }

}
