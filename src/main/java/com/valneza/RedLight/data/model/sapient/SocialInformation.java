package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consumer's social network ids. Null when the user did not sign up with Facebook.
 */
public class SocialInformation {

    @SerializedName("facebook_id")
    @Expose
    public String facebookId;
}
