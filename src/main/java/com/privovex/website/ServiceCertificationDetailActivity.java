/*
 * Shows one certification location: its name and two HTML sections, a spinner of certification
 * titles, and for the chosen title a mark image, an authority link and a list of related products.
 * The JSON in the "data" extra is loaded into ServiceCertificationDetailViewModel, whose fields
 * fill the views, and an optional "spinner_default" extra picks the first spinner entry shown.
 * Choosing an entry rebuilds the authority and product rows from the models with that name.
 * Tapping a product looks it up by name in API.data and opens ProductsDetailActivity with its
 * record.
 */
package com.privovex.website;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.privovex.website.model.ServiceCertificationDetailModel;
import com.privovex.website.viewmodel.ServiceCertificationDetailViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCertificationDetailActivity extends BaseActivity {
	private JSONObject data;
	private ServiceCertificationDetailViewModel viewModel = new ServiceCertificationDetailViewModel();
	
	private Spinner spinner;
	private LinearLayout authority_listview_holder;
	private LinearLayout product_listview_holder;
	private WebView webView_content,webView_choose;
	private TextView location_text;
	private String spinner_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_detail);
		Bundle bundle = getIntent().getExtras();
		try {
			// Without the spinner_default key the field stays null, and the spinner keeps its
			// first entry.
			data = new JSONObject(bundle.getString("data"));
			if(bundle.keySet().contains("spinner_default")){
				spinner_default  = bundle.getString("spinner_default");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// findView must run first because setDataToView and the listener use the views it stores,
		// and loadData must run before setDataToView, which reads the view model's fields.
		findView();
		loadData();
		setDataToView();
		setSpinnerListener();
	}
	
	private void findView() {
		location_text = (TextView)findViewById(R.id.certification_detail_location_name);
		product_listview_holder = (LinearLayout)findViewById(R.id.certification_detail_product_listview_holder);
		authority_listview_holder = (LinearLayout)findViewById(R.id.certification_detail_authority_listview_holder);
		webView_content = (WebView)findViewById(R.id.certification_detail_content);
		webView_choose = (WebView)findViewById(R.id.certification_detail_choose);
		spinner = (Spinner)findViewById(R.id.certification_detail_spinner);
	}

	private void loadData() {
		viewModel.loadData(data);
	}
	
	private void setDataToView() {
		location_text.setText(viewModel.location);
		// The HTML is loaded with API.PRIVOVEX_URL as its base, so relative links and images
		// inside it resolve against that address.
		webView_content.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.content, "text/html", "UTF-8", null);
		webView_choose.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.why_description, "text/html", "UTF-8", null);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, viewModel.certification_titles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		if(spinner_default!=null)
			spinner.setSelection(viewModel.certification_titles.indexOf(spinner_default));
	}
	private void setSpinnerListener() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The listener keeps its own references to the context, the view model and both
			// holders, taken once when it is created.
			Context context = ServiceCertificationDetailActivity.this;
			ServiceCertificationDetailViewModel viewModel = ServiceCertificationDetailActivity.this.viewModel;
			LinearLayout product_listview_holder = ServiceCertificationDetailActivity.this.product_listview_holder;
			LinearLayout authority_listview_holder = ServiceCertificationDetailActivity.this.authority_listview_holder;
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				String title = viewModel.certification_titles.get(position);
				// Both holders are emptied first so that rows from the previously chosen
				// certification do not remain.
				product_listview_holder.removeAllViews();
				authority_listview_holder.removeAllViews();
				
				for(int i=0;i<viewModel.certification_list.size();i++){
					ServiceCertificationDetailModel model = viewModel.certification_list.get(i);
					// Names are compared case-insensitively, and each model whose name matches
					// adds its own authority row and product rows.
					if(model.name.equalsIgnoreCase(title)){
						SelderioImageView mark = (SelderioImageView)findViewById(R.id.certification_detail_mark);
						TextView mark_text = (TextView) findViewById(R.id.certification_detail_mark_text);
						// Without an image URL the text mark is shown in place of the image.
						if(model.img_model.img_url == null){
							mark.setVisibility(View.GONE);
							mark_text.setVisibility(View.VISIBLE);
						}else{
							mark_text.setVisibility(View.GONE);
							mark.setVisibility(View.VISIBLE);
							mark.setImageDrawable(model.img_model.img_url);
							setImageStyle(mark);
						}
						createAuthorityView(model);
						for(int j=0;j<model.product_list.size();j++){
							View holder_view = LayoutInflater.from(context).inflate(R.layout.item_img_text, null);
							String product = model.product_list.get(j);
							((ImageView)holder_view.findViewById(R.id.item_img)).setImageResource(R.drawable.icon_arrow_right);
							TextView product_text = (TextView)holder_view.findViewById(R.id.item_text);
							product_text.setText(product);

							product_text.setTextSize(16);
							product_text.setTextColor(Color.parseColor("#666666"));
							// The product name is stored as the tag so that the click handler can
							// find the product record by name.
							product_text.setTag(product);
							setProductListener(product_text);
							holder_view.setPadding(0, 0, 0, 10);
							product_listview_holder.addView(holder_view);
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	private void setProductListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			String nextPage = "com.privovex.website.ProductsDetailActivity";
			@Override
			public void onClick(View item) {
			    Class<?> c;
			    try {
					c = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
		    
		    	String product = (String)item.getTag();
		    	// Product ids in "order" are read as ints and turned back into strings to key into
		    	// "data"; for example, an order of [12, 7] looks up "12" and then "7".
		    	JSONObject productData = API.data.optJSONObject("products");
		    	JSONArray orders = productData.optJSONArray("order");
				JSONObject datas = productData.optJSONObject("data");
				for(int index=0;index<orders.length();index++){
				    int product_id = orders.optInt(index);
		    		JSONObject data = datas.optJSONObject(String.valueOf(product_id));
		    		// Names are compared case-insensitively and the loop does not stop at a match,
		    		// so each product record with that name starts its own ProductsDetailActivity.
		    		if(product.equalsIgnoreCase(data.optString("productname"))){
					    Intent intent = new Intent(ServiceCertificationDetailActivity.this, c);
					    Bundle bundle = new Bundle();
					    try {
					    	bundle.putString("data", data.toString());
							bundle.putString("navTitle", product);
						    intent.putExtras(bundle);
						} catch (Exception e) {
							e.printStackTrace();
						}
					    startActivity(intent);
		    		}
				}
			}
		});
	}

	private void setImageStyle(SelderioImageView imgView){
		// Sizes are raw pixels chosen per density bucket: high gets a 120 frame around a 100
		// image, xhigh uses 150 and xxhigh 250 for both, and any other density keeps the layout's
		// own sizes.
		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);
		if(dpi == DisplayMetrics.DENSITY_HIGH){
			LinearLayout.LayoutParams image_para = new LinearLayout.LayoutParams(100, 100);
			LinearLayout.LayoutParams frame_para = new LinearLayout.LayoutParams(120, 120);
			imgView.setLayoutParams(frame_para);
			imgView.mImage.setLayoutParams(image_para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}else if(dpi == DisplayMetrics.DENSITY_XHIGH){
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(150, 150);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}else if(dpi == DisplayMetrics.DENSITY_XXHIGH){
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(250, 250);
			imgView.setLayoutParams(para);
			imgView.mImage.setLayoutParams(para);
			imgView.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	private void createAuthorityView(ServiceCertificationDetailModel model) {
		View holder_view = LayoutInflater.from(this).inflate(R.layout.item_img_text, null);
		((ImageView)holder_view.findViewById(R.id.item_img)).setImageResource(R.drawable.icon_arrow_right);
		TextView title_text = (TextView)holder_view.findViewById(R.id.item_text);
		SpannableString sp = new SpannableString(model.authority);
	    // The span covers the whole authority text, and LinkMovementMethod makes it respond to
	    // taps, which open authority_url.
	    sp.setSpan(new URLSpan(model.authority_url), 0, model.authority.length(), Spannable.SPAN_POINT_MARK);
		title_text.setText(sp);
		title_text.setMovementMethod(LinkMovementMethod.getInstance());
		// The same 10 pixel bottom padding as the product rows keeps the spacing between rows
		// even.
		holder_view.setPadding(0, 0, 0, 10);
		authority_listview_holder.addView(holder_view);
	}
}
