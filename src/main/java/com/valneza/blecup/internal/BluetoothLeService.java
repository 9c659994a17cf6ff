/*
 * Runs a bound Android service that scans for BLE devices, connects to them over GATT and gives
 * each link a master or slave role. The two links' handles, addresses and ready flags live in
 * shared fields that GattCallbackHandler and ConnectTimeoutTask read and change. connect starts an
 * attempt and posts a timeout. The callback handler then records the link, asks for service
 * discovery and turns on notifications, and it answers the device's trigger frame by writing
 * command frames to the write characteristic. Results reach the app as broadcast intents, with
 * payload bytes shown as uppercase hex strings. initialize must return true before scanning or
 * connecting, since both go through bluetoothAdapter.
 */
package com.valneza.blecup.internal;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class BluetoothLeService extends Service {
    static final String logTag = BluetoothLeService.class.getSimpleName();

    public String masterAddress; // master device address
    /**
     * Address of the latest connect call; the timeout task and the disconnect callback compare a
     * link's address with it to tell whether the failing link is the one being attempted.
     */
    public String pendingAddress;
    String lastFailedAddress; // The last failed device address
    public String slaveAddress; // slave device address

    private BluetoothManager bluetoothManager; //BluetoothManager

    public BluetoothGatt masterGatt; // master device GATT
    public BluetoothGatt slaveGatt; // slave device GATT
    /**
     * Handle returned by the latest connectGatt call; the timeout task disconnects it and sets it
     * back to null.
     */
    public BluetoothGatt pendingGatt;

    /**
     * masterReady and slaveReady are set when a link connects and cleared when it drops, while the
     * ServicesReady pair are set only after discovery succeeds; the timeout task uses the
     * ServicesReady pair to tell a stalled link from a working one, and writeToMaster writes
     * nothing while masterReady is false.
     */
    public boolean slaveReady;
    public boolean masterReady;
    public boolean masterServicesReady;
    public boolean slaveServicesReady;

    int connectState = 0; // mark connection state
                          // 0: not trying connection  1: is connecting 2: connected

    Handler handler = new Handler();

    /**
     * Set by disconnectDevices and cleared when a master connects or a requested disconnect
     * completes; it decides whether a master drop is reported as ACTION_GATT_DISCONNECTED or as
     * ACTION_Master_Disconnect.
     */
    public boolean disconnectRequested;

    private final int connectTimeoutMs = 6000;

    private Timer connectTimer;

    private BluetoothAdapter.LeScanCallback scanCallback = new LeScanAdapter(this);

    private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

    private final IBinder binder = new LocalBinder(this);

    /**
     * One task instance serves every attempt, so removeCallbacks with this field cancels whichever
     * timeout is pending.
     */
    Runnable timeoutRunnable = new ConnectTimeoutTask(this);

    BluetoothAdapter bluetoothAdapter;

    public static byte[] defaultFrame = {0x55, 0x01, 0x01, 0x01, 0x58};

    // The Gatt UUIDs (.e.g GUID of the characteristic to read and write a 16-bit or 32-bit
    // Characteristic UUID abbreviates the full 128-bit GUID as follows
    // 'uuid-base' -> '0000xxxx-0000-1000-8000-00805f9b34fb' where xxxx is a 16-bit or 32-bit value
    public static final UUID heartRateUuid = UUID.fromString(GattUuids.heartRateMeasurementUuid);
    public static final UUID notifyCharUuid = UUID.fromString(GattUuids.notifyCharacteristicUuid);
    public static final UUID writeCharUuid = UUID.fromString(GattUuids.writeCharacteristicUuid);

    // Framing for notification packets and commands written to the Characteristic
    static final byte[] notifyTrigger = {0x55, 0x01, 0x01, 0x01, 0x58};

    /**
     * One shared array: sendFlashCommand overwrites index 5 with timeoutMinutes before every write,
     * so each send reuses this same object.
     */
    private static byte[] sendCommandFrame = {0x62, 0x55, 0x01, 0x06, (byte)0xBC, 0x1E};

    /**
     * Static, so every service instance shares it; only its low byte goes into outgoing frames, so
     * 300 is sent as 44 (300 - 256).
     */
    public static int timeoutMinutes = 30;

    // GoogleAnalytics Initialize
    static Tracker analyticsTracker = null;
    /**
     * Filled by initialize from the platform's ANDROID_ID and used only in analytics screen and
     * category names.
     */
    private static String deviceId = null;

    /**
     * Broadcasts a scan result with the device name, its address and the raw advertisement record
     * as hex; a null device sends nothing, and rssi is not put in the intent.
     */
    final void broadcastDeviceFound(final String action, final BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null) {
            String deviceAddress = device.getAddress();
            Log.i(this.logTag, "DiscoverDevice:" + deviceAddress);
            // Each byte becomes two uppercase hex digits, so the record {0x0A, (byte)0xFF} gives
            // "0AFF"; the builder's capacity is only a starting size.
            final StringBuilder stringBuilder = new StringBuilder(scanRecord.length);
            for (byte byteChar : scanRecord) {
                stringBuilder.append(String.format("%02X", byteChar));
            }
            final Intent intent = new Intent(action);
            intent.putExtra("com.example.bluetooth.le.mBluetoothDevice", device.getName());
            intent.putExtra("com.example.bluetooth.le.mBluetoothDeviceAddress", device.getAddress());
            intent.putExtra("com.example.bluetooth.le.mBluetoothDeviceAdv", stringBuilder.toString());
            this.sendBroadcast(intent);
        }
    }

    /**
     * Puts the characteristic's value into EXTRA_DATA and broadcasts it, a heart-rate measurement
     * as a decimal string and anything else as hex; an empty or null value is broadcast with no
     * extra.
     */
    final void broadcastCharacteristic(final String action,
    final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        if (this.heartRateUuid.equals(characteristic.getUuid())) {
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format = -1;
            // Bit 0 of the flags byte picks the width: the value {0x00, 0x48} reads one byte and
            // gives 72, while {0x01, 0x48, 0x00} reads a little-endian 16-bit value, also 72.
            if ((flag & 0x01)!= 0) {
               format = BluetoothGattCharacteristic.FORMAT_UINT16;
               Log.d(logTag, "Heart rate format UINT16.");
            } else {
               format = BluetoothGattCharacteristic.FORMAT_UINT8;
               Log.d(logTag,"Heart rate format UINT8.");
            }
            // Reads from offset 1, after the flags byte; 8 or 16 bits are read depending on the
            // flags' bit 0.
            final int heartRate = characteristic.getIntValue(format, 1);
            Log.d(logTag, String.format("Received heart rate: %d", heartRate));
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
        } else {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X", byteChar));
                }
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", stringBuilder.toString());
            }
        }
        sendBroadcast(intent);
    }

    /**
     * Turns pairs of hex digits into bytes, high digit first, so "A1B2" gives {0xA1, 0xB2}; the
     * length must be even, because with an odd length such as 3 the last pass reads charAt(3) and
     * throws StringIndexOutOfBoundsException.
     */
    public static byte[] hexStringToBytes(String value) {
        int len = value.length();
        byte[] data = new byte[len/2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte)((Character.digit(value.charAt(i), 16) << 4) +Character.digit(value.charAt(i + 1), 16));
        }
        return data;
    }

    // Send the device its own address
    void sendMasterAddress(BluetoothGatt gatt) {
        // Nine bytes: three fixed header bytes, then the six address bytes in order, so
        // "AA:BB:CC:DD:EE:FF" puts 0xAA at frame[3] through 0xFF at frame[8].
        byte[] frame = new byte[9];
        // delete all ":" to form string of address
        byte data[] = hexStringToBytes(gatt.getDevice().getAddress().replaceAll(":",""));
        frame[0] = 0x55;
        frame[1] = 0x01;
        frame[2] = 0x06;
        frame[3] = data[0];
        frame[4] = data[1];
        frame[5] = data[2];
        frame[6] = data[3];
        frame[7] = data[4];
        frame[8] = data[5];
        // The frame is written to each characteristic matching writeCharUuid, in every service
        // discovery found on this link.
        List<BluetoothGattService> gattServices = gatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                // Characteristic write
                if (writeCharUuid.equals(characteristic.getUuid())) {
                    characteristic.setValue(frame);
                    gatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    /**
     * Sends a bare intent with no extras; the static overload at the end of the class lets the
     * helper classes reach it.
     */
    private void broadcastAction(final String action) {
        sendBroadcast(new Intent(action));
    }

    // send Master address
    final void sendSlaveAddress(BluetoothGatt gatt) {
        // An 11-byte frame for the slave: four header bytes, timeoutMinutes' low byte, then the
        // six bytes of masterAddress. masterAddress must be set; null makes replaceAll throw.
        byte[] frame = new byte[11];
        // delete all ":" to form string of address
        byte data[] = hexStringToBytes(masterAddress.replaceAll(":",""));
        frame[0] = 0x62;
        frame[1] = 0x55;
        frame[2] = 0x02;
        frame[3] = 0x06;
        // set constraint to ff
        frame[4] = (byte)(this.timeoutMinutes & 0xFF);
        frame[5] = data[0];
        frame[6] = data[1];
        frame[7] = data[2];
        frame[8] = data[3];
        frame[9] = data[4];
        frame[10] = data[5];
        List<BluetoothGattService> gattServices = gatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                // Characteristic write
                if (writeCharUuid.equals(characteristic.getUuid())) {
                    characteristic.setValue(frame);
                    gatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    /**
     * Creates the static tracker once; synchronized on this service so two callers can't both see
     * null and each create one.
     */
    private synchronized void initTracker() {
        if (this.analyticsTracker == null) {
            analyticsTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
    }

    final void sendFlashCommand() {
        // set constraint to ff
        this.sendCommandFrame[5] = (byte)(this.timeoutMinutes & 0xFF);
        writeToMaster(this.sendCommandFrame);
    }

    /**
     * Writes a four-byte frame to the master whose last two bytes depend on type: 1 picks one
     * fixed pair, and any other value, 0 or negative included, picks the other.
     */
    public void sendFlashType(int type) {
        // data[2] simFlashType
        byte[] data = new byte[4];
        data[0] = 0x62;
        data[1] = 0x55;
        if (type == 1) {
            // send type 1
            data[2] = 0x11;
            data[3] = (byte)0xC8;

            // Analytics hits go out only when initialize has created a tracker.
            if (this.analyticsTracker != null) {
                this.analyticsTracker.setScreenName("BLEDevice " + masterAddress);
                this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

                this.analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BLEDevice " + masterAddress)
                        .setAction("Flash Type Two")
                        .setLabel("MobileDevice")
                        .build());
            }

        } else {
            if (this.analyticsTracker != null) {
                this.analyticsTracker.setScreenName("BLEDevice " + masterAddress);
                this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


                this.analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BLEDevice " + masterAddress)
                        .setAction("Flash Type One")
                        .setLabel("MobileDevice")
                        .build());
            }
            // send type 0
            data[2] = 0x10;
            data[3] = (byte)0xC7;
        }
        writeToMaster(data);
    }

    /**
     * Turns on notifications for each characteristic matching notifyCharUuid; onServicesDiscovered
     * calls it, so getServices already holds the discovered services.
     */
    public void enableNotifications(BluetoothGatt gatt) {
        if (this.bluetoothAdapter == null || gatt == null) {
            Log.w(this.logTag, "BluetoothAdapter not initialized");
            return;
        }

        List<BluetoothGattService> gattServices = gatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                // Characteristic receive
                if (this.notifyCharUuid.equals(characteristic.getUuid())) {
                    setCharacteristicNotify(gatt, characteristic, true);
                }
            }
        }

    }

    /**
     * Sets the local notification flag, then writes the client configuration descriptor. The
     * characteristic must carry that descriptor; if it has none, descriptor is null.
     */
    public void setCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }

        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                                       .fromString(GattUuids.clientConfigDescriptorUuid));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The write completes in GattCallbackHandler.onDescriptorWrite, which then sends the
        // device its address frame.
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Starts or stops the LE scan with the same scanCallback object, which stopLeScan needs in
     * order to match the scan started earlier; results arrive through LeScanAdapter.
     */
    public void startOrStopScan(boolean isScan) {
        if (isScan) {
            if (this.analyticsTracker != null) {

                this.analyticsTracker.setScreenName("MobileDevice " + deviceId);
                this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

                this.analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MOBILE_SCREEN " + deviceId)
                        .setAction("Start Scan")
                        .build());
            }
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            if (this.analyticsTracker != null) {
                this.analyticsTracker.setScreenName("MobileDevice " + deviceId);
                this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

                this.analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MOBILE_SCREEN " + deviceId)
                        .setAction("Stop Scan")
                        .build());
            }
        }
    }

    /**
     * Writes data to each write characteristic on the master link, and does nothing while there is
     * no master handle or masterReady is false, as after a master drop.
     */
    public void writeToMaster(byte[] data) {
        if (bluetoothAdapter == null || masterGatt == null || !masterReady) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }

        List<BluetoothGattService> gattServices = masterGatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                // Characteristic write
                if (this.writeCharUuid.equals(characteristic.getUuid())) {
                    characteristic.setValue(data);
                    masterGatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    /**
     * Creates the analytics tracker, then fetches BluetoothManager and its adapter; it returns
     * false if either is missing, which leaves bluetoothAdapter null so connect also returns
     * false, and a second call reuses the cached manager.
     */
    public boolean initialize() {
        if (this.analyticsTracker == null) {
            initTracker();
        }

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(logTag, "Unable to initialize BluetoothManager.");
                return false;
            } else {
                Log.e(logTag, "Start to initialize BluetoothManager.");
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        // Read only after the adapter check passes, so a failed initialize leaves the device ID
        // null.
        this.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (this.analyticsTracker != null) {
            this.analyticsTracker.setScreenName("MobileDevice " + deviceId);
            this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


            this.analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("MOBILE_SCREEN " + deviceId)
                    .setAction("BLE Initialize")
                    .build());
        }

        return true;
    }

    /**
     * Returns true once an attempt has started, not when it succeeds; the outcome arrives through
     * GattCallbackHandler, or ConnectTimeoutTask runs after connectTimeoutMs. The callback, not
     * isMaster, decides the role: a link becomes master when no master is held or its address
     * equals masterAddress.
     */
    public boolean connect(final String address, boolean isMaster, int timeoutMinutes) {

        if (bluetoothAdapter == null || address == null) {
            Log.w(logTag, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Only master device can set timeoutMinutes
        if (masterGatt == null || isMaster) {
            this.timeoutMinutes = timeoutMinutes;
        }
        // A master request closes any open master link and clears the stored master references,
        // so the next device to connect takes the master role.
        if (isMaster) {
            this.masterServicesReady = false;
            this.masterReady = false;
            this.masterAddress = null;
            if (this.masterGatt != null) {
                this.masterGatt.close();
            }
            this.masterGatt = null;

            if (this.analyticsTracker != null) {
                this.analyticsTracker.setScreenName("BLEDevice " + address);
                this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


                this.analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BLEDevice " + address)
                        .setAction("Master Connect Device")
                        .setLabel("MobileDevice")
                        .build());
            }
        } else if (this.analyticsTracker != null) {

            this.analyticsTracker.setScreenName("BLEDevice " + address);
            this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


            this.analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("BLEDevice " + address)
                    .setAction("Slave Connect Device")
                    .setLabel("MobileDevice")
                    .build());
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address, before
        // connectState and pendingAddress change.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        connectState = 1;
        this.pendingAddress = address;
        // It connected successfully gattCallback.onConnectionStateChange will be called
        this.pendingGatt = device.connectGatt(this, false, gattCallback);
        Log.w(logTag, "Trying to Connect with " + this.pendingAddress);

        // The post is cancelled when discovery succeeds or when the pending link drops before
        // connecting; otherwise ConnectTimeoutTask runs after 6000 ms.
        handler.postDelayed(timeoutRunnable, connectTimeoutMs);
        return true;
    }

    /**
     * Closes both GATT links and clears their handles and addresses without broadcasting anything;
     * onUnbind calls it.
     */
    public void disconnectAll() {
        if (connectTimer != null) {
            connectTimer.cancel();
        }

        if(masterGatt != null) {
            masterGatt.close();
        }
        if(slaveGatt != null) {
            slaveGatt.close();
        }
        this.masterGatt = null;
        this.slaveGatt = null;
        this.masterAddress = null;
        this.slaveAddress = null;
    }

    /**
     * Asks the master to end the session by writing a fixed four-byte frame; disconnectRequested
     * makes the later master drop report ACTION_GATT_DISCONNECTED. If the master is not ready the
     * write is skipped, but the flag stays set until a master connects.
     */
    public void disconnectDevices() {
        if (this.analyticsTracker != null) {
            this.analyticsTracker.setScreenName("MobileDevice " + deviceId);
            this.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());


            this.analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("MOBILE_SCREEN " + deviceId)
                    .setAction("Disconnect Devices")
                    .build());
        }
        disconnectRequested = true;
        writeToMaster(new byte[] {0x62, 0x55, 0x20,(byte)0xD7});
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder, which hands back this service object.
        return binder;
    }

    @Override
    public boolean onUnbind (Intent intent) {
        // Closes both links once no client is bound, then returns the default result, which asks
        // for no onRebind call.
        disconnectAll();
        return super.onUnbind(intent);
    }

    /**
     * Package-level bridge so ConnectTimeoutTask and GattCallbackHandler can reach the private
     * broadcastAction.
     */
    static void broadcastAction(BluetoothLeService service, String action) {
        service.broadcastAction(action);
    }
}
