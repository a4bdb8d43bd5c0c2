/*
 * Renders rows with an image, a title, an optional article and an optional subtitle shown in a
 * horizontal or a vertical view. starListview installs the inner Adapter, whose getView inflates a
 * new row and calls four helpers in order. The lookup step stores the row's views in adapter
 * fields that the content, visibility and style steps then use. The subtitle appears only when
 * both orientation and subtitle are set. When both are null, both subtitle views are hidden; when
 * just one is set, both keep the visibility from the row layout. Images here are sized as wide
 * rectangles rather than squares.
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

public class Item_ListView_ServiceInspection extends ListView {

	public Item_ListView_ServiceInspection(Context context, AttributeSet attrs){
		super(context, attrs);

	}
	
	public void starListview(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId){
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
		 * These fields carry the current row's views between helpers. articleTextView is only
		 * reassigned for rows with an article.
		 */
		private TextView subtitleTextView;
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
		    	// Orientation "horizontal" picks the horizontal subtitle view. Anything else, null
		    	// included, picks the vertical one, since the literal's equals returns false for
		    	// null.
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
	    	// Subtitle text is set only when both fields are present, which matches the case in
	    	// which the visibility step shows the view.
	    	if(listDataModel.orientation != null && listDataModel.subtitle != null){
	    		subtitleTextView.setText(listDataModel.subtitle);
	    	}
		}
		
		/* 设置组件可见度 */
		private void set_component_view_visibility(View itemView, DataModel_ImageTitleText listDataModel){
			if (listDataModel.article == null) {
				// A row without an article hides the whole relativeLayout1 block, not only the
				// article text view.
				RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
				layout.setVisibility(View.GONE);
			}
			if(listDataModel.orientation != null && listDataModel.subtitle != null){
				TextView dumpView;
				// Example: orientation "horizontal" with subtitle "B" hides the vertical view and
				// shows the horizontal one reading "B".
				if("horizontal".equals(listDataModel.orientation)){
					dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
				}else{
					dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
				}
				dumpView.setVisibility(View.GONE);
				subtitleTextView.setVisibility(View.VISIBLE);
			}
			else if(listDataModel.orientation == null && listDataModel.subtitle == null){
				TextView dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
				dumpView.setVisibility(View.GONE);
				
				TextView dumpViewHorizontal = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
				dumpViewHorizontal.setVisibility(View.GONE);
			}
		}
		
		/* 设置组件样式，根据屏幕密度进行动态分配 */
		private void set_component_view_style(){
			// Only these three densities resize anything; others keep the layout's sizes.
			int deviceDpi = Utilities.getDeviceDpi(context);
			if(deviceDpi == DisplayMetrics.DENSITY_HIGH){
				// Sizes are pixel width by height, about 2.8 to 1: 204x73 at high density, 306x110
				// at extra-high and 459x164 at extra-extra-high, each step about 1.5 times the
				// last. One params object is shared by the outer view and its mImage, and FIT_XY
				// stretches the picture to that box.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(204, 73);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else if(deviceDpi == DisplayMetrics.DENSITY_XHIGH){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(306, 110);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else if(deviceDpi == DisplayMetrics.DENSITY_XXHIGH){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(459, 164);
				imgView.setLayoutParams(params);
				imgView.mImage.setLayoutParams(params);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// 放大标题内容
			    titleTextView.setTextSize(18);
			    // 无文章的列表项不会创建文章组件
			    if (articleTextView != null) {
					// Only title and article grow at this density, to 18 and 14 scaled pixels; the
					// subtitle keeps its layout size.
					articleTextView.setTextSize(14);
			    }
			}
		}
		
	}

}
