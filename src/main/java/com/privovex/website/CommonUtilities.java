/*
 * Holds the push server path and sender id as static fields, shared by the whole app once set, and
 * reads the device's Settings.Secure ANDROID_ID.
 */
package com.privovex.website;

import android.app.Activity;
import android.provider.Settings;

/**
 * Push settings that PushActivity.register sets, and the device's id.
 */
public final class CommonUtilities {

	/** The device-registration path on the API server (R.string.regist_url). */
	public static String SERVER_URL;

	/** The push sender id (R.string.senderID). */
	public static String SENDER_ID;

	public static String getDeviceId(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
