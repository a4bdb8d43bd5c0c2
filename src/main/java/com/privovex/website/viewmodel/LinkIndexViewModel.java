/*
 * Converts the "location" array of a links response into one-line rows, each with a name and an
 * icon. The icon is the link drawable unless the entry has a thumbnail, in which case an image URL
 * is built from it.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import selderio.android.lib.DataModel_OneRow;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkIndexViewModel {
	
	public ArrayList<DataModel_OneRow> model_list = new ArrayList<DataModel_OneRow>();
	
	/**
	 * Each element of "location" becomes one row, in array order, appended to model_list.
	 */
	public void loadData(JSONObject jsonData) {
		DataModel_OneRow model = null;
		JSONArray location_array = jsonData.optJSONArray("location");
		
		for (int i = 0; i < location_array.length(); i++) {
			JSONObject location_obj = location_array.optJSONObject(i);
			model = new DataModel_OneRow();
			model.img_model.resId = R.drawable.icon_link;
			model.text = location_obj.optString("name");
			
			// Image Thumbnail
			String imgthumb = location_obj.optString("imgthumb").trim();
			// The thumbnail name is trimmed before this check, so a name made only of spaces also
			// leaves the row with the default icon.
			if (!imgthumb.equalsIgnoreCase("")) {
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(imgthumb);
			}
			
			model_list.add(model);
		}
	}
}
