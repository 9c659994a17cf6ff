package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

/**
 * Immutable TwilioAccessTokenParams value. The user's name and email may be null; every other
 * property is required.
 */
abstract class $AutoValue_TwilioAccessTokenParams extends TwilioAccessTokenParams {

    private final String deviceToken;
    private final String bundleId;
    private final String fullName;
    private final String email;
    private final String device;
    private final String language;
    private final String template;
    private final boolean subscribe;

    $AutoValue_TwilioAccessTokenParams(
            String deviceToken,
            String bundleId,
            @Nullable String fullName,
            @Nullable String email,
            String device,
            String language,
            String template,
            boolean subscribe) {
        if (deviceToken == null) {
            throw new NullPointerException("Null deviceToken");
        }
        this.deviceToken = deviceToken;
        if (bundleId == null) {
            throw new NullPointerException("Null bundleId");
        }
        this.bundleId = bundleId;
        this.fullName = fullName;
        this.email = email;
        if (device == null) {
            throw new NullPointerException("Null device");
        }
        this.device = device;
        if (language == null) {
            throw new NullPointerException("Null language");
        }
        this.language = language;
        if (template == null) {
            throw new NullPointerException("Null template");
        }
        this.template = template;
        this.subscribe = subscribe;
    }

    @Override
    public String deviceToken() {
        return deviceToken;
    }

    @Override
    public String bundleId() {
        return bundleId;
    }

    @Nullable
    @Override
    public String fullName() {
        return fullName;
    }

    @Nullable
    @Override
    public String email() {
        return email;
    }

    @Override
    public String device() {
        return device;
    }

    @Override
    public String language() {
        return language;
    }

    @Override
    public String template() {
        return template;
    }

    @Override
    public boolean subscribe() {
        return subscribe;
    }

    @Override
    public String toString() {
        return "TwilioAccessTokenParams{"
                + "deviceToken=" + deviceToken + ", "
                + "bundleId=" + bundleId + ", "
                + "fullName=" + fullName + ", "
                + "email=" + email + ", "
                + "device=" + device + ", "
                + "language=" + language + ", "
                + "template=" + template + ", "
                + "subscribe=" + subscribe
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TwilioAccessTokenParams) {
            TwilioAccessTokenParams that = (TwilioAccessTokenParams) o;
            return (this.deviceToken.equals(that.deviceToken()))
                    && (this.bundleId.equals(that.bundleId()))
                    && ((this.fullName == null) ? (that.fullName() == null) : this.fullName.equals(that.fullName()))
                    && ((this.email == null) ? (that.email() == null) : this.email.equals(that.email()))
                    && (this.device.equals(that.device()))
                    && (this.language.equals(that.language()))
                    && (this.template.equals(that.template()))
                    && (this.subscribe == that.subscribe());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= deviceToken.hashCode();
        h *= 1000003;
        h ^= bundleId.hashCode();
        h *= 1000003;
        h ^= (fullName == null) ? 0 : fullName.hashCode();
        h *= 1000003;
        h ^= (email == null) ? 0 : email.hashCode();
        h *= 1000003;
        h ^= device.hashCode();
        h *= 1000003;
        h ^= language.hashCode();
        h *= 1000003;
        h ^= template.hashCode();
        h *= 1000003;
        h ^= subscribe ? 1231 : 1237;
        return h;
    }

    static final class Builder extends TwilioAccessTokenParams.Builder {
        private String deviceToken;
        private String bundleId;
        private String fullName;
        private String email;
        private String device;
        private String language;
        private String template;
        private Boolean subscribe;

        Builder() {
        }

        @Override
        public TwilioAccessTokenParams.Builder deviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder bundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder fullName(@Nullable String fullName) {
            this.fullName = fullName;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder email(@Nullable String email) {
            this.email = email;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder device(String device) {
            this.device = device;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder language(String language) {
            this.language = language;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder template(String template) {
            this.template = template;
            return this;
        }

        @Override
        public TwilioAccessTokenParams.Builder subscribe(boolean subscribe) {
            this.subscribe = subscribe;
            return this;
        }

        /**
         * Every property not marked @Nullable must have been set, or build throws
         * IllegalStateException naming the missing ones.
         */
        @Override
        public TwilioAccessTokenParams build() {
            String missing = "";
            if (this.deviceToken == null) {
                missing += " deviceToken";
            }
            if (this.bundleId == null) {
                missing += " bundleId";
            }
            if (this.device == null) {
                missing += " device";
            }
            if (this.language == null) {
                missing += " language";
            }
            if (this.template == null) {
                missing += " template";
            }
            if (this.subscribe == null) {
                missing += " subscribe";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_TwilioAccessTokenParams(
                    this.deviceToken,
                    this.bundleId,
                    this.fullName,
                    this.email,
                    this.device,
                    this.language,
                    this.template,
                    this.subscribe);
        }
    }

}
