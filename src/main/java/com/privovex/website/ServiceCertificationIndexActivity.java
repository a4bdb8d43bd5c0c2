/*
 * Shows the certification list tab: it parses the "data" extra as a JSON array, lets the view
 * model build list rows from it, then hands those rows and the raw array to the custom list view.
 * Analytics session tracking brackets the visible lifetime.
 */
package com.privovex.website;

import android.app.Activity;
import android.os.Bundle;

import com.privovex.website.item.Item_ListView_CertificationIndex;
import com.privovex.website.viewmodel.ServiceCertificationIndexViewModel;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceCertificationIndexActivity extends Activity{

	private ServiceCertificationIndexViewModel viewModel = new ServiceCertificationIndexViewModel();
	private JSONArray data;
	private Item_ListView_CertificationIndex listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_index);
		
		// initData must run first, since initViews reads the view model's model_list that loadData
		// fills.
		initData();
		initViews();
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONArray(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		viewModel.loadData(data);
	}
	
	private void initViews(){
		listview = (Item_ListView_CertificationIndex)findViewById(R.id.certification_index_listview);
		listview.startListView(this, viewModel.model_list, R.layout.item_listview_certification_index,data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each start is matched by a stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
