/*
 * Immutable user value built through its AutoValue builder. Each with-method copies every property
 * through toBuilder, changes one and returns a new User, leaving the receiver as it was. Only
 * facebook and location may be null; build throws if any other property is unset.
 */
package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Date;

/**
 * The registered user of the app. There is at most one, kept by UserDao.
 */
@AutoValue
public abstract class User {
    public abstract String name();
    public abstract String email();
    public abstract String province();
    public abstract Date dob();
    public abstract boolean news();
    public abstract String wifissid();
    public abstract String wifiPwd();
    public abstract boolean subscribe();
    @Nullable
    public abstract String facebook();
    /**
     * Null until the user has answered the location question.
     */
    @Nullable
    public abstract Boolean location();

    /**
     * Package-private, so code outside the package can change a User only through the five
     * with-methods.
     */
    abstract Builder toBuilder();

    public User withName(String name) {
        return toBuilder().name(name).build();
    }

    public User withEmail(String email) {
        return toBuilder().email(email).build();
    }

    public User withWifissid(String wifissid) {
        return toBuilder().wifissid(wifissid).build();
    }

    public User withWifiPwd(String wifiPwd) {
        return toBuilder().wifiPwd(wifiPwd).build();
    }

    /**
     * Passing null returns the user to the unanswered state, which a primitive boolean could not
     * express.
     */
    public User withLocation(Boolean location) {
        return toBuilder().location(location).build();
    }

    public static Builder builder() {
        return new AutoValue_User.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder name(String name);
        public abstract Builder email(String email);
        public abstract Builder province(String province);
        public abstract Builder dob(Date dob);
        public abstract Builder news(boolean news);
        public abstract Builder wifissid(String wifissid);
        public abstract Builder wifiPwd(String wifiPwd);
        public abstract Builder subscribe(boolean subscribe);
        public abstract Builder facebook(@Nullable String facebook);
        /**
         * Boxed, so null stays distinct from false.
         */
        public abstract Builder location(@Nullable Boolean location);
        public abstract User build();
    }
}
