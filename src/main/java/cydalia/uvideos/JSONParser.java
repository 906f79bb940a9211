package cydalia.uvideos;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request with its name/value pairs and parses the body. A request that fails, or a body
 * that does not parse, gives an empty array or object, never null.
 */
public class JSONParser {

	public JSONArray makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			return new JSONArray(request(url, method, params));
		} catch (IOException e) {
			Log.e("JSON Parser", "Request failed: " + url, e);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data", e);
		}
		return new JSONArray();
	}

	public JSONObject makeHttpRequestJobject(String url, String method,
			List<NameValuePair> params) {
		try {
			return new JSONObject(request(url, method, params));
		} catch (IOException e) {
			Log.e("JSON Parser", "Request failed: " + url, e);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data", e);
		}
		return new JSONObject();
	}

	/** "GET" sends the pairs in the query string, "POST" in a form body. */
	private String request(String url, String method, List<NameValuePair> params)
			throws IOException {
		String query = URLEncodedUtils.format(params, "utf-8");
		boolean post = method.equals("POST");
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url
				: url + "?" + query).openConnection();
		if (post) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
