/*
 * Renders news rows with an image, a title, an optional article and an optional subtitle shown in
 * either a horizontal or a vertical subtitle view. starListView installs the inner Adapter. Its
 * getView inflates a new row and calls four helpers in order; the first stores the row's views in
 * adapter fields that the other three then read, so that lookup must run first. The subtitle is
 * driven by two model fields, orientation and subtitle. When only one of them is set, neither
 * branch of the visibility step runs, and both subtitle views keep the visibility the row layout
 * gives them.
 */
package com.privovex.website.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;
import selderio.android.lib.DataModel_ImageTitleText;
import selderio.android.lib.utilities.Utilities;

import com.privovex.website.R;

import java.util.ArrayList;

/**
 * 新闻列表
 * 若orientation和subtitle均有值，则按orientation显示副标题；否则只显示标题+图片+文章
 * 
 * */

public class Item_ListView_NewsRegulation extends ListView {
	

	public Item_ListView_NewsRegulation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void starListView(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId){
		Adapter adapter = new Adapter(context, dataModelList, layoutId);
		this.setAdapter(adapter);
	}
	
	
	
	class Adapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<DataModel_ImageTitleText> dataModelList;
		private int layoutId;
		
		public Adapter(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId){
			this.context = context;
			this.dataModelList = dataModelList;
			this.layoutId = layoutId;
		}
		
		@Override
		public int getCount() {
			return dataModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(layoutId, null);
			
			// 获取数据模型
			DataModel_ImageTitleText listDataModel = dataModelList.get(position);
			
			// 创建组件视图；根据需要显示的内容确定组件视图新建的个数。
			create_component_view(itemView, listDataModel);
			
			// 设置组件内容
			set_component_view_content(itemView, listDataModel);
			
			// 设置组件可见度
			set_component_view_visibility(itemView, listDataModel);
			
			// 设置组件样式，根据屏幕密度进行动态分配
			set_component_view_style();
			
			return itemView;
		}
		
		/* 创建组件视图 */
		private SelderioImageView imgView;
		private TextView titleTextView;
		private TextView articleTextView;
		/**
		 * subtitleTextView is reassigned for every row, while articleTextView only changes for
		 * rows that have an article.
		 */
		private TextView subtitleTextView;
		/**
		 * Stores the row's views in adapter fields for the later helpers. "horizontal" picks the
		 * horizontal subtitle view, and any other orientation the vertical one.
		 */
		private void create_component_view(View itemView, DataModel_ImageTitleText listDataModel){
			// 填充图片视图的内容
			imgView = (SelderioImageView) itemView.findViewById(R.id.itemImage);
			// 填充标题视图的内容
			titleTextView = (TextView) itemView.findViewById(R.id.itemTitle);
			// 如果DataModel_ImageTitleText的article数据段不为空，则生成对应的文本组件
			if (listDataModel.article != null) {
				articleTextView = (TextView) itemView.findViewById(R.id.itemArticle);
			}
			// 根据orientation选择对应的副标题组件
		    if(!"horizontal".equals(listDataModel.orientation)){
		    	// A null orientation also lands here, because the literal's equals is null-safe
		    	// and returns false for null. So orientation null selects the vertical view.
		    	subtitleTextView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
		    }
		    else{
		    	subtitleTextView = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
		    }
		}
		
		/* 设置组件内容 */
		private void set_component_view_content(View itemView, DataModel_ImageTitleText listDataModel){
			imgView.setImageWithoutLoading(listDataModel.img_model.img_url, listDataModel.img_model.resId);
	    	titleTextView.setText(listDataModel.title);
	    	if (listDataModel.article != null) {
	    		articleTextView.setText(listDataModel.article);
	    	} 
	    	// Text is only written when both fields are set; otherwise the chosen subtitle view
	    	// keeps the text from the row layout.
	    	if(listDataModel.orientation != null && listDataModel.subtitle != null){
	    		subtitleTextView.setText(listDataModel.subtitle);
	    	}
		}
		
		/* 设置组件可见度 */
		private void set_component_view_visibility(View itemView, DataModel_ImageTitleText listDataModel){
			if (listDataModel.article == null) {
				RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
				layout.setVisibility(View.GONE);
			}
			if(listDataModel.orientation != null && listDataModel.subtitle != null){
				TextView dumpView;
				// Example: orientation "horizontal" with subtitle "A" hides the vertical view and
				// shows the horizontal one holding "A". Any other non-null orientation does the
				// reverse.
				if("horizontal".equals(listDataModel.orientation)){
					dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
				}else{
					dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
				}
				dumpView.setVisibility(View.GONE);
				subtitleTextView.setVisibility(View.VISIBLE);
			}
			else if(listDataModel.orientation == null && listDataModel.subtitle == null){
				// With both fields null, both subtitle views are hidden. subtitleTextView still
				// points at the vertical view but is simply not shown.
				TextView dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
				dumpView.setVisibility(View.GONE);
				
				TextView dumpViewHorizontal = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
				dumpViewHorizontal.setVisibility(View.GONE);
			}
		}
		
		/* 设置组件样式，根据屏幕密度进行动态分配 */
		private void set_component_view_style(){
			// Nothing is resized at densities other than the three listed.
			int deviceDpi = Utilities.getDeviceDpi(context);
			if(deviceDpi == DisplayMetrics.DENSITY_HIGH){
				// One square LinearLayout.LayoutParams object, in pixels, is shared by the outer
				// image view and its inner mImage. Sizes are 120 at high density, 180 at
				// extra-high and 270 at extra-extra-high, each 1.5 times the last, and FIT_XY
				// stretches the picture to that square.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else if(deviceDpi == DisplayMetrics.DENSITY_XHIGH){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, 180);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else if(deviceDpi == DisplayMetrics.DENSITY_XXHIGH){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(270, 270);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// 放大标题内容
			    titleTextView.setTextSize(18);
			    // 副标题和文章组件只在有对应数据时创建
			    if (subtitleTextView != null) {
			    	// At this density the subtitle is raised to 18 to match the title, and the
			    	// article to 14, all in scaled pixels that follow the user's font scale.
			    	subtitleTextView.setTextSize(18);
			    }
			    if (articleTextView != null) {
					articleTextView.setTextSize(14);
			    }
			}
		}
		
	}
	
}
