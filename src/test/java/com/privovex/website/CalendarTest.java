/*
 * Robolectric tests of the seminar calendar against the stub server's data. They cover the month
 * grid and its marked days, the type and area filters, search, the seminar detail and sign-up.
 * Each screen is reached by clicking through the app, and next rebuilds the activity a click
 * started from its recorded intent. Because the filter lists are static, every test first ticks
 * all of them again.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privovex.website.model.FilterModel;
import com.privovex.website.viewmodel.CalendarDateViewModel;

import java.util.Calendar;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Calendar against the stub server's seminars of Dec 2026 and Jan 2036. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void tickAllFilters() {
		// type_filter and area_filter are static, so boxes unticked in one test would otherwise
		// stay unticked in the next.
		for (FilterModel model : CalendarDateViewModel.type_filter) model.selected = true;
		for (FilterModel model : CalendarDateViewModel.area_filter) model.selected = true;
	}


	/** Opens the calendar with the extras MainActivity puts: today as year-zeroBasedMonth-day. */
	private ActivityController<CalendarActivity> openCalendar() throws InterruptedException {
		Calendar today = Calendar.getInstance();
		// On the fifteenth of March the extra reads "<year>-2-15", because Calendar.MONTH is
		// zero-based.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
				.putExtra("navTitle", "Calendar")
				.putExtra("date", today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DATE));
		ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
		// The adapter may still be null right after setup, so waitFor keeps checking until the
		// calendar has set it.
		waitFor(() -> controller.get().adapter != null);
		return controller;
	}

	/** Steps month by month with the arrow buttons to the given month (0-based). */
	private static void goTo(CalendarActivity activity, int year, int month) {
		// The difference in months, counting twelve to a year. From Dec 2026 (2026*12+11 = 24323)
		// to Jan 2036 (2036*12 = 24432), it is 109 clicks on next_month.
		int steps = year * 12 + month - (activity.month.get(Calendar.YEAR) * 12 + activity.month.get(Calendar.MONTH));
		// i moves toward steps by its sign, so a negative count clicks previous_month and zero
		// clicks nothing.
		for (int i = 0; i != steps; i += Integer.signum(steps)) {
			activity.findViewById(steps > 0 ? R.id.next_month : R.id.previous_month).performClick();
		}
		// Idling the main looper runs whatever the clicks posted before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	private static TreeSet<Integer> markedDays(CalendarActivity activity) {
		GridView grid = activity.findViewById(R.id.gridview);
		TreeSet<Integer> days = new TreeSet<>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			View cell = activity.adapter.getView(i, null, grid);
			if (cell.findViewById(R.id.event_notifier).getVisibility() == View.VISIBLE) {
				// days holds the cells' day numbers as strings. The sorted TreeSet turns the
				// marked ones into text such as "[8, 22, 29]" for the assertions.
				days.add(Integer.valueOf(activity.adapter.days[i]));
			}
		}
		return days;
	}

	private static void tapDay(CalendarActivity activity, int day) {
		GridView grid = activity.findViewById(R.id.gridview);
		// The first cell whose day text matches is the one tapped.
		int position = java.util.Arrays.asList(activity.adapter.days).indexOf(String.valueOf(day));
		grid.performItemClick(activity.adapter.getView(position, null, grid), position, 0);
	}

	private static void pick(Activity activity, int button, String item) {
		activity.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are matched by equals against the given text, such as a year or "3". A text
			// that is not in the list clicks nothing.
			if (list.getAdapter().getItem(i).equals(item)) shadowOf(dialog).clickOnItem(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the click started a different page. If nothing was started, it fails
		// on the null intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void untick(Activity filter, int list, String name) {
		ViewGroup boxes = filter.findViewById(list);
		for (int i = 0; i < boxes.getChildCount(); i++) {
			CheckBox box = (CheckBox) ((LinearLayout) boxes.getChildAt(i)).getChildAt(0);
			// Each child is a row layout whose first child is the box. A null name unticks every
			// box in the list.
			if (name == null || box.getText().toString().equals(name)) box.setChecked(false);
		}
	}

	@Test
	public void monthGridMarksSeminarDaysAndListsTheTappedDay() throws Exception {
		CalendarActivity calendar = openCalendar().get();
		int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
		pick(calendar, R.id.btn_calendar_year, String.valueOf(year));
		pick(calendar, R.id.btn_calendar_month, "3");
		// The month dialog lists 1-based numbers, so "3" gives Mar in the title.
		assertEquals(year + ", Mar", title(calendar));

		goTo(calendar, 2036, 0);
		assertEquals("2036, Jan", title(calendar));
		// The stub server's January 2036 seminars fall on the 12th and the 26th.
		assertEquals("[12, 26]", markedDays(calendar).toString());
		goTo(calendar, 2027, 0);
		// One step back with the arrow crosses the year boundary to Dec 2026.
		calendar.findViewById(R.id.previous_month).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026, Dec", title(calendar));
		assertEquals("[8, 22, 29]", markedDays(calendar).toString());

		tapDay(calendar, 29);
		// event_layout is hidden on a day that has seminars and shown on a day without any, as day
		// 1 shows below.
		assertEquals(View.GONE, calendar.findViewById(R.id.event_layout).getVisibility());
		ListView events = calendar.findViewById(R.id.event_listview);
		assertEquals(1, events.getAdapter().getCount());
		View row = events.getAdapter().getView(0, null, events);
		assertEquals("Training", ((TextView) row.findViewById(R.id.event_type)).getText().toString());
		assertEquals("KC Certification Training", ((TextView) row.findViewById(R.id.event_title)).getText().toString());
		row.performClick();
		Intent detail = shadowOf(calendar).getNextStartedActivity();
		assertEquals(CalendarDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail page gets the seminar as JSON in its "data" extra, and 504 is its
		// screening_id.
		assertEquals(504, new JSONObject(detail.getStringExtra("data")).getInt("screening_id"));

		tapDay(calendar, 1);
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_layout).getVisibility());
	}

	@Test
	public void untickedTypesAndAreasDropTheirDays() throws Exception {
		ActivityController<CalendarActivity> controller = openCalendar();
		CalendarActivity calendar = controller.get();
		goTo(calendar, 2026, 11);
		calendar.findViewById(R.id.btn_calendar_type).performClick();
		CalendarFilterTypeActivity filter = next(calendar, CalendarFilterTypeActivity.class);
		untick(filter, R.id.calendar_filter_type_typelist, "Training");
		untick(filter, R.id.calendar_filter_type_arealist, "China");
		filter.finish();
		// Pausing and resuming the calendar makes it pick up the filter change before the days are
		// read again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// With Training and China unticked, only the 22nd keeps a seminar. The 29th's KC
		// Certification Training is a Training, so that day now lists nothing.
		assertEquals("[22]", markedDays(calendar).toString());
		tapDay(calendar, 29);
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.event_layout).getVisibility());
		goTo(calendar, 2036, 0);
		// The 12th drops out because the CCC Certification Seminar on that day is in China, as the
		// detail test shows.
		assertEquals("[26]", markedDays(calendar).toString());

		calendar.findViewById(R.id.btn_calendar_type).performClick();
		filter = next(calendar, CalendarFilterTypeActivity.class);
		ViewGroup types = filter.findViewById(R.id.calendar_filter_type_typelist);
		// When reopened, the filter still shows its third type box unticked.
		assertFalse(((CheckBox) ((LinearLayout) types.getChildAt(2)).getChildAt(0)).isChecked());
	}

	private CalendarSearchActivity openSearch() throws InterruptedException {
		CalendarActivity calendar = openCalendar().get();
		calendar.findViewById(R.id.btn_navigation_right).performClick();
		return next(calendar, CalendarSearchActivity.class);
	}

	@Test
	public void searchListsEverySeminarOrNoResult() throws Exception {
		CalendarSearchActivity search = openSearch();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search).getVisibility());
		search.findViewById(R.id.search).performClick();
		CalendarEventListActivity results = next(search, CalendarEventListActivity.class);
		ListView list = results.findViewById(R.id.event_listview);
		// With every filter ticked, the search returns all seven seminars, against five marked
		// days, so some days hold more than one.
		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Energy Efficiency Workshop", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("2036-01-26", ((TextView) first.findViewById(R.id.date)).getText().toString());

		untick(search, R.id.calendar_filter_type_typelist, null);
		search.findViewById(R.id.search).performClick();
		results = next(search, CalendarEventListActivity.class);
		// With no type ticked nothing matches, and the no_event text is shown in place of the
		// list.
		assertEquals(View.VISIBLE, results.findViewById(R.id.no_event).getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.event_listview).getVisibility());
	}

	/** Opens the detail of a search result by its title. */
	private CalendarDetailActivity openDetail(String title) throws InterruptedException {
		CalendarSearchActivity search = openSearch();
		search.findViewById(R.id.search).performClick();
		CalendarEventListActivity results = next(search, CalendarEventListActivity.class);
		ListView list = results.findViewById(R.id.event_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) row.performClick();
		}
		// The title must be among the results. If no row was clicked, nothing is started and next
		// fails.
		return next(results, CalendarDetailActivity.class);
	}

	@Test
	public void detailShowsTheSeminarAndHidesRegisterWhenClosed() throws Exception {
		CalendarDetailActivity detail = openDetail("CCC Certification Seminar");
		assertEquals("CCC Certification Seminar", text(detail, R.id.calendar_detail_title));
		assertEquals("2036", text(detail, R.id.calendar_detail_year));
		assertEquals("2036-01-12", text(detail, R.id.calendar_detail_date));
		assertEquals("China", text(detail, R.id.calendar_detail_area));
		assertEquals("14:00-17:00", text(detail, R.id.calendar_detail_time));
		assertEquals("Shenzhen Lab", text(detail, R.id.calendar_detail_location));
		assertEquals("8 Test Street, Shenzhen", text(detail, R.id.calendar_detail_address));
		assertEquals("2036-01-05", text(detail, R.id.calendar_detail_deadline));
		assertEquals("Free", text(detail, R.id.calendar_detail_cost));
		WebView content = detail.findViewById(R.id.calendar_detail_content);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("The CCC catalogue and power supplies."));
		ViewGroup schedules = detail.findViewById(R.id.calendar_detail_schedules);
		// In the single schedule row, the second child holds the topic and the third the speaker.
		assertEquals(1, schedules.getChildCount());
		ViewGroup row = (ViewGroup) schedules.getChildAt(0);
		assertEquals("Engineer Lin", ((TextView) row.getChildAt(2)).getText().toString());
		assertEquals("CCC catalogue", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_navigation_right).getVisibility());

		detail = openDetail("KC Certification Training");
		// The KC training hides its register button but keeps its space, since the button is
		// INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_navigation_right).getVisibility());
	}

	private static String send(Activity form, String... values) {
		int[] fields = {R.id.calendar_register_company, R.id.calendar_register_name, R.id.calendar_register_department,
				R.id.calendar_register_profession, R.id.calendar_register_tel, R.id.calendar_register_email};
		// Fields beyond the values given are emptied, so each send starts from exactly the set
		// passed in.
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(i < values.length ? values[i] : "");
		}
		form.findViewById(R.id.calendar_register_sendbtn).performClick();
		// The reply, whether a field check's prompt or the server's answer, is read from the
		// latest alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signUpAlertsEachFieldThenPostsAndTheServerRefusesTheSameEmail() throws Exception {
		CalendarDetailActivity detail = openDetail("Energy Efficiency Workshop");
		detail.findViewById(R.id.btn_navigation_right).performClick();
		CalendarRegisterActivity form = next(detail, CalendarRegisterActivity.class);
		assertEquals("Energy Efficiency Workshop", text(form, R.id.calendar_register_title));
		assertEquals("2036-01-26, 14:00-17:00", text(form, R.id.calendar_register_screenings_info));

		String please = form.getString(R.string.seminar_register_please);
		String[] values = {"Acme", "Amy Lee", "QA", "Engineer", "02-1234"};
		int[] labels = {R.string.edm_company, R.string.edm_name, R.string.edm_department,
				R.string.seminar_profession, R.string.edm_tel, R.string.edm_email};
		for (int i = 0; i < labels.length; i++) {
			// With the first i values filled, the alert names field i, the first empty one. For i
			// = 2, company and name are set, so it asks for the department.
			assertEquals(please + form.getString(labels[i]), send(form, java.util.Arrays.copyOf(values, i)));
		}
		// A malformed email, here one without "@", gets the same email prompt as an empty one.
		assertEquals(please + form.getString(R.string.edm_email), send(form, "Acme", "Amy Lee", "QA", "Engineer", "02-1234", "amy.example.com"));

		// nanoTime makes the address new on every run, so the first post succeeds even against a
		// server that kept earlier sign-ups.
		String email = "amy" + System.nanoTime() + "@example.com";
		assertEquals(form.getString(R.string.seminar_register_result_true), send(form, "Acme", "Amy Lee", "QA", "Engineer", "02-1234", email));
		// The second post with the same email is refused by the server, whose answer contains
		// "already registered".
		assertTrue(send(form, "Acme", "Amy Lee", "QA", "Engineer", "02-1234", email).contains("already registered"));
	}
}
