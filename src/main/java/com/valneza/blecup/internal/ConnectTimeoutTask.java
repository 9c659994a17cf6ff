/*
 * Runs when a connect attempt has not reached service discovery within the delay that
 * BluetoothLeService.connect posts. It disconnects the pending handle. It then drops the master or
 * slave link only if that link has not finished discovery and its address is the one being
 * attempted, recording it in lastFailedAddress. It broadcasts ACTION_Connect_Fail even when no
 * link was dropped.
 */
package com.valneza.blecup.internal;

import android.util.Log;

class ConnectTimeoutTask implements Runnable {
    final BluetoothLeService service;


    ConnectTimeoutTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.connectState = 0;
        this.service.bluetoothAdapter.cancelDiscovery();

        if (this.service.pendingGatt != null) {
            this.service.pendingGatt.disconnect();
            this.service.pendingGatt = null;
        }

        if (this.service.masterGatt != null && !this.service.masterServicesReady) {
            Log.i(BluetoothLeService.logTag, "Connect Time Out Fail Fail");
            if (this.service.masterAddress.equals(service.pendingAddress)) {
                this.service.lastFailedAddress = this.service.pendingAddress;
                this.service.masterGatt.disconnect();
                this.service.masterGatt = null;
                this.service.connectState = 0;
            }
        }
        if (this.service.slaveGatt != null && !this.service.slaveServicesReady) {
            Log.i(BluetoothLeService.logTag, "Connect Time Out Fail Fail");
            if (this.service.slaveAddress.equals(this.service.pendingAddress)) {
                this.service.lastFailedAddress = this.service.pendingAddress;
                this.service.slaveGatt.disconnect();
                this.service.slaveGatt = null;
                this.service.slaveAddress = null;
                this.service.connectState = 0;
            }
        }

        BluetoothLeService.broadcastAction(this.service, "com.example.bluetooth.le.ACTION_Connect_Fail");

        // timeoutRunnable is this same instance, so the next line removes the post just queued and
        // the task runs once per timeout.
        this.service.handler.postDelayed(this, 6000L);
        this.service.handler.removeCallbacks(this.service.timeoutRunnable);
    }
}
