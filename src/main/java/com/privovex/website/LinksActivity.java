/*
 * Lists link locations from the "links" object in API.data. Tapping a row gathers that location's
 * link records into a JSON array and opens LinksDetailActivity with it. The links object is read
 * as a "location" array of entries with "name" and "links" (ID strings) plus a "data" object
 * mapping each ID to its record. data must be set before setAdapter and setListener, because both
 * the view model and the click handler read it.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import selderio.android.lib.SELDERIO_ListView_OneRow;
import selderio.android.lib.DataModel_OneRow;

import com.privovex.website.api.API;
import com.privovex.website.viewmodel.LinkIndexViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinksActivity extends BaseActivity
{
	private JSONObject data;
	private SELDERIO_ListView_OneRow links_listview;
	private LinkIndexViewModel viewmodel = new LinkIndexViewModel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_links_index);
		
		getIntent().getExtras();
		
		try 
		{
			// If "links" is missing, the JSONException is printed and data stays null.
			data = (JSONObject) API.data.get("links");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		findViews();
		setAdapter();
		setListener();
	}
	
	private void findViews()
	{
		links_listview = (SELDERIO_ListView_OneRow)findViewById(R.id.links_index);
		LinearLayout main = (LinearLayout)findViewById(R.id.main);
		main.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
	
	private void setAdapter()
	{
		viewmodel.loadData(data);
		links_listview.startListview(this, viewmodel.model_list, R.layout.item_listview_link_index);
	}
	
	private void setListener()
	{
		links_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			// Resolves the detail screen by class name; if it cannot be found, the tap does
			// nothing.
			String nextPage = "com.privovex.website.LinksDetailActivity";
			public void onItemClick(android.widget.AdapterView<?> gridView, View item, int position, long itemId)
			{
				Class<?> c;
				try 
				{
					c = Class.forName(nextPage);
				} 
				catch (ClassNotFoundException e) 
				{
					return;
				}
				JSONArray jArray = new JSONArray();
				DataModel_OneRow model = viewmodel.model_list.get(position);
				JSONArray location = data.optJSONArray("location");
				JSONObject datas = data.optJSONObject("data");
				for (int i = 0; i < location.length(); i++) 
				{
					JSONObject location_info = location.optJSONObject(i);
					// Matches the tapped row's text against location names, ignoring case. Every
					// matching location adds its links, e.g. row "Asia" with
					// {"name":"asia","links":["3","7"]} collects data["3"] and data["7"] in that
					// order.
					if (model.text.equalsIgnoreCase(location_info.optString("name")))
					{
						JSONArray link_ids = location_info.optJSONArray("links");
						for (int j = 0; j < link_ids.length(); j++) 
						{
							String id = link_ids.optString(j);
							JSONObject link_info = datas.optJSONObject(id);
							jArray.put(link_info);							
						}
					}
				}
				
				Intent intent = new Intent (LinksActivity.this, c);
				Bundle bundle = new Bundle();
				
				try 
				{
					// The detail screen parses "data" back into a JSONArray; "navTitle" carries
					// the row text.
					bundle.putString("data", jArray.toString());
					bundle.putString("navTitle", model.text);
					intent.putExtras(bundle);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	}
}
