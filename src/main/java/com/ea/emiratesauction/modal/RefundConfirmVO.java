/*
 * Adds one Gson-mapped confirmation id to BaseVO, with a getter, a setter and a chaining
 * with-method.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class RefundConfirmVO extends BaseVO {

    @Expose
    private Integer confirmId;

    /**
     *
     * @return
     * The confirmId
     */
    public Integer getConfirmId() {
        return confirmId;
    }

    /**
     *
     * @param confirmId
     * The confirmId
     */
    public void setConfirmId(Integer confirmId) {
        this.confirmId = confirmId;
    }

    /**
     * Sets the id and returns this object, so calls can be chained.
     */
    public RefundConfirmVO withConfirmId(Integer confirmId) {
        this.confirmId = confirmId;
        return this;
    }
}
