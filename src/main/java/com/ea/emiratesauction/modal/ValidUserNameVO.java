package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * ValidUserNameVO
 */
public class ValidUserNameVO extends BaseVO {

    /**
     * Server flag bound by field name. It is null when the response omits it.
     */
    @Expose
    private Integer valid;

    /**
     * @return The valid
     */
    public Integer getValid() {
        return valid;
    }

    /**
     * @param valid The Valid
     */
    public void setValid(Integer valid) {
        this.valid = valid;
    }

}
