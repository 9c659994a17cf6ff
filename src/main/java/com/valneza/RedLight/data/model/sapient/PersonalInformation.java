package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The consumer's name, birth date and age, and whether they are above the legal drinking age.
 */
public class PersonalInformation {

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("birth_date")
    @Expose
    public Date birthDate;

    @SerializedName("age")
    @Expose
    public String age;

    @SerializedName("above_lda")
    @Expose
    public String aboveLda;
}
