package com.privovex.website.viewmodel;

import com.privovex.website.model.ServiceTestingsDetailModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTestingsDetailViewModel {
	
	/*
	 * In Testing's Detail
	 * there have four information that user use them.
	 * testing_name: 測試項目的名稱。
	 * testing_content: 測試項目的資訊為何。
	 * testing_scope: 適用範圍為何。
	 * why_description: 為何選我們的描述。
	 * 
	 * At the next, 
	 * server have this testing's certification list.
	 * location.
	 * certification.
	 * product_list(only names)
	 * and here have three type of ArrayList.
	 * location_list: it have whole information.
	 * location_titles: locations only.
	 * certification_names: certifications only.
	 * */
	
	public String testing_name, testing_content, testing_scope, why_description;
	public ArrayList<ServiceTestingsDetailModel> location_list;
	public ArrayList<String> location_titles, certification_names;
	
	public ServiceTestingsDetailViewModel(){
		location_list = new ArrayList<ServiceTestingsDetailModel>();
		location_titles = new ArrayList<String>();
		certification_names = new ArrayList<String>();
	}
	
	public void loadData(JSONObject data){
		this.testing_name = data.optString("name");
		// The same style block is put in front of every HTML field so they all render with one
		// text colour and font.
		String css = "<style>p {color: #626262; font-family: 'Lucida Sans Unicode', 'Lucida Grande', sans-serif;}</style>";
		this.testing_content = css + data.optString("contents");
		// "testbrief" is wrapped in a paragraph so the p rule in the style block applies to it.
		this.testing_scope = css + "<p>" + data.optString("testbrief") + "</p>";
		this.why_description = css + data.optString("chooses");
		JSONArray certifications = data.optJSONArray("certifications");
		
		// The three lists stay parallel: index i of location_titles and certification_names
		// matches location_list.get(i). Every certification must carry a "products" array.
		for (int i = 0; i < certifications.length(); i++){
			JSONObject certification = certifications.optJSONObject(i);
			ServiceTestingsDetailModel model = new ServiceTestingsDetailModel();
			model.location = certification.optString("location");
			model.certification = certification.optString("certification");
			
			JSONArray products = certification.optJSONArray("products");
			// Only product names are kept, in the server's order.
			for(int j = 0; j < products.length(); j++){
				JSONObject product = products.optJSONObject(j);
				model.product_list.add(product.optString("name"));
			}
			location_titles.add(model.location);
			certification_names.add(model.certification);
			location_list.add(model);
		}
	}
}
