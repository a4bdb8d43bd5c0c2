/*
 * Builds one two-line row per area. The title is the area's name, and the subtitle lines are the
 * names of its locations, in the sequence given by the area's "order" array.
 */
package com.privovex.website.viewmodel;

import selderio.android.lib.DataModel_TwoRowText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCertificationIndexViewModel {
	
	public ArrayList<DataModel_TwoRowText> model_list = new ArrayList<DataModel_TwoRowText>();

	public void loadData(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {			
			JSONObject area = jsonArray.optJSONObject(i);
			String area_name = area.optString("name");
			JSONObject locations = area.optJSONObject("locations");
			JSONArray order = area.optJSONArray("order");
	
			DataModel_TwoRowText model = new DataModel_TwoRowText();
			model.title = area_name;

			for (int j = 0; j < order.length(); j++) {
				String position = order.optString(j);
				// Each order entry is a key into the area's locations object.
				String location_name = locations.optJSONObject(position).optString("name");
				model.subtitleArray.add(location_name);
			}
			
			model_list.add(model);
		}
	}
}
