/*
 * Tests the selderio list views, the app's item lists, the badge updater, the API fetch helpers
 * and the SelderioHttpPost helpers. The image tests tell the source of a picture by its width: the
 * bundled drawable is 64 px, the served image 32 px, and width gives -1 when there is no drawable.
 * Fetch and search tests compare API results with the stub's JSON files, read straight from
 * stubs/data. The HTTP helper tests send to a Recorder, a throwaway HttpServer on a free loopback
 * port that keeps the request it receives.
 */
package com.privovex.website;

import static com.privovex.website.MainLooper.waitFor;
import static com.privovex.website.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_Faq;
import com.privovex.website.item.Item_ListView_NewsRegulation;
import com.privovex.website.item.Item_ListView_ServiceInspection;
import com.privovex.website.widget.AppIconBadgeUpdater;
import com.selderio.http.SelderioHttpPost;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selderio.android.lib.DataModel_ImageTitleText;
import selderio.android.lib.DataModel_TwoRowText;
import selderio.android.lib.DataViewModel_ImageTitleText;
import selderio.android.lib.DataViewModel_OneRow;
import selderio.android.lib.SELDERIO_ListView_ImageTitleText;
import selderio.android.lib.SELDERIO_ListView_OneRow;
import selderio.android.lib.SELDERIO_ListView_TwoRowText;
import selderio.android.lib.SelderioImageView;
import selderio.android.lib.TextView_Bordered;

/**
 * The selderio library (image loading, list views), the app's item lists, the badge updater and the
 * HTTP helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * An image the stub serves and one it has no file for, both under IMAGE_URL with the path
	 * encoded as one component.
	 */
	private static final String PRODUCT = API.IMAGE_URL + Uri.encode("/images/product.png");
	private static final String MISSING = API.IMAGE_URL + Uri.encode("/images/missing.png");
	private static final int BUNDLED = R.drawable.icon_product; // 64 px wide; the served image is 32

	/**
	 * Robolectric gives each test a fresh application, so preferences and broadcasts start empty.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void oneRowListLoadsImagesThroughImageLoader() throws Exception {
		DataViewModel_OneRow model = new DataViewModel_OneRow();
		model.setData(PRODUCT, "served");
		model.setData(MISSING, "missing");
		// The third row has no URL, so it can only ever show the bundled image.
		model.setData(null, "bundled");
		for (int i = 0; i < 3; i++) {
			// Every row is given BUNDLED as its fallback drawable.
			model.listModelArray.get(i).img_model.resId = BUNDLED;
		}
		SELDERIO_ListView_OneRow list = new SELDERIO_ListView_OneRow(app, Robolectric.buildAttributeSet().build());
		list.startListview(app, model.listModelArray, selderio.android.lib.R.layout.list_item_base);

		final ImageView[] images = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(model.listModelArray.get(i).text, ((TextView) row.findViewById(R.id.item_text)).getText().toString());
			images[i] = (ImageView) row.findViewById(R.id.item_Image);
			// Each row shows the bundled drawable at once, before any download completes.
			assertEquals("loading image at once, row " + i, 64, width(images[i].getDrawable()));
		}
		// Clearing row 1's drawable lets the wait see when the loader sets an image again after
		// its failed download.
		images[1].setImageDrawable(null);
		// Row 0 turns 32 px wide once the served image has arrived.
		waitFor(() -> width(images[0].getDrawable()) == 32 && images[1].getDrawable() != null);
		// The failed download leaves row 1 on the bundled drawable.
		assertEquals(64, width(images[1].getDrawable()));
		assertEquals(64, width(images[2].getDrawable()));
	}

	@Test
	public void imageTitleTextListShowsItsPartsAndLoadsImagesThroughLoaderImageView() throws Exception {
		DataViewModel_ImageTitleText model = new DataViewModel_ImageTitleText();
		// One row with a vertical subtitle and an article, one with a horizontal subtitle and no
		// article, and one with only a title.
		model.setData(PRODUCT, "Lamp", "vertical", "LED", "An article");
		model.setData(MISSING, "Plug", "horizontal", "Power", null);
		model.setData(null, "Bundled");
		for (int i = 0; i < 3; i++) {
			model.dataModelList.get(i).img_model.resId = BUNDLED;
		}
		SELDERIO_ListView_ImageTitleText list = new SELDERIO_ListView_ImageTitleText(app, Robolectric.buildAttributeSet().build());
		list.starListview(app, model.dataModelList, selderio.android.lib.R.layout.list_item_pic_text);
		ListAdapter adapter = list.getAdapter();

		View[] rows = new View[3];
		final SelderioImageView[] images = new SelderioImageView[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = adapter.getView(i, null, list);
			images[i] = (SelderioImageView) rows[i].findViewById(R.id.itemImage);
			assertEquals(model.dataModelList.get(i).title, text(rows[i], R.id.itemTitle));
		}
		// Row 0 shows a spinner while its download runs; row 2 has no URL, so its bundled image
		// shows at once with no spinner.
		assertEquals("spinner while loading", View.VISIBLE, images[0].mSpinner.getVisibility());
		assertEquals(View.GONE, images[2].mSpinner.getVisibility());
		assertEquals(64, width(images[2].mImage.getDrawable()));

		assertEquals("An article", text(rows[0], R.id.itemArticle));
		assertEquals("LED", text(rows[0], R.id.itemSubtitle_vertical));
		assertEquals(View.GONE, rows[0].findViewById(R.id.itemSubtitle_horizontal).getVisibility());
		// Row 1, whose article is null, has relativeLayout1 hidden.
		assertEquals(View.GONE, rows[1].findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals("Power", text(rows[1], R.id.itemSubtitle_horizontal));
		assertEquals(View.GONE, rows[1].findViewById(R.id.itemSubtitle_vertical).getVisibility());
		assertEquals(View.GONE, rows[2].findViewById(R.id.itemSubtitle_vertical).getVisibility());
		assertEquals(View.GONE, rows[2].findViewById(R.id.itemSubtitle_horizontal).getVisibility());

		// Both spinners disappear whether the download succeeds (row 0) or fails (row 1).
		waitFor(() -> images[0].mSpinner.getVisibility() == View.GONE && images[1].mSpinner.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, images[0].mImage.getVisibility());
		assertEquals("downloaded", 32, width(images[0].mImage.getDrawable()));
		assertEquals("bundled on failure", 64, width(images[1].mImage.getDrawable()));
	}

	/** The app's item lists place a subtitle by its orientation's value, as parsed data gives it. */
	@Test
	public void itemListsPlaceASubtitleByAnOrientationReadFromData() throws Exception {
		ArrayList<DataModel_ImageTitleText> models = new ArrayList<DataModel_ImageTitleText>();
		for (String orientation : new String[] { "vertical", "horizontal" }) {
			DataModel_ImageTitleText model = new DataModel_ImageTitleText();
			model.img_model.resId = BUNDLED;
			model.title = "Title";
			model.subtitle = orientation;
			// Read back through JSON, so the list gets a parsed string and not the literal; only a
			// comparison by content places the subtitle.
			model.orientation = new JSONObject("{\"o\":\"" + orientation + "\"}").getString("o");
			models.add(model);
		}
		Item_ListView_Faq faq = new Item_ListView_Faq(app, Robolectric.buildAttributeSet().build());
		faq.starListview(app, models, R.layout.item_listview_faq_index);
		Item_ListView_NewsRegulation news = new Item_ListView_NewsRegulation(app, Robolectric.buildAttributeSet().build());
		news.starListView(app, models, R.layout.item_listview_news_brief);
		Item_ListView_ServiceInspection inspection = new Item_ListView_ServiceInspection(app, Robolectric.buildAttributeSet().build());
		inspection.starListview(app, models, R.layout.item_listview_service_inspection);
		// All three item lists have to show the subtitle only in the view matching its orientation
		// and hide the other.
		for (ListView list : new ListView[] { faq, news, inspection }) {
			View vertical = list.getAdapter().getView(0, null, list);
			assertEquals("vertical", text(vertical, R.id.itemSubtitle_vertical));
			assertEquals(View.GONE, vertical.findViewById(R.id.itemSubtitle_horizontal).getVisibility());
			View horizontal = list.getAdapter().getView(1, null, list);
			assertEquals("horizontal", text(horizontal, R.id.itemSubtitle_horizontal));
			assertEquals(View.GONE, horizontal.findViewById(R.id.itemSubtitle_vertical).getVisibility());
		}
	}

	@Test
	public void twoRowTextListShowsTitleAndEverySubtitle() {
		DataModel_TwoRowText row = new DataModel_TwoRowText();
		row.title = "Safety";
		row.subtitleArray.add("CB");
		row.subtitleArray.add("UL");
		ArrayList<DataModel_TwoRowText> rows = new ArrayList<DataModel_TwoRowText>();
		rows.add(row);
		SELDERIO_ListView_TwoRowText list = new SELDERIO_ListView_TwoRowText(app, Robolectric.buildAttributeSet().build());
		// The text appearance style is passed in with the layout.
		list.startListview(app, rows, android.R.style.TextAppearance_Large, selderio.android.lib.R.layout.item_listview_two_row_text);

		View view = list.getAdapter().getView(0, null, list);
		assertEquals("Safety", ((TextView_Bordered) view.findViewById(R.id.title_listViewTwoRow)).getText().toString());
		LinearLayout subtitles = (LinearLayout) view.findViewById(R.id.subtitile_listViewTwoRow);
		// The subtitle area gets one child view per subtitle, in the order they were added.
		assertEquals(2, subtitles.getChildCount());
		assertEquals("UL", ((TextView) subtitles.getChildAt(1)).getText().toString());
	}

	@Test
	public void addNumberAddsToTheStoredCountAndBroadcastsIt() {
		// The first broadcast carries 4, so the count starts from zero in the fresh application
		// and each call adds to it.
		AppIconBadgeUpdater.addNumber(app, 4);
		AppIconBadgeUpdater.addNumber(app, 2);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("android.appwidget.action.UPDATE_TEXT", last.getAction());
		assertEquals(6, last.getIntExtra("text", -1));
		assertEquals(4, sent.get(sent.size() - 2).getIntExtra("text", -1));
		// The total is also stored under widget_text as a string.
		assertEquals("6", Utilities.load(app, "widget_text"));
	}

	@Test
	public void fetchesEndingInSlashReturnEachLanguagesData() throws Exception {
		for (String[] language : languages()) {
			JSONObject expected = data(language[1]);
			// The news category name is checked per language, and the message names the language
			// that failed.
			JSONObject news = API.getNews(app, language[0]);
			assertEquals(language[0], expected.getJSONObject("news").getJSONArray("category").getJSONObject(0).getString("name"),
					news.getJSONArray("category").getJSONObject(0).getString("name"));
			JSONObject ids = API.getNewsIDs(app, language[0]);
			// The ids under key "2" equal the news array of the second category in the stub file.
			assertEquals(expected.getJSONObject("news").getJSONArray("category").getJSONObject(1).getJSONArray("news").toString(),
					ids.getJSONObject("ids").getJSONArray("2").toString());
			JSONArray letters = API.getEDMNewsData(app, language[0]);
			assertEquals(expected.getJSONArray("newsletters").getJSONObject(0).getString("name"), letters.getJSONObject(0).getString("name"));
		}
	}

	@Test
	public void fetchesEndingInQuestionMarkReturnEachLanguagesData() throws Exception {
		for (String[] language : languages()) {
			JSONObject expected = data(language[1]);
			JSONObject calendar = API.getcalendarData(app, language[0]);
			assertEquals(language[0], expected.getJSONObject("calendar").getJSONArray("type").getJSONObject(0).getString("name"),
					calendar.getJSONArray("type").getJSONObject(0).getString("name"));
			// The form data is compared on category key "4".
			JSONObject form = API.getedmformdata(app, language[0]);
			assertEquals(expected.getJSONObject("edm_form_data").getJSONObject("category").getString("4"),
					form.getJSONObject("category").getString("4"));
		}
	}

	/** The keyword, a category name in the language's own script, reaches the server as the query. */
	@Test
	public void searchesSendTheKeywordToTheirLanguage() throws Exception {
		// Same order as the three search methods chosen below: index 0 uses the tw search, 1 the
		// cn search and 2 the en search.
		String[] codes = { "zh", "cn", "en" };
		for (int i = 0; i < 3; i++) {
			JSONObject category = data(codes[i]).getJSONObject("news").getJSONArray("category").getJSONObject(0);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("keyword", category.getString("name"));
			// Cleared so a result left by an earlier search cannot pass the assertion.
			API.search = null;
			JSONObject hits = i == 0 ? API.tw_getdata_search(app, params)
					: i == 1 ? API.cn_getdata_search(app, params) : API.en_getdata_search(app, params);
			// Searching for a category's name is expected to return exactly that category's news.
			assertEquals(codes[i], category.getJSONArray("news").toString(), hits.getJSONArray("news").toString());
		}
	}

	@Test
	public void postSendsHeadersAndJsonBody() throws Exception {
		Recorder server = new Recorder();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("X-Token", "t1");
		// The non-ASCII letter checks that the body arrives as UTF-8, since Recorder decodes it as
		// UTF-8.
		HttpResponse response = SelderioHttpPost.getResponse(server.url, headers, "{\"name\":\"Zoë\"}");
		// Stopped before the assertions so a failure cannot leave the server running.
		server.stop();
		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals("t1", server.headers.getFirst("X-Token"));
		assertEquals("application/json", server.headers.getFirst("Content-Type"));
		assertEquals("{\"name\":\"Zoë\"}", server.body);
	}

	@Test
	public void uploadFileSendsEveryFieldAndTheFile() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "Ann");
		params.put("company", "Lab");
		// A non-ASCII value checks that text fields also arrive as UTF-8.
		params.put("city", "台北");
		HashMap<File, String> files = new HashMap<File, String>();
		files.put(file, "text/plain");
		Recorder server = new Recorder();
		HttpResponse response = SelderioHttpPost.uploadFile(server.url, params, files);
		server.stop();

		assertEquals(200, response.getStatusLine().getStatusCode());
		assertTrue(server.headers.getFirst("Content-Type").startsWith("multipart/form-data"));
		// Every text field part is sent with a text/plain content type.
		assertTrue(server.body, server.body.contains("name=\"name\"\r\nContent-Type: text/plain"));
		assertTrue(server.body, server.body.matches("(?s).*name=\"name\".*\r\n\r\nAnn\r\n.*"));
		assertTrue(server.body, server.body.matches("(?s).*name=\"company\".*\r\n\r\nLab\r\n.*"));
		assertTrue(server.body, server.body.matches("(?s).*name=\"city\".*\r\n\r\n台北\r\n.*"));
		// The file part is named "File" and carries the temp file's own name.
		assertTrue(server.body, server.body.matches("(?s).*name=\"File\"; filename=\"" + file.getName() + "\".*\r\n\r\nfile content\r\n.*"));
		// Once the server is stopped, uploadFile returns null instead of throwing.
		assertNull("no server", SelderioHttpPost.uploadFile(server.url, params, files));
	}

	/** Records the one request it is sent and answers 200. */
	private static class Recorder {
		final HttpServer server;
		final String url;
		/**
		 * Written by the server's handler thread and read by the test only after stop.
		 */
		com.sun.net.httpserver.Headers headers;
		String body;

		Recorder() throws Exception {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				headers = exchange.getRequestHeaders();
				body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
				// Length 2 matches the two bytes of "ok".
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes(StandardCharsets.US_ASCII));
				exchange.close();
			});
			server.start();
			// The context "/" matches any path, so the /upload/ path only shapes the URL the
			// helpers are given.
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/";
		}

		void stop() {
			server.stop(0);
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop; a read of 0 would also
		// end it.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** App language codes with the stub server's data file of each. */
	private String[][] languages() {
		// Each app language code from resources is paired with the name of the stub's data file
		// for it.
		return new String[][] { { app.getString(R.string.language_code_TW), "zh" },
				{ app.getString(R.string.language_code_CN), "cn" }, { app.getString(R.string.language_code_US), "en" } };
	}

	private static JSONObject data(String code) throws Exception {
		// The path is relative, so it resolves against the directory the tests run in.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/" + code + ".json")), StandardCharsets.UTF_8));
	}

	private static int width(Drawable drawable) {
		// -1 for no drawable keeps waits and assertions from failing on null.
		return drawable == null ? -1 : drawable.getIntrinsicWidth();
	}

}
