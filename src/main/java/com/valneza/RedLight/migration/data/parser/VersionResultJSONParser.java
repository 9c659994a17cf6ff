package com.valneza.RedLight.migration.data.parser;

import com.valneza.RedLight.migration.data.model.VersionResult;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Reads the cloud's version config, a JSON object whose keys are the VersionResult properties,
 * for example {"notify": true, "daysRemaining": 30, "showLink": true, "linkUrl_en": "..."}.
 */
public final class VersionResultJSONParser {

    private VersionResultJSONParser() {
    }

    /**
     * A missing key keeps the property's default (false, 0 or null). Text that is not a JSON
     * object gives a result that asks for nothing, so no migration screen is shown.
     */
    public static VersionResult parseData(String content) {
        VersionResult result = new VersionResult();
        try {
            JSONObject json = new JSONObject(content);
            result.setForce(json.optBoolean("force", false));
            result.setNotify(json.optBoolean("notify", false));
            result.setDaysRemaining(json.optInt("daysRemaining", 0));
            result.setShowStaticTitle(json.optBoolean("showStaticTitle", false));
            result.setStaticTitle_en(text(json, "staticTitle_en"));
            result.setStaticTitle_fr(text(json, "staticTitle_fr"));
            result.setShowImage(json.optBoolean("showImage", false));
            result.setShowStaticMessage(json.optBoolean("showStaticMessage", false));
            result.setStaticMessage_en(text(json, "staticMessage_en"));
            result.setStaticMessage_fr(text(json, "staticMessage_fr"));
            result.setShowDismiss(json.optBoolean("showDismiss", false));
            result.setDismissButton_en(text(json, "dismissButton_en"));
            result.setDismissButton_fr(text(json, "dismissButton_fr"));
            result.setShowLink(json.optBoolean("showLink", false));
            result.setLinkButton_en(text(json, "linkButton_en"));
            result.setLinkButton_fr(text(json, "linkButton_fr"));
            result.setLinkUrl_en(text(json, "linkUrl_en"));
            result.setLinkUrl_fr(text(json, "linkUrl_fr"));
        } catch (JSONException e) {
            Timber.e(e, "### version config is not JSON: %s", content);
            return new VersionResult();
        }
        return result;
    }

    /**
     * The string under key, or null when the key is missing or null.
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
