/*
 * Runs one form-encoded HTTP POST off the main thread and hands the response body to a listener.
 * doInBackground posts nameValuePairs to mUrl and reads the body into a string. onPostExecute then
 * passes that string to mListener.onTaskCompleted on the thread AsyncTask delivers results on.
 */
package com.kp.rummy.utility;

import android.os.AsyncTask;

import com.kp.rummy.khelplayclient.OnAsyncTaskCompleted;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * CustomAsyncTask class handles HTTP request operations asynchronously
 * performed on background thread.
 * It makes a POST request with the request params.
 */
public class CustomAsyncTask extends AsyncTask<Void, Integer, String> {

	OnAsyncTaskCompleted mListener;
	String mUrl = "";
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list, which is
	 * then used as the request body.
	 */
	List<NameValuePair> nameValuePairs = new ArrayList<>();

	/**
	 * constructor
	 */
	public CustomAsyncTask(OnAsyncTaskCompleted listener, String url, List<NameValuePair> nameValuePairs) {
		mListener = listener;
		this.nameValuePairs = nameValuePairs;
		mUrl = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... param) {
		String response = "";
		// A new client is made for each task, and the finally block shuts its connection manager
		// down whether the request succeeds or fails.
		HttpClient httpclient = new DefaultHttpClient();
		try {

			HttpPost httppost = new HttpPost(mUrl);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse resp = httpclient.execute(httppost);
			HttpEntity respEntity = resp.getEntity();
			// When the response has no entity, the result stays the empty string.
			if (respEntity != null) {
				InputStream instream = respEntity.getContent();
				try {
					response =Utils.convertStreamToString(instream);
				} finally {
					instream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a malformed URL or an I/O error, yields the text "3" in place
			// of a body, and the listener receives it the same way it would receive a body.
			response = String.valueOf(3);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	@Override
	protected void onPostExecute (String response) {
		super.onPostExecute(response);
		mListener.onTaskCompleted(response);
	}

}
