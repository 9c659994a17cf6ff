/*
 * Lets clients in the same process that bind to the service get the service object directly.
 */
package com.valneza.blecup.internal;

import android.os.Binder;

public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }
    public BluetoothLeService getService() {
        return this.service;
    }
}
