/*
 * Collects optional country, category and keyword filters from the search form and runs a search
 * against the API in the app's current language. The spinners are filled from SearchFormViewModel
 * lists in onCreate. The confirm button and the search icon both go through set_register, which
 * checks the connection and the input before calling startLoading. updateData sends the filters to
 * a language-specific search call and stores the JSON reply in query_data, setting result_flag
 * when any category holds results. afterLoading then opens SearchDetailActivity with that JSON, or
 * shows a no-result dialog.
 */
package com.privovex.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.viewmodel.SearchFormViewModel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends LoadingBaseActivity{
	public SearchFormViewModel searchData = new SearchFormViewModel();
	private Spinner country_spinner, category_spinner;
	private EditText keyword;
	private Button confirm_btn, clear_btn;
	private String country_query, category_query, appLanguage;
	private String[] category_data, country_data;
	private TextView navTextView;
	private ImageView search_icon;
	private boolean network_flag = false;
	private JSONObject query_data = new JSONObject();
	private boolean result_flag = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// getdisplayata must run before findview because findview builds the spinner adapters from
    	// the view model's country and category lists, and receivedata must run after findview
    	// because it attaches listeners to the views findview stores.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        appLanguage = Utilities.getAPPLanguage(this);
        getdisplayata();
        findview();
        receivedata();
        ((ImageButton)findViewById(R.id.btn_navigation_right)).setVisibility(View.INVISIBLE);
    }
	    
	//設定沒網路的dialog
	private void alert_no_network(){
		// The only button closes the activity, so a user without a connection is sent back to the
		// previous screen instead of staying on the form.
		AlertDialog.Builder network_alert = new AlertDialog.Builder(this);
		network_alert.setTitle(R.string.check_connection_title);
		network_alert.setMessage(R.string.check_connection_content);
		DialogInterface.OnClickListener check_alert = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}	
		};
		network_alert.setNeutralButton(getString(R.string.check_connection_confirm), check_alert);
		network_alert.show();
	}
	
	//check_network
	private boolean check_net(){
		// The flag is reset on each call so that a connection lost since the previous check is
		// reported.
		network_flag = false;
		ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;
		try{
			// With no active network the lookup gives null and isConnected throws; the empty catch
			// turns that, or any other failure, into a false result.
			info = CM.getActiveNetworkInfo();
			if(info.isConnected())
				network_flag = true;
		}catch(Exception e){
		}
		return network_flag;

	}
	
	private void receivedata() {
		clear_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The spinners are looked up again here, then both go back to their first entry
				// and the keyword is cleared; clearing does not start a search.
				country_spinner = (Spinner)findViewById(R.id.search_contory_spinner);
				country_spinner.setSelection(0);
				category_spinner = (Spinner)findViewById(R.id.search_category_spinner);
				category_spinner.setSelection(0);
				keyword.setText("");
			}});
		// The confirm button and the search icon share one handler body, and result_flag is reset
		// first so a hit from the previous search cannot make afterLoading open the result page
		// for this one.
		confirm_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				result_flag = false; //將result flag清為false
				set_register();
			}});
		search_icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				result_flag = false; //將result flag清為false
				set_register();
			}});
	}
	
	protected void set_register() {
		if(!check_net()){
			alert_no_network();
		}else{
			// A spinner still showing its placeholder text counts as no filter; for example,
			// leaving the country at the search_country string and picking a category gives
			// country_query "" and category_query that category's text.
			if(country_spinner.getSelectedItem().toString().equals(getString(R.string.search_country))){
				country_query = "";
			}else{
				country_query = country_spinner.getSelectedItem().toString();
			}
			if(category_spinner.getSelectedItem().toString().equals(getString(R.string.search_category))){
				category_query = "";
			}else{
				category_query = category_spinner.getSelectedItem().toString();
			}
			//判斷是否沒有輸入任何資料,若是,則顯示Dialog
			if(country_query.length() == 0 && category_query.length() == 0 && keyword.length() == 0){
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.seminar_register_alert_title);
				dialog.setMessage(R.string.search_no_input_alert);
				DialogInterface.OnClickListener confirmBtn = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				dialog.setNeutralButton(R.string.check_connection_confirm, confirmBtn);
				dialog.show();
			}else{
				// Loading starts only if the second connectivity check, through Utilities, also
				// passes; otherwise nothing happens here.
				if(Utilities.check_network(this))
					startLoading();
			}
		}
	}
	private void getdisplayata() {
		searchData.get_items(this);
	}
	private void findview() {
        country_spinner = (Spinner)findViewById(R.id.search_contory_spinner);
        category_spinner = (Spinner)findViewById(R.id.search_category_spinner);
        keyword = (EditText)findViewById(R.id.search_keyword);
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
        clear_btn = (Button)findViewById(R.id.clear_btn);
        // country_data and category_data are array copies of the view model lists, while the
        // adapters below are built on the lists themselves.
        country_data = new String[searchData.country_item.size()];
		country_data = searchData.country_item.toArray(country_data);
        category_data = new String[searchData.category_item.size()];
		category_data = searchData.category_item.toArray(category_data);
       search_icon = (ImageView)findViewById(R.id.search_icon_btn);
        //用來裝使用者下拉選項用的
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, searchData.country_item);  
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country_spinner.setAdapter(countryAdapter);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, searchData.category_item);  
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(categoryAdapter);
        navTextView = (TextView)findViewById(R.id.navigationTitleView);
        navTextView.setText(R.string.search_search);
        navTextView.setTextSize(17);
	}
	@Override
	protected void updateData() {
		// The keyword is read from the field at this point, while country and category are the
		// values set_register stored just before loading.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", country_query);
		params.put("category", category_query);
		params.put("keyword", keyword.getText().toString());
		// News and calendar are requested before the search; their return values are not read
		// here, and a failure of the calendar call is only printed.
		API.getNews(this, appLanguage);
		try {
			API.getcalendarData(this, appLanguage);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The search call is chosen by comparing the stored language code with the TW and CN
		// resource codes, and any other language uses the English search.
		if(appLanguage.equals(this.getString(R.string.language_code_TW))){
			query_data = API.tw_getdata_search(this,params);
		}else if(appLanguage.equals(this.getString(R.string.language_code_CN))){
			query_data = API.cn_getdata_search(this,params);
		}else{
			query_data = API.en_getdata_search(this,params);
		}
		// result_flag becomes true if any key maps to a non-empty array; for example
		// {"news":[{...}],"faq":[]} sets it because news has one entry, and keys whose value is
		// not an array throw JSONException and are skipped.
		Iterator<?> iter = query_data.keys();
		while(iter.hasNext()){
			String key = (String)iter.next();
			try {
				JSONArray searchResult = query_data.getJSONArray(key);
				if(searchResult.length()>0)
					this.result_flag = true;
			} catch (JSONException e) {
			}
		}
	}
	
	@Override
	protected void afterLoading() {
		if(result_flag){
			Intent intent = new Intent(this, SearchDetailActivity.class);
			Bundle bundle = new Bundle();
			try {
				// The whole reply travels as a JSON string under "query_data", which
				// SearchDetailActivity parses back into an object.
				bundle.putString("query_data", query_data.toString());
				bundle.putString("navTitle", getString(R.string.search_search));
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);	
		}else{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(R.string.search_no_result);
			DialogInterface.OnClickListener confirmBtn = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			};
			dialog.setNeutralButton(R.string.check_connection_confirm, confirmBtn);
			dialog.show();	
		}
	}
}
