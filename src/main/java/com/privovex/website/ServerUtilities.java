/*
 * Sends this device's push registration to the app's server in one POST and records success
 * through GCMRegistrar.
 */
package com.privovex.website;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.privovex.website.api.API;
import com.selderio.http.SelderioHttpPost;

import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class ServerUtilities {

	/**
	 * Posts the registration id and device id to CommonUtilities.SERVER_URL, resolved against
	 * API.BASE_URL. On an OK answer the device is marked registered on the server and true is
	 * returned; otherwise false.
	 */
	public static boolean register(Context context, String regId, String deviceId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("deviceId", deviceId);
		try {
			// The path is resolved by java.net.URL rules. A relative path replaces the base's last
			// path segment, and an absolute URL replaces the base entirely.
			String url = new URL(new URL(API.BASE_URL), CommonUtilities.SERVER_URL).toString();
			HttpResponse response = SelderioHttpPost.getResponse(url, params);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null answer, a status other than 200, or any exception returns false here. In those
		// cases the registered-on-server flag is left as it was.
		return false;
	}
}
