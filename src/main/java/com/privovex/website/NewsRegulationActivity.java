/*
 * Lists the news items of one category, chosen by the "name" extra, from the shared API.news JSON,
 * and opens NewsDetailActivity for the tapped item. onCreate copies that category's items into the
 * data array in the order given by its "news" list. setAdapter turns the array into view-model
 * rows for the custom list view, and the click listener maps a row back to its JSON entry and
 * sends it on as a string. findViews, setAdapter and setListener must run in that order, since
 * each uses the field set by the one before.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_NewsRegulation;
import com.privovex.website.viewmodel.NewsRegulationViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRegulationActivity extends BaseActivity{

	private Item_ListView_NewsRegulation listview;
	private NewsRegulationViewModel viewmodel;
	private JSONArray data = new JSONArray();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_news_brief);
		
		String category_name = getIntent().getExtras().getString("name");
		
		JSONObject all_news_datas = API.news;	
		JSONArray categories = all_news_datas.optJSONArray("category");
		JSONObject datas = all_news_datas.optJSONObject("data");
		
		for(int i = 0;i<categories.length();i++){
			
			JSONObject news_brief = categories.optJSONObject(i);
			
			// Category names are compared ignoring case. If several categories share the name,
			// their items are all appended in turn, and if none matches, data stays empty and so
			// does the list.
			if(category_name.equalsIgnoreCase(news_brief.optString("name"))){
				
				JSONArray order = news_brief.optJSONArray("news");

				for(int j = 0; j< order.length();j++){
					
					String index = order.optString(j);
					
					// Each entry of "news" is used as a key into the "data" object, so the list
					// order follows "news" and not the key order of "data".
					JSONObject news = datas.optJSONObject(index);
					
					data.put(news);

				}
			}

		}
		
		findViews();
		setAdapter();
		setListener();
		
	}
	
	protected void findViews() {
		
		listview = (Item_ListView_NewsRegulation)findViewById(R.id.news_brief_list);

	}
	
	protected void setAdapter() {
		viewmodel = new NewsRegulationViewModel();
		viewmodel.loadData(this, data);		
		listview.starListView(this, viewmodel.model_list, R.layout.item_listview_news_brief);
	}
	
	private void setListener(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The target class is looked up by name at tap time, and the tap is ignored if it
			// cannot be loaded.
			String nextPage = "com.privovex.website.NewsDetailActivity";

			@Override
			public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
				
				Class<?> c = null;
				
				try {
					c = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				
				DataModel_ImageTitleText model = viewmodel.model_list.get(position);
				
				JSONObject jObj = new JSONObject();
				
				for(int i = position; i<data.length();i++){
					
					JSONObject news_brief = data.optJSONObject(i);
					
					// The entry is found by comparing the item's subtitle with each entry's
					// "title", ignoring case, from the tapped row's own entry on (rows follow data's
					// order). The first match wins, and if none matches an empty JSON object "{}" is
					// sent.
					if(model.subtitle.equalsIgnoreCase(news_brief.optString("title"))){
						jObj = news_brief;
						break;
					}
				}
				
				Intent intent = new Intent(NewsRegulationActivity.this, c);
				Bundle bundle = new Bundle();
				
				try {
					bundle.putString("data", jObj.toString());
					// navTitle carries the row's subtitle, so the detail screen receives it
					// alongside the JSON.
					bundle.putString("navTitle", model.subtitle);
					intent.putExtras(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				startActivity(intent);
			}
		});
	
	}

	
}
