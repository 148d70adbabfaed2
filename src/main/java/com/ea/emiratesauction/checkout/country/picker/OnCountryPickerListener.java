/*
 * Callback invoked with the CountryNode the user picks in the country picker.
 */
package com.ea.emiratesauction.checkout.country.picker;

public interface OnCountryPickerListener {
    public void onSelectCountry(CountryNode countryNode);
}
