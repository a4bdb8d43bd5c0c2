/*
 * Binds GridModel items to grid cells, inflating each cell from the given layout and filling its
 * image, title, optional subtitle and, on the main screen, unread badges. The owning activity's
 * class name decides what happens: it selects per-density image sizes for the about and products
 * pages and the badge logic for the main page. Badge counts compare newsletter and news IDs, taken
 * from static fields on API or from the "newsletter" SharedPreferences, with per-language maximum
 * IDs.
 */
package com.privovex.website;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selderio.android.lib.ImageLoader;

import com.privovex.website.api.API;
import com.privovex.website.model.GridModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends BaseAdapter
{
	Context parentContext;
	ArrayList<GridModel> dataMainModels = new ArrayList<GridModel>();
	private ImageLoader imageLoader;

	/**
	 * Holds one inflated cell per position, kept for the adapter's lifetime; the recycled
	 * convertView is never used.
	 */
	private HashMap<Integer, View> cacheView = new HashMap<Integer, View>();
	private int resId;
	private SharedPreferences NewsShared;

	public GridAdapter(Context pContext, ArrayList<GridModel> dataModels, int resId)
	{
		this.parentContext = pContext;
		// Stores each language's cached newsletter JSON and its maximum ID, under keys prefixed
		// with the app language.
		NewsShared = parentContext.getSharedPreferences("newsletter", Context.MODE_PRIVATE);
		dataMainModels = dataModels;
		this.imageLoader = new ImageLoader(pContext);
		this.resId = resId;
	}

	public int getCount()
	{
		return dataMainModels.size();
	}

	public Object getItem(int position)
	{
		return dataMainModels.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Derives the page name from the owning activity, e.g. AboutActivity becomes "About",
		// which matches "about" below because the comparison ignores case.
		String pageName = parentContext.getClass().getSimpleName().replace("Activity", "");
		View view;
		// A cached cell comes back for the same position, so text, layout params and badge
		// visibility set in earlier calls are still applied to it.
		if (cacheView.containsKey(position) && cacheView.get(position) != null)
		{
			view = cacheView.get(position);
		}
		else
		{
			LayoutInflater inflater = LayoutInflater.from(parentContext);
			view = inflater.inflate(resId, null);
			cacheView.put(position, view);
		}

		GridModel data = dataMainModels.get(position);

		ImageView imageView = (ImageView) view.findViewById(R.id.item_image);

		// When a URL is present it is loaded through ImageLoader, and a non-zero drawable_id
		// serves as both the loading image and the default image; without a URL the drawable
		// resource is set directly.
		if (data.image_url != null)
		{
			if (data.drawable_id != 0)
			{
				imageLoader.setLoadingImage(data.drawable_id);
				imageLoader.setDefaultImage(data.drawable_id);
				imageLoader.DisplayImage(data.image_url, imageView, 0);
			}
			else
			{
				imageLoader.DisplayImage(data.image_url, imageView, 0);
			}
		}
		else
		{
			imageView.setImageResource(data.drawable_id);
		}
		
		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(parentContext);
		// Heights and widths are raw pixel values picked per density bucket; any other density
		// leaves the layout's own params in place.
		if (pageName.equalsIgnoreCase("about"))
		{
			if (dpi == DisplayMetrics.DENSITY_HIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 125);
				imageView.setLayoutParams(para);
			}
			else if (dpi == DisplayMetrics.DENSITY_XHIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 175);
				imageView.setLayoutParams(para);
			}
			else if (dpi == DisplayMetrics.DENSITY_XXHIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 260);
				imageView.setLayoutParams(para);
			}
		}
		else if (pageName.equalsIgnoreCase("products"))
		{
			if (dpi == DisplayMetrics.DENSITY_HIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 230);
				imageView.setLayoutParams(para);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if (dpi == DisplayMetrics.DENSITY_XHIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(300, 320);
				imageView.setLayoutParams(para);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else if (dpi == DisplayMetrics.DENSITY_XXHIGH)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(450, 480);
				imageView.setLayoutParams(para);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}

		TextView titleTextView = (TextView) view.findViewById(R.id.item_title);

		TextView badge = (TextView) view.findViewById(R.id.badge);
		// Only the main page shows badges: position 8 gets the unread newsletter count and
		// position 1 the news center count. A zero count does not change the badge.
		if (pageName.equalsIgnoreCase("Main"))
		{
			if (position == 8)
			{
				int nonReadCount = getENewLetterNonReadNumber();
				if (nonReadCount > 0)
				{
					badge.setText(String.valueOf(nonReadCount));
					badge.setVisibility(View.VISIBLE);
				}
			}
			else if (position == 1)
			{
				int news_count = getNewsCenterBadgeNumber();
				if (news_count > 0)
				{
					badge.setText(String.valueOf(news_count));
					badge.setVisibility(View.VISIBLE);
				}
			}
		}
		
		titleTextView.setText(data.title);

		// Cells with a description get a left-aligned title and a visible subtitle; without one,
		// the subtitle keeps its visibility from the layout.
		if (data.description != null)
		{
			titleTextView.setGravity(Gravity.LEFT);

			TextView descriptionTextView = (TextView) view.findViewById(R.id.item_sub_title);
			descriptionTextView.setText(data.description);
			descriptionTextView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Counts newsletter entries whose numeric "id" is greater than the stored maximum, e.g.
	 * maximum 5 with ids "4", "6", "7" gives 2. When no maximum is stored, -1 is used, so every
	 * entry with id 0 or higher counts.
	 */
	private int getENewLetterNonReadNumber()
	{
		int maxId = getNewsMaxId();
		int nonReadCount = 0;
		JSONArray newsArray = getNewsArray();
		try
		{
			for (int i = 0; i < newsArray.length(); i++)
			{
				int id = Integer.valueOf(newsArray.getJSONObject(i).getString("id"));
				if (id > maxId)
				{
					nonReadCount++;
				}
			}
		}
		catch (JSONException e)
		{
			// A JSON error ends the loop early, and the count gathered up to that point is
			// returned.
			e.printStackTrace();
		}
		return nonReadCount;
	}

	/**
	 * Uses the in-memory API.enewletterArray when it is set; otherwise parses the copy stored for
	 * the current language, and an unreadable copy gives an empty array.
	 */
	private JSONArray getNewsArray()
	{
		JSONArray localnewsArray = API.enewletterArray;
		if (localnewsArray == null)
		{
			try
			{
				localnewsArray = new JSONArray(NewsShared.getString(Utilities.getAPPLanguage(parentContext) + "enewletter_data", "[]"));
			}
			catch (Exception e)
			{
				localnewsArray = new JSONArray();
			}
		}
		return localnewsArray;
	}

	private int getNewsMaxId()
	{
		int id = NewsShared.getInt(Utilities.getAPPLanguage(parentContext) + "enewletter_MaxId", -1);
		return id;
	}

	/**
	 * API.newsID holds a "category" array and an "ids" object that maps each category id to an
	 * array of news IDs. Per category, IDs above that category's stored maximum are counted, e.g.
	 * ids [3, 5, 9] with maximum 4 adds 2. A null API.newsID gives 0.
	 */
	private int getNewsCenterBadgeNumber()
	{
		int result = 0;

		if (API.newsID != null)
		{
			JSONArray categories = API.newsID.optJSONArray("category");
			JSONObject data = API.newsID.optJSONObject("ids");
			for (int i = 0; i < categories.length(); i++)
			{
				String category_id = categories.optString(i);
				int max_id = Utilities.getMaxNewsIdInTheCategory(parentContext, category_id);

				JSONArray ids = data.optJSONArray(category_id);
				for (int j = 0; j < ids.length(); j++)
				{
					int id = ids.optInt(j);
					if (id > max_id)
					{
						result++;
					}
				}
			}

			return result;
		}

		return 0;
	}
}
