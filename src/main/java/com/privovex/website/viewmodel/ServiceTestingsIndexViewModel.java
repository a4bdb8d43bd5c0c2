/*
 * Builds the testing index list from a server reply. Each key in the "order" array selects an
 * entry in the "data" object, and that entry becomes one image-title-text row, so the list follows
 * the server's ordering.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTestingsIndexViewModel {
	
	/*
	 * Parsing Server's Data
	 * and initialize to cloud model list(data-model).
	 * */
	
	public ArrayList<DataModel_ImageTitleText> model_list;
	
	public ServiceTestingsIndexViewModel(){
		model_list = new ArrayList<DataModel_ImageTitleText>();
	}
	
	public void loadData(JSONObject data){
		JSONArray order = data.optJSONArray("order");
		JSONObject testings = data.optJSONObject("data");
		
		for (int i = 0; i < order.length(); i++){
			String index = order.optString(i);
			DataModel_ImageTitleText model = new DataModel_ImageTitleText();
			JSONObject testing = testings.optJSONObject(index);
			
			/*
			 * Image
			 * use icon
			 * */
			model.img_model.resId =  R.drawable.icon_service;
			// optString gives an empty string for a missing imgthumb, so the URL is set only when
			// a thumbnail name exists. The trimmed name is percent-encoded and appended to
			// API.IMAGE_URL; otherwise the drawable set above is shown.
			if(!testing.optString("imgthumb").equalsIgnoreCase("")){
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(testing.optString("imgthumb").trim());
			}
			
			model.title = testing.optString("name");
			model.article = testing.optString("brief");
			
			model_list.add(model);
		}
		
	}
}
