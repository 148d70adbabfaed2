package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.revamp.model.Details;

/**
 * Detail rows ("Keys" and "Values") of an item, in Arabic.
 */
public class DetailsAr extends Details {
}
