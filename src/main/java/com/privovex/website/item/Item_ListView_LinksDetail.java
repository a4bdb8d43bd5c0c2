/*
 * Builds a list of links, each row showing a tappable label and an HTML description. startListview
 * wraps the model list and row layout id in the inner Adapter and installs it. getView then
 * inflates a new row for each position, turns the label into a link to the model's address and
 * loads the brief into the row's WebView.
 */
package com.privovex.website.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privovex.website.R;
import com.privovex.website.api.API;
import com.privovex.website.model.LinksDetailModel;

import java.util.ArrayList;

public class Item_ListView_LinksDetail extends ListView {
	
	public Item_ListView_LinksDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startListview(Context context, ArrayList<LinksDetailModel> listModelArray, int layoutId){
		Adapter adapter = new Adapter(context, listModelArray, layoutId);
		this.setAdapter(adapter);
	}
	
	class Adapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<LinksDetailModel> listModelArray;
		private int layoutId;
		
		public Adapter(Context context, ArrayList<LinksDetailModel> listModelArray, int layoutId){
			this.context = context;
			this.listModelArray = listModelArray;
			this.layoutId = layoutId;
		}

		@Override
		public int getCount() {
			// Row count follows the list's size; an empty list gives an empty ListView.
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
		    View view = inflater.inflate(layoutId, null);
		    
		    LinksDetailModel model = listModelArray.get(position);
		    
		    TextView text_hyperlink = (TextView) view.findViewById(R.id.item_links_detail_hyperlink);
		    WebView text_brief = (WebView) view.findViewById(R.id.item_links_detail_description);
		    
		    // The span runs from 0 to the label's length, so the whole label is the link. A null
		    // label fails here, since both the string and its length are needed.
		    SpannableString sp = new SpannableString(model.label);
		    sp.setSpan(new URLSpan(model.link), 0, model.label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    text_hyperlink.setText(sp);
		    
		    // Relative links and images in the brief resolve against API.PRIVOVEX_URL; no history URL
		    // is recorded.
		    text_brief.loadDataWithBaseURL(API.PRIVOVEX_URL, model.brief, "text/html", "UTF-8", null);
		    
		    // Without LinkMovementMethod the TextView would draw the URLSpan but not act on taps,
		    // so tapping the label would not open model.link.
		    text_hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
		    
			return view;
		}
	}

}
