/*
 * Builds a profile record for Gson serialization from a device id, a User and an activity label.
 * The nested information objects are created at declaration, so the constructor body can fill
 * their fields directly, and each field's SerializedName gives its JSON key. The class is
 * abstract, and a subclass such as VideoNotifcation can add more entries to additionalInformation
 * once this constructor has filled it.
 */
package com.valneza.RedLight.data.model.sapient;

import android.content.Context;

import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.util.LocationUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Years;

public abstract class ConsumerProfile {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("source_consumer_id")
    @Expose
    public String sourceConsumerId;

    @SerializedName("language_preferred")
    @Expose
    public String languagePreferred;

    @SerializedName("brand_opted_in")
    @Expose
    public String brandOptedIn;

    @SerializedName("system_information")
    @Expose
    public ConsumerSystemInformation consumerSystemInformation = new ConsumerSystemInformation();


    @SerializedName("contact_information")
    @Expose
    public ContactInformation contactInformation = new ContactInformation();

    @SerializedName("personal_information")
    @Expose
    public PersonalInformation personalInformation = new PersonalInformation();

    @SerializedName("social_information")
    @Expose
    public SocialInformation socialInformation = new SocialInformation();

    @SerializedName("additional_information")
    @Expose
    public Map<String, Object> additionalInformation = new HashMap<>();

    /**
     * Marked transient, so Gson leaves it out of the serialized profile.
     */
    private transient Context context;

    public ConsumerProfile(String deviceId, User user, String activity) {
        this.context = context;

        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss:ZZZZZ" );

        // The id is the current time in milliseconds, so two profiles built in the same
        // millisecond share an id.
        id = String.valueOf(new Date().getTime());
        sourceConsumerId = deviceId;

        consumerSystemInformation.sourceName = "Redlight";

        consumerSystemInformation.abiBrandCode = "BUD";
        consumerSystemInformation.abiProgramId = "7747";
        consumerSystemInformation.abiCampaignId = "10048";
        consumerSystemInformation.abiEventId = "";

        contactInformation.phone.mobile = "";

        contactInformation.address.home.addressLine1 = "";
        contactInformation.address.home.state = user.province();
        contactInformation.address.home.country = "Canada";
        contactInformation.address.work.addressLine1 = "";

        contactInformation.email.emailPrimary  = user.email();

        socialInformation.facebookId = user.facebook();

        brandOptedIn = user.subscribe() ? "Y" : "N";

        languagePreferred = LocationUtil.isFrenchLocale() ? "fr" : "en";

        // Splitting on single spaces keeps the first and last pieces and drops any middle ones. "A
        // B C" gives first name "A" and last name "C", and "A" alone gives first name "A" with an
        // empty last name. A leading space yields an empty first piece, so " A C" gives an empty
        // first name and last name "C".
        String[] parts = user.name().split(" ");
        String firstName;
        String lastName;
        if (parts.length >= 2){
            firstName = parts[0];
            lastName = parts[parts.length-1];
        }
        else{
            firstName = user.name();
            lastName = "";
        }
        personalInformation.firstName = firstName;
        personalInformation.lastName = lastName;
        personalInformation.birthDate = user.dob();

        // Years.yearsBetween counts whole years only, so a birth date one day short of a 24th
        // birthday gives an age of 23.
        personalInformation.age = Integer.toString(Years.yearsBetween(new DateTime(user.dob()), DateTime.now()).getYears());
        personalInformation.aboveLda = "true";


        String formattedDate = formatter.format(new Date());

        additionalInformation.put("activity_type", activity);
        additionalInformation.put("operating_system", "android");
        additionalInformation.put("activity_tsp", formattedDate);
        additionalInformation.put("push_opted_in", true);
        // location_opted_in is added only when the user has a location, so otherwise the key is
        // absent rather than null.
        if( user.location() != null ) {
            additionalInformation.put("location_opted_in", user.location());
        }

    }
}
