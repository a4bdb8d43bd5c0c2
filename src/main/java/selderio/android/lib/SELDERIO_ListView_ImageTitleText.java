/*
 * A list view whose rows each show an image, a title, an optional article and an optional
 * subtitle, taken from DataModel_ImageTitleText entries. starListview wraps the given list and row
 * layout in an adapter. For each row, getView inflates a fresh view and runs three steps in a
 * fixed order: look up the child views into adapter fields, fill them, then set visibility. The
 * fill and visibility steps read those shared fields, so they depend on the lookup just done for
 * the same row.
 */
package selderio.android.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SELDERIO_ListView_ImageTitleText extends ListView{

	public SELDERIO_ListView_ImageTitleText(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
    /**
     * The adapter keeps the caller's list, and getCount reads its current size. layoutId must name
     * a layout containing itemImage, itemTitle, itemArticle, relativeLayout1 and both subtitle
     * ids.
     */
    public void starListview(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId) {
    		
		Adapter adapter = new Adapter(context,dataModelList,layoutId);
		
		setAdapter(adapter);
}	
    
    class Adapter extends BaseAdapter {
    	
    	private Context context;
    	private ArrayList<DataModel_ImageTitleText> dataModelList;
    	private int layoutId;
    	
    	
    	
    	// パーツ変数
    	private SelderioImageView imgView;
    	/**
    	 * These are overwritten on each getView call and hold the views of the row most recently
    	 * built.
    	 */
    	private TextView titleTextView;
    	private TextView articleTextView;
    	private TextView subtitleTextView;
    	
    	
    	
	public Adapter(Context context, ArrayList<DataModel_ImageTitleText> dataModelList, int layoutId) {
			
				this.context = context;
				this.dataModelList = dataModelList;
				this.layoutId = layoutId;
			}

		
		
			@Override
			public int getCount() {
				return dataModelList.size();
			}
		
			@Override
			public Object getItem(int arg0) {
					return null;
			}
		
			@Override
			public long getItemId(int position) {
					return 0;
					}
				
			/**
			 * The passed view is replaced by a new inflation on every call, so each row gets its
			 * own fresh child views.
			 */
			@Override
			public View getView(int position, View v, ViewGroup parent) {
			    
				LayoutInflater inflater = LayoutInflater.from(context);
					
				v = inflater.inflate(layoutId,null);
					 
				DataModel_ImageTitleText listDataModel = dataModelList.get(position);
				
				// パーツをインスタンス化する
				create_component_view(v,listDataModel);
				// 中身を設定する
				set_component_view_content(v,listDataModel);
				// 透明化を設定する
				set_component_view_visibility(v,listDataModel);
		
				return v;
					
			}
			
			/**
			 * articleTextView is looked up only when article is non-null. subtitleTextView is the
			 * horizontal view for orientation "horizontal" and the vertical one otherwise.
			 */
			private void create_component_view(View v, DataModel_ImageTitleText listDataModel) {
				// Viewにコンポーネントを設定
        		imgView = (SelderioImageView)v.findViewById(R.id.itemImage);      		
        		titleTextView = (TextView)v.findViewById(R.id.itemTitle);
        		
    		
        		// 記事があったら
        		if(listDataModel.article != null)
        			articleTextView = (TextView)v.findViewById(R.id.itemArticle);
	
        		
        		
			// 天地でsubtitleのcomponentを変えて
        		if(!"horizontal".equals(listDataModel.orientation))
        			subtitleTextView = (TextView)v.findViewById(R.id.itemSubtitle_vertical);
        		else
        			subtitleTextView = (TextView)v.findViewById(R.id.itemSubtitle_horizontal);
			}
			
        	/**
        	 * With a URL, the URL goes to setImageDrawable, and a nonzero resId is also registered
        	 * through setDefaultImage. Without a URL, resId is set directly. Article text is set
        	 * only when an article exists, matching the lookup condition. Subtitle text needs both
        	 * orientation and subtitle to be non-null.
        	 */
        	private void set_component_view_content(View v,DataModel_ImageTitleText listDataModel) {
			// Viewのコンポーネントに中身を設定する
			
			// 画像の設定
			if(listDataModel.img_model.img_url != null)
			{
				imgView.setImageDrawable(listDataModel.img_model.img_url);
    				if(listDataModel.img_model.resId != 0)
    					imgView.setDefaultImage(listDataModel.img_model.resId);
				
			}
			// Image1URLがなくて、image1idがある場合
			else
				imgView.setImageResource(listDataModel.img_model.resId);
			
			
			
			// Titleの設定
        		titleTextView.setText(listDataModel.title);
    		
        		
        		// 記事があったら
        		if(listDataModel.article != null)
        			articleTextView.setText(listDataModel.article);
	
        		
        		
			// subtitleがあったら
        		if(listDataModel.orientation != null && listDataModel.subtitle != null)
        			subtitleTextView.setText(listDataModel.subtitle);
			}
			
        	
		/**
		 * Rows without an article hide relativeLayout1. When orientation and subtitle are both
		 * set, the subtitle view for the other orientation is hidden and the chosen one is shown;
		 * for example, "vertical" hides itemSubtitle_horizontal. When neither is set, both are
		 * hidden. When only one is set, neither branch runs and both views keep their visibility
		 * from the layout.
		 */
		private void set_component_view_visibility(View v,DataModel_ImageTitleText listDataModel) {
			// 記事がなかったら
        		if(listDataModel.article == null)
        		{
        			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
        			layout.setVisibility(View.GONE);
        		}
        		
        		
			// orientationとsubtitleがあった場合
        		if(listDataModel.orientation != null && listDataModel.subtitle != null)
        		{
	    			// 天地で表示が違う、orientationで分ける
				TextView dumpTextView;
	    			if("horizontal".equals(listDataModel.orientation))
	    				dumpTextView = (TextView)v.findViewById(R.id.itemSubtitle_vertical);
	    			else
	    				dumpTextView= (TextView)v.findViewById(R.id.itemSubtitle_horizontal);
	    			dumpTextView.setVisibility(View.GONE);
	    			
	    			subtitleTextView.setVisibility(View.VISIBLE);
        		}
        		// orientationもsubtitleもなかった場合
        		else if(listDataModel.orientation == null  && listDataModel.subtitle == null)
        		{
        			TextView dumpTextView = (TextView)v.findViewById(R.id.itemSubtitle_vertical);
        			dumpTextView.setVisibility(View.GONE);
        			
        			TextView dumpTextView1 = (TextView)v.findViewById(R.id.itemSubtitle_horizontal);
        			dumpTextView1.setVisibility(View.GONE);
        		}
			
			}
			
    }
    

    	
}
