package com.ea.emiratesauction.modal;

/**
 * Response of account/trafficinfo/update; only its error is read.
 */
public class TrafficDataUpdate extends BaseVO {
}
