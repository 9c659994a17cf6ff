/*
 * Runs the glass pairing screen. onCreate registers the presenter as the connection listener,
 * starts a scan and subscribes to the manager's glass list, pushing each list and its size to the
 * view. Tapping an unconnected glass shows a dialog and asks glassManager to connect. The result
 * comes back through masterConnection, slaveConnection or connectionFailed, which all lead into
 * currentGlassConnected. Finishing or destroying the screen stops the scan.
 */
package com.valneza.RedLight.ui.glass.connection;

import android.support.annotation.NonNull;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.SalesforceManager;
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.data.model.Glass;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.BasePresenter;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class GlassConnectionPresenter extends BasePresenter<GlassConnectionView> implements BaseMvp.Presenter, GlassConnectionListener {

    /**
     * True while this device should connect as master. It becomes false once a master address is
     * stored or a connection succeeds.
     */
    private boolean master = true;

    //Data
    private DataManager dataManager;
    private GlassManager glassManager;
    private Glass currentGlass;
    private AnalyticsManager analyticsManager;

    protected GlassConnectionPresenter(@NonNull GlassConnectionView view, DataManager dataManager, GlassManager glassManager, AnalyticsManager analyticsManager) {
        super(view);
        this.dataManager = dataManager;
        this.glassManager = glassManager;
        this.analyticsManager = analyticsManager;
        // Only a stored address longer than one character counts, so a null, empty or
        // one-character value leaves master true.
        if (this.dataManager.getMasterGlassAddress() != null && this.dataManager.getMasterGlassAddress().length() > 1) {
            master = false;
        }
    }

    protected void onCreate() {
        if (view != null) {
            view.updateGlassesFound(0);
            analyticsManager.trackGlassConnectionStarted();
        }
        glassManager.setGlassConnectionListener(this);
        glassManager.scanForGlasses();
        // The list is fetched on the io scheduler and observed on the main thread because the
        // handler updates views. Errors are only logged, and they end the stream.
        subscription.add(glassManager.getObservableGlasses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(glasses -> {
            Timber.d("### I heard something about a glass");
            if (view != null) {
                view.setData(glasses);
                view.updateGlassesFound(glasses.size());
            }
        }, throwable -> {
            Timber.e(throwable, "### Error fetching glass list");
        }));
    }

    public void onFinishClicked(boolean showCitiesScreen) {
        glassManager.stopScan();
        // If master is still true, no master was stored and no connection succeeded, so the
        // session counts as abandoned.
        if (master) {
            analyticsManager.trackGlassConnectionAbandoned();
        } else {
            analyticsManager.trackGlassConnectionComplete();
            dataManager.followCountries(true, true);
        }
        if (showCitiesScreen) {
            view.showCitiesScreen();
        } else {
            view.closeScreen();
        }
    }

    public void onGlassClicked(Glass glass) {
        Timber.d("### GCP onGlassClicked");
        // Taps on a glass that already reports connected are ignored.
        if (view != null && !glass.isConnected()) {
            view.showGlassConnectDialog();
            connectGlass(glass);
        }
    }

    private void connectGlass(Glass glass) {
        Timber.d("### GCP connectGlass");
        if (glass != null && view != null) {
            // Attempts are master until one connects; a failed attempt leaves the flag set.
            glassManager.connectGlass(glass.deviceAddress(), master);
            // Remembered so the listener callback knows which glass the result belongs to.
            currentGlass = glass;
        } else {
            if (view != null) {
                view.dismissGlassConnectDialog();
            }
        }
    }

    private void currentGlassConnected(boolean success) {
        Timber.d("### currentGlassConnected");
        if (currentGlass != null && view != null) {
            if (success) {
                // Once the SDK is ready, which may be after this method returns, the sync flag and
                // a year-month-day sync date are set as registration attributes.
                MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener()
                {
                    @Override
                    public void ready(@NonNull MarketingCloudSdk sdk)
                    {
                        RegistrationManager regManager = sdk.getRegistrationManager();
                        SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
                        String syncDate = dateFormat.format(new Date());
                        regManager.edit().setAttribute(SalesforceManager.glass_synced, "1").setAttribute(SalesforceManager.glass_sync_date, syncDate)
                                .commit();
                    }
                });
                view.setGlassConnected(currentGlass);
                dataManager.registerGlassWithSapient(currentGlass.deviceAddress());
                // After one success, later connections in this session are requested as
                // non-master.
                master = false;
            }
            if (view != null) {
                view.dismissGlassConnectDialog();
            }
            // Cleared on both success and failure, so a late or duplicate callback finds no
            // current glass and does nothing.
            currentGlass = null;
        }
    }

    @Override
    public void onDestroy() {
        // The scan is stopped here as well as in onFinishClicked, so leaving the screen either way
        // ends it.
        glassManager.stopScan();
        super.onDestroy();
    }

    @Override
    public void masterConnection(String deviceAddress) {
        Timber.d("### GCP master connected");
        currentGlassConnected(true);
    }

    @Override
    public void slaveConnection() {
        Timber.d("### GCP slave connected");
        currentGlassConnected(true);
    }

    @Override
    public void connectionFailed() {
        Timber.d("### GCP connection failed");
        currentGlassConnected(false);
    }

}
