/*
 * Hosts the four service screens as tabs and hides the right navigation button. It parses the
 * "data" extra into one JSON object, and for each tab builds an intent to the child activity,
 * attaching the section of that object the child reads: "testing", "certifications" or
 * "preshipment". The consulting tab gets no section. The first tab is shown at start.
 */
package com.privovex.website;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesActivity extends BaseTabActivity{

	private JSONObject data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);
		// initData must come before initTabs, because setBundle reads data while each tab is
		// added.
		initData();
		initTabs();
		((ImageButton)findViewById(R.id.btn_navigation_right)).setVisibility(View.INVISIBLE);
	}
	private void initTabs(){
		addNewTab(		this,
						ServiceTestingsIndexActivity.class,
						getString(R.string.services_testing));
		addNewTab(		this,
						ServiceCertificationIndexActivity.class,
						getString(R.string.services_international));
		addNewTab(		this,
						ServiceInspectionActivity.class,
						getString(R.string.services_inspection));
		addNewTab(		this, 
						ConsultingActivity.class, 
						getString(R.string.services_consulting));
		
		getTabHost().setCurrentTab(0);
		getTabHost().requestFocus();
	}
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void addNewTab(Context context, Class<?> cla, String tabName) {
		Intent intent = new Intent().setClass(this, cla);
		setBundle(intent, tabName);
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
		TextView tab_text = (TextView) tab.findViewById(R.id.tab_text);
		tab_text.setText(tabName);
		// The tab tag is the child class's full name, and the inflated view carrying the label is
		// the indicator.
		TabHost.TabSpec spec = getTabHost().newTabSpec(cla.getName())
				.setIndicator(tab).setContent(intent);
		getTabHost().addTab(spec);
	}
	private void setBundle(Intent intent, String tabName){
		Bundle bundle = new Bundle();
		// The tab is matched by its shown label, so the comparison uses the same string resources
		// that initTabs passes in.
		if(tabName.equalsIgnoreCase(getString(R.string.services_inspection))){
			String content = data.optJSONObject("preshipment").toString();
			bundle.putString("data", content);

		}else if(tabName.equalsIgnoreCase(getString(R.string.services_international))){
			// Certifications is passed as an array, matching the array parse in the certification
			// list.
			String content = data.optJSONArray("certifications").toString();
			bundle.putString("data", content);
		}else if(tabName.equalsIgnoreCase(getString(R.string.services_testing))){
			String content = data.optJSONObject("testing").toString();
			bundle.putString("data", content);
		}
		// A label with no branch, such as consulting, leaves the bundle empty and the intent gets
		// no extras.
		if(!bundle.isEmpty()){
			intent.putExtras(bundle);
		}
	}
}
