package com.valneza.RedLight.data.model;

/**
 * Immutable City value. The strings are required; the booleans and the code are fixed when the
 * object is built.
 */
abstract class $AutoValue_City extends City {

    private final int code;
    private final String key;
    private final String nameEn;
    private final String nameFr;
    private final String teamId;
    private final boolean country;
    private final String sound;
    private final boolean light;
    private final boolean glass;
    private final boolean video;
    private final boolean custom;

    $AutoValue_City(
            int code,
            String key,
            String nameEn,
            String nameFr,
            String teamId,
            boolean country,
            String sound,
            boolean light,
            boolean glass,
            boolean video,
            boolean custom) {
        this.code = code;
        if (key == null) {
            throw new NullPointerException("Null key");
        }
        this.key = key;
        if (nameEn == null) {
            throw new NullPointerException("Null nameEn");
        }
        this.nameEn = nameEn;
        if (nameFr == null) {
            throw new NullPointerException("Null nameFr");
        }
        this.nameFr = nameFr;
        if (teamId == null) {
            throw new NullPointerException("Null teamId");
        }
        this.teamId = teamId;
        this.country = country;
        if (sound == null) {
            throw new NullPointerException("Null sound");
        }
        this.sound = sound;
        this.light = light;
        this.glass = glass;
        this.video = video;
        this.custom = custom;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String nameEn() {
        return nameEn;
    }

    @Override
    public String nameFr() {
        return nameFr;
    }

    @Override
    public String teamId() {
        return teamId;
    }

    @Override
    public boolean country() {
        return country;
    }

    @Override
    public String sound() {
        return sound;
    }

    @Override
    public boolean light() {
        return light;
    }

    @Override
    public boolean glass() {
        return glass;
    }

    @Override
    public boolean video() {
        return video;
    }

    @Override
    public boolean custom() {
        return custom;
    }

    @Override
    public String toString() {
        return "City{"
                + "code=" + code + ", "
                + "key=" + key + ", "
                + "nameEn=" + nameEn + ", "
                + "nameFr=" + nameFr + ", "
                + "teamId=" + teamId + ", "
                + "country=" + country + ", "
                + "sound=" + sound + ", "
                + "light=" + light + ", "
                + "glass=" + glass + ", "
                + "video=" + video + ", "
                + "custom=" + custom
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof City) {
            City that = (City) o;
            return (this.code == that.code())
                    && (this.key.equals(that.key()))
                    && (this.nameEn.equals(that.nameEn()))
                    && (this.nameFr.equals(that.nameFr()))
                    && (this.teamId.equals(that.teamId()))
                    && (this.country == that.country())
                    && (this.sound.equals(that.sound()))
                    && (this.light == that.light())
                    && (this.glass == that.glass())
                    && (this.video == that.video())
                    && (this.custom == that.custom());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.code;
        h *= 1000003;
        h ^= key.hashCode();
        h *= 1000003;
        h ^= nameEn.hashCode();
        h *= 1000003;
        h ^= nameFr.hashCode();
        h *= 1000003;
        h ^= teamId.hashCode();
        h *= 1000003;
        h ^= country ? 1231 : 1237;
        h *= 1000003;
        h ^= sound.hashCode();
        h *= 1000003;
        h ^= light ? 1231 : 1237;
        h *= 1000003;
        h ^= glass ? 1231 : 1237;
        h *= 1000003;
        h ^= video ? 1231 : 1237;
        h *= 1000003;
        h ^= custom ? 1231 : 1237;
        return h;
    }

    static final class Builder extends City.Builder {
        private Integer code;
        private String key;
        private String nameEn;
        private String nameFr;
        private String teamId;
        private Boolean country;
        private String sound;
        private Boolean light;
        private Boolean glass;
        private Boolean video;
        private Boolean custom;

        Builder() {
        }

        @Override
        public City.Builder code(int code) {
            this.code = code;
            return this;
        }

        @Override
        public City.Builder key(String key) {
            this.key = key;
            return this;
        }

        @Override
        public City.Builder nameEn(String nameEn) {
            this.nameEn = nameEn;
            return this;
        }

        @Override
        public City.Builder nameFr(String nameFr) {
            this.nameFr = nameFr;
            return this;
        }

        @Override
        public City.Builder teamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        @Override
        public City.Builder country(boolean country) {
            this.country = country;
            return this;
        }

        @Override
        public City.Builder sound(String sound) {
            this.sound = sound;
            return this;
        }

        @Override
        public City.Builder light(boolean light) {
            this.light = light;
            return this;
        }

        @Override
        public City.Builder glass(boolean glass) {
            this.glass = glass;
            return this;
        }

        @Override
        public City.Builder video(boolean video) {
            this.video = video;
            return this;
        }

        @Override
        public City.Builder custom(boolean custom) {
            this.custom = custom;
            return this;
        }

        /**
         * Every property must have been set, or build throws IllegalStateException naming the
         * missing ones.
         */
        @Override
        public City build() {
            String missing = "";
            if (this.code == null) {
                missing += " code";
            }
            if (this.key == null) {
                missing += " key";
            }
            if (this.nameEn == null) {
                missing += " nameEn";
            }
            if (this.nameFr == null) {
                missing += " nameFr";
            }
            if (this.teamId == null) {
                missing += " teamId";
            }
            if (this.country == null) {
                missing += " country";
            }
            if (this.sound == null) {
                missing += " sound";
            }
            if (this.light == null) {
                missing += " light";
            }
            if (this.glass == null) {
                missing += " glass";
            }
            if (this.video == null) {
                missing += " video";
            }
            if (this.custom == null) {
                missing += " custom";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_City(
                    this.code,
                    this.key,
                    this.nameEn,
                    this.nameFr,
                    this.teamId,
                    this.country,
                    this.sound,
                    this.light,
                    this.glass,
                    this.video,
                    this.custom);
        }
    }

}
