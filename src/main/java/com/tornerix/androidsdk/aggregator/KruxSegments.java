package com.tornerix.androidsdk.aggregator;

/**
 * @file
 * Receiver of the Krux segments a sync fetches for the current user.
 */

public interface KruxSegments {

	/**
	 * Called off the main thread after every sync.
	 *
	 * @param segments the user's segments as a JSON array string, "[]" when there are none or
	 * the fetch failed.
	 */
	void getSegments(String segments);
}
