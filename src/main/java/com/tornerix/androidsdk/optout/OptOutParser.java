package com.tornerix.androidsdk.optout;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file
 * Krux Opt Out Status Parser.
 */

public class OptOutParser {

	private static final String LOG_TAG = OptOutParser.class.getSimpleName();

	/**
	 * Static function to determine if the given user (specified by ID) is opted out.
	 * Attempts to find a user ID optout status match in the given response.
	 * Will return true (opted-out) if user ID is opted out.
	 * Will return false (not opted-out) if user is not opted out or there is an error.
	 */
	public static boolean isOptedOut(JSONObject response, String userOptOutId) {
		boolean result = false;

		Map<String, String> map = new HashMap<String, String>();
		try {
			// A missing or non-object body throws here and is caught, and a null response is
			// caught by the generic handler, so both give false.
			if(response.getJSONObject("body").has("status")) {
				JSONObject status = response.getJSONObject("body").getJSONObject("status");
				if(status != null && status.length() > 0){
					Iterator<String> iter = status.keys();
					while(iter.hasNext()){
						String key = iter.next();
						String value = status.getString(key);
						map.put(key, value);
					}

					// An ID absent from the status map leaves the result false.
					if(map.containsKey(userOptOutId)) {
						// The match ignores case, so "opted_out" also counts as opted out.
						if(map.get(userOptOutId).equalsIgnoreCase("OPTED_OUT")) {
							result = true;
						}
					}
				}
			}

		}catch (JSONException e) {
			Log.e(LOG_TAG, "Krux optout status parse error." + e);
		}catch (Exception e) {
			Log.e(LOG_TAG, "Exception: " + e);
		}

		return result;
	}
}
