/*
 * Prepares the inspection service page from one JSON object. It fills a fresh model with a header
 * image, the name, and three HTML sections, each prefixed with the same paragraph style.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import com.privovex.website.R;
import com.privovex.website.api.API;
import com.privovex.website.model.ServiceInspectionDetailModel;

import org.json.JSONObject;

public class ServiceInspectionDetailViewModel {
	
	public ServiceInspectionDetailModel model = new ServiceInspectionDetailModel();

	public void loadData(JSONObject json) {
		String product_css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";
		
		// A new model on each call, so fields from an earlier load do not carry over into this
		// one.
		model = new ServiceInspectionDetailModel();
		
		// Header Image
		model.img_model.resId = R.drawable.picture_news_banner_bv;
		// The default banner stays when "imgorig" is empty or missing.
		if (!json.optString("imgorig").equalsIgnoreCase("")) {
			model.img_model.img_url = API.IMAGE_URL + Uri.encode(json.optString("imgorig").trim());
		}
		
		// Name
		model.name = json.optString("name");
		
		// Info
		model.info = product_css + json.optString("contents");
		
		// Solution
		model.solution = product_css + json.optString("solutions");
		
		// Why Choose
		model.why_choose = product_css + json.optString("chooses");
	}

}
