/*
 * Builds the form for adding or updating a delivery address, prefilled from a DeliveryAddress and
 * flags passed in the arguments. onCreateView reads the arguments, binds views, sets phrase texts
 * and draws two selector rows, address label and building type. Their choices live in
 * selectedAddressType and selectedBuildingType, and each click stores the new choice and redraws
 * that whole row. Saving collects the inputs into a parameter map and posts it to the add or
 * update endpoint. onAPIResponse closes the screen on success, returning the new address id when
 * the caller came from delivery.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.util.Util;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;

public class AddAddressFragment extends BaseFragment {

    View locationEditLLyt;
    /**
     * Location picked on the map, or the address being edited; when null, the location block, the
     * map preview and the coordinates are all skipped.
     */
    DeliveryAddress deliveryAddress;
    View homeAddressView, officeAddressView, otherAddressView,
            apartmentBuildingView, villaBuildingView, otherBuildingView;
    TextView otherTextView, cityTextView, streetTextView, makaniNoTextView, buildingInfoTextView,
            apartmentNoTextView, floorNoTextView, BuildingNoTextView, nearestLandmarkTextView, personalInfoTextView,
            addressInfoTextView, addressLabelTextView, buildingNameTextView, selectedAddressTitle;
    EditText mobileNumberEditText, emailEditText, fullNameEditText,
            makaniNoEditText, apartmentNoEditText,
            floorNoEditText, buildingNoEditText, nearestLandmarkEditText,
            cityEditText, streetEditText, otherEditText, buildingNameEditText;
    CheckBox confirmAuctionCheckBox;
    CountryCodePicker pickEditMobileCountryCode;
    /**
     * Current label choice, read when tiles are drawn and when the request is built; it stays HOME
     * until a tile click or fillEditData changes it.
     */
    AddressType selectedAddressType = AddressType.HOME;
    /**
     * Current building choice; it also decides whether the shared name input is sent as villaNo or
     * as building.
     */
    BuildingType selectedBuildingType = BuildingType.APARTMENT;
    /**
     * Edit mode switches the button text, prefills the inputs, adds addressID and picks the update
     * endpoint.
     */
    boolean isEdit = false;
    View apartmentLLyt, otherLLyt;
    Button saveAddressButton, changeAddressButton;
    /**
     * When true, a successful save opens the order summary before this screen finishes.
     */
    boolean comesFromMyCart;
    int addressesCount;
    /**
     * When true, a successful save hands the new address id back to the caller in the result
     * intent.
     */
    private boolean isFromDelivery = false;

    /**
     * Arguments are read first because the address and flags decide later steps. Every view lookup
     * must come before the selector rows are drawn, since drawing them writes to otherLLyt,
     * apartmentLLyt and the building name views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_add_address, null);
        // A language value of 1 is handled as right-to-left throughout this class; the same check
        // right-aligns the inputs further down.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The address key holds the serialized DeliveryAddress; is_edit defaults to false and size
        // to 0 when missing.
        if (getArguments() != null) {
            deliveryAddress = (DeliveryAddress) getArguments().getSerializable("address");
            isEdit = getArguments().getBoolean("is_edit", false);
            addressesCount = getArguments().getInt("size", 0);
        }

        if (getArguments() != null && getArguments().containsKey("COMES_FROM_MY_CART")) {
            comesFromMyCart = getArguments().getBoolean("COMES_FROM_MY_CART", false);
        }

        if (getArguments() != null && getArguments().containsKey("isFromDelivery")) {
            isFromDelivery = getArguments().getBoolean("isFromDelivery", false);

        }

        // Setup map image view
        ImageView mapImageView = mView.findViewById(R.id.mapImageView);
        // The static map preview is loaded only when an address is present, using its coordinates
        // and fixed size and zoom values.
        ImageView progressImageView = mView.findViewById(R.id.progressImageView);
        if (deliveryAddress != null) {
            Util.loadMapImageView(mapImageView, progressImageView, deliveryAddress.getGX(), deliveryAddress.getGY(), 1400, 400, 17);
        }

        // This block is hidden later when no address was passed.
        locationEditLLyt = mView.findViewById(R.id.locationEditLLyt);
        homeAddressView = mView.findViewById(R.id.homeAddressView);
        officeAddressView = mView.findViewById(R.id.officeAddressView);
        otherAddressView = mView.findViewById(R.id.otherAddressView);
        apartmentBuildingView = mView.findViewById(R.id.apartmentBuildingView);
        villaBuildingView = mView.findViewById(R.id.villaBuildingView);
        otherBuildingView = mView.findViewById(R.id.otherBuildingView);

        otherTextView = mView.findViewById(R.id.otherTextView);
        cityTextView = mView.findViewById(R.id.cityTextView);
        streetTextView = mView.findViewById(R.id.streetTextView);
        makaniNoTextView = mView.findViewById(R.id.makaniNoTextView);
        buildingInfoTextView = mView.findViewById(R.id.buildingInfoTextView);
        apartmentNoTextView = mView.findViewById(R.id.apartmentNoTextView);
        floorNoTextView = mView.findViewById(R.id.floorNoTextView);
        BuildingNoTextView = mView.findViewById(R.id.BuildingNoTextView);
        nearestLandmarkTextView = mView.findViewById(R.id.nearestLandmarkTextView);
        personalInfoTextView = mView.findViewById(R.id.personalInfoTextView);
        addressInfoTextView = mView.findViewById(R.id.addressInfoTextView);
        addressLabelTextView = mView.findViewById(R.id.addressLabelTextView);

        setBold(personalInfoTextView);
        setBold(addressInfoTextView);

        pickEditMobileCountryCode = mView.findViewById(R.id.pickEditMobileCountryCode);
        makaniNoEditText = mView.findViewById(R.id.makaniNoEditText);
        apartmentNoEditText = mView.findViewById(R.id.apartmentNoEditText);
        floorNoEditText = mView.findViewById(R.id.floorNoEditText);
        buildingNoEditText = mView.findViewById(R.id.buildingNoEditText);
        otherLLyt = mView.findViewById(R.id.otherLLyt);
        apartmentLLyt = mView.findViewById(R.id.apartmentLLyt);
        saveAddressButton = mView.findViewById(R.id.saveAddressButton);
        changeAddressButton = mView.findViewById(R.id.changeAddressButton);
        confirmAuctionCheckBox = mView.findViewById(R.id.confirmAuctionCheckBox);
        buildingNameTextView = mView.findViewById(R.id.buildingNameTextView);
        buildingNameEditText = mView.findViewById(R.id.buildingNameEditText);
        selectedAddressTitle = mView.findViewById(R.id.selectedAddressTitle);

        // Main edit texts
        streetEditText = mView.findViewById(R.id.streetEditText);
        cityEditText = mView.findViewById(R.id.cityEditText);
        fullNameEditText = mView.findViewById(R.id.fullNameEditText);
        emailEditText = mView.findViewById(R.id.emailEditText);
        mobileNumberEditText = mView.findViewById(R.id.mobileNumberEditText);
        nearestLandmarkEditText = mView.findViewById(R.id.nearestLandmarkEditText);
        otherEditText = mView.findViewById(R.id.otherEditText);


        // Draws both selector rows with the field defaults HOME and APARTMENT. It runs after all
        // the lookups above because the tile code writes to otherLLyt, apartmentLLyt and the
        // building name label and input.
        initAddressTypes();
        initBuildingTypes();
        // Set texts
        changeAddressButton.setText(getPhrase("btnChange"));
        personalInfoTextView.setText(getPhrase("lblPersonalInformation"));
        fullNameEditText.setHint(phrases.getPhrase("lblFullname"));
        emailEditText.setHint(phrases.getPhrase("lblyourusernameoremail"));
        mobileNumberEditText.setHint(phrases.getPhrase("lblMobileNumber"));
        cityEditText.setHint(getPhrase("txtCityPlaceHolder"));

        streetEditText.setHint(getPhrase("txtStreetPlaceHolder"));
        nearestLandmarkEditText.setHint(getPhrase("txtNearestLandMarkPlaceHolder"));
        apartmentNoEditText.setHint(getPhrase("txtApartmentPlaceHolder"));
        floorNoEditText.setHint(getPhrase("txtFloorPlaceHolder"));
        buildingNoEditText.setHint(getPhrase("txtBuildingNoPlaceHolder"));

        otherEditText.setHint(getPhrase("lblOtherLabel"));
        makaniNoEditText.setHint(getPhrase("txtMakaniPlaceHolder"));

        addressInfoTextView.setText(getPhrase("lblAddressInformation"));
        addressLabelTextView.setText(getPhrase("lblAddessLabel"));
        otherTextView.setText(getPhrase("lblOtherAddressMsg"));
        cityTextView.setText(getPhrase("lblCity"));
        streetTextView.setText(getPhrase("lblStreet"));
        makaniNoTextView.setText(getPhrase("lblMakaniNo"));
        buildingInfoTextView.setText(getPhrase("lblBuildingType"));
        apartmentNoTextView.setText(getPhrase("lblApartmentNumber"));
        floorNoTextView.setText(getPhrase("lblFloorNo"));
        BuildingNoTextView.setText(getPhrase("lblBuldingNo"));
        nearestLandmarkTextView.setText(getPhrase("lblDeliverNearestLandmark"));
        saveAddressButton.setText(getPhrase("lblSave"));

        confirmAuctionCheckBox.setText(getPhrase("lblSetAsPrimaryAddress"));

        // Set rtl
        if (Consts.CURRENTLANGUAGE == 1) {
            // Right-aligns the text inputs for the right-to-left layout set at the top.
            buildingNameEditText.setGravity(Gravity.RIGHT);
            cityEditText.setGravity(Gravity.RIGHT);
            streetEditText.setGravity(Gravity.RIGHT);

            fullNameEditText.setGravity(Gravity.RIGHT);
            emailEditText.setGravity(Gravity.RIGHT);

            mobileNumberEditText.setGravity(Gravity.RIGHT);
            makaniNoEditText.setGravity(Gravity.RIGHT);
            apartmentNoEditText.setGravity(Gravity.RIGHT);
            floorNoEditText.setGravity(Gravity.RIGHT);
            buildingNoEditText.setGravity(Gravity.RIGHT);
            nearestLandmarkEditText.setGravity(Gravity.RIGHT);
            otherEditText.setGravity(Gravity.RIGHT);
            selectedAddressTitle.setGravity(Gravity.RIGHT);

            // The checkbox is forced back to left-to-right while its text stays right-aligned.
            confirmAuctionCheckBox.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            confirmAuctionCheckBox.setGravity(Gravity.RIGHT);
        }

        // Set location data if address is loaded from map class
        locationEditLLyt.setVisibility(deliveryAddress == null ? View.GONE : View.VISIBLE);
        // Only the isEdit case changes anything here: a new address keeps the save text even when
        // addressesCount is 0.
        if (deliveryAddress != null) {
            if (isEdit || addressesCount == 0) {
                if (isEdit) {
                    saveAddressButton.setText(phrases.getPhrase("btnUpdate"));
                }
            }
        }

        // Set current location data
        if (deliveryAddress != null) {
            // The summary title joins street, city and country with single spaces.
            selectedAddressTitle.setText(deliveryAddress.getStreet() + " " + deliveryAddress.getCity() + " " + deliveryAddress.getCountry());
            streetEditText.setText(deliveryAddress.getStreet());
            cityEditText.setText(deliveryAddress.getCity());

            // A passed name fills the full name input; in edit mode, fillEditData later overwrites
            // it with the address title.
            if (getArguments() != null) {
                if (getArguments().containsKey("name")) {
                    String myName = getArguments().getString("name");
                    fullNameEditText.setText(myName);
                }
            }
        }


        setBold(saveAddressButton);
        // Submits whatever the inputs hold; the reply is handled in onAPIResponse.
        saveAddressButton.setOnClickListener(v -> {
            // Submit and save the address
            addAddressRequest();
        });


        changeAddressButton.setOnClickListener(v -> {
            // Returns to the map screen with the same arguments, so the address and the caller
            // flags are carried along.
            Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
            if (getArguments() != null)
                intent.putExtras(getArguments());
            startActivity(intent);

            // Finishing keeps this form from staying beneath the map screen.
            requireActivity().finish();
        });

        // Set default selection for address type + building type
        setAddressAsSelected(AddressType.HOME);
        // Defaults are applied on every view creation; fillEditData runs afterwards so an edited
        // address's saved types replace them.
        setBuildingAsSelected(BuildingType.APARTMENT);

        // Set edit data
        if (isEdit)
            fillEditData();

        // Return view
        return mView;
    }

    /**
     * Copies the address being edited into the inputs and selector rows, and does nothing when no
     * address was passed.
     */
    private void fillEditData() {
        if (deliveryAddress != null) {
            fullNameEditText.setText(deliveryAddress.getTitle());
            mobileNumberEditText.setText(deliveryAddress.getMobile());
            pickEditMobileCountryCode.setCountryForPhoneCode(deliveryAddress.getCode());
            cityEditText.setText(deliveryAddress.getCity());
            streetEditText.setText(deliveryAddress.getStreet());
            makaniNoEditText.setText(deliveryAddress.getMakani());
            streetEditText.setText(deliveryAddress.getStreet());
            apartmentNoEditText.setText(deliveryAddress.getAppartment());
            floorNoEditText.setText(deliveryAddress.getFloor());
            buildingNoEditText.setText(deliveryAddress.getBuildingNo());
            nearestLandmarkEditText.setText(deliveryAddress.getNearestLandmark());
            confirmAuctionCheckBox.setChecked(deliveryAddress.isPrimaryContact());

            // The stored label id maps to an AddressType and the stored type id to a BuildingType;
            // selecting them redraws both rows and the dependent inputs.
            AddressType selectedAddressTypeInModel = AddressType.getType(deliveryAddress.getAddressLabelId());
            BuildingType selectedBuildingTypeInModel = BuildingType.getType(deliveryAddress.getAddressTypeId());

            setAddressAsSelected(selectedAddressTypeInModel);
            setBuildingAsSelected(selectedBuildingTypeInModel);

            // A villa keeps its name in the villa field and other buildings in the building field,
            // the same split that addAddressRequest sends.
            if (selectedBuildingTypeInModel == BuildingType.VILLA) {
                buildingNameEditText.setText(deliveryAddress.getVilla());
            } else {
                buildingNameEditText.setText(deliveryAddress.getBuilding());
            }

            // Free label text is restored only for OTHER, which is also the only selection that
            // shows its input row.
            if (selectedAddressTypeInModel == AddressType.OTHER)
                otherEditText.setText(deliveryAddress.getAddressLabelText());
        }
    }

    // Address types
    private void initAddressTypes() {
        // Redraws all three label tiles from selectedAddressType; this is called on creation and
        // after each selection.
        setAddressNode(homeAddressView, AddressType.HOME);
        setAddressNode(officeAddressView, AddressType.OFFICE);
        setAddressNode(otherAddressView, AddressType.OTHER);
    }

    /**
     * Styles one tile: the selected tile gets the red background and white text and icon, the
     * others the empty background with black text and icon. The click listener is replaced on
     * every redraw. Title size is 14dp when the language value is 0, otherwise 13dp.
     */
    private void setAddressNode(View nodeView, AddressType addressType) {
        View nodeLLyt = nodeView.findViewById(R.id.nodeLLyt);
        ImageView iconImageView = nodeView.findViewById(R.id.iconImageView);
        TextView titleTextView = nodeView.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 14f : 13f);

        nodeLLyt.setBackgroundResource(selectedAddressType == addressType ? R.drawable.red_rounded_more_corner : R.drawable.empty_rounded_more_corner);
        titleTextView.setTextColor(getResources().getColor(selectedAddressType == addressType ? R.color.white : R.color.black));

        switch (addressType) {
            case HOME:
                iconImageView.setImageResource(selectedAddressType == addressType ? R.drawable.address_home_white : R.drawable.address_home_black);
                titleTextView.setText(phrases.getPhrase("btnHome"));
                nodeView.setOnClickListener(v -> setAddressAsSelected(AddressType.HOME));
                break;
            case OFFICE:
                iconImageView.setImageResource(selectedAddressType == addressType ? R.drawable.address_office_white : R.drawable.address_office_black);
                titleTextView.setText(phrases.getPhrase("lblOfficeAddress"));
                nodeView.setOnClickListener(v -> setAddressAsSelected(AddressType.OFFICE));
                break;
            case OTHER:
                iconImageView.setImageResource(selectedAddressType == addressType ? R.drawable.address_other_white : R.drawable.address_other_black);
                titleTextView.setText(phrases.getPhrase("lblOtherAddress"));
                nodeView.setOnClickListener(v -> setAddressAsSelected(AddressType.OTHER));
                // The OTHER tile also controls the free-text label row, which is visible only
                // while OTHER is selected; addAddressRequest checks that visibility.
                otherLLyt.setVisibility(selectedAddressType == addressType ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Stores the choice and redraws every tile so the previous one loses its highlight.
     */
    private void setAddressAsSelected(AddressType addressType) {
        selectedAddressType = addressType;
        initAddressTypes();
    }

    // Building types
    private void initBuildingTypes() {
        // Redraws the three building tiles from selectedBuildingType.
        setBuildingNode(apartmentBuildingView, BuildingType.APARTMENT);
        setBuildingNode(villaBuildingView, BuildingType.VILLA);
        setBuildingNode(otherBuildingView, BuildingType.OTHER);
    }

    /**
     * Building tiles share the label styling but hide the icon. Only the case of the selected tile
     * rewrites the label and hint of the shared building name input, so after a row redraw they
     * follow the selection.
     */
    private void setBuildingNode(View nodeView, BuildingType buildingType) {
        View nodeLLyt = nodeView.findViewById(R.id.nodeLLyt);
        ImageView iconImageView = nodeView.findViewById(R.id.iconImageView);
        TextView titleTextView = nodeView.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 14f : 13f);

        iconImageView.setVisibility(View.GONE);

        nodeLLyt.setBackgroundResource(selectedBuildingType == buildingType ? R.drawable.red_rounded_more_corner : R.drawable.empty_rounded_more_corner);
        titleTextView.setTextColor(getResources().getColor(selectedBuildingType == buildingType ? R.color.white : R.color.black));

        switch (buildingType) {
            case APARTMENT:
                titleTextView.setText(getPhrase("lblApartmentBuildingType"));
                nodeView.setOnClickListener(v -> setBuildingAsSelected(BuildingType.APARTMENT));
                if (selectedBuildingType == BuildingType.APARTMENT) {
                    buildingNameTextView.setText(getPhrase("lblBuildingName"));
                    buildingNameEditText.setHint(getPhrase("txtBuidingNamePlaceHolder"));
                }
                break;
            case VILLA:
                titleTextView.setText(getPhrase("AddressType.Villa"));
                nodeView.setOnClickListener(v -> setBuildingAsSelected(BuildingType.VILLA));
                if (selectedBuildingType == BuildingType.VILLA) {
                    buildingNameTextView.setText(phrases.getPhrase("lblVillaNo"));
                    buildingNameEditText.setHint(getPhrase("txtVillaNoPlaceHolder"));
                }

                break;
            case OTHER:
                titleTextView.setText(phrases.getPhrase("lblOtherBuildingTypeTitle"));
                nodeView.setOnClickListener(v -> setBuildingAsSelected(BuildingType.OTHER));
                if (selectedBuildingType == BuildingType.OTHER) {
                    buildingNameTextView.setText(phrases.getPhrase("lblOtherBuildingTypeTitle"));
                    buildingNameEditText.setHint(phrases.getPhrase("txtOtherBuildingTypePlaceHolder"));
                }
                break;
        }

        // The apartmentLLyt row shows only for APARTMENT; each tile's call sets it to the same
        // value.
        apartmentLLyt.setVisibility(selectedBuildingType == BuildingType.APARTMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the choice and redraws the row, which updates the name input's wording and the
     * apartment row.
     */
    private void setBuildingAsSelected(BuildingType buildingType) {
        selectedBuildingType = buildingType;
        initBuildingTypes();
    }

    /**
     * Builds the parameter map from the inputs and the two selections and posts it; the progress
     * dialog shown first is dismissed in onAPIResponse.
     */
    public void addAddressRequest() {
        showProgressDialog("");

        final HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("addressTitle", fullNameEditText.getText().toString());
        params.put("code", pickEditMobileCountryCode.getSelectedCountryCode());
        params.put("mobile", mobileNumberEditText.getText().toString());

        // Edit mode relies on deliveryAddress being set, since its id is read here.
        if (isEdit)
            params.put("addressID", deliveryAddress.getAddressID() + "");

        // The label text is sent only while the OTHER row is visible, which setAddressNode ties to
        // OTHER being selected.
        if (otherLLyt.getVisibility() == View.VISIBLE)
            params.put("otherAddressLabel", otherEditText.getText().toString());

        // With OTHER selected and a saved label id above OTHER's own, the saved id is kept. For
        // example, if the saved id were OTHER's id plus 2, that id is sent. A saved id at or below
        // OTHER's, or any other selection, sends the selected type's id.
        int addressLabelId = selectedAddressType.getType();
        if (selectedAddressType.getType() == AddressType.OTHER.getType() && deliveryAddress != null
                && deliveryAddress.getAddressLabelId() > AddressType.OTHER.getType()) {
            addressLabelId = deliveryAddress.getAddressLabelId();
        }
        params.put("addressLabelId", addressLabelId + "");

        params.put("city", cityEditText.getText().toString());
        params.put("street", streetEditText.getText().toString());
        params.put("makani", makaniNoEditText.getText().toString());
        params.put("addressTypeId", selectedBuildingType.getType() + "");
        params.put("appartment", apartmentNoEditText.getText().toString());
        params.put("floor", floorNoEditText.getText().toString());
        params.put("buildingNo", buildingNoEditText.getText().toString());
        params.put("nearestLandmark", nearestLandmarkEditText.getText().toString());


        // The shared name input goes to villaNo for a villa and to building otherwise; the unused
        // key is sent as an empty string.
        if (selectedBuildingType == BuildingType.VILLA) {
            params.put("villaNo", buildingNameEditText.getText().toString());
            params.put("building", "");
        } else {
            params.put("villaNo", "");
            params.put("building", buildingNameEditText.getText().toString());
        }

        // Coordinates come only from the address; without one, no gx or gy keys are sent.
        if (deliveryAddress != null) {
            params.put("gx", deliveryAddress.getGX());
            params.put("gy", deliveryAddress.getGY());
        }

        // The primary checkbox is sent as 1 or 0.
        params.put("isPrimary", confirmAuctionCheckBox.isChecked() ? "1" : "0");

        // In case of is edit
        String url = "account/AddDeliveryAddress";
        // Edit mode posts to the update endpoint instead of the add endpoint; either reply is
        // parsed as BaseVO.
        if (isEdit) {
            url = "account/UpdateDeliveryAddress";
        }
        placeRequest(url, BaseVO.class, params, false);
    }

    /**
     * Dismisses the dialog shown by addAddressRequest and reads the reply as BaseVO; on an error
     * reply, this method leaves the form open for another try.
     */
    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);

        dismissProgressDialog();
        final BaseVO baseVO = (BaseVO) response;

        if (!baseVO.isError()) {
            // The caller gets RESULT_OK with the new address id under addressID.
            if (isFromDelivery) {
                Intent intent = new Intent();
                intent.putExtra("addressID", baseVO.getAddressIdNew());
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();

            } else {
                // Open summary if user comes from my cart case
                if (comesFromMyCart)
                    startActivity(new Intent(getActivity(), MyOrderSummaryActivity.class));

                // This case finishes with RESULT_OK and no data; when coming from the cart, the
                // summary is started before this screen closes.
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        }
    }
}
