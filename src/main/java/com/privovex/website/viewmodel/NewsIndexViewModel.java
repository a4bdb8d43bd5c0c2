/*
 * Builds two lists for the news index. One is a row per news category, with an unread count. The
 * other is a gallery of highlighted articles. Each loader clears its own list first, so reloading
 * replaces that list instead of adding to it.
 */
package com.privovex.website.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.R;
import com.privovex.website.Utilities;
import com.privovex.website.api.API;
import com.privovex.website.model.NewsIndexGalleryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsIndexViewModel {

	public ArrayList<DataModel_ImageTitleText> listView_model_list = new ArrayList<DataModel_ImageTitleText>();
	public ArrayList<NewsIndexGalleryModel> galleryView_model_list = new ArrayList<NewsIndexGalleryModel>();

	
	
	/**
	 * Category rows follow the order of the "category" array. Each row reads the category's id,
	 * name, brief, thumbnail and its array of news ids.
	 */
	public void loadListViewData(Context context, JSONObject jsonData) {
		DataModel_ImageTitleText model = null;
		listView_model_list.clear();
		
		JSONArray array = jsonData.optJSONArray("category");
		
		int max_id = 0;
		int number = 0;

		for (int i = 0; i < array.length(); i++) {
			model = new DataModel_ImageTitleText();
			JSONObject json = array.optJSONObject(i);
			
			String id = json.optString("id");
			JSONArray news_ids = json.optJSONArray("news");
			// The stored high-water mark for this category, as returned by Utilities; it is
			// compared with the category's news ids just below.
			max_id = Utilities.getMaxNewsIdInTheCategory(context, id);
			Log.w("test","category "+id+" last max id: "+max_id);
			
			// For example, news [5, 9, 12] with max_id 9 gives an unread count of 1, since only 12
			// is greater.
			number = getUnreadNewsCount(context, id, news_ids, max_id);
			Log.w("test","category "+id+" news count: "+number);
			
			model.unread = number;
			model.img_model.resId = R.drawable.icon_news;

			if (!json.optString("imgthumb").equalsIgnoreCase("")) {
				model.img_model.img_url = API.IMAGE_URL
						+ Uri.encode(json.optString("imgthumb").trim());
			}

			model.title = json.optString("name");
			model.article = json.optString("brief");
			listView_model_list.add(model);
		}
		
	}
	
	/**
	 * Counts the ids strictly greater than max_id. An empty array gives 0, and so does an array
	 * whose ids are all at or below max_id.
	 */
	private int getUnreadNewsCount(Context context, String category_id, JSONArray news_ids, int max_id) {
		int number = 0;
		int news_id = 0;
		
		for (int i = 0; i < news_ids.length(); i++) {
			news_id = news_ids.optInt(i);
			if (news_id > max_id) {
				number++;
			}
		}
		return number;
	}
	
	/**
	 * Reads "hotnews", an array of article ids, and looks each one up in the "data" object to
	 * build the gallery slides in hotnews order.
	 */
	public void loadGalleryViewData(Context context, JSONObject jsonData) {
		NewsIndexGalleryModel model = null;
		galleryView_model_list.clear();
		
		JSONObject data = jsonData.optJSONObject("data");
		JSONArray news_id = jsonData.optJSONArray("hotnews");
		
		for (int i = 0; i < news_id.length(); i++) {
			model = new NewsIndexGalleryModel();
			
			String order = news_id.optString(i);
			JSONObject news = data.optJSONObject(order);
			
			// Image
			model.img_model.resId = R.drawable.picture_news_banner_bv;
			if (!news.optString("imgorig").equalsIgnoreCase("")) {
				model.img_model.img_url = API.IMAGE_URL + Uri.encode(news.optString("imgorig").trim());
			}
			
			// ID
			model.id = order;
			
			// Title
			model.title = context.getResources().getString(R.string.latest_news);
			
			// Date
			model.date = news.optString("startdate");
			
			// Subtitle
			model.subtitle = news.optString("title");
			
			// Brief
			model.brief = news.optString("brief");
			galleryView_model_list.add(model);
		}
	}
}
