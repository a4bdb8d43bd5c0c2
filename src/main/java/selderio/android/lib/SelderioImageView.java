/*
 * An image view built on LoaderImageView. It can show a bundled resource at once, load from a URL,
 * or store a resource id in img_resource.
 */
package selderio.android.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelderioImageView extends LoaderImageView {
	
	public SelderioImageView(Context context, int res_id) {
		super(context,"");
		setImageResource(res_id);
	}
	
	public SelderioImageView(Context context, String imageUrl) {
		super(context,imageUrl);
	}
	
	public SelderioImageView(Context context, AttributeSet attrSet) {
		super(context,attrSet);
	}


	/**
	 * Shows the resource right away by hiding mSpinner and revealing mImage.
	 */
	public void setImageResource(int res_id){
			mImage.setImageResource(res_id);
			
			mSpinner.setVisibility(RelativeLayout.GONE);
	        mImage.setVisibility(RelativeLayout.VISIBLE);
	        return ;
	}
	
	@Override
	public void setImageDrawable(String imageUrl){
	
			super.setImageDrawable(imageUrl);
			
    	        return ;
	}
	
	public void setDefaultImage(int res_id){
		img_resource = res_id;
	}
	
	/**
	 * Starts the URL load, stores res_id, dims mImage to alpha 70 out of 255, then shows res_id at
	 * once.
	 */
	public void setImageWithoutLoading(String imageUrl,int res_id){
		super.setImageDrawable(imageUrl);
		img_resource = res_id;
		mImage.setAlpha(70);
		setImageResource(res_id);
	}
	

}
