/*
 * Robolectric tests that drive the search form against the stub server and follow its results into
 * the results list and the detail pages. A search fills the form's spinners and keyword, presses
 * the search icon, and waits on the loading dialog until the reply arrives. The form then starts
 * SearchDetailActivity with the hits as JSON in query_data. The tests read that JSON, rebuild the
 * results page from it, and click rows to check which page each hit type opens and what record it
 * passes.
 */
package com.privovex.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privovex.website.api.API;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Set afresh before each test from Robolectric's application.
	 */
	private Context app;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void data() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test starts with the app's local language data loaded into the static API.data,
		// before any activity is built.
		API.data = new JSONObject(Utilities.get_local_language_data(app));
	}

	/** The search form as the home grid's Search cell opens it. */
	private SearchActivity open() {
		// The navTitle extra is what the form shows as its title, as the first test checks against
		// "Search".
		Intent intent = new Intent(app, SearchActivity.class).putExtra("navTitle", app.getString(R.string.search_search));
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/**
	 * Reads every entry the spinner's adapter holds, placeholder first, as strings in adapter
	 * order.
	 */
	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	private static void choose(Spinner spinner, String item) {
		// The item must be one of the spinner's entries, since a missing one gives indexOf -1.
		spinner.setSelection(items(spinner).indexOf(item));
	}

	/** Presses the search icon and waits for the server's answer to be shown. */
	private static void press(SearchActivity form) throws InterruptedException {
		form.findViewById(R.id.search_icon_btn).performClick();
		// Bounded to 200 rounds of 50 ms, about 10 seconds. It stops as soon as the dialog is gone
		// or hidden, and idling the main looper each round lets the reply's callback run. If the
		// reply never comes it returns anyway, and the caller's assertions fail.
		for (int i = 0; i < 200 && form.loadingDialog != null && form.loadingDialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The hits the form hands to the results page, after a search with these entries. */
	private JSONObject hits(String country, String category, String keyword) throws Exception {
		SearchActivity form = open();
		// A null entry leaves that spinner on its first entry, the "Country" or "Category"
		// placeholder.
		if (country != null) choose((Spinner) form.findViewById(R.id.search_contory_spinner), country);
		if (category != null) choose((Spinner) form.findViewById(R.id.search_category_spinner), category);
		((EditText) form.findViewById(R.id.search_keyword)).setText(keyword);
		press(form);
		// Fails with a NullPointerException on the next line if the search started no activity.
		Intent results = shadowOf(form).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), results.getComponent().getClassName());
		assertEquals(app.getString(R.string.search_search), results.getStringExtra("navTitle"));
		return new JSONObject(results.getStringExtra("query_data"));
	}

	@Test
	public void spinnersListCountriesAndProductsAndAnEmptyOrClearedFormIsAlerted() throws Exception {
		SearchActivity form = open();
		assertEquals("Search", ((TextView) form.findViewById(R.id.navigationTitleView)).getText().toString());
		Spinner country = (Spinner) form.findViewById(R.id.search_contory_spinner);
		Spinner category = (Spinner) form.findViewById(R.id.search_category_spinner);
		assertEquals("[Country, Taiwan, China, Korea]", items(country).toString());
		assertEquals("[Category, LED Lighting, Power Supplies, Household Appliances]", items(category).toString());

		choose(country, "Korea");
		choose(category, "Power Supplies");
		((EditText) form.findViewById(R.id.search_keyword)).setText("safety");
		// Clear empties the chosen country, category and keyword. Confirm then sees an empty form,
		// shows the no-input alert and starts nothing.
		form.findViewById(R.id.clear_btn).performClick();
		form.findViewById(R.id.confirm_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.search_no_input_alert),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void keywordListsHitsOfEveryTypeAndEachRowOpensItsPage() throws Exception {
		// The results page is built by hand from the same extras the form would pass.
		Intent results = new Intent(app, SearchDetailActivity.class)
				.putExtra("query_data", hits(null, null, "safety").toString())
				.putExtra("navTitle", app.getString(R.string.search_search));
		SearchDetailActivity page = Robolectric.buildActivity(SearchDetailActivity.class, results).setup().get();
		ListView list = (ListView) page.findViewById(R.id.search_detail_listview);

		// type label -> page it opens, and the field of the passed record that the row shows
		String[][] types = {
				{app.getString(R.string.products_title), ProductsDetailActivity.class.getName(), "productname"},
				{app.getString(R.string.news_title), NewsDetailActivity.class.getName(), "title"},
				{app.getString(R.string.testing_title), ServiceTestingsDetailActivity.class.getName(), "name"},
				{app.getString(R.string.calendar_title), CalendarDetailActivity.class.getName(), "title"},
				{app.getString(R.string.faq_title), FaqDetailActivity.class.getName(), "answer"},
				{app.getString(R.string.certifications_title), ServiceCertificationDetailActivity.class.getName(), null},
				{app.getString(R.string.links_title), null, null}};
		for (String[] type : types) {
			int row = -1;
			String title = null;
			// Takes the first row whose type label matches. getView with no recycled view inflates
			// a fresh row each time.
			for (int i = 0; i < list.getCount() && row < 0; i++) {
				View view = list.getAdapter().getView(i, null, list);
				if (((TextView) view.findViewById(R.id.searchitem_detail_type)).getText().toString().equals(type[0])) {
					row = i;
					title = ((TextView) view.findViewById(R.id.searchitem_detail_title)).getText().toString();
				}
			}
			assertTrue("no " + type[0] + " hit", row >= 0);
			list.performItemClick(null, row, 0);
			Intent next = shadowOf(page).getNextStartedActivity();
			if (type[1] == null) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals("https://www.example.org/bsmi", next.getDataString());
				continue;
			}
			assertEquals(type[1], next.getComponent().getClassName());
			String data = next.getStringExtra("data");
			// For an FAQ hit the data is a JSON array of question records. The row shows the first
			// record's answer, and the title bar gets the FAQ section's name.
			if (type[0].equals(app.getString(R.string.faq_title))) {
				JSONObject qa = new JSONArray(data).getJSONObject(0);
				assertEquals("How long does safety testing take?", qa.getString("question"));
				assertEquals(title, qa.getString(type[2]));
				assertEquals(app.getString(R.string.faq), next.getStringExtra("navTitle"));
			} else if (type[2] == null) {
				// an area's row opens its first matching location
				assertEquals("Asia", title);
				assertEquals("Taiwan", new JSONObject(data).getString("name"));
				assertEquals("Taiwan", next.getStringExtra("navTitle"));
			} else {
				assertEquals(title, new JSONObject(data).getString(type[2]));
				assertEquals(title, next.getStringExtra("navTitle"));
			}
		}
	}

	@Test
	public void seminarSecondOnItsDateIsListedAndOpened() throws Exception {
		JSONObject hits = hits(null, null, "wireless");
		// "wireless" matches a single calendar hit and nothing else, so the results list has
		// exactly one row.
		assertEquals("{\"calendar\":[37]}", hits.toString());
		Intent results = new Intent(app, SearchDetailActivity.class).putExtra("query_data", hits.toString());
		SearchDetailActivity page = Robolectric.buildActivity(SearchDetailActivity.class, results).setup().get();
		ListView list = (ListView) page.findViewById(R.id.search_detail_listview);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Wireless Module Workshop", ((TextView) row.findViewById(R.id.searchitem_detail_title)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(CalendarDetailActivity.class.getName(), next.getComponent().getClassName());
		// The opened record is the one whose screening_id matches, as the test's name says, the
		// second entry on its date.
		assertEquals(507, new JSONObject(next.getStringExtra("data")).getInt("screening_id"));
	}

	@Test
	public void keywordWithNoHitSaysNoResult() throws Exception {
		SearchActivity form = open();
		((EditText) form.findViewById(R.id.search_keyword)).setText("zebra");
		press(form);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(app.getString(R.string.search_no_result),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void countryOrCategoryAloneNarrowsTheHits() throws Exception {
		// An empty keyword with only a country chosen still searches, unlike the fully empty form
		// in the first test.
		JSONObject korea = hits("Korea", null, "");
		assertEquals("[12]", korea.getJSONArray("products").toString());
		assertEquals("[74]", korea.getJSONArray("links").toString());
		assertEquals("[43]", korea.getJSONArray("certifications").toString());

		JSONObject power = hits(null, "Power Supplies", "");
		assertEquals("[12]", power.getJSONArray("products").toString());
		assertEquals("[42,43]", power.getJSONArray("certifications").toString());
		// A hit type with no matches is absent from the JSON rather than present as an empty
		// array.
		assertTrue(!power.has("links"));
	}
}
