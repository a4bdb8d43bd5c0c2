/*
 * Lists the results of a search and opens the page for a tapped result. SearchDetailViewModel
 * turns the JSON in the "query_data" extra into a list of SearchDetailModel, and that one list
 * backs both the list view and the click handler, so a tapped position indexes the right record.
 * On a tap, the result's type picks a section of the shared API.data tree, and the record with the
 * result's id is looked up there. For links its URL is opened in a viewer; otherwise the record
 * goes as a JSON string, with a title, to the matching detail activity.
 */
package com.privovex.website;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_SearchDetail;
import com.privovex.website.model.SearchDetailModel;
import com.privovex.website.viewmodel.SearchDetailViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailActivity extends BaseActivity{
	private SearchDetailViewModel viewModel;
	private Item_ListView_SearchDetail search_result_list;
	private ArrayList<SearchDetailModel> dataarray;
	public ArrayList<SearchDetailModel> model_list = new ArrayList<SearchDetailModel>();
	private JSONObject query_data;
	Bundle bundle = new Bundle();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		get_list_data();
		findviews();
		setListener();
	}
	
	private void get_list_data(){
		// A JSONException from an unparsable extra is only printed, which leaves query_data null
		// when the view model loads.
		bundle = this.getIntent().getExtras();
		try {
			query_data = new JSONObject(bundle.getString("query_data"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		viewModel = new SearchDetailViewModel();
		viewModel.loadData(this,query_data);
		// dataarray refers to the view model's searchResults list itself, so the rows shown and
		// the records read on click come from the same list.
		dataarray = viewModel.searchResults;
	}
	private void setListener(){
		//按下listview內按父時,會到指定的頁面
		try {
			search_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> listview, View item, int position, long itemId) {
					click_result_list(position);
				}});
		} catch (Exception e) {
		}
	}

	/**
	 * Types are matched case-insensitively against localized title strings, so the type text in
	 * the search reply must match these resources.
	 */
	protected void click_result_list(int position) {
		String nextPage = null;
		String navTitle = null;
		String current_id = dataarray.get(position).id;
		JSONObject data = new JSONObject();
		if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.links_title))){
			// The link record's url is handed to an ACTION_VIEW intent, so the system picks the
			// app that opens it.
			JSONObject apidata = API.data.optJSONObject("links").optJSONObject("data").optJSONObject(current_id);
			String link_url = apidata.optString("url");
			Intent link_page = new Intent(Intent.ACTION_VIEW); 
			link_page.setData(Uri.parse(link_url)); 
			startActivity(link_page);
		}else if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.faq_title))){
			nextPage = "com.privovex.website.FaqDetailActivity";
			JSONObject current_data = API.data.optJSONObject("faq").optJSONObject("data").optJSONObject(current_id);
			// The FAQ record is wrapped in a one-element JSON array because FaqDetailActivity is
			// sent its data as an array, while the other detail pages here receive a single
			// object.
			JSONArray data_array = new JSONArray();
			data_array.put(current_data);
			navTitle = this.getString(R.string.faq);
		    Class<?> c;
		    try {
				// Target activities are resolved from their class names, and if a class cannot be
				// found the tap is ignored.
				c = Class.forName(nextPage);
			} catch (ClassNotFoundException e) {
				return;
			}

		    Intent intent = new Intent(this, c);
		    Bundle bundle = new Bundle();
		    try {
		    	bundle.putString("data", data_array.toString());
				bundle.putString("navTitle", navTitle);
			    intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    startActivity(intent);
		}else{
			if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.products_title))){
				nextPage = "com.privovex.website.ProductsDetailActivity";
				data = API.data.optJSONObject("products").optJSONObject("data").optJSONObject(current_id);
				navTitle = data.optString("productname");
			}else if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.news_title))){
				nextPage = "com.privovex.website.NewsDetailActivity";
				data = API.data.optJSONObject("news").optJSONObject("data").optJSONObject(current_id);
				navTitle = data.optString("title");
			}else if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.testing_title))){
				nextPage = "com.privovex.website.ServiceTestingsDetailActivity";
				// Testing records sit one level deeper than products and news, under
				// services.testing.data.
				data = API.data.optJSONObject("services").optJSONObject("testing").optJSONObject("data").optJSONObject(current_id);
				navTitle = data.optString("name");
			}else if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.calendar_title))){
				nextPage = "com.privovex.website.CalendarDetailActivity";
				// Calendar and certification records are not in a data map keyed by id, so the
				// helpers below find them by scanning.
				data = get_calendar_single(current_id);
				navTitle = data.optString("title");
			}else if(dataarray.get(position).type.equalsIgnoreCase(getString(R.string.certifications_title))){
				nextPage = "com.privovex.website.ServiceCertificationDetailActivity";
				data = get_certification_single(current_id);
				navTitle = data.optString("name");
			}
		    Class<?> c;
		    try {
				c = Class.forName(nextPage);
			} catch (ClassNotFoundException e) {
				return;
			}

		    Intent intent = new Intent(this, c);
		    Bundle bundle = new Bundle();
		    try {
		    	bundle.putString("data", data.toString());
				bundle.putString("navTitle", navTitle);
			    intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    startActivity(intent);
		}
	}

	/**
	 * Certifications are a JSON array under services; each entry has an "order" array of ids and a
	 * "locations" object keyed by those ids.
	 */
	private JSONObject get_certification_single(String current_id) {
		JSONArray api_data = API.data.optJSONObject("services").optJSONArray("certifications");
		return get_certification_detail(api_data, current_id);
	}

	private JSONObject get_certification_detail(JSONArray api_data, String current_id) {
		JSONObject data = new JSONObject();
		for(int i=0;i<api_data.length();i++){
			JSONObject this_data = api_data.optJSONObject(i);
			JSONArray order_list = this_data.optJSONArray("order");
			JSONObject locations_list = this_data.optJSONObject("locations");
			// The j loop only repeats the same scan of order, so the result depends on the k loop
			// alone, and an entry whose locations object is empty is never scanned. Each match
			// overwrites data, so the last matching entry wins, and with no match the empty object
			// created above is returned.
			for(int j=0;j<locations_list.length();j++){
				for(int k=0;k<order_list.length();k++){
					if(order_list.optString(k).equalsIgnoreCase(current_id)){
						data = locations_list.optJSONObject(order_list.optString(k));
					}
				}
			}
		
			
		}
		return data;
	}

	private JSONObject get_calendar_single(String current_id) {
		JSONObject data = new JSONObject();
		JSONObject api_data = API.data.optJSONObject("calendar").optJSONObject("data");
		// Each date key maps to an array, and every entry's seminar_id is compared.
		// Returns an empty object if no entry matches.
		Iterator<?> iter = api_data.keys();
		while(iter.hasNext()){
			String date = (String)iter.next();
			for(int i = 0; i < api_data.optJSONArray(date).length(); i++){
				JSONObject single_data = api_data.optJSONArray(date).optJSONObject(i);
				String single_id = single_data.optString("seminar_id");
				if(single_id.equalsIgnoreCase(current_id)){
					data = single_data;
					// break leaves only the inner loop for this date, so the remaining dates are
					// still scanned and a later match replaces an earlier one.
					break;
				}
			}
		}
		return data;
	}

	private void findviews() {
		search_result_list = (Item_ListView_SearchDetail)findViewById(R.id.search_detail_listview);
		// The list view is given dataarray itself, the same list that click_result_list reads by
		// position.
		search_result_list.startListview(this,dataarray, R.layout.item_listview_search_detail);
	}

}
