package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

/**
 * Immutable RedLightGatewayBlinkup value. The device, MAC address and plan are required; the user's
 * details and the user agent may be null.
 */
abstract class $AutoValue_RedLightGatewayBlinkup extends RedLightGatewayBlinkup {

    private final String deviceId;
    private final String macAddress;
    private final String planId;
    private final String email;
    private final String name;
    private final String userAgent;
    private final String venue;

    $AutoValue_RedLightGatewayBlinkup(
            String deviceId,
            String macAddress,
            String planId,
            @Nullable String email,
            @Nullable String name,
            @Nullable String userAgent,
            @Nullable String venue) {
        if (deviceId == null) {
            throw new NullPointerException("Null deviceId");
        }
        this.deviceId = deviceId;
        if (macAddress == null) {
            throw new NullPointerException("Null macAddress");
        }
        this.macAddress = macAddress;
        if (planId == null) {
            throw new NullPointerException("Null planId");
        }
        this.planId = planId;
        this.email = email;
        this.name = name;
        this.userAgent = userAgent;
        this.venue = venue;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    @Override
    public String macAddress() {
        return macAddress;
    }

    @Override
    public String planId() {
        return planId;
    }

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nullable
    @Override
    public String userAgent() {
        return userAgent;
    }

    @Nullable
    @Override
    public String venue() {
        return venue;
    }

    @Override
    public String toString() {
        return "RedLightGatewayBlinkup{"
                + "deviceId=" + deviceId + ", "
                + "macAddress=" + macAddress + ", "
                + "planId=" + planId + ", "
                + "email=" + email + ", "
                + "name=" + name + ", "
                + "userAgent=" + userAgent + ", "
                + "venue=" + venue
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RedLightGatewayBlinkup) {
            RedLightGatewayBlinkup that = (RedLightGatewayBlinkup) o;
            return (this.deviceId.equals(that.deviceId()))
                    && (this.macAddress.equals(that.macAddress()))
                    && (this.planId.equals(that.planId()))
                    && ((this.email == null) ? (that.email() == null) : this.email.equals(that.email()))
                    && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                    && ((this.userAgent == null) ? (that.userAgent() == null) : this.userAgent.equals(that.userAgent()))
                    && ((this.venue == null) ? (that.venue() == null) : this.venue.equals(that.venue()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= deviceId.hashCode();
        h *= 1000003;
        h ^= macAddress.hashCode();
        h *= 1000003;
        h ^= planId.hashCode();
        h *= 1000003;
        h ^= (email == null) ? 0 : email.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (userAgent == null) ? 0 : userAgent.hashCode();
        h *= 1000003;
        h ^= (venue == null) ? 0 : venue.hashCode();
        return h;
    }

    static final class Builder extends RedLightGatewayBlinkup.Builder {
        private String deviceId;
        private String macAddress;
        private String planId;
        private String email;
        private String name;
        private String userAgent;
        private String venue;

        Builder() {
        }

        @Override
        public RedLightGatewayBlinkup.Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder macAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder planId(String planId) {
            this.planId = planId;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder email(@Nullable String email) {
            this.email = email;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder name(@Nullable String name) {
            this.name = name;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder userAgent(@Nullable String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public RedLightGatewayBlinkup.Builder venue(@Nullable String venue) {
            this.venue = venue;
            return this;
        }

        /**
         * Every property not marked @Nullable must have been set, or build throws
         * IllegalStateException naming the missing ones.
         */
        @Override
        public RedLightGatewayBlinkup build() {
            String missing = "";
            if (this.deviceId == null) {
                missing += " deviceId";
            }
            if (this.macAddress == null) {
                missing += " macAddress";
            }
            if (this.planId == null) {
                missing += " planId";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_RedLightGatewayBlinkup(
                    this.deviceId,
                    this.macAddress,
                    this.planId,
                    this.email,
                    this.name,
                    this.userAgent,
                    this.venue);
        }
    }

}
