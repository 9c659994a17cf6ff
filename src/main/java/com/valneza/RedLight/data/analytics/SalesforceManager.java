package com.valneza.RedLight.data.analytics;

/*
    This class contains Salesforce constants used across the app.
 */

public class SalesforceManager {
    //Fields
    public static String email_opt_in = "Email Opt In";
    public static String push_opt_in = "Push Opt In";

    //current glass selections
    public static String glass_synced = "Glass Synced";
    /**
     * Each synced flag has a matching sync date key. The lamp keys mirror the glass keys.
     */
    public static String glass_sync_date = "Glass Sync Date";

    //current lamp selections
    public static String lamp_synced = "Lamp Synced";
    public static String lamp_sync_date = "Lamp Sync Date";

    public static String province = "Province";
    /**
     * The dob key's text is "Birthday".
     */
    public static String dob = "Birthday";

}
