/*
 * Lists testing services from the JSON object in the "data" extra and opens the testing detail
 * screen for a tapped row. The view model turns the object into model_list rows for the custom
 * list view; the click handler matches the row title against entry names and passes the whole
 * matching entry on as its "data" extra, with the title as "navTitle". Analytics tracking is
 * started and stopped with the activity.
 */
package com.privovex.website;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.item.Item_ListView_ServiceInspection;
import com.privovex.website.viewmodel.ServiceTestingsIndexViewModel;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTestingsIndexActivity extends Activity{

	private Item_ListView_ServiceInspection listview;
	private ServiceTestingsIndexViewModel viewmodel = new ServiceTestingsIndexViewModel();
	private JSONObject data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testings_index);
		initData();
		// setAdapter needs data from initData, and setListener needs listview from setAdapter.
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
	private void setAdapter(){
		listview = (Item_ListView_ServiceInspection)findViewById(R.id.testings_index);
		viewmodel.loadData(data);
		listview.starListview(this, viewmodel.model_list, R.layout.item_listview_service_inspection);
	}
	private void setListener(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String nextPage = "com.privovex.website.ServiceTestingsDetailActivity";
			@Override
			public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
				Class<?> c1 = null;
				try {
					c1 = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				
				// The row's position picks its model, so the rows follow model_list order.
				DataModel_ImageTitleText model =  viewmodel.model_list.get(position);
				JSONArray order = data.optJSONArray("order");
				JSONObject testings = data.optJSONObject("data");
				
				// Keys from "order" index the "data" object; the name match ignores case and, with
				// no early exit, each matching entry starts a detail activity.
				for(int i=0; i<order.length(); i++){
					String index = order.optString(i);
					JSONObject testing = testings.optJSONObject(index);
					
					if(model.title.equalsIgnoreCase(testing.optString("name"))){
						Intent intent = new Intent(ServiceTestingsIndexActivity.this, c1);
						Bundle bundle = new Bundle();
						try {
							// The full entry is forwarded, unlike the inspection list, which
							// copies selected fields.
							bundle.putString("data", testing.toString());
							bundle.putString("navTitle", model.title);
							intent.putExtras(bundle);
						} catch (Exception e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				}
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
