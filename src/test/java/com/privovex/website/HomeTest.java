/*
 * Tests the app's start and its home grid against the stub server. launch builds LandingActivity
 * and waits until it finishes. home then follows the intent it started into MainActivity, so every
 * test goes through the real start-up path. The tests share the static API state (data, URLs) and
 * preferences written through Utilities. The offline test points every API URL at CLOSED and
 * restores each one in finally. confirm and click press a button on the latest dialog and then
 * idle the main looper, so work the click posts has run before the next assertion.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.privovex.website.api.API;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Nothing listens on port 1 of the loopback address, so requests there fail at once, as if the
	 * device were offline.
	 */
	static final String CLOSED = "http://127.0.0.1:1/";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}


	/** Starts the app as the launcher does and waits until the landing page has finished. */
	static LandingActivity launch() throws InterruptedException {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		// Landing loads data asynchronously, so this polls until the activity finishes itself.
		waitFor(landing::isFinishing);
		return landing;
	}

	/** The home screen that the landing page opens. */
	static MainActivity home() throws InterruptedException {
		Intent next = shadowOf(launch()).getNextStartedActivity();
		// Checks that landing hands over to MainActivity before that intent is reused to build it.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static String productName(JSONObject data) {
		// Reads products.data."11".productname; optJSONObject returns null for a missing level, so
		// a missing level throws NullPointerException here.
		return data.optJSONObject("products").optJSONObject("data").optJSONObject("11").optString("productname");
	}

	@Test
	public void startLoadsSiteDataRefreshesAndSavesItThenOpensHome() throws Exception {
		// Cleared so the start has to load the data itself.
		API.data = null;
		home();
		assertEquals("LED Lighting", productName(API.data));
		assertTrue(API.newsID.has("ids"));
		assertEquals(3, API.enewletterArray.length());
		// The copy is saved under the language code after home has opened, so this waits for it.
		waitFor(() -> !Utilities.load(app(), "en_US").equals(""));
		assertEquals("LED Lighting", productName(new JSONObject(Utilities.load(app(), "en_US"))));
	}

	@Test
	public void offlineStartUsesSavedCopyElseBundledData() throws Exception {
		// The chained assignment sets all four URLs to CLOSED.
		API.BASE_URL = API.API_URL = API.API_ENEWSLETTER_URL = API.API_NEWS_ID_URL = CLOSED;
		try {
			API.data = null;
			MainActivity main = home();
			assertEquals("LED Lighting", productName(API.data));
			// A failed fetch saves nothing, so the data above comes from the copy bundled with the
			// app.
			assertEquals("", Utilities.load(app(), "en_US"));
			// the bundled data fills the pages that the grid opens
			GridView grid = main.findViewById(R.id.home);
			// Position 0 is the about page, which receives its part of the data as a string extra.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			Intent about = shadowOf(main).getNextStartedActivity();
			assertEquals(API.data.getJSONObject("about").toString(), about.getStringExtra("data"));

			// A saved copy holding only one product name, so the next assertion shows that launch
			// preferred it over the bundled data.
			Utilities.save(app(), "en_US", "{\"products\":{\"data\":{\"11\":{\"productname\":\"Saved\"}}}}");
			launch();
			assertEquals("Saved", productName(API.data));
		} finally {
			// Each URL goes back to the stub with its own path, because later tests rely on these
			// static fields.
			API.BASE_URL = StubServer.URL;
			API.API_URL = StubServer.URL + "get/all/";
			API.API_ENEWSLETTER_URL = StubServer.URL + "newsletterlist/";
			API.API_NEWS_ID_URL = StubServer.URL + "get/news_id/";
		}
	}

	@Test
	public void gridShowsNineCellsUnreadBadgesAndOpensEachPage() throws Exception {
		// Seeds the stored highest ids: 103 for news category 1 and 8 for the en_US newsletters,
		// so only newer items count as unread.
		Utilities.setMaxNewsIdByCategory(app(), "1", 103);
		app().getSharedPreferences("newsletter", Context.MODE_PRIVATE).edit().putInt("en_USenewletter_MaxId", 8).commit();
		MainActivity main = home();
		GridView grid = main.findViewById(R.id.home);
		ListAdapter adapter = grid.getAdapter();
		String[] pages = main.getResources().getStringArray(R.array.home_next_pages);
		String[] titles = main.getResources().getStringArray(R.array.home_overview_titles);
		assertEquals(9, adapter.getCount());
		assertEquals(main.getString(R.string.edm), titles[8]);
		for (int i = 0; i < 9; i++) {
			assertEquals(titles[i], text(adapter.getView(i, null, grid), R.id.item_title));
		}
		// news 105 above category 1's stored 103, and 104 and 102 in category 2; newsletter 9 above 8
		assertEquals("3", text(adapter.getView(1, null, grid), R.id.badge));
		assertEquals("1", text(adapter.getView(8, null, grid), R.id.badge));
		// The about cell has nothing unread, so its badge is hidden rather than showing zero.
		assertEquals(View.GONE, adapter.getView(0, null, grid).findViewById(R.id.badge).getVisibility());
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		Intent badge = sent.get(sent.size() - 1);
		assertEquals("android.appwidget.action.UPDATE_TEXT", badge.getAction());
		// The broadcast carries the total of both badges, 3 + 1 = 4.
		assertEquals(4, badge.getIntExtra("text", -1));

		for (int i = 0; i < 9; i++) {
			// Clicking every cell checks that position i opens the class at index i of
			// home_next_pages.
			grid.performItemClick(adapter.getView(i, null, grid), i, i);
			Intent page = shadowOf(main).getNextStartedActivity();
			assertEquals(pages[i], page.getComponent().getClassName());
			// The news page (position 1) gets an update flag in place of a title.
			if (i == 1) {
				assertTrue(page.getBooleanExtra("update", false));
			} else {
				assertEquals(titles[i], page.getStringExtra("navTitle"));
			}
			if (i == 0) {
				assertEquals(API.data.getJSONObject("about").toString(), page.getStringExtra("data"));
			}
		}
	}

	@Test
	public void overlayShowsOnceAndSkipHidesItForGood() throws Exception {
		MainActivity main = home();
		View overlay = main.findViewById(R.id.view_widget_notification);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Skipping is remembered, so the overlay stays hidden on the next start too.
		main.findViewById(R.id.btn_skip).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.GONE, home().findViewById(R.id.view_widget_notification).getVisibility());
	}

	@Test
	public void languageSwitchSavesReloadsChineseDataAndRebuildsGrid() throws Exception {
		MainActivity main = home();
		// Waiting for the en_US copy first keeps this save from being mistaken for the zh_TW one
		// below.
		waitFor(() -> !Utilities.load(app(), "en_US").equals(""));
		GridView grid = main.findViewById(R.id.home);
		ListAdapter before = grid.getAdapter();

		// confirming the language already in use changes nothing
		main.rightBtnAction(main.findViewById(R.id.btn_navigation_right));
		confirm();
		// Nothing is stored under appLanguage when the chosen language is the current one.
		assertEquals("", Utilities.load(app(), "appLanguage"));

		main.rightBtnAction(main.findViewById(R.id.btn_navigation_right));
		// Item 1 of the language list is the one that leads to zh_TW below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm();
		assertEquals("zh_TW", Utilities.getAPPLanguage(main));
		// Both the zh_TW copy and a new adapter have to appear before the reload counts as done.
		waitFor(() -> !Utilities.load(app(), "zh_TW").equals("") && grid.getAdapter() != before);
		assertEquals("LED照明", productName(API.data));
		// The resources now resolve to the zh_TW locale, not only the data.
		assertEquals("zh_TW", main.getString(R.string.language_code));
		assertNotSame(before, grid.getAdapter());

		// the next start applies the saved language and loads its saved data
		API.data = null;
		assertEquals("zh_TW", launch().getString(R.string.language_code));
		assertEquals("LED照明", productName(API.data));
	}

	static void confirm() {
		click(DialogInterface.BUTTON_POSITIVE);
	}

	static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// Idling runs what the click posted to the main thread, such as dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = home();
		// true means the key is consumed, so Back shows the dialog instead of closing at once.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.confirm_exit), shadowOf(dialog).getMessage().toString());
		// Declining leaves the activity running; only the second, confirmed Back finishes it.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		assertTrue(main.isFinishing());
	}
}
