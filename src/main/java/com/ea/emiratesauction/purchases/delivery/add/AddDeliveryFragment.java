/*
 * Collects a delivery address and phone number, prefills them from a passed DeliveryAddress when
 * editing, and posts them to the add or update endpoint chosen by updateMode. On submit, from the
 * button or the editor Done action, the fields are validated in a fixed order. The phone number is
 * also checked live as its text or the country changes. A successful response finishes the
 * activity, and opens MyOrderSummaryActivity first unless comesFromListing is set.
 */
package com.ea.emiratesauction.purchases.delivery.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class AddDeliveryFragment extends BaseFragment implements TextView.OnEditorActionListener {

    MaterialEditText addressTitleEditText, areaEditText, streetEditText, buildingEditText, floorOrVillaNoEditText, nearestLandMarkEditText, notesEditText;
    private Spinner citySpinner;
    private MaterialEditText phoneNumber;
    private CountryCodePicker countryCodePicker;
    TextView addAddressTextView;
    Button addAddressButton;
    /**
     * The address being edited, taken from the item argument and null when adding; update requests
     * read its addressID.
     */
    DeliveryAddress deliveryAddress;
    /**
     * Chooses the edit wording and the update endpoint, and skips setting the UAE as the default
     * country.
     */
    boolean updateMode;
    /**
     * When true, a successful save only finishes the activity and does not open the order summary.
     */
    boolean comesFromListing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add_delivery, null);

        // Each argument is read only when present, so missing keys leave the defaults: add mode
        // and no prefilled address.
        if (getArguments() != null && getArguments().containsKey("updateMode")) {
            updateMode = getArguments().getBoolean("updateMode", false);
        }
        if (getArguments() != null && getArguments().containsKey("item")) {
            deliveryAddress = (DeliveryAddress) getArguments().get("item");
        }
        if (getArguments() != null && getArguments().containsKey("comesFromListing")) {
            comesFromListing = getArguments().getBoolean("comesFromListing", false);
        }
        countryCodePicker = (CountryCodePicker) mView.findViewById(R.id.countryCodePicker);
        countryCodePicker.changeDefaultLanguage(Consts.CURRENTLANGUAGE == 0 ? CountryCodePicker.Language.ENGLISH : CountryCodePicker.Language.ARABIC);
        // On Huawei store builds some entries are excluded from the picker and its dialog title is
        // hidden; failures are only logged.
        if (EAStoreType.isHuaweiStore()){
            try {
                countryCodePicker.setExcludedCountries("hk,mo,TWD");
                countryCodePicker.setCcpDialogShowTitle(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        phoneNumber = (MaterialEditText) mView.findViewById(R.id.phoneNumberEditText);
        setHint(phoneNumber, phrases.getPhrase("lblAddressMobile"));

        addAddressTextView = (TextView) mView.findViewById(R.id.addAddressTextView);
        addAddressTextView.setText(phrases.getPhrase(updateMode ? "msgEditDeliveryAddress" : "msgAddDeliveryAddress"));

        addressTitleEditText = (MaterialEditText) mView.findViewById(R.id.addressTitleEditText);
        setHint(addressTitleEditText, phrases.getPhrase("lblAddressFullName"));

        // A passed name prefills the full-name field, but fillDataIfNeeded runs later, so the
        // title of an edited address overwrites it.
        if (getArguments() != null && getArguments().containsKey("name")) {
            String userName = getArguments().getString("name");
            addressTitleEditText.setText(userName);
        }

        areaEditText = (MaterialEditText) mView.findViewById(R.id.areaEditText);
        setHint(areaEditText, phrases.getPhrase("lblDeliverArea"));

        streetEditText = (MaterialEditText) mView.findViewById(R.id.streetEditText);
        setHint(streetEditText, phrases.getPhrase("lblDeliverStreet"));

        buildingEditText = (MaterialEditText) mView.findViewById(R.id.buildingEditText);
        setHint(buildingEditText, phrases.getPhrase("lblDeliverBuilding"));

        floorOrVillaNoEditText = (MaterialEditText) mView.findViewById(R.id.floorOrVillaNoEditText);
        setHint(floorOrVillaNoEditText, phrases.getPhrase("lblDeliverFloorVillaNo"));
        // Shows a Done key on the floor field, and pressing it submits through onEditorAction.
        floorOrVillaNoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        floorOrVillaNoEditText.setOnEditorActionListener(this);

        nearestLandMarkEditText = (MaterialEditText) mView.findViewById(R.id.nearestLandMarkEditText);
        setHint(nearestLandMarkEditText, phrases.getPhrase("lblDeliverNearestLandmark"));

        notesEditText = (MaterialEditText) mView.findViewById(R.id.notesEditText);
        setHint(notesEditText, phrases.getPhrase("lblDeliverNotes"));
        notesEditText.setOnEditorActionListener(this);
        citySpinner = (Spinner) mView.findViewById(R.id.citySpinner);
        addAddressButton = (Button) mView.findViewById(R.id.addAddressButton);
        addAddressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateAndSendAddRequest();
            }
        });
        addAddressButton.setText(phrases.getPhrase(updateMode?"btnEditAddress":"btnAddAddress"));

        // First entry is the "choose city" placeholder, followed by the city names
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(phrases.getPhrase("lblDeliverCity"));
        // The phrase is a comma-separated list, and spinner index i+1 holds city i; for example,
        // index 3 is the third city.
        String cityNames[] = phrases.getPhrase("deliveryCityNames").split(",");
        for (String cityName : cityNames) {
            titles.add(cityName);
        }
        CommonSpinnerAdapter adapter = new CommonSpinnerAdapter(getActivity(), 0, titles, "", false, true);
        adapter.setShownSeparator(true);
        citySpinner.setAdapter(adapter);
        // Starts on the placeholder, which validation rejects until a city is picked.
        citySpinner.setSelection(0);

        if (Consts.CURRENTLANGUAGE == 1) {
            citySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
        } else {
            citySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
        }

        // Runs after the spinner has its items because it selects a city position. The listeners
        // are attached only afterwards, so prefilling the phone and country does not trigger
        // validation.
        fillDataIfNeeded();
        setCountryCodeListener();
        return mView;
    }

    private void fillDataIfNeeded() {
        if (deliveryAddress != null) {
            addressTitleEditText.setText(deliveryAddress.getTitle());
            areaEditText.setText(deliveryAddress.getArea());
            streetEditText.setText(deliveryAddress.getStreet());
            buildingEditText.setText(deliveryAddress.getBuilding());
            floorOrVillaNoEditText.setText(deliveryAddress.getFloor());
            nearestLandMarkEditText.setText(deliveryAddress.getNearestLandmark());
            notesEditText.setText(deliveryAddress.getNote());
            phoneNumber.setText(deliveryAddress.getMobile());
            countryCodePicker.setCountryForPhoneCode(deliveryAddress.getCode());
            try {
                // Match the stored city against both language variants to find the spinner position
                String cityName = deliveryAddress.getCity();
                // Both language lists are read so a city saved in either language is found.
                // Entries are paired by index, so the lists must share an order and the Arabic
                // list must be at least as long.
                String cityNamesEnglish[] = phrases.getPhrase("deliveryCityNames", 0).split(",");
                String cityNamesArabic[] = phrases.getPhrase("deliveryCityNames", 1).split(",");
                int i = 0;

                for (String cityNameEnglish : cityNamesEnglish) {

                    String cityNameArabic = cityNamesArabic[i];
                    if (cityName.equalsIgnoreCase(cityNameEnglish) || cityName.equalsIgnoreCase(cityNameArabic)) {
                        // If the stored city matches the second English entry, i is 1 and the
                        // spinner selects 2.
                        citySpinner.setSelection(i + 1);
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    private void setCountryCodeListener() {
        // Changing the country revalidates only when a number has already been typed.
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                if (phoneNumber.getText().length() > 0) {
                    validatePhonenumber();
                }
            }
        });
        phoneNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Live checks start once more than 7 characters are typed, so a short partial
                // number shows no error while typing.
                if (s.toString().length() > 7)
                    validatePhonenumber();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // New addresses default to the UAE; in edit mode fillDataIfNeeded has already set the
        // country from the stored code.
        if (!updateMode) {
            setUsersLocationCountry();
        }
    }
    private void setUsersLocationCountry() {
        // Makes the UAE the default, puts it first among the preferred countries, and switches to
        // it.
        countryCodePicker.setDefaultCountryUsingNameCode("ae");

        countryCodePicker.setCountryPreference("ae");
        countryCodePicker.resetToDefaultCountry();
    }

    /**
     * The result is always prefixed with a plus sign: "971" becomes "+971" and "+971" is kept.
     */
    private String getCountryCode() {
        String CountryCode = countryCodePicker.getSelectedCountryCode();
        String CountryCodeFinal = "";
        if (CountryCode.startsWith("+")) {
            CountryCodeFinal = CountryCode;
        } else {
            CountryCodeFinal = "+" + CountryCode;
        }
        return CountryCodeFinal;
    }

    /**
     * Sets or clears the field error and returns whether the number passes; submit stops on false.
     */
    private boolean validatePhonenumber() {
        String CountryCode = getCountryCode();
        // Any code containing 971 gets the UAE rules: exactly 9 characters, and
        // Util.isValidUAENumber must accept them. For example, a 10-character entry under +971
        // gets errorUAENumberValidation.
        if (CountryCode.contains("971")) {

            if (phoneNumber.getText().toString().length() == 9) {
                if (Util.isValidUAENumber(phoneNumber.getText().toString())) {
                    phoneNumber.setError(null);
                } else {
                    phoneNumber.setError(phrases.getPhrase("errorUAENumberStartValidation"));
                    return false;
                }
            } else {
                phoneNumber.setError(phrases.getPhrase("errorUAENumberValidation"));
                return false;
            }

        } else {

            // Numbers for other countries only need at least 7 characters.
            if (phoneNumber.getText().toString().length() >= 7) {
                phoneNumber.setError(null);
            } else {
                phoneNumber.setError(phrases.getPhrase("lblMobileInfo"));
                return false;
            }
        }
        return true;
    }
    @Override
    public void onAPIResponse(Object object, String tag) {
        super.onAPIResponse(object, tag);
        dismissProgressDialog();
        // The response is cast to BaseVO, the class passed to placeRequest; if it has an error
        // flag, the form stays open once the progress dialog closes.
        BaseVO baseVO = (BaseVO) object;
        if (!baseVO.isError()) {
            if (!comesFromListing) {
                startActivity(new Intent(getActivity(), MyOrderSummaryActivity.class));
            }
            getActivity().finish();
        }

    }

    /**
     * MaterialEditText fields get the text as both hint and floating label, while plain EditTexts
     * get only the hint.
     */
    private void setHint(EditText editText, String hint) {
        if (editText instanceof MaterialEditText) {
            MaterialEditText materialEditText = (MaterialEditText) editText;
            materialEditText.setHint(hint);
            materialEditText.setFloatingLabelText(hint);
            materialEditText.setFloatingLabel(1);
        } else {
            editText.setHint(hint);
        }
    }

    /**
     * Checks run in order and stop at the first failure, so one error shows per tap: full name,
     * area, street, floor, city, then phone. Building, landmark and notes may be empty.
     */
    public void validateAndSendAddRequest() {
        if (addressTitleEditText.getText().toString().length() == 0) {
            addressTitleEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (areaEditText.getText().toString().length() == 0) {
            areaEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (streetEditText.getText().toString().length() == 0) {
            streetEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (floorOrVillaNoEditText.getText().toString().length() == 0) {
            floorOrVillaNoEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (citySpinner.getSelectedItemPosition() == 0) {
            showToast(phrases.getPhrase("msgChooseCity"));
        } else if (!validatePhonenumber()) {
            return;
        } else {
            showProgressDialog("");

            HashMap<String, String> params = new HashMap<>();
            if (updateMode) {
                // Edit mode relies on the loaded address, whose addressID identifies the record to
                // update.
                params.put("addressID", "" + deliveryAddress.getAddressID());
            }
            params.put("addressTitle", addressTitleEditText.getText().toString());
            // The full-name text is sent under both addressTitle and sTitle.
            params.put("sTitle", addressTitleEditText.getText().toString());
            // Sends the localized city name shown in the spinner, not its index.
            params.put("city", (String) citySpinner.getSelectedItem());
            params.put("area", areaEditText.getText().toString());
            params.put("street", streetEditText.getText().toString());
            params.put("building", buildingEditText.getText().toString());
            params.put("floor", floorOrVillaNoEditText.getText().toString());
            params.put("nearestLandmark", nearestLandMarkEditText.getText().toString());
            params.put("note", notesEditText.getText().toString());
            params.put("code", getCountryCode());
            params.put("mobile", phoneNumber.getText().toString());
            setUserData(params);

            // Posts to the update or add endpoint according to updateMode; the result is handled
            // in onAPIResponse.
            placeRequest(updateMode ? "account/UpdateDeliveryAddress" : "account/AddDeliveryAddress", BaseVO.class, params, false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits; returning false leaves the event unconsumed, so default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAndSendAddRequest();
        }
        return false;
    }
}
