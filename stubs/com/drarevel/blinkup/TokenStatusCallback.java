package com.drarevel.blinkup;

import org.json.JSONObject;

/**
 * Stand-in for the BlinkUp device-setup SDK's TokenStatusCallback: the answer to
 * BlinkupController.getTokenStatus, delivered on the main thread.
 */
public interface TokenStatusCallback {

    /**
     * The light enrolled; json holds impee_id, plan_id and agent_url.
     */
    void onSuccess(JSONObject json);

    void onError(String errorMsg);

    void onTimeout();
}
