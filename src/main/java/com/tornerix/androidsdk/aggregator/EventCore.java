package com.tornerix.androidsdk.aggregator;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file
 * Krux event core: builds the config, sends each event as a beacon request on its own worker
 * thread and holds the sync manager.
 */

public class EventCore {

	private static final String LOG_TAG = EventCore.class.getSimpleName();
	private static final String PREFS_NAME = "krux";
	private static final String PREF_USER_ID = "user_id";

	SyncManager syncManager;
	String userId;
	volatile boolean optedOut;

	private KruxConfig config;
	ExecutorService executor;

	/**
	 * Reads the base URL from the app's "url_krux" string resource, keeps a random user ID in
	 * the app's preferences and starts a first sync.
	 * gzip is accepted for the callers' signature only: beacons are GET requests with no body
	 * to compress.
	 */
	public void initialize(Context context, String publisherUuid, KruxSegments segments, boolean gzip) {
		String packageName = context.getPackageName();
		String baseUrl = context.getString(
				context.getResources().getIdentifier("url_krux", "string", packageName));
		config = new KruxConfig(baseUrl, publisherUuid, packageName);

		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		userId = prefs.getString(PREF_USER_ID, null);
		if(userId == null) {
			userId = UUID.randomUUID().toString();
			prefs.edit().putString(PREF_USER_ID, userId).apply();
		}

		executor = newSender();
		syncManager = new SyncManager(this, segments);
		syncManager.syncConfigAndSegmentsNow();
	}

	public KruxConfig getConfig() {
		return config;
	}

	/**
	 * Sends the event's beacon off the main thread, unless the user is opted out.
	 */
	public void sendEvent(KruxEvent event) {
		Uri.Builder builder = request(event.url(config));
		event.addParams(builder);
		final String url = builder.build().toString();
		execute(() -> {
			if(!optedOut) {
				get(url);
			}
		});
	}

	/**
	 * Ends the sending session: requests already queued still go out, then the sender thread
	 * stops. The next request starts a new session.
	 */
	public synchronized void close() {
		executor.shutdown();
	}

	synchronized void execute(Runnable task) {
		if(executor.isShutdown()) {
			// The new sender first lets the closed one finish, so requests stay in order.
			ExecutorService closed = executor;
			executor = newSender();
			executor.execute(() -> {
				try {
					closed.awaitTermination(1, TimeUnit.MINUTES);
				}catch (InterruptedException ignored) {
				}
			});
		}
		executor.execute(task);
	}

	/**
	 * One daemon thread keeps requests in order and does not hold the process open.
	 */
	private static ExecutorService newSender() {
		return Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "krux");
			thread.setDaemon(true);
			return thread;
		});
	}

	/**
	 * A request to the given URL carrying the publisher, site and user.
	 */
	Uri.Builder request(String url) {
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("_pub", config.publisherUuid)
				.appendQueryParameter("_site", config.site)
				.appendQueryParameter("_uid", userId);
	}

	/**
	 * The JSON response of a GET request, or null if it failed.
	 */
	JSONObject getJson(String url) {
		String body = get(request(url).build().toString());
		if(body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		}catch (JSONException e) {
			Log.e(LOG_TAG, "Krux response parse error." + e);
			return null;
		}
	}

	/**
	 * GETs the URL; returns the response body, or null if the request failed.
	 */
	private static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			if(code != HttpURLConnection.HTTP_OK) {
				Log.e(LOG_TAG, "Krux request " + url + " failed: " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}catch (IOException e) {
			Log.e(LOG_TAG, "Krux request " + url + " failed: " + e);
			return null;
		}finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
}
