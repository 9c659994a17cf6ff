/*
 * Wraps one BLECup instance and serves as its listener, turning its callbacks into state kept
 * here: the scanned glasses keyed by address, whether a master is connected, and the address of
 * the connection in progress. Scan and reconnect requests set a flag first so onBluetoothEnabled
 * can repeat them if Bluetooth was off. Connection results go to an optional
 * GlassConnectionListener, and a master disconnect is published through getMasterLost. Changes to
 * the glass map are republished as a copied list.
 */
package com.valneza.RedLight.data.glass;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.model.Glass;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionListener;
import com.valneza.blecup.BLECup;
import com.valneza.blecup.GattUpdateListener;
import com.valneza.blecup.ReturnCode;
import com.valneza.blecup.ServiceConnectedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Drives BLECup for the app: scans for glasses, connects them as master or slave, flashes them and
 * keeps the list of glasses found. Scan and reconnect requests made before Bluetooth is ready are
 * run once BLECup reports it enabled.
 */
public class GlassManager implements ServiceConnectedListener, GattUpdateListener {

    // Minutes the glasses keep their network; BLECup accepts 1 to 255.
    private static final int GLASS_TIMEOUT = 30;

    private final Application context;
    private final DataManager dataManager;
    private final BLECup bleCup = new BLECup();
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Glasses found by the scan, by address, in the order found
    private final Map<String, Glass> glasses = new LinkedHashMap<>();
    /**
     * Starts with an empty list, so a new subscriber always gets a value at once. Each emission is
     * a copy, so later map changes do not alter lists already delivered.
     */
    private final BehaviorSubject<List<Glass>> glassesSubject = BehaviorSubject.create(new ArrayList<>());
    private final PublishSubject<Void> masterLostSubject = PublishSubject.create();

    private GlassConnectionListener glassConnectionListener;
    /**
     * Address from the last connectGlass, cleared when that connection succeeds or fails. The
     * slave callback carries no address, so this field is how it finds its glass.
     */
    private String connectingAddress;
    private boolean initialized;
    private boolean scanRequested;
    private boolean reconnectRequested;
    /**
     * Set by onMasterConnected and cleared by onMasterDisconnected, onBluetoothDisabled and
     * removeGlasses; while it is true, reconnectMaster does nothing.
     */
    private boolean masterConnected;

    public GlassManager(Application context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    public void initialize() {
        if (!initialized) {
            ReturnCode code = bleCup.initialize(context, this, this);
            Timber.d("### BLE initialize: %s", code);
            // Either code counts as set up. Any other code leaves initialized false, so the next
            // call tries again.
            initialized = code == ReturnCode.PROCESSING || code == ReturnCode.BLUETOOTH_NOT_ENABLED;
            if (code == ReturnCode.BLUETOOTH_NOT_ENABLED) {
                // Asks the system to turn Bluetooth on; a pending scan or reconnect then waits for
                // onBluetoothEnabled.
                Timber.d("### enable bluetooth: %s", bleCup.enableBluetooth(context));
            }
        }
    }

    public void setGlassConnectionListener(GlassConnectionListener glassConnectionListener) {
        this.glassConnectionListener = glassConnectionListener;
    }

    public Observable<List<Glass>> getObservableGlasses() {
        return glassesSubject.asObservable();
    }

    /**
     * Emits each time the master is lost without a disconnect being asked for.
     */
    public Observable<Void> getMasterLost() {
        return masterLostSubject.asObservable();
    }

    public void scanForGlasses() {
        scanRequested = true;
        // The list is emptied and published before scanning, so glasses from an earlier scan
        // disappear, connected ones included.
        glasses.clear();
        publishGlasses();
        // initialize does nothing once it has succeeded. If Bluetooth is off, startScan still runs
        // now, and onBluetoothEnabled starts it again because scanRequested stays set.
        initialize();
        Timber.d("### start scan: %s", bleCup.startScan(context));
    }

    public void stopScan() {
        // Clearing the flag keeps onBluetoothEnabled from restarting a scan that was stopped.
        scanRequested = false;
        Timber.d("### stop scan: %s", bleCup.stopScan());
    }

    public void connectGlass(String address, boolean master) {
        connectingAddress = address;
        ReturnCode code = bleCup.connect(address, master, GLASS_TIMEOUT);
        Timber.d("### connect %s as master %s: %s", address, master, code);
        // Any code other than PROCESSING is treated as a failure and reported through the same
        // callback as a failure that arrives later.
        if (code != ReturnCode.PROCESSING) {
            // Posted, so the caller has finished its own bookkeeping when it hears of the failure.
            handler.post(() -> onFailedConnection(address));
        }
    }

    public ReturnCode flash() {
        // Always flashes PATTERN_0; the code is returned to the caller for analytics.
        ReturnCode code = bleCup.flashLED(BLECup.PATTERN_0);
        Timber.d("### flash glasses: %s", code);
        return code;
    }

    /**
     * Disconnects the glasses and forgets the master.
     */
    public void removeGlasses() {
        Timber.d("### disconnect glasses: %s", bleCup.disconnect());
        masterConnected = false;
        reconnectRequested = false;
        glasses.clear();
        publishGlasses();
        // Forgets the address stored by onMasterConnected.
        dataManager.setMasterGlassAddress(null);
    }

    /**
     * Scans for the stored master and connects it again when it is found.
     */
    public void reconnectMaster() {
        // Returning early leaves reconnectRequested unchanged.
        if (masterConnected || !dataManager.hasGlass()) {
            return;
        }
        reconnectRequested = true;
        initialize();
        ReturnCode code = bleCup.reconnectMaster(dataManager.getMasterGlassAddress(), context, GLASS_TIMEOUT);
        Timber.d("### reconnect master: %s", code);
        // Only the two not-ready codes keep the request pending for onBluetoothEnabled. PROCESSING
        // or any other code ends it, so a rejected attempt is not retried here.
        if (code != ReturnCode.NOT_INITIALIZE && code != ReturnCode.BLUETOOTH_NOT_ENABLED) {
            reconnectRequested = false;
        }
    }

    private void setConnected(String address) {
        // Only glasses in the scan list are marked; a null or unknown address changes nothing.
        // Putting the same key again keeps its place in the LinkedHashMap, so the list order stays
        // stable.
        Glass glass = address != null ? glasses.get(address) : null;
        if (glass != null) {
            glasses.put(address, Glass.create(glass.deviceName(), address, true));
            publishGlasses();
        }
    }

    private void publishGlasses() {
        glassesSubject.onNext(new ArrayList<>(glasses.values()));
    }

    @Override
    public void onBluetoothEnabled() {
        Timber.d("### bluetooth enabled");
        // Repeats the requests made while Bluetooth was off; both may run.
        if (scanRequested) {
            Timber.d("### start scan: %s", bleCup.startScan(context));
        }
        if (reconnectRequested) {
            reconnectMaster();
        }
    }

    @Override
    public void onBluetoothDisabled() {
        Timber.d("### bluetooth disabled");
        // Only the flag is cleared: unlike onMasterDisconnected, no master-lost event is emitted
        // here.
        masterConnected = false;
    }

    @Override
    public void onFailure(ReturnCode returnCode) {
        Timber.e("### BLE service failed: %s", returnCode);
    }

    @Override
    public void onFailedConnection(String address) {
        Timber.d("### glass connection failed: %s", address);
        connectingAddress = null;
        if (glassConnectionListener != null) {
            glassConnectionListener.connectionFailed();
        }
    }

    @Override
    public void onMasterConnected(String address) {
        Timber.d("### master connected: %s", address);
        masterConnected = true;
        dataManager.setMasterGlassAddress(address);
        dataManager.setGlassSynced();
        // Prefers the address given to connectGlass because that is the key in the scan list.
        // After reconnectMaster no connection is pending, so BLECup's address is used; if it was
        // not scanned, nothing is marked.
        setConnected(connectingAddress != null ? connectingAddress : address);
        connectingAddress = null;
        if (glassConnectionListener != null) {
            glassConnectionListener.masterConnection(address);
        }
    }

    @Override
    public void onMasterDisconnected() {
        Timber.d("### master disconnected");
        masterConnected = false;
        // Emits null as the Void item; GlassFlasherService answers it with a notification and a
        // reconnect.
        masterLostSubject.onNext(null);
    }

    @Override
    public void onSlaveConnected() {
        Timber.d("### slave connected: %s", connectingAddress);
        // The callback carries no address, so connectingAddress is used; if no connection is
        // pending, nothing is marked.
        setConnected(connectingAddress);
        connectingAddress = null;
        if (glassConnectionListener != null) {
            glassConnectionListener.slaveConnection();
        }
    }

    @Override
    public void onDeviceDiscover(String deviceName, String deviceAddress) {
        // Repeated discoveries of an address are ignored, so each glass appears once and keeps the
        // name it was first found with.
        if (!glasses.containsKey(deviceAddress)) {
            Timber.d("### glass found: %s", deviceAddress);
            glasses.put(deviceAddress, Glass.create(deviceName, deviceAddress, false));
            publishGlasses();
        }
    }
}
