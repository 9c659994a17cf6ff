package com.valneza.blecup;

public interface ServiceConnectedListener {
    void onBluetoothEnabled();                  //Called once the BLE service is ready and Bluetooth is on
    void onBluetoothDisabled();                 //Called when Bluetooth is turning off
    void onFailure(ReturnCode returnCode);      //Called when the BLE service failed to initialize
}
