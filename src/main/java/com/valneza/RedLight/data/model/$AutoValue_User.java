package com.valneza.RedLight.data.model;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * Immutable User value. Only facebook and location may be null.
 */
abstract class $AutoValue_User extends User {

    private final String name;
    private final String email;
    private final String province;
    private final Date dob;
    private final boolean news;
    private final String wifissid;
    private final String wifiPwd;
    private final boolean subscribe;
    private final String facebook;
    private final Boolean location;

    $AutoValue_User(
            String name,
            String email,
            String province,
            Date dob,
            boolean news,
            String wifissid,
            String wifiPwd,
            boolean subscribe,
            @Nullable String facebook,
            @Nullable Boolean location) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (email == null) {
            throw new NullPointerException("Null email");
        }
        this.email = email;
        if (province == null) {
            throw new NullPointerException("Null province");
        }
        this.province = province;
        if (dob == null) {
            throw new NullPointerException("Null dob");
        }
        this.dob = dob;
        this.news = news;
        if (wifissid == null) {
            throw new NullPointerException("Null wifissid");
        }
        this.wifissid = wifissid;
        if (wifiPwd == null) {
            throw new NullPointerException("Null wifiPwd");
        }
        this.wifiPwd = wifiPwd;
        this.subscribe = subscribe;
        this.facebook = facebook;
        this.location = location;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public String province() {
        return province;
    }

    @Override
    public Date dob() {
        return dob;
    }

    @Override
    public boolean news() {
        return news;
    }

    @Override
    public String wifissid() {
        return wifissid;
    }

    @Override
    public String wifiPwd() {
        return wifiPwd;
    }

    @Override
    public boolean subscribe() {
        return subscribe;
    }

    @Nullable
    @Override
    public String facebook() {
        return facebook;
    }

    @Nullable
    @Override
    public Boolean location() {
        return location;
    }

    @Override
    public String toString() {
        return "User{"
                + "name=" + name + ", "
                + "email=" + email + ", "
                + "province=" + province + ", "
                + "dob=" + dob + ", "
                + "news=" + news + ", "
                + "wifissid=" + wifissid + ", "
                + "wifiPwd=" + wifiPwd + ", "
                + "subscribe=" + subscribe + ", "
                + "facebook=" + facebook + ", "
                + "location=" + location
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof User) {
            User that = (User) o;
            return (this.name.equals(that.name()))
                    && (this.email.equals(that.email()))
                    && (this.province.equals(that.province()))
                    && (this.dob.equals(that.dob()))
                    && (this.news == that.news())
                    && (this.wifissid.equals(that.wifissid()))
                    && (this.wifiPwd.equals(that.wifiPwd()))
                    && (this.subscribe == that.subscribe())
                    && ((this.facebook == null) ? (that.facebook() == null) : this.facebook.equals(that.facebook()))
                    && ((this.location == null) ? (that.location() == null) : this.location.equals(that.location()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= province.hashCode();
        h *= 1000003;
        h ^= dob.hashCode();
        h *= 1000003;
        h ^= news ? 1231 : 1237;
        h *= 1000003;
        h ^= wifissid.hashCode();
        h *= 1000003;
        h ^= wifiPwd.hashCode();
        h *= 1000003;
        h ^= subscribe ? 1231 : 1237;
        h *= 1000003;
        h ^= (facebook == null) ? 0 : facebook.hashCode();
        h *= 1000003;
        h ^= (location == null) ? 0 : location.hashCode();
        return h;
    }

    static final class Builder extends User.Builder {
        private String name;
        private String email;
        private String province;
        private Date dob;
        private Boolean news;
        private String wifissid;
        private String wifiPwd;
        private Boolean subscribe;
        private String facebook;
        private Boolean location;

        Builder() {
        }

        @Override
        public User.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public User.Builder email(String email) {
            this.email = email;
            return this;
        }

        @Override
        public User.Builder province(String province) {
            this.province = province;
            return this;
        }

        @Override
        public User.Builder dob(Date dob) {
            this.dob = dob;
            return this;
        }

        @Override
        public User.Builder news(boolean news) {
            this.news = news;
            return this;
        }

        @Override
        public User.Builder wifissid(String wifissid) {
            this.wifissid = wifissid;
            return this;
        }

        @Override
        public User.Builder wifiPwd(String wifiPwd) {
            this.wifiPwd = wifiPwd;
            return this;
        }

        @Override
        public User.Builder subscribe(boolean subscribe) {
            this.subscribe = subscribe;
            return this;
        }

        @Override
        public User.Builder facebook(@Nullable String facebook) {
            this.facebook = facebook;
            return this;
        }

        @Override
        public User.Builder location(@Nullable Boolean location) {
            this.location = location;
            return this;
        }

        /**
         * Every property but facebook and location must have been set, or build throws
         * IllegalStateException naming the missing ones.
         */
        @Override
        public User build() {
            String missing = "";
            if (this.name == null) {
                missing += " name";
            }
            if (this.email == null) {
                missing += " email";
            }
            if (this.province == null) {
                missing += " province";
            }
            if (this.dob == null) {
                missing += " dob";
            }
            if (this.news == null) {
                missing += " news";
            }
            if (this.wifissid == null) {
                missing += " wifissid";
            }
            if (this.wifiPwd == null) {
                missing += " wifiPwd";
            }
            if (this.subscribe == null) {
                missing += " subscribe";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_User(
                    this.name,
                    this.email,
                    this.province,
                    this.dob,
                    this.news,
                    this.wifissid,
                    this.wifiPwd,
                    this.subscribe,
                    this.facebook,
                    this.location);
        }
    }

}
