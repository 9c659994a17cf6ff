package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (not served): the outcome of a Play services call,
 * a status code (0 is success) and its message.
 */
public final class Status {
    public static final Status SUCCESS = new Status(0, "SUCCESS");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusMessage + " (" + statusCode + ")}";
    }
}
