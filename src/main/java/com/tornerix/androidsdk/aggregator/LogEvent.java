package com.tornerix.androidsdk.aggregator;

/**
 * @file
 * Krux logged event: a name only, sent to the event URL.
 */

public class LogEvent extends KruxEvent {

	public LogEvent(String name) {
		super(name, null);
	}

	@Override
	String url(KruxConfig config) {
		return config.event;
	}
}
