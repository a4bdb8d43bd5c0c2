/*
 * Product grid that reuses AboutActivity's screen, hides its right navigation button and fills the
 * grid from GridViewModel.loadProductData using the inherited data object. A tap finds the product
 * whose "productname" matches the tile's title and opens ProductsDetailActivity with that product
 * as a JSON string, plus the title as navTitle.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privovex.website.model.GridModel;
import com.privovex.website.viewmodel.GridViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsActivity extends AboutActivity{
	
	protected GridViewModel viewModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nav_right_btn.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void setAdapter(){
		viewModel = new GridViewModel();
		viewModel.loadProductData(this, data);
		gridView.setAdapter(new GridAdapter(this, viewModel.dataModels, R.layout.item_image_text));
	}
	
	@Override
	protected void setListener(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			String nextPage = "com.privovex.website.ProductsDetailActivity";

			@Override
			public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
				
				Class<?> c = null;
				
				try {
					c = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				
				GridModel model = viewModel.dataModels.get(position);
				
				JSONArray orders = data.optJSONArray("order");
				JSONObject datas = data.optJSONObject("data");
				
				JSONObject jObject = new JSONObject();
				
				// The loop walks every key in "order" without stopping early. When several
				// products share a name (ignoring case), the last match is sent, and with no match
				// an empty "{}" is sent.
				for(int i =0;i<orders.length();i++){
					
					String order = orders.optString(i);
					
					JSONObject product = datas.optJSONObject(order);
					
					if(model.title.equalsIgnoreCase(product.optString("productname"))){
						
						jObject = product;
						
					}
					
				}
				
				Intent intent = new Intent(ProductsActivity.this, c);
				Bundle bundle = new Bundle();
				
				try {
					bundle.putString("data", jObject.toString());
					bundle.putString("navTitle", model.title);
					intent.putExtras(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				startActivity(intent);
			}
		});
	
	}
}
