/*
 * Builds an event record carrying a fixed set of system information values and two time stamps
 * taken at creation. The id initializer runs before the constructor body, and each one reads the
 * clock separately, so id (milliseconds) and abiSourceId (yyyyMMddHHmmss, local time) can fall on
 * either side of a second boundary.
 */
package com.valneza.RedLight.data.model.sapient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Event {

    @SerializedName("id")
    @Expose
    public String id = String.valueOf(new Date().getTime());

    @SerializedName("system_information")
    @Expose
    public EventSystemInformation eventSystemInformation = new EventSystemInformation();

    public Event() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        eventSystemInformation.abiSourceId = format.format(new Date());

        eventSystemInformation.abiBrandCode = "BUD";
        eventSystemInformation.abiProgramId = "7747";
        eventSystemInformation.abiCampaignId = "10048";

        eventSystemInformation.sourceName = "Redlight";
        eventSystemInformation.brandName = "BUD";
        eventSystemInformation.programName = "Hockey";
        eventSystemInformation.campaignName = "World Cup";
    }
}
