/*
 * Shows one inspection service in detail: the JSON object from the "data" extra goes through the
 * view model, whose model supplies an image, a name and three HTML sections. onCreate parses and
 * loads before looking up views, and looks up views before filling them, since each step reads the
 * fields the previous one set. Image sizing comes last and overrides the layout size only on three
 * screen densities.
 */
package com.privovex.website;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;
import selderio.android.lib.utilities.Utilities;

import com.privovex.website.api.API;
import com.privovex.website.viewmodel.ServiceInspectionDetailViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInspectionDetailActivity extends BaseActivity{

	private ServiceInspectionDetailViewModel viewmodel;
	private JSONObject data;
	
	private SelderioImageView imgView;
	private TextView textView_name;
	private WebView webView_info;
	private WebView webView_solution;
	private WebView webView_choose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_detail);
		initData();
		findViews();
		getViewData();
		setImageStyle();
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		viewmodel = new ServiceInspectionDetailViewModel();
		viewmodel.loadData(data);
	}
	private void findViews(){
		imgView = (SelderioImageView)findViewById(R.id.inspection_detail_img);
		textView_name = (TextView)findViewById(R.id.inspection_detail_name);
		webView_info = (WebView)findViewById(R.id.inspection_detail_info);
		webView_solution = (WebView)findViewById(R.id.inspection_detail_solution);
		webView_choose = (WebView)findViewById(R.id.inspection_detail_choose);
	}
	private void getViewData(){
		imgView.setDefaultImage(viewmodel.model.img_model.resId);
		imgView.setImageDrawable(viewmodel.model.img_model.img_url);
		textView_name.setText(viewmodel.model.name);
		// The HTML is loaded with API.PRIVOVEX_URL as its base URL, so relative links and image paths
		// inside it resolve against that host.
		webView_info.loadDataWithBaseURL(	API.PRIVOVEX_URL, 
				viewmodel.model.info,
				"text/html",
				"UTF-8", null);
		webView_solution.loadDataWithBaseURL(	API.PRIVOVEX_URL, 
				viewmodel.model.solution,
				"text/html",
				"UTF-8", null);
		webView_choose.loadDataWithBaseURL(	API.PRIVOVEX_URL, 
				viewmodel.model.why_choose,
				"text/html",
				"UTF-8", null);
	}
	private void setImageStyle(){
		LinearLayout.LayoutParams para;
		// Only an exact density match changes the size; any other density, such as medium, keeps
		// the size from the layout file.
		int dpi = Utilities.getDeviceDpi(this);
		if(dpi == DisplayMetrics.DENSITY_HIGH){
			// Each pair keeps a 16:10 ratio, e.g. 480/300 = 1.6 and 1080/675 = 1.6, and the widths
			// grow 1 : 1.5 : 2.25 across the three densities.
			para = new LinearLayout.LayoutParams(480, 300);
			imgView.setLayoutParams(para);
			// The same params go on both the custom view and its inner image, and FIT_XY stretches
			// the picture to fill that box even if its own ratio differs.
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}else if(dpi == DisplayMetrics.DENSITY_XHIGH){
			para = new LinearLayout.LayoutParams(720, 450);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}else if(dpi == DisplayMetrics.DENSITY_XXHIGH){
			para = new LinearLayout.LayoutParams(1080, 675);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
