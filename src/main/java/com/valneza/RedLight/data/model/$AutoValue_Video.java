/*
 * Immutable holder for the five string fields of a Video, with value semantics. The constructor
 * rejects any null argument, so every accessor returns non-null. equals, hashCode and toString all
 * read the same five fields, which keeps the hashes of equal objects equal.
 */
package com.valneza.RedLight.data.model;

abstract class $AutoValue_Video extends Video {

    private final String title;
    private final String thumbnail;
    private final String youtube_en;
    private final String youtube_fr;
    private final String date;

    /**
     * The checks run in field order, so when title and date are both null the exception names
     * title only.
     */
    $AutoValue_Video(
            String title,
            String thumbnail,
            String youtube_en,
            String youtube_fr,
            String date) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (thumbnail == null) {
            throw new NullPointerException("Null thumbnail");
        }
        this.thumbnail = thumbnail;
        if (youtube_en == null) {
            throw new NullPointerException("Null youtube_en");
        }
        this.youtube_en = youtube_en;
        if (youtube_fr == null) {
            throw new NullPointerException("Null youtube_fr");
        }
        this.youtube_fr = youtube_fr;
        if (date == null) {
            throw new NullPointerException("Null date");
        }
        this.date = date;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String thumbnail() {
        return thumbnail;
    }

    @Override
    public String youtube_en() {
        return youtube_en;
    }

    @Override
    public String youtube_fr() {
        return youtube_fr;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String toString() {
        return "Video{"
                + "title=" + title + ", "
                + "thumbnail=" + thumbnail + ", "
                + "youtube_en=" + youtube_en + ", "
                + "youtube_fr=" + youtube_fr + ", "
                + "date=" + date
                + "}";
    }

    /**
     * Accepts any Video, not just this class, and compares through its accessors, so two
     * implementations holding the same five strings are equal. The fields here are known non-null,
     * so calling equals on them cannot throw.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Video) {
            Video that = (Video) o;
            return (this.title.equals(that.title()))
                    && (this.thumbnail.equals(that.thumbnail()))
                    && (this.youtube_en.equals(that.youtube_en()))
                    && (this.youtube_fr.equals(that.youtube_fr()))
                    && (this.date.equals(that.date()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying and then XOR-ing, and int overflow wraps
        // silently. With title "a" (hash 97), the first steps give 1 * 1000003 = 1000003, then
        // 1000003 ^ 97 = 999970.
        int h = 1;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= thumbnail.hashCode();
        h *= 1000003;
        h ^= youtube_en.hashCode();
        h *= 1000003;
        h ^= youtube_fr.hashCode();
        h *= 1000003;
        h ^= date.hashCode();
        return h;
    }

}
