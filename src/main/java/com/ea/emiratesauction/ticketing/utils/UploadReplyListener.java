package com.ea.emiratesauction.ticketing.utils;

import com.ea.emiratesauction.ticketing.model.ReplyMsgTicketResponse;

/**
 * Callbacks of {@link ReplyChatUploader}; they run on the upload's worker thread.
 */
public interface UploadReplyListener {
    void onUploadLoading();

    void onUploadSuccess(ReplyMsgTicketResponse response);

    void onUploadFailure(String error);
}
