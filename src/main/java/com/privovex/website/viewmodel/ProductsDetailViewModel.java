/*
 * Prepares a product page from its JSON: a header image, the introduction and the "why choose"
 * text as styled HTML, and the testing groups with their certifications. loadData fills the image
 * and text and then hands the "testings" array to loadTestingData.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import selderio.android.lib.model.ImageBaseModel;

import com.privovex.website.R;
import com.privovex.website.api.API;
import com.privovex.website.model.ProductsDetailCertificationModel;
import com.privovex.website.model.ProductsDetailTestingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsDetailViewModel {
	
	public ImageBaseModel img_model = new ImageBaseModel();
	public String content, why_description;
	/**
	 * Index-aligned with testing_list: entry i here is the title of testing_list entry i.
	 */
	public ArrayList<String> testing_titles = new ArrayList<String>();
	public ArrayList<ProductsDetailTestingModel> testing_list = new ArrayList<ProductsDetailTestingModel>();
	
	public void loadData(JSONObject json) {
		// Header Image
		img_model.resId = R.drawable.picture_news_banner_bv;
		if (!json.optString("imgorig").equalsIgnoreCase("")) {
			img_model.img_url = API.IMAGE_URL + Uri.encode(json.optString("imgorig").trim());
		}
		
		// Introduction
		String product_css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";
		// The shared style prefix makes paragraphs in both HTML fragments render with the same
		// colour and font.
		this.content = product_css + json.optString("contents");
		this.why_description = product_css + json.optString("chooses");
		
		// Testing
		loadTestingData(json.optJSONArray("testings"));
	}
	
	/**
	 * Both testing lists are appended to rather than cleared, so calling this again adds a second
	 * copy of every group.
	 */
	public void loadTestingData(JSONArray testings) {
		// Testing
		for (int i = 0; i < testings.length(); i++) {
			ProductsDetailTestingModel testing_model = new ProductsDetailTestingModel();
			// The cast requires each element to be a JSON object.
			JSONObject testing = (JSONObject) testings.opt(i);
			
			// Testing Title
			String testing_name = testing.optString("testing_name");
			// Added to both lists at the same step, which keeps them aligned index for index.
			testing_titles.add(testing_name);
			testing_model.title = testing_name;
			
			// Certification
			JSONArray certifications = testing.optJSONArray("testings");
			for(int j = 0; j < certifications.length(); j++) {
				ProductsDetailCertificationModel certification_model = new ProductsDetailCertificationModel();
				JSONObject certification = (JSONObject) certifications.opt(j);
			
				certification_model.location = certification.optString("location");
				certification_model.name = certification.optString("certification");
				certification_model.url = certification.optString("certification_url");
				
				testing_model.certification_list.add(certification_model);
			}
			testing_list.add(testing_model);
		}
	}
}
