/*
 * Shows the contact page for the sites in China and opens a map for the site the user picks.
 * onCreate sets the inherited country field, which every handler then passes to goToMap. Each
 * handler reads a latitude and longitude string resource and parses it to a double. It also reads
 * a site name and service type, which become the map marker's title and content.
 */
package com.privovex.website;

import android.os.Bundle;
import android.view.View;

public class AboutContactChina extends AboutContactBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_china);
        // Must be set before any handler runs, since each one passes country to goToMap.
        country = getResources().getString(R.string.china);
	}
	
	/**
	 * The View parameter gives the click-handler signature. The view itself is never read.
	 */
	public void goShenzhen(View view) {
    	// Double.parseDouble throws NumberFormatException if the resource text is not a plain
    	// number.
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_shenzhen_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_shenzhen_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_china_shenzhen_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_shenzhen_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goDongguan(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_dongguan_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_dongguan_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_china_dongguan_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_dongguan_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goShanghaiLab1(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_shanghai_lab1_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_shanghai_lab1_position_longitude));
    	// Both Shanghai labs share one marker title and differ only in coordinates and service
    	// type.
    	String mark_title=  getResources().getString(R.string.contact_china_shanghai_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_shanghai_lab1_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goShanghaiLab2(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_shanghai_lab2_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_shanghai_lab2_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_china_shanghai_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_shanghai_lab2_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goGuangzhouLab(View view) {
    	// Guangzhou and Foshan use their own name and coordinates but take their content from lab1
    	// service-type keys.
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_Guangzhou_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_Guangzhou_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_china_Guangzhou_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_Guangzhou_lab1_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
	
	public void goFoshanLab(View view) {
    	double latitude = Double.parseDouble(getResources().getString(R.string.contact_china_Foshan_position_latitude));
    	double longitude = Double.parseDouble(getResources().getString(R.string.contact_china_Foshan_position_longitude));
    	String mark_title=  getResources().getString(R.string.contact_china_Foshan_name) ;
    	String mark_content = getResources().getString(R.string.contact_china_Foshan_lab1_service_type);

    	goToMap(country, latitude, longitude, mark_title, mark_content);
    }
}
