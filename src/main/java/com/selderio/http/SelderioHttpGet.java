/*
 * Builds a GET request from a URL and a map of query parameters and runs it with a new
 * DefaultHttpClient on every call, returning the raw response.
 */
package com.selderio.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SelderioHttpGet {
	/**
	 * Sends a GET to get_url with params as its UTF-8 query; an empty map adds nothing. If
	 * building or executing the request throws, the exception is only printed and null is
	 * returned.
	 */
	public static HttpResponse getResponse(String get_url, HashMap<String, String> params) {

		HttpResponse mHttpResponse = null;

		ArrayList<NameValuePair> _Parm = new ArrayList<NameValuePair>();
		// params must not be null: it is read before the try, so a null map throws instead of
		// returning null. Entries come in HashMap order, so the order of the query parameters is
		// unspecified.
		for (Map.Entry<String, String> _Pair : params.entrySet()) {
			_Parm.add(new BasicNameValuePair(_Pair.getKey(), _Pair.getValue()));
		}

		HttpClient mHttpClient = new DefaultHttpClient();

		try {
			String url = get_url;
			if (!_Parm.isEmpty()) {
				// A "?" is added unless the URL already ends with one. For example, a URL ending
				// in "/list" with {q="a b"} becomes "/list?q=a+b", because format uses form
				// encoding.
				url += (url.endsWith("?") ? "" : "?") + URLEncodedUtils.format(_Parm, "UTF-8");
			}
			mHttpResponse = mHttpClient.execute(new HttpGet(url));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mHttpResponse;
	}
}
