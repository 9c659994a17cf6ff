package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where an event comes from: its source id and the brand, program and campaign codes and names.
 * Event fills it in.
 */
public class EventSystemInformation {

    @SerializedName("abi_source_id")
    @Expose
    public String abiSourceId;

    @SerializedName("abi_brand_code")
    @Expose
    public String abiBrandCode;

    @SerializedName("abi_program_id")
    @Expose
    public String abiProgramId;

    @SerializedName("abi_campaign_id")
    @Expose
    public String abiCampaignId;

    @SerializedName("source_name")
    @Expose
    public String sourceName;

    @SerializedName("brand_name")
    @Expose
    public String brandName;

    @SerializedName("program_name")
    @Expose
    public String programName;

    @SerializedName("campaign_name")
    @Expose
    public String campaignName;
}
