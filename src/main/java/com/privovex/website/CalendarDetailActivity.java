/*
 * Shows one calendar event passed in as a JSON string under the "data" extra. onCreate parses it,
 * hands it to CalendarDetailViewModel, binds the layout's views, copies the model's fields into
 * them, builds one row per schedule entry, and hides the register button when the model says
 * registration is not available. The navigation right button, given a register image here, starts
 * CalendarRegisterActivity with the event fields that screen reads from its intent.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.viewmodel.CalendarDetailViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDetailActivity extends BaseActivity {

	private JSONObject data;
	private CalendarDetailViewModel viewModel = new CalendarDetailViewModel();
	
	private ImageButton register_btn;
	private TextView title_text, year_text, date_text, area_text, time_text, location_text, address_text, deadline_text, cost_text;
	private WebView webView_content;
	private LinearLayout schedules_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_detail);
		
		Bundle bundle = getIntent().getExtras();
		
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// loadData must run before setData, addSchedules and expired, because all three read
		// viewModel.model.
		viewModel.loadData(data);
		
		// findView must come before setData and addSchedules, which write into the views it binds.
		findView();
		setData(); 
		addSchedules();
		
		if(expired())
			hideRegisterButton();
	}
	
	private boolean expired() {
		return !viewModel.model.registrationAvailable;
	}
	
	private void hideRegisterButton() {
		// INVISIBLE keeps the button's space in the navigation bar, unlike GONE.
		register_btn.setVisibility(View.INVISIBLE);
	}

	private void findView() {
		register_btn = (ImageButton)findViewById(R.id.btn_navigation_right);
		title_text = (TextView)findViewById(R.id.calendar_detail_title);
		year_text = (TextView)findViewById(R.id.calendar_detail_year);
		date_text = (TextView)findViewById(R.id.calendar_detail_date);
		area_text = (TextView)findViewById(R.id.calendar_detail_area);
		time_text = (TextView)findViewById(R.id.calendar_detail_time);
		location_text = (TextView)findViewById(R.id.calendar_detail_location);
		address_text = (TextView)findViewById(R.id.calendar_detail_address);
		deadline_text = (TextView)findViewById(R.id.calendar_detail_deadline);
		cost_text = (TextView)findViewById(R.id.calendar_detail_cost);
		webView_content = (WebView)findViewById(R.id.calendar_detail_content);
		schedules_layout = (LinearLayout)findViewById(R.id.calendar_detail_schedules);
	}
	
	private void setData() {
		// The navigation right button is reused as the register button, and rightBtnAction handles
		// its click.
		register_btn.setImageDrawable(getResources().getDrawable(R.drawable.btn_register_selector));
		
		title_text.setText(viewModel.model.title);
		year_text.setText(viewModel.model.year);
		date_text.setText(viewModel.model.date);
		area_text.setText(viewModel.model.area);
		time_text.setText(viewModel.model.time);
		location_text.setText(viewModel.model.location);
		address_text.setText(viewModel.model.address);
		deadline_text.setText(viewModel.model.deadline);
		cost_text.setText(viewModel.model.cost);
		// Relative links and images in the HTML content resolve against API.PRIVOVEX_URL.
		webView_content.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.model.content, "text/html", "UTF-8", null);
	}
	
	private void addSchedules() {
		if(viewModel.model.schedules != null){
			// Each schedule entry becomes one horizontal row of three cells (times, issue,
			// lecturer), appended to schedules_layout in array order. A null array adds no rows.
			for(int i=0; i<viewModel.model.schedules.length(); i++) {
				LinearLayout schedule_layout = new LinearLayout(this);
				TextView times_text = new TextView(this);
				TextView issue_text = new TextView(this);
				TextView lecturer_text = new TextView(this);
				
				setScheduleLayoutStyle(schedule_layout);
				setScheduleTextViewStyle(times_text, issue_text, lecturer_text);
				
				JSONObject schedule = viewModel.model.schedules.optJSONObject(i);
				
				// optString yields an empty string for a missing key, so a partial entry still
				// gets a full row.
				times_text.setText(schedule.optString("Times"));
				issue_text.setText(schedule.optString("Issue"));
				lecturer_text.setText(schedule.optString("Lecturer"));
				
				schedule_layout.addView(times_text);
				schedule_layout.addView(issue_text);
				schedule_layout.addView(lecturer_text);
				
				schedules_layout.addView(schedule_layout);
			}
		}
	}
	
	private void setScheduleLayoutStyle(LinearLayout schedule_layout) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		schedule_layout.setBackgroundResource(R.drawable.border_gray);
		schedule_layout.setWeightSum(10);
		schedule_layout.setLayoutParams(layoutParams);
	}
	
	private void setScheduleTextViewStyle(TextView times_text, TextView issue_text, TextView lecturer_text) {
		// With the row's weight sum of 10 and zero widths, the cells weighted 3, 4 and 3 take 30%,
		// 40% and 30% of the row width.
		LinearLayout.LayoutParams timesParams = new LinearLayout.LayoutParams(
				0, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				3);
		times_text.setLayoutParams(timesParams);
		
		LinearLayout.LayoutParams issueParams = new LinearLayout.LayoutParams(
				0, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				4);
		issue_text.setLayoutParams(issueParams);
		
		LinearLayout.LayoutParams lecturerParams = new LinearLayout.LayoutParams(
				0, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				3);
		lecturer_text.setLayoutParams(lecturerParams);
		
		setScheduleTextStyle(times_text);
		setScheduleTextStyle(issue_text);
		setScheduleTextStyle(lecturer_text);
	}
	
	private void setScheduleTextStyle(TextView textview) {
		// The 11 px padding is used as is at high density, scaled by 1.5 at xhigh (16.5, rounded
		// to 17) and by 2.25 at xxhigh (24.75, rounded to 25). Other densities keep the TextView's
		// own padding.
		int padding = 11;
		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);
		if(dpi == DisplayMetrics.DENSITY_HIGH) {
			textview.setPadding(padding, padding, padding, padding);
		}else if(dpi == DisplayMetrics.DENSITY_XHIGH) {
			padding = (int) Math.round(padding*1.5);
			textview.setPadding(padding, padding, padding, padding);
		}else if(dpi == DisplayMetrics.DENSITY_XXHIGH) {
			padding = (int) Math.round(padding*2.25);
			textview.setPadding(padding, padding, padding, padding);
		}
		// A plain number passed to setTextSize is taken in scaled pixels (sp).
		textview.setTextSize(12);
		textview.setTextColor(getResources().getColor(R.color.gray));
	}
	
	@Override
	public void rightBtnAction(View imgBtn) {
		// The register screen only opens when the network check passes; otherwise the click does
		// nothing here.
		if(Utilities.check_network(this)) {
			Intent intent = new Intent(this, CalendarRegisterActivity.class);
			Bundle bundle = new Bundle();
			
			try {
				// These keys match the extras CalendarRegisterActivity reads in setData, where
				// "id" becomes the screening ID it posts.
				bundle.putString("navTitle", getResources().getString(R.string.seminar_register_navTitle));
				bundle.putString("id", viewModel.model.id);
				bundle.putString("title", viewModel.model.title);
				bundle.putString("year", viewModel.model.year);
				bundle.putString("date", viewModel.model.date);
				bundle.putString("time", viewModel.model.time);
				bundle.putString("notice", viewModel.model.notice);
				intent.putExtras(bundle);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			startActivity(intent);
		}
	}
}
