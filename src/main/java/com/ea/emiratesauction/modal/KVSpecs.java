package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.revamp.model.DetailsItem;

/**
 * A car's specification rows ("Keys" and "Values").
 */
public class KVSpecs extends DetailsItem {
}
