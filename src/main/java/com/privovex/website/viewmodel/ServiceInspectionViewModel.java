/*
 * Turns a server JSON reply into image-title-text rows for service inspections. It walks the
 * "order" array and looks up each key in the "data" object, so the rows keep the server's order.
 */
package com.privovex.website.viewmodel;

import android.net.Uri;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceInspectionViewModel {
	public ArrayList<DataModel_ImageTitleText> model_list;
	public ServiceInspectionViewModel(){
		model_list = new ArrayList<DataModel_ImageTitleText>();
	}
	
	/**
	 * Appends to model_list without clearing it, so a second call adds duplicate rows. Both
	 * "order" and "data" must be present, since a missing one leaves a null that is then
	 * dereferenced.
	 */
	public void loadData(JSONObject data){
		JSONArray orders = data.optJSONArray("order");
		JSONObject datas = data.optJSONObject("data");
		
		for (int i = 0; i < orders.length(); i++) {
			String order = orders.optString(i);
			JSONObject info = datas.optJSONObject(order);
			DataModel_ImageTitleText model = new DataModel_ImageTitleText();
			
			model.img_model.resId = R.drawable.icon_service;
			if(!info.optString("imgthumb").equalsIgnoreCase(""))
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(info.optString("imgthumb").trim());
			model.title = info.optString("name");
			model.article = info.optString("brief");
			model_list.add(model);
		}
	}
}
