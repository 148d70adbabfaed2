/*
 * Uploads a PDF file as a multipart form POST to the server base URL joined with a document-type
 * path, on a new background thread, and reports progress through an UploadListener. The
 * constructor reads the base URL once, and each uploadPdf call builds the URL, appends the map
 * entries as encoded query parameters, sends the request and reports success or failure after the
 * loading callback. All callbacks run on the worker thread, not on the caller's thread.
 */
package com.ea.emiratesauction.revamp.sign_doc.pdfuploader;

import android.content.Context;

import com.ea.emiratesauction.server.EARequestManager;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class PdfUploader {
    /**
     * Read once in the constructor. docType is concatenated directly onto it, so any "/" separator
     * must come from one of the two strings.
     */
    private String baseFeedURL;

    public interface UploadListener {
        void onUploadLoading();

        void onUploadSuccess(String response, File pdfFile);

        void onUploadFailure(Exception e);
    }

    public PdfUploader(Context context) {
        baseFeedURL = EARequestManager.getInstance(context).getBaseURL();
    }

    /**
     * Returns at once, before any network work. Callers that touch views from the listener must
     * switch to the main thread themselves.
     */
    public void uploadPdf(File pdfFile, String docType, HashMap<String, String> headers, UploadListener uploadListener) {
        new Thread(() -> {
            uploadListener.onUploadLoading();

            // For example, a base ending in "/" joined with "account/documents/add" gives the base
            // followed by that path, with no separator added.
            String url = baseFeedURL.concat(docType);

            // the entries are appended to the URL as query parameters
            if (null != headers && headers.size() > 0) {
                try {
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        try {
                            // The first entry gets "?" and later ones get "&", unless the URL
                            // already has "?". Values are UTF-8 form-encoded, so {a: "b c"} adds
                            // "?a=b+c", while keys are added as they are. A null value makes
                            // encode throw, and the inner catch skips only that entry.
                            url = url + ((url.contains("?")) ? "&" : "?") + key + "=" + URLEncoder.encode(headers.get(key), "UTF-8");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A new client with 30-second connect, write and read timeouts is built for every
            // upload.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            MediaType MEDIA_TYPE = MediaType.parse("application/pdf");
            // The file is sent as a single form part named "file", carrying its own file name and
            // the application/pdf type, and is read from disk when the request is written.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                            "file",
                            pdfFile.getName(),
                            RequestBody.create(MEDIA_TYPE, pdfFile)
                    ).build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            try {
                // Runs synchronously through the Firebase Performance wrapper so the call is
                // traced; blocking is acceptable here because this is the worker thread.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    // A 2xx reply counts as success only when its JSON has an "Error" key holding
                    // an empty object. A missing "Error", or one with any field, is reported as a
                    // failure carrying the raw body. A body that is not JSON throws and ends in
                    // the catch below.
                    JSONObject errorObj = new JSONObject(responseBody).optJSONObject("Error");
                    if (errorObj != null && errorObj.length() == 0) {
                        // The file argument is passed as null here, not as the uploaded file.
                        uploadListener.onUploadSuccess(responseBody, null);
                    } else {
                        uploadListener.onUploadFailure(new IOException("Server returned an error: " + responseBody));
                    }
                } else {
                    // Non-2xx responses are closed before reporting. The message includes the
                    // response's string form, which contains its status code.
                    response.close();
                    uploadListener.onUploadFailure(new IOException("Unexpected code " + response));
                }
            } catch (Exception e) {
                // Network errors, timeouts and JSON parse errors all arrive here as failures.
                uploadListener.onUploadFailure(e);
            }

        }).start();
    }
}
