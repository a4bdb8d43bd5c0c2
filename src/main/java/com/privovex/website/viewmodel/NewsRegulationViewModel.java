/*
 * Turns a JSON array of regulation news items into vertical image-and-text rows. The date is shown
 * as the title, the headline as the subtitle and the brief as the article text.
 */
package com.privovex.website.viewmodel;

import android.content.Context;
import android.net.Uri;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRegulationViewModel {
	
	/**
	 * Null until loadData runs; each call replaces it with a new list.
	 */
	public ArrayList<DataModel_ImageTitleText> model_list;
	
	/**
	 * The list is created fresh here, so rows from an earlier call never remain.
	 */
	public void loadData(Context context, JSONArray json_array) {
		model_list = new ArrayList<DataModel_ImageTitleText>();
		for (int i = 0; i < json_array.length(); i++) {
			JSONObject json = json_array.optJSONObject(i);
			
			DataModel_ImageTitleText model = new DataModel_ImageTitleText();
			
			// Image
			model.img_model.resId = R.drawable.icon_news;
			if (!json.optString("imgthumb").equalsIgnoreCase("")) {
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(json.optString("imgthumb").trim());
				
			}
			
			// Date
			model.title = json.optString("startdate");
			
			// Title
			model.subtitle = json.optString("title");
			
			// Orientation
			model.orientation = "vertical";
			
			// Brief
			model.article = json.optString("brief");
			
			model_list.add(model);
		}
	}
}
