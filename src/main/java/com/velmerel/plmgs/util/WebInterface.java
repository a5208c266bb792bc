/*
 * Wraps the HTTP layer that the process classes use. isOnline checks the active network, and
 * doPost encodes name-value pairs as a UTF-8 form and posts them with Const.HTTP_TIMEOUT for both
 * connect and read. It then returns the status code and the whole body as an ApiResponse. Once the
 * connection is opened, it is disconnected in every case, including on failure.
 */
package com.velmerel.plmgs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmerel.plmgs.bean.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Network access: the connectivity check and the form POST that every process sends.
 */
public class WebInterface {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline, and a network that
		// is still connecting also counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Posts the pairs as a UTF-8 form. The result holds the HTTP status and the body; an
	 * UnknownHostException reaches the caller.
	 */
	public static ApiResponse doPost(String url, ArrayList<BasicNameValuePair> pairs)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair pair : pairs) {
			// The separator goes before every pair but the first, so pairs (a,1) and (b,x y) give
			// a=1&b=x+y.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(Const.HTTP_TIMEOUT);
			connection.setReadTimeout(Const.HTTP_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			ApiResponse apiResponse = new ApiResponse();
			apiResponse.code = connection.getResponseCode();
			// For status 400 and up, getInputStream throws, so the body is read from the error
			// stream instead, which may be null.
			InputStream in = apiResponse.code < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A null stream leaves the body empty rather than null.
			if (in != null) {
				byte[] buffer = new byte[4096];
				// Reads in 4 KiB blocks until end of stream, and n is the number of bytes actually
				// read each time.
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			// The body is decoded as UTF-8 whatever charset the reply declares.
			apiResponse.response = body.toString("UTF-8");
			return apiResponse;
		} finally {
			connection.disconnect();
		}
	}
}
