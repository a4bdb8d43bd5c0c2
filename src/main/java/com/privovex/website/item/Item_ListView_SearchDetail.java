/*
 * Shows search results as a plain list in which each row displays a result's type and title.
 * startListview wraps the model list and row layout id in the inner Adapter and installs it.
 * getView inflates a new row for each position and copies the two fields into the row's text
 * views.
 */
package com.privovex.website.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privovex.website.R;
import com.privovex.website.model.SearchDetailModel;

import java.util.ArrayList;

public class Item_ListView_SearchDetail extends ListView {

	public Item_ListView_SearchDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startListview(Context context, ArrayList<SearchDetailModel> listModelArray, int layoutId){
		Adapter adapter = new Adapter(context, listModelArray, layoutId);
		this.setAdapter(adapter);
	}
	
	/*
	 * listview项目自定义适配器
	 */
	class Adapter extends BaseAdapter {

		private Context context;
		/**
		 * Unlike the other two fields, the list is public, so code holding the adapter can reach
		 * it directly. getCount reads its size on each call, so an empty list yields no rows.
		 */
		public ArrayList<SearchDetailModel> listModelArray;
		private int layoutId;
		
		public Adapter(Context context, ArrayList<SearchDetailModel> listModelArray, int layoutId){
			this.context = context;
			this.listModelArray = listModelArray;
			this.layoutId = layoutId;
		}

		/*
		 * 列表项数量
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return listModelArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Each row is inflated anew with no parent, so nothing is carried over between
			// positions.
			View view = inflater.inflate(layoutId, null);
			
			// 获取数据模型
			SearchDetailModel listModel = listModelArray.get(position);
			
			// 类型显示组件
			TextView textView_type = (TextView) view.findViewById(R.id.searchitem_detail_type);
			
			// 标题显示组件
			TextView textView_title = (TextView) view.findViewById(R.id.searchitem_detail_title);
			
			// 设置组件内容
			textView_type.setText(listModel.type);
			textView_title.setText(listModel.title);

			return view;
		}
	}
	
	
}
