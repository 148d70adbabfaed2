package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.cardpayments.models.ErorResponse.ErrorDetail;

import java.util.ArrayList;

/**
 * The "errors" list that payment gateway answers may carry.
 */
public class Errors extends ArrayList<ErrorDetail> {
}
