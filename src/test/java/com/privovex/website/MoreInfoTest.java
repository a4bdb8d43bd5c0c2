/*
 * Robolectric tests of the More info tab screen and the FAQ and links pages reached from it. The
 * stub server starts once for the class, and before every test the tabs activity is built afresh
 * with API.data set from the local language data. The helpers follow the app's own navigation. tab
 * reads the intent a tab spec holds, checks its target class and builds that page. tap clicks a
 * list row, takes the intent the click started and builds the next page. The tests then check tab
 * switching and button colours, and the list contents at each level.
 */
package com.privovex.website;

import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privovex.website.api.API;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

	/**
	 * Application context and tabs activity, both rebuilt before every test.
	 */
	private Context app;
	private MoreInfoActivity tabs;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** The tabs as the home grid's More info cell opens them: a title and no data. */
	@Before
	public void open() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// API.data is a static field; setting it here gives every test the same content, whatever
		// an earlier test left there.
		API.data = new JSONObject(Utilities.get_local_language_data(app));
		// Only navTitle is passed, with no data extra.
		Intent intent = new Intent(app, MoreInfoActivity.class).putExtra("navTitle", "More info");
		tabs = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
	}

	/** The screen a tab shows, started from the intent the tab carries. */
	private <T extends Activity> T tab(String tag, Class<T> screen) {
		TabHost host = tabs.getTabHost();
		// The spec's content intent is what the TabHost would start for that tab, so building from
		// it gives the tab's page without switching tabs.
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so this works whether or not the
		// list has laid out its children.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row and builds the page it starts. */
	private static <T extends Activity> T tap(Activity from, ListView list, int position, Class<T> page) {
		// The click reaches the list's item-click listener. The started activity is only recorded
		// by the shadow, so it is built here from that intent.
		list.performItemClick(row(list, position), position, 0);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	private static void assertColours(Button button, int text, int background) {
		assertEquals(text, button.getCurrentTextColor());
		// The background must be a plain ColorDrawable; any other drawable makes the cast fail the
		// test.
		assertEquals(background, ((ColorDrawable) button.getBackground()).getColor());
	}

	@Test
	public void tabButtonsSwitchTabsAndColours() {
		// The colours are read from resources as strings and parsed, so the expected values follow
		// any resource change.
		int red = Color.parseColor(app.getString(R.color.red)), white = Color.parseColor(app.getString(R.color.white));
		int gray = Color.parseColor(app.getString(R.color.gray)), off = Color.parseColor(app.getString(R.color.tab_unselected));
		Button faq = (Button) tabs.findViewById(R.id.faq), link = (Button) tabs.findViewById(R.id.link);
		assertEquals("More info", text(tabs.getWindow().getDecorView(), R.id.navigationTitleView));
		// At start FAQ is the selected button: red text on white. The other button is gray on the
		// unselected colour.
		assertColours(faq, red, white);
		assertColours(link, gray, off);

		// Clicking a button selects its tab (FAQ is index 0, links is 1) and swaps the colours of
		// the two buttons.
		link.performClick();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		assertColours(link, red, white);
		assertColours(faq, gray, off);

		faq.performClick();
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertColours(faq, red, white);
		assertColours(link, gray, off);
	}

	@Test
	public void faqTabListsCategoriesAndACategoryItsQuestionsWithAnswers() {
		FAQActivity faq = tab("faq", FAQActivity.class);
		// The FAQ tab passes its title to its page as navTitle.
		assertEquals(app.getString(R.string.faq_title), faq.getIntent().getStringExtra("navTitle"));
		ListView categories = (ListView) faq.findViewById(R.id.faq_index);
		// The stub data has two FAQ categories; row 1 is checked for its title and its summary.
		assertEquals(2, categories.getCount());
		assertEquals("Certification", text(row(categories, 1), R.id.itemTitle));
		assertEquals("Questions about marks.", text(row(categories, 1), R.id.itemArticle));

		// Tapping a category opens its detail, titled with the category name.
		FaqDetailActivity detail = tap(faq, categories, 1, FaqDetailActivity.class);
		assertEquals("Certification", text(detail.getWindow().getDecorView(), R.id.navigationTitleView));
		ListView questions = (ListView) detail.findViewById(R.id.faq_detail_listview);
		assertEquals(2, questions.getCount());
		// Each question row shows the question in text1 and its answer in text2.
		assertEquals("Is the CCC mark required in China?", text(row(questions, 0), R.id.text1_listview_q_and_a));
		assertEquals("Yes, for listed products.", text(row(questions, 0), R.id.text2_listview_q_and_a));
		assertEquals("Most are valid for three years.", text(row(questions, 1), R.id.text2_listview_q_and_a));
	}

	@Test
	public void linksTabListsGroupsAndAGroupItsLinksWithBriefs() {
		LinksActivity links = tab("links", LinksActivity.class);
		assertEquals(app.getString(R.string.links_title), links.getIntent().getStringExtra("navTitle"));
		ListView groups = (ListView) links.findViewById(R.id.links_index);
		// Three link groups; the third is Korea.
		assertEquals(3, groups.getCount());
		assertEquals("Korea", text(row(groups, 2), R.id.item_text));

		LinksDetailActivity detail = tap(links, groups, 0, LinksDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.links_detail_listview);
		assertEquals(2, list.getCount());
		View second = row(list, 1);
		TextView label = (TextView) second.findViewById(R.id.item_links_detail_hyperlink);
		assertEquals("Energy Office", label.getText().toString());
		// The visible text is the link's name, and a URLSpan on it holds the address.
		URLSpan[] spans = ((Spanned) label.getText()).getSpans(0, label.length(), URLSpan.class);
		assertEquals("https://www.example.org/energy-tw", spans[0].getURL());
		ShadowWebView brief = shadowOf((android.webkit.WebView) second.findViewById(R.id.item_links_detail_description));
		// The brief is loaded as HTML data with API.PRIVOVEX_URL as the base, so relative
		// references in it resolve against that address.
		assertEquals("<p>Energy labels in Taiwan.</p>", brief.getLastLoadDataWithBaseURL().data);
		assertEquals(API.PRIVOVEX_URL, brief.getLastLoadDataWithBaseURL().baseUrl);
	}
}
