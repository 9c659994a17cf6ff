package com.valneza.RedLight.data.cloud.utility;

/**
 * The calls the cloud config service answers; ACTION is the path under the url_cloud base URL.
 */
public enum CloudAction {
    VERSION("version");

    public final String ACTION;

    CloudAction(String action) {
        this.ACTION = action;
    }
}
