package com.ky.com.usdk.tool;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
	/**
	 * Reads a properties file from the assets as a map; empty when the file cannot be read.
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesPath) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			InputStream in = context.getAssets().open(assetsPropertiesPath);
			Properties prop = new Properties();
			prop.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
			for (String key : prop.stringPropertyNames()) {
				map.put(key, prop.getProperty(key));
			}
		} catch (Exception e) {
			Logger.msg(e.getLocalizedMessage(), 4);
		}
		return map;
	}
}
