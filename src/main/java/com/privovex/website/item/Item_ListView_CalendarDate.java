/*
 * List view that shows calendar events as type-and-title rows and opens a detail screen for a
 * tapped event. startListView installs an adapter holding both the parsed event models and the raw
 * JSON array they came with. Each row is tagged with its model. On a tap, the listener reads that
 * tag and searches the raw array for entries whose title and time match. It sends each match's
 * original JSON to the detail screen together with the navigation title.
 */
package com.privovex.website.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selderio.android.lib.utilities.Utilities;

import com.privovex.website.R;
import com.privovex.website.model.CalendarEventModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @category ListView
 */
public class Item_ListView_CalendarDate extends ListView {

	public Item_ListView_CalendarDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startListView(Context context, String navTitle, ArrayList<CalendarEventModel> model_list, JSONArray data, int layoutId) {
		Adapter adapter = new Adapter(context, navTitle, model_list, data, layoutId);
		setAdapter(adapter);
	}

	class Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<CalendarEventModel> model_list;
		private int layoutId;
		/**
		 * These are the raw event objects; the click search builds its payload from them, not from
		 * the models.
		 */
		private JSONArray data;
		private String navTitle;

		public Adapter(Context context, String navTitle, ArrayList<CalendarEventModel> model_list, JSONArray data, int layoutId) {
			this.context = context;
			this.model_list = model_list;
			this.layoutId = layoutId;
			this.data = data;
			this.navTitle = navTitle;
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

		public View getView(int argPosition, View argView, ViewGroup argParent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutId, null);

			CalendarEventModel model = model_list.get(argPosition);
			// The tag is how the click listener finds the model, since the listener is attached to
			// the view and not bound to a position.
			view.setTag(model);
			TextView type_text = (TextView) view.findViewById(R.id.event_type);
			type_text.setText(model.type);
			TextView title_text = (TextView) view.findViewById(R.id.event_title);
			title_text.setText(model.title);
			// Only the type column gets a density-specific width.
			setTextStyle(type_text);
			
			setListener(view);

			return view;
		}
		
		private void setTextStyle(TextView view){
			// Widths are raw pixels for exact density matches: 95 at high, 143 at extra-high and
			// 214 at extra-extra-high, with height wrapping the content. Other densities keep the
			// layout's width.
			int dpi = Utilities.getDeviceDpi(context);

			if(dpi == DisplayMetrics.DENSITY_HIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(95, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(para);
				
			}else if(dpi == DisplayMetrics.DENSITY_XHIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(143, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(para);
			}else if(dpi == DisplayMetrics.DENSITY_XXHIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(214, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(para);
			}
		}

		private void setListener(final View view) {
			view.setOnClickListener(new OnClickListener() {
				// The target class is resolved by name at click time; if it cannot be found, the
				// tap does nothing.
				String nextPage = "com.privovex.website.CalendarDetailActivity";

				public void onClick(View item) {
					Class<?> nextClass;
					try {
						nextClass = Class.forName(nextPage);
					} catch (ClassNotFoundException e) {
						return;
					}

					// open the detail page for every event matching the tapped item's title and time
					CalendarEventModel model = (CalendarEventModel) item.getTag();
					for (int i = 0; i < data.length(); i++) {
						JSONObject event = data.optJSONObject(i);
						
						String title = event.optString("title");
						String time = event.optString("time");
						
						// Both comparisons ignore case, so "Open Day" and "open day" at the same
						// time match. Every matching entry starts its own activity, so several
						// entries sharing a title and time open several screens in turn.
						if(model.title.equalsIgnoreCase(title) && model.time.equalsIgnoreCase(time)){
							Intent intent = new Intent(context, nextClass);
							Bundle bundle = new Bundle();
							// One bundle carries both extras: "data" holds the whole matched JSON
							// object as text and "navTitle" holds the title passed to
							// startListView.
							try {
								bundle.putString("data",  event.toString());
								bundle.putString("navTitle",  navTitle);
								intent.putExtras(bundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							context.startActivity(intent);
						}
					}
				}
			});
		}
	}
}
