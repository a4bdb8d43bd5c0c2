/*
 * List view that shows each model as a title followed by its subtitles; every subtitle is a
 * separate tappable line naming a location. startListView installs an adapter over the models and
 * the raw area array. A tap walks every area in that array and visits its locations in the order
 * its "order" array gives. It opens the certification detail screen for each location whose name
 * matches the tapped text.
 */
package com.privovex.website.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selderio.android.lib.DataModel_TwoRowText;

import com.privovex.website.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @category ListView
 */
public class Item_ListView_CertificationIndex extends ListView {

	public Item_ListView_CertificationIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startListView(Context context, ArrayList<DataModel_TwoRowText> model_list, int layoutId, JSONArray data) {
		Adapter adapter = new Adapter(context, model_list, layoutId, data);
		setAdapter(adapter);
	}

	class Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<DataModel_TwoRowText> model_list;
		private int layoutId;
		/**
		 * Each entry is an area object with a "locations" map keyed by the strings in its "order"
		 * array.
		 */
		private JSONArray data;

		public Adapter(Context context, ArrayList<DataModel_TwoRowText> model_list, int layoutId, JSONArray data) {
			this.context = context;
			this.model_list = model_list;
			this.layoutId = layoutId;
			this.data = data;
		}

		public int getCount() {
			return model_list.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int argPosition, View ArgView, ViewGroup argParent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutId, null);

			DataModel_TwoRowText model = model_list.get(argPosition);
			TextView textView_title = (TextView) view.findViewById(R.id.item_certification_index_title);
			textView_title.setText(model.title);
			textView_title.setTextSize(16);

			// The subtitle lines are built in code and appended to this container; the row is
			// newly inflated on each call, so lines do not pile up from earlier calls.
			LinearLayout llayout = (LinearLayout) view.findViewById(R.id.item_certification_index_subtitles);
			for (int i = 0; i < model.subtitleArray.size(); i++) {
				String text = model.subtitleArray.get(i);
				TextView textView_subtitle = new TextView(context);
				textView_subtitle.setText(text);
				textView_subtitle.setTextSize(16);
				// Ten pixels of top padding space the lines apart, and the whole row gets 15
				// pixels on top further down.
				textView_subtitle.setPadding(0, 10, 0, 0);
				// The tag carries the subtitle text, which the click handler uses as the location
				// name to search for.
				textView_subtitle.setTag(text);
				setListener(textView_subtitle);
				llayout.addView(textView_subtitle);
			}
			view.setPadding(0, 15, 0, 0);

			return view;
		}

		private void setListener(final View view) {
			view.setOnClickListener(new OnClickListener() {
				// Resolved by reflection only when tapped; a missing class ends the tap with
				// nothing opened.
				String nextPage = "com.privovex.website.ServiceCertificationDetailActivity";

				public void onClick(View item) {
					Class<?> nextClass;
					try {
						nextClass = Class.forName(nextPage);
					} catch (ClassNotFoundException e) {
						return;
					}

					// the tag holds the location name; find its entry among all areas
					String country = (String) item.getTag();
					for (int i = 0; i < data.length(); i++) {
						JSONObject area = data.optJSONObject(i);
						JSONObject locations = area.optJSONObject("locations");
						JSONArray order = area.optJSONArray("order");
						for (int j = 0; j < order.length(); j++) {
							String position = order.optString(j);
							// Order entries are keys into locations, e.g. an order of ["a","b"]
							// visits locations.a and then locations.b.
							JSONObject location = locations.optJSONObject(position);
							String location_name = location.optString("name");
							// Names match case-insensitively and every match opens a screen. The
							// detail screen gets the location's JSON as "data" and its name as
							// "navTitle".
							if (location_name.equalsIgnoreCase(country)) {
								Intent intent = new Intent(context, nextClass);
								Bundle bundle = new Bundle();
								try {
									bundle.putString("data", location.toString());
									bundle.putString("navTitle", location_name);
									intent.putExtras(bundle);
								} catch (Exception e) {
									e.printStackTrace();
								}
								context.startActivity(intent);
							}
						}
					}
				}
			});
		}
	}
}
