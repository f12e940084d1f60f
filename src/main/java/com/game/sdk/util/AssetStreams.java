package com.game.sdk.util;

import android.content.Context;

import com.ky.com.usdk.tool.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a server's reply as a stream: open(url) GETs it, open(url, body, encode, zip) POSTs the
 * body as DataCodec.toBytes makes it. Null when the request fails or the answer is not 200.
 */
public class AssetStreams {
	/** The platform session of the signed-in player, handed in by the SDK's caller. */
	public static String sdkId;

	public static AssetStreams forContext(Context context) {
		return new AssetStreams();
	}

	public static AssetStreams from(Context context) {
		return forContext(context);
	}

	public InputStream open(String url) {
		return open(url, null, false, false);
	}

	public InputStream open(String url, String body, boolean encode, boolean zip) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				byte[] data = DataCodec.toBytes(body, encode, zip);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (Exception e) {
			Logger.msg("request failed: " + url + " " + e);
			return null;
		}
	}
}
