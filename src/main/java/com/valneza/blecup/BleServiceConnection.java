/*
 * Completes BLECup's binding to BluetoothLeService. On connect it stores the service, initializes
 * it, marks BLECup ready and reports success, or reports FAIL to the listener. On disconnect it
 * clears the service and the ready flag.
 */
package com.valneza.blecup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.valneza.blecup.internal.LocalBinder;

class BleServiceConnection implements ServiceConnection {

    final BLECup cup;

    BleServiceConnection(BLECup cup) {
        this.cup = cup;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        cup.mBluetoothLeService = ((LocalBinder) service).getService();
        if (cup.mBluetoothLeService.initialize()) {        //Initialize BLE service
            Log.i("BLECup", "BLE service initialize successfully");
            cup.mInitialFinished = true;
            // If the adapter is still off, no callback fires here; onBluetoothEnabled comes later
            // from the receiver's STATE_ON branch.
            if (BLECup.mBluetoothAdapter.isEnabled()) {
                Log.i("BLECup", "Bluetooth Adapter enabled");
                cup.serviceConnectedCallback.onBluetoothEnabled();
                return;
            }
        } else {
            Log.i("BLECup", "Failed to initialize BLE service");
            cup.serviceConnectedCallback.onFailure(ReturnCode.FAIL);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i("BLECup", "Service disconnected");
        cup.mBluetoothLeService = null;
        cup.mInitialFinished = false;
    }
}
