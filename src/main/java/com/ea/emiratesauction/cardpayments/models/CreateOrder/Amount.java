package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import java.io.Serializable;

/**
 * The order's amount as the gateway answers it; the app reads none of its fields.
 */
public class Amount implements Serializable {
}
