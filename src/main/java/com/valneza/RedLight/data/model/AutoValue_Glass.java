package com.valneza.RedLight.data.model;

/**
 * Immutable Glass value. Name and address are required and fixed when the object is built.
 */
final class AutoValue_Glass extends Glass {

    private final String deviceName;
    private final String deviceAddress;
    private final boolean isConnected;

    AutoValue_Glass(
            String deviceName,
            String deviceAddress,
            boolean isConnected) {
        if (deviceName == null) {
            throw new NullPointerException("Null deviceName");
        }
        this.deviceName = deviceName;
        if (deviceAddress == null) {
            throw new NullPointerException("Null deviceAddress");
        }
        this.deviceAddress = deviceAddress;
        this.isConnected = isConnected;
    }

    @Override
    public String deviceName() {
        return deviceName;
    }

    @Override
    public String deviceAddress() {
        return deviceAddress;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public String toString() {
        return "Glass{"
                + "deviceName=" + deviceName + ", "
                + "deviceAddress=" + deviceAddress + ", "
                + "isConnected=" + isConnected
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Glass) {
            Glass that = (Glass) o;
            return (this.deviceName.equals(that.deviceName()))
                    && (this.deviceAddress.equals(that.deviceAddress()))
                    && (this.isConnected == that.isConnected());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= deviceName.hashCode();
        h *= 1000003;
        h ^= deviceAddress.hashCode();
        h *= 1000003;
        h ^= isConnected ? 1231 : 1237;
        return h;
    }

}
