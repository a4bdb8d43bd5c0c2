/*
 * News index page: loads the news JSON during the base loading cycle, then builds a paged gallery
 * of featured items with dot indicators and a list of news categories. afterLoading must call
 * setGallery before setAdapter, because the pager adapter reads mListViews and the dot views that
 * setGallery fills. The data field is shared by all click handlers: a gallery tap opens the detail
 * page with that item's JSON, and a category tap stores the category's highest news id, clears the
 * badge and opens the category page. A Handler advances the gallery every 5000 ms from
 * afterLoading until onDestroy.
 */
package com.privovex.website;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;
import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_NewsIndex;
import com.privovex.website.model.NewsIndexGalleryModel;
import com.privovex.website.viewmodel.NewsIndexViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends LoadingBaseActivity {

	private ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	private Context mainContext;
	private List<View> mListViews;// viewGroup
	/**
	 * One dot per gallery page; finishUpdate colors the dot whose index equals the current page.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();	// Page circle images
	private LinearLayout gallery_box;
	private Item_ListView_NewsIndex listview;

	private ImageButton naviButton;

	private NewsIndexViewModel viewmodel = new NewsIndexViewModel();
	private JSONObject data;
	/**
	 * Grows by one on each auto scroll and is reduced modulo the page count in autoScroll.
	 */
	private int pageNumber =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_index);
		mainContext = this;
		findView();
		// Loading starts at once; the right navigation button is hidden on this page.
		startLoading();
		naviButton.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback stops the 5000 ms repost loop before the activity is
		// destroyed.
		handler.removeCallbacks(autoScroll);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// listview stays null until afterLoading has run, so the first resume skips this; later
		// resumes rebuild the list from the cached data.
		if (listview != null) {

			viewmodel.loadListViewData(this, data);
			listview.starListview(this, viewmodel.listView_model_list,
					R.layout.item_listview_news_index);
		}
		
	}

	private void findView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		gallery_box = (LinearLayout) findViewById(R.id.news_index_gallery_box);
		naviButton = (ImageButton) findViewById(R.id.btn_navigation_right);
	}

	private void loadData() {
		data = API.getNews(mainContext, Utilities.getAPPLanguage(this));
	}

	/**
	 * Builds one pager view per gallery model and one dot per view, with the first dot red.
	 */
	private void setGallery() {
		viewmodel.loadGalleryViewData(this, data);
		mListViews = new ArrayList<View>();
		// 设置gallery 的 view
		LayoutInflater mInflater = getLayoutInflater();
		// 设置pgaer view 中的view
		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);
		for (int j = 0; j < viewmodel.galleryView_model_list.size(); j++) // create
																			// from
																			// data
		{
			NewsIndexGalleryModel model = viewmodel.galleryView_model_list
					.get(j);
			View gallery_view = mInflater.inflate(
					R.layout.item_page_control_news_index, null);

			// shows
			SelderioImageView gallery_img = (SelderioImageView) gallery_view
					.findViewById(R.id.news_index_gallery_img);
			RelativeLayout gallery_layout = (RelativeLayout) gallery_view
					.findViewById(R.id.news_index_gallery_layout);
			TextView gallery_title = (TextView) gallery_view
					.findViewById(R.id.news_index_gallery_title);
			TextView gallery_date = (TextView) gallery_view
					.findViewById(R.id.news_index_gallery_date);
			TextView gallery_subtitle = (TextView) gallery_view
					.findViewById(R.id.news_index_gallery_subtitle);
			TextView gallery_brief = (TextView) gallery_view
					.findViewById(R.id.news_index_gallery_brief);

			// set view values
			gallery_img.setImageDrawable(model.img_model.img_url);
			gallery_img.setDefaultImage(model.img_model.resId);

			gallery_img.setImageResource(model.img_model.resId);

			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams para_view = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// 設置gallery_view img 尺寸 (hdpi, xhdpi, xxhdpi)
			if (dpi == DisplayMetrics.DENSITY_HIGH) {
				para.height = 300;
				para_view.height = 300;
			} else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
				para.height = 450;
				para_view.height = 450;
			} else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
				para.height = 675;
				para_view.height = 675;
			}

			// The gallery box gets the same parameters on each pass, so the last model's height
			// applies.
			gallery_box.setLayoutParams(para);
			gallery_img.setLayoutParams(para_view);
			gallery_img.mImage.setLayoutParams(para);
			gallery_img.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

			// The caption layer's background is drawn at alpha 70 of 255.
			gallery_layout.getBackground().setAlpha(70);

			gallery_title.setText(model.title);
			gallery_date.setText(model.date);
			gallery_subtitle.setText(model.subtitle);
			gallery_brief.setText(model.brief);

			// setClickEvent
			setClickEvent(gallery_view, model);

			mListViews.add(gallery_view);

		}

		LinearLayout pageBtnArea = (LinearLayout) findViewById(R.id.page_btn_area);
		// Dots from an earlier build are removed before new ones are added.
		pageBtnArea.removeAllViews();

		for (int i = 0; i < mListViews.size(); i++) {

			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);

			imageView.setLayoutParams(params);

			// 默认选中第一张图片
			if (i == 0)
				imageView.setImageResource(R.drawable.dot_red);
			else
				imageView.setImageResource(R.drawable.dot_white);

			pageBtnArea.addView(imageView);
			mImageViews.add(imageView);

		}

	}

	/**
	 * The model id is the key of the item inside the "data" object of the news JSON, and the
	 * subtitle becomes the detail page's title.
	 */
	private void setClickEvent(View gallery_view,
			final NewsIndexGalleryModel model) {
		gallery_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				JSONObject newses = data.optJSONObject("data"); 
				JSONObject news = newses.optJSONObject(model.id);

				Intent intent = new Intent(NewsActivity.this,
						NewsDetailActivity.class);

				intent.putExtra("navTitle", model.subtitle);
				intent.putExtra("data", news.toString());

				mainContext.startActivity(intent);

			}
		});

	}

	private void setAdapter() {
		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		// The category list view is looked up here, which is what makes listview non-null for
		// onResume.
		listview = (Item_ListView_NewsIndex) findViewById(R.id.news_index);

		viewmodel.loadListViewData(this, data);

		listview.starListview(this, viewmodel.listView_model_list,
				R.layout.item_listview_news_index);// CustomeView
											// listview

	}

	/**
	 * A category tap finds the category whose name matches the tapped row's title without regard
	 * to case, collects its news objects in the order of its "news" id array and stores the
	 * largest numeric id for that category.
	 */
	private void setListener() {

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> gridView, View item,
					int position, long id) {
				String nextPage = "com.privovex.website.NewsRegulationActivity";
				Class<?> c;
				try {
					c = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}

				JSONArray jArray = new JSONArray();
				DataModel_ImageTitleText model = viewmodel.listView_model_list
						.get(position);

				JSONArray categories = data.optJSONArray("category");
				JSONObject datas = data.optJSONObject("data"); 
				
				for (int i = 0; i < categories.length(); i++) {
					JSONObject news_brief = categories.optJSONObject(i);
					if (model.title
							.equalsIgnoreCase(news_brief.optString("name"))) {
						JSONArray order = news_brief.optJSONArray("news");
						int max_id = 0;
						// Every id must parse as an integer; the largest is kept, so ids "12",
						// "40" and "7" give 40.
						for (int j = 0; j < order.length(); j++) {
							String index = order.optString(j);
							JSONObject news = datas.optJSONObject(index);
							jArray.put(news);
							if(Integer.parseInt(index) > max_id)
								max_id = Integer.parseInt(index);
						}
						Utilities.setMaxNewsIdByCategory(mainContext, news_brief.optString("id"), max_id);
						TextView badge = (TextView) (item
								.findViewById(R.id.badge));
						// The badge is cleared on the tapped row at once instead of waiting for
						// the list to be rebuilt.
						badge.setText("0");
						badge.setVisibility(View.GONE);
					}
				}

				Intent intent = new Intent(NewsActivity.this, c);
				final Bundle bundle = new Bundle();

				try {
					bundle.putString("name", model.title);
					bundle.putString("navTitle", model.title);
					intent.putExtras(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				NewsActivity.this.startActivity(intent);

			}
		});
	}

	/**
	 * Pages the prebuilt views in mListViews; each view is its own page key.
	 */
	protected class MyPagerAdapter extends PagerAdapter 
	{
		@Override
		public int getCount() {
			// Reports zero pages until setGallery has created the list.
			return mListViews == null ? 0 : mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			// Identity works because instantiateItem returns the view it adds.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

			// 记录当前点击的页码位置
			int currentPage = ((ViewPager) container).getCurrentItem();

			for (int i = 0; i < mImageViews.size(); i++) {

				ImageView imageView = mImageViews.get(i);

				// 选中当前切换的Page
				if (i == currentPage)

					imageView.setImageResource(R.drawable.dot_red);

				else
					imageView.setImageResource(R.drawable.dot_white);

			}
		}
	}
	
	private Handler handler = new  Handler ();    
    private Runnable autoScroll =  new  Runnable() {    
         @Override    
         public  void  run() {    
        	 // With 3 pages the counter runs 1, 2, 3, 4 and gives pages 1, 2, 0, 1; with no pages
        	 // nothing moves.
        	 int count = viewmodel.galleryView_model_list.size();
        	 if (count > 0) {
        		 pageNumber += 1;
        		 int p = pageNumber%count;
        		 mViewPager.setCurrentItem(p);
        	 }
             // Reposts itself every 5000 ms, even when the gallery is empty, until onDestroy.
             handler.postDelayed( this , 5000 );    
         }             
    };

	@Override
	protected void updateData() {
		loadData();
	}

	@Override
	protected void afterLoading() {
		setGallery();
		setAdapter();
		setListener();
		 // The first scroll comes 5000 ms after loading; autoScroll then schedules itself again.
		 handler.postDelayed(autoScroll, 5000);
	}

}
