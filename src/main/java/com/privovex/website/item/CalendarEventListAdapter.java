/*
 * Maps a list of calendar event models onto rows showing date, type and title, and turns a tap on
 * a row into a detail screen. Each row's click listener packs the tapped event's fields into a
 * JSON object and serializes it into the "data" extra. It passes the title given at construction
 * as "navTitle", so the detail screen receives the event as text rather than as the model object.
 */
package com.privovex.website.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovex.website.CalendarDetailActivity;
import com.privovex.website.R;
import com.privovex.website.model.CalendarEventModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @category Adapter Adapter for table calendar
 */
public class CalendarEventListAdapter extends BaseAdapter {

	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * Calendar event model list
	 */
	private ArrayList<CalendarEventModel> event_list;
	/**
	 * Title passed on to the detail screen
	 */
	private String navTitle;

	/**
	 * 
	 * @param context
	 * @param detailTitle String for Title of table 
	 * @param list Source list for mapping table 
	 */
	public CalendarEventListAdapter(Context context, String detailTitle, ArrayList<CalendarEventModel> list) {
		// The list is kept by reference and read on every call, so the row count and contents
		// reflect whatever the list holds at that moment.
		this.event_list = list;
		this.mContext = context;
		this.navTitle = detailTitle;
	}

	public int getCount() {
		return this.event_list.size();
	}

	public CalendarEventModel getItem(int position) {
		return this.event_list.get(position);
	}

	public long getItemId(int position) {
		// The row id comes from the event's id, converted to a long.
		return Long.valueOf(this.event_list.get(position).id);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CalendarEventModel event = this.event_list.get(position);

		View v;
		// Every call inflates a fresh row and ignores convertView, so each row gets its own
		// listener bound to its own event.
		v = LayoutInflater.from(this.mContext).inflate(R.layout.item_event_list, null);

		TextView date = (TextView) v.findViewById(R.id.date);
		TextView type = (TextView) v.findViewById(R.id.type);
		TextView title = (TextView) v.findViewById(R.id.title);

		date.setText(event.date);
		type.setText(event.type);
		title.setText(event.title);

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Some keys differ from the field names, e.g. the id goes under "screening_id" and
				// the address under "addr". Passing a null value to put removes the key rather
				// than storing it.
				JSONObject data = new JSONObject();
				try {
					data.put("screening_id", event.id);
					data.put("year", event.year);
					data.put("month", event.month);
					data.put("type", event.type);
					data.put("area", event.area);
					data.put("title", event.title);
					data.put("content", event.content);
					data.put("date", event.date);
					data.put("time", event.time);
					data.put("location", event.location);
					data.put("addr", event.address);
					data.put("deadline", event.deadline);
					data.put("notice", event.notice);
					data.put("cost", event.cost);
					data.put("schedules", event.schedules);
					data.put("registration_available", event.registrationAvailable);
				} catch (JSONException e) {
					// If a put throws, the remaining fields are skipped, but the screen still
					// opens with the keys added so far.
					e.printStackTrace();
				}

				Intent intent = new Intent(mContext, CalendarDetailActivity.class);
				// The JSON travels as a string extra, so the receiving screen has to parse it
				// back.
				intent.putExtra("data", data.toString());
				intent.putExtra("navTitle", navTitle);
				mContext.startActivity(intent);
			}
		});

		return v;
	}

}
