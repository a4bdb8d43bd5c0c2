/*
 * Hosts two tabs, the newsletter list at index 0 and the subscription form at index 1. Two buttons
 * switch between them, and their colors mark the selected one. onCreate adds both tabs and then
 * selects the first.
 */
package com.privovex.website;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class EDMTabActivity extends BaseTabActivity {
	private Button edm, edmSub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edmtab);
		findView();
		// The order in which tabs are added fixes the indexes that edmClick and edmSubClick
		// select.
		addNewTab(this, EDMNewsActivity.class, "edm", R.drawable.ic_launcher,
				null);
		addNewTab(this, EDMActivity.class, "edmSub", R.drawable.ic_launcher,
				null);
		edmClick(edm);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		edm = (Button) findViewById(R.id.edm);
		edmSub = (Button) findViewById(R.id.edmsub);
	}

	public void edmClick(View v) {
		// Color resources are read as strings and parsed, so they must be in a form that
		// Color.parseColor accepts.
		edm.setTextColor(Color.parseColor(getString(R.color.red)));
		edm.setBackgroundColor(Color.parseColor(getString(R.color.white)));
		edmSub.setTextColor(Color.parseColor(getString(R.color.gray)));
		edmSub.setBackgroundColor(Color.parseColor(getString(R.color.tab_unselected)));
		findViewById(android.R.id.tabcontent).setBackgroundColor(Color.WHITE);
		getTabHost().setCurrentTab(0);
	}

	public void edmSubClick(View v) {
		edmSub.setTextColor(Color.parseColor(getString(R.color.red)));
		edmSub.setBackgroundColor(Color.parseColor(getString(R.color.white)));
		edm.setTextColor(Color.parseColor(getString(R.color.gray)));
		edm.setBackgroundColor(Color.parseColor(getString(R.color.tab_unselected)));
		findViewById(android.R.id.tabcontent).setBackgroundColor(Color.WHITE);
		getTabHost().setCurrentTab(1);
	}
}
