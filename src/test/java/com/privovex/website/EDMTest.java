/*
 * Drives the newsletter tab, its list and its sign-up form against the local stub server, which is
 * started once for the class. Before each test the English site data is loaded again. Tests then
 * build the activities, fill the form through shared helpers and read back the alert dialog the
 * form shows. confirm reads a dialog shown at once by local checks. submit waits for the dialog
 * that replaces the last one after the server answers, skipping the progress dialog. The failure
 * test points the static API.BASE_URL at a throwaway server and restores it in finally, because
 * every later test shares that URL.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.privovex.website.api.API;
import com.privovex.website.model.GridModel;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The newsletter tab (EDMTabActivity) with its list (EDMNewsActivity) and sign-up form
 * (EDMActivity), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class EDMTest {

	/**
	 * The seven text fields that fill sets to "Test" and that the clear test expects to be empty
	 * again; fill then overwrites the email field with a real address.
	 */
	private static final int[] FIELDS = { R.id.edm_email_edit, R.id.edm_name_edit,
			R.id.edm_company_edit, R.id.edm_department_edit, R.id.edm_title_edit,
			R.id.edm_tel_edit, R.id.edm_fax_edit };

	/**
	 * Set again before every test, so no test depends on another's setup.
	 */
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		// Every test needs the stub to serve the site data, the newsletter list and the sign-up
		// endpoint.
		StubServer.start();
	}

	@Before
	public void loadSiteData() throws InterruptedException {
		context = RuntimeEnvironment.getApplication();
		// What LandingActivity and MainActivity load before the newsletter cell is tapped.
		API.data = null;
		// The fetch runs asynchronously, so the wait below polls until it has stored its result;
		// clearing API.data first means the wait sees this load, not data left by an earlier test.
		API.get_data(context, "en_US");
		waitFor(() -> API.data != null);
		// The list screens read the en_US newsletter list, so the test stops here if the stub
		// failed to serve it.
		assertNotNull(API.getEDMNewsData(context, "en_US"));
	}

	@Test
	public void newsletterTabListsNewslettersAndSignsUp() throws InterruptedException {
		// MainActivity's intent for cell 8: the page type "edmtab" is no key of the site data, so
		// only the title goes along.
		String edm = context.getString(R.string.edm);
		Intent intent = new Intent(context, EDMTabActivity.class).putExtra("navTitle", edm);
		// setup() runs create, start and resume, so the tab host and the title are already laid
		// out.
		EDMTabActivity tab = Robolectric.buildActivity(EDMTabActivity.class, intent).setup().get();
		assertEquals(edm, text(tab.findViewById(android.R.id.content), R.id.navigationTitleView));
		TabHost host = tab.getTabHost();
		// The tab host opens on index 0, and clicking the edmsub view moves it to index 1.
		assertEquals(0, host.getCurrentTab());
		tab.findViewById(R.id.edmsub).performClick();
		assertEquals(1, host.getCurrentTab());

		// Takes the intent the tab host registered under tag "edm", so the list is started exactly
		// as the tab would start it.
		EDMNewsActivity list = start(EDMNewsActivity.class, tabIntent(host, "edm"));
		LinearLayout rows = list.findViewById(R.id.newslist);
		// The stub serves three newsletters, so one row per newsletter is expected.
		assertEquals(3, rows.getChildCount());
		assertEquals("December 2026 Newsletter", text(rows.getChildAt(0), R.id.title));

		EDMActivity form = start(EDMActivity.class, tabIntent(host, "edmSub"));
		// Because of the nanoTime part, the first submit of each run sends an address the server
		// has not seen, and the second submit then hits the duplicate case.
		String email = "edm" + System.nanoTime() + "@example.com";
		fill(form, email);
		// box index 0 is row 0, column 0, and index 1 is row 0, column 1, with three boxes to a
		// row.
		box(form, R.id.category_area, 0).setChecked(true);
		box(form, R.id.company_area, 1).setChecked(true);
		assertEquals(context.getString(R.string.register_success), submit(form));
		// The same form is sent again unchanged, and the assertion prints the server's actual text
		// if it lacks the phrase.
		String again = submit(form);
		assertTrue(again, again.contains("already signed up"));
	}

	@Test
	public void newsletterListOpensItsPageClearsTheBadgeAndIsCachedPerLanguage() {
		// Nothing has been read yet, so all three newsletters count toward the badge.
		assertEquals("3", newsletterBadge());
		EDMNewsActivity list = Robolectric.buildActivity(EDMNewsActivity.class).setup().get();
		View first = ((LinearLayout) list.findViewById(R.id.newslist)).getChildAt(0);
		assertEquals("2026-12-01", text(first, R.id.date));
		// A tap starts a VIEW intent for the newsletter page rather than opening an in-app screen.
		first.performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(API.PRIVOVEX_URL + "newsletter/view?id=9&lang=en", page.getDataString());
		// Opening the list marks its newsletters as read, so the badge text becomes empty.
		assertEquals("", newsletterBadge());

		// A later start that could not fetch the list shows the copy kept for its language only.
		API.enewletterArray = null;
		// With the fetched array gone, the list falls back to the copy kept for en_US and still
		// has three rows.
		assertEquals(3, newsletterRows());
		Utilities.save(context, "appLanguage", "zh_TW");
		// Switching the app language to zh_TW finds no copy kept for it, so the list is empty.
		assertEquals(0, newsletterRows());
	}

	@Test
	public void signUpFormBoxesMessagesAndClear() throws Exception {
		EDMActivity form = Robolectric.buildActivity(EDMActivity.class).setup().get();
		// The labels of the boxes come from this part of the site data.
		JSONObject options = API.data.getJSONObject("edm_form_data");
		LinearLayout categories = form.findViewById(R.id.category_area);
		// At three boxes to a row, two rows hold four to six boxes.
		assertEquals(2, categories.getChildCount());
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.company_area)).getChildCount());
		// Index 4 is row 1, column 1.
		CheckBox fifth = box(form, R.id.category_area, 4);
		// Box index i shows category key i + 1, so index 4 shows key "5".
		assertEquals(options.getJSONObject("category").getString("5"), fifth.getText().toString());
		// The row's third slot stays in place as an INVISIBLE view instead of being removed.
		assertEquals(View.INVISIBLE, ((LinearLayout) fifth.getParent()).getChildAt(2).getVisibility());

		// Only the text fields are empty here, so the general message is expected.
		box(form, R.id.category_area, 0).setChecked(true);
		box(form, R.id.company_area, 0).setChecked(true);
		assertEquals(context.getString(R.string.edm_all_item_required), confirm(form));
		fill(form, "edm" + System.nanoTime() + "@example.com");
		// Each later step leaves exactly one group unmet, so that group's message is expected.
		box(form, R.id.company_area, 0).setChecked(false);
		assertEquals(context.getString(R.string.company_required), confirm(form));
		box(form, R.id.company_area, 0).setChecked(true);
		((CheckBox) form.findViewById(R.id.edm_other_checkbox)).setChecked(true);
		assertEquals(context.getString(R.string.company_required), confirm(form));
		((EditText) form.findViewById(R.id.edm_other_edit)).setText("Distributor");
		// The company choice is now met through the "other" text, leaving only the category unmet.
		box(form, R.id.category_area, 0).setChecked(false);
		assertEquals(context.getString(R.string.category_required), confirm(form));

		box(form, R.id.category_area, 0).setChecked(true);
		// The clear button has to reset text fields, the other box, both radio groups and every
		// checkbox.
		form.findViewById(R.id.clear_btn).performClick();
		for (int id : FIELDS) {
			assertEquals("", ((EditText) form.findViewById(id)).getText().toString());
		}
		assertEquals("", ((EditText) form.findViewById(R.id.edm_other_edit)).getText().toString());
		assertFalse(((CheckBox) form.findViewById(R.id.edm_other_checkbox)).isChecked());
		// -1 means no button in the group is checked.
		assertEquals(-1, ((RadioGroup) form.findViewById(R.id.edm_isclient)).getCheckedRadioButtonId());
		assertEquals(-1, ((RadioGroup) form.findViewById(R.id.edm_language)).getCheckedRadioButtonId());
		assertFalse(box(form, R.id.category_area, 0).isChecked());
		assertFalse(box(form, R.id.company_area, 0).isChecked());
	}

	/** A sign-up that the server fails, with no error text or no JSON at all, shows the generic error. */
	@Test
	public void signUpThatTheServerFailsShowsTheRegisterError() throws Exception {
		// A one-element array lets the handler lambda read the body the test sets before each
		// submit.
		final String[] answer = new String[1];
		// Port 0 lets the system choose a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
			// Status 200 in both cases, so the error can only come from reading the body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		EDMActivity form = Robolectric.buildActivity(EDMActivity.class).setup().get();
		fill(form, "edm" + System.nanoTime() + "@example.com");
		box(form, R.id.category_area, 0).setChecked(true);
		box(form, R.id.company_area, 0).setChecked(true);
		// This first submit still goes to the stub and succeeds, which shows the form is valid
		// before the swap, so the later errors come from the answers alone.
		assertEquals(context.getString(R.string.register_success), submit(form));
		API.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			// A body that is not JSON at all.
			answer[0] = "Service Unavailable";
			assertEquals(context.getString(R.string.register_error), submit(form));
			answer[0] = "{\"status\":\"Refused\"}";
			assertEquals(context.getString(R.string.register_error), submit(form));
		} finally {
			// Restoring in finally keeps a failed assertion from leaving other tests on the
			// throwaway server.
			API.BASE_URL = StubServer.URL;
			server.stop(0);
		}
	}

	private static Intent tabIntent(TabHost host, String tag) {
		// Looks up the TabSpec by tag and reads the intent set as its content through its shadow.
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Checks that the intent targets the expected screen before building it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private int newsletterRows() {
		// A fresh list on every call, so each count reflects the current API state and saved
		// language.
		EDMNewsActivity list = Robolectric.buildActivity(EDMNewsActivity.class).setup().get();
		return ((LinearLayout) list.findViewById(R.id.newslist)).getChildCount();
	}

	/** The badge of the home grid's newsletter cell, as MainActivity's adapter builds it. */
	private static String newsletterBadge() {
		// Built without setup, so none of MainActivity's lifecycle runs; it only serves as the
		// adapter's context.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		ArrayList<GridModel> cells = new ArrayList<GridModel>();
		// Nine cells so that position 8, the newsletter cell, exists, each with an icon for the
		// adapter to show.
		for (int i = 0; i < 9; i++) {
			GridModel cell = new GridModel();
			cell.drawable_id = R.drawable.privovex_app_icon;
			cells.add(cell);
		}
		// A null convertView makes the adapter inflate a new view, so no earlier state is reused.
		View cell = new GridAdapter(main, cells, R.layout.item_main).getView(8, null, null);
		return text(cell, R.id.badge);
	}

	private static void fill(EDMActivity form, String email) {
		for (int id : FIELDS) {
			((EditText) form.findViewById(id)).setText("Test");
		}
		((EditText) form.findViewById(R.id.edm_email_edit)).setText(email);
		((RadioGroup) form.findViewById(R.id.edm_isclient)).check(R.id.edm_isclient_yes);
		((RadioGroup) form.findViewById(R.id.edm_language)).check(R.id.edm_language_eng);
	}

	/** The index-th box of an area, three to a row. */
	private static CheckBox box(EDMActivity form, int area, int index) {
		// The area holds rows and each row holds up to three boxes, so index / 3 picks the row and
		// index % 3 the column; index 4 gives row 1, column 1.
		LinearLayout row = (LinearLayout) ((LinearLayout) form.findViewById(area)).getChildAt(index / 3);
		return (CheckBox) row.getChildAt(index % 3);
	}

	/** Taps confirm and returns the message that the form shows at once. */
	private static String confirm(EDMActivity form) {
		// The checks run on the click itself, so the latest dialog is already the message once
		// performClick returns.
		form.findViewById(R.id.confirm_btn).performClick();
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Taps confirm and returns the message shown once the server has answered. */
	private static String submit(EDMActivity form) throws InterruptedException {
		// Remembered so the wait can tell a new dialog from the one left by a previous call.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The progress dialog shown while the request runs also becomes the latest dialog, so
			// it is skipped.
			return latest != before && !(latest instanceof ProgressDialog);
		});
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

}
