/*
 * Static client for the site's backend: URL constants plus fetch methods that map a language code
 * to a path segment, send a GET or POST, and parse the body as JSON. Each result is stored in a
 * public static field as well as returned, so callers share the last response.
 * Utilities.get_language_data fills data first and then calls get_data, which refreshes it on a
 * background thread and caches it in preferences under the language code. Failure handling differs
 * by method: an empty object, null, or a thrown exception in getcalendarData.
 */
package com.privovex.website.api;

import android.content.Context;
import android.util.Log;

import com.privovex.website.R;
import com.selderio.http.SelderioHttpGet;
import com.selderio.http.SelderioHttpPost;
import com.selderio.http.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class API {
	/**
	 * Read from a system property with a fallback; the URLs below are concatenated once at class
	 * initialisation, so changing BASE_URL later does not change them.
	 */
	public static String BASE_URL = System.getProperty("privovex.base_url", "http://203.0.113.10:8910/");
	public static String API_URL = BASE_URL + "get/all/";
	public static String PRIVOVEX_URL = System.getProperty("privovex.site_url", "http://203.0.113.11/");
	public static String IMAGE_URL = PRIVOVEX_URL + "uploads";
    public static String API_SEARCH_URL = BASE_URL + "search/";
    public static String API_EDM_DATA_URL = BASE_URL + "getedmformdata/";

	public static String API_CALENDAR_URL = BASE_URL + "get/calendar/";


	public static String API_ENEWSLETTER_URL = BASE_URL + "newsletterlist/";


	public static String API_NEWS_ID_URL = BASE_URL + "get/news_id/";
	public static String API_NEWS_URL = BASE_URL + "get/newses/";
    /**
     * Used only for the reachability probes in register, the search methods and get_data; the
     * other fetches send their request without probing first.
     */
    public static int timeoutMillis = 2000;
    
	public static JSONObject data;
	public static JSONObject calendarData;
	public static JSONObject news;
	public static JSONArray enewletterArray;
	public static JSONObject newsID;
    public static JSONObject search;
    public static JSONObject edm_register_form_data;
    /**
     * Holds the last registration reply; every register call resets it.
     */
    public static JSONObject register_massage = new JSONObject();//register return
	/**
	 * Language codes whose background refresh is in progress, always accessed while synchronized
	 * on this list.
	 */
	private static ArrayList<String> thread_processing_language = new ArrayList<String>();

	public static JSONObject register(Context context, String type, HashMap<String, String> params){
		// The reset means an unknown type, an unreachable server or a failed parse returns an
		// empty object rather than a previous reply.
		register_massage = new JSONObject();
		String typeUrl;
		// Matched case-insensitively, so "EDM" and "edm" both post to set/edm/.
		if(type.equalsIgnoreCase("edm")){
			typeUrl = "set/edm/";
		}else if(type.equalsIgnoreCase("seminar")){
			typeUrl =  "register/seminar/";
		}else{
			return register_massage;
		}

		String urlString = BASE_URL + typeUrl;

		if (Utilities.checkURLAlived(context, BASE_URL, timeoutMillis)){
			HttpResponse httpResponse = SelderioHttpPost.getResponse(urlString, params);
	    	try {
				// The body is decoded as UTF-8 here, while the other methods use EntityUtils'
				// default, which is the entity's declared charset or the library fallback.
				String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.i("selderio", "response : " + response);
				register_massage = new JSONObject(response);
				Log.e("selderio", "API.register, type = " + type + ", register_massage = " + register_massage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return register_massage;
	}


	public static JSONObject tw_getdata_search(Context context, HashMap<String, String> params){
		// The three search methods differ only in this suffix, and all overwrite the shared search
		// field.
		String urlString = API_SEARCH_URL + "Zh?";
		// Reset first so an unreachable server or a failed parse returns an empty object.
		search = new JSONObject();

		if (Utilities.checkURLAlived(context, BASE_URL, timeoutMillis)){
			HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
			try {
				search = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return search;
	}

	public static JSONObject cn_getdata_search(Context context, HashMap<String, String> params){
		String urlString = API_SEARCH_URL + "Cn?";
		search = new JSONObject();

		if (Utilities.checkURLAlived(context, BASE_URL, timeoutMillis)){
			HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
			try {
				search = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return search;
	}
	public static JSONObject en_getdata_search(Context context, HashMap<String, String> params){
		String urlString = API_SEARCH_URL + "En?";
		search = new JSONObject();

		if (Utilities.checkURLAlived(context, BASE_URL, timeoutMillis)){
			HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
			try {
				search = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return search;
	}

    public static JSONObject getedmformdata(Context context, String language){
    	String urlString = API.API_EDM_DATA_URL;
    	HashMap<String, String> params = new HashMap<String, String>();
		// The TW code maps to Zh and the CN code to Cn; every other code, including US, maps to
		// En.
		if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
			urlString += "Zh?";
		}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
			urlString += "Cn?";
		}else{
			urlString += "En?";
		}
		HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
    	try {
			edm_register_form_data = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
		} catch (Exception e) {
			// Returns null on failure, so callers must check for null.
			edm_register_form_data = null;
			e.printStackTrace();
		}
    	return edm_register_form_data;
    }


    public static JSONObject getNewsIDs(Context context, String language){
		String urlString = API.API_NEWS_ID_URL;
    	HashMap<String, String> params = new HashMap<String, String>();
		if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
			urlString += "Zh/";
		}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
			urlString += "Cn/";
		}else{
			urlString += "En/";
		}
    	HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
    	try {
			newsID = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
		} catch (Exception e) {
			// Returns null on failure, unlike getNews.
			newsID = null;
			e.printStackTrace();
		}
    	return newsID;
    }

    public static JSONObject getNews(Context context, String language){
		String urlString = API.API_NEWS_URL;
    	HashMap<String, String> params = new HashMap<String, String>();
		if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
			urlString += "Zh/";
		}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
			urlString += "Cn/";
		}else{
			urlString += "En/";
		}
		HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
    	try {
			news = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
		} catch (Exception e) {
			news = null;
			e.printStackTrace();
		}
		// getNews never returns null: failures yield an empty object.
		if(news == null){
			news = new JSONObject();
		}

    	return news;
    }
    /**
     * Nothing is caught here, so network and parse errors reach the caller and calendarData keeps
     * its old value.
     */
    public static JSONObject getcalendarData(Context context, String language) throws Exception{
		String urlString = API_CALENDAR_URL;

		HashMap<String, String> params = new HashMap<String, String>();
		if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
			urlString += "Zh?";
		}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
			urlString += "Cn?";
		}else{
			urlString += "En?";
		}
		HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
    	String response = EntityUtils.toString(httpResponse.getEntity());
		Log.d("selderio", "response = " + response);
		calendarData = new JSONObject(response);
		return calendarData;


    }
    
	public static JSONArray getEDMNewsData(Context context, String language){

		try{
			String urlString = API_ENEWSLETTER_URL;
			HashMap<String, String> params = new HashMap<String, String>();

			if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
				urlString += "Zh/";
			}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
				urlString += "Cn/";
			}else{
				urlString += "En/";
			}

			HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
			String response = EntityUtils.toString(httpResponse.getEntity());
			// This endpoint's body is parsed as a JSON array, not an object.
			enewletterArray = new JSONArray(response);

		}catch(Exception e){
			// On failure both the field and the return value are null.
			enewletterArray = null;
			e.printStackTrace();
			Log.d("selderio", "getEDMNewsData Exception");
			return null;
		}

		return enewletterArray;

		
	}
	public static void get_data(final Context context, final String language){
		// Each call starts a new thread, and the reachability probe runs before the duplicate
		// check.
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				if(Utilities.checkURLAlived(context, BASE_URL, timeoutMillis)){
					synchronized (thread_processing_language) {
						// If a refresh for this language is already running, this thread exits;
						// different languages can refresh at the same time.
						if(thread_processing_language.contains(language)){
							return;
						}
						thread_processing_language.add(language);
					}
					String urlString = API_URL;
					// Here the path uses lowercase zh/ and cn/, and any other code requests
					// API_URL with no suffix.
					if(language.equalsIgnoreCase(context.getString(R.string.language_code_TW))){
						urlString += "zh/";
					}else if(language.equalsIgnoreCase(context.getString(R.string.language_code_CN))){
						urlString += "cn/";
					}
					HashMap<String, String> params = new HashMap<String, String>();
					HttpResponse httpResponse = SelderioHttpGet.getResponse(urlString, params);
			    	try {
						// The shared data field is overwritten with this language's payload, even
						// if the app language has changed since the call.
						data = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
						// Saved under the language code, the key that Utilities.get_language_data
						// reads on the next load.
						com.privovex.website.Utilities.save(context, language, data.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}catch (OutOfMemoryError e) {
						Log.e("selderio", "Update api data in background out of memory : " + e);
					}
					synchronized (thread_processing_language) {
						// Removing the code after success or a caught failure allows later calls
						// for this language to refresh again.
						thread_processing_language.remove(language);
					}
				}
			}
			
		}).start();
		
	}
}
