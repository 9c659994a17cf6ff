package com.valneza.RedLight.data.model;

/**
 * Immutable RedLightGatewayConfig value. Every property is required and fixed when the object is
 * built.
 */
abstract class $AutoValue_RedLightGatewayConfig extends RedLightGatewayConfig {

    private final int delay;
    private final boolean mute;
    private final boolean subscribe;
    private final boolean location;
    private final String timezone;
    private final String lang;

    $AutoValue_RedLightGatewayConfig(
            int delay,
            boolean mute,
            boolean subscribe,
            boolean location,
            String timezone,
            String lang) {
        this.delay = delay;
        this.mute = mute;
        this.subscribe = subscribe;
        this.location = location;
        if (timezone == null) {
            throw new NullPointerException("Null timezone");
        }
        this.timezone = timezone;
        if (lang == null) {
            throw new NullPointerException("Null lang");
        }
        this.lang = lang;
    }

    @Override
    public int delay() {
        return delay;
    }

    @Override
    public boolean mute() {
        return mute;
    }

    @Override
    public boolean subscribe() {
        return subscribe;
    }

    @Override
    public boolean location() {
        return location;
    }

    @Override
    public String timezone() {
        return timezone;
    }

    @Override
    public String lang() {
        return lang;
    }

    @Override
    public String toString() {
        return "RedLightGatewayConfig{"
                + "delay=" + delay + ", "
                + "mute=" + mute + ", "
                + "subscribe=" + subscribe + ", "
                + "location=" + location + ", "
                + "timezone=" + timezone + ", "
                + "lang=" + lang
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RedLightGatewayConfig) {
            RedLightGatewayConfig that = (RedLightGatewayConfig) o;
            return (this.delay == that.delay())
                    && (this.mute == that.mute())
                    && (this.subscribe == that.subscribe())
                    && (this.location == that.location())
                    && (this.timezone.equals(that.timezone()))
                    && (this.lang.equals(that.lang()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.delay;
        h *= 1000003;
        h ^= mute ? 1231 : 1237;
        h *= 1000003;
        h ^= subscribe ? 1231 : 1237;
        h *= 1000003;
        h ^= location ? 1231 : 1237;
        h *= 1000003;
        h ^= timezone.hashCode();
        h *= 1000003;
        h ^= lang.hashCode();
        return h;
    }

    static final class Builder extends RedLightGatewayConfig.Builder {
        private Integer delay;
        private Boolean mute;
        private Boolean subscribe;
        private Boolean location;
        private String timezone;
        private String lang;

        Builder() {
        }

        @Override
        public RedLightGatewayConfig.Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        @Override
        public RedLightGatewayConfig.Builder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        @Override
        public RedLightGatewayConfig.Builder subscribe(boolean subscribe) {
            this.subscribe = subscribe;
            return this;
        }

        @Override
        public RedLightGatewayConfig.Builder location(boolean location) {
            this.location = location;
            return this;
        }

        @Override
        public RedLightGatewayConfig.Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public RedLightGatewayConfig.Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        /**
         * Every property must have been set, or build throws IllegalStateException naming the
         * missing ones.
         */
        @Override
        public RedLightGatewayConfig build() {
            String missing = "";
            if (this.delay == null) {
                missing += " delay";
            }
            if (this.mute == null) {
                missing += " mute";
            }
            if (this.subscribe == null) {
                missing += " subscribe";
            }
            if (this.location == null) {
                missing += " location";
            }
            if (this.timezone == null) {
                missing += " timezone";
            }
            if (this.lang == null) {
                missing += " lang";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_RedLightGatewayConfig(
                    this.delay,
                    this.mute,
                    this.subscribe,
                    this.location,
                    this.timezone,
                    this.lang);
        }
    }

}
