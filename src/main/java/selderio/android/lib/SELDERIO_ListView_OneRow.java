/*
 * A list view of single rows, each an image beside a text, built from DataModel_OneRow entries.
 * startListview installs an adapter that, for every position, inflates the given layout and
 * decides how to show the image from the row's URL and resource id. It then sizes the image for
 * the screen density and sets the text.
 */
package selderio.android.lib;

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
import android.widget.TextView;

import selderio.android.lib.utilities.Utilities;

import java.util.ArrayList;

public class SELDERIO_ListView_OneRow extends ListView {
	
	
	
	public SELDERIO_ListView_OneRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    
	/**
	 * The adapter keeps a reference to the caller's list and reads its size on each getCount call.
	 */
	public void startListview(Context context, ArrayList<DataModel_OneRow> listModelArray, int layoutId)
	{
		Adapter adapter = new Adapter(context,listModelArray,layoutId);
		
		setAdapter(adapter);
	}

    	
	class Adapter extends BaseAdapter {
	
		private Context context;
		private ArrayList<DataModel_OneRow> listModelArray;
		private int layoutId;
			
			
	    	public Adapter(Context context, ArrayList<DataModel_OneRow> listModelArray,int layoutId) {
	    		
	      			this.context = context;
	      			this.listModelArray = listModelArray;
	      			this.layoutId = layoutId;
	      			
	      			
	      		}
	
	        	@Override
	        	public int getCount() {
	        		return listModelArray.size();
	      		}
	
	      		@Override
	      		public Object getItem(int arg0) {
	      			return null;
	     	 	}
	
	      		@Override
	      		public long getItemId(int position) {
	      			return 0;
	      		}
	
	            @Override
			public View getView(int position, View convertView, ViewGroup parent) {
	
				LayoutInflater inflater = LayoutInflater.from(context);
				// A new row is inflated on every call; convertView is not reused.
				View view = inflater.inflate(layoutId, null);
	
				DataModel_OneRow listModel = listModelArray.get(position);
	
				
				// A new ImageLoader is created on each getView call, and the loading and default
				// images below are set on this instance only.
				ImageLoader imageLoader=new ImageLoader(context);
				ImageView imgView = (ImageView)view.findViewById(R.id.item_Image);        		
	       
            		TextView textView = (TextView)view.findViewById(R.id.item_text);
		
            		// URL and nonzero resId: the URL is loaded, with resId as both the loading and
            		// the default image. URL only: it is loaded without setting either image. No
            		// URL: resId is shown, or the image view is hidden when resId is 0.
            		if(listModel.img_model.img_url != null)// Image1URLがある場合
            		{
            			if(listModel.img_model.resId != 0)// image1idがある場合
            			{
					
	            			imageLoader.setLoadingImage(listModel.img_model.resId);
	            			imageLoader.setDefaultImage(listModel.img_model.resId);
	
	            			imageLoader.DisplayImage(listModel.img_model.img_url, imgView, 0);
            			}
            			else
            			{
            				imageLoader.DisplayImage(listModel.img_model.img_url, imgView, 0);
            			}
            		}
            		else // Image1URLがなくて、image1idがある場合
            		{
            			if(listModel.img_model.resId != 0)// image1idがある場合
            				imgView.setImageResource(listModel.img_model.resId);
            				
            			else
            				imgView.setVisibility(View.GONE);	
            		}
			

            		// ImageViewのサイズを指定する.
            		setImagestyle(imgView);
			
	
            		textView.setText(listModel.text);
	
	
				return view;
			}

	     /**
	      * Sets a square size in pixels for the three densities handled: 240 dpi gives 100, 320
	      * gives 150 and 480 gives 225. Each step is 1.5 times the previous one, which comes to
	      * about 66.7, 75 and 75 dp. Other densities keep the layout's own size. The sizing runs
	      * even when the image view was hidden above.
	      */
	     private void setImagestyle(ImageView imgView) {
	
	    		//デバイスの解像度で画像サイズを変える
	    		int dpi =  Utilities.getDeviceDpi(context);
	    		
	    	    if (dpi == DisplayMetrics.DENSITY_HIGH) {	// DPI = 240
	    	    	
	    	    	LinearLayout.LayoutParams para = 
	 	    			    new LinearLayout.LayoutParams(100,100);
	         		imgView.setLayoutParams(para);
	    			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    			
	    	    }
	    	    else if (dpi == DisplayMetrics.DENSITY_XHIGH) {	// DPI = 320
	    	    	
	    	    	LinearLayout.LayoutParams para = 
	    	    			    new LinearLayout.LayoutParams(150,150);
	         		imgView.setLayoutParams(para);
	    			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    			    	    	
	    	    }
	    	    else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {	// DPI = 480
	    	    	
	    	    	LinearLayout.LayoutParams para = 
	    	    			    new LinearLayout.LayoutParams(225,225);
	         		imgView.setLayoutParams(para);
	    			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    			
	    	    	
	    	    }
	
		}
	     
	
		}
				
				
	    	
	    
		
	}
