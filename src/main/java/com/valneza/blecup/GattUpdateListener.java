package com.valneza.blecup;

public interface GattUpdateListener {
    void onFailedConnection(String BluetoothDeviceAddress);     // called after failed connection after 3 tries

    void onMasterConnected(String BluetoothDeviceAddress);      //Called after master connected
    void onMasterDisconnected();                                //Called after master disconnected
    void onSlaveConnected();                                    //Called after slave connected to BLE CUP

    void onDeviceDiscover(String DeviceName, String BluetoothDeviceAddress);     //Called after discovered Gatt device
}
