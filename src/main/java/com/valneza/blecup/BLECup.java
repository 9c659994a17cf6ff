/*
 * Wraps BluetoothLeService behind ReturnCode-returning calls for discovering, connecting to and
 * flashing a BLE glass. initialize registers GattUpdateReceiver and binds and starts the service.
 * BleServiceConnection then stores the service in the static field and sets mInitialFinished.
 * Every command first checks that flag and the adapter state, then forwards to the service.
 * Results come back as broadcasts that GattUpdateReceiver routes into discoverGattDevice and
 * checkData, which report to GattUpdateListener. The service and adapter fields are static, so all
 * instances share them.
 */
package com.valneza.blecup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.valneza.blecup.internal.BluetoothLeService;

import java.util.Arrays;

public class BLECup {
    /**
     * Only advertisements whose name equals this string exactly are handled by discoverGattDevice.
     */
    private static final String BLE_CUP_NAME = "BUD RL Glass";
    private static final String LOG_TAG = "BLECup";


    /**
     * Pattern values passed unchecked by flashLED to the service.
     */
    public static final int PATTERN_0 = 0;
    public static final int PATTERN_1 = 1;

    /**
     * Set by reconnectMaster so that discoverGattDevice connects to the stored master instead of
     * reporting discoveries; stopScan clears it.
     */
    private boolean isReconnect = false;
    /**
     * True once the bound service has initialized, and again whenever the adapter reports
     * STATE_ON. BleServiceConnection clears it when the service disconnects, so commands then
     * return NOT_INITIALIZE.
     */
    boolean mInitialFinished = false;
    /**
     * Assigned by BleServiceConnection when binding completes; stays null until then.
     */
    static BluetoothLeService mBluetoothLeService = null;
    static BluetoothAdapter mBluetoothAdapter;

    ServiceConnectedListener serviceConnectedCallback;
    GattUpdateListener gattUpdateCallback;

    /**
     * Role and timeout of the last connect call, kept so GattUpdateReceiver can retry with the
     * same arguments.
     */
    boolean connectingIsMaster;
    int deviceTimeout;

    /**
     * Counts consecutive connect failures; GattUpdateReceiver increments it, and checkData resets
     * it when a master or slave frame arrives.
     */
    int retryCount = 0;

    private final ServiceConnection mServiceConnection = new BleServiceConnection(this);

    //Apply Gatt Update Receiver
    private final BroadcastReceiver mGattUpdateReceiver = new GattUpdateReceiver(this);

    final void discoverGattDevice(String deviceName, String deviceAddress, String advData) {
        if (deviceName != null) {
            if (deviceName.equals(BLE_CUP_NAME) && deviceAddress != null && advData != null) {
                // The advertisement arrives as a hex string and is decoded into bytes for the
                // index check below.
                byte[] adv = hexStringToByteArray(advData);
                String addressHex = deviceAddress.replaceAll(":", "");
                // In reconnect mode, only the stored master address triggers stopScan and a master
                // connect with the saved timeout; every other device is ignored and nothing is
                // reported.
                if (isReconnect) {
                    if (deviceAddress.equals(mBluetoothLeService.masterAddress)) {
                        isReconnect = false;
                        stopScan();
                        connect(deviceAddress, true, deviceTimeout);
                    }
                } else if (adv.length > 29) {
                    if (adv[29] == 0x00) {
                        gattUpdateCallback.onDeviceDiscover(deviceName, deviceAddress);
                    }else if (adv[29] == 0x01) {
                        if(deviceAddress.equals(mBluetoothLeService.masterAddress)) {
                            Log.i(LOG_TAG, "Discovered master " + addressHex);
                            gattUpdateCallback.onDeviceDiscover(deviceName, deviceAddress);
                        }else{
                            Log.i(LOG_TAG, "Discovered other master " + addressHex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Interprets a hex data frame from the service. Frames equal to the service's defaultFrame,
     * null data and frames under 4 bytes are ignored. A frame starting 62 55 01 06 reports a
     * master connection, and one starting 62 55 02 06 reports a slave connection.
     */
    final void checkData(String data) {
        if(data != null) {
            byte[] bytes = hexStringToByteArray(data);
            if(!Arrays.equals(BluetoothLeService.defaultFrame, bytes)) {
                if (bytes.length < 4) {
                    return;
                }
                // The length check keeps substring(10, 22) in range.
                if (bytes[0] == 0x62 && bytes[1] == 0x55 && bytes[2] == 0x01 && bytes[3] == 0x06 && data.length() >= 22) {
                    // Hex characters 10–21 are the six bytes after the first five. A colon goes
                    // before every even index after 0, so "AABBCCDDEEFF" becomes
                    // "AA:BB:CC:DD:EE:FF".
                    String masterHex = data.substring(10, 22);
                    String masterAddress = "";
                    for (int i = 0; i < masterHex.length(); i++) {
                        if (i > 0 && i % 2 == 0) {
                            masterAddress += ":";
                        }
                        masterAddress += masterHex.charAt(i);
                    }
                    retryCount = 0;
                    Log.i(LOG_TAG,"Master connected");
                    gattUpdateCallback.onMasterConnected(masterAddress);
                } else if (bytes[0] == 0x62 && bytes[1] == 0x55 && bytes[2] == 0x02 && bytes[3] == 0x06) {
                    retryCount = 0;
                    Log.i(LOG_TAG,"Slave connected");
                    gattUpdateCallback.onSlaveConnected();
                }
            }
        }
    }


    /**
     * Each pair of hex digits becomes one byte: "A0" gives (10 << 4) + 0 = 160, stored as -96.
     * With an odd length the last digit is dropped, because the array holds len / 2 bytes.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    // Checks whether location services are switched on (needed for BLE scanning from API 23)
    private static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        boolean isEnabled;

        // On API 23+, a missing setting leaves locationMode at 0, which equals LOCATION_MODE_OFF,
        // so the result is disabled. Earlier versions count any non-empty provider list as
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings
                                .Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings
                    .Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }
        return isEnabled;
    }

    //Intent filter for the broadcasts handled by the Gatt Update Receiver.
    private IntentFilter makeGattUpdateIntentFilter() {
        // The action strings must match those compared in GattUpdateReceiver.onReceive; the
        // adapter state action drives the enable and disable callbacks.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DEVICE_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_Enable");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_Connect_Fail");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_Master_Disconnect");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /* Public functions */

    public ReturnCode close(Context context) {
        // gattUpdateCallback is set only when initialize went on to register and bind.
        if(gattUpdateCallback != null) {
            context.unbindService(mServiceConnection);
            context.unregisterReceiver(mGattUpdateReceiver);
        }
        return ReturnCode.SUCCESS;
    }

    /**
     * Returns PROCESSING because the outcome is unknown on return. A master or slave frame in
     * checkData, or the Connect_Fail broadcast handled by the receiver, settles it.
     */
    public ReturnCode connect(String address, boolean isMaster, int timeout) {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        } else if(timeout >= 1 && timeout <= 255) {
            deviceTimeout = timeout;
            connectingIsMaster = isMaster;
            // The master wording is logged when asked for a master or when the service holds no
            // master GATT yet.
            if(isMaster || mBluetoothLeService.masterGatt == null) {
                Log.i(LOG_TAG, "Connecting to " + address + " as master with timeout " + timeout + " minutes");
            } else {
                Log.i(LOG_TAG, "Connecting to " + address);
            }

            mBluetoothLeService.connect(address, isMaster, timeout);
            return ReturnCode.PROCESSING;
        } else {
            Log.i(LOG_TAG, "Invalid timeout");
            return ReturnCode.INVALID_TIMEOUT;
        }
    }

    public ReturnCode disconnect() {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        } else {
            Log.i(LOG_TAG, "Disconnect master and clear network");
            mBluetoothLeService.disconnectDevices();
            return ReturnCode.SUCCESS;
        }
    }

    /**
     * Repeats initialize's support checks, then asks the adapter to turn on. It returns PROCESSING
     * because switching on is asynchronous; if the receiver is registered, STATE_ON then calls
     * onBluetoothEnabled.
     */
    public ReturnCode enableBluetooth(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Log.i(LOG_TAG, "Unable to get bluetooth adapter");
            return ReturnCode.BLUETOOTH_NOT_SUPPORTED;
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.i(LOG_TAG, "Device does not support Bluetooth LE");
            return ReturnCode.BLUETOOTH_LE_NOT_SUPPORTED;
        } else if (!mBluetoothAdapter.enable()){
            Log.i(LOG_TAG, "Bluetooth not enabled");
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        }
        return ReturnCode.PROCESSING;
    }

    public ReturnCode flashLED(int pattern) {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        } else {
            Log.i(LOG_TAG, "Flash LED");
            mBluetoothLeService.sendFlashType(pattern);
            return ReturnCode.SUCCESS;
        }
    }

    public ReturnCode initialize(Context context, ServiceConnectedListener serviceCallBack, GattUpdateListener gattUpdateCallback) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Log.i(LOG_TAG, "Unable to get bluetooth adapter");
            return ReturnCode.BLUETOOTH_NOT_SUPPORTED;
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.i(LOG_TAG, "Device does not support Bluetooth LE");
            return ReturnCode.BLUETOOTH_LE_NOT_SUPPORTED;
        }

        // Callbacks are stored before the receiver is registered and the service is bound, because
        // both read them as soon as events arrive.
        this.serviceConnectedCallback = serviceCallBack;
        this.gattUpdateCallback = gattUpdateCallback;

        context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter()); // Register mGattUpdateReceiver
        Intent serviceIntent = new Intent(context, BluetoothLeService.class); // Bind Bluetooth.LE Service
        context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        context.startService(serviceIntent);

        // The service is bound even when the adapter is off. Enabling it later reaches the
        // receiver's STATE_ON branch, which sets mInitialFinished and calls onBluetoothEnabled.
        if (!mBluetoothAdapter.isEnabled()){
            Log.i(LOG_TAG, "Bluetooth not enabled");
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        }
        return ReturnCode.PROCESSING;
    }

    public ReturnCode reconnectMaster(String macAddress, Context context, int timeout) {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        }else {
            // A null address reuses the master address already held by the service. If there is
            // none, MASTER_NOT_SPECIFIED is returned before any scan.
            if(macAddress != null){
                mBluetoothLeService.masterAddress = macAddress;
            }else{
                if(mBluetoothLeService.masterAddress == null){
                    return ReturnCode.MASTER_NOT_SPECIFIED;
                }
            }
            // From API 23, scanning needs coarse location permission and location services
            // switched on, so both are checked before the scan starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return ReturnCode.NO_LOCATION_SERVICE_PERMITTED;
                }
                if(!isLocationEnabled(context)) {
                    return ReturnCode.LOCATION_SERVICE_NOT_ENABLED;
                }
            }
            if(timeout >= 1 && timeout <= 255) {
                deviceTimeout = timeout;
                // Once the scan starts with isReconnect set, discoverGattDevice connects as soon
                // as the master's advertisement is seen.
                mBluetoothLeService.startOrStopScan(true);
                isReconnect = true;
                return ReturnCode.PROCESSING;
            } else{
                Log.i(LOG_TAG, "Invalid timeout");
                return ReturnCode.INVALID_TIMEOUT;
            }
        }
    }

    public ReturnCode startScan(Context context) {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return ReturnCode.NO_LOCATION_SERVICE_PERMITTED;
                }
                if(!isLocationEnabled(context)) {
                    return ReturnCode.LOCATION_SERVICE_NOT_ENABLED;
                }
            }
            Log.i(LOG_TAG, "Scanning devices");
            // Scan results come back through the DEVICE_DISCOVERED broadcast to discoverGattDevice
            // and onDeviceDiscover.
            mBluetoothLeService.startOrStopScan(true);
            return ReturnCode.SUCCESS;
        }
    }

    public ReturnCode stopScan() {
        if(!mInitialFinished) {
            return ReturnCode.NOT_INITIALIZE;
        } else if(!mBluetoothAdapter.isEnabled()) {
            return ReturnCode.BLUETOOTH_NOT_ENABLED;
        }else {
            // Ends reconnect mode so later discoveries are reported normally again.
            isReconnect = true;
            isReconnect = false;
            Log.i(LOG_TAG, "Stop scan");
            mBluetoothLeService.startOrStopScan(false);
            return ReturnCode.SUCCESS;
        }
    }
}
