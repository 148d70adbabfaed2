/*
 * Builds the delivery-address form for a checkout invoice from field descriptions the server
 * returns, then submits it. onCreateView sends the invoice id and coordinates to
 * getaddressdetailsfromgeo, and onAPIResponse turns each returned GEOAddress into a text field or
 * a searchable spinner, recorded in textFieldsMap or spinnerHashMap. Picking a city calls
 * fetchCity, whose response rebuilds the area spinner and can show the Makani row. The confirm
 * button either posts createdeliveryrequest at once or, after a city or area change, asks
 * getrecoverypricefromaddress first and posts only after the user proceeds in a prompt. Delayed
 * handlers set defaultSelectionItemDone and isUserAllowToChange, so selections made while fields
 * are filled in code are not treated as user changes.
 */
package com.ea.emiratesauction.checkout.address;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.checkout.delivery.RecoveryPrice;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckoutAddressFragment extends BaseFragment implements TextView.OnEditorActionListener {

    public static final String TAG = "CheckoutAddressFragment";

    /**
     * Coordinates are kept as strings made by concatenating doubles. recoveryPriceString starts
     * from the arguments and is replaced by the server's string after a price check. The
     * list-based price is the fallback sent as PriceList when recoveryPriceString is empty.
     */
    String invoiceId, lat, longi, recoveryPriceString, recoveryPriceFromListFromDetails, countryId, countryName;
    ImageView makaniImageView;
    SearchableSpinner citySpinner, areaSpinner;
    Button confirmButton;

    /**
     * Descriptors behind the city and area spinners (field ids CityId and AreaId). The area
     * descriptor is replaced each time a city's areas are fetched.
     */
    GEOAddress cityGeoAddress, areaGeoAddress;

    TextView msgDeliveryEditAddressTextView, addAddressTextView;
    LinearLayout addressLLyt;
    View mainLyt;

    GEOAddressV0 geoAddressV0;

    /**
     * Each key's getField_id() becomes a request parameter name. For text fields the value is the
     * typed text. For spinners it is the value of the selected option.
     */
    HashMap<GEOAddress, MaterialEditText> textFieldsMap = new HashMap<>();
    HashMap<GEOAddress, Spinner> spinnerHashMap = new HashMap<>();

    ArrayList<GEOAddress> hiddenFields = new ArrayList<>();

    /**
     * isAddressChange picks the confirm path, supplies isAreaChanged as "1" or "0", and lets
     * clearAllFields empty the text fields. defaultSelectionItemDone is false while spinners are
     * filled in code, so selection listeners skip their change handling until a delayed runnable
     * sets it.
     */
    boolean isAddressChange = false, defaultSelectionItemDone = false;
    /**
     * Set to true 500 ms after the form is built and never reset to false in this class. Only
     * while it is true can a city or area selection mark the address as changed.
     */
    public boolean isUserAllowToChange = false;

    /**
     * Stays null until the Makani row is first built. The area response checks it so the row is
     * created only once and afterwards just shown or hidden.
     */
    LinearLayout makaniLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.checkout_fragment_address, null);

        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
        // Kept hidden until the first API response, which makes it visible in onAPIResponse.
        if (mainLyt != null) mainLyt.setVisibility(View.GONE);

        msgDeliveryEditAddressTextView = (TextView) mView.findViewById(R.id.msgDeliveryEditAddressTextView);
        addressLLyt = (LinearLayout) mView.findViewById(R.id.addressLLyt);

        confirmButton = (Button) mView.findViewById(R.id.confirmButton);
        confirmButton.setText(PhrasesManager.getInstance().getPhrase("btnSelectAddress"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no city or area change, the address goes straight to createdeliveryrequest.
                // After a change, the recovery price is requested first, and the delivery request
                // is sent only from the prompt's proceed action.
                if (!isAddressChange) sendConfirmAddAddressRequest();
                else confirmPriceRequest();
            }
        });

        // The explanatory message appears only when the phrase table has an entry for it.
        if (PhrasesManager.getInstance().contains("msgDeliveryEditAddress")) {
            msgDeliveryEditAddressTextView.setText(PhrasesManager.getInstance().getPhrase("msgDeliveryEditAddress"));
            msgDeliveryEditAddressTextView.setVisibility(View.VISIBLE);
        } else {
            msgDeliveryEditAddressTextView.setVisibility(View.GONE);
        }

        addAddressTextView = (TextView) mView.findViewById(R.id.addAddressTextView);
        addAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblDeliveryInfo"));

        // Bundle.getDouble returns 0.0 for a missing key, so with arguments present lat is a
        // string such as "25.2" or "0.0" and never empty. The "0" fallbacks below then apply only
        // when there were no arguments.
        if (getArguments() != null) {
            invoiceId = getArguments().getString("INVOICE_ID");
            lat = getArguments().getDouble("lati") + "";
            longi = getArguments().getDouble("longi") + "";
        }

        // These reads are outside the null check, so the fragment needs an arguments bundle.
        recoveryPriceString = getArguments().getString("recoveryPrice");
        countryId = getArguments().getString("country");
        countryName = getArguments().getString("countryName");
        recoveryPriceFromListFromDetails = getArguments().getString("recoveryPriceFromList");

        // Every occurrence of the token is replaced with "0". If the argument was missing, the
        // resulting NullPointerException is caught and the field stays null.
        try {
            recoveryPriceFromListFromDetails = recoveryPriceFromListFromDetails.replaceAll("%DIS", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GX carries the latitude string and GY the longitude, or "0" for both when no latitude
        // was set.
        HashMap<String, String> params = new HashMap<>();
        params.put("invoiceid", invoiceId);

        if (lat != null && lat.length() != 0) {
            params.put("GX", lat + "");
            params.put("GY", longi + "");

        } else {
            params.put("GX", "0");
            params.put("GY", "0");
        }

        showProgressDialog("");
        // The progress dialog shown above is dismissed when this response reaches onAPIResponse,
        // which then builds the form under this same API name.
        placeRequest("checkout/cars/getaddressdetailsfromgeo", GEOAddressV0.class, params, false);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblAddressDetailsTitle"));
    }

    /**
     * Builds the delivery request and validates it on the way. It stops at the first empty
     * mandatory text field (error text and focus on that field) or the first mandatory spinner
     * without a real selection (error label and toast), in HashMap iteration order. Nothing is
     * sent in either case. It is reached from the confirm button when nothing changed, and from
     * the price prompt's proceed action.
     */
    private void sendConfirmAddAddressRequest() {

        HashMap<String, String> params = new HashMap<>();
        // setUserData fills params before the address keys are added, so any later put with the
        // same key overwrites its entry.
        setUserData(params);

        // The + "" concatenation turns a null list price into the text "null" rather than leaving
        // the key out.
        if (recoveryPriceString != null && recoveryPriceString.length() > 0) {
            params.put("PriceList", recoveryPriceString + "");
        } else {
            params.put("PriceList", recoveryPriceFromListFromDetails + "");
        }

        if (lat != null && lat.length() != 0) {
            params.put("GeoLat", lat + "");
            params.put("GeoLong", longi + "");

        } else {
            params.put("GeoLat", "0");
            params.put("GeoLong", "0");
        }

        params.put("isAreaChanged", isAddressChange ? "1" : "0");
        params.put("CountryId", countryId + "");
        params.put("CountryName", countryName + "");
        params.put("invoiceId", invoiceId);

        for (GEOAddress geoAddress : textFieldsMap.keySet()) {

            MaterialEditText edittext = textFieldsMap.get(geoAddress);
            // Only the first empty mandatory field found is flagged before returning.
            if (geoAddress.isMandatory() && edittext.getText().length() == 0) {
                edittext.setError(PhrasesManager.getInstance().getPhrase("textFileRequired"));
                edittext.requestFocus();
                return;
            }

            String value = edittext.getText().toString();
            params.put(geoAddress.getField_id(), value);
        }

        for (GEOAddress geoAddress : spinnerHashMap.keySet()) {

            Spinner spinner = spinnerHashMap.get(geoAddress);

            if (geoAddress.isMandatory()) {
                // The adapter holds one extra empty entry at index options.size(), so that
                // placeholder fails this check. Example: with 3 options the placeholder sits at
                // index 3, 3 < 3 is false, and a mandatory spinner reports an error. A
                // non-mandatory spinner on the placeholder just leaves its key out.
                if (spinner != null && spinner.getSelectedItemPosition() < geoAddress.getOptions().size()) {
                    String value = geoAddress.getOptions().get(spinner.getSelectedItemPosition()).getValue();
                    params.put(geoAddress.getField_id(), value);

                } else if (spinner != null) {

                    // The tag is the hidden error label that addSpinner attached to this spinner.
                    TextView mandatoryErrorHolder = (TextView) spinner.getTag();
                    if (mandatoryErrorHolder != null) mandatoryErrorHolder.setVisibility(View.VISIBLE);

                    Toast.makeText(getActivity(), phrases.getPhrase("lblMandatoryFieldsShouldNotBeEmpty"), Toast.LENGTH_LONG).show();
                    return;
                }


            } else {
                if (spinner != null && spinner.getSelectedItemPosition() < geoAddress.getOptions().size()) {
                    String value = geoAddress.getOptions().get(spinner.getSelectedItemPosition()).getValue();
                    params.put(geoAddress.getField_id(), value);
                }
            }
        }

        for (String key : params.keySet()) {
            String value = params.get(key);
        }

        showProgressDialog("");
        // The response type is BaseVO. onAPIResponse answers it by opening the delivery summary.
        placeRequest("checkout/cars/createdeliveryrequest", BaseVO.class, params, false);

    }

    /**
     * Asks for the areas of the chosen city. The response's first GEOAddress replaces the area
     * spinner's contents in onAPIResponse.
     */
    private void fetchCity(String cityId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CityId", cityId);
        showProgressDialog("");
        placeRequest("checkout/cars/getcityareabycityid", CityAreasModel.class, params, false);
    }

    /**
     * Builds the same base parameters as sendConfirmAddAddressRequest plus the English city and
     * area names. It checks every field, marking each failing one, before returning on any error.
     * Only then does it request the recovery price, whose response opens the prompt.
     */
    private void confirmPriceRequest() {

        HashMap<String, String> params = new HashMap<>();
        setUserData(params);

        if (recoveryPriceString != null && recoveryPriceString.length() > 0) {
            params.put("PriceList", recoveryPriceString + "");
        } else {
            params.put("PriceList", recoveryPriceFromListFromDetails + "");
        }

        if (lat != null && lat.length() != 0) {
            params.put("GeoLat", lat + "");
            params.put("GeoLong", longi + "");

        } else {
            params.put("GeoLat", "0");
            params.put("GeoLong", "0");
        }

        params.put("isAreaChanged", isAddressChange ? "1" : "0");
        params.put("CountryId", countryId + "");
        params.put("CountryName", countryName + "");
        params.put("invoiceId", invoiceId);

        // If the placeholder entry is selected, its index equals the option count and get throws.
        // The catch then leaves CityName out of the request.
        if (cityGeoAddress != null) {
            if (citySpinner != null) {
                try {
                    String value = cityGeoAddress.getOptions().get(citySpinner.getSelectedItemPosition()).getText_en();
                    params.put("CityName", value + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }

        // A placeholder selection, or a missing area descriptor, throws inside the try, so
        // AreaName is left out.
        if (areaSpinner != null) {
            if (areaSpinner != null) {
                try {
                    String value = areaGeoAddress.getOptions().get(areaSpinner.getSelectedItemPosition()).getText_en();
                    params.put("AreaName", value + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }

        boolean error = false;

        // Unlike the direct send path, this loop goes on past errors so every empty mandatory
        // field is marked. Empty values are still put into params.
        for (GEOAddress geoAddress : textFieldsMap.keySet()) {
            MaterialEditText editText = textFieldsMap.get(geoAddress);

            if (geoAddress.isMandatory() && editText.getText().length() == 0) {
                editText.setError(PhrasesManager.getInstance().getPhrase("errorRequired"));
                editText.requestFocus();
                error = true;
            }
            String value = editText.getText().toString();
            params.put(geoAddress.getField_id(), value);
        }


        for (GEOAddress geoAddress : spinnerHashMap.keySet()) {

            Spinner spinner = spinnerHashMap.get(geoAddress);
            if (geoAddress.isMandatory()) {
                if (spinner != null && spinner.getSelectedItemPosition() < geoAddress.getOptions().size()) {
                    String value = geoAddress.getOptions().get(spinner.getSelectedItemPosition()).getValue();
                    params.put(geoAddress.getField_id(), value);

                } else if (spinner != null) {

                    TextView mandatoryErrorHolder = (TextView) spinner.getTag();
                    if (mandatoryErrorHolder != null) mandatoryErrorHolder.setVisibility(View.VISIBLE);

                    // One toast is shown for each failing mandatory spinner.
                    Toast.makeText(getActivity(), phrases.getPhrase("lblMandatoryFieldsShouldNotBeEmpty"), Toast.LENGTH_SHORT).show();
                    error = true;
                }
            } else {
                if (spinner != null && spinner.getSelectedItemPosition() < geoAddress.getOptions().size()) {
                    String value = geoAddress.getOptions().get(spinner.getSelectedItemPosition()).getValue();
                    params.put(geoAddress.getField_id(), value);
                }
            }
        }

        // Returns only after all fields were checked, so the user sees every missing field at
        // once.
        if (error) return;

        for (String key : params.keySet()) {
            String value = params.get(key);
            Log.i("PARSMS", key + " = " + value);
        }

        Log.i("Prices", recoveryPriceString + "\n" + recoveryPriceFromListFromDetails);

        showProgressDialog("");
        // onAPIResponse shows the price prompt only when the result has no error and a valid
        // total.
        placeRequest("checkout/cars/getrecoverypricefromaddress", RecoveryPrice.class, params, false);
    }

    /**
     * Returning false leaves the editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Appends a full-width, single-line field to addressLLyt, with the input type taken from
     * getInputType and the field title as hint and floating label. The caller records it in
     * textFieldsMap and sets its initial text.
     */
    private MaterialEditText addTextField(final GEOAddress geoAddress) {

        final MaterialEditText materialEditText = new MaterialEditText(getContext());
        LinearLayout.LayoutParams textViewparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // LayoutParams margins are in pixels, so this 30 px top gap changes with screen density.
        textViewparams.setMargins(0, 30, 0, 0);

        materialEditText.setLayoutParams(textViewparams);
        materialEditText.setSingleLine(true);
        materialEditText.setPrimaryColor(getResources().getColor(R.color.ea_red));
        materialEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        addressLLyt.addView(materialEditText);
        int type = getInputType(geoAddress);
        materialEditText.setInputType(type);
        // The watcher is attached after 1000 ms, so the setText the caller does right after
        // creation does not reach it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (isUserAllowToChange) {
                            if (geoAddress.isMandatory()) {
                            }
                        }
                    }
                });
            }
        }, 1000);

        // A CURRENTLANGUAGE of 1 lays the field out and types text right to left.
        if (Consts.CURRENTLANGUAGE == 1) {
            materialEditText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            materialEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        setHint(materialEditText, geoAddress.getField_title());

        return materialEditText;
    }

    /**
     * Builds a horizontal row: a weighted edit text next to an image loaded from the field's title
     * image URL. The row is kept in makaniLayout so the area response can later show or hide it.
     * The caller records the edit text in textFieldsMap.
     */
    private MaterialEditText addMakaniTextField(final GEOAddress geoAddress) {

        makaniLayout = new LinearLayout(getActivity());
        makaniLayout.setOrientation(LinearLayout.HORIZONTAL);


        final MaterialEditText materialEditText = new MaterialEditText(getContext());
        LinearLayout.LayoutParams textViewparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textViewparams.setMargins(0, 30, 0, 0);
        // Weight 1 with wrap_content width lets the edit text take whatever space the image
        // leaves.
        textViewparams.weight = 1;
        materialEditText.setLayoutParams(textViewparams);
        materialEditText.setSingleLine(true);
        materialEditText.setPrimaryColor(getResources().getColor(R.color.ea_red));

        int inputType = getInputType(geoAddress);
        materialEditText.setInputType(inputType);
        materialEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        makaniImageView = new ImageView(getActivity());
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 10 px while the top is 20 dp converted to pixels.
        ivParams.setMargins(10, Util.dipToPixels(getActivity(), 20), 0, 10);
        makaniImageView.setLayoutParams(ivParams);

        Util.loadCdnImage(getActivity(), geoAddress.getField_title_img_url(), makaniImageView, null, null);

        makaniLayout.addView(materialEditText);
        makaniLayout.addView(makaniImageView);

        if (Consts.CURRENTLANGUAGE == 1) {
            makaniLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            materialEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        addressLLyt.addView(makaniLayout);
        setHint(materialEditText, geoAddress.getField_title());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (isUserAllowToChange) {
                            if (geoAddress.isMandatory()) {
                            }
                        }
                    }
                });
            }
        }, 1000);

        return materialEditText;
    }

    /**
     * Builds a vertical block of label, spinner, divider and a hidden "required" label, and adds
     * it to addressLLyt. It preselects the option whose value matches the descriptor's value,
     * ignoring case, or the trailing placeholder if none does. Example: option values "5" and "7"
     * with value "7" select index 1, while an unmatched value selects index 2, the placeholder.
     */
    private SearchableSpinner addSpinner(ArrayList<Option> options, final GEOAddress geoAddress) {

        LinearLayout vLayout = new LinearLayout(getActivity());
        vLayout.setOrientation(LinearLayout.VERTICAL);


        TextView tvLabel = new TextView(getActivity());
        EAUtil.applyCustomFontToTextView(getActivity(), tvLabel);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(10, Util.dipToPixels(getActivity(), 10), 0, 10);
        tvLabel.setLayoutParams(tvParams);
        tvLabel.setText(geoAddress.getField_title());

        View tvDivider = new View(getContext());
        tvDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dipToPixels(getContext(), 1)));
        // The divider takes the theme's listDivider drawable. The TypedArray is recycled once the
        // drawable has been read.
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.listDivider});
        Drawable unSelectedDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        tvDivider.setBackgroundDrawable(unSelectedDivider);

        SearchableSpinner mSpinner = new SearchableSpinner(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        mSpinner.setLayoutParams(params);
        mSpinner.setTitle("");
        mSpinner.setPositiveButton(phrases.getPhrase("btnCancel"));


        ArrayList<String> textList = new ArrayList<>();
        int position = 0;
        int selectedIndex = -1;
        for (Option option : options) {
            textList.add(option.getText());
            // If several options match, the last one wins, since each match overwrites the index.
            if (option.getValue().equalsIgnoreCase(geoAddress.getValue())) {
                geoAddress.setSelectedIndexInSpinner(position);
                selectedIndex = position;
            }
            position++;
        }

        // Trailing empty entry shows the placeholder when nothing is selected
        textList.add(textList.size(), "");
        CommonSpinnerAdapter ad = new CommonSpinnerAdapter(getActivity(), 0, textList, geoAddress.getField_place_holder(), false, true);
        ad.setShownSeparator(true);
        ad.setItemSelected(false);

        mSpinner.setAdapter(ad);

        if (selectedIndex != -1) {
            mSpinner.setSelection(selectedIndex);
        } else {
            mSpinner.setSelection(textList.size() - 1);
        }

        boolean RTL = Consts.CURRENTLANGUAGE == 1;

        TextView mandatoryErrorHolder = new TextView(getActivity());
        EAUtil.applyCustomFontToTextView(getActivity(), mandatoryErrorHolder);
        LinearLayout.LayoutParams textViewparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textViewparams.setMargins(10, 0, 0, 10);
        mandatoryErrorHolder.setLayoutParams(textViewparams);
        mandatoryErrorHolder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mandatoryErrorHolder.setText(geoAddress.getField_title());
        mandatoryErrorHolder.setText(PhrasesManager.getInstance().getPhrase("errorRequired"));


        mandatoryErrorHolder.setVisibility(View.GONE);
        mandatoryErrorHolder.setTextColor(getActivity().getResources().getColor(R.color.ea_red));

        vLayout.addView(tvLabel);
        vLayout.addView(mSpinner);
        vLayout.addView(tvDivider);
        vLayout.addView(mandatoryErrorHolder);

        // Links the spinner to its error label. Both validation paths and the selection listeners
        // read it back through getTag.
        mSpinner.setTag(mandatoryErrorHolder);

        if (Consts.CURRENTLANGUAGE == 1) {
            vLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        addressLLyt.addView(vLayout);

        return mSpinner;
    }

    @Override
    public void onAPIResponse(Object object, String apiName) {
        super.onAPIResponse(object, apiName);
        dismissProgressDialog();

        if (mainLyt != null) mainLyt.setVisibility(View.VISIBLE);

        if (apiName.equals("checkout/cars/getcityareabycityid")) {
            CityAreasModel cityAreasModel = (CityAreasModel) object;

            // Empties the text fields only when isAddressChange is already set.
            clearAllFields();
            ArrayList<String> textList = new ArrayList<>();
            if (cityAreasModel.getGeoAddressArrayList().size() > 0) {

                // Cleared so that setting the placeholder below does not reach the area listener
                // as a user change. The delayed runnable at the end sets it again.
                defaultSelectionItemDone = false;
                // The old area key is removed before the new descriptor is put, so the area
                // spinner is not validated twice under two keys.
                spinnerHashMap.remove(areaGeoAddress);
                areaGeoAddress = cityAreasModel.getGeoAddressArrayList().get(0);
                final GEOAddress geoAddress = cityAreasModel.getGeoAddressArrayList().get(0);

                for (Option op : geoAddress.getOptions()) {
                    textList.add(op.getText());
                }

                textList.add(textList.size(), "");
                CommonSpinnerAdapter ad = new CommonSpinnerAdapter(getActivity(), 0, textList, geoAddress.getField_place_holder(), false, true);
                ad.setShownSeparator(true);
                ad.setItemSelected(false);

                // areaSpinner is null when the first form had no AreaId field. The map then holds
                // a null spinner, which the validation loops skip through their null checks.
                if (areaSpinner != null) {
                    areaSpinner.setAdapter(ad);
                    areaSpinner.setSelection(textList.size() - 1);

                    if (Consts.CURRENTLANGUAGE == 1) {
                        boolean RTL = Consts.CURRENTLANGUAGE == 1;
                        if (RTL) {
                            areaSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }
                    }
                }

                spinnerHashMap.put(areaGeoAddress, areaSpinner);

                // A second descriptor with field id MakaniNumber creates the Makani row once and
                // afterwards only makes it visible. With a single descriptor the row is hidden.
                // With a second descriptor of any other id, the row is left as it was.
                if (cityAreasModel.getGeoAddressArrayList().size() >= 2) {

                    final GEOAddress geoAddress2 = cityAreasModel.getGeoAddressArrayList().get(1);

                    if (geoAddress2.getField_id().equalsIgnoreCase("MakaniNumber")) {
                        if (makaniLayout == null) {
                            MaterialEditText materialEditText = addMakaniTextField(geoAddress2);
                            textFieldsMap.put(geoAddress2, materialEditText);
                            // Only a newly created field gets the server value. An existing one
                            // keeps its text unless clearAllFields emptied it.
                            materialEditText.setText(geoAddress2.getValue());
                        }

                        makaniLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (makaniLayout != null) {
                        makaniLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (apiName.equals("checkout/cars/getaddressdetailsfromgeo")) {

            // The geo response rebuilds the form: the text-field map and all views are cleared. A
            // descriptor with options, or of type DropDown, becomes a spinner. Any other becomes a
            // text field, in the Makani row when its id is MakaniNumber.
            textFieldsMap.clear();
            textFieldsMap.clear();
            addressLLyt.removeAllViews();

            defaultSelectionItemDone = false;

            geoAddressV0 = (GEOAddressV0) object;
            for (final GEOAddress geoAddress : geoAddressV0.getGeoAddressArrayList()) {


                if ((geoAddress.getOptions() != null && geoAddress.getOptions().size() > 0) || geoAddress.getField_type().equals("DropDown")) {
                    final SearchableSpinner spinner = addSpinner(geoAddress.getOptions(), geoAddress);
                    spinnerHashMap.put(geoAddress, spinner);
                    if (geoAddress.getField_id().equalsIgnoreCase("CityId")) {
                        citySpinner = spinner;
                        cityGeoAddress = geoAddress;

                        // After the initial fill, a city pick fetches that city's areas, using the
                        // option value parsed as an integer, so city option values must be
                        // numeric. It then hides the city error label. Keyboard hiding runs on
                        // every selection, programmatic ones included.
                        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                Log.i("onItemSelected--1", defaultSelectionItemDone + " : " + i);

                                if (defaultSelectionItemDone) {
                                    int id = 1;
                                    if (geoAddress.getOptions().get(i) != null) {
                                        id = Integer.parseInt(geoAddress.getOptions().get(i).getValue());
                                    }
                                    fetchCity(id + "");
                                    // Marks the address as changed only once user changes are
                                    // allowed and only for a mandatory city field.
                                    if (isUserAllowToChange) {
                                        if (geoAddress.isMandatory()) {
                                            isAddressChange = true;
                                        }
                                    }

                                    try {
                                        TextView mandatoryErrorHolder = (TextView) citySpinner.getTag();
                                        if (mandatoryErrorHolder != null)
                                            mandatoryErrorHolder.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                }

                                Util.hideKeyboard(getActivity());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // Checks again for the option matching the server value. A matched city is
                        // locked, and its background is blanked through CLEAR mode. An unmatched
                        // one stays editable with a dark grey SRC_ATOP tint.
                        boolean match = false;
                        int i = 0;
                        for (Option option : geoAddress.getOptions()) {
                            if (option.getValue().equalsIgnoreCase(geoAddress.getValue())) {
                                spinner.setSelection(i);
                                geoAddress.setSelectedIndexInSpinner(i);
                                match = true;
                            }
                            i++;
                        }

                        if (!match) {
                            citySpinner.setEnabled(true);
                            citySpinner.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            citySpinner.setEnabled(false);
                            citySpinner.getBackground().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.CLEAR);

                        }


                    } else if (geoAddress.getField_id().equalsIgnoreCase("AreaId")) {

                        areaGeoAddress = geoAddress;
                        areaSpinner = spinner;
                        // Area spinners start disabled and are enabled below only when the server
                        // value matches none of the options. Unlike the city listener, the area
                        // listener fetches nothing.
                        spinner.setEnabled(false);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                if (defaultSelectionItemDone) {
                                    if (isUserAllowToChange) {
                                        if (geoAddress.isMandatory()) {
                                            isAddressChange = true;
                                        }
                                    }
                                    try {
                                        TextView mandatoryErrorHolder = (TextView) areaSpinner.getTag();
                                        if (mandatoryErrorHolder != null)
                                            mandatoryErrorHolder.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                }

                                Util.hideKeyboard(getActivity());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        boolean match = false;
                        int i = 0;
                        for (Option option : geoAddress.getOptions()) {

                            if (option.getValue().equalsIgnoreCase(geoAddress.getValue())) {
                                spinner.setSelection(i);
                                geoAddress.setSelectedIndexInSpinner(i);
                                match = true;
                            }
                            i++;
                        }

                        if (!match) {
                            areaSpinner.setEnabled(true);
                            areaSpinner.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            areaSpinner.setEnabled(false);
                            areaSpinner.getBackground().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.CLEAR);
                        }
                    } else {
                        // Other spinners only hide their error label once the initial fill is
                        // over.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                                if (defaultSelectionItemDone) {
                                    try {
                                        TextView mandatoryErrorHolder = (TextView) spinner.getTag();
                                        if (mandatoryErrorHolder != null)
                                            mandatoryErrorHolder.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }

                                }
                                Util.hideKeyboard(getActivity());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                } else {

                    String fieldId = geoAddress.getField_id();
                    if (fieldId.equalsIgnoreCase("MakaniNumber")) {
                        MaterialEditText materialEditText = addMakaniTextField(geoAddress);
                        textFieldsMap.put(geoAddress, materialEditText);
                        materialEditText.setText(geoAddress.getValue());
                    } else {
                        MaterialEditText materialEditText = addTextField(geoAddress);
                        textFieldsMap.put(geoAddress, materialEditText);
                        materialEditText.setText(geoAddress.getValue());
                    }

                }
            }

            // The button appears only after the form exists. Edits count as user changes from 500
            // ms later.
            confirmButton.setVisibility(View.VISIBLE);
            setForUserChange();

        } else if (apiName.contains("checkout/cars/createdeliveryrequest")) {
            // Request code 0 is what onActivityResult checks to finish this screen when the
            // summary closes without RESULT_OK.
            Intent intent = new Intent(getContext(), DeliverySummaryActivity.class);
            intent.putExtra("INVOICE_ID", invoiceId);
            intent.putExtra("export", 0);
            startActivityForResult(intent, 0);
        } else if (apiName.contains("checkout/cars/getrecoverypricefromaddress")) {
            RecoveryPrice recoveryPrice = (RecoveryPrice) object;
            // The returned recovery string and coordinates replace the stored ones. The proceed
            // action in the prompt then sends them as PriceList, GeoLat and GeoLong.
            if (!recoveryPrice.isError()) {
                if (recoveryPrice.isValidTotalAmount()) {
                    recoveryPriceString = recoveryPrice.getRecoveryString();
                    lat = recoveryPrice.getGX();
                    longi = recoveryPrice.getGY();

                    showPrompt(recoveryPrice);
                }
            }
        }

        // Selections made while the fields are being populated are ignored until this runs
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                defaultSelectionItemDone = true;
            }
        }, 500);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                if (requestCode == 0) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * MaterialEditText gets both a hint and floating label text, with floating label mode 1. A
     * plain EditText gets only the hint.
     */
    private void setHint(EditText editText, String field) {
        if (editText instanceof MaterialEditText) {
            ((MaterialEditText) editText).setHint(field);
            ((MaterialEditText) editText).setFloatingLabelText(field);
            ((MaterialEditText) editText).setFloatingLabel(1);

        } else {
            editText.setHint(field);
        }
    }

    /**
     * "Decimal" and "Number" (any case) get the number class with the decimal flag. Any other
     * type, including null, stays plain text input.
     */
    public int getInputType(GEOAddress geoAddress) {
        int inputType = InputType.TYPE_CLASS_TEXT;

        String inpuType = geoAddress.getField_type();

        if (inpuType != null) {
            if (inpuType.equalsIgnoreCase("Decimal") || inpuType.equalsIgnoreCase("Number")) {
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        }
        return inputType;
    }

    /**
     * Shows the added cost, formatted by Util.getReadablePrice, in a confirm dialog. Proceed runs
     * sendConfirmAddAddressRequest, which validates again and posts the delivery request with the
     * updated price. Cancel has no action. An exception while showing the dialog is caught and
     * printed.
     */
    private void showPrompt(final RecoveryPrice recoveryPrice) {
        try {

            DialogUtils.showCustomDialog(getFragmentManager(), phrases.getPhrase("lblDeliveryAvailableAlertMessage"),
                    phrases.getPhrase("msgCostAdded") + ":" + "\n" + Util.getReadablePrice(recoveryPrice.getTotalAmount()), phrases.getPhrase("btnProceed"), phrases.getPhrase("btnCancel"), true, new Runnable() {
                        @Override
                        public void run() {
                            sendConfirmAddAddressRequest();
                        }
                    }, null);

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 500 ms delay as the defaultSelectionItemDone runnable. The no-argument Handler
     * posts to the calling thread's looper.
     */
    public void setForUserChange() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isUserAllowToChange = true;
            }
        }, 500);
    }

    /**
     * Runs before the area spinner is rebuilt. Once the address has changed, it empties every text
     * field, the Makani one included. Spinners are left alone.
     */
    public void clearAllFields() {


        if (isAddressChange) {
            for (GEOAddress geoAddress : textFieldsMap.keySet()) {
                MaterialEditText editText = textFieldsMap.get(geoAddress);
                editText.setText("");
            }
        }
    }


}
