package com.valneza.RedLight.data.model;

/**
 * What a red light's agent answers on /status, read by Gson. Only the firmware version is used,
 * for example "v2.1".
 */
public class RedLightStatus {

    public String version;
}
