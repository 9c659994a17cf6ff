package com.valneza.RedLight.data.model;

/**
 * Immutable GoalTemplate value. Both fields are required and are fixed when the object is built.
 */
abstract class $AutoValue_GoalTemplate extends GoalTemplate {

    private final String city;
    private final String teamId;

    $AutoValue_GoalTemplate(
            String city,
            String teamId) {
        if (city == null) {
            throw new NullPointerException("Null city");
        }
        this.city = city;
        if (teamId == null) {
            throw new NullPointerException("Null teamId");
        }
        this.teamId = teamId;
    }

    @Override
    public String city() {
        return city;
    }

    @Override
    public String teamId() {
        return teamId;
    }

    @Override
    public String toString() {
        return "GoalTemplate{"
                + "city=" + city + ", "
                + "teamId=" + teamId
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GoalTemplate) {
            GoalTemplate that = (GoalTemplate) o;
            return (this.city.equals(that.city()))
                    && (this.teamId.equals(that.teamId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= city.hashCode();
        h *= 1000003;
        h ^= teamId.hashCode();
        return h;
    }

}
