package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.revamp.model.Details;

/**
 * Detail rows ("Keys" and "Values") of an item, in English.
 */
public class DetailsEn extends Details {
}
