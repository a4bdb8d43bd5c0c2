/*
 * Fills the two search dropdowns from the cached API data. Each list starts with a prompt string,
 * followed by the product names in the products order and the location names from links.
 */
package com.privovex.website.viewmodel;

import android.content.Context;

import com.privovex.website.R;
import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchFormViewModel {

	public ArrayList<String> country_item = new ArrayList<String>();
	public ArrayList<String> category_item = new ArrayList<String>();

	/**
	 * Appends without clearing, so it should be called once per instance. A JSONException from any
	 * missing key or wrong type stops both lists where they are, keeping only the items added so
	 * far.
	 */
	public void get_items(Context context) {
		category_item.add(context.getString(R.string.search_category));
		country_item.add(context.getString(R.string.search_country));

		JSONArray category_order, country_order;

		try {
			category_order = API.data.getJSONObject("products").getJSONArray("order");
			country_order = API.data.getJSONObject("links").getJSONArray("location");

			if (category_order.length() > 0) {
				for (int i = 0; i < category_order.length(); i++) {
					// Each order entry is turned into a string and used as the key into the
					// products data, and productname is read from that record.
					category_item.add(API.data
							.getJSONObject("products")
							.getJSONObject("data")
							.getJSONObject(category_order.get(i).toString())
							.getString("productname"));
				}

			}
			if (country_order.length() > 0) {
				for (int i = 0; i < country_order.length(); i++) {
					country_item.add(API.data.getJSONObject("links")
							.getJSONArray("location")
							.getJSONObject(i).getString("name"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
