package com.privovex.website;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Three tabs in the fixed order Taiwan, China, Korea. getTabPosition's indexes 0, 1 and 2 depend
 * on this order.
 */
public class ContactActivity extends BaseTabActivity {

    /**
     * Request code for the map screen. A RESULT_OK reply carries the "country" to select.
     */
    static final int BACK_FROM_MAP = 5555;
    
    private TabHost tabHost;
    private String country = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_contact);
	tabHost = (TabHost) findViewById(android.R.id.tabhost);
	tabHost.setup();

	addNewTab(tabHost, this, AboutContactTaiwan.class, getString(R.string.taiwan));
	addNewTab(tabHost, this, AboutContactChina.class, getString(R.string.china));
	addNewTab(tabHost, this, AboutContactKorea.class, getString(R.string.korea));
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	// The tab is chosen in onResume, which runs after onActivityResult, so a returned country
	// takes effect.
	tabHost.setCurrentTab(getTabPosition());
	tabHost.requestFocus();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if((requestCode == BACK_FROM_MAP) && (resultCode == Activity.RESULT_OK)) {
	    country = data.getStringExtra("country");
	}
	 
	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * get tab position from intent,
     * but intent needs to contain a key / value pair.
     * the key is "country" and the value is country name.
     * 
     * @return tab's position , tab can be found in string resource file.
     */
    private int getTabPosition() {
    	int index = 0;
    	Bundle bundle = getIntent().getExtras();
    	String _country = null;
    	// A country returned by the map wins over a "country" extra in the intent. The returned
    	// value is cleared once used; the intent extra applies on every other resume. An unmatched
    	// name selects tab 0.
    	if(bundle.keySet().contains("country") || country != null) {
	    if(country != null) {
		_country = country;
	    } else if(bundle.keySet().contains("country")) {
		_country = bundle.getString("country");
	    }
	    country = null;
	    
	    // Compared case-insensitively with the tab names from string resources.
	    if(_country.equalsIgnoreCase(getString(R.string.china))) {
		index = 1;
	    } else if(_country.equalsIgnoreCase(getString(R.string.korea))){
		index = 2;
	    }
    	}
    	return index;
    }

    public void addNewTab(TabHost tabHost, Context context, Class<?> cls, String tabName) {
	Intent intent = new Intent().setClass(this, cls);
	View tab = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
	TextView tab_text = (TextView) tab.findViewById(R.id.tab_text);
	tab_text.setText(tabName);

	// The class name is the tab tag, unique per content class.
	TabHost.TabSpec spec = tabHost.newTabSpec(cls.getName()).setIndicator(tab).setContent(intent);
	tabHost.addTab(spec);
    }
}
