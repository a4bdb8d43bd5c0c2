/*
 * Prepares the certification page for one location. It reads the location name, styled
 * introduction and "why choose" HTML, then one entry per certification with its authority,
 * thumbnail and product names.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import com.privovex.website.api.API;
import com.privovex.website.model.ServiceCertificationDetailModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCertificationDetailViewModel {
	
	public String content, why_description, location;
	public ArrayList<ServiceCertificationDetailModel> certification_list = new ArrayList<ServiceCertificationDetailModel>();
	/**
	 * Index-aligned with certification_list; both are appended together at the end of each pass
	 * through the loop.
	 */
	public ArrayList<String> certification_titles = new ArrayList<String>();
	
	public void loadData(JSONObject json) {
		// Location
		this.location = json.optString("name");
		
		// Introduction
		String certification_css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";
		this.content = certification_css + json.optString("contents");
		this.why_description = certification_css + json.optString("chooses");
		
		// Certifications
		JSONArray certifications = json.optJSONArray("data");
		for (int i = 0; i < certifications.length(); i++) {
			JSONObject certification = certifications.optJSONObject(i);
			ServiceCertificationDetailModel model = new ServiceCertificationDetailModel();
			
			// Name
			model.name = certification.optString("name");
			
			// Authority
			model.authority = certification.optString("authority");
			
			// Authority URL
			model.authority_url = certification.optString("authority_url");
			
			// Image thumbnail
			if (!certification.optString("imgthumb").equalsIgnoreCase("")) {
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(certification.optString("imgthumb").trim());
			}
			
			// Products
			JSONObject products = certification.optJSONObject("products");
			JSONArray order = certification.optJSONArray("order");
			// Product names follow the order array. For example, order ["2","1"] with products
			// {"1":"A","2":"B"} gives [B, A].
			for (int j = 0; j < order.length(); j++) {
				String position = order.optString(j);
				String product = products.optString(position);
				model.product_list.add(product);
			}
			
			certification_titles.add(model.name);
			certification_list.add(model);
		}
	}
}
