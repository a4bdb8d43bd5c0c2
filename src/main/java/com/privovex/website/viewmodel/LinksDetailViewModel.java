/*
 * Maps each object of a JSON array to a link entry, reading its name, url and details.
 */
package com.privovex.website.viewmodel;

import com.privovex.website.model.LinksDetailModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinksDetailViewModel {
	
	public ArrayList<LinksDetailModel> model_list = new ArrayList<LinksDetailModel>();
	
	/**
	 * Each field is read with optString, so a missing key gives an empty string rather than an
	 * exception. Rows are appended in array order.
	 */
	public void loadData(JSONArray jsoArray) {
		for (int i = 0; i < jsoArray.length(); i++) {
			LinksDetailModel   model = new LinksDetailModel();
			JSONObject link_info = jsoArray.optJSONObject(i);
			model.label = link_info.optString("name");
			model.link = link_info.optString("url");
			model.brief = link_info.optString("details");
			model_list.add(model);
		}
	}
}
