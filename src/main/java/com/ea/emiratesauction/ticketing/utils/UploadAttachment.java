/*
 * uploadFiles starts a thread that calls post with the ticket fields, parses the answer into a
 * CreateNewTicketResponse and reports loading, success or failure to the listener from that
 * thread. post is shared with ReplyChatUploader. It builds one multipart form from the session
 * token, the given fields and one "files" part per Uri, reads each file fully into memory, and
 * sends the form with a new OkHttp client to the base URL joined with the API method.
 */
package com.ea.emiratesauction.ticketing.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.ticketing.model.CreateNewTicketResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Opens a support ticket: posts the category, sub-category and message with the attached files
 * (images or PDFs picked by the user) as one multipart request, on a worker thread.
 */
public class UploadAttachment {
    private final Context context;

    public UploadAttachment(Context context) {
        this.context = context;
    }

    public void uploadFiles(ArrayList<Uri> files, String apiMethod, String categoryId, String subCategoryId, String message, UploadListener listener) {
        new Thread(() -> {
            listener.onUploadLoading();
            HashMap<String, String> fields = new HashMap<>();
            fields.put("categoryid", categoryId);
            fields.put("subcategoryid", subCategoryId);
            fields.put("message", message);
            try {
                // The body's error flag decides between success and failure; a non-2xx status has
                // already thrown inside post.
                CreateNewTicketResponse response = new Gson().fromJson(post(context, apiMethod, fields, files), CreateNewTicketResponse.class);
                if (response.isError()) {
                    listener.onUploadFailure(response.getMessage());
                } else {
                    listener.onUploadSuccess(response);
                }
            } catch (Exception e) {
                // Catches network errors, bad status codes and JSON that can't be parsed;
                // e.getMessage() may be null.
                listener.onUploadFailure(e.getMessage());
            }
        }).start();
    }

    /**
     * Posts the fields (with the session's authtoken) and each file as a "files" part to the API
     * method; returns the response body.
     */
    static String post(Context context, String apiMethod, Map<String, String> fields, ArrayList<Uri> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The token is sent as a form field, not as a header, and comes before the caller's
        // fields.
        body.addFormDataPart("authtoken", SessionManager.getSessionToken(context));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue());
        }
        // Files go in list order, all under the same part name "files". An empty list sends the
        // fields only.
        for (Uri uri : files) {
            // The content resolver gives the type for content URIs. When it returns null, the
            // extension in the URI string is used, for example ".pdf" gives application/pdf.
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            // The last path segment is the file name sent. When neither source yields a type, the
            // part is sent as application/octet-stream.
            body.addFormDataPart("files", uri.getLastPathSegment(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), read(context, uri)));
        }
        // A new client for each upload, with 30-second connect, write and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(EARequestManager.getInstance(context).getBaseURL().concat(apiMethod))
                .post(body.build())
                .build();
        // execute blocks the calling thread, which is why both uploaders call it from their own
        // thread. try-with-resources closes the response afterwards.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, so callers handle it like a network
                // failure.
                throw new IOException("Unexpected code " + response);
            }
            // The whole body is read into a string before the response is closed.
            return response.body().string();
        }
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        // Each file is held entirely in memory, because the part body is built from a byte array.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
