/*
 * List view that shows FAQ entries as question-and-answer rows in a caller-chosen layout.
 * startListview installs a new adapter over the given models. Each getView inflates a fresh row
 * and writes the model's question and answer into its two text views.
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
import com.privovex.website.model.FaqDetailModel;

import java.util.ArrayList;

public class Item_ListView_FaqDetail extends ListView {

	public Item_ListView_FaqDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startListview(Context context, ArrayList<FaqDetailModel> listModelArray, int layoutId) {
		Adapter adapter = new Adapter(context, listModelArray, layoutId);
		setAdapter(adapter);
	}

	class Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<FaqDetailModel> listModelArray;
		private int layoutId;

		public Adapter(Context context, ArrayList<FaqDetailModel> listModelArray, int layoutId) {
			this.context = context;
			this.listModelArray = listModelArray;
			this.layoutId = layoutId;
		}

		public int getCount() {
			return listModelArray.size();
		}

		/**
		 * Items and ids are not exposed; rows read the list directly by position.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutId, null);
			FaqDetailModel listModel = listModelArray.get(position);
			
			// The layout passed in must contain both of these ids; otherwise findViewById returns
			// null and the setText calls below fail.
			TextView textView_q = (TextView) view.findViewById(R.id.text1_listview_q_and_a);
			TextView textView_a = (TextView) view.findViewById(R.id.text2_listview_q_and_a);

			textView_q.setText(listModel.question);
			textView_a.setText(listModel.answer);

			return view;
		}

	}
}
