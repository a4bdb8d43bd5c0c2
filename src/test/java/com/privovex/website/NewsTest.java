/*
 * Drives the news screens under Robolectric against the stub server. openNews builds NewsActivity
 * with update set, as MainActivity does, and waits through MainLooper until both category rows are
 * laid out. The tests check three things. First, the gallery's automatic paging and its red and
 * white dots, and the unread badges worked out from the highest read id that Utilities stores for
 * each category. Second, that paging stops once the screen is destroyed. Third, the routes from a
 * gallery page and from a category list into NewsDetailActivity.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selderio.android.lib.SelderioImageView;

/** The news index (gallery, dots, unread badges) and a category's list -> story. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@BeforeClass
	public static void startStub() throws Exception {
		StubServer.start();
	}


	/** NewsActivity as MainActivity starts it, once its news are loaded and its rows laid out. */
	private static NewsActivity openNews() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
				.putExtra("update", true);
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.news_index);
		// Both conditions are needed: badge and the clicks below read list.getChildAt, which stays
		// empty until the rows are laid out.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		return activity;
	}

	private static <T extends android.app.Activity> T open(Class<T> cls, Intent started) {
		// Fails when the recorded intent targets a different class than the test expects.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static int dotRes(NewsActivity activity, int i) {
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.page_btn_area);
		// Identifies a dot by the drawable resource it was created from, read through the shadow,
		// rather than by comparing drawables.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** The gallery page of the hot news with this title. */
	private static View page(ViewPager pager, String title) {
		// Searches only the pages the pager holds as children. A title not among them ends the
		// test with an AssertionError that names the title.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			TextView subtitle = (TextView) page.findViewById(R.id.news_index_gallery_subtitle);
			if (subtitle.getText().toString().equals(title)) {
				return page;
			}
		}
		throw new AssertionError(title);
	}

	private static TextView badge(ListView list, int row) {
		return (TextView) list.getChildAt(row).findViewById(R.id.badge);
	}

	@Test
	public void galleryPagesItselfWithDotsAndCategoriesShowUnreadCounts() throws Exception {
		// category 1 holds 105, 103, 101: with 103 read, one story is unread
		Utilities.setMaxNewsIdByCategory(RuntimeEnvironment.getApplication(), "1", 103);
		// The read id is set before opening, so the badges are worked out from it.
		NewsActivity activity = openNews();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// Three hot news pages with one dot each; page 0 starts with the red dot.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.page_btn_area)).getChildCount());
		assertEquals(R.drawable.dot_red, dotRes(activity, 0));
		assertEquals(R.drawable.dot_white, dotRes(activity, 1));

		// Each five seconds of looper time moves the pager one page, 0 to 1 to 2 and then back to
		// 0, and the red dot follows the current page.
		for (int page : new int[] {1, 2, 0}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 3; i++) {
				assertEquals(i == page ? R.drawable.dot_red : R.drawable.dot_white, dotRes(activity, i));
			}
		}

		// hot news 104's image is missing on the server: once its download has failed, its page
		// still shows the bundled banner
		for (int i = 0; i < 20; i++) {
			// Twenty rounds of 50 ms give the failed image download about a second to report back.
			// No condition is polled, because the banner is the expected result either way.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		ImageView banner = ((SelderioImageView) page(pager, "Battery safety lab opens")
				.findViewById(R.id.news_index_gallery_img)).mImage;
		assertEquals(R.drawable.picture_news_banner_bv,
				shadowOf(banner.getDrawable()).getCreatedFromResId());

		ListView list = (ListView) activity.findViewById(R.id.news_index);
		assertEquals("Regulation Updates",
				((TextView) list.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
		// Category 1 has one story above the stored 103, namely 105. Category 2 has no stored id,
		// so both of its stories count.
		assertEquals("1", badge(list, 0).getText().toString());
		assertEquals(View.VISIBLE, badge(list, 0).getVisibility());
		assertEquals("2", badge(list, 1).getText().toString());
	}

	@Test
	public void galleryStopsPagingOnceTheScreenIsDestroyed() throws Exception {
		// A controller is kept so that the activity can be taken through pause, stop and destroy.
		ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("update", true)).setup();
		ViewPager pager = (ViewPager) news.get().findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		news.pause().stop().destroy();
		// One paging interval after destroy, the pager must still be on page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void galleryPageOpensItsStory() throws Exception {
		NewsActivity activity = openNews();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The page is found by its title, not by its index among the pager's children.
		View page = page(pager, "KC rules for chargers");
		assertEquals("2026-12-01", ((TextView) page
				.findViewById(R.id.news_index_gallery_date)).getText().toString());
		page.performClick();

		NewsDetailActivity detail = open(NewsDetailActivity.class,
				shadowOf(activity).getNextStartedActivity());
		assertEquals("KC rules for chargers",
				((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
	}

	@Test
	public void categoryMarksItselfReadAndListsItsStoriesThatOpenWithImageTitleAndHtml()
			throws Exception {
		NewsActivity activity = openNews();
		ListView list = (ListView) activity.findViewById(R.id.news_index);
		// Nothing is marked read first, so all three stories of category 1 count as unread.
		assertEquals("3", badge(list, 0).getText().toString());

		// Opening a category hides its badge at once and stores its newest id, 105, as read. The
		// badge of category 2 stays visible.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(View.GONE, badge(list, 0).getVisibility());
		assertEquals(105, Utilities.getMaxNewsIdInTheCategory(activity, "1"));
		assertEquals(View.VISIBLE, badge(list, 1).getVisibility());

		// the category's stories in the category's order, date over title
		NewsRegulationActivity category = open(NewsRegulationActivity.class,
				shadowOf(activity).getNextStartedActivity());
		ListView stories = (ListView) category.findViewById(R.id.news_brief_list);
		// The story rows load in the background, so the test waits until all three are laid out.
		waitFor(() -> stories.getChildCount() == 3);
		View row = stories.getChildAt(1);
		assertEquals("2026-11-03", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
		TextView title = (TextView) row.findViewById(R.id.itemSubtitle_vertical);
		assertEquals("CCC catalogue changes", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		// Only one of the two subtitle views is shown; in this row it is the vertical one.
		assertEquals(View.GONE, row.findViewById(R.id.itemSubtitle_horizontal).getVisibility());

		stories.performItemClick(row, 1, 0);
		NewsDetailActivity detail = open(NewsDetailActivity.class,
				shadowOf(category).getNextStartedActivity());
		assertEquals("CCC catalogue changes",
				((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
		String html = shadowOf((WebView) detail.findViewById(R.id.news_detail_webView))
				.getLastLoadDataWithBaseURL().data;
		// endsWith allows any markup the detail page puts before the story's own HTML.
		assertTrue(html, html.endsWith("<p>Power supplies now need the CCC mark.</p>"));
		SelderioImageView image = (SelderioImageView) detail.findViewById(R.id.news_detail_img);
		// The image becomes visible only after its download finishes, so the test waits for that
		// before checking the drawable.
		waitFor(() -> image.mImage.getVisibility() == View.VISIBLE);
		assertTrue(image.mImage.getDrawable() != null);
	}
}
