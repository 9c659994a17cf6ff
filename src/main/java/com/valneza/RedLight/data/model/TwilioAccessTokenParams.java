/*
 * Immutable value built through its AutoValue builder and written to JSON by Gson through
 * ModelAdapterFactory, with the property names as keys. build throws when any property not marked
 * @Nullable is left unset.
 */
package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * What the Twilio access-token service is sent to issue a voice token for this device and user.
 */
@AutoValue
public abstract class TwilioAccessTokenParams {
    public abstract String deviceToken();
    public abstract String bundleId();
    /**
     * Only fullName and email may be null or left unset.
     */
    @Nullable public abstract String fullName();
    @Nullable public abstract String email();
    public abstract String device();
    public abstract String language();
    public abstract String template();
    /**
     * A primitive, so build requires it like the strings, and it can never be null.
     */
    public abstract boolean subscribe();

    public static Builder builder() {
        return new AutoValue_TwilioAccessTokenParams.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder deviceToken(String deviceToken);
        public abstract Builder bundleId(String bundleId);
        public abstract Builder fullName(@Nullable String fullName);
        public abstract Builder email(@Nullable String email);
        public abstract Builder device(String device);
        public abstract Builder language(String language);
        public abstract Builder template(String template);
        public abstract Builder subscribe(boolean subscribe);
        public abstract TwilioAccessTokenParams build();
    }
}
