/*
 * onCreate injects the managers and sets up the toolbar, a two-line list adapter and the finish
 * button. It then builds GlassConnectionPresenter and calls its onCreate. The presenter drives the
 * screen through setData, the found count, the connecting dialog and the two closing calls.
 * closeScreen returns RESULT_OK to the caller; showCitiesScreen first opens the main menu on the
 * cities tab.
 */
package com.valneza.RedLight.ui.glass.connection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.data.model.Glass;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.main.MainMenuPresenter;

import java.util.Collection;

import javax.inject.Inject;

/**
 * Lists the glasses the scan finds with their count; a tap connects one, finish ends the setup.
 */
public class GlassConnectionActivity extends BaseActivity implements GlassConnectionView {

    /**
     * Records whether the main menu opened this screen; onCreate reads it back.
     */
    private static final String EXTRA_FROM_MAIN_ACTIVITY = "from_main_activity";

    /**
     * These three fields are set by GlassConnectionActivity_MembersInjector during
     * getComponent().inject(this) and are null before that.
     */
    @Inject DataManager dataManager;
    @Inject GlassManager glassManager;
    @Inject AnalyticsManager analyticsManager;

    private GlassConnectionPresenter presenter;
    private ArrayAdapter<Glass> adapter;
    private TextView countView;
    private ProgressDialog connectDialog;

    /**
     * Takes an Activity rather than a Context because the screen is started for a result.
     */
    public static void start(Activity context, boolean fromMainActivity) {
        Intent intent = new Intent(context, GlassConnectionActivity.class);
        intent.putExtra(EXTRA_FROM_MAIN_ACTIVITY, fromMainActivity);
        // Request code 150 is the one GlassSetupActivity checks to close with this screen.
        context.startActivityForResult(intent, 150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the presenter, which is built at the end of onCreate and
        // handed these managers.
        getComponent().inject(this);
        setContentView(R.layout.activity_glass_connection);

        // The layout must contain R.id.toolbar, since the cast and setSupportActionBar use it
        // directly.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.glass_connection_title).toUpperCase());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Opened from the main menu, finish closes this screen; otherwise it shows the cities.
        final boolean fromMainActivity = getIntent().getBooleanExtra(EXTRA_FROM_MAIN_ACTIVITY, true);

        countView = (TextView) findViewById(R.id.glass_connection_count);
        // The base getView inflates the platform two-line row and fills text1 with the item's
        // toString(). That text is then replaced by the device name, and text2 shows whether the
        // glass is connected or asks for a tap.
        adapter = new ArrayAdapter<Glass>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                Glass glass = getItem(position);
                ((TextView) item.findViewById(android.R.id.text1)).setText(glass.deviceName());
                ((TextView) item.findViewById(android.R.id.text2)).setText(glass.isConnected()
                        ? R.string.glass_connection_connected : R.string.glass_connection_tap);
                return item;
            }
        };
        ListView list = (ListView) findViewById(R.id.glass_connection_list);
        list.setAdapter(adapter);
        // The lambda reads presenter when a tap happens, so it works even though presenter is
        // assigned later in onCreate.
        list.setOnItemClickListener((parent, view, position, id) -> presenter.onGlassClicked(adapter.getItem(position)));
        // The flag is inverted here. If the extra is missing, fromMainActivity defaults to true
        // and the presenter receives false.
        findViewById(R.id.glass_connection_finish).setOnClickListener(v -> presenter.onFinishClicked(!fromMainActivity));

        presenter = new GlassConnectionPresenter(this, dataManager, glassManager, analyticsManager);
        presenter.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller gets RESULT_CANCELED, unlike with
        // closeScreen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away; a dialog still showing when its
        // activity is destroyed leaks its window.
        dismissGlassConnectDialog();
        super.onDestroy();
    }

    @Override
    protected String getAnalyticsName() {
        return "GlassConnection";
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @Override
    public void setData(Collection<Glass> glasses) {
        // ArrayAdapter notifies on each change by default, so the list redraws after clear and
        // again after addAll.
        adapter.clear();
        adapter.addAll(glasses);
    }

    @Override
    public void updateGlassesFound(int count) {
        countView.setText(getString(R.string.glass_connection_found, count));
    }

    @Override
    public void showGlassConnectDialog() {
        // Any earlier dialog is dismissed first, so repeated calls neither stack dialogs nor lose
        // track of one.
        dismissGlassConnectDialog();
        // The dialog is indeterminate, has no title and cannot be cancelled by the user. It stays
        // until dismissGlassConnectDialog runs, either directly or from onDestroy.
        connectDialog = ProgressDialog.show(this, null, getString(R.string.glass_connection_connecting), true);
    }

    @Override
    public void dismissGlassConnectDialog() {
        // Does nothing when no dialog is showing, so it is safe to call from both the presenter
        // and onDestroy.
        if (connectDialog != null) {
            connectDialog.dismiss();
            connectDialog = null;
        }
    }

    @Override
    public void setGlassConnected(Glass glass) {
        Toast.makeText(this, getString(R.string.glass_connection_success, glass.deviceName()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCitiesScreen() {
        // The main menu starts before this activity finishes with RESULT_OK.
        MainMenuActivity.startOnTab(this, MainMenuPresenter.State.CITIES);
        closeScreen();
    }

    @Override
    public void closeScreen() {
        // RESULT_OK closes the setup screen that opened this one too.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
