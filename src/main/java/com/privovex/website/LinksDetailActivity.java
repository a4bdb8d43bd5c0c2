/*
 * Shows the link records that LinksActivity gathered for one location. The "data" extra, a JSON
 * array string, is parsed and passed to the view model, whose model_list is bound to the custom
 * list view with the links detail item layout.
 */
package com.privovex.website;

import android.os.Bundle;

import com.privovex.website.item.Item_ListView_LinksDetail;
import com.privovex.website.viewmodel.LinksDetailViewModel;

import org.json.JSONArray;
import org.json.JSONException;

public class LinksDetailActivity extends BaseActivity
{
	private LinksDetailViewModel viewmodel = new LinksDetailViewModel();
	private JSONArray data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_links_detail);
		
		Bundle bundle = getIntent().getExtras();
		
		try
		{
			// If parsing fails, the exception is only printed, data stays null, and that null is
			// still passed to loadData.
			data = new JSONArray(bundle.getString("data"));
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		viewmodel.loadData(data);
		
		Item_ListView_LinksDetail mylistview = (Item_ListView_LinksDetail) findViewById(R.id.links_detail_listview);
		mylistview.startListview(this, viewmodel.model_list, R.layout.item_listview_links_detail);
	}
}
