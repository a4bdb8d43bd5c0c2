/*
 * Renders news index rows, each with an image, a title, an optional article text and an
 * unread-count badge. starListview installs the inner Adapter, whose getView inflates a new row
 * and then runs four helpers in a fixed order. create_component_view looks up the row's views and
 * stores them in adapter fields, and the content, visibility and style helpers read those fields.
 * Because the fields are shared and overwritten for each row, the lookup step must come first, and
 * each helper acts on whichever row was looked up last. Both subtitle views are hidden for every
 * row here, so these rows show no subtitle.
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

/*
 * 1、该程序提供资讯首页显示每一项列表项。
 * 
 * 2、用法：在初始化的函数中调用starListview(Context，ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId)
 * @param context 应用程序上下文
 * @param dataModelList 数据模型列表
 * @param layoutId 列表项布局文件id
 * */
public class Item_ListView_NewsIndex extends ListView {
	
    public Item_ListView_NewsIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 启动listview
    public void starListview(Context context,
	    ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId) {
		Adapter adapter = new Adapter(context, dataModelList, layoutId);
		this.setAdapter(adapter);
    }
	
	
	/** listview 自定义适配器 */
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
		    
		    // 设置未读计数数字
		    badgeView.setText(String.valueOf(listDataModel.unread));
		    // 如果消息为零，则隐藏未读消息红点
		    if(listDataModel.unread == 0){
		    	badgeView.setVisibility(View.GONE);
		    }else{
		    	// VISIBLE is set explicitly, not only GONE, so the badge state is decided by this
		    	// row's count alone. For example, unread = 3 shows "3", while unread = 0 hides the
		    	// badge.
		    	badgeView.setVisibility(View.VISIBLE);
		    }
		    
		    return itemView;
		}

		
		/* 创建组件视图 */
		private SelderioImageView imgView;
		/**
		 * imgView, titleTextView and badgeView are reassigned for every row. articleTextView is
		 * reassigned only for rows that have an article, and otherwise keeps the view it held
		 * before.
		 */
		private TextView titleTextView;
		private TextView badgeView;
		private TextView articleTextView;
		private TextView subtitleTextView;

		private void create_component_view(View itemView,
			DataModel_ImageTitleText listDataModel) {
		    // 填充图片视图的内容
		    imgView = (SelderioImageView) itemView.findViewById(R.id.itemImage);
		    // 填充标题视图的内容
		    titleTextView = (TextView) itemView.findViewById(R.id.itemTitle);
		    // 如果DataModel_ImageTitleText的article数据段不为空，则生成对应的文本组件
		    if (listDataModel.article != null) {
	    		articleTextView = (TextView) itemView.findViewById(R.id.itemArticle);
		    }
		    // 未读红点
		    badgeView = (TextView) itemView.findViewById(R.id.badge);
		}
		
		/* 设置组件内容 */
		private void set_component_view_content(View itemView, DataModel_ImageTitleText listDataModel){
		    // img_model is dereferenced for both img_url and resId, so every model needs one.
		    imgView.setImageWithoutLoading(listDataModel.img_model.img_url, listDataModel.img_model.resId);
		    titleTextView.setText(listDataModel.title);
		    if (listDataModel.article != null) {
	    		articleTextView.setText(listDataModel.article);
		    }
		}
		
		/* 设置组件可见度 */
		private void set_component_view_visibility(View itemView,
			DataModel_ImageTitleText listDataModel) {
		    if (listDataModel.article == null) {
			// A row without an article hides the whole relativeLayout1 block rather than just the
			// article text view.
			RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
			layout.setVisibility(View.GONE);
		    }
		    // 隐藏 subtitle组件
			TextView dumpView = (TextView) itemView.findViewById(R.id.itemSubtitle_vertical);
			dumpView.setVisibility(View.GONE);
			TextView dumpViewHorizontal = (TextView) itemView.findViewById(R.id.itemSubtitle_horizontal);
			dumpViewHorizontal.setVisibility(View.GONE);
			
		}
		
		/* 设置组件样式，根据屏幕密度进行动态分配 */
		private void set_component_view_style(){
		    // Only the three densities below change anything; at any other density the image and
		    // text keep the sizes from the row layout.
		    int deviceDpi = Utilities.getDeviceDpi(context);
		    // 图片宽高等于图片区域宽高
		    if(deviceDpi == DisplayMetrics.DENSITY_HIGH) {
		    		// Sizes are in pixels: 100 at high density, 150 at extra-high and 225 at
		    		// extra-extra-high, each step 1.5 times the one before. The outer image view
		    		// gets RelativeLayout params and its inner mImage gets LinearLayout params of
		    		// the same size. FIT_XY then stretches the picture to fill that square.
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		    		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(100, 100);
			    imgView.setLayoutParams(params);
			    imgView.mImage.setLayoutParams(paramsImg);
			    imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		    }
		    else if(deviceDpi == DisplayMetrics.DENSITY_XHIGH){
				ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);
		    		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(150, 150);
			    imgView.setLayoutParams(params);
			    imgView.mImage.setLayoutParams(paramsImg);
			    imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		    }
		    else if(deviceDpi == DisplayMetrics.DENSITY_XXHIGH){
				ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(225, 225);
		    		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(225, 225);
			    imgView.setLayoutParams(params);
			    imgView.mImage.setLayoutParams(paramsImg);
			    imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			    // 放大标题内容
			    titleTextView.setTextSize(18);
			    // 无文章的列表项不会创建文章组件
			    if (articleTextView != null) {
					// setTextSize takes scaled pixels here, so the title at 18 and the article at
					// 14 still follow the user's font scale.
					articleTextView.setTextSize(14);
			    }
		    }
		}
	}
}
