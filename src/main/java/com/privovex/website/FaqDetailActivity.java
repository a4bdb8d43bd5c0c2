/*
 * Shows a list of FAQ entries received as a JSON array string in the "data" extra. The string is
 * parsed, passed to the view model, and the view model's model_list is bound to the custom list
 * view with the FAQ detail item layout.
 */
package com.privovex.website;

import android.os.Bundle;

import com.privovex.website.item.Item_ListView_FaqDetail;
import com.privovex.website.viewmodel.FaqDetailViewModel;

import org.json.JSONArray;
import org.json.JSONException;

public class FaqDetailActivity extends BaseActivity
{
	private FaqDetailViewModel viewmodel = new FaqDetailViewModel();
	private JSONArray data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_faq_detail);
		
		Bundle bundle = getIntent().getExtras();
		
		try 
		{
			// If the string cannot be parsed, the exception is only printed and data stays null,
			// and that null is still passed to loadData below.
			data = new JSONArray(bundle.getString("data"));
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		viewmodel.loadData(data);
		
		Item_ListView_FaqDetail mylist = (Item_ListView_FaqDetail)findViewById(R.id.faq_detail_listview);
		mylist.startListview(this, viewmodel.model_list, R.layout.item_listview_faq_detail);
	}
}
