/*
 * Base tab activity that sets the navigation title from the navTitle extra, builds icon-only tabs,
 * returns home, and reports start and stop to EasyTracker. addNewTab starts each tab's content
 * from an Intent for the given class.
 */
package com.privovex.website;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class BaseTabActivity extends TabActivity{	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// set Title
   	 	Bundle bundle = getIntent().getExtras();
   	    
        // Requires extras: with none, bundle is null and this line throws.
        if (bundle.keySet().contains("navTitle")) {
        	TextView navTextView = (TextView)findViewById(R.id.navigationTitleView);
        	
        	// A one-word title shows at 17 and is upper-cased unless it equals the edm string, so
        	// "History" shows as "HISTORY". A title with a space, such as "About Us", stays as
        	// given at size 13.
        	if(!bundle.getString("navTitle").contains(" ")){
        		navTextView.setTextSize(17f);
				if(bundle.getString("navTitle").equals(getString(R.string.edm))){
					navTextView.setText(bundle.getString("navTitle"));
				}else{
					navTextView.setText(bundle.getString("navTitle").toUpperCase());
				}
			}else{
				navTextView.setText(bundle.getString("navTitle"));
				navTextView.setTextSize(13f);
			}

        }
	}
	
	/**
	 * The tab launches cls with the given extras, if any. Its indicator shows only the drawable pic,
	 * with no text.
	 */
	public void addNewTab(Context context, Class<?> cls ,String tabName, int pic,Bundle bundle){
		Resources res = getResources(); 
		Intent intent = new Intent().setClass(this, cls);
		if (bundle!=null){
			intent.putExtras(bundle);
		}
		// The tab name serves as the tag; context is not used here.
		TabHost.TabSpec spec = getTabHost().newTabSpec(tabName).setIndicator("", res.getDrawable(pic)).setContent(intent);
		getTabHost().addTab(spec);
	}

	public void rightBtnAction(View imgBtn){
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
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
