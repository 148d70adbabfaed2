package com.ea.emiratesauction.ticketing.utils;

import com.ea.emiratesauction.ticketing.model.CreateNewTicketResponse;

/**
 * Callbacks of {@link UploadAttachment}; they run on the upload's worker thread.
 */
public interface UploadListener {
    void onUploadLoading();

    void onUploadSuccess(CreateNewTicketResponse response);

    void onUploadFailure(String errorMessage);
}
