/*
 * Shows a FAQ tab and a links tab, each driven by a plain button instead of the tab bar. The tab
 * added first (FAQ) is index 0 and links is index 1, so the indices passed to setCurrentTab depend
 * on the order of the addNewTab calls. Each click handler shows its button as selected (red on
 * white) and the other as unselected, then switches the tab.
 */
package com.privovex.website;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MoreInfoActivity extends BaseTabActivity {

	private Button faq;
	private Button link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreinfo);

		findView();

		Bundle bundle = new Bundle();
		bundle.putString("navTitle", getString(R.string.faq_title));// MoreInfoActivity:FAQ title
		addNewTab(this, FAQActivity.class, "faq", R.drawable.ic_launcher, bundle);

		bundle = new Bundle();
		bundle.putString("navTitle", getString(R.string.links_title));// MoreInfoActivity:Links title
		addNewTab(this, LinksActivity.class, "links", R.drawable.ic_launcher, bundle);
		
		// The initial colors match the FAQ tab, which is the tab open at start.
		faq.setTextColor(Color.parseColor(getString(R.color.red)));
		faq.setBackgroundColor(Color.parseColor(getString(R.color.white)));
		link.setTextColor(Color.parseColor(getString(R.color.gray)));
		link.setBackgroundColor(Color.parseColor(getString(R.color.tab_unselected)));
	}

	private void findView() {
		findViewById(android.R.id.tabcontent);
		faq = (Button)findViewById(R.id.faq);
		link = (Button)findViewById(R.id.link);
	}
	
	/**
	 * Invoked from the layout for the FAQ button.
	 */
	public void FaqClick(View v){
		faq.setTextColor(Color.parseColor(getString(R.color.red)));
		faq.setBackgroundColor(Color.parseColor(getString(R.color.white)));
		
		link.setTextColor(Color.parseColor(getString(R.color.gray)));
		link.setBackgroundColor(Color.parseColor(getString(R.color.tab_unselected)));
		
		getTabHost().setCurrentTab(0);
	}
	
	/**
	 * Invoked from the layout for the links button.
	 */
	public void LinkClick(View v){
		link.setTextColor(Color.parseColor(getString(R.color.red)));
		link.setBackgroundColor(Color.parseColor(getString(R.color.white)));
		
		faq.setTextColor(Color.parseColor(getString(R.color.gray)));
		faq.setBackgroundColor(Color.parseColor(getString(R.color.tab_unselected)));
		
		getTabHost().setCurrentTab(1);
	}
}
