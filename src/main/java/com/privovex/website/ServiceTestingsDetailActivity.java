/*
 * Shows one testing service: the JSON object from the "data" extra is loaded into the view model,
 * whose title and three HTML sections fill the top of the screen. A spinner lists location titles;
 * picking one rebuilds a holder layout with the products of every location whose certification
 * matches, and points a single certification label at the matching location. Tapping that label
 * opens the certification detail for the location, and tapping a product opens its product detail;
 * both look the target up in the shared API.data tree. The onCreate order matters because later
 * steps read fields that earlier ones fill.
 */
package com.privovex.website;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.model.ServiceTestingsDetailModel;
import com.privovex.website.viewmodel.ServiceTestingsDetailViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTestingsDetailActivity extends BaseActivity{

	private ServiceTestingsDetailViewModel viewModel = new ServiceTestingsDetailViewModel();
	private JSONObject data;
	
	private Spinner spinner;
	
	private TextView textView_testing_title;
	private WebView webView_testing_content;
	private WebView webView_scope;
	private WebView webView_choose;
	
	private LinearLayout listview_holder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testings_detail);
		initData();
		findView();
		// Must run after initData, which sets data, and before setViewWithData and installSpinner,
		// which read the view model's fields.
		loadData(); 
		setViewWithData();
		installSpinner();
		setSpinnerListener();
	}
	
	private void installSpinner(){
		// The spinner shows location_titles, while the selection listener indexes
		// certification_names by the same position, so the two lists must be parallel.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, viewModel.location_titles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
	private void setViewWithData(){
		textView_testing_title.setText(viewModel.testing_name);
		webView_testing_content.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.testing_content, "text/html", "UTF-8", null);
		webView_scope.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.testing_scope, "text/html", "UTF-8", null);
		webView_choose.loadDataWithBaseURL(API.PRIVOVEX_URL, viewModel.why_description, "text/html", "UTF-8", null);
	}
	private void loadData(){
		viewModel.loadData(data);
	}
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void findView(){
		textView_testing_title = (TextView)findViewById(R.id.testings_detail_testing_name);
		webView_testing_content = (WebView)findViewById(R.id.testings_detail_testing_content);
		webView_scope = (WebView)findViewById(R.id.testings_detail_scope_content);
		webView_choose = (WebView)findViewById(R.id.testings_detail_choose);
		listview_holder = (LinearLayout)findViewById(R.id.testings_detail_listviewholder);
		spinner = (Spinner)findViewById(R.id.testings_detail_spinner);
	}
	
	private void setSpinnerListener(){
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// These copies are taken when the listener is created, so findView must already have
			// set listview_holder.
			Context context = ServiceTestingsDetailActivity.this;
			ServiceTestingsDetailViewModel viewModel = ServiceTestingsDetailActivity.this.viewModel;
			LinearLayout holder = listview_holder;
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				String certification = viewModel.certification_names.get(position);
				// Clears the previous selection's product rows so each selection starts from an
				// empty holder.
				holder.removeAllViews();
				for(int i=0; i<viewModel.location_list.size(); i++){
					ServiceTestingsDetailModel model = viewModel.location_list.get(i);
					
					// All locations with this certification are used: their product rows are
					// appended in list order, while the shared label ends up tagged with the last
					// matching model.
					if(model.certification.equalsIgnoreCase(certification)){
						// The label is looked up in the activity layout, not in the holder, so
						// removeAllViews does not remove it.
						TextView textView_certification = (TextView)findViewById(R.id.testings_detail_certification);
						textView_certification.setText(model.certification);
						textView_certification.setTag(model);
						setCertificationListener(textView_certification);
						
						for(int j=0; j<model.product_list.size(); j++){
							// Each product gets a fresh row inflated without a parent; the product
							// name is stored as the tag so the click handler can look it up.
							View holder_view = LayoutInflater.from(context).inflate(R.layout.item_img_text, null);
							String product =model.product_list.get(j);
							((ImageView)holder_view.findViewById(R.id.item_img)).setImageResource(R.drawable.icon_arrow_right);
							TextView product_text = (TextView)holder_view.findViewById(R.id.item_text);
							product_text.setText(product);
							product_text.setTextSize(16);
							product_text.setTextColor(Color.parseColor("#666666"));
							product_text.setTag(product);
							setProductListener(product_text);
							// Bottom padding of 10 pixels separates the rows.
							holder_view.setPadding(0, 0, 0, 10);
							holder.addView(holder_view);
						}
					}
				}
			}

			// No selection needs no change, so the rows stay as they are.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	private void setCertificationListener(View view){
		view.setOnClickListener(new View.OnClickListener() {
			String nextPage = "com.privovex.website.ServiceCertificationDetailActivity";
			@Override
			public void onClick(View item) {
				Class<?> c1 = null;
				try {
					// The target class is resolved by name at click time; if it cannot be found
					// the click does nothing.
					c1 = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				
				ServiceTestingsDetailModel model = (ServiceTestingsDetailModel)item.getTag();
				// Searches every area's locations, in "order" order, for the first whose name
				// matches the model's location, ignoring case. spinner_default passes the selected
				// certification along.
				JSONArray areas = API.data.optJSONObject("services").optJSONArray("certifications");
				
				for(int i=0; i<areas.length(); i++){
					JSONObject area = areas.optJSONObject(i);
					JSONObject locations = area.optJSONObject("locations");
					JSONArray order = area.optJSONArray("order");
					
					// Each entry of an area's "order" array is a key into its "locations" object.
					for(int j=0; j<order.length(); j++){
						String position = order.optString(j);
						JSONObject location = locations.optJSONObject(position);
						String location_name = location.optString("name");
						
						if(model.location.equalsIgnoreCase(location_name)){
							Intent intent = new Intent(ServiceTestingsDetailActivity.this, c1);
							Bundle bundle = new Bundle();
							try {
								bundle.putString("data", location.toString());
								bundle.putString("navTitle", location_name);
								bundle.putString("spinner_default", model.certification);
								intent.putExtras(bundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							startActivity(intent);
							// Returning here stops at the first match, so at most one screen opens
							// per click.
							return;
						}
					}
				}
			}
		});
	}
	private void setProductListener(View view){
		view.setOnClickListener(new View.OnClickListener() {
			String nextPage = "com.privovex.website.ProductsDetailActivity";
			@Override
			public void onClick(View item) {
				Class<?> c1 = null;
				try {
					c1 = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				// The tag was set to the product name when the row was built.
				String product = (String)item.getTag();
				JSONObject productData = API.data.optJSONObject("products");
				JSONArray orders = productData.optJSONArray("order");
				JSONObject datas = productData.optJSONObject("data");
				
				// "order" holds numeric ids whose string form keys "data"; e.g. an id 12 reads
				// datas.optJSONObject("12"). Every product whose productname matches, ignoring
				// case, starts its own activity, since the loop does not stop early.
				for(int i=0; i<orders.length(); i++){
					int product_id = orders.optInt(i);
					JSONObject data = datas.optJSONObject(String.valueOf(product_id));
					
					if(product.equalsIgnoreCase(data.optString("productname")) ){
						Intent intent = new Intent(ServiceTestingsDetailActivity.this, c1);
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
}
