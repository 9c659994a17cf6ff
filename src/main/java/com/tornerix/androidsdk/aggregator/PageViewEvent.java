package com.tornerix.androidsdk.aggregator;

import android.net.Uri;
import android.os.Bundle;

/**
 * @file
 * Krux page view: the page category as name, its page attributes, and the user attributes
 * (prefixed "user_"), sent to the pixel URL.
 */

public class PageViewEvent extends KruxEvent {

	private final Bundle userAttribs;

	public PageViewEvent(String category, Bundle attribs, Bundle userAttribs) {
		super(category, attribs);
		this.userAttribs = userAttribs;
	}

	@Override
	String url(KruxConfig config) {
		return config.pixel;
	}

	@Override
	void addParams(Uri.Builder builder) {
		super.addParams(builder);
		addBundle(builder, "user_", userAttribs);
	}
}
