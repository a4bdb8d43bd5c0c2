/*
 * Home screen that shows a grid of sections, opens the page for a tapped cell and lets the user
 * switch the app language. onCreate wires views and listeners and reads the stored language list
 * locally; onResume and afterLoading rebuild the grid adapter and copy the news and letter badge
 * counts onto the launcher icon. A language change is saved as a preference and then startLoading
 * runs, which leads into updateData and afterLoading. The grid position is the shared key: it
 * indexes the home_next_pages and home_overview_titles arrays and the adapter views read for
 * badges.
 */
package com.privovex.website;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.model.LanguageModel;
import com.privovex.website.viewmodel.GridViewModel;
import com.privovex.website.viewmodel.LanguageViewModel;
import com.privovex.website.widget.AppIconBadgeUpdater;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends LoadingBaseActivity {

	/**
	 * Index into languages of the current app language; it is the preselected row of the language
	 * dialog and the row applied on confirm.
	 */
	private int language_selected = 0;

	/**
	 * Shares the list object held by languageViewModel once onCreate assigns it, so clearing one
	 * clears the other.
	 */
	private ArrayList<LanguageModel> languages = new ArrayList<LanguageModel>();

	private LanguageViewModel languageViewModel;
	private GridView homeGridView;

	/**
	 * Overlay that is shown until the user dismisses it once through skipEvent.
	 */
	private RelativeLayout view_widget_notification;
	private ImageView background_widget_notification;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(getClass().getSimpleName(), "Main Create");
		setContentView(R.layout.activity_main);
		findViews();
		setListener();
		setNotificationView();
		languageViewModel = new LanguageViewModel(this);
		// read local data first
		languageViewModel.loadData();
		this.languages = languageViewModel.languages;

		String appLanguage = Utilities.getAPPLanguage(this);
		// Matches the saved language code without regard to case; if several entries match, the
		// last match wins, and with no match the selection stays 0.
		for (LanguageModel model : languages)
			if (model.language_code_name.equalsIgnoreCase(appLanguage))
				language_selected = languages.indexOf(model);

		// The launcher badge is hidden on create; onResume sets it again from the grid's badge
		// counts.
		AppIconBadgeUpdater.hideBadge(this);
	}

	private void setNotificationView() {
		// An empty stored value means skipEvent has never saved "1", so the overlay is shown with
		// its background at alpha 200 of 255.
		if(Utilities.load(this, "has_read_widget_notification").equals("")){
			background_widget_notification.setAlpha(200);
			view_widget_notification.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt on every resume so that badges reflect data changed while another
		// page was open.
		setAdapter();
		setWidgetBadgeNumber();
	}

	/**
	 * Adds the badge numbers of grid positions 1 and 8 and puts the total on the launcher icon;
	 * for example badge texts "3" and "" give 3 + 0 = 3.
	 */
	private void setWidgetBadgeNumber() {
		// getView with a null convertView asks the adapter for a freshly built view, so the text
		// comes from the adapter's data for that position.
		TextView badge = (TextView) (homeGridView.getAdapter().getView(1, null, null).findViewById(R.id.badge));
		int newsNew = 0;
		// Empty badge text counts as zero; any other text must consist of digits for
		// Integer.parseInt.
		if(!badge.getText().toString().equals(""))
			newsNew = Integer.parseInt(badge.getText().toString());

		TextView ceo_letter = (TextView) (homeGridView.getAdapter().getView(8, null, null).findViewById(R.id.badge));
		int ceo_letter_new = 0;
		if(!ceo_letter.getText().toString().equals(""))
			ceo_letter_new = Integer.parseInt(ceo_letter.getText().toString());

		AppIconBadgeUpdater.setNumber(this, newsNew + ceo_letter_new);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs the base class loading cycle, which is how a confirmed language change reloads data and
	 * rebuilds the grid.
	 */
	private void refresh() {
		startLoading();
	}

	private void setAdapter() {
		// A new view model is loaded on each call, so the grid always reflects the current
		// language and stored data.
		GridViewModel viewModel = new GridViewModel();
		viewModel.loadHomeData(this);
		// current activity, data set, view layout
		homeGridView.setAdapter(new GridAdapter(this, viewModel.dataModels,
				R.layout.item_main));

		int dpi = selderio.android.lib.utilities.Utilities.getDeviceDpi(this);
		// Only English on screens below 300 dpi reduces the title of grid position 8 to 14.
		if(Utilities.getAPPLanguage(this).equalsIgnoreCase("en_US") && dpi < 300){
			TextView ceo_title = (TextView) (homeGridView.getAdapter().getView(8, null, null).findViewById(R.id.item_title));
			ceo_title.setTextSize(14);
		}
	}

	private void findViews() {
		homeGridView = (GridView) findViewById(R.id.home);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.btn_navigation_right);
		rightBtn.setImageResource(R.drawable.btn_language_selector);
		view_widget_notification = (RelativeLayout) findViewById(R.id.view_widget_notification);
		background_widget_notification = (ImageView) findViewById(R.id.background);
	}

	/**
	 * Invoked from the layout for the right navigation button; the dialog rows are built in the
	 * same order as this.languages, so the chosen row index maps straight back to a LanguageModel.
	 */
	public void rightBtnAction(View imgBtn) {
		// change APP language
		ArrayList<String> languages = new ArrayList<String>();
		for (LanguageModel model : this.languages)
			languages.add(model.language);

		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, languages);
		// simple_list_item_1-ListView simple_list_item_single_choice-RadioBtn
		// simple_list_item_multiple_choice-CheckBox

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_language);
		builder.setSingleChoiceItems(languageAdapter, language_selected,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only records the choice; nothing is saved until the confirm button is
						// pressed, and cancelling keeps the new index for the next opening.
						language_selected = which;
					}
				});
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String appLanguage = Utilities
								.getAPPLanguage(MainActivity.this);
						LanguageModel languageModel = MainActivity.this.languages
								.get(language_selected);
						// Choosing the language already in use does nothing, which avoids a
						// needless reload.
						if (!appLanguage
								.equalsIgnoreCase(languageModel.language_code_name)) {
							Utilities.save(MainActivity.this, "appLanguage",
									languageModel.language_code_name);
							refresh();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Applies the saved language code as the app locale, updates the selected index and fetches
	 * the language data, then reloads the language list.
	 */
	private void setAppLanguage() {
		String appLanguage = Utilities.getAPPLanguage(this);
		for (LanguageModel model : languages)
			if (model.language_code_name.equalsIgnoreCase(appLanguage)) {
				Utilities.setLanguage(this, model.language_code);
				language_selected = languages.indexOf(model);
				Utilities.get_language_data(this, model.language_code_name);
			}

		// Clearing before loadData empties the shared list, and the reference is taken again
		// afterwards in case loadData replaced it.
		languages.clear();
		languageViewModel.loadData();
		this.languages = languageViewModel.languages;
	}

	/**
	 * Can run more than once, since afterLoading calls it again; each call replaces the grid click
	 * listener.
	 */
	private void setListener() {
		final String[] nextPages = getResources().getStringArray(
				R.array.home_next_pages);
		final String[] titles = getResources().getStringArray(
				R.array.home_overview_titles);
		homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> gridView, View item,
					int position, long id) {
				// Both string arrays must have at least as many entries as the grid has cells, or
				// this index goes out of range.
				String nextPage = nextPages[position];
				String navTitle = titles[position];
				Class<?> c;
				try {
					// Each array entry is a full class name; if no such class exists the tap is
					// ignored.
					c = Class.forName(nextPage);
				} catch (ClassNotFoundException e) {
					return;
				}
				String[] splitStrings = nextPage.split("\\.");
				// The last dotted segment without "Activity", lowercased. For example,
				// "com.privovex.website.CalendarActivity" becomes "calendar".
				String pageType = splitStrings[splitStrings.length - 1].replace(
						"Activity", "").toLowerCase();
				Intent intent = new Intent(MainActivity.this, c);

				Log.d("selderio", "pageType = " + pageType);
				// The calendar page receives the title and today's date as year-month-day, with
				// the month taken from Calendar.MONTH, which counts from 0.
				if (pageType.equalsIgnoreCase("calendar")) {

					final Bundle bundle = new Bundle();
					try {
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH);
						int day = cal.get(Calendar.DATE);

						bundle.putString("navTitle", navTitle);

						String date = Integer.toString(year) + "-"
								+ Integer.toString(month) + "-"
								+ Integer.toString(day);
						bundle.putString("date", date);
						intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pageType.equalsIgnoreCase("search")) {
					// Search and edm pages open only when a network connection is reported;
					// otherwise the tap is dropped.
					if (!Utilities.check_network(MainActivity.this)) {
						Log.i("selderio", "net work inactive");
						return;
					}
					Bundle bundle = new Bundle();
					try {
						bundle.putString("navTitle",
								getString(R.string.search_search));
						intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pageType.equalsIgnoreCase("edm")) {
					if (!Utilities.check_network(MainActivity.this))
						return;
					// optString returns an empty string when the cached API data has no
					// edm_form_data key.
					String formdata = API.data.optString("edm_form_data");
					Bundle bundle = new Bundle();
					try {
						bundle.putString("navTitle",
								getString(R.string.edm));
						bundle.putString("edm_form_data", formdata);
						intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(!pageType.equalsIgnoreCase("news")){
				     // Any other page type receives its own JSON section from the cached API data
				     // when that section exists, or only the title when it does not.
				     if(API.data.has(pageType)){
				    	 Bundle bundle = new Bundle();
							try {
								String data = API.data.getJSONObject(pageType).toString();
								bundle.putString("navTitle", navTitle);
								bundle.putString("data", data);
								intent.putExtras(bundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
				     } else {
				    	 Bundle bundle = new Bundle();
							try {
								bundle.putString("navTitle", navTitle);
								intent.putExtras(bundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
				     }

				} else if (pageType.equalsIgnoreCase("news")) {
					// The news page is told to update only when the tapped cell's badge is
					// showing.
					TextView badge = (TextView) (item.findViewById(R.id.badge));
					if(badge.getVisibility()==View.VISIBLE)
						intent.putExtra("update", true);
					else
						intent.putExtra("update", false);
				} else{
					Bundle bundle = new Bundle();
					try {
						bundle.putString("navTitle", navTitle);
						intent.putExtras(bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Every page except news and calendar triggers API.get_data before the new
				// activity starts.
				if(!pageType.equalsIgnoreCase("news") && !pageType.equalsIgnoreCase("calendar")){
					API.get_data(MainActivity.this,
							Utilities.getAPPLanguage(MainActivity.this));
				}
				MainActivity.this.startActivity(intent);

			}
		});

		// An empty listener still makes the overlay clickable, so taps on it are consumed and do
		// not reach the grid behind it.
		view_widget_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	protected void updateData() {
		String appLanguage = Utilities.getAPPLanguage(this);
		if (com.selderio.http.Utilities.checkURLAlived(MainActivity.this,
				API.BASE_URL, API.timeoutMillis)) {
			try {
				API.getEDMNewsData(this, appLanguage);
				API.getNewsIDs(this, appLanguage);
				// update news ID

				API.getNews(this, appLanguage);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setAppLanguage();
	}

	@Override
	protected void afterLoading() {
		setAdapter();
		setListener();
		setWidgetBadgeNumber();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();// 按返回键，则执行退出确认
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.confirm_exit_title);
		ad.setMessage(R.string.confirm_exit);
		ad.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				finish();
			}
		});

		ad.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}

	/**
	 * Invoked from the overlay's layout; saving "1" keeps setNotificationView from showing the
	 * overlay again.
	 */
	public void skipEvent(View view) {
		view_widget_notification.setVisibility(View.GONE);
		Utilities.save(this, "has_read_widget_notification", "1");
	}
}
