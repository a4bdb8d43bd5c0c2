/*
 * List view that binds image-title-text models to FAQ rows of a caller-chosen layout; unlike the
 * location list, its rows have no click handling. getView runs four steps in order: look up the
 * row's views into shared adapter fields, fill them, hide the parts the model lacks, and resize
 * for screen density. The subtitle can sit in a vertical or a horizontal slot, chosen from the
 * model's orientation. The steps agree on that choice, so the filled slot is the one left visible.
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

public class Item_ListView_Faq extends ListView {

	public Item_ListView_Faq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing shows until this is called; it installs a new adapter for the given list and layout.
	 */
	public void starListview(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId) {
		Adapter adapter = new Adapter(context, dataModelList, layoutId);
		setAdapter(adapter);
	}

	class Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<DataModel_ImageTitleText> dataModelList;
		private int layoutId;
		/**
		 * These hold the views of the row being built and are overwritten by each getView, so the
		 * later steps depend on create_component_view having run first for the same row.
		 */
		private SelderioImageView imgView;
		private TextView titleTextView;
		private TextView articleTextView;
		private TextView subtitleTextView;

		public Adapter(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId) {
			this.context = context;
			this.dataModelList = dataModelList;
			this.layoutId = layoutId;
		}

		public int getCount() {
			return dataModelList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(layoutId, null);

			DataModel_ImageTitleText listDataModel = dataModelList.get(position);
			create_component_view(itemView, listDataModel);
			set_component_view_content(itemView, listDataModel);
			set_component_view_visibility(itemView, listDataModel);
			set_component_view_style();

			return itemView;
		}

		private void create_component_view(View view, DataModel_ImageTitleText listDataModel) {
			imgView = (SelderioImageView) view.findViewById(R.id.itemImage);
			titleTextView = (TextView) view.findViewById(R.id.itemTitle);
			if (listDataModel.article != null)
				articleTextView = (TextView) view.findViewById(R.id.itemArticle);
			// Any orientation other than exactly "horizontal", null included, uses the vertical
			// slot.
			if(!"horizontal".equals(listDataModel.orientation))
				subtitleTextView = (TextView) view.findViewById(R.id.itemSubtitle_vertical);
			else
				subtitleTextView = (TextView) view.findViewById(R.id.itemSubtitle_horizontal);

		}

		private void set_component_view_content(View view, DataModel_ImageTitleText listDataModel) {
			// The image is set in one call from the URL and the resource id, without the separate
			// default-image step the location list uses.
			imgView.setImageWithoutLoading(listDataModel.img_model.img_url, listDataModel.img_model.resId);
			
			titleTextView.setText(listDataModel.title);
			if (listDataModel.article != null)	articleTextView.setText(listDataModel.article);
			// The subtitle is written only when both orientation and subtitle are present, which
			// is the same case in which the visibility step shows its slot.
			if ((listDataModel.orientation != null) && (listDataModel.subtitle != null))	subtitleTextView.setText(listDataModel.subtitle);
		}

		private void set_component_view_visibility(View view, DataModel_ImageTitleText listDataModel) {

			// Without an article, the whole relativeLayout1 block is set to GONE, so it takes no
			// space in the row.
			if (listDataModel.article == null){
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
				layout.setVisibility(View.GONE);
			}
				
			
			// show only the subtitle view matching the orientation, hide the other one
			if ((listDataModel.orientation != null) && (listDataModel.subtitle != null)){
				TextView dumpView;
				if("horizontal".equals(listDataModel.orientation))
					dumpView =(TextView) view.findViewById(R.id.itemSubtitle_vertical); 
				else dumpView =(TextView) view.findViewById(R.id.itemSubtitle_horizontal);
				dumpView.setVisibility(View.GONE);
				subtitleTextView.setVisibility(View.VISIBLE);	
			}
				
			else if (listDataModel.orientation == null && listDataModel.subtitle == null){
				TextView dumpView = (TextView) view.findViewById(R.id.itemSubtitle_vertical);
				dumpView.setVisibility(View.GONE);
				dumpView = (TextView) view.findViewById(R.id.itemSubtitle_horizontal);
				dumpView.setVisibility(View.GONE);
			}

		}

		private void set_component_view_style() {
			// Image sizes are raw square pixels: 100 at high, 150 at extra-high and 225 at
			// extra-extra-high, each 1.5 times the previous step. Other densities keep the
			// layout's sizes.
			int dpi = Utilities.getDeviceDpi(context);
			if (dpi == DisplayMetrics.DENSITY_HIGH) {
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(100, 100);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(150, 150);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(225, 225);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// Text sizes change only at extra-extra-high, and the subtitle keeps its layout
				// size even there.
				titleTextView.setTextSize(18);
				// the article view is only looked up for items that have an article
				if (articleTextView != null)
					articleTextView.setTextSize(14);
			}
		}
	}
}
