/*
 * Sends HTTP POST requests through Apache HttpClient in three shapes: a UTF-8 form-encoded body, a
 * raw UTF-8 string body with caller headers, and a multipart upload of text fields and files. Each
 * call builds its own DefaultHttpClient and blocks the calling thread until the exchange ends.
 * Every failure is printed and turns into a null return, so callers must check for null before
 * reading the response.
 */
package com.selderio.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SelderioHttpPost {
	public static HttpResponse getResponse(String post_url, HashMap<String, String> body_params) {

		HttpResponse mHttpResponse = null;
		// 建立HttpPost物件
		HttpPost mHttpPost = new HttpPost(post_url);

		// 建立集合物件，並把我們的資料已NameValuePair物件方式存入
		ArrayList<NameValuePair> _Parm = new ArrayList<NameValuePair>();

		// Each map entry becomes one form field. HashMap keeps no fixed order, so the order of
		// fields on the wire may differ between calls.
		for (Map.Entry<String, String> _Pair : body_params.entrySet()) {
			_Parm.add(new BasicNameValuePair(_Pair.getKey(), _Pair.getValue()));
		}

		// 建立HttpClient物件
		HttpClient mHttpClient = new DefaultHttpClient();

		try {
			// 把我們要傳關的沒數設定為該PostMethod的Entity
			mHttpPost.setEntity(new UrlEncodedFormEntity(_Parm, "UTF-8"));

			// 執行資料交換
			mHttpResponse = mHttpClient.execute(mHttpPost);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mHttpResponse;

	}
	public static HttpResponse getResponse(String post_url, HashMap<String, String> header_params, String jsonObject){
    	HttpResponse mHttpResponse = null;

    	// 建立HttpPost物件
        HttpPost mHttpPost = new HttpPost(post_url);
        // setHeader replaces any earlier header of the same name, so each key appears once with
        // its map value.
        for (String key : header_params.keySet()) {
        	mHttpPost.setHeader(key, header_params.get(key));
		}

        // 建立HttpClient物件
        HttpClient mHttpClient = new DefaultHttpClient();

        // 如果傳參數的話，可以下面的方法來傳遞
        // 使用 StringEntity， 將Request
        // 包成StringEntity來送出
        StringEntity mStringEntity;
        try {
        	// The string is sent as it is, without any JSON check, and is encoded as UTF-8.
        	mStringEntity = new StringEntity(jsonObject, "UTF-8");
			mHttpPost.setEntity(mStringEntity);
			// 執行資料交換
            mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (Exception e) {

			e.printStackTrace();
		}
        return mHttpResponse;
	}

	/**
	 * Each param becomes a UTF-8 text part under its own key. Each file becomes a part named
	 * "File" with its map value as the MIME type, so all files share one part name. Returns the
	 * server's response, or null after printing the exception.
	 */
	public static HttpResponse uploadFile(String url, HashMap<String, String> params, HashMap<File, String> files) {
		HttpResponse mHttpResponse = null;
		HttpPost mHttpPost = new HttpPost(url);
		
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		// A text part that fails to encode is skipped after its exception is printed, and the
		// upload still goes ahead with the remaining parts.
		for (String key : params.keySet()) {
            ContentBody cbKeyContentBody;
			try {
				cbKeyContentBody = new StringBody(params.get(key), Charset.forName("UTF-8"));
				mpEntity.addPart(key, cbKeyContentBody);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		for (File file : files.keySet()) {
			ContentBody cbFile = new FileBody(file, files.get(file));
	        mpEntity.addPart("File", cbFile);
		}
		
        mHttpPost.setEntity(mpEntity);

		try {
			// Uses a fresh client. A reply with an error status still comes back as a non-null
			// response; only an exception gives null.
			mHttpResponse = new DefaultHttpClient().execute(mHttpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHttpResponse;
	}
}
