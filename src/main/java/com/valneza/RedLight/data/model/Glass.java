package com.valneza.RedLight.data.model;

import com.google.auto.value.AutoValue;

/**
 * A glass found by the scan. Build it with create; connected marks a glass joined to the network.
 */
@AutoValue
public abstract class Glass {
    public abstract String deviceName();
    public abstract String deviceAddress();
    public abstract boolean isConnected();

    public static Glass create(String deviceName, String deviceAddress, boolean isConnected) {
        return new AutoValue_Glass(deviceName, deviceAddress, isConnected);
    }
}
