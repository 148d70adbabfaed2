/*
 * Builds the form fields id and message, sends them with the files through UploadAttachment.post,
 * and parses the JSON answer into a ReplyMsgTicketResponse. Every listener callback,
 * onUploadLoading included, runs on the new background thread. A listener that updates views has
 * to move that work to the main thread itself.
 */
package com.ea.emiratesauction.ticketing.utils;

import android.content.Context;
import android.net.Uri;

import com.ea.emiratesauction.ticketing.model.ReplyMsgTicketResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Replies to a support ticket: posts the ticket id and message with the attached files as one
 * multipart request, on a worker thread.
 */
public class ReplyChatUploader {
    private final Context context;

    public ReplyChatUploader(Context context) {
        this.context = context;
    }

    public void uploadFiles(ArrayList<Uri> files, String apiMethod, String ticketId, String message, UploadReplyListener listener) {
        // A new plain thread per call. Parallel calls run independently, with no ordering between
        // them.
        new Thread(() -> {
            listener.onUploadLoading();
            HashMap<String, String> fields = new HashMap<>();
            fields.put("id", ticketId);
            fields.put("message", message);
            try {
                ReplyMsgTicketResponse response = new Gson().fromJson(UploadAttachment.post(context, apiMethod, fields, files), ReplyMsgTicketResponse.class);
                // The error flag in the parsed body decides the outcome, since an HTTP failure has
                // already thrown inside post. An empty body parses to null and ends in the catch
                // below.
                if (response.isError()) {
                    listener.onUploadFailure(response.getMessage());
                } else {
                    listener.onUploadSuccess(response);
                }
            } catch (Exception e) {
                // Network errors, a non-2xx status and malformed JSON all arrive here. The message
                // handed on may be null.
                listener.onUploadFailure(e.getMessage());
            }
        }).start();
    }
}
