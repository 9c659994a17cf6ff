/*
 * Sends user and store events to KruxEventAggregator through static methods. Each method fills a
 * Bundle of named string and boolean attributes and fires it under a fixed event id, which it also
 * stores in the bundle as event_id. The bundles live in shared static fields that every call
 * overwrites, so each field holds only the last bundle built. registerEvent derives its values
 * before firing: it hashes the email through getEmailHash, buckets the age through getAgeRange and
 * formats the birth date.
 */
package com.valneza.RedLight.data.analytics;

import android.os.Bundle;

import com.valneza.RedLight.data.model.User;
import com.tornerix.androidsdk.aggregator.KruxEventAggregator;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;

import timber.log.Timber;

/**
 * This is the analytics class for all kruxing
 */

public class KruxAnalyticsUtils {

        private static final String OPENAPP_TRACKINGID = "K0-uMORQ";
        private static final String PAGE_TRACKINGID = "?????";
        private static final String HASHMETHOD ="MD5";

        private static final String REGISTER_ID = "K0-m53rx";
        private static final String LAMPADDED_ID = "K0-qao__";
        private static final String GLASSADDED_ID = "K0-oBmdn";
        private static final String STOREFENCE_ID = "K0-soipE";
        private static final String CITYFORVIDEO_ID = "LJF-QyIJ";
        private static final String CITYFORLAMP_ID = "K0-nsEY2";
        private static final String CITYFORGLASS_ID = "K0-nRDfW";

        private static Bundle userAttributes;
        private static Bundle pageAttributes;
        private static Bundle eventBundle;


    /**
     * A fresh, empty userAttributes bundle goes with each page view, so no demographic data is
     * sent with the open_app action.
     */
    public static void trackAppOpened() {
        Timber.d("Krux App Opened");
        //pageAttributes to be detected in tag
        pageAttributes = new Bundle();

        //userAttributes are used to set or update user demographic information
        userAttributes = new Bundle();
        pageAttributes.putString("action", "open_app");
        KruxEventAggregator.trackPageView(OPENAPP_TRACKINGID, pageAttributes, userAttributes);
    }

        /**
         * The push_opted_in, above_lda and country entries are fixed values, not taken from the
         * arguments. The email is sent only as its MD5 hex digest. The birth date uses the short
         * date style of the default locale.
         */
        public static void registerEvent (User user, boolean locationOptedIn, int age) {

            Timber.d("Krux User Registered");
            eventBundle = new Bundle();
            eventBundle.putString("event_id", REGISTER_ID);
            eventBundle.putBoolean("location_opted_in", locationOptedIn);
            eventBundle.putBoolean("push_opted_in", true);
            eventBundle.putBoolean("marketing_opted_in", user.subscribe());
            eventBundle.putString("country", "canada");
            eventBundle.putString("province", user.province());
            eventBundle.putString("email", getEmailHash(user.email()));
            eventBundle.putBoolean("above_lda", true);
            eventBundle.putString("age", getAgeRange(age));
            eventBundle.putString("birth_date", DateFormat.getDateInstance(DateFormat.SHORT).format(user.dob()));
            eventBundle.putString("facebook_id", user.facebook());
            KruxEventAggregator.fireEvent(REGISTER_ID, eventBundle);

        }

        /**
         * The three city methods differ only in event id and key (cities_glass, cities_lamp or
         * cities_videos), and the city string is passed through unchanged.
         */
        public static void registerCityForGlass(String city_glass) {

            eventBundle = new Bundle();

            eventBundle.putString("event_id", CITYFORGLASS_ID);
            eventBundle.putString("cities_glass", city_glass);

            KruxEventAggregator.fireEvent(CITYFORGLASS_ID, eventBundle);

        }

        public static void registerCityForLamp(String city_lamp) {

            eventBundle = new Bundle();

            eventBundle.putString("event_id", CITYFORLAMP_ID);
            eventBundle.putString("cities_lamp", city_lamp);

            KruxEventAggregator.fireEvent(CITYFORLAMP_ID, eventBundle);

        }

        public static void registerCityForVideo(String city_video) {

            eventBundle = new Bundle();

            eventBundle.putString("event_id", CITYFORVIDEO_ID);
            eventBundle.putString("cities_videos", city_video);

            KruxEventAggregator.fireEvent(CITYFORVIDEO_ID, eventBundle);


        }

        public static void registerStoreFence(String store_type, String store_id) {

            eventBundle = new Bundle();
            eventBundle.putString("event_id", STOREFENCE_ID);
            eventBundle.putString("store_type", store_type);
            eventBundle.putString("store_id", store_id);

            KruxEventAggregator.fireEvent(STOREFENCE_ID, eventBundle);

        }


    /*  helper methods */

        // MD5 hex digest of the email, left-padded with zeros to 32 characters
        private static String getEmailHash (String email) {
            String hash = "Error email was not hashable.";

            try {
                MessageDigest message_digest = MessageDigest.getInstance(HASHMETHOD);
                // getBytes uses the platform default charset, and email must not be null.
                byte [] digest = message_digest.digest(email.getBytes());
                // Signum 1 reads the digest as a positive number, but toString(16) drops leading
                // zeros. A digest whose first byte is 0x0A yields 31 hex digits, and the loop
                // below restores the leading "0" to reach 32.
                hash = new BigInteger(1, digest).toString(16);
                final int total_length = 32;

                while (hash.length() < total_length) {
                    hash = "0" + hash;
                }
            } catch (NoSuchAlgorithmException e) {
                // When MD5 is unavailable, the placeholder message set above is returned in place
                // of a hash.
                Timber.e(e, "Error in email not hashable");
            }

            return hash;
        }

        private static String getAgeRange(int age) {

            // Ages fall into closed ranges: 25 gives "21-30", and 61 or more gives "61+". Anything
            // under 18, including zero or negative values, keeps the default "00-17".
            String age_range = "00-17";

            if (age >= 18 && age <= 20) {
                age_range = "18-20";
            } else if (age >= 21 && age <= 30) {
                age_range = "21-30";
            } else if (age >= 31 && age <= 40) {
                age_range = "31-40";
            } else if (age >= 41 && age <= 50) {
                age_range = "41-50";
            } else if (age >= 51 && age <= 60) {
                age_range = "51-60";
            } else if (age >= 61) {
                age_range = "61+";
            }
            return age_range;
        }
}
