/*
 * Receives GATT events for every link the service opens and updates the service's shared fields
 * from them. On connect it gives the link a role: master if no master is held or the address
 * matches masterAddress, otherwise slave if that slot is free. After discovery it turns on
 * notifications. Each finished descriptor write sends an address frame, and a notification equal
 * to notifyTrigger makes it send the master the flash command or a slave the master's address. A
 * drop closes the handle and reports a requested disconnect, a master drop, a slave drop or a
 * failed attempt.
 */
package com.valneza.blecup.internal;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Arrays;

class GattCallbackHandler extends BluetoothGattCallback {

    final BluetoothLeService service;

    GattCallbackHandler(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String intentAction;
        boolean masterDisconnect = false;
        String address = gatt.getDevice().getAddress();
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.service.connectState = 2;
            intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
            // connect successfully
            Log.i(BluetoothLeService.logTag, "Connect Sus " + address);
            // Discovery is only requested here; its result arrives in onServicesDiscovered, which
            // also cancels the connect timeout.
            gatt.discoverServices();
            // Now BluetoothGatt is the master
            if (this.service.masterGatt == null || address.equals(this.service.masterAddress)) {
                // Reconnecting to the stored master address takes the master slot again, for
                // example after a timeout set masterGatt to null but left masterAddress.
                this.service.disconnectRequested = false;

                this.service.masterAddress = address;
                this.service.masterGatt = gatt;
                this.service.masterReady = true;

                if (BluetoothLeService.analyticsTracker != null) {
                    BluetoothLeService.analyticsTracker.setScreenName("BLEDevice " + address);
                    BluetoothLeService.analyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BLEDevice " + address)
                            .setAction("Master Connected Device")
                            .build());
                }
            } else if(this.service.slaveGatt == null) {
                this.service.slaveAddress = address;
                this.service.slaveGatt = gatt;
                this.service.slaveReady = true;

                if (BluetoothLeService.analyticsTracker != null) {
                    BluetoothLeService.analyticsTracker.setScreenName("BLEDevice " + address);
                    BluetoothLeService.analyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BLEDevice " + address)
                            .setAction("Slave Connected Device")
                            .build());
                }
            }
            // Sent for each connected link, whichever role it got.
            BluetoothLeService.broadcastAction(this.service, intentAction);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            address = gatt.getDevice().getAddress();
            // Close connected device
            gatt.close();

            // A drop of the link still being attempted marks it failed before the role checks
            // below.
            if (this.service.connectState == 1 && address.equals(this.service.pendingAddress)) {
                this.service.lastFailedAddress = this.service.pendingAddress;
            }

            if (address.equals(this.service.masterAddress)) {
                this.service.masterReady = false;
                // Set by disconnectDevices, so this drop is the expected end of the session and is
                // reported as a plain disconnect.
                if (this.service.disconnectRequested) {
                    this.service.masterServicesReady = false;
                    this.service.masterReady = false;
                    this.service.masterGatt.close();
                    this.service.masterGatt = null;
                    this.service.disconnectRequested = false;
                    intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
                    Log.i(BluetoothLeService.logTag, "Disconnected from GATT server.");
                    BluetoothLeService.broadcastAction(this.service, intentAction);
                } else {
                    // Keeps the Connect_Fail broadcast below from firing, since
                    // ACTION_Master_Disconnect has already been sent for this address.
                    masterDisconnect = true;
                    // If master disconnects pull out everything
                    if (this.service.masterGatt != null) {
                        this.service.masterGatt.close();
                        this.service.masterGatt = null;
                    }

                    if (BluetoothLeService.analyticsTracker != null) {
                        BluetoothLeService.analyticsTracker.setScreenName("BLEDevice " + address);
                        BluetoothLeService.analyticsTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("BLEDevice " + address)
                                .setAction("Master Disconnect")
                                .build());
                    }
                    BluetoothLeService.broadcastAction(this.service, "com.example.bluetooth.le.ACTION_Master_Disconnect");
                }
            } else if (address.equals(this.service.slaveAddress)) {
                this.service.slaveServicesReady = false;
                this.service.slaveReady = false;
                // Null when this slave's link dropped before and a new attempt to it failed.
                if (this.service.slaveGatt != null) {
                    this.service.slaveGatt.close();
                    this.service.slaveGatt = null;
                }
                intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
                Log.i(BluetoothLeService.logTag, "Disconnected from GATT server.");
                BluetoothLeService.broadcastAction(this.service, intentAction);
            }

            // connectState 1 means no STATE_CONNECTED has arrived since connect, so a drop of the
            // pending address is a failed attempt and its timeout is cancelled.
            if (this.service.connectState == 1 && address.equals(this.service.pendingAddress)) {
                this.service.connectState = 0;
                this.service.handler.removeCallbacks(this.service.timeoutRunnable);
                Log.d(BluetoothLeService.logTag, "Connect Fail");
                if (!masterDisconnect) {
                    if (BluetoothLeService.analyticsTracker != null) {
                        BluetoothLeService.analyticsTracker.setScreenName("BLEDevice " + this.service.pendingAddress);
                        BluetoothLeService.analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

                        BluetoothLeService.analyticsTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("BLEDevice " + this.service.pendingAddress)
                                .setAction("Connection Fail")
                                .setLabel("MobileDevice")
                                .build());
                    }
                    intentAction = "com.example.bluetooth.le.ACTION_Connect_Fail";
                    BluetoothLeService.broadcastAction(this.service, intentAction);
                }
            }
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        String address = gatt.getDevice().getAddress();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.service.handler.removeCallbacks(this.service.timeoutRunnable);
            Log.i(BluetoothLeService.logTag, "Discover Service");
            if (address.equals(this.service.masterAddress)) {
                this.service.masterServicesReady = true;
                this.service.masterReady = true;
            } else if (address.equals(this.service.slaveAddress)){
                this.service.slaveServicesReady = true;
                this.service.slaveReady = true;
            }

            BluetoothLeService.broadcastAction(this.service, "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            this.service.enableNotifications(gatt);

        } else {
            Log.w(BluetoothLeService.logTag,
                    "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                  int status) {
        Log.i(BluetoothLeService.logTag, "characteristic uuid = " +
                descriptor.getCharacteristic().getUuid().toString()
                + descriptor.getValue());

        // Runs after each descriptor write from setCharacteristicNotify; the device's own address
        // frame is queued before the ACTION_Enable broadcast that carries the characteristic's
        // UUID.
        final Intent intent = new Intent("com.example.bluetooth.le.ACTION_Enable");
        // Send the device its own address
        this.service.sendMasterAddress(gatt);

        intent.putExtra("com.example.bluetooth.le.ACTION_Enable",
                      descriptor.getCharacteristic().getUuid().toString());
        this.service.sendBroadcast(intent);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        // Successful reads are broadcast the same way as notifications; failed ones are dropped.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    /**
     * Write results are not used; the service's senders don't wait for this callback.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic,
                                      int status) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // deal with message sent by Board
        // receiving a notify message
        // match frame to notify master to send slave address
        byte[] receiveFrame = characteristic.getValue();
        // Arrays.equals compares contents, so only a value with exactly notifyTrigger's length and
        // bytes gets a reply; other values are just broadcast.
        if (Arrays.equals(receiveFrame, BluetoothLeService.notifyTrigger)) {
            // send master
            if (gatt.getDevice().getAddress().equals(this.service.masterAddress)) {
                Log.i(BluetoothLeService.logTag, "Send master");
                this.service.sendFlashCommand();
            } else { // send slave
                Log.i(BluetoothLeService.logTag, "Send slave");
                // Any link whose address is not masterAddress is treated as the slave, and the
                // reply carries masterAddress, so that field must be set.
                this.service.sendSlaveAddress(gatt);
            }
        }

        // Every notification, trigger or not, is broadcast after any reply has been queued.
        this.service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
    }
}
