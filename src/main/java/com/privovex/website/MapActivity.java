/*
 * Reads a site's name, detail text and coordinates from the extras, fills the two labels, and
 * loads the raw map page with the coordinates put in. It then sets the result its caller reads.
 */
package com.privovex.website;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * A site's map screen: its title, service type and a map page at its position. Leaving it
 * answers RESULT_OK with the site's "country".
 */
public class MapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Bundle bundle = getIntent().getExtras();
		double latitude = bundle.getDouble("latitude");
		double longitude = bundle.getDouble("longitude");

		((TextView) findViewById(R.id.title)).setText(bundle.getString("navTitle"));
		((TextView) findViewById(R.id.detail)).setText(bundle.getString("content"));
		WebView map = (WebView) findViewById(R.id.webview_map);
		// the map page builds the public map's address in a script
		map.getSettings().setJavaScriptEnabled(true);
		// Each placeholder is replaced by Double.toString of its value, so a latitude of 22.5431
		// appears in the page as "22.5431".
		String page = Utilities.readRaw(this, R.raw.map)
				.replace("{latitude}", Double.toString(latitude))
				.replace("{longitude}", Double.toString(longitude));
		map.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);

		// The result is set as soon as the screen is created. However the screen is left, even by
		// Back, the caller gets RESULT_OK and the country it sent.
		setResult(Activity.RESULT_OK, new Intent().putExtra("country", bundle.getString("country")));
	}
}
