/*
 * Collects the inputs of one multi-file upload: the API method, form params, query-string params,
 * auth token and an ordered list of file URIs. The URI list is filled by calling addImageUri once
 * per file before the data is handed to the sender.
 */
package com.ea.emiratesauction.modal;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What MultipleImageUploadTask sends: like UploadData, with several files.
 */
public class MultipleFilesUploadData {

    private String apiMethod;
    private HashMap<String, String> params;
    private HashMap<String, String> urlGetParams;
    private String authKey;
    /**
     * Final and created empty, so it is never null. addImageUri appends in call order and keeps
     * duplicates.
     */
    private final List<Uri> imagesUri = new ArrayList<>();

    public String getApiMethod() {
        return apiMethod;
    }

    public void setApiMethod(String apiMethod) {
        this.apiMethod = apiMethod;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getURLGetParams() {
        return urlGetParams;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what is sent.
     */
    public List<Uri> getImagesUri() {
        return imagesUri;
    }

    public void addImageUri(Uri uri) {
        imagesUri.add(uri);
    }
}
