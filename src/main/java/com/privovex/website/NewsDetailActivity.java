/*
 * Shows one news item passed in as a JSON string under the "data" extra, using NewsDetailViewModel
 * to supply its image URL, default image, title and HTML body. findViews has to run before the
 * data block because that block uses the WebView field. After the content is loaded, the image box
 * and the WebView text settings are tuned for three screen densities, and any other density keeps
 * the layout's sizes and normal text.
 */
package com.privovex.website;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;

import com.privovex.website.viewmodel.NewsDetailViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 最新新聞 詳細版
 *
 */
public class NewsDetailActivity extends BaseActivity{

	private NewsDetailViewModel viewModel;
	private WebView webView;
	private JSONObject data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_detail);
		Bundle bundle = this.getIntent().getExtras();
		try {
			// If the extra is not valid JSON, the exception is only logged, data stays null and
			// the whole block below is skipped.
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		findViews();
		
		if(data != null){
			viewModel = new NewsDetailViewModel();
			viewModel.loadData(data);

			SelderioImageView imgView = (SelderioImageView) findViewById(R.id.news_detail_img);
			imgView.setImageDrawable(viewModel.img_model.img_url);
			imgView.setDefaultImage(viewModel.img_model.resId);
			
			TextView titleView = (TextView)findViewById(R.id.news_detail_title);
			titleView.setText(viewModel.title);
			
			webView.loadDataWithBaseURL("file:///android_asset/", viewModel.html, "text/html","UTF-8",null);

			WebSettings webSettings = webView.getSettings();

			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);

			webSettings.setTextSize(WebSettings.TextSize.NORMAL);

			int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);
		
			if(dpi == DisplayMetrics.DENSITY_HIGH){
				// Each density gets the same 8:5 pixel box (480x300, 720x450 or 1080x675). It is
				// set on both the wrapper and its inner image, and FIT_XY stretches the picture to
				// fill it exactly.
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(480, 300);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				
		        // Only the high-density branch also fits the page to the screen width and honours
		        // the page's wide viewport.
		        webSettings.setLoadWithOverviewMode(true); 
		        webSettings.setUseWideViewPort(true); 
		        
		        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		        
			}else if (dpi == DisplayMetrics.DENSITY_XHIGH){
				
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(720, 450);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

				webSettings.setTextSize(WebSettings.TextSize.LARGEST);

				
			}else if ( dpi == DisplayMetrics.DENSITY_XXHIGH){
				
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(1080, 675);
				imgView.setLayoutParams(para);
				imgView.mImage.setLayoutParams(para);
				imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

			
				webSettings.setTextSize(WebSettings.TextSize.LARGEST);

			}
			
	
		}
		
	}

	private void findViews(){
		webView = (WebView)NewsDetailActivity.this.findViewById(R.id.news_detail_webView);
	}
}
