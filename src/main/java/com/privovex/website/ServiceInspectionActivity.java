/*
 * Lists inspection services from the JSON object passed in the "data" extra and opens a detail
 * screen for the tapped row. onCreate runs in a fixed order: parse the extra, look up the list
 * view, let the view model fill model_list and bind it, then attach the click handler, which
 * relies on both data and model_list. On a tap the handler finds the entry whose name matches the
 * row title and forwards a reduced copy of it as JSON.
 */
package com.privovex.website;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.item.Item_ListView_ServiceInspection;
import com.privovex.website.viewmodel.ServiceInspectionViewModel;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInspectionActivity extends Activity{

	private ServiceInspectionViewModel viewmodel = new ServiceInspectionViewModel();
	private Item_ListView_ServiceInspection listview;
	/**
	 * Expected to hold an "order" array of keys and a "data" object mapping each key to an entry
	 * with name, imgorig, contents, solutions and chooses.
	 */
	protected JSONObject data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_index);
		
		initData();
		findViews();
		setAdapter();
		setListener();
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void findViews(){
		listview = (Item_ListView_ServiceInspection)findViewById(R.id.inspection_index_listview);
	}
	
	protected void setAdapter(){
		viewmodel.loadData(data);
		listview.starListview(this, viewmodel.model_list, R.layout.item_listview_service_inspection);
	}
	private void setListener(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String nextPage = "com.privovex.website.ServiceInspectionDetailActivity";
			@Override
			public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
				Class<?> c1 = null;
				try {
					c1 = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				
				// The row position indexes model_list directly, so the rows must be in model_list
				// order.
				DataModel_ImageTitleText model =  viewmodel.model_list.get(position);
				JSONArray orders = data.optJSONArray("order");
				JSONObject datas = data.optJSONObject("data");
				JSONObject jObject = new JSONObject();

				// Walks entries in "order" order and matches names ignoring case; with several
				// matches the last one's fields overwrite the earlier ones, and with none jObject
				// stays empty and is still sent.
				for(int i=0; i<orders.length();i++){
					String order = orders.optString(i);
					JSONObject info = datas.optJSONObject(order);
					if(model.title.equalsIgnoreCase(info.optString("name"))){
						try {
							jObject.put("name", info.optString("name"));
							jObject.put("imgorig", info.optString("imgorig"));
							jObject.put("contents", info.optString("contents"));
							jObject.put("solutions", info.optString("solutions"));
							jObject.put("chooses", info.optString("chooses"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				Intent intent = new Intent(ServiceInspectionActivity.this, c1);
				Bundle bundle = new Bundle();
				
				try {
					bundle.putString("data", jObject.toString());
					bundle.putString("navTitle", model.title);
					intent.putExtras(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
