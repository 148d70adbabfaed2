package com.ea.emiratesauction.modal;

import java.io.Serializable;

/**
 * The server's UAE time sent with the auctions list; the app reads none of its fields.
 */
public class UaeTime implements Serializable {
}
