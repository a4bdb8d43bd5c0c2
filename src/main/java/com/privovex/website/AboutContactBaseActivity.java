/*
 * Base class for the contact tabs. A site's button calls goToMap, which puts the site into an
 * intent and starts the map screen for a result.
 */
package com.privovex.website;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the contact tabs: each sets its country, and its site buttons open the map screen.
 */
public class AboutContactBaseActivity extends BaseActivity {

	protected String country;

	/**
	 * Opens the map screen at the site through the tab host, so that its answer reaches
	 * ContactActivity.onActivityResult, under the request code it waits for. The map answers
	 * with "country".
	 */
	protected void goToMap(String country, double latitude, double longitude, String title, String content) {
		Intent intent = new Intent(this, MapActivity.class);
		intent.putExtra("country", country);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("navTitle", title);
		intent.putExtra("content", content);
		// When the tab runs inside ContactActivity's tab host, getParent is that host. A tab
		// started on its own has no parent, so it starts the map and gets the answer itself.
		Activity host = getParent() != null ? getParent() : this;
		host.startActivityForResult(intent, ContactActivity.BACK_FROM_MAP);
	}
}
