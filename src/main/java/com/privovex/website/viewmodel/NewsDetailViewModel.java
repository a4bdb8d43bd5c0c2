/*
 * Prepares one news article for display from its JSON: a header image, the title, and the body
 * HTML with a viewport meta tag placed in front of it.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import selderio.android.lib.model.ImageBaseModel;

import com.privovex.website.R;
import com.privovex.website.api.API;

import org.json.JSONObject;

public class NewsDetailViewModel {
	
	public ImageBaseModel img_model = new ImageBaseModel();
	public String title, html;
	
	public void loadData(JSONObject jsonData) {
		// Header Image
		img_model.resId = R.drawable.picture_news_banner_bv;
		
		if (!jsonData.optString("imgorig").equalsIgnoreCase("")) {
			img_model.img_url = API.IMAGE_URL + Uri.encode(jsonData.optString("imgorig").trim());
		}
		
		// Title
		this.title = jsonData.optString("title");
		
		// Content
		String html_css = "<meta name='viewport' content='target-densitydpi=device-dpi'/>";
		// Prepending the viewport meta tag asks the HTML view to lay out at the device's own
		// density.
		this.html = html_css + jsonData.optString("contents");
		
	}
}
