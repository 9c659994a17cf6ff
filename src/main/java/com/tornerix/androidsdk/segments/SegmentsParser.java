package com.tornerix.androidsdk.segments;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file
 * Krux segments Event Parser.
 */

public class SegmentsParser {

	private static final String LOG_TAG = SegmentsParser.class.getSimpleName();

	/**
	 * Static function to obtain segment data from the segments response. Handles an empty response
	 * Will return empty array if there is an error.
	 *
	 * @param response the segments response.
	 */
	public static JSONArray getSegments(JSONObject response) {
		JSONArray result = new JSONArray();
		try {
			// A null response is caught by the generic handler and also yields the empty array.
			if(response.has("body")) {
				JSONObject body = response.getJSONObject("body");
				if(body.has("segments")) {
					// A non-array segments value throws here, and the empty array is kept.
					result = body.getJSONArray("segments");
				}
			}

		}catch (JSONException e) {
			Log.e(LOG_TAG, "Krux segments parse segments error.");
		}catch (Exception e) {
			Log.e(LOG_TAG, "Exception: " + e);
		}

		return result;
	}
}
