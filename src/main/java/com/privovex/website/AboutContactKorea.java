/*
 * Shows the contact page for Korea, with one click handler that opens a map at the Suwon site. The
 * handler parses coordinate strings to doubles and uses the site name and service type as marker
 * title and content.
 */
package com.privovex.website;

import android.os.Bundle;
import android.view.View;

public class AboutContactKorea extends AboutContactBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_korea);
        country = getResources().getString(R.string.korea);
	}
	
	public void goKorea(View view) {
    	// A coordinate resource that is not numeric throws NumberFormatException here.
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_Korea_suwon_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_Korea_suwon_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_Korea_suwon_name) ;
    	String mark_content = getResources().getString(R.string.contact_Korea_suwon_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
}
