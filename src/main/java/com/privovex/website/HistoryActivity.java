/*
 * Fills the milestones list from the JSON string in the "data" extra. AboutHistoryViewModel parses
 * it into its model_list.
 */
package com.privovex.website;

import android.os.Bundle;

import com.privovex.website.item.Item_ListView_History;
import com.privovex.website.viewmodel.AboutHistoryViewModel;

import org.json.JSONObject;

/**
 * Milestones page: each year of the about data's "order", with its milestones.
 */
public class HistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		// AboutActivity starts this page without extras when its data is missing: the list
		// stays empty.
		AboutHistoryViewModel viewModel = new AboutHistoryViewModel();
		try {
			// With no extras, getExtras() is null. That case, a missing "data" and text that is
			// not JSON all throw here and are caught below, so model_list is left as it was.
			viewModel.loadData(this, new JSONObject(getIntent().getExtras().getString("data")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Item_ListView_History listView = (Item_ListView_History) findViewById(R.id.history_listview);
		listView.startListView(this, viewModel.model_list, R.layout.item_listview_history);
	}
}
