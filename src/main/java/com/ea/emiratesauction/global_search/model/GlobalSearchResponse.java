/*
 * Gson-mapped top-level response that adds the "Data" payload to the fields inherited from BaseVO,
 * read back through getData.
 */
package com.ea.emiratesauction.global_search.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalSearchResponse extends BaseVO {
    @SerializedName("Data")
    @Expose
    private Data data;


    public Data getData() {
        return data;
    }

}
