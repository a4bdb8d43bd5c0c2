/*
 * Checks network reachability. checkInternetConnection asks ConnectivityManager whether an active
 * network is connected. checkURLAlived runs that check first, then opens the URL and reports
 * whether it answers with HTTP 200.
 */
package com.selderio.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class Utilities {
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active_network = connect.getActiveNetworkInfo();
		// A null active network means no connection is available, so it is reported as offline.
		if (active_network == null)
			return false;
		else
			return active_network.isConnected();
	}
	
	public static boolean checkURLAlived(Context context, String connect_url, int timeout){
		boolean is_alived = false;
		if(Utilities.checkInternetConnection(context) == true){
			try {
				URL url = new URL(connect_url);
				HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
				urlc.setRequestProperty("Connection", "close");
			    // The timeout limits only setting up the connection; reading the status line is
			    // not bounded by it. Any status other than 200, or any exception, leaves the
			    // result false.
			    urlc.setConnectTimeout(timeout /*milliseconds*/);
			    urlc.connect();
			    if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) { 
			        /* Connect to server. */ 
			        is_alived = true;
			    } else { 
			    	System.out.println("Can't connect to '" + connect_url + "', response code is '" + urlc.getResponseCode() + "'");
			    }
			    urlc.disconnect();
			} catch (Exception e) {
				System.out.println("Connect to '" + connect_url + "' timeout("+timeout+" milliseconds)");
				e.printStackTrace();
			}
		}
		return is_alived;
	}
}
