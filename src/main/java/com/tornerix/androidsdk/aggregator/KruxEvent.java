package com.tornerix.androidsdk.aggregator;

import android.net.Uri;
import android.os.Bundle;

/**
 * @file
 * Base of the Krux events: each one becomes a beacon request carrying its name and attributes
 * as query parameters.
 */

public abstract class KruxEvent {

	private final String name;
	private final Bundle attribs;

	KruxEvent(String name, Bundle attribs) {
		this.name = name;
		this.attribs = attribs;
	}

	/**
	 * The config URL this event's beacon goes to.
	 */
	abstract String url(KruxConfig config);

	/**
	 * Adds the event's name (when it has one) and attributes to the beacon.
	 */
	void addParams(Uri.Builder builder) {
		if(name != null) {
			builder.appendQueryParameter("_name", name);
		}
		addBundle(builder, "", attribs);
	}

	static void addBundle(Uri.Builder builder, String prefix, Bundle bundle) {
		if(bundle == null) {
			return;
		}
		for(String key : bundle.keySet()) {
			builder.appendQueryParameter(prefix + key, String.valueOf(bundle.get(key)));
		}
	}
}
