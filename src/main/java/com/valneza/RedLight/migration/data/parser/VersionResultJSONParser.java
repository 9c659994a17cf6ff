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
            result.setStaticTitle_en(json.isNull("staticTitle_en") ? null : json.optString("staticTitle_en"));
            result.setStaticTitle_fr(json.isNull("staticTitle_fr") ? null : json.optString("staticTitle_fr"));
            result.setShowImage(json.optBoolean("showImage", false));
            result.setShowStaticMessage(json.optBoolean("showStaticMessage", false));
            result.setStaticMessage_en(json.isNull("staticMessage_en") ? null : json.optString("staticMessage_en"));
            result.setStaticMessage_fr(json.isNull("staticMessage_fr") ? null : json.optString("staticMessage_fr"));
            result.setShowDismiss(json.optBoolean("showDismiss", false));
            result.setDismissButton_en(json.isNull("dismissButton_en") ? null : json.optString("dismissButton_en"));
            result.setDismissButton_fr(json.isNull("dismissButton_fr") ? null : json.optString("dismissButton_fr"));
            result.setShowLink(json.optBoolean("showLink", false));
            result.setLinkButton_en(json.isNull("linkButton_en") ? null : json.optString("linkButton_en"));
            result.setLinkButton_fr(json.isNull("linkButton_fr") ? null : json.optString("linkButton_fr"));
            result.setLinkUrl_en(json.isNull("linkUrl_en") ? null : json.optString("linkUrl_en"));
            result.setLinkUrl_fr(json.isNull("linkUrl_fr") ? null : json.optString("linkUrl_fr"));
        } catch (JSONException e) {
            Timber.e(e, "### version config is not JSON: %s", content);
            return new VersionResult();
        }
        return result;
    }
}
