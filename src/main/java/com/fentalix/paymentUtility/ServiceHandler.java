package com.fentalix.paymentUtility;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP helper. Call it off the UI thread.
 */
public class ServiceHandler {

	public static final int GET = 1;
	public static final int POST = 2;

	public ServiceHandler() {
	}

	/**
	 * Sends params form-encoded: in the body for POST, in the query for GET. Returns the response
	 * body, or null on any error.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (query.length() > 0) query.append('&');
					query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			if (method == GET && query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (method == POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			System.out.println("ServiceHandler error :: " + e);
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
