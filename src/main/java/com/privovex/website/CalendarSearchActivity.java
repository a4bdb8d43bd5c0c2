/*
 * Builds a type and area filter screen from the JSON object in the "data" extra, reusing the
 * filter layout with the search button shown. CalendarSearchViewModel supplies the type and area
 * lists, and each entry is shown as a checkbox that starts checked. Searching collects the labels
 * of the checked boxes, asks the view model to match them against API.calendarData, and opens
 * CalendarEventListActivity with the matches and the caller's navigation titles.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privovex.website.api.API;
import com.privovex.website.model.FilterModel;
import com.privovex.website.viewmodel.CalendarSearchViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSearchActivity extends BaseActivity {

	private LinearLayout types_layout;
	private LinearLayout areas_layout;
	private ImageButton navRightBtn;
	private ImageButton searchBtn;
	
	private CalendarSearchViewModel viewModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_filter_type);
		findViews();
		loadData();
		setCheckBoxView(types_layout, viewModel.type_list);
		setCheckBoxView(areas_layout, viewModel.area_list);
	}
	
	private void findViews() {
		types_layout = (LinearLayout)findViewById(R.id.calendar_filter_type_typelist);
		areas_layout = (LinearLayout)findViewById(R.id.calendar_filter_type_arealist);
		navRightBtn = (ImageButton)findViewById(R.id.btn_navigation_right);
		searchBtn = (ImageButton)findViewById(R.id.search);
		searchBtn.setVisibility(View.VISIBLE);
		navRightBtn.setVisibility(View.INVISIBLE);
	}
	
	private void loadData() {
		JSONObject data = new JSONObject();
		try {
			// A parse failure leaves the empty object created above, which is still passed to the
			// view model.
			data = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		viewModel = new CalendarSearchViewModel();
		viewModel.loadData(data);
	}

	private void setCheckBoxView(LinearLayout layout, ArrayList<FilterModel> model_list) {
		for(int i=0; i<model_list.size(); i++) {
			LinearLayout type_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_checkbox_calendar_filter, null);
			type_layout.setPadding(20, 20, 20, 20);
			CheckBox checkbox = (CheckBox)type_layout.findViewById(R.id.bv_checkbox);
			float scale = getResources().getDisplayMetrics().density;
			checkbox.setPadding(checkbox.getPaddingLeft()+ (int) (10.0f * scale + 0.5f), checkbox.getPaddingTop(), checkbox.getPaddingRight(), checkbox.getPaddingBottom());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			checkbox.setLayoutParams(layoutParams);
			FilterModel model = model_list.get(i);
			checkbox.setText(model.name);
			// Unlike the filter screen, every option starts selected here, whatever the model's
			// own state.
			checkbox.setChecked(true);
			checkbox.setTag(model);
			layout.addView(type_layout);
		}
	}
	
	public void search(View imgBtn) {
		// Selection is read from the checkbox labels, so searchEvent receives the FilterModel
		// names shown on screen.
		JSONArray type = saveCheckStatus(types_layout);
		JSONArray area = saveCheckStatus(areas_layout);
		JSONArray match_events = viewModel.searchEvent(API.calendarData, type, area);
		
		Intent intent = new Intent(this, CalendarEventListActivity.class);
		// The matches travel as a JSON string. An empty result serializes to "[]", which the list
		// screen checks for.
		intent.putExtra("events", match_events.toString());
		intent.putExtra("navTitle", getIntent().getStringExtra("navTitle"));
		intent.putExtra("detail_navTitle", getIntent().getStringExtra("detail_navTitle"));
		startActivity(intent);
	}
	
	private JSONArray saveCheckStatus(LinearLayout layout) {
		JSONArray selected_items = new JSONArray();
		for(int i=0; i<layout.getChildCount(); i++) {
			// The first child of each inflated row is taken as its checkbox, and rows keep the
			// order of the model list.
			CheckBox checkbox = (CheckBox)((LinearLayout)layout.getChildAt(i)).getChildAt(0);
			if(checkbox.isChecked()) {
				selected_items.put(checkbox.getText().toString());
			}
		}
		return selected_items;
	}
}
