/*
 * Static HTTP and connectivity helpers. serverRequest POSTs form pairs with 10 s connect and read
 * timeouts, and justRequest sends a plain GET with 30 s ones. Both build a fresh client per call,
 * read the body through inputStreamToString, return "F" when the request throws a protocol or I/O
 * error, and shut the client down before returning. isOn asks the system for an active, connected
 * network. A country id set through setCountry waits in Countryid until serverCountry copies it to
 * HomeScreen.interstitialID, so setCountry must run first.
 */
package com.velsarel.common;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velsarel.numberquiz.HomeScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet {
	/**
	 * The value "temp" means no id has been set, and serverCountry copies nothing while it stands.
	 */
	public static String Countryid="temp";

	// Server Request
	public static String serverRequest(String url, List<NameValuePair> nameValuePairs) {
		HttpParams httpParameters = new BasicHttpParams();
		// The call blocks its thread for up to 10 s to connect and up to 10 s waiting on each
		// read.
		int timeoutConnection = 10000;

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);

		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters,
				timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(url);
		StringBuilder sb;
		String resp;
		try {

			// The pairs become a URL-encoded form body; for example, two pairs give
			// name1=value1&name2=value2.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			// Read response to string
			sb = inputStreamToString(is);

			resp = sb.toString();
			Log.d("rEsPonce:-->", resp);

		} catch (ClientProtocolException e) {
			// Callers read "F" as failure, and a server body that is exactly F looks the same.
			resp = "F";
			e.printStackTrace();

		} catch (IOException e) {
			resp = "F";
			e.printStackTrace();
		}
		// Reached after success and after both caught errors, ending this call's connections.
		httpclient.getConnectionManager().shutdown();
		return resp;
	}

	/**
	 * Line terminators are dropped, so "a\nb" comes back as "ab". A read error is thrown on, so a
	 * partly read body is not taken for the whole. The stream is not closed here.
	 */
	public static StringBuilder inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// Return full string
		return total;
	}
	/**
	 * Same flow as serverRequest, but a GET with no body and 30 s timeouts.
	 */
	public static String justRequest(String url){

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters,
				timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		StringBuilder sb;
		String resp="F";
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			sb = inputStreamToString(is);
			resp = sb.toString();

		} catch (ClientProtocolException e) {
			resp = "F";
			e.printStackTrace();
		} catch (IOException e) {
			resp = "F";
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return resp;
	}
	public static boolean isOn(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the system returns null, which gives false.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;

	}
	public static void setCountry(String CountryID){
		Countryid=CountryID;
	}
	public static void serverCountry(){
		if(!Countryid.equals("temp")){
			HomeScreen.interstitialID=Countryid;
		}
	}
}
