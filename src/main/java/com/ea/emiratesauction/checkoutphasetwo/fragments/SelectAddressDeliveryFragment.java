/*
 * Runs the delivery-address step of checkout for one invoice's lots. It lets the user send every
 * car to one shared address or pick an address per car, saves each choice to the server, then
 * opens the delivery-time screen. getCarsDeliveryAddress loads the per-car details. Its reply sets
 * the switch, the car list, the single-address card and the Next state. Picking an address, from
 * the saved-address dialog or from the add-address screen through launcher, calls
 * updateCarsDeliveryAddress, and a successful save reloads the details. isAddressForAll,
 * selectedLotNumber and isSingleAddressSelectionCall are shared by these callbacks. They decide
 * which lots a chosen address goes to, and whether the switch turns back off when no address is
 * chosen.
 */
package com.ea.emiratesauction.checkoutphasetwo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.checkoutphasetwo.Models.DeliverySOPDetails;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectDeliveryTimeRequestActivity;
import com.ea.emiratesauction.checkoutphasetwo.adapters.DeliveryItemsWithAddressAdapter;
import com.ea.emiratesauction.checkoutphasetwo.dialog.ChangeDeliveryAddressDialog;
import com.ea.emiratesauction.checkoutphasetwo.dialog.EmirateSelectionDialogForAddress;
import com.ea.emiratesauction.checkoutphasetwo.dialog.SummaryDeliveryDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.profile.AddAddressLocationMapActivity;
import com.ea.emiratesauction.profile.AddressActionListener;
import com.ea.emiratesauction.profile.AddressListAdapter;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryListingV0;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.switchButton.MyCustomSwitch;
import com.ea.emiratesauction.util.switchButton.SwitchButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every server reply arrives in onAPIResponse, which compares the request id against the same path
 * strings given to placeRequest and may start a follow-up request.
 */
public class SelectAddressDeliveryFragment extends BaseFragment {

    private ConstraintLayout layoutSwitchAddress;
    private MyCustomSwitch switch_singleAddress;
    private LinearLayout layoutSingleAddress;
    private TextView changeAddressTextView;
    private TextView defaultTextView;
    private Button makePrimaryButton;
    private LinearLayout addressTypeLLyt;
    private View mapViewLLyt;
    /**
     * Lot string from the arguments, sent unchanged to the server; it is also the target lot list
     * when an address is applied to all cars.
     */
    private String lots;
    private TextView editTextView;
    private TextView mapViewTextView;
    private TextView addressTypeTextView;
    private TextView propertyTypeTextView;
    private TextView addressNameTextView;
    private TextView streetAddressTextView;
    private ImageView streetMapImageView;
    private TextView addressMobileTextView;
    private TextView totalDeliveryFeeTextView;
    private TextView totalDeliveryAmountText;
    private LinearLayout nextStepButtonLLyt;
    /**
     * Last reply of getcarsdeliveryaddress. It is null until the first reply, and the Next button
     * and the cost summary do nothing while it is null.
     */
    private DeliverySOPDetails deliverySOPDetails;
    private View addressDotsView;
    private View buttonsLLyt;
    private String invoiceId;
    private String SOPNumber;
    //Lot number of the vehicle whose delivery address is being selected
    private String selectedLotNumber = "";
    /**
     * Mirrors the single-address switch. It is overwritten from the server on every details reply,
     * and read when an address is picked to choose between lots and selectedLotNumber.
     */
    private boolean isAddressForAll = false;
    /**
     * ID of the address last shown in the single-address card, passed on to the next screen; it
     * stays empty if no card was ever shown.
     */
    private String addressID = "";
    private RecyclerView rvCarsItem;
    //flag for enabling next button on Delivery address select or deselect
    private boolean isNextButtonVisible = false;
    //flag for check if change address call for single address
    private boolean isSingleAddressSelectionCall = false;
    /**
     * Latest address picker, kept so that selecting an address can dismiss it before the save
     * request starts.
     */
    private ChangeDeliveryAddressDialog changeDeliveryAddressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.select_address_delivery_fragment, null);
        // A CURRENTLANGUAGE of 1 mirrors the whole screen right to left; the same check recurs
        // below for alignment, arrows and text sizes.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Each argument is read only when its key is present; a missing key leaves the field null,
        // and that null then goes into request params and intent extras.
        if (getArguments() != null && getArguments().containsKey("SOP_NUMBER"))
            SOPNumber = getArguments().getString("SOP_NUMBER");
        if (getArguments() != null && getArguments().containsKey("INVOICE_ID"))
            invoiceId = getArguments().getString("INVOICE_ID");
        if (getArguments() != null && getArguments().containsKey("lots"))
            lots = getArguments().getString("lots");
        return mView;
    }

    /**
     * Styles one step of the three-step progress bar: its title, optional bold, right alignment in
     * language 1, and the card colour. color must be a colour resource id, because it is resolved
     * through getResources.
     */
    private void setNavigationIndicator(View view, String title, int color, boolean isBold) {
        CardView auctionTypeCardView = (CardView) view.findViewById(R.id.auctionTypeCardView);
        TextView auctionTypeTextView = (TextView) view.findViewById(R.id.auctionTypeTextView);
        auctionTypeTextView.setText(title);
        if (isBold) {
            setBold(auctionTypeTextView);
        }
        if (Consts.CURRENTLANGUAGE == 1)
            auctionTypeTextView.setGravity(Gravity.RIGHT);
        auctionTypeCardView.setCardBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switch_singleAddress = view.findViewById(R.id.switch_singleAddress);
        layoutSingleAddress = view.findViewById(R.id.layoutSingleAddress);
        LinearLayout totalCostLLyt = view.findViewById(R.id.totalCostLLyt);
        layoutSwitchAddress = view.findViewById(R.id.layoutSwitchAddress);
        TextView nextTextView = view.findViewById(R.id.nextTextView);
        setBold(nextTextView);
        TextView totalDeliveryFeeText = view.findViewById(R.id.totalDeliveryFeeText);
        TextView includingVATText = view.findViewById(R.id.includingVATText);
        totalDeliveryFeeTextView = view.findViewById(R.id.totalDeliveryFeeTextView);
        ImageView costArrowImageView = view.findViewById(R.id.costArrowImageView);
        if (Consts.CURRENTLANGUAGE == 1) {
            costArrowImageView.setImageResource(R.drawable.grey_left_icon);
        }
        totalDeliveryAmountText = view.findViewById(R.id.totalDeliveryAmountText);
        nextStepButtonLLyt = view.findViewById(R.id.nextStepButtonLLyt);
        setBold(totalDeliveryFeeText);
        setBold(totalDeliveryAmountText);
        addressTypeTextView = view.findViewById(R.id.addressTypeTextView);
        propertyTypeTextView = view.findViewById(R.id.propertyTypeTextView);
        defaultTextView = view.findViewById(R.id.defaultTextView);
        addressNameTextView = view.findViewById(R.id.addressNameTextView);
        streetAddressTextView = view.findViewById(R.id.streetAddressTextView);
        streetMapImageView = view.findViewById(R.id.streetMapImageView);
        addressDotsView = view.findViewById(R.id.addressDotsView);
        buttonsLLyt = view.findViewById(R.id.buttonsLLyt);
        addressMobileTextView = view.findViewById(R.id.addressMobileTextView);
        view.findViewById(R.id.editViewLLyt);
        mapViewLLyt = view.findViewById(R.id.mapViewLLyt);
        mapViewTextView = view.findViewById(R.id.mapViewTextView);
        editTextView = view.findViewById(R.id.editTextView);
        makePrimaryButton = view.findViewById(R.id.makePrimaryButton);
        addressTypeLLyt = view.findViewById(R.id.addressTypeLLyt);
        changeAddressTextView = view.findViewById(R.id.changeAddressTextView);
        setBold(addressMobileTextView);
        setBold(addressTypeTextView);
        setBold(propertyTypeTextView);
        setBold(addressNameTextView);
        TextView tvDeliverToSingleAddress = view.findViewById(R.id.tvDeliverToSingleAddress);
        setBold(tvDeliverToSingleAddress);
        rvCarsItem = view.findViewById(R.id.rvCarsItem);
        rvCarsItem.setHasFixedSize(true);
        rvCarsItem.setLayoutManager(new LinearLayoutManager(requireActivity()));
        View auctionTypeLLyt = view.findViewById(R.id.auctionTypeLLyt);
        View paymentMethodLLyt = view.findViewById(R.id.paymentMethodLLyt);
        View payUploadLLyt = view.findViewById(R.id.payUploadLLyt);
        tvDeliverToSingleAddress.setText(phrases.getPhrase("lblDeliverAllToSingleAddress"));
        nextTextView.setText(phrases.getPhrase("lblNextStep"));
        // The address step, the current one, is red and bold; the vehicle-list step is black and
        // the delivery-time step grey.
        setNavigationIndicator(auctionTypeLLyt, phrases.getPhrase("lblVehicleList"), R.color.black, false);
        setNavigationIndicator(paymentMethodLLyt, phrases.getPhrase("lblDeliveryAddress"), R.color.ea_red, true);
        setNavigationIndicator(payUploadLLyt, phrases.getPhrase("lblDeliveryTime"), R.color.deposit_grey, false);
        totalDeliveryFeeText.setText(phrases.getPhrase("lblTotalCharges"));
        includingVATText.setText(phrases.getPhrase("lblIncludingVAT"));
        // This placeholder stays until a details reply has a total charge above zero.
        totalDeliveryFeeTextView.setText(phrases.getPhrase("lblAwaitingConfiguration"));


        // The summary opens only once a car list has loaded. Choosing a car there sets
        // selectedLotNumber and opens the address picker for that one lot, like the per-row
        // address button.
        totalCostLLyt.setOnClickListener(v -> {
            if (deliverySOPDetails != null && deliverySOPDetails.getCarsSOPArrayList() != null) {
                SummaryDeliveryDialog summaryDeliveryDialog = new SummaryDeliveryDialog(phrases, deliverySOPDetails, requireActivity(), currentLot -> {
                    selectedLotNumber = String.valueOf(currentLot);
                    fetchAddresses();
                });
                summaryDeliveryDialog.show(requireActivity().getSupportFragmentManager(), summaryDeliveryDialog.getTag());
            }
        });
        // The first load sends isforallcars -1, so the switch position is then taken from the
        // reply rather than sent by the screen.
        getCarsDeliveryAddress(true, false);
        // Turning the switch on saves nothing yet; it opens the address picker, and only a picked
        // address is saved. Turning it off reloads with isforallcars 0. Clearing
        // isSingleAddressSelectionCall marks the picker as toggle-driven, so backing out of it
        // turns the switch off again.
        switch_singleAddress.setSwitchChangeListener((boolean isForAll, SwitchButton switchButton) -> {
            this.isAddressForAll = isForAll;
            isSingleAddressSelectionCall = false;
            if (isForAll) {
                // The picker opens after 300 ms; if scheduling throws, it is fetched at once
                // instead.
                try {
                    new Handler().postDelayed(() -> {
                        fetchAddresses();
                    }, 300);
                } catch (Exception ignored) {
                    fetchAddresses();
                }
            } else {
                getCarsDeliveryAddress(true, true);
            }
        });

        // Next does nothing until details exist and isNextButtonVisible is true, which is the
        // state updateNextButton shows with the grey background.
        nextStepButtonLLyt.setOnClickListener(v -> {
            if (deliverySOPDetails == null || !isNextButtonVisible)
                return;
            Intent intent = new Intent(requireActivity(), SelectDeliveryTimeRequestActivity.class);
            intent.putExtra("SOP_DELIVERY_DETAIL", deliverySOPDetails);
            intent.putExtra("ADDRESSFORALL", isAddressForAll);
            intent.putExtra("SOP_NUMBER", SOPNumber);
            intent.putExtra("lots", lots);
            intent.putExtra("ADDRESS_ID", addressID);
            intent.putExtra("INVOICE_ID", invoiceId);
            startActivity(intent);
        });
    }

    /**
     * With requiredForAllCarsFlag false, isforallcars is always -1. With it true, the switch state
     * is sent: for example, isAddressForAll false sends 0. isProgressDialog is false for reloads
     * that follow a save, since the save's progress dialog is still showing.
     */
    private void getCarsDeliveryAddress(boolean isProgressDialog, boolean requiredForAllCarsFlag) {
        if (isProgressDialog)
            showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        if (requiredForAllCarsFlag)
            params.put("isforallcars", isAddressForAll ? "1" : "0");
        else
            params.put("isforallcars", "-1");

        params.put("invoiceID", invoiceId);
        params.put("lots", lots);
        setUserData(params);
        placeRequest("checkout/cars/getcarsdeliveryaddress", DeliverySOPDetails.class, params, false);
    }

    /**
     * Loads the user's saved addresses. The reply opens the picker, or the add-address screen when
     * none exist. The target lots are read only when an address is picked, so isAddressForAll or
     * selectedLotNumber must be set before this call.
     */
    private void fetchAddresses() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("account/GetDeliveryAddresses", DeliveryListingV0.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String apiRequestID) {
        super.onAPIResponse(response, apiRequestID);
        // Details reply: stores it, then updates the total, the switch, the car list, the
        // single-address card and Next. If the car list is null, only the progress dialog is
        // dismissed and nothing else changes.
        if (apiRequestID.equals("checkout/cars/getcarsdeliveryaddress")) {
            dismissProgressDialog();
            deliverySOPDetails = (DeliverySOPDetails) response;
            if (deliverySOPDetails.getCarsSOPArrayList() != null) {
                // A total above zero replaces the placeholder with the formatted amount; zero or
                // less keeps the placeholder.
                if (deliverySOPDetails.getTotalDeliveryCharges() > 0) {
                    totalDeliveryFeeTextView.setVisibility(View.GONE);
                    totalDeliveryAmountText.setVisibility(View.VISIBLE);
                    // With isShowAEDSymbol on, language 0 puts the currency symbol before the
                    // amount and other languages put it after; with the flag off, the symbol
                    // always comes first.
                    if (phrases.enable("isShowAEDSymbol")) {
                        if (Consts.CURRENTLANGUAGE == 0)
                            totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges()))));
                        else
                            totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges())), phrases.getPhrase("lblAEDNewSymbol")));
                    } else
                        totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges()))));
                } else {
                    totalDeliveryFeeTextView.setVisibility(View.VISIBLE);
                    totalDeliveryAmountText.setVisibility(View.GONE);
                }
                // Any exception while setting up the switch, list or card hides the switch row and
                // leaves the remaining views as they were.
                try {
                    // Only a server value of 1 means one address for all cars; any other value
                    // means per car.
                    isAddressForAll = deliverySOPDetails.isAddressForAll() == 1;
                    // With exactly one car the switch is hidden, but isAddressForAll still follows
                    // the server value.
                    if (deliverySOPDetails.getCarsSOPArrayList().size() == 1) {
                        layoutSwitchAddress.setVisibility(View.GONE);
                    } else {
                        switch_singleAddress.toggleSwitch(isAddressForAll);
                        layoutSwitchAddress.setVisibility(View.VISIBLE);
                    }

                    setupDeliveryItemWithAddressAdapter();

                    // The first car's address serves as the shared address. An empty list makes
                    // get(0) throw, which is caught here, and a missing address also leaves this
                    // null.
                    DeliveryAddress deliveryAddress = null;

                    try {
                        deliveryAddress = deliverySOPDetails.getCarsSOPArrayList().get(0).getDeliveryAddress();

                    } catch (Exception ignored) {

                    }

                    // All-cars mode with no shared address yet opens the picker at once. The card
                    // below is still updated and shows as hidden until an address is saved.
                    if (isAddressForAll && deliveryAddress == null) {

                        fetchAddresses();
                    }

                    updateDeliveryAddressStatus(isAddressForAll, deliveryAddress);
                } catch (Exception e) {
                    layoutSwitchAddress.setVisibility(View.GONE);
                }
            }
        } else if (apiRequestID.equals("account/GetDeliveryAddresses")) {
            dismissProgressDialog();
            DeliveryListingV0 deliveryListingV0 = (DeliveryListingV0) response;

            if (deliveryListingV0 != null) {
                // Starts empty so that a null address list is handled like an empty one.
                List<DeliveryAddress> addressList = new ArrayList<>();
                if (deliveryListingV0.getAddresses() != null)
                    addressList = deliveryListingV0.getAddresses();

                // With no saved addresses, the add-address screen opens directly and its result
                // comes back through launcher; no picker is built.
                if (addressList.isEmpty()) {
                    Intent intent = new Intent(requireActivity(), AddAddressLocationMapActivity.class);
                    intent.putExtra("isFromDelivery", true);
                    launcher.launch(intent);
                    return;
                }


                // Only onSelectAddress acts; the default, edit and map callbacks of the list are
                // left empty here.
                AddressListAdapter adapter = new AddressListAdapter(addressList, true, requireActivity(), AddressListAdapter.ItemViewType.DEFAULT_VIEW, new AddressActionListener() {
                    @Override
                    public void onSelectAddress(DeliveryAddress deliveryAddress) {
                        if (changeDeliveryAddressDialog != null)
                            changeDeliveryAddressDialog.dismiss();

                        // Util.getAddressList pairs the target lots with the picked address ID:
                        // every lot in lots when isAddressForAll, otherwise only
                        // selectedLotNumber.
                        String addressList = Util.getAddressList(isAddressForAll ? lots : selectedLotNumber, String.valueOf(deliveryAddress.getAddressID()));
                        updateCarsDeliveryAddress(addressList);

                    }

                    @Override
                    public void onChooseDefaultAddress(DeliveryAddress deliveryAddress) {

                    }

                    @Override
                    public void onChooseEditAddress(DeliveryAddress deliveryAddress) {

                    }

                    @Override
                    public void onAddressMapView(DeliveryAddress deliveryAddress) {

                    }
                });
                if (changeDeliveryAddressDialog != null)
                    changeDeliveryAddressDialog = null;
                // The first callback opens the add-address screen. When the dialog calls the
                // second, the switch goes back off only if the picker came from the toggle; if it
                // came from the Change link, isSingleAddressSelectionCall keeps it on.
                changeDeliveryAddressDialog = new ChangeDeliveryAddressDialog(adapter, () -> {
                    Intent intent = new Intent(requireActivity(), AddAddressLocationMapActivity.class);
                    intent.putExtra("isFromDelivery", true);
                    launcher.launch(intent);
                }, () -> {
                    if (isAddressForAll && !getSingleSelection()) {
                        isAddressForAll = false;
                        switch_singleAddress.toggleSwitch(false);
                    }
                });
                changeDeliveryAddressDialog.show(requireActivity().getSupportFragmentManager(), changeDeliveryAddressDialog.getTag());

            }
        } else if (apiRequestID.equals("checkout/cars/updatecarsdeliveryaddress")) {
            // On success the details are reloaded with the current switch state and no new
            // progress dialog, so the one opened by the save stays up until the reload's reply
            // dismisses it; on error it is simply dismissed.
            BaseVO baseVO = (BaseVO) response;
            if (!baseVO.isError()) {
                getCarsDeliveryAddress(false, true);

            } else {
                dismissProgressDialog();
            }
        } else if (apiRequestID.equals("carsonline/updatehyazaorigin")) {
            // Same reload-or-dismiss pattern after the emirate origin of a car is changed.
            BaseVO baseVO = (BaseVO) response;
            if (!baseVO.isError()) {
                getCarsDeliveryAddress(false, true);

            } else {
                dismissProgressDialog();
            }

        }
    }

    /**
     * Fills the single-address card and records its ID in addressID for the next screen. The
     * action buttons are always hidden and the Change link always shown.
     */
    private void setDefaultAddressData(View view, DeliveryAddress defaultAddress) {
        buttonsLLyt.setVisibility(View.GONE);
        addressID = String.valueOf(defaultAddress.getAddressID());
        changeAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblChange"));
        defaultTextView.setText(PhrasesManager.getInstance().getPhrase("lblDefault"));
        makePrimaryButton.setText(PhrasesManager.getInstance().getPhrase("btnMakeDefaultAddress"));
        editTextView.setText(PhrasesManager.getInstance().getPhrase("btnEdit"));
        mapViewTextView.setText(PhrasesManager.getInstance().getPhrase("btnMapView"));
        // Language 1 uses smaller fixed text sizes for the three action labels.
        if (Consts.CURRENTLANGUAGE == 1) {
            makePrimaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mapViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        changeAddressTextView.setVisibility(View.VISIBLE);
        Util.setUnderline(changeAddressTextView, PhrasesManager.getInstance().getPhrase("lblChange"));
        setBold(changeAddressTextView);
        boolean isPrimaryContact = defaultAddress.isPrimaryContact();
        addressTypeTextView.setText(defaultAddress.getAddressLabelText());
        propertyTypeTextView.setText(defaultAddress.getAddressTypeText());
        boolean isAddressLabelValid = defaultAddress.containsValidAddressLabel();
        boolean isAddressTypeValid = defaultAddress.containsValidAddressType();

        // The label row shows if either the label or the type is valid, and the separator dot only
        // if both are. For example, a valid label with an invalid type shows the row without the
        // dot.
        addressTypeLLyt.setVisibility(isAddressLabelValid || isAddressTypeValid ? View.VISIBLE : View.GONE);
        addressDotsView.setVisibility(isAddressLabelValid && isAddressTypeValid ? View.VISIBLE : View.GONE);
        // Exactly one of the default tag and the make-default button is visible, chosen by
        // isPrimaryContact.
        defaultTextView.setVisibility(isPrimaryContact ? View.VISIBLE : View.GONE);
        makePrimaryButton.setVisibility(isPrimaryContact ? View.GONE : View.VISIBLE);
        addressNameTextView.setText(defaultAddress.getTitle());
        streetAddressTextView.setText(Html.fromHtml(defaultAddress.getDisplay()));
        addressMobileTextView.setText(String.format("%s %s", defaultAddress.getCode(), defaultAddress.getMobile()));
        // With a valid location, the map thumbnail is loaded from GX and GY. Otherwise the
        // thumbnail and map link become INVISIBLE, which keeps their space in the layout.
        if (!defaultAddress.invalidLocation()) {
            Util.loadMapImageView(streetMapImageView, null, defaultAddress.getGX(), defaultAddress.getGY(), 200, 200, 15);
            streetMapImageView.setVisibility(View.VISIBLE);
            mapViewLLyt.setVisibility(View.VISIBLE);
        } else {
            streetMapImageView.setVisibility(View.INVISIBLE);
            mapViewLLyt.setVisibility(View.INVISIBLE);
        }
        // Opening the picker from here sets isSingleAddressSelectionCall, so backing out of the
        // picker or the add-address screen does not turn the switch off.
        changeAddressTextView.setOnClickListener(v -> {
            /*
             * isAddressForAll is set so the chosen address is applied to all lots.
             * **/
            isAddressForAll = true;
            isSingleAddressSelectionCall = true;
            fetchAddresses();
            // isSingleAddressSelectionCall differentiates this call from the toggle action
        });
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. An OK result with data saves the new address ID
     * just like a picked one, and an OK result without data does nothing. Any other result reverts
     * the switch under the same rule as the picker's second callback.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                String addressID = result.getData().getStringExtra("addressID");
                String addressList = Util.getAddressList(isAddressForAll ? lots : selectedLotNumber, addressID);
                updateCarsDeliveryAddress(addressList);
            }
        } else {
            if (isAddressForAll && !getSingleSelection()) {
                isAddressForAll = false;
                switch_singleAddress.toggleSwitch(false);
            }
        }
    });

    /**
     * True only while the current picker was opened by the Change link; each switch toggle sets it
     * back to false.
     */
    private boolean getSingleSelection() {
        return isSingleAddressSelectionCall;
    }

    /**
     * @param selectAllVehicles Status of switch button 'Deliver all vehicles to a single address'
     * @param singleAddress     Address shown when 'selectAllVehicles' is true
     */
    private void updateDeliveryAddressStatus(boolean selectAllVehicles, DeliveryAddress singleAddress) {
        // In all-cars mode Next is enabled only with a shared address. In per-car mode it follows
        // deliverySOPDetails.hasAddress(), so deliverySOPDetails must already be set.
        if (selectAllVehicles) {
            if (singleAddress != null) {
                isNextButtonVisible = true;
                layoutSingleAddress.setVisibility(View.VISIBLE);
                setDefaultAddressData(mView, singleAddress);
            } else {
                isNextButtonVisible = false;
                layoutSingleAddress.setVisibility(View.GONE);
            }
        } else {
            isNextButtonVisible = deliverySOPDetails.hasAddress();
            layoutSingleAddress.setVisibility(View.GONE);
        }
        updateNextButton();
    }

    /**
     * Only the background changes; the Next click handler checks isNextButtonVisible itself.
     */
    private void updateNextButton() {
        if (isNextButtonVisible) {
            nextStepButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_red);

        } else {
            nextStepButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
        }
    }

    /**
     * Saves the address mapping using the switch state at call time. The reply is handled in the
     * update branch of onAPIResponse, which reloads the details on success.
     */
    private void updateCarsDeliveryAddress(String selectedAddressList) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("isforallcars", isAddressForAll ? "1" : "0");
        params.put("invoiceID", invoiceId);
        params.put("addressList", selectedAddressList);
        setUserData(params);
        placeRequest("checkout/cars/updatecarsdeliveryaddress", BaseVO.class, params, false);
    }

    /**
     * destinationId is sent as ciaId and originId as hayazaOriginId; on success the details are
     * reloaded through the updatehyazaorigin branch.
     */
    public void updateHyazaOrigin(int destinationId, int originId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("ciaId", "" + destinationId);
        params.put("hayazaOriginId", "" + originId);
        placeRequest("carsonline/updatehyazaorigin", BaseVO.class, params, true);
    }

    /**
     * A new adapter is built on each details reply, so rows reflect the isAddressForAll value from
     * that reply. A row's address button sets selectedLotNumber and opens the picker, which
     * targets that one lot only if all-cars mode is off at pick time. The emirate dialog returns
     * an origin and a CiaID, which become originId and destinationId in updateHyazaOrigin.
     */
    private void setupDeliveryItemWithAddressAdapter() {
        DeliveryItemsWithAddressAdapter adapter = new DeliveryItemsWithAddressAdapter(requireActivity(), isAddressForAll, deliverySOPDetails.getCarsSOPArrayList(), new DeliveryItemsWithAddressAdapter.OnItemClickListener() {
            @Override
            public void onAddressSelect(String selectedLotNo) {
                selectedLotNumber = selectedLotNo;
                fetchAddresses();
            }

            @Override
            public void onHayazaChangeClick(AuctionBaseSOPNew auctionBaseSOPNew) {
                EmirateSelectionDialogForAddress summaryDeliveryDialog = new EmirateSelectionDialogForAddress(auctionBaseSOPNew, requireActivity(), (deliveryOriginsDO, CiaID) -> updateHyazaOrigin(CiaID, deliveryOriginsDO.getId()));
                summaryDeliveryDialog.show(requireActivity().getSupportFragmentManager(), summaryDeliveryDialog.getTag());
            }
        });
        rvCarsItem.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
