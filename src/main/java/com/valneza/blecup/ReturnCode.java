package com.valneza.blecup;

/**
 * Result of a BLECup call. PROCESSING means the request was started and its outcome arrives later
 * through the listeners.
 */
public enum ReturnCode {
    SUCCESS,
    PROCESSING,
    FAIL,
    NOT_INITIALIZE,
    BLUETOOTH_NOT_SUPPORTED,
    BLUETOOTH_LE_NOT_SUPPORTED,
    BLUETOOTH_NOT_ENABLED,
    INVALID_TIMEOUT,
    MASTER_NOT_SPECIFIED,
    NO_LOCATION_SERVICE_PERMITTED,
    LOCATION_SERVICE_NOT_ENABLED
}
