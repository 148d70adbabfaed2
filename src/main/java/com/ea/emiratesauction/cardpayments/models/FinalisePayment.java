package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.modal.BaseVO;

/**
 * Answer of the payment call-back (/Back/CallBack_NI): BaseVO's IsSuccess tells whether the
 * payment went through.
 */
public class FinalisePayment extends BaseVO {
}
