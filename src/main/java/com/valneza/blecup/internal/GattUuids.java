/*
 * Holds the UUID strings for the heart-rate measurement, the client configuration descriptor and
 * the notify and write characteristics, which BluetoothLeService parses with UUID.fromString, so
 * each must keep that 8-4-4-4-12 hex form. A private name table is filled once when the class
 * loads.
 */
package com.valneza.blecup.internal;

import java.util.HashMap;

public class GattUuids {

    private static  HashMap uuidNames = new HashMap();
    public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";

    public static String clientConfigDescriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";

    // Letter case of UUID meant to be lower case
    public static String notifyCharacteristicUuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String writeCharacteristicUuid = "0000fff2-0000-1000-8000-00805f9b34fb";

    static  {
        uuidNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        uuidNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        uuidNames.put(heartRateMeasurementUuid, "Heart Rate Measurement");

        uuidNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");

        // Sample Characteristics.
        uuidNames.put("GetInfomation", "GetInfomation");
        uuidNames.put("SetNotifiable", "SetNotifiable");
        uuidNames.put("SendCommand", "SendCommand");
    }
}
