package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How to reach the consumer: phone, home and work addresses, and email. Every part exists from the
 * start, so ConsumerProfile can set its fields directly.
 */
public class ContactInformation {

    @SerializedName("phone")
    @Expose
    public Phone phone = new Phone();

    @SerializedName("address")
    @Expose
    public Address address = new Address();

    @SerializedName("email")
    @Expose
    public Email email = new Email();

    public static class Phone {
        @SerializedName("mobile")
        @Expose
        public String mobile;
    }

    public static class Address {
        @SerializedName("home")
        @Expose
        public AddressDetails home = new AddressDetails();

        @SerializedName("work")
        @Expose
        public AddressDetails work = new AddressDetails();
    }

    /**
     * One postal address. Fields left null are not written.
     */
    public static class AddressDetails {
        @SerializedName("address_line_1")
        @Expose
        public String addressLine1;

        @SerializedName("state")
        @Expose
        public String state;

        @SerializedName("country")
        @Expose
        public String country;
    }

    public static class Email {
        @SerializedName("email_primary")
        @Expose
        public String emailPrimary;
    }
}
