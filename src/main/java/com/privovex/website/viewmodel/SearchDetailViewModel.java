/*
 * Turns search hits, given as a JSON object that maps a category key to an array of ids, into a
 * list of result rows. Each row has an id, a category label and a title. For most keys the id is
 * looked up in the app's cached API data. Certifications are handled on a separate path that finds
 * the certification group listing the id and adds that group's name only once. apiResult holds the
 * most recently looked-up record and is shared by the lookup helpers.
 */
package com.privovex.website.viewmodel;

import android.content.Context;
import android.util.Log;

import com.privovex.website.R;
import com.privovex.website.api.API;
import com.privovex.website.model.SearchDetailModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDetailViewModel {
	
	public  ArrayList<SearchDetailModel> searchResults = new ArrayList<SearchDetailModel>();
	/**
	 * Overwritten by each lookup and then read by getTitleByType for the row being built.
	 */
	public JSONObject apiResult = new JSONObject();
	/**
	 * Set by loadData before any certification lookup, because get_single_Certifications reads it
	 * to get a string.
	 */
	private Context mContext;
	
	public void loadData(Context context, JSONObject jsonData) {
		int resId;
		String keyResId;
		int id;
		Log.w("SearchDetailViewModel","loadData -> jsonData: "+jsonData.toString());
		mContext = context;
		
		Iterator<String> iter = jsonData.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			JSONArray searchResult = jsonData.optJSONArray(key);
			
			for (int i = 0; i < searchResult.length(); i++) {
				id = searchResult.optInt(i);
					
				if (key.equalsIgnoreCase("certifications")) {
					getCertificationsSearchResult(id);
				} else {
					this.apiResult = get_apiResult(key, id);

					SearchDetailModel listModel = new SearchDetailModel();
		
					// getTitle
					keyResId = key + "_title";
					// Each key other than certifications needs a string resource named key plus
					// "_title"; for example, "news" resolves to news_title.
					resId = context.getResources().getIdentifier(
							keyResId, "string", context.getPackageName());
		
					listModel.id = String.valueOf(id);
					listModel.type = context.getString(resId);
					listModel.title = getTitleByType(key, this.apiResult);
					searchResults.add(listModel);
				}
			}
		}

	}
	
	/**
	 * Finds the record for an id under one category key. For keys other than calendar, the
	 * category's data object is keyed by the id as a string, so id 42 reads entry "42".
	 */
	private JSONObject get_apiResult(String key, int id) {
		JSONObject json = getApiDataByKey(key);

		// Calendar data is keyed by date. Every entry of each date is compared, and with no
		// match apiResult keeps its previous value.
		if (key.equalsIgnoreCase("calendar")) {
			Iterator<String> iter2 = json.keys();
			while (iter2.hasNext()) {
				String date = iter2.next();
				for (int i = 0; i < json.optJSONArray(date).length(); i++) {
					JSONObject single_data = json.optJSONArray(date).optJSONObject(i);

					if (single_data.optString("seminar_id").equalsIgnoreCase(String.valueOf(id))) {
						this.apiResult = single_data;
						break;
					}
				}
			}
		} else {
			this.apiResult = json.optJSONObject(String.valueOf(id));
		}

		return this.apiResult;
	}
	
	/**
	 * Certification groups are stored as an array under services in the cached API data, not in a
	 * keyed data object.
	 */
	private void getCertificationsSearchResult(int id) {
		JSONArray api_data = API.data.optJSONObject("services").optJSONArray("certifications");
		getCertificationsSearchResult_detail(api_data, id);
	}
	
	private void getCertificationsSearchResult_detail(JSONArray api_data, int id) {
		JSONObject single_data;
		JSONArray order_list;
		JSONObject locations_list;

		for (int i = 0; i < api_data.length(); i++) {
			single_data = api_data.optJSONObject(i);
			order_list = single_data.optJSONArray("order");
			locations_list = single_data.optJSONObject("locations");

			// The inner scan runs once per entry of locations; repeated matches add no second row,
			// because get_single_Certifications skips any name already listed.
			for (int j = 0; j < locations_list.length(); j++) {
				for (int k = 0; k < order_list.length(); k++) {
					get_single_Certifications(single_data, order_list, locations_list, id, k);
				}
			}
		}
	}
	
	/**
	 * Checks one order entry against the id, comparing both as strings. For example, order
	 * ["3","8"] with id 8 matches at k = 1, and the row then takes the group's name as its title.
	 */
	private void get_single_Certifications(JSONObject single_data, JSONArray order_list, JSONObject locations_list, int id, int k) {
		String order = order_list.optString(k);
		if (order.equalsIgnoreCase(String.valueOf(id))) {
			this.apiResult = single_data;

			SearchDetailModel listModel = new SearchDetailModel();

			listModel.id = String.valueOf(id);
			listModel.type = mContext.getString(R.string.certifications_title);
			listModel.title = single_data.optString("name");

			boolean has_data = false;
			// The name check covers every row already listed, including rows added for other keys,
			// and ignores case.
			for (int x = 0; x < this.searchResults.size(); x++) {
				if (this.searchResults.get(x).title.equalsIgnoreCase(single_data.optString("name"))) {
					has_data = true;
				}
			}
			if (!has_data) {
				this.searchResults.add(listModel);
			}
		}
	}
	
	/**
	 * Chooses the cached data source for a category key. Testing lives under services, calendar
	 * and news each have their own cache, and any other key is read as that key's data object in
	 * the main cache.
	 */
	private JSONObject getApiDataByKey(String key) {
		JSONObject result = new JSONObject();
		
		if (key.equalsIgnoreCase("certifications")) {
			return null;
		} else if (key.equalsIgnoreCase("testing")) {
			result = API.data.optJSONObject("services").optJSONObject("testing").optJSONObject("data");
		} else if (key.equalsIgnoreCase("calendar")) {
			result = API.calendarData.optJSONObject("data");
		} else if (key.equalsIgnoreCase("news")) {
			result = API.news.optJSONObject("data");
		} else {
			result = API.data.optJSONObject(key).optJSONObject("data");
		}

		return result;
	}
	
	/**
	 * Chooses which record field to use as the title: productname for products, answer for faq,
	 * title for news and calendar, and name for testing and any other key.
	 */
	private String getTitleByType(String type, JSONObject apiResult) {
		String result = "";

		if (type.equalsIgnoreCase("products")) {
			result = apiResult.optString("productname");
		} else if (type.equalsIgnoreCase("faq")) {
			result = apiResult.optString("answer");
		} else if (type.equalsIgnoreCase("news")) {
			result = apiResult.optString("title");
		} else if (type.equalsIgnoreCase("calendar")) {
			result = apiResult.optString("title");
		} else if (type.equalsIgnoreCase("testing")) {
			result = apiResult.optString("name");
		} else {
			result = apiResult.optString("name");
		} 

		return result;
	}

}
