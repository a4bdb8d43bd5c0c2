/*
 * Lists calendar events passed as a JSON array string under the "events" extra, as sent by
 * CalendarSearchActivity. An empty array shows the no-result text and hides the list. Otherwise
 * the array goes through CalendarEventListViewModel into a CalendarEventListAdapter, which also
 * receives the "detail_navTitle" extra.
 */
package com.privovex.website;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privovex.website.item.CalendarEventListAdapter;
import com.privovex.website.viewmodel.CalendarEventListViewModel;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarEventListActivity extends BaseActivity {

	private TextView text_no_result;
	private ListView eventListView;
	private CalendarEventListAdapter adapter;
	private String data;
	private JSONArray events;
	private CalendarEventListViewModel viewmodel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_event_list);
		findView();
		getIntentData();
		// JSONArray.toString renders an empty array as exactly "[]", so this test catches an empty
		// search result without parsing.
		if(data.equals("[]")) {
			text_no_result.setVisibility(View.VISIBLE);
			eventListView.setVisibility(View.GONE);
		} else {
			loadData();
			setListView();
		}
	}
	
	private void setListView() {
		adapter = new CalendarEventListAdapter(this, getIntent().getStringExtra("detail_navTitle"), viewmodel.event_list);
		eventListView.setAdapter(adapter);
	}
	
	private void findView() {
		text_no_result = (TextView)findViewById(R.id.no_event);
		eventListView = (ListView)findViewById(R.id.event_listview);
		ImageButton navRightBtn = (ImageButton)findViewById(R.id.btn_navigation_right);
		// This screen has no right-hand navigation action, so the button is hidden but keeps its
		// space.
		navRightBtn.setVisibility(View.INVISIBLE);
	}
	
	private void getIntentData () {
		data = getIntent().getStringExtra("events").toString();
	}
	
	private void loadData() {
		try {
			events = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("selderio", events.toString());
		viewmodel = new CalendarEventListViewModel();
		viewmodel.loadData(events);
	}
}
