/*
 * Routes the broadcasts selected by BLECup.makeGattUpdateIntentFilter back into BLECup. Data
 * frames go to checkData and discoveries to discoverGattDevice. Connect failures drive a bounded
 * retry. Master disconnects and adapter state changes are passed to the listeners.
 */
package com.valneza.blecup;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattUpdateReceiver extends BroadcastReceiver {
    final BLECup cup;

    GattUpdateReceiver(BLECup cup) {
        super();
        this.cup = cup;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // GATT connected, disconnected and services discovered need no handling here
        if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            cup.checkData(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
        } else if ("com.example.bluetooth.le.ACTION_GATT_DEVICE_DISCOVERED".equals(action)) {
            cup.discoverGattDevice(intent.getStringExtra("com.example.bluetooth.le.mBluetoothDevice"), intent.getStringExtra("com.example.bluetooth.le.mBluetoothDeviceAddress"), intent.getStringExtra("com.example.bluetooth.le.mBluetoothDeviceAdv"));
        } else if ("com.example.bluetooth.le.ACTION_Enable".equals(action)) {
            // The enable broadcast needs no action.
            return;
        } else if ("com.example.bluetooth.le.ACTION_Connect_Fail".equals(action)) {
            // Retries with the service's pending address and the saved role and timeout. Failures
            // 1 and 2 reconnect; the third makes the count 3 > 2, so it reports onFailedConnection
            // and resets the count.
            cup.retryCount++;
            if (cup.retryCount > 2) {
                Log.i("BLECup", "Retry over");
                cup.retryCount = 0;
                cup.gattUpdateCallback.onFailedConnection(BLECup.mBluetoothLeService.pendingAddress);
                return;
            }
            if((cup.connectingIsMaster) || (BLECup.mBluetoothLeService.masterGatt == null)){
                Log.i("BLECup", "Retry connecting: " + cup.retryCount + " to " + BLECup.mBluetoothLeService.pendingAddress + " as master with " + cup.deviceTimeout + " minutes timeout");
            }else{
                Log.i("BLECup", "Retry connecting: " + cup.retryCount + " to " + BLECup.mBluetoothLeService.pendingAddress);
            }
            cup.connect(BLECup.mBluetoothLeService.pendingAddress, cup.connectingIsMaster, cup.deviceTimeout);
        } else if ("com.example.bluetooth.le.ACTION_Master_Disconnect".equals(action)) {
            Log.i("BLECup", "Master disconnected");
            cup.gattUpdateCallback.onMasterDisconnected();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing state extra yields Integer.MIN_VALUE, which falls to default and returns.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)) {
                default:
                    return;
                case BluetoothAdapter.STATE_OFF:
                    Log.i("BLECup", "Bluetooth state off");
                    return;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.i("BLECup", "Bluetooth state turning on");
                    return;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.i("BLECup", "Bluetooth state turning off");
                    cup.serviceConnectedCallback.onBluetoothDisabled();
                    return;
                // STATE_ON is the only case that leaves the switch without returning, so only it
                // reaches the lines below.
                case BluetoothAdapter.STATE_ON:
            }
            Log.i("BLECup", "Bluetooth state on");
            // Marks BLECup ready again, so commands work after the adapter is switched back on.
            cup.mInitialFinished = true;
            cup.serviceConnectedCallback.onBluetoothEnabled();
        }
    }
}
