/*
 * Collects a newsletter subscription form, checks it and posts it. Checkbox rows for categories
 * and companies are built at creation from the edm_form_data object in API.data, and each box is
 * tagged with its 1-based key. On confirm, check_all_data refills postData and error_msg from the
 * inputs, and a non-empty error_msg is shown in a dialog. Otherwise loading starts: updateData
 * posts postData through API.register into register_status, and afterLoading turns that status
 * into a dialog. The clear button resets every input and box.
 */
package com.privovex.website;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privovex.website.api.API;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDMActivity extends LoadingBaseActivity {

	private String appLanguage;
	private EditText email, name, company, department, title, telphone, fax,
			company_other;
	private RadioGroup isclient_group, isenglish_group;
	private LinearLayout category_area, company_area;
	private CheckBox company_other_checkbox;
	private Button confirm_btn, clear_btn;
	private TextView navTextView, text_company_select_en,
			text_company_select_zh, text_newsletter_select_en,
			text_newsletter_select_zh;
	/**
	 * register_status holds the server reply stored by updateData and is read by handleResponse.
	 */
	private JSONObject navTitle, register_status;
	private JSONObject form_data = new JSONObject();
	/**
	 * These start as empty objects, so if the form data cannot be read, set_clickbox_items sees
	 * length zero and builds no boxes.
	 */
	private JSONObject category_items = new JSONObject(),
			company_items = new JSONObject();
	/**
	 * postData lives as long as the activity; check_all_data empties it before each attempt.
	 */
	private HashMap<String, String> postData = new HashMap<String, String>();
	/**
	 * These lists keep every generated checkbox in creation order, and get_check_data_dynamic and
	 * clear_check_box walk them.
	 */
	private ArrayList<CheckBox> category_array = new ArrayList<CheckBox>(),
			company_array = new ArrayList<CheckBox>();
	/**
	 * error_msg holds the message of the last failing check, or is empty when all checks pass.
	 */
	private String error_msg;
	private Boolean network_flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edm);
		findviews();
		get_form_items();
		set_form_checks();
		receivedata();
		// Any language other than en_US shows the Chinese hint texts, while en_US shows the
		// English ones.
		if (!Utilities.getAPPLanguage(this).equalsIgnoreCase("en_US")) {
			text_company_select_en.setVisibility(View.GONE);
			text_newsletter_select_en.setVisibility(View.GONE);
		} else {
			text_company_select_zh.setVisibility(View.GONE);
			text_newsletter_select_zh.setVisibility(View.GONE);
		}
	}

	private void testCode() {
		email.setText("demo@vendor.example");
		name.setText("demo");
		company.setText("demo");
		department.setText("demo");
		title.setText("demo");
		telphone.setText("12345678");
		fax.setText("12345678");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume resets the eight text inputs to a white background.
		findViewById(R.id.edm_email_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_name_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_company_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_department_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_title_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_tel_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_fax_edit).setBackgroundColor(Color.WHITE);
		findViewById(R.id.edm_other_edit).setBackgroundColor(Color.WHITE);
	}

	private void receivedata() {
		clear_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clear_all_items();
			}
		});

		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a network the click does nothing in this method.
				if (Utilities.check_network(EDMActivity.this)) {

					// check_all_data must run first, because it rebuilds postData and sets
					// error_msg, which are read below and by updateData.
					EDMActivity.this.check_all_data();

					Log.i("EDMActivity", "error_msg: " + error_msg);

					// show validation error, otherwise submit
					if (error_msg.length() > 0)
						alert_massage(error_msg);
					else
						EDMActivity.this.startLoading();
				}
			}
		});
	}

	@Override
	protected void updateData() {
		Log.i(getClass().getSimpleName(), "post data: " + postData);
		// Runs as the loading hook of LoadingBaseActivity and keeps the reply in register_status
		// for afterLoading.
		register_status = API.register(this, "edm", postData);
		Log.i(getClass().getSimpleName(), "register_status: " + register_status);
	}

	@Override
	protected void afterLoading() {
		// handleResponse dereferences register_status, so it depends on updateData having stored a
		// reply.
		handleResponse();
	}

	private void handleResponse() {
		// A missing or empty status means a generic error. "Success" is matched
		// case-insensitively. Any other status shows the first entry of the server's error_message
		// array, or the generic error when there is none.
		if (this.register_status.optString("status").length() == 0)
			alert_massage(getString(R.string.register_error));
		else if (this.register_status.optString("status")
				.equalsIgnoreCase("Success"))
			alert_massage(getString(R.string.register_success));
		else {
			JSONArray errors = this.register_status.optJSONArray("error_message");
			// opt(0) takes only the first server message and casts it to String.
			String error = errors == null ? getString(R.string.register_error) : (String) errors.opt(0);
			Log.i("EDMActivity", "error_message : " + error);
			alert_massage(error);
		}
	}

	/**
	 * Shows the message in a dialog whose single neutral button only dismisses it.
	 */
	private void alert_massage(String message) {
		AlertDialog.Builder network_alert = new AlertDialog.Builder(this);
		network_alert.setMessage(message);
		DialogInterface.OnClickListener check_alert = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		network_alert.setNeutralButton(
				getString(R.string.check_connection_confirm), check_alert);
		network_alert.show();
	}

	private void get_form_items() {
		getIntent().getExtras();
		try {
			// getJSONObject throws if edm_form_data is missing, which leaves both item objects
			// empty; optJSONObject gives null when category or company is absent.
			JSONObject formdata = API.data.getJSONObject("edm_form_data");
			category_items = formdata.optJSONObject("category");
			company_items = formdata.optJSONObject("company");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void set_form_checks() {
		set_clickbox_items(category_items, "category");
		set_clickbox_items(company_items, "company");
	}

	// lays the checkboxes out three per row
	private void set_clickbox_items(JSONObject items, String type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout checkbox_group = null;

		// Item i goes to column i % 3 + 1, and its text is the value under key i + 1. With four
		// items, i=0 inflates row A in column 1 and adds it; i=1 and i=2 remove A, fill columns 2
		// and 3, and add A back; i=3 inflates row B. Removing before adding keeps each row in the
		// area only once.
		for (int i = 0; i < items.length(); i++) {
			int column_number = i % 3 + 1;
			if (column_number > 1) {
				if (type.equalsIgnoreCase("category")) {
					category_area.removeView(checkbox_group);
				} else if (type.equalsIgnoreCase("company"))
					company_area.removeView(checkbox_group);
			}
			if (column_number == 1)
				checkbox_group = (LinearLayout) inflater.inflate(
						R.layout.edm_checkbox_group, null);
			// The id is resolved by name, so the row layout must contain edm_column1, edm_column2
			// and edm_column3.
			int column_id = getResources().getIdentifier(
					"edm_column" + column_number, "id", getPackageName());

			CheckBox checkbox_single = (CheckBox) checkbox_group
					.findViewById(column_id);
			checkbox_single.setText(items.opt(String.valueOf(i + 1))
					.toString());
			checkbox_single.setVisibility(View.VISIBLE);
			// The tag is the 1-based key and becomes the value sent for a checked box.
			checkbox_single.setTag(i + 1);

			if (type.equalsIgnoreCase("category")) {
				category_array.add(checkbox_single);
				category_area.addView(checkbox_group);
			} else if (type.equalsIgnoreCase("company")) {
				company_array.add(checkbox_single);
				company_area.addView(checkbox_group);
			}
		}

	}

	/**
	 * Joins values with commas: "" and "3" give "3", and "3" and "5" give "3,5".
	 */
	private String appendStringData(String target, String msg) {
		String flag = ",";
		return target.equalsIgnoreCase("") ? target + msg : target + flag + msg;
	}

	/**
	 * Returns the tags of checked boxes in list order; boxes 2 and 4 checked give "2,4", and none
	 * checked gives "".
	 */
	private String get_check_data_dynamic(ArrayList<CheckBox> array_obj) {
		String data = "";
		for (int i = 0; i < array_obj.size(); i++) {
			CheckBox current_check = array_obj.get(i);

			if (current_check.isChecked()) {
				data = appendStringData(data,
						String.valueOf(current_check.getTag()));
			}
		}

		return data;
	}

	protected void clear_all_items() {

		// Also empties error_msg, so no earlier validation message is left behind.
		error_msg = "";
		email.setText("");
		name.setText("");
		company.setText("");
		department.setText("");
		title.setText("");
		telphone.setText("");
		fax.setText("");
		isclient_group.clearCheck();
		isenglish_group.clearCheck();
		company_other_checkbox.setChecked(false);
		company_other.setText("");
		// Each list is cleared inside its own try, so a failure in one does not stop the other
		// from being cleared.
		try {
			clear_check_box(category_array);
		} catch (Exception e) {
		}
		try {
			clear_check_box(company_array);
		} catch (Exception e) {
		}
	}

	private void clear_check_box(ArrayList<CheckBox> item_array) {
		int item_size = item_array.size();

		for (int i = 0; i < item_size; i++)
			item_array.get(i).setChecked(false);
	}

	private void findviews() {

		email = (EditText) findViewById(R.id.edm_email_edit);
		name = (EditText) findViewById(R.id.edm_name_edit);
		company = (EditText) findViewById(R.id.edm_company_edit);
		department = (EditText) findViewById(R.id.edm_department_edit);
		title = (EditText) findViewById(R.id.edm_title_edit);
		telphone = (EditText) findViewById(R.id.edm_tel_edit);
		fax = (EditText) findViewById(R.id.edm_fax_edit);
		isclient_group = (RadioGroup) findViewById(R.id.edm_isclient);
		isenglish_group = (RadioGroup) findViewById(R.id.edm_language);
		category_area = (LinearLayout) findViewById(R.id.category_area);
		company_area = (LinearLayout) findViewById(R.id.company_area);
		company_other_checkbox = (CheckBox) findViewById(R.id.edm_other_checkbox);
		company_other = (EditText) findViewById(R.id.edm_other_edit);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		clear_btn = (Button) findViewById(R.id.clear_btn);

		text_company_select_en = (TextView) findViewById(R.id.text_company_select_en);
		text_company_select_zh = (TextView) findViewById(R.id.text_company_select_zh);
		text_newsletter_select_en = (TextView) findViewById(R.id.text_newsletter_select_en);
		text_newsletter_select_zh = (TextView) findViewById(R.id.text_newsletter_select_zh);

	}

	/**
	 * Every check runs even after one fails, and each failure overwrites error_msg, so the message
	 * shown comes from the last failing check. Text values are taken untrimmed, so a field holding
	 * only spaces counts as filled.
	 */
	protected void check_all_data() {
		error_msg = "";
		postData.clear();
		if (!email.getText().toString().equalsIgnoreCase(""))
			postData.put("EMail", email.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!name.getText().toString().equalsIgnoreCase(""))
			postData.put("Name", name.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!company.getText().toString().equalsIgnoreCase(""))
			postData.put("CName", company.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!title.getText().toString().equalsIgnoreCase(""))
			postData.put("Title", title.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!telphone.getText().toString().equalsIgnoreCase(""))
			postData.put("Tel", telphone.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!fax.getText().toString().equalsIgnoreCase(""))
			postData.put("Fax", fax.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		if (!department.getText().toString().equalsIgnoreCase(""))
			postData.put("Dept", department.getText().toString());
		else
			error_msg = getResources().getString(R.string.edm_all_item_required);

		// With no radio button checked, the lookup yields null and getText throws; the catch then
		// records the required-item message. If the checked text matches neither resource string,
		// isClient is not sent and no error is set.
		try {
			RadioButton isclient_str = (RadioButton) findViewById(isclient_group
					.getCheckedRadioButtonId());

			if (isclient_str.getText().toString()
					.equalsIgnoreCase(getString(R.string.edm_isclient_yes)))
				postData.put("isClient", "true");
			else if (isclient_str.getText().toString()
					.equalsIgnoreCase(getString(R.string.edm_isclient_no)))
				postData.put("isClient", "false");
		} catch (Exception e) {
			error_msg = getResources().getString(R.string.edm_all_item_required);
		}

		try {
			RadioButton isenglish_str = (RadioButton) findViewById(isenglish_group
					.getCheckedRadioButtonId());
			if (isenglish_str.getText().toString()
					.equalsIgnoreCase(getString(R.string.edm_language_eng)))
				postData.put("isEnglish", "true");
			else if (isenglish_str.getText().toString()
					.equalsIgnoreCase(getString(R.string.edm_language_ch)))
				postData.put("isEnglish", "false");
		} catch (Exception e) {
			error_msg = getResources().getString(R.string.edm_all_item_required);
		}

		// Types receives the comma-joined tags of the checked categories, and at least one
		// category is required.
		String category_data = get_check_data_dynamic(category_array);
		if (!category_data.equalsIgnoreCase(""))
			postData.put("Types", category_data);
		else
			error_msg = getResources().getString(R.string.category_required);

		// Ticking the other box makes its text required; that text is sent as Other.
		if (company_other_checkbox.isChecked()) {
			if (company_other.getText().toString().equalsIgnoreCase(""))
				error_msg = getResources()
						.getString(R.string.company_required);
			else
				postData.put("Other", company_other.getText().toString());
		}

		// CTypes adds -1 for the other box: companies 2 and 4 plus other give "2,4,-1", other
		// alone gives "-1", and neither gives the company-required message.
		String company_data = get_check_data_dynamic(company_array);
		if (!company_data.equalsIgnoreCase("")) {
			if (company_other_checkbox.isChecked())
				company_data += ",-1";
			postData.put("CTypes", company_data);
		} else
			// company_data empty
			if (company_other_checkbox.isChecked())
			postData.put("CTypes", "-1");
		else
			error_msg = getResources().getString(R.string.company_required);

	}
}
