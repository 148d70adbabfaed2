/*
 * Uploads several images and a set of text fields in one multipart POST on a background thread,
 * then reports the result to an UploadTaskListener on the UI thread. The URL is built from the
 * base URL, API method, auth token, URL parameters and device source. Headers describe the device
 * and language, HttpRequestHelper sends the request, and onPostExecute maps the reply to
 * onUploadDone or onErrorUpload. Text fields are sent as UTF-8, with null values sent as empty
 * strings, and every image goes under the same field name. setListener must be called before the
 * task finishes.
 */
package com.ea.emiratesauction.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.ea.emiratesauction.http.HttpRequestHelper;
import com.ea.emiratesauction.interfaces.UploadTaskListener;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MultipleFilesUploadData;
import com.ea.emiratesauction.util.Base64;
import com.ea.emiratesauction.util.EAMultipartEntity;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * The task's result is the raw reply body, or null when building the request throws.
 */
public class MultipleImageUploadTask extends AsyncTask<String, Integer, String> {
	private UploadTaskListener mListener;
	private String LOG_TAG = "EAUploadTask";
	private String baseFeedURL;
	private MultipleFilesUploadData uploadData;
	private long totalSize;
	private HttpPost httpPost;
	private Context context;

	public MultipleImageUploadTask(Context context, MultipleFilesUploadData uploadData) {
		this.uploadData = uploadData;
		this.context = context;
		// The URL is read once here and then extended in place by doInBackground.
		baseFeedURL = EARequestManager.getInstance(context).getBaseURL();
	}

	@Override
	protected String doInBackground(String... arg0) {
		try {
			String jsonResp = "";
			baseFeedURL = baseFeedURL.concat(uploadData.getApiMethod());
			// For example, method "x" with the token "t" in the params map gives base +
			// "x?authtoken=t".
			baseFeedURL = baseFeedURL.concat("?authtoken=" + uploadData.getParams().get("authtoken"));
			if (uploadData.getURLGetParams() != null) {
				Iterator<?> keys = uploadData.getURLGetParams().entrySet().iterator();
				while (keys.hasNext()) {
					Map.Entry entry = (Map.Entry) keys.next();
					baseFeedURL = baseFeedURL.concat("&" + entry.getKey() + "=" + entry.getValue());
					// Removing each entry empties the caller's URL parameter map, so these values
					// are used by this request only.
					keys.remove();
				}
			}
			boolean tablet = Util.isTabletNew(context);
			// source is sent twice: here in the query string and again below as a form field.
			baseFeedURL = baseFeedURL.concat("&source=" + (tablet ? "androidtablet" : "androidphone"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpContext localContext = new BasicHttpContext();
			httpPost = new HttpPost(baseFeedURL);
			// If building a header fails, the error is caught and the upload still goes ahead with
			// the headers already added.
			try {
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				httpPost.addHeader("buildversion", "EmiratesAuction/" + Util.getVersionNumber(context.getApplicationContext()));
				httpPost.addHeader("deviceId", sharedPref.getString("deviceId", ""));
				httpPost.addHeader("deviceInfo", Util.getDeviceInfo(context));
				// lang is "ar" only when CURRENTLANGUAGE is 1; any other value sends "en".
				httpPost.addHeader("lang", Consts.CURRENTLANGUAGE == 1 ? "ar" : "en");
			} catch (Exception e) {
				e.printStackTrace();
			}
			EAMultipartEntity entity = new EAMultipartEntity(new EAMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
				}
			});
			HashMap<String, String> map = uploadData.getParams();
			// The body token comes from getAuthKey(), while the query token comes from the params
			// map under "authtoken".
			entity.addPart("authtoken", new StringBody(uploadData.getAuthKey()));
			// This writes into the map that uploadData holds, so the caller's params keep the
			// source entry afterwards.
			map.put("source", tablet?"androidtablet":"androidphone");

			if (map != null && map.size() > 0) {
				Set<String> keys = map.keySet();
				for (String k : keys) {
					String text = map.get(k);
					// A null value is sent as an empty field rather than being skipped.
					text = (text == null ? "" : text);
					// Each field is encoded as UTF-8, so non-ASCII text keeps its characters.
					Charset chars = Charset.forName("UTF-8");
					entity.addPart(k, new StringBody(text, chars));
				}
			}
			if (uploadData.getImagesUri() != null && uploadData.getImagesUri().size() > 0) {
				// Each Uri becomes one file part, and all parts share the DOC_KEY field name and
				// DOC_TYPE MIME type, so the server receives repeated parts under one name.
				for (android.net.Uri uri : uploadData.getImagesUri()) {
					File file =new File(uri.getPath());
					// A Uri whose path is not an existing file, such as a content Uri, is resolved
					// through MediaStore.
					if(!file.exists()) {
						file = new File(getRealPathFromURI(uri));
					}
					FileBody fb = new FileBody(file, map.get("DOC_TYPE"));
					entity.addPart(map.get("DOC_KEY"), fb);
				}
			}
			totalSize = entity.getContentLength();
			httpPost.setEntity(entity);
			// The query string carries the auth token, so only the path is logged
			Log.i("ASDA", "executing request " + httpPost.getMethod() + " " + httpPost.getURI().getPath());
			ResponseHandler<String> responseHandler = HttpRequestHelper.getResponseHandlerInstance(new HttpRequestHelper.HttpResponseCallback() {
				@Override
				public void sendMessage(String message) {
				}
			});
			// If the call fails, jsonResp stays "", so the task returns an empty string rather
			// than null.
			try {
				jsonResp = new HttpRequestHelper(responseHandler).execute(httpClient, httpPost);
				Log.d(LOG_TAG, "request completed");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResp;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Base64-decodes the text, skips the first four bytes, gunzips the rest one byte at a time
	 * until read() returns -1, and decodes the result as UTF-8; input of four bytes or fewer
	 * returns "".
	 */
	public static String decompress(String base64Text) throws IOException {
		byte[] data = Base64.decode(base64Text);
		if (data.length > 4) {
			GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data, 4, data.length - 4));
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			int b = 0;
			while (b != -1) {
				b = gzipIn.read();
				if (b != -1)
					byteout.write(b);
			}
			gzipIn.close();
			byteout.close();
			return new String(byteout.toByteArray(), "UTF-8");
		} else
			return "";
	}

	@SuppressWarnings("deprecation")
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		Log.i(LOG_TAG, "Progress " + progress[0]);
	}

	@Override
	protected void onPostExecute(String jsonResp) {
		// A null result from doInBackground is treated as an empty reply.
		if (jsonResp == null)
			jsonResp = "";
		jsonResp = jsonResp.replaceAll("\n", "");
		try {

			// A positive integer reply reports success with an empty payload; a reply of zero or a
			// negative number matches no branch and calls neither listener method.
			if (Integer.parseInt(jsonResp) > 0) {
				mListener.onUploadDone(uploadData.getApiMethod(), "");
				return;
			}
		}

		catch (Exception e) {
			// The parse failure is not logged here, and any non-numeric reply, including "",
			// continues below.
			try {
				// jsonResp is a non-null String at this point, so the else branch runs and the raw
				// text is passed to onUploadDone.
				if (!(jsonResp instanceof String)) {
					JSONObject jsonDetail = new JSONObject(jsonResp);
					BaseVO baseObj = new Gson().fromJson(jsonResp, BaseVO.class);
					if (baseObj.getError().getCode() != null) {
						mListener.onErrorUpload(uploadData.getApiMethod(), baseObj);
					} else {
						mListener.onUploadDone(uploadData.getApiMethod(), jsonDetail);
					}
				} else {
					if (jsonResp instanceof String) {
						mListener.onUploadDone(uploadData.getApiMethod(), jsonResp);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(LOG_TAG, "Exception" + ex.getMessage());
				// If a listener call above throws, the listener then gets an error whose code is
				// "400".
				BaseVO bvo = new BaseVO();
				bvo.setError(new com.ea.emiratesauction.modal.Error());
				bvo.getError().setCode("400");
				mListener.onErrorUpload(uploadData.getApiMethod(), bvo);
			}
		}

	}

	/**
	 * onPostExecute uses mListener without a null check, so this must be set before the task
	 * completes.
	 */
	public void setListener(UploadTaskListener listener) {
		mListener = listener;
	}
}
