package com.tornerix.androidsdk.aggregator;

import android.os.Bundle;

/**
 * @file
 * Krux fired event: a named event with its attributes, sent to the event URL.
 */

public class FireEvent extends KruxEvent {

	public FireEvent(String name, Bundle attribs) {
		super(name, attribs);
	}

	@Override
	String url(KruxConfig config) {
		return config.event;
	}
}
