/*
 * Callback invoked with the CountryNode of a clicked list item.
 */
package com.ea.emiratesauction.checkout.country.picker;

public interface OnItemClickListener {
    public void onItemClicked(CountryNode countryNode);
}
