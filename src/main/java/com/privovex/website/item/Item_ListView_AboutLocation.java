/*
 * List view that binds image-title-text models to rows of a caller-chosen layout; a tap on a row
 * opens the contact screen for that row's country. Nothing shows until starListview is called,
 * because that call creates and installs the adapter. For each row, getView inflates the layout,
 * looks up the child views into adapter fields, fills them from the model and then sizes the image
 * and text for the device density. The style step reads those shared fields, so it must run after
 * the lookup for the same row.
 */
package com.privovex.website.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;
import selderio.android.lib.DataModel_ImageTitleText;
import selderio.android.lib.utilities.Utilities;

import com.privovex.website.ContactActivity;
import com.privovex.website.R;

import java.util.ArrayList;

/**
 * 
 * @category ListView
 */
public class Item_ListView_AboutLocation extends ListView {

	public Item_ListView_AboutLocation(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }

	/**
	 * Replaces any adapter already set with a new one over the given list and layout id.
	 */
	public void starListview(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId){
		Adapter adapter = new Adapter(context, dataModelList, layoutId);
		setAdapter(adapter);
	}
	
	class Adapter extends BaseAdapter{
		private Context context;
		private ArrayList<DataModel_ImageTitleText> dataModelList;
		private int layoutId;
		/**
		 * These fields hold the views of the row currently being built; each getView overwrites
		 * them, so they are only valid within one call.
		 */
		private SelderioImageView imgView;
		private TextView titleTextView;
		private TextView articleTextView;
		private TextView subtitleTextView;

		
		public Adapter(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId){
			this.context = context;
			this.dataModelList = dataModelList;
			this.layoutId = layoutId;
		}
		
		public int getCount() {
	        return dataModelList.size();
        }

		/**
		 * Returns no item and id 0 for every position, because rows are bound straight from the
		 * list by position.
		 */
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
			
			// The listener captures this row's model, so later rows overwriting the shared view
			// fields do not change what a tap sends.
			setClickListener(itemView, listDataModel);

			return itemView;
        }

		private void setClickListener(View view, final DataModel_ImageTitleText model){
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ContactActivity.class);
					// The "country" extra carries the model's subtitle, which is the same text
					// placed in the title view.
					intent.putExtra("country", model.subtitle);
					context.startActivity(intent);
				}
			});
		}
		
		private void create_component_view(View view, DataModel_ImageTitleText listDataModel){
			imgView = (SelderioImageView) view.findViewById(R.id.itemImage);
			titleTextView = (TextView) view.findViewById(R.id.itemTitle);
			// The article view is looked up only when the model has an article; otherwise the
			// field keeps whatever an earlier row stored.
			if(listDataModel.article != null)	articleTextView = (TextView) view.findViewById(R.id.itemArticle);
			subtitleTextView = (TextView) view.findViewById(R.id.itemSubtitle);
		}
		
		private void set_component_view_content(View view, DataModel_ImageTitleText listDataModel){
			
			// With a URL, the image is loaded from it and a non-zero resId becomes its default
			// image. Without a URL, the resId is shown directly.
			if(listDataModel.img_model.img_url != null){
				imgView.setImageDrawable(listDataModel.img_model.img_url);
				if(listDataModel.img_model.resId != 0)	imgView.setDefaultImage(listDataModel.img_model.resId);
			}
			else imgView.setImageResource(listDataModel.img_model.resId);	
			
			titleTextView.setText(listDataModel.subtitle);
			if(listDataModel.article != null)	articleTextView.setText(listDataModel.article);
			// The subtitle view is filled only when both orientation and subtitle are set;
			// otherwise it keeps the layout's own text.
			if ((listDataModel.orientation != null) && (listDataModel.subtitle != null)) subtitleTextView.setText(listDataModel.title);
			
		}
		
		private void set_component_view_visibility(View view, DataModel_ImageTitleText listDataModel){
			
		}
		
		private void set_component_view_style(){
			// Only exact matches to the high, extra-high and extra-extra-high density constants
			// resize anything; any other density, such as medium, keeps the layout's sizes. Sizes
			// are raw pixels, e.g. 180 by 180 at extra-high, applied to both the wrapper and its
			// inner image, which FIT_XY stretches to fill.
			int dpi = Utilities.getDeviceDpi(context);
			if(dpi == DisplayMetrics.DENSITY_HIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(120, 120 );
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}else if(dpi == DisplayMetrics.DENSITY_XHIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(180, 180 );
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}else if(dpi == DisplayMetrics.DENSITY_XXHIGH){
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(270, 270 );
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// Text is resized only at extra-extra-high; setTextSize with one argument uses
				// scaled pixels.
				titleTextView.setTextSize(18);
				subtitleTextView.setTextSize(18);
				// the article view is only looked up for items that have an article
				if(articleTextView != null)	articleTextView.setTextSize(14);
			}
		}
	}
}
