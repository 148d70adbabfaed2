/*
 * Response wrapper holding a Gson-mapped "Result"; hasValidResult is true only when that result
 * exists and carries a non-empty message.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InspectionRequest extends BaseVO {

    @Expose
    @SerializedName("Result")
    protected Result result;

    public Result getResult() {
        return result;
    }

    public boolean hasValidResult(){
        if(result != null && result.getMessage() != null && !result.getMessage().isEmpty()){
            return true;
        }

        return false;
    }
}
