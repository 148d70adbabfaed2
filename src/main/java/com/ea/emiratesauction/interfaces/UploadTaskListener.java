/*
 * Upload outcome callbacks keyed by document: an error, or the result as a URL string or a JSON
 * object.
 */
package com.ea.emiratesauction.interfaces;

import com.ea.emiratesauction.modal.BaseVO;

import org.json.JSONObject;

public interface UploadTaskListener {
    public void onErrorUpload(String key, BaseVO error);

    public void onUploadDone(String documentKey, String urls);

    public void onUploadDone(String documentKey, JSONObject object);
}
