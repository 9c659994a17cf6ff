package com.tornerix.androidsdk.aggregator;

/**
 * @file
 * Krux configuration: where each kind of request goes, and who sends it.
 */

public class KruxConfig {

	final String event;
	final String optout;
	final String pixel;
	final String publisherUuid;
	final String site;
	final String transaction;
	final String userData;

	/**
	 * @param baseUrl the Krux server's base URL, ending with a slash.
	 * @param publisherUuid the publisher's ID sent with every request.
	 * @param site the name of the sending site (the app's package).
	 */
	KruxConfig(String baseUrl, String publisherUuid, String site) {
		this.event = baseUrl + "event";
		this.optout = baseUrl + "optout";
		this.pixel = baseUrl + "pixel";
		this.publisherUuid = publisherUuid;
		this.site = site;
		this.transaction = baseUrl + "transaction";
		this.userData = baseUrl + "userdata";
	}
}
