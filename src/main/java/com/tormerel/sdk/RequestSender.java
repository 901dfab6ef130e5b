/*
 * Posts JSON encrypted with AesCipher2 and returns the decrypted reply text. postJson does the
 * request with one retry. postJsonCached and postJsonChecked wrap it and store the JSON through
 * PointDbHelper when isSuccessResponse rejects the reply. The request methods are synchronized, so
 * calls through one instance run one at a time.
 */
package com.tormerel.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {
	public Context context;
	public static RequestSender instance;

	public RequestSender(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first caller's context is kept; contexts passed later are ignored.
	 */
	public static synchronized RequestSender getInstance(Context context) {
		if (instance == null) {
			instance = new RequestSender(context);
		}
		return instance;
	}

	/**
	 * Returns null for a blank URL or body, and after two failed attempts.
	 */
	public synchronized String postJson(String url, String json) {
		if (url == null || url.trim().equals("") || json == null|| json.trim().equals("")) {
			return null;
		}
		int n = 0;
		do {
			URL requestUrl = null;
			HttpURLConnection urlConnection = null;
			OutputStream stream = null;
			InputStream responseStream = null;
			String result = null;
			try {
				requestUrl = new URL(url);
				urlConnection = (HttpURLConnection) requestUrl.openConnection();
				LogUtil.logDebugObject(requestUrl.getHost());
				LogUtil.logDebugObject(requestUrl.getPath());
				urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(1000 * 20);
				urlConnection.setReadTimeout(1000 * 20);

				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);

				urlConnection.setRequestProperty("content-type",
						"application/json");

				LogUtil.logDebugObject(urlConnection);

				stream = urlConnection.getOutputStream();
				// The body is UTF-8 encoded before encryption, and the reply is decrypted before
				// being decoded back as UTF-8.
				byte[] data = json.getBytes("utf-8");
				data = AesCipher2.getInstance().encryptBytes(data);
				stream.write(data);
				stream.flush();
				stream.close();

				int resCode = urlConnection.getResponseCode();
				LogUtil.logDebugObject("getResponseCode：" + resCode);
				if (resCode == HttpURLConnection.HTTP_OK) {
					responseStream = urlConnection.getInputStream();
					if (responseStream != null) {
						byte[] temp = readStream(responseStream);
						if (temp != null) {
							temp = AesCipher2.getInstance().decryptBytes(temp, 0, temp.length);
						}
						LogUtil.logDebugObject("Result_Jason secret ："
								+ temp);
						LogUtil.logDebugObject("Result_Jason plain ："
								+ temp);
						if (temp != null) {
							try {
								result = new String(temp, "utf-8");
								LogUtil.logDebugObject("Result_Jason2：" + temp);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						responseStream.close();
						urlConnection.disconnect();
						// The finally block still runs after this return and closes the connection
						// and streams again.
						return result;
					}
				}
				urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					if (stream != null) {
						stream.close();
					}
					if (responseStream != null) {
						responseStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Worked case: a failed first attempt makes n 1 and waits 2 seconds; a failed second
			// attempt makes n 2 and returns null, so there are at most two POSTs.
			if (++n == 2){
				return null;
			}
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException e) {
				return null;
			}
			
		} while (true);
	}

	public synchronized String postJsonChecked(String url, String json) {
		return postJsonCached(url, json, false);
	}

	public synchronized String postJsonCached(String url, String json, boolean direct) {
		String result = postJson(url, json);
		// For the URL from getSbxxUrl, a failed reply is returned without being cached.
		if(AppConfig.getSbxxUrl().equalsIgnoreCase(url)) {
			if(!isSuccessResponse(result)){
				return result;
			}
		}
		// direct true skips caching; postJsonChecked passes false, so its failures are stored.
		if(!direct && !isSuccessResponse(result)){ //失败放入缓存
			PointDbHelper.getInstance(context).insertData(json);
		}
		return result;
	}

	public static boolean isSuccessResponse(String response) {
		try {
			// A null, empty or non-JSON reply, or one whose code field is missing or not 200,
			// counts as a failure.
			return !TextUtils.isEmpty(response) && 200 == new JSONObject(response).optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public byte[] readStream(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len = 0;
			// Reads 4096-byte chunks until end of stream; any read error yields null instead of
			// partial data.
			while ((len = is.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			return bout.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

}
