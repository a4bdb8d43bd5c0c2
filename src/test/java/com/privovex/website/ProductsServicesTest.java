/*
 * Exercises the products and services screens under Robolectric. Before the class, the stub server
 * is started and the whole site JSON is read once from API.API_URL into siteData. homeCell resets
 * API.data from that text and builds the intent a home cell would, carrying the JSON of one key's
 * slice as the data extra. open builds an activity and drains the main looper. next asserts and
 * returns the intent an activity started, so each test walks from page to page by building every
 * started intent in turn. The tests cover the product grid and detail, the four services tabs, and
 * the testing, certification, inspection and consulting pages.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.privovex.website.api.API;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The products grid and detail, and the services tabs and their pages, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProductsServicesTest {

	/**
	 * The site JSON as raw text, fetched once. It is parsed again for each home cell, so every
	 * test starts from an unmodified API.data.
	 */
	private static String siteData;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
		try (InputStream in = new URL(API.API_URL).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			siteData = s.useDelimiter("\\A").next();
		}
	}

	/** API.data as LandingActivity leaves it; a home cell's intent as MainActivity builds it. */
	private static Intent homeCell(Class<?> page, String key, String title) throws Exception {
		// API.data is static, so whatever an earlier test left there is replaced by a fresh parse.
		API.data = new JSONObject(siteData);
		return new Intent(RuntimeEnvironment.getApplication(), page)
				.putExtra("navTitle", title).putExtra("data", API.data.getJSONObject(key).toString());
	}

	private static <T extends Activity> T open(Class<T> page, Intent intent) {
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		// Idling runs anything posted to the main looper during setup before the test reads any
		// views.
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity activity, Class<?> page) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A null here means the action started no activity, and it is reported before the class
		// check.
		assertNotNull(intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static JSONObject data(Intent intent) throws Exception {
		return new JSONObject(intent.getStringExtra("data"));
	}

	private static String html(Activity activity, int id) {
		// The last HTML given to loadDataWithBaseURL on that WebView, read through its shadow.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	private static void choose(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// Idling lets any work posted by the selection change run before the holder is read.
		idle();
	}

	/** Texts of the item_text views in a holder of item_img_text rows. */
	private static String texts(Activity activity, int holderId) {
		ViewGroup holder = activity.findViewById(holderId);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < holder.getChildCount(); i++) {
			// Each text is followed by '|', so a single row reads "Household Appliances|" and an
			// empty holder reads "".
			out.append(((TextView) holder.getChildAt(i).findViewById(R.id.item_text)).getText()).append('|');
		}
		return out.toString();
	}

	private static View row(ListView list, int position) {
		// The row is built fresh and then clicked, so the caller can pick up the started intent
		// with next.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, 0);
		return row;
	}

	@Test
	public void productsGridOpensDetailWhoseTestingListsItsCertifications() throws Exception {
		// The grid's pictures come from a server here that counts what it serves.
		final AtomicInteger served = new AtomicInteger();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", exchange -> {
			// Only the product picture is served, read from the stubs tree on disk, and each time
			// it is served the count goes up. Any other path gets a 404 with no body (length -1).
			if (exchange.getRequestURI().getPath().equals("/uploads/images/product.png")) {
				byte[] png = Files.readAllBytes(Paths.get("stubs/uploads/images/product.png"));
				served.incrementAndGet();
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		images.start();
		String site = API.IMAGE_URL;
		// IMAGE_URL is pointed at the counting server only while the grid is built, then restored,
		// so the static field keeps its value for later tests.
		API.IMAGE_URL = "http://127.0.0.1:" + images.getAddress().getPort() + "/uploads";
		ProductsActivity grid = open(ProductsActivity.class, homeCell(ProductsActivity.class, "products", "Products"));
		API.IMAGE_URL = site;
		GridView gridView = grid.findViewById(R.id.about);
		// The first cell ends on its downloaded picture (32 px; the loading image is 64), fetched once.
		final ImageView first = gridView.getChildAt(0).findViewById(R.id.item_image);
		// The loading image is 64 px wide, so a width of 32 shows the downloaded picture has
		// arrived.
		waitFor(() -> first.getDrawable().getIntrinsicWidth() == 32);
		// Another half second of draining gives any repeated request time to reach the counter
		// before the server stops.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle();
		}
		images.stop(0);
		assertEquals(32, first.getDrawable().getIntrinsicWidth());
		// Exactly one request: the picture was fetched once, not again on later layout passes.
		assertEquals(1, served.get());
		assertEquals(3, gridView.getAdapter().getCount());
		View cell = gridView.getAdapter().getView(2, null, gridView);
		assertEquals("Household Appliances", ((TextView) cell.findViewById(R.id.item_title)).getText().toString());
		assertEquals("Kitchen and home appliances.", ((TextView) cell.findViewById(R.id.item_sub_title)).getText().toString());
		// Cell 2 shows the icon_product resource rather than a downloaded picture.
		assertEquals(R.drawable.icon_product,
				shadowOf(((ImageView) cell.findViewById(R.id.item_image)).getDrawable()).getCreatedFromResId());

		// Clicking cell 0 starts the product detail, with the product name as navTitle and the
		// product object as data.
		gridView.performItemClick(gridView.getAdapter().getView(0, null, gridView), 0, 0);
		Intent intent = next(grid, ProductsDetailActivity.class);
		assertEquals("LED Lighting", intent.getStringExtra("navTitle"));
		assertEquals("LED Lighting", data(intent).getString("productname"));

		ProductsDetailActivity detail = open(ProductsDetailActivity.class, intent);
		assertTrue(html(detail, R.id.products_detail_overview_content).contains("We test LED lamps"));
		assertTrue(html(detail, R.id.products_detail_choose).contains("One lab for all the marks"));
		Spinner spinner = detail.findViewById(R.id.products_detail_spinner);
		// The spinner lists the product's two testings; item 1 is EMC Testing.
		assertEquals(2, spinner.getCount());
		assertEquals("EMC Testing", spinner.getItemAtPosition(1));

		// The first testing is listed without a tap; each row is a location and its linked mark.
		ViewGroup holder = detail.findViewById(R.id.products_detail_listview_holder);
		// The first testing has two location rows; row 1, USA, carries a linked mark.
		assertEquals(2, holder.getChildCount());
		View usa = holder.getChildAt(1);
		assertEquals("USA", ((TextView) usa.findViewById(R.id.item_products_detail_title)).getText().toString());
		TextView ul = (TextView) ((ViewGroup) usa.findViewById(R.id.item_products_detail_subtitles)).getChildAt(0);
		URLSpan[] links = ((Spanned) ul.getText()).getSpans(0, ul.length(), URLSpan.class);
		assertEquals("UL", ul.getText().toString());
		// The mark's visible text is its name, and the URLSpan on it holds the address.
		assertEquals("https://www.example.org/ul", links[0].getURL());

		// Another testing replaces the rows; a mark without a URL is plain text.
		choose(detail, R.id.products_detail_spinner, 1);
		assertEquals(1, holder.getChildCount());
		assertEquals("China", ((TextView) holder.getChildAt(0).findViewById(R.id.item_products_detail_title)).getText().toString());
		TextView ccc = (TextView) ((ViewGroup) holder.getChildAt(0).findViewById(R.id.item_products_detail_subtitles)).getChildAt(0);
		assertEquals("CCC", ccc.getText().toString());
		// Plain text may come back as a String or as a Spanned without URLSpans, so both are
		// accepted.
		assertTrue(!(ccc.getText() instanceof Spanned)
				|| ((Spanned) ccc.getText()).getSpans(0, ccc.length(), URLSpan.class).length == 0);
	}

	/** The four tabs of ServicesActivity in order, each with the intent its page receives. */
	private static Intent[] servicesTabs() throws Exception {
		// Builds the services screen afresh, which also resets API.data through homeCell.
		ServicesActivity services = open(ServicesActivity.class, homeCell(ServicesActivity.class, "services", "Services"));
		TabHost tabHost = services.getTabHost();
		Class<?>[] pages = {ServiceTestingsIndexActivity.class, ServiceCertificationIndexActivity.class,
				ServiceInspectionActivity.class, ConsultingActivity.class};
		String[] labels = {"Testing", "International Certifications", "Pre-shipment Inspection", "Consulting"};
		Intent[] intents = new Intent[4];
		for (int i = 0; i < 4; i++) {
			// Each tab is tagged with its page's class name, so the spec is looked up by that
			// name.
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(pages[i].getName());
			assertEquals(labels[i], ((TextView) shadowOf(spec).getIndicatorAsView()
					.findViewById(R.id.tab_text)).getText().toString());
			// The content intent is what the TabHost would start for the tab, and the tests build
			// the pages from it.
			intents[i] = shadowOf(spec).getContentAsIntent();
			assertEquals(pages[i].getName(), intents[i].getComponent().getClassName());
		}
		return intents;
	}

	@Test
	public void servicesTabsCarryTheirSlicesAndConsultingShowsItsPage() throws Exception {
		Intent[] tabs = servicesTabs();
		JSONObject services = API.data.getJSONObject("services");
		// Each tab's data extra is the JSON text of its part of services: testing and preshipment
		// are objects, certifications is an array.
		assertEquals(services.getJSONObject("testing").toString(), tabs[0].getStringExtra("data"));
		assertEquals(services.getJSONArray("certifications").toString(), tabs[1].getStringExtra("data"));
		assertEquals(services.getJSONObject("preshipment").toString(), tabs[2].getStringExtra("data"));
		// The consulting tab carries no extras at all.
		assertEquals(null, tabs[3].getExtras());

		ConsultingActivity consulting = open(ConsultingActivity.class, tabs[3]);
		// The consulting page shows content of its own, an HTML heading and the service_consulting
		// header image, without any data extra.
		assertTrue(html(consulting, R.id.webView).contains("<h3>Consulting</h3>"));
		assertEquals(R.drawable.service_consulting, shadowOf(
				((ImageView) consulting.findViewById(R.id.image_header)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void testingDetailOpensItsCertificationChosenAndItsProduct() throws Exception {
		ServiceTestingsIndexActivity index = open(ServiceTestingsIndexActivity.class, servicesTabs()[0]);
		ListView list = index.findViewById(R.id.testings_index);
		assertEquals(3, list.getAdapter().getCount());
		// row(list, 2) also clicks the third testing, so the next intent is the one it started.
		View row = row(list, 2);
		assertEquals("Energy Efficiency Testing", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
		assertEquals("Energy use and standby power.", ((TextView) row.findViewById(R.id.itemArticle)).getText().toString());
		Intent intent = next(index, ServiceTestingsDetailActivity.class);
		// The detail receives the testing's own object as data.
		assertEquals("Energy Efficiency Testing", data(intent).getString("name"));

		ServiceTestingsDetailActivity detail = open(ServiceTestingsDetailActivity.class, intent);
		assertEquals("Energy Efficiency Testing",
				((TextView) detail.findViewById(R.id.testings_detail_testing_name)).getText().toString());
		assertTrue(html(detail, R.id.testings_detail_scope_content).contains("<p>Household appliances.</p>"));
		// The location spinner starts on USA, whose certification for this testing is Energy Star.
		assertEquals("USA", ((Spinner) detail.findViewById(R.id.testings_detail_spinner)).getSelectedItem());
		TextView certification = detail.findViewById(R.id.testings_detail_certification);
		assertEquals("Energy Star", certification.getText().toString());
		assertEquals("Household Appliances|", texts(detail, R.id.testings_detail_listviewholder));

		// The certification opens its location with that certification chosen (not the first).
		certification.performClick();
		// Tapping the certification text starts the location's detail page.
		Intent location = next(detail, ServiceCertificationDetailActivity.class);
		assertEquals("USA", location.getStringExtra("navTitle"));
		assertEquals("Energy Star", location.getStringExtra("spinner_default"));
		ServiceCertificationDetailActivity usa = open(ServiceCertificationDetailActivity.class, location);
		// At USA, Energy Star is item 1. Position 1 therefore shows that spinner_default was
		// applied instead of the default position 0.
		assertEquals(1, ((Spinner) usa.findViewById(R.id.certification_detail_spinner)).getSelectedItemPosition());
		assertEquals("Energy Agency|", texts(usa, R.id.certification_detail_authority_listview_holder));
		assertEquals("Household Appliances|", texts(usa, R.id.certification_detail_product_listview_holder));
		// Energy Star has no mark image: its text stands in.
		assertEquals(View.VISIBLE, usa.findViewById(R.id.certification_detail_mark_text).getVisibility());
		// The image view is hidden while the text view is shown.
		assertEquals(View.GONE, usa.findViewById(R.id.certification_detail_mark).getVisibility());

		// A product row of the testing opens that product.
		ViewGroup products = detail.findViewById(R.id.testings_detail_listviewholder);
		// The click goes to the row's item_text view, which is what starts the product page.
		products.getChildAt(0).findViewById(R.id.item_text).performClick();
		JSONObject product = data(next(detail, ProductsDetailActivity.class));
		assertEquals("Household Appliances", product.getString("productname"));
		// The whole product object is passed, including both of its testings.
		assertEquals(2, product.getJSONArray("testings").length());
	}

	@Test
	public void certificationAreaLocationShowsAuthorityLinkMarkAndProducts() throws Exception {
		ServiceCertificationIndexActivity index = open(ServiceCertificationIndexActivity.class, servicesTabs()[1]);
		ListView list = index.findViewById(R.id.certification_index_listview);
		assertEquals(2, list.getAdapter().getCount());
		// A fresh area row lists its locations as TextViews in the subtitles group.
		View asia = list.getAdapter().getView(0, null, list);
		assertEquals("Asia", ((TextView) asia.findViewById(R.id.item_certification_index_title)).getText().toString());
		ViewGroup locations = asia.findViewById(R.id.item_certification_index_subtitles);
		assertEquals(3, locations.getChildCount());
		assertEquals("Korea", ((TextView) locations.getChildAt(2)).getText().toString());

		// Tapping a location starts its detail, titled with the location name.
		locations.getChildAt(2).performClick();
		Intent intent = next(index, ServiceCertificationDetailActivity.class);
		assertEquals("Korea", intent.getStringExtra("navTitle"));
		ServiceCertificationDetailActivity korea = open(ServiceCertificationDetailActivity.class, intent);
		assertEquals("Korea", ((TextView) korea.findViewById(R.id.certification_detail_location_name)).getText().toString());
		assertTrue(html(korea, R.id.certification_detail_content).contains("KC safety and EMC"));
		// KC is preselected here without any spinner_default extra.
		assertEquals("KC", ((Spinner) korea.findViewById(R.id.certification_detail_spinner)).getSelectedItem());
		ViewGroup authority = korea.findViewById(R.id.certification_detail_authority_listview_holder);
		TextView link = authority.getChildAt(0).findViewById(R.id.item_text);
		assertEquals("Korean Agency", link.getText().toString());
		assertEquals("https://www.example.org/kc",
				((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
		// Korea's mark has an image, so the image is shown and the text is hidden, the reverse of
		// Energy Star.
		assertEquals(View.VISIBLE, korea.findViewById(R.id.certification_detail_mark).getVisibility());
		assertEquals(View.GONE, korea.findViewById(R.id.certification_detail_mark_text).getVisibility());
		assertEquals("Power Supplies|", texts(korea, R.id.certification_detail_product_listview_holder));

		ViewGroup products = korea.findViewById(R.id.certification_detail_product_listview_holder);
		// As on the testing page, tapping a product row's text opens that product.
		products.getChildAt(0).findViewById(R.id.item_text).performClick();
		assertEquals("Power Supplies", data(next(korea, ProductsDetailActivity.class)).getString("productname"));
	}

	@Test
	public void inspectionOpensItsDetail() throws Exception {
		ServiceInspectionActivity index = open(ServiceInspectionActivity.class, servicesTabs()[2]);
		ListView list = index.findViewById(R.id.inspection_index_listview);
		assertEquals(2, list.getAdapter().getCount());
		// The returned view is not needed; the click is what matters.
		row(list, 1);
		Intent intent = next(index, ServiceInspectionDetailActivity.class);
		assertEquals("During Production Inspection", intent.getStringExtra("navTitle"));

		ServiceInspectionDetailActivity detail = open(ServiceInspectionDetailActivity.class, intent);
		assertEquals("During Production Inspection",
				((TextView) detail.findViewById(R.id.inspection_detail_name)).getText().toString());
		// Each of the three WebViews gets its own HTML section of the chosen inspection.
		assertTrue(html(detail, R.id.inspection_detail_info).contains("Finds defects early"));
		assertTrue(html(detail, R.id.inspection_detail_solution).contains("Corrective action"));
		assertTrue(html(detail, R.id.inspection_detail_choose).contains("Same inspector"));
	}
}
