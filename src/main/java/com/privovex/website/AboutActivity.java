package com.privovex.website;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privovex.website.viewmodel.GridViewModel;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity{

	protected GridView gridView;
	protected ImageButton nav_right_btn;
	protected JSONObject data;
	
	@Override
	public void onCreate(Bundle savedInstanceState){		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// If there are no extras, no "data" string, or it is not valid JSON, data stays null. The
		// history branch below then catches the failure and starts the page without extras.
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// findViews must run first: setAdapter and setListener both use gridView and
		// nav_right_btn, which stay null until it runs.
		findViews();
		setNavication();
		setAdapter();
		setListener();
	}

	/**
	 * Looks up this app's own PackageInfo; a NameNotFoundException is only printed.
	 */
	private void setNavication() {
        // get app versionName
    	PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            pi.versionName.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }	
	}

	protected void setAdapter() {	
		GridViewModel viewModel = new GridViewModel();
		viewModel.loadAboutData(this);
		
		// Each grid cell is inflated from item_image_text, filled from the models that
		// loadAboutData just built.
		gridView.setAdapter(new GridAdapter(this, viewModel.dataModels, R.layout.item_image_text));
		
		nav_right_btn.setImageResource(R.drawable.btn_right);

		
		// Subtitle line counts for items 0 to 4 are 9, 9, 6, 6 and 3 when the app language equals
		// the US language code, and 3 for every item otherwise. This expects loadAboutData to give
		// at least five items.
		TextView tv;
		
		tv = (TextView)((gridView.getAdapter().getView(0, null, null).findViewById(R.id.item_sub_title)));
		if(Utilities.getAPPLanguage(this).equals(getString(R.string.language_code_US))){
			tv.setLines(9);
		}else{
			tv.setLines(3);
		}
		
		tv = (TextView)((gridView.getAdapter().getView(1, null, null).findViewById(R.id.item_sub_title)));
		if(Utilities.getAPPLanguage(this).equals(getString(R.string.language_code_US))){
			tv.setLines(9);
		}else{
			tv.setLines(3);
		}
		
		tv = (TextView)((gridView.getAdapter().getView(2, null, null).findViewById(R.id.item_sub_title)));
		if(Utilities.getAPPLanguage(this).equals(getString(R.string.language_code_US))){
			tv.setLines(6);
		}else{
			tv.setLines(3);
		}

		tv = (TextView)((gridView.getAdapter().getView(3, null, null).findViewById(R.id.item_sub_title)));
		if(Utilities.getAPPLanguage(this).equals(getString(R.string.language_code_US))){
			tv.setLines(6);
		}else{
			tv.setLines(3);
		}

		tv = (TextView)((gridView.getAdapter().getView(4, null, null).findViewById(R.id.item_sub_title)));
		tv.setLines(3);
	}
	
	protected void findViews() {
		gridView = ((GridView)findViewById(R.id.about));
		
		nav_right_btn = (ImageButton)findViewById(R.id.btn_navigation_right);
	}
	
	protected void setListener(){
		nav_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutActivity.this, CopyRightActivity.class);
		
				Bundle bundle = new Bundle();
				bundle.putString("navTitle", getString(R.string.copyright_title));
				i.putExtras(bundle);
				AboutActivity.this.startActivity(i);
			}
			
		});
		
		// Both arrays are indexed by grid position, so each needs an entry for every grid item; a
		// shorter array throws ArrayIndexOutOfBoundsException on tap.
		final String[] nextPages = getResources().getStringArray(R.array.about_next_pages);
		final String[] titles = getResources().getStringArray(R.array.about_overview_titles);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
            	// check if activity class is exist
            	String nextPage = nextPages[position];
            	String title = titles[position];
            	
            	Class nextActivityClass;
            	
            	try
            	{
            	    // Entries must be fully qualified class names. An unknown name makes the tap
            	    // do nothing.
            	    nextActivityClass = Class.forName(nextPage);
            	}
            	catch(ClassNotFoundException ex)
            	{
            		return;
            	}
            	String[] splitStrings = nextPage.split("\\.");
            	// Example: "com.privovex.website.HistoryActivity" gives "history". Every "Activity"
            	// in the last segment is removed.
            	String pageType = splitStrings[splitStrings.length - 1].replace("Activity", "").toLowerCase();
            	
            	Intent intent = new Intent(AboutActivity.this, nextActivityClass);  
            	Bundle bundle;
            	// go next page
            	
            	if (pageType.equalsIgnoreCase("history")) {
    				try {
    					bundle = new Bundle();
						bundle.putString("data", data.toString());
	    				bundle.putString("navTitle", title);
	    				intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}	            					
            	}else{
    				try {
    					bundle = new Bundle();
	    				bundle.putString("navTitle", title);
	    				intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}              		
            	    AboutActivity.this.startActivity(intent);
            }
        });
	}		
}
