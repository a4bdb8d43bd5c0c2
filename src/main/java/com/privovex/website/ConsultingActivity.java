/*
 * Shows the consulting service page from resources the app carries: a header image from a drawable
 * and an HTML page from a raw resource, with no network request.
 */
package com.privovex.website;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privovex.website.model.ServiceConsultingModel;

import selderio.android.lib.model.ImageBaseModel;

/**
 * The services' consulting tab: the consulting page the app carries, under its picture.
 */
public class ConsultingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_webview);

		ServiceConsultingModel model = new ServiceConsultingModel();
		model.img = new ImageBaseModel();
		model.img.resId = R.drawable.service_consulting;
		// The page text is what Utilities.readRaw gives for the raw resource. The WebView loads it
		// below with a null base URL, so it is shown as the text it is.
		model.html = Utilities.readRaw(this, R.raw.service_consulting);

		((ImageView) findViewById(R.id.image_header)).setImageResource(model.img.resId);
		((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, model.html, "text/html", "UTF-8", null);
	}
}
