package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * What the red light gateway is sent to register a red light that BlinkUp has just set up: the
 * device and its plan, and who owns it.
 */
@AutoValue
public abstract class RedLightGatewayBlinkup {
    public abstract String deviceId();
    public abstract String macAddress();
    public abstract String planId();
    @Nullable public abstract String email();
    @Nullable public abstract String name();
    @Nullable public abstract String userAgent();
    @Nullable public abstract String venue();

    public static Builder builder() {
        return new AutoValue_RedLightGatewayBlinkup.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder deviceId(String deviceId);
        public abstract Builder macAddress(String macAddress);
        public abstract Builder planId(String planId);
        public abstract Builder email(@Nullable String email);
        public abstract Builder name(@Nullable String name);
        public abstract Builder userAgent(@Nullable String userAgent);
        public abstract Builder venue(@Nullable String venue);
        public abstract RedLightGatewayBlinkup build();
    }
}
