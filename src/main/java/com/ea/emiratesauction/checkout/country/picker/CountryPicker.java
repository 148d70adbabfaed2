package com.ea.emiratesauction.checkout.country.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.util.CountryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A country picker: shows its countries in a list dialog and reports the tapped one to the
 * listener. Made with {@link Builder}; the default list holds every ISO country, which
 * {@link #setCountries} replaces with the server's.
 */
public class CountryPicker {

    private final Context context;
    private final OnCountryPickerListener listener;
    private List<CountryNode> countries = new ArrayList<>();

    private CountryPicker(Context context, OnCountryPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDefaultCountriesList() {
        List<CountryNode> list = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            list.add(new CountryNode(0, code, new Locale("", code).getDisplayCountry(Locale.ENGLISH), "",
                    CountryUtils.getFlagResId(context, code)));
        }
        setCountries(list);
    }

    public void setCountries(List<CountryNode> countries) {
        this.countries = countries;
    }

    public void showDialog(FragmentManager fragmentManager) {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.show(fragmentManager, "COUNTRY_PICKER");
    }

    /**
     * The list dialog; it closes once a country is tapped. picker is set only in showDialog, so a
     * copy the system recreates (after a rotation) has none and closes itself in onCreateDialog.
     */
    public static class PickerDialog extends DialogFragment {
        CountryPicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            String[] names = new String[picker.countries.size()];
            for (int i = 0; i < names.length; i++) names[i] = picker.countries.get(i).getName();
            return new AlertDialog.Builder(requireContext())
                    .setItems(names, (d, which) -> picker.listener.onSelectCountry(picker.countries.get(which)))
                    .create();
        }
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(context, listener);
        }
    }
}
