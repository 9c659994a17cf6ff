package com.valneza.RedLight.data.model;

/**
 * Immutable Store value. Every field is fixed when the object is built.
 */
final class AutoValue_Store extends Store {

    private final String id;
    private final String type;
    private final double latitude;
    private final double longitude;

    AutoValue_Store(
            String id,
            String type,
            double latitude,
            double longitude) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public double latitude() {
        return latitude;
    }

    @Override
    public double longitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "Store{"
                + "id=" + id + ", "
                + "type=" + type + ", "
                + "latitude=" + latitude + ", "
                + "longitude=" + longitude
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Doubles are compared by their bits, so NaN equals NaN and 0.0 differs from -0.0.
        if (o instanceof Store) {
            Store that = (Store) o;
            return (this.id.equals(that.id()))
                    && (this.type.equals(that.type()))
                    && (Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.latitude()))
                    && (Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.longitude()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= type.hashCode();
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(latitude) >>> 32) ^ Double.doubleToLongBits(latitude));
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(longitude) >>> 32) ^ Double.doubleToLongBits(longitude));
        return h;
    }

}
