/*
 * Robolectric tests that walk through the about section screen by screen. Each test builds
 * AboutActivity with the about JSON from API.data, taps a cell of its grid, and builds the started
 * activity from the recorded intent. Results between activities are passed on by hand through the
 * shadows, as the map round trip in backFromShenzhenMap shows. The stub server starts once for the
 * class, and the en_US language data is loaded before every test.
 */
package com.privovex.website;

import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privovex.website.api.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The about section: grid and copyright, milestones, locations, contact tabs and the map,
 * entered as MainActivity's about cell does.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void loadData() {
		app = RuntimeEnvironment.getApplication();
		// Reloaded before each test with "en_US", so every test starts from the same language
		// data, whatever an earlier test did.
		Utilities.get_language_data(app, "en_US");
	}

	/** AboutActivity started as MainActivity's generic branch starts it. */
	private AboutActivity about(String data) {
		Intent intent = new Intent(app, AboutActivity.class);
		intent.putExtra("navTitle", "About");
		intent.putExtra("data", data);
		// setup takes the activity through create, start, resume and becoming visible, so its grid
		// and navigation bar are filled before this returns.
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	/** Taps a cell of the about grid and returns the page it started, or null. */
	private Intent tap(AboutActivity about, int position) {
		AdapterView<?> grid = about.findViewById(R.id.about);
		// performItemClick calls the grid's item listener with the position, so a fresh cell from
		// the adapter can stand in for the one on screen.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap sees only
		// what it started. Null means the cell opens nothing.
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void aboutGridAndCopyright() throws Exception {
		AboutActivity about = about(API.data.getJSONObject("about").toString());
		AdapterView<?> grid = about.findViewById(R.id.about);
		String[] titles = app.getResources().getStringArray(R.array.about_overview_titles);
		assertEquals(5, grid.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], text(cell, R.id.item_title));
			assertTrue(text(cell, R.id.item_sub_title).length() > 0);
		}
		assertEquals("About", text(about.getWindow().getDecorView(), R.id.navigationTitleView));
		// Cells 0 and 1 start no activity. Cells 2, 3 and 4 open the milestones, locations and
		// contact pages used in the other tests.
		assertNull(tap(about, 0));
		assertNull(tap(about, 1));

		about.findViewById(R.id.btn_navigation_right).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(CopyRightActivity.class.getName(), next.getComponent().getClassName());
		CopyRightActivity copyright = Robolectric.buildActivity(CopyRightActivity.class, next).setup().get();
		assertEquals("1.0", text(copyright.getWindow().getDecorView(), R.id.copyright_versionname));

		copyright.findViewById(R.id.telphone).performClick();
		Intent dial = shadowOf(copyright).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + app.getString(R.string.copyright_tel1), dial.getDataString());
		copyright.findViewById(R.id.powered).performClick();
		Intent link = shadowOf(copyright).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(app.getString(R.string.selderio_url), link.getDataString());
	}

	@Test
	public void milestonesListEachYearWithItsEntries() throws Exception {
		JSONObject data = API.data.getJSONObject("about");
		Intent next = tap(about(data.toString()), 2);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
		assertEquals("Milestones", text(history.getWindow().getDecorView(), R.id.navigationTitleView));

		ListView list = history.findViewById(R.id.history_listview);
		JSONArray order = data.getJSONArray("order");
		// There is one row per year, in the order of the about data's "order" array. Each row's
		// inner list has one child per entry for that year under "milestones".
		assertEquals(order.length(), list.getAdapter().getCount());
		for (int i = 0; i < order.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(order.getString(i), text(row, R.id.history_year));
			JSONArray entries = data.getJSONObject("milestones").getJSONArray(order.getString(i));
			LinearLayout rows = row.findViewById(R.id.history_item_main_list);
			assertEquals(entries.length(), rows.getChildCount());
			for (int j = 0; j < entries.length(); j++) {
				// Each entry row is a group whose second child holds the milestone text.
				TextView entry = (TextView) ((ViewGroup) rows.getChildAt(j)).getChildAt(1);
				assertEquals(entries.getString(j), entry.getText().toString());
			}
		}

		// Data that is no JSON: the page opens without extras and lists nothing.
		next = tap(about("no json"), 2);
		assertNull(next.getExtras());
		history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
		// HistoryActivity's read of the missing extras throws inside its try, which leaves the
		// adapter with no rows.
		assertEquals(0, ((ListView) history.findViewById(R.id.history_listview)).getAdapter().getCount());
		// No extras at all: the about page opens all the same, and the milestones page without extras.
		assertNull(tap(Robolectric.buildActivity(AboutActivity.class).setup().get(), 2).getExtras());
	}

	@Test
	public void locationRowOpensContactOnItsCountry() throws Exception {
		Intent next = tap(about(API.data.getJSONObject("about").toString()), 3);
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, next).setup().get();
		ListView list = location.findViewById(R.id.location_list);
		assertEquals(9, list.getAdapter().getCount());

		View shenzhen = list.getAdapter().getView(4, null, list);
		assertEquals(app.getString(R.string.locations_shenzhen_lab), text(shenzhen, R.id.itemSubtitle));
		assertEquals("China", text(shenzhen, R.id.itemTitle));
		shenzhen.performClick();
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class,
				shadowOf(location).getNextStartedActivity()).setup().get();
		// Row 4, titled China, opens the contact page on tab 1. Row 8 opens it on tab 2, so the
		// opening tab follows the row's country.
		assertEquals(1, ((TabHost) contact.findViewById(android.R.id.tabhost)).getCurrentTab());

		list.getAdapter().getView(8, null, list).performClick();
		ActivityController<ContactActivity> korea = Robolectric.buildActivity(ContactActivity.class,
				shadowOf(location).getNextStartedActivity()).setup();
		assertEquals(2, ((TabHost) korea.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		// The country the map answers wins over the one the page was opened on, for that return.
		backFromShenzhenMap(korea);
		assertEquals(1, ((TabHost) korea.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		// A pause and resume with no answer pending takes the page back to tab 2, the tab of its
		// opening country.
		korea.pause();
		korea.resume();
		assertEquals(2, ((TabHost) korea.get().findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	/** Taps Shenzhen on a contact page's China tab, and comes back from the map it opens. */
	private static MapActivity backFromShenzhenMap(ActivityController<ContactActivity> controller) {
		ContactActivity contact = controller.get();
		TabHost tabs = contact.findViewById(android.R.id.tabhost);
		// The China tab's own activity, as the tab host would start it inside the contact page.
		Intent tab = shadowOf(shadowOf(tabs).getSpecByTag(AboutContactChina.class.getName())).getContentAsIntent();
		ActivityController<AboutContactChina> chinaController = Robolectric.buildActivity(AboutContactChina.class, tab);
		// The parent is set before setup so that getParent returns the contact page. goToMap then
		// starts the map through that page, and the request is recorded on its shadow, not the
		// tab's.
		shadowOf(chinaController.get()).setParent(contact);
		AboutContactChina china = chinaController.setup().get();
		ArrayList<View> buttons = new ArrayList<>();
		china.getWindow().getDecorView().findViewsWithText(buttons,
				china.getString(R.string.contact_china_shenzhen_name), View.FIND_VIEWS_WITH_TEXT);
		// The Shenzhen button is found by its name text and must be the only match on the tab.
		assertEquals(1, buttons.size());
		buttons.get(0).performClick();

		IntentForResult started = shadowOf(contact).peekNextStartedActivityForResult();
		// 5555 is the request code ContactActivity.BACK_FROM_MAP, which goToMap passes.
		assertEquals(5555, started.requestCode);
		assertEquals(MapActivity.class.getName(), started.intent.getComponent().getClassName());
		// The map is built from the very intent that was started, so its extras are those of the
		// Shenzhen button.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
		map.finish();
		// The page is paused before the result arrives and resumed after it, the order Android
		// uses when returning from an activity. ContactActivity therefore handles the answer as it
		// would on a real return.
		controller.pause();
		// The answer passed on is the map's own result: RESULT_OK with the "country" extra it set
		// in onCreate.
		shadowOf(contact).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		controller.resume();
		return map;
	}

	@Test
	public void contactSiteOpensMapAndReturnSelectsItsTab() throws Exception {
		Intent next = tap(about(API.data.getJSONObject("about").toString()), 4);
		ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class, next).setup();
		ContactActivity contact = controller.get();
		// Robolectric's TabActivity.getTabHost is a blank host: take the layout's.
		TabHost tabs = contact.findViewById(android.R.id.tabhost);
		// Each country tab is registered with its activity's class name as the tag.
		for (Class<?> country : new Class<?>[] {AboutContactTaiwan.class, AboutContactChina.class, AboutContactKorea.class}) {
			assertNotNull(shadowOf(tabs).getSpecByTag(country.getName()));
		}
		// Opened from the about grid, the contact page starts on the first tab.
		assertEquals(0, tabs.getCurrentTab());
		assertEquals("CONTACT", text(contact.getWindow().getDecorView(), R.id.navigationTitleView));

		MapActivity map = backFromShenzhenMap(controller);
		// The navTitle and content from the Shenzhen button become the map's title and detail
		// labels.
		assertEquals("Shenzhen Lab", text(map.getWindow().getDecorView(), R.id.title));
		assertEquals(app.getString(R.string.contact_china_shenzhen_service_type),
				text(map.getWindow().getDecorView(), R.id.detail));
		String page = shadowOf((WebView) map.findViewById(R.id.webview_map)).getLastLoadDataWithBaseURL().data;
		// The page holds the coordinates in place of its placeholders, here 22.5431 and 114.0579.
		assertTrue(page.contains("22.5431") && page.contains("114.0579"));
		// After the return, tab 1 is selected from the country the map answered.
		assertEquals(1, tabs.getCurrentTab());
	}
}
