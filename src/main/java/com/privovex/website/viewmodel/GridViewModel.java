/*
 * Turns app resources or a product JSON object into a list of grid cells, each with an icon or
 * image URL, a title and sometimes a description. Each load method appends to the same public list
 * and never clears it, so calling two loaders, or one loader twice, yields a combined list.
 */
package com.privovex.website.viewmodel;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;

import com.privovex.website.R;
import com.privovex.website.api.API;
import com.privovex.website.model.GridModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridViewModel {
	
	/**
	 * Filled in call order by the load methods below and read by whoever displays the grid.
	 */
	public ArrayList<GridModel> dataModels = new ArrayList<GridModel>();
	
	/**
	 * Pairs the icon and title arrays by index; the count comes from the titles array, so extra
	 * icons are ignored.
	 */
	public void loadHomeData(Context context) {
		TypedArray typedArray;
		String[] strArray;
		typedArray = context.getResources().obtainTypedArray(R.array.home_overview_drawables);
		strArray = context.getResources().getStringArray(R.array.home_overview_titles);
		
		for (int i = 0; i < strArray.length; i++) {
			GridModel model = new GridModel();
			// Falls back to the about_introduction drawable when entry i is not a resource
			// reference.
			model.drawable_id = typedArray.getResourceId(i, R.drawable.about_introduction);
			model.title = strArray[i];
			dataModels.add(model);
		}
		// The typed array must be recycled once all ids have been read, so this comes after the
		// loop.
		typedArray.recycle();
	}
	
	/**
	 * Same pairing as loadHomeData, plus a description read at the same index, so the descriptions
	 * array needs at least as many entries as the titles.
	 */
	public void loadAboutData(Context context) {
		TypedArray typedArray;
		String[] titles, description;
		typedArray = context.getResources().obtainTypedArray(R.array.about_overview_drawables);
		titles = context.getResources().getStringArray(R.array.about_overview_titles);
		description = context.getResources().getStringArray(R.array.about_overview_descriptions);
		 
		for (int i = 0; i < titles.length; i++) {
			GridModel model = new GridModel();
			model.drawable_id = typedArray.getResourceId(i, R.drawable.about_introduction);
			model.title = titles[i];
			model.description = description[i];
			dataModels.add(model);
		}
		typedArray.recycle();
	}
	
	/**
	 * Expects "order", an array of product ids, and "data", an object keyed by those ids as
	 * strings. For example order [12, 7] gives cells for data["12"] and then data["7"], in that
	 * order. When either key is absent or null, nothing is added.
	 */
	public void loadProductData(Context context, JSONObject json) {
		JSONArray array = null;
		JSONObject data = null;
		
		if (!json.isNull("order") && !json.isNull("data")) {
			array = json.optJSONArray("order");
			data = json.optJSONObject("data");
			
			for (int i = 0; i < array.length(); i++) {			
				int product_id = array.optInt(i);
				JSONObject product = data.optJSONObject(String.valueOf(product_id));
				GridModel model = new GridModel();
				// The default icon stays set, so a cell without a thumbnail still has something to
				// show.
				model.drawable_id = R.drawable.icon_product;
				
				if (!product.optString("imgthumb").equalsIgnoreCase("")) {
					// The trimmed file name is percent-encoded by Uri.encode and appended to the
					// image base URL.
					model.image_url = API.IMAGE_URL+ Uri.encode(product.optString("imgthumb").trim());
				}
				
				model.title = product.optString("productname");
				model.description = product.optString("brief");
				dataModels.add(model);
			}
		}
	}
}
