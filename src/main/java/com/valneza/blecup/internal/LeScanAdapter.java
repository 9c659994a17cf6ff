/*
 * Passes each LE scan result to the service, which broadcasts the device's name, its address and
 * its advertisement as hex; rssi is passed along but not broadcast.
 */
package com.valneza.blecup.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanAdapter implements BluetoothAdapter.LeScanCallback {

    final BluetoothLeService service;

    LeScanAdapter(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.service.broadcastDeviceFound("com.example.bluetooth.le.ACTION_GATT_DEVICE_DISCOVERED", device, rssi, scanRecord);
    }
}
