/*
 * Shows the FAQ categories from the faq object in API.data and opens a detail screen for a tapped
 * category. FaqIndexViewModel turns that object into model_list, which fills the list view and
 * also maps a tapped position back to its category title. On a tap, the title is matched against
 * the category array and its faqs keys are looked up in the data object. The resulting questions
 * are passed on as a JSON string together with the title.
 */
package com.privovex.website;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import selderio.android.lib.DataModel_ImageTitleText;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_Faq;
import com.privovex.website.viewmodel.FaqIndexViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends BaseActivity {
	
	protected JSONObject data;
	private FaqIndexViewModel viewmodel = new FaqIndexViewModel();
	private Item_ListView_Faq faq_listview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_index);
        
		getIntent().getExtras();
		try {
			// If the faq entry is missing, the exception is caught and data stays null.
			data = (JSONObject) API.data.get("faq");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		findViews();
		setAdapter();
		setListener();
    }
	
	protected void findViews(){
		faq_listview = (Item_ListView_Faq) findViewById(R.id.faq_index);
		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	protected void setAdapter(){
		viewmodel.loadData(this, data);
		faq_listview.starListview(this, viewmodel.model_list, R.layout.item_listview_faq_index);
	}

    private void setListener(){
    	faq_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            String nextPage = "com.privovex.website.FaqDetailActivity";

            @Override
            public void onItemClick(AdapterView<?> gridView, View item, int position, long itemId) {
                Class<?> nextClass ;
                try {
                    // The detail class is loaded by name, and the tap is ignored if that class
                    // cannot be found.
                    nextClass = Class.forName(nextPage);
                } catch (ClassNotFoundException e) {
                    return;
                }

                // collect the questions of the selected category in their listed order
                JSONArray jArray = new JSONArray();
                DataModel_ImageTitleText model = viewmodel.model_list.get(position);
                JSONArray category = data.optJSONArray("category");
                JSONObject datas = data.optJSONObject("data");
                
                for(int i=0; i<category.length(); i++){
                	JSONObject faq_brief = category.optJSONObject(i);
                	// Titles match case-insensitively, and if several categories share a name,
                	// their questions are concatenated.
                	if(model.title.equalsIgnoreCase(faq_brief.optString("name"))){
                		JSONArray order = faq_brief.optJSONArray("faqs");
                		for(int j=0; j<order.length();j++){
                			// Each faqs entry is a key into data, so faqs ["7","3"] yields
                			// [data["7"], data["3"]] in that order.
                			String index = order.optString(j);
                			JSONObject qa = datas.optJSONObject(index);
                			jArray.put(qa);
                		}
                	}
                }
                
                Intent intent = new Intent(FAQActivity.this, nextClass);
                Bundle bundle = new Bundle();
                try {
                    // The array travels as a string, so the detail screen has to parse it back
                    // into JSON.
                    bundle.putString("data", jArray.toString());
                    bundle.putString("navTitle", model.title);
                    intent.putExtras(bundle);
                } catch (Exception e){
                    e.printStackTrace();
                }
                FAQActivity.this.startActivity(intent);
            }
        });
	}
}
