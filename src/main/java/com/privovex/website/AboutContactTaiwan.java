/*
 * Shows the contact page for the sites in Taiwan and opens a map for the one the user taps.
 * onCreate sets the inherited country field, which each handler passes to goToMap with the site's
 * coordinates. Each handler parses latitude and longitude string resources with
 * Double.parseDouble, which throws on non-numeric text. It passes the site's name and service type
 * as the marker's title and content.
 */
package com.privovex.website;

import android.os.Bundle;
import android.view.View;

public class AboutContactTaiwan extends AboutContactBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_taiwan);
        // Must be set before any handler is called, since every handler forwards it to goToMap.
        country = getResources().getString(R.string.taiwan);
	}
	
	/**
	 * Takes a View only so it fits the click-handler signature; the view is unused.
	 */
	public void goHwaya(View view){
		double latitude = Double.parseDouble(getResources().getString(R.string.contact_hwaya_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_hwaya_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_hwaya_name) ;
    	String mark_content = getResources().getString(R.string.contact_hwaya_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
	}
	
	public void goLinkouTestBuilding(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_linkou_testing_building_position_latitude));
    	double longitude= Double.parseDouble(getResources().getString(R.string.contact_linkou_testing_building_position_longitude));
    	// The testing building and both Linkou labs share contact_linkou_name as marker title; the
    	// service type tells them apart.
    	String mark_title=  getResources().getString(R.string.contact_linkou_name) ;
    	String mark_content = getResources().getString(R.string.contact_linkou_testing_building_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goLinkouLab1(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_linkou_lab1_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_linkou_lab1_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_linkou_name) ;
    	String mark_content = getResources().getString(R.string.contact_linkou_lab1_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goLinkouLab2(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_linkou_lab2_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_linkou_lab2_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_linkou_name) ;
    	String mark_content = getResources().getString(R.string.contact_linkou_lab2_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goHsinchuLab1(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_hsinchu_lab1_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_hsinchu_lab1_position_longitude));
    	// Both Hsinchu labs share one title, like the Linkou sites.
    	String mark_title=  getResources().getString(R.string.contact_hsinchu_name) ;
    	String mark_content = getResources().getString(R.string.contact_hsinchu_lab1_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goHsinchuLab2(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_hsinchu_lab2_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_hsinchu_lab2_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_hsinchu_name) ;
    	String mark_content = getResources().getString(R.string.contact_hsinchu_lab2_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goXindian(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_xindian_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_xindian_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_xindian_name);
    	String mark_content = getResources().getString(R.string.contact_xindian_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
}
