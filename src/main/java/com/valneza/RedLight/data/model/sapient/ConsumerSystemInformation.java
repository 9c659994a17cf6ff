package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a consumer profile comes from: the source app and the brand, program, campaign and event
 * codes. ConsumerProfile fills it in.
 */
public class ConsumerSystemInformation {

    @SerializedName("source_name")
    @Expose
    public String sourceName;

    @SerializedName("abi_brand_code")
    @Expose
    public String abiBrandCode;

    @SerializedName("abi_program_id")
    @Expose
    public String abiProgramId;

    @SerializedName("abi_campaign_id")
    @Expose
    public String abiCampaignId;

    @SerializedName("abi_event_id")
    @Expose
    public String abiEventId;
}
