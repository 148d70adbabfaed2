package com.ea.emiratesauction.modal;

import android.net.Uri;

import java.util.HashMap;

/**
 * What ImageUploadTask sends: the API method, the form params (DOC_KEY names the file part,
 * DOC_TYPE its MIME type), the params for the query string, the auth token and the file.
 */
public class UploadData {

    private String apiMethod;
    private HashMap<String, String> params;
    private HashMap<String, String> urlGetParams;
    private String authKey;
    private Uri imageUri;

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

    public void setURLGetParams(HashMap<String, String> urlGetParams) {
        this.urlGetParams = urlGetParams;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
