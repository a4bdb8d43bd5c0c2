/*
 * Works out the app's language code from the device locale and a stored preference, and loads that
 * language's JSON content into API.data. The content comes from preferences if cached, otherwise
 * from a bundled asset, and then API.get_data starts a background refresh. It also wraps
 * default-SharedPreferences string storage, checks network and server reachability with an alert
 * dialog on failure, and keeps a stored highest news id per language and category. All state lives
 * in the default SharedPreferences and in API's static fields.
 */
package com.privovex.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.privovex.website.api.API;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	public static String getAPPLanguage(Context context){
        //get language code of application
		String default_lang = "";
		// Locale.equals compares language, country and variant, so only exact zh_CN or zh_TW
		// locales pick those codes; any other locale falls through to the US code.
		if (Locale.getDefault().equals(Locale.CHINA)) {
	        // Default language code value by Mainland locale
			default_lang = context.getString(R.string.language_code_CN);
	    } else if (Locale.getDefault().equals(Locale.TAIWAN)) {
	        // Default language code value by Taiwan locale
			default_lang = context.getString(R.string.language_code_TW);
	    } else {
	        // Default language code value by English locale
	    	default_lang = context.getString(R.string.language_code_US);
	    }
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored "appLanguage" value always wins; the locale-derived default is used only when
		// that key is absent.
		String app_language_code = sp.getString("appLanguage", default_lang);
		return app_language_code;
	}
	public static void setLanguage(Context context, Locale locale){
		//Change device configuration
	    Resources res = context.getResources();
	    Configuration conf = res.getConfiguration();
	    // Writes the locale into the Resources' own Configuration object, then pushes it with
	    // updateConfiguration so later lookups through these Resources use the new locale.
	    conf.locale = locale;
	    DisplayMetrics dm = res.getDisplayMetrics();
	    res.updateConfiguration(conf, dm);
	}
	public static void get_language_data(Context context, String language){
    	// The cache key is the language code itself, the same key API.get_data saves a fresh
    	// payload under.
    	String result_string = PreferenceManager.getDefaultSharedPreferences(context).getString(language, "");
		//Load local data
    	if(result_string.equals("")){
    		// An empty string means nothing is cached for this language, so the bundled asset is
    		// used instead.
    		result_string = get_local_language_data(context);
    	}
    	try {
			// If parsing fails, for example on "" when the asset could not be read, API.data keeps
			// whatever it held before.
			API.data = new JSONObject(result_string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// Always runs after the local load, so API.data is filled at once from cache or asset and
    	// is replaced later only if the background fetch succeeds.
    	API.get_data(context, language);
    }
	public static String get_local_language_data(Context context){
		//Load local data
    	String result_string = "";
    	try {
            InputStream in = context.getAssets().open(context.getString(R.string.local_api_filename));
            int length = in.available();
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            // The asset is decoded as GBK, unlike readRaw, which uses UTF-8.
            result_string = EncodingUtils.getString(buffer, "gbk");
        } catch (IOException e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
			// On either failure the method returns "", which the caller then fails to parse.
			Log.e("Utilities", "Update api data in background out of memory : " + e);
		}
        return result_string;
	}
	public static String readRaw(Context context, int id){
		//Load a raw resource as UTF-8 text
		String result_string = "";
		try {
            InputStream in = context.getResources().openRawResource(id);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            result_string = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result_string;
	}
	public static void save(Context context, String key, String data){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spedit = sp.edit();
		spedit.putString(key, data);
		// commit writes synchronously; its boolean result is ignored.
		spedit.commit();
	}
	public static String load(Context context, String key){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields "", which callers treat as absent.
		String data = sp.getString(key, "");
		return data;
	}
	public static boolean check_network(Context context){
		//return true if network connection between the server is normal
		System.out.println("check_network");
		boolean result;
		// Device connectivity is checked first, and server reachability is probed only when that
		// passes; each failure shows its own message and returns false.
		if(com.selderio.http.Utilities.checkInternetConnection(context) == false){
			//network connection error
    		System.out.println("connection_error");
    		Utilities.alert_connection_error(context, context.getResources().getString(R.string.check_connection_content));
    		result = false;
        }
        else{
        	// Both probes always run, each with a 5000 ms timeout, and both must succeed for a
        	// true result.
        	boolean api_url = com.selderio.http.Utilities.checkURLAlived(context, API.BASE_URL, 5000);
	        boolean website_url = com.selderio.http.Utilities.checkURLAlived(context, API.PRIVOVEX_URL, 5000);
	        Log.i("selderio", "api_url : " + api_url);
	        Log.i("selderio", "website_url : " + website_url);
	        if(api_url == false || website_url == false){
	        	//server error
        		System.out.println("server_error");
        		Utilities.alert_connection_error(context, context.getResources().getString(R.string.check_server_connection_content));
        		result = false;
	        }
	        else{
	        	//normal
	        	result = true;
	        }
        }
		return result;
	}
	public static void alert_connection_error(Context context, String content){
		//connection error message
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setTitle(R.string.check_connection_title);
    	dialog.setMessage(content);
    	// The listener does nothing, so the neutral button only dismisses the dialog.
    	DialogInterface.OnClickListener confirmBtn = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				}
		};
    	dialog.setNeutralButton(R.string.check_connection_confirm, confirmBtn);
    	dialog.show();
	}
	public static int getMaxNewsIdInTheCategory(Context context, String category_id){
		//get the max news id of the category in phone storage
		String value = Utilities.load(context, Utilities.getMaxNewsIdKeyByCategory(context, category_id));
		// With no stored value the maximum counts as 0; a stored non-numeric value would make
		// parseInt throw NumberFormatException.
		if(value.equals("")){
			value = "0";
		}
		return Integer.parseInt(value);
	}
	public static String getMaxNewsIdKeyByCategory(Context context, String category_id){
		// For category "7" under language code L the key is L_NEWS_7_MAX_ID, so each app language
		// tracks its own maximum.
		String key = getAPPLanguage(context) + "_NEWS_" + category_id + "_MAX_ID";
		Log.i("test", "key: " + key);
		return key;
	}
	public static void setMaxNewsIdByCategory(Context context, String category_id, int max_id){
		// Builds the key inline, so it must stay identical to getMaxNewsIdKeyByCategory or the
		// saved and read keys will diverge.
		String key = getAPPLanguage(context) + "_NEWS_" + category_id + "_MAX_ID";
		save(context, key, String.valueOf(max_id));
	}
}
