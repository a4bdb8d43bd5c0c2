/*
 * Shows a list of years, each row holding the year and a stack of one-line records for that year.
 * startListView wraps the given list and row layout id in the inner Adapter and installs it. The
 * list then calls getView for each position, which inflates a fresh row, writes the year and
 * appends one sub-row per record into the row's record container.
 */
package com.privovex.website.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;
import selderio.android.lib.DataModel_OneRow;

import com.privovex.website.R;
import com.privovex.website.model.HistoryListModel;

import java.util.ArrayList;

/*
 * 简介: 历史沿革的listview封装
 * 用法: startListView
 */
public class Item_ListView_History extends ListView {
	
	public Item_ListView_History(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startListView(Context context, ArrayList<HistoryListModel> history_model_list, int layoutId){
		Adapter adapter = new Adapter(context, history_model_list, layoutId);
		this.setAdapter(adapter);
	}
	
	class Adapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<HistoryListModel> history_model_list;
		private int item_layoutId;

		public Adapter(Context context, ArrayList<HistoryListModel> history_model_list, int layoutId){
			this.context = context;
			this.history_model_list = history_model_list;
			this.item_layoutId = layoutId;
		}
		
		@Override
		public int getCount() {
			return history_model_list.size();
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
			// A new row is inflated on every call, so the record container starts empty and
			// sub-rows from an earlier binding never pile up in it.
			View view = inflater.inflate(item_layoutId, null);
			
			// 获取当前历史沿革年份数据
			HistoryListModel model = history_model_list.get(position);
			
			// 年份
			TextView textView_year = (TextView) view.findViewById(R.id.history_year);
			textView_year.setText(model.year);
			
			// 该年下所有记录
			LinearLayout main_item_layout = (LinearLayout) view.findViewById(R.id.history_item_main_list);
			for(int i = 0; i < model.model_list.size(); i++){
				DataModel_OneRow submodel = model.model_list.get(i);
				
				// Passing the container as root attaches the sub-row and returns the container
				// itself, so the lookups below search every sub-row added so far.
				LinearLayout sub_item_layout = (LinearLayout) inflater.inflate(R.layout.item_listview_history_sub, main_item_layout);
				
				SelderioImageView imgview = (SelderioImageView) sub_item_layout.findViewById(R.id.history_sub_img);
				imgview.setImageResource(R.drawable.icon_plus);
				// Clearing the id after use lets the next pass's findViewById reach the newly
				// added sub-row. With two records, pass one finds and clears row one's image, so
				// pass two can only find row two's.
				imgview.setId(View.NO_ID);
				
				TextView description = (TextView) sub_item_layout.findViewById(R.id.history_sub_text);
				description.setText(submodel.text);
				description.setTextColor(Color.parseColor("#666666"));
				description.setId(View.NO_ID);
			}
			
			return view;
		}
		
	}
	

}
