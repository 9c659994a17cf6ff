package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sapient's answer, read by Gson. The message holds the count of valid records, as in
 * "... valid records- 1".
 */
public class SapientRegisterResponse {

    @SerializedName("message")
    @Expose
    public String message;
}
