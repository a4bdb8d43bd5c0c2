/*
 * Shows the location list: onCreate inflates the layout, finds the custom list view, then has a
 * new AboutLocationViewModel load its data from this context and binds its model_list using the
 * location item layout.
 */
package com.privovex.website;

import android.os.Bundle;

import com.privovex.website.item.Item_ListView_AboutLocation;
import com.privovex.website.viewmodel.AboutLocationViewModel;

public class LocationActivity extends BaseActivity
{
	private AboutLocationViewModel viewmodel;
	private Item_ListView_AboutLocation listview_item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_location);
		
		// findViews must run first, because setAdapter uses listview_item.
		findViews();
		setAdapter();
	}
	
	protected void findViews()
	{
		listview_item = (Item_ListView_AboutLocation)findViewById(R.id.location_list);
	}
	
	protected void setAdapter()
	{
		viewmodel = new AboutLocationViewModel();
		viewmodel.loadData(this);
		
		listview_item.starListview(this, viewmodel.model_list, R.layout.item_listview_location);
	}
}
