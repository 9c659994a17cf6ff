package com.valneza.RedLight.data.model;

import com.google.auto.value.AutoValue;

/**
 * The settings the red light gateway keeps for a registered red light: the goal delay in seconds,
 * whether the five-minute warning is muted, the marketing opt-in, the location opt-in, the time
 * zone and the language.
 */
@AutoValue
public abstract class RedLightGatewayConfig {
    public abstract int delay();
    public abstract boolean mute();
    public abstract boolean subscribe();
    public abstract boolean location();
    public abstract String timezone();
    public abstract String lang();

    public static Builder builder() {
        return new AutoValue_RedLightGatewayConfig.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder delay(int delay);
        public abstract Builder mute(boolean mute);
        public abstract Builder subscribe(boolean subscribe);
        public abstract Builder location(boolean location);
        public abstract Builder timezone(String timezone);
        public abstract Builder lang(String lang);
        public abstract RedLightGatewayConfig build();
    }
}
