package com.ea.emiratesauction.cardpayments.models.ErorResponse;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a payment gateway error: the HTTP-like code and the errors.
 */
public class ErrorResponse {

    @Expose
    private int code;
    @Expose
    private List<ErrorDetail> errors = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<ErrorDetail> getErrors() {
        return errors;
    }
}
