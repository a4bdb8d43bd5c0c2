// Stand-in for Google's push service client (GCM), which cannot be had here. It keeps the
// registration in the app's own preferences and issues a registration id of its own; it
// reaches no push service.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "gcm";
	private static final String REGISTRATION_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Does nothing here, while the real client throws when the device cannot use GCM;
	 * checkManifest likewise skips the real manifest check.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** The registration id, or "" before register. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/** Issues a registration id for this app and keeps it. */
	public static void register(Context context, String... senderIds) {
		// Stores a fresh random id at once and ignores senderIds, unlike the real client, which
		// asks the push service and delivers the id later through the app's intent service.
		preferences(context).edit().putString(REGISTRATION_ID, context.getPackageName() + ":" + UUID.randomUUID()).commit();
	}

	/** Forgets the registration id and the server's record of it. */
	public static void unregister(Context context) {
		// Clears both entries at once here, where the real client asks the push service and
		// reports the result later.
		preferences(context).edit().remove(REGISTRATION_ID).remove(ON_SERVER).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	/**
	 * Empty here; the real client unregisters its internal receiver.
	 */
	public static void onDestroy(Context context) {
	}
}
