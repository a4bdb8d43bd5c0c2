/*
 * Product detail screen built from a JSON string in the "data" extra, which
 * ProductsDetailViewModel parses into an image, two HTML sections and a list of testing entries.
 * setImageStyle sizes the image by density, both HTML sections load into WebViews, and a spinner
 * lists the testing titles. Picking a title rebuilds the holder layout with one inflated row for
 * each certification of every testing entry with that title. Each row shows a location and a name,
 * and the name becomes a link when a URL is present.
 */
package com.privovex.website;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import selderio.android.lib.SelderioImageView;

import com.privovex.website.api.API;
import com.privovex.website.model.ProductsDetailCertificationModel;
import com.privovex.website.model.ProductsDetailTestingModel;
import com.privovex.website.viewmodel.ProductsDetailViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsDetailActivity extends BaseActivity{

	private ProductsDetailViewModel viewModel;
	private LinearLayout listview_holder;
	private JSONObject data;
	private SelderioImageView imgView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_products_detail);
		Bundle bundle = getIntent().getExtras();
		try {
			// A parse failure is only logged, and data is then still passed to loadData as null.
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		listview_holder = (LinearLayout)findViewById(R.id.products_detail_listview_holder);
		// Padding is in raw pixels: 5 on the left, top and right, and 15 at the bottom.
		listview_holder.setPadding(5, 5, 5, 15);
		
		viewModel = new ProductsDetailViewModel();
		viewModel.loadData(data);
		
		imgView = (SelderioImageView) findViewById(R.id.products_detail_img);
		imgView.setDefaultImage(viewModel.img_model.resId);
		imgView.setImageDrawable(viewModel.img_model.img_url);
		setImageStyle();
        
		WebView webView_content = (WebView)findViewById(R.id.products_detail_overview_content);
		// Relative links and images in the HTML resolve against API.PRIVOVEX_URL.
		webView_content.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.content, "text/html","UTF-8",null);
		
		WebView webView_choose = (WebView)findViewById(R.id.products_detail_choose);
		// The second section uses the same base URL as the overview above.
		webView_choose.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.why_description, "text/html","UTF-8",null);

		Spinner spinner = (Spinner) findViewById(R.id.products_detail_spinner);
		// The spinner's items are exactly testing_titles, so onItemSelected can read the chosen
		// title at the same position in that list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, viewModel.testing_titles) ;
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// These fields capture the activity, its view model and the holder when the listener
			// is created, after onCreate has set all three.
			Context context = ProductsDetailActivity.this;
			ProductsDetailViewModel viewModel = ProductsDetailActivity.this.viewModel;
			LinearLayout holder = listview_holder; 
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position,long arg3) {
				
				String title = viewModel.testing_titles.get(position);
				
				// The old rows are cleared first, so each selection shows only the chosen title's
				// certifications.
				holder.removeAllViews();
				
				for(int i = 0; i < viewModel.testing_list.size(); i++){
					
					ProductsDetailTestingModel model = viewModel.testing_list.get(i);
					
					// Titles are compared ignoring case, and the loop goes on past a hit, so rows
					// from every matching testing entry are appended one after another.
					if(model.title.equalsIgnoreCase(title)){
						

						
						for(int index = 0 ; index < model.certification_list.size(); index++){
							
							// The row is inflated without a parent, so holder.addView supplies its
							// layout parameters rather than the XML root.
							View holder_view = LayoutInflater.from(context).inflate(R.layout.item_listview_products_detail, null);
							
							ProductsDetailCertificationModel certificationModel = model.certification_list.get(index);
							
							TextView location_text = (TextView) holder_view.findViewById(R.id.item_products_detail_title);
							LinearLayout subtitles_layout = (LinearLayout) holder_view.findViewById(R.id.item_products_detail_subtitles);
							
							location_text.setText(certificationModel.location);
							
							TextView code_text = new TextView(context);
							
							// An empty url shows the name as plain text. Otherwise a URLSpan over
							// the whole name, with LinkMovementMethod, makes the text tappable and
							// opens that URL.
							if(certificationModel.url.equalsIgnoreCase("")){
								code_text.setText(certificationModel.name);
							}else{
								SpannableString sp = new SpannableString(certificationModel.name);
								sp.setSpan(new URLSpan(certificationModel.url), 0, certificationModel.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								code_text.setText(sp);
								code_text.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							subtitles_layout.addView(code_text);

							// A 10 px top padding separates consecutive rows.
							holder_view.setPadding(0, 10, 0, 0);
							
							holder.addView(holder_view);
							
						}
						
						
					}
					
					
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
	}
	
	/**
	 * Gives the product image an 8:5 pixel box per density: 480x300 on high, 720x450 on xhigh and
	 * 1080x675 on xxhigh. The box is applied to the wrapper and its inner image, with FIT_XY
	 * stretching the picture, and any other density keeps the layout's size.
	 */
	private void setImageStyle(){
		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);

		if(dpi == DisplayMetrics.DENSITY_HIGH){
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(480, 300);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

			
		}else if (dpi == DisplayMetrics.DENSITY_XHIGH){
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(720, 450);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

		}else if ( dpi == DisplayMetrics.DENSITY_XXHIGH){

			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(1080, 675);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

		
		}
	}
	
}
