/*
 * Static front end over one shared EventCore. initialize creates and configures it, the getters
 * read fields of its config, and each operation wraps its arguments in an event object handed to
 * core.sendEvent. initialize must run first, because every other method dereferences core. close
 * passes teardown to the core.
 */
package com.tornerix.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public class KruxEventAggregator {

	/*================================================
	 * INITIALIZE EVENT AGGREGATOR
	 * ================================================*/
	
	protected static EventCore core;
	
	/**
	 * Only the first call takes effect; later calls with another publisher, segments or gzip flag
	 * are ignored while core is non-null.
	 */
	public static void initialize(Context context, String publisherUuid, KruxSegments segments, boolean gzip) {
		if(core == null){
			core = new EventCore();
			core.initialize(context, publisherUuid, segments, gzip);
		}
	}
	
	protected static String getEvent() {
		return core.getConfig().event;
	}

	protected static String getOptout() {
		return core.getConfig().optout;
	}

	protected static String getPixel() {
		return core.getConfig().pixel;
	}

	protected static String getPublisherUuid() {
		return core.getConfig().publisherUuid;
	}

	protected static String getSite() {
		return core.getConfig().site;
	}

	protected static String getTransaction() {
		return core.getConfig().transaction;
	}

	protected static String getUserData() {
		return core.getConfig().userData;
	}
	
	/*================================================
	 * OPERATIONS
	 * ================================================*/
	
	public static void fireEvent(String name, Bundle attribs) {
		core.sendEvent(new FireEvent(name, attribs));
	}
	
	public static void logEvent(String name) {
		core.sendEvent(new LogEvent(name));
	}
	
	public static void trackPageView(String category, Bundle attribs, Bundle userAttribs) {
		core.sendEvent(new PageViewEvent(category, attribs, userAttribs));
	}
	
	public static void transaction(Bundle params) {
		core.sendEvent(new TransactionEvent(params));
	}
	
	/**
	 * Goes straight to the core's syncManager field rather than through an EventCore method.
	 */
	public static void syncConfigAndSegmentsNow() {
		core.syncManager.syncConfigAndSegmentsNow();
	}
	
	/*================================================
	 * TEARDOWN EVENT AGGREGATOR
	 * ================================================*/
	
	public static void close() {
		// core is not reset here, so a later initialize call still sees it as set and does
		// nothing.
		core.close();
	}
}
