package com.tornerix.androidsdk.aggregator;

import com.tornerix.androidsdk.optout.OptOutParser;
import com.tornerix.androidsdk.segments.SegmentsParser;

import org.json.JSONArray;

/**
 * @file
 * Krux sync manager: fetches the user's opt-out status and segments from the config URLs.
 */

public class SyncManager {

	private final EventCore core;
	private final KruxSegments segments;

	SyncManager(EventCore core, KruxSegments segments) {
		this.core = core;
		this.segments = segments;
	}

	/**
	 * Runs on the core's worker thread, in order with the beacons: an opted-out user's later
	 * beacons are dropped, and the segments go to the KruxSegments receiver.
	 */
	public void syncConfigAndSegmentsNow() {
		core.execute(() -> {
			core.optedOut = OptOutParser.isOptedOut(core.getJson(core.getConfig().optout), core.userId);
			JSONArray result = SegmentsParser.getSegments(core.getJson(core.getConfig().userData));
			if(segments != null) {
				segments.getSegments(result.toString());
			}
		});
	}
}
