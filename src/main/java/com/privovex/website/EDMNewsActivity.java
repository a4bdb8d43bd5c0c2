/*
 * Lists newsletters as tappable rows that open each item's web address. On every resume the list
 * is rebuilt from API.enewletterArray, which is cached in the newsletter preferences when present
 * and read back from that cache otherwise. The largest item id seen is then saved under the same
 * language prefix.
 */
package com.privovex.website;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privovex.website.api.API;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDMNewsActivity extends BaseActivity {

	private LinearLayout newslist;
	private SharedPreferences NewsShared;
	private TextView overViewText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edmnews);
		NewsFindView();
		// Only the exact text "Overview" gets a leading space, and any other text is left as it
		// is.
		if (overViewText.getText().toString().equals("Overview")) {
			overViewText.setText(" Overview");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			setNewsList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void NewsFindView() {
		// Keys are prefixed with the app language, so each language keeps its own cache and max id.
		NewsShared = getSharedPreferences("newsletter", MODE_PRIVATE);
		newslist = (LinearLayout) findViewById(R.id.newslist);
		overViewText = (TextView) findViewById(R.id.edm_basic_item2);
	}

	// uses the fetched newsletters and caches them, or falls back to the cached copy
	private JSONArray getNewsArray() {
		JSONArray localnewsArray = API.enewletterArray;
		if (localnewsArray != null) {
			SaveENewsLetter(localnewsArray.toString());
		} else {
			try {
				// The "[]" default means a first run with no cache shows an empty list, and
				// unreadable cached text also falls back to an empty list.
				localnewsArray = new JSONArray(NewsShared.getString(
						Utilities.getAPPLanguage(this) + "enewletter_data",
						"[]"));
			} catch (Exception e) {
				localnewsArray = new JSONArray();
			}
		}
		return localnewsArray;
	}

	private void setNewsList() throws JSONException {
		JSONArray localnewsArray = getNewsArray();
		LayoutInflater myInflater = LayoutInflater.from(this);
		JSONObject item;
		int id, MaxID = -1;
		// Clearing the list first keeps repeated resumes from stacking duplicate rows.
		newslist.removeAllViews();
		for (int i = 0; i < localnewsArray.length(); i++) {
			item = localnewsArray.getJSONObject(i);
			LinearLayout convertView = (LinearLayout) myInflater.inflate(
					R.layout.item_edm_enowsletter, null);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(item.getString("name"));
			// Commas in the time become dashes, so "a,b,c" shows as "a-b-c".
			date.setText(item.getString("time").replaceAll(",", "-"));
			// MaxID starts at -1, so an empty list saves -1.
			id = Integer.valueOf(item.getString("id"));
			if (id > MaxID) {
				MaxID = id;
			}
			// The first "/" and every "amp;" are removed. "/x?a=1&amp;b=2" becomes PRIVOVEX_URL +
			// "x?a=1&b=2".
			final String url = API.PRIVOVEX_URL
					+ item.getString("url").replaceFirst("/", "")
							.replaceAll("amp;", "");

			newslist.addView(convertView);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					EDMNewsActivity.this.startActivity(intent);
				}
			});
		}
		SaveLargestID(MaxID);
	}

	private void SaveLargestID(int maxId) {
		Log.d("vendor", "maxId = " + maxId);
		Log.d("vendor",
				"Utilities.getAPPLanguage(this) = "
						+ Utilities.getAPPLanguage(this));
		// commit writes to storage before it returns.
		NewsShared.edit().putInt(Utilities.getAPPLanguage(this) + "enewletter_MaxId", maxId).commit();
	}

	private void SaveENewsLetter(String data) {
		NewsShared.edit()
				.putString(Utilities.getAPPLanguage(this) + "enewletter_data",
						data).commit();
	}
}
