/*
 * Collects a seminar registration form for the screening whose details arrive as intent extras
 * from CalendarDetailActivity. The register button handler checks the network and the required
 * fields, copies the fields into postData, sends them through API.register and shows the returned
 * result in a dialog. On a successful send, confirming the dialog leaves the screen.
 */
package com.privovex.website;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privovex.website.api.API;

import java.util.HashMap;

import org.json.JSONObject;

public class CalendarRegisterActivity extends BaseActivity {

	private TextView year_text, title_text, screenings_text;
	private EditText company_text, joiner_text, department_text, profession_text, tel_text, email_text;
	private WebView noticeView;
	private String screeningID;
	/**
	 * This map is reused between attempts. Each put replaces the earlier value for its key, so a
	 * retry posts the latest form contents.
	 */
	private HashMap<String, String> postData = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_register);
		
		findViews();
		setData();
	}
	
	private void findViews() {
		year_text = (TextView)findViewById(R.id.calendar_register_year);
		title_text = (TextView)findViewById(R.id.calendar_register_title);
		screenings_text = (TextView)findViewById(R.id.calendar_register_screenings_info);
		company_text = (EditText)findViewById(R.id.calendar_register_company);
		joiner_text = (EditText)findViewById(R.id.calendar_register_name);
		department_text = (EditText)findViewById(R.id.calendar_register_department);
		profession_text = (EditText)findViewById(R.id.calendar_register_profession);
		tel_text = (EditText)findViewById(R.id.calendar_register_tel);
		email_text = (EditText)findViewById(R.id.calendar_register_email);
		noticeView = (WebView)findViewById(R.id.calendar_register_note);
	}
	
	private void setData() {
		String year, title, date, time, notice;
		year = getIntent().getStringExtra("year");
		title = getIntent().getStringExtra("title");
		date = getIntent().getStringExtra("date");
		time = getIntent().getStringExtra("time");
		notice = getIntent().getStringExtra("notice");
		screeningID = getIntent().getStringExtra("id");
		
		year_text.setText(year);
		title_text.setText(title);
		// Date and time share one line, joined as "date, time".
		screenings_text.setText(date+", "+time);
		noticeView.loadDataWithBaseURL(API.PRIVOVEX_URL, notice, "text/html", "UTF-8", null);
	}
	
	public void register(View imgBtn) {
		// The && short-circuits, so no validation dialog appears while the network check fails.
		if(Utilities.check_network(this) && check_data_valid()) {
			get_all_data();
			// If API.register throws, this empty object stays in place and showResult reports the
			// generic failure text.
			JSONObject response_message = new JSONObject();
			try {
				Log.i("selderio", "post data: "+postData.toString());
				response_message = API.register(this, "seminar", postData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			showResult(response_message);
		}
	}
	
	private boolean check_data_valid() {
		boolean vaild = false;
		
		String company, joiner, department, profession, tel, email;

		company = getResources().getString(R.string.edm_company);
		joiner = getResources().getString(R.string.edm_name);
		department = getResources().getString(R.string.edm_department);
		profession = getResources().getString(R.string.seminar_profession);
		tel = getResources().getString(R.string.edm_tel);
		email = getResources().getString(R.string.edm_email);
		
		// Fields are checked top to bottom and only the first missing one is reported, so each
		// attempt shows at most one dialog.
		if(!textFilledCheck(company_text))
			alert(company);
		else if(!textFilledCheck(joiner_text))
			alert(joiner);
		else if(!textFilledCheck(department_text))
			alert(department);
		else if(!textFilledCheck(profession_text))
			alert(profession);
		else if(!textFilledCheck(tel_text))
			alert(tel);
		else if(!Linkify.addLinks(email_text, Linkify.EMAIL_ADDRESSES))
			alert(email);
		else
			vaild = true;
		
		return vaild;
	}
	
	private boolean textFilledCheck(TextView view) {
		// Only an empty string fails; input made only of whitespace counts as filled.
		return !view.getText().toString().equalsIgnoreCase("");
	}
	
	private void alert(String msg) {
		String please = getResources().getString(R.string.seminar_register_please);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.seminar_register_alert_title);
		// The message is the localized "please" prefix joined directly to the field label, with
		// nothing between them.
		dialog.setMessage(please+msg);
		DialogInterface.OnClickListener confirmBtn = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		}; 
		dialog.setNeutralButton(R.string.check_connection_confirm, confirmBtn); 
		dialog.show();
	}
	
	private void get_all_data() {
		postData.put("CName", company_text.getText().toString());
		postData.put("Screening", screeningID);
		postData.put("Jsoner_1", joiner_text.getText().toString());
		postData.put("Dept_1", department_text.getText().toString());
		postData.put("Title_1", profession_text.getText().toString());
		postData.put("Phone_1", tel_text.getText().toString());
		postData.put("EMail_1", email_text.getText().toString());
	}
	
	private void showResult(JSONObject response) {
		// optBoolean gives false when "isSend" is absent or cannot be read as a boolean, so an
		// empty response is treated as not sent.
		final boolean sent = response.optBoolean("isSend");
		String result;
		
		if(sent)
			result = getResources().getString(R.string.seminar_register_result_true);
		else if(response.has("Message"))
			result = response.optString("Message");
		else
			result = getResources().getString(R.string.seminar_register_result_false);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.seminar_register_result_title);
		dialog.setMessage(result);
		DialogInterface.OnClickListener confirmBtn = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Only a successful registration leaves the screen; after a failure the form stays
				// open for correction.
				if(sent) {
					CalendarRegisterActivity.this.onBackPressed();
				}
			}
		}; 
		dialog.setNeutralButton(R.string.check_connection_confirm, confirmBtn); 
		dialog.show();
	}
}
