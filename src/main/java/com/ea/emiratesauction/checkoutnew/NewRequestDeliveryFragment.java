/*
 * A fragment that runs the delivery or pickup step of checkout, in one of two modes chosen by its
 * arguments. In car mode it lists the vehicles whose checkout info allows delivery and loads the
 * user's addresses on every resume. The primary address becomes the selected one and triggers a
 * recovery price request. Next moves from the address step to a time-slot step, and from there
 * posts a delivery request whose first reference number is shown in a confirmation panel. In plate
 * mode it lists pickup branches grouped by city tags, or shipping addresses; choosing one posts
 * the selection and finishes the activity with RESULT_OK. Every server reply arrives in
 * onAPIResponse and is routed by its endpoint string, and the replies fill the shared fields
 * selectedDeliveryAddress, recoveryPrice and selectedSlot that later requests read.
 */
package com.ea.emiratesauction.checkoutnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.delivery.RecoveryPrice;
import com.ea.emiratesauction.checkoutnew.model.FindUsPickupPlate;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Branch;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.GenerateDeliveryResponse;
import com.ea.emiratesauction.modal.SlotData;
import com.ea.emiratesauction.modal.SlotDataV0;
import com.ea.emiratesauction.profile.AddAddressLocationMapActivity;
import com.ea.emiratesauction.profile.AddressActionListener;
import com.ea.emiratesauction.profile.AddressListAdapter;
import com.ea.emiratesauction.profile.BranchActionListener;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryListingV0;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the address list rows, the time-slot grid and the branch list, so all
 * user selections come back into this class.
 */
public class NewRequestDeliveryFragment extends BaseFragment implements AddressActionListener, SlotItemClickListener, BranchActionListener {
    View transparentViewLLyt;
    RecyclerView slotRecyclerView;
    TextView chooseDeliveryTimeText;
    SlotsAdapter slotsAdapter;
    RequestItemDetailsAdapter requestItemDetailsAdapter;
    RecoveryPrice recoveryPrice;
    FindUsPickupPlate findUsPickupPlate;
    BranchesListAdapter branchesListAdapter;
    TextView closeText;
    View deliverySummaryBottomView;
    View addNewAddressHomeLLyt;
    View emptyAddressBodyLLyt;
    View defaultAddressBodyLLyt;
    RecyclerView addressPopupRecyclerView;
    RecyclerView addressesRecyclerView;
    View addressListBottomView;
    TextView backTextView;
    View nextStepButtonLLyt;
    View requestReceiveLLyt;
    TextView includingVATText;
    TextView referenceNoText;
    TextView requestReceivedText;
    TextView requestReceivedIntroText;
    TextView continueText;
    View chooseDeliveryLLyt;
    TextView nextTextView;
    TextView selectDeliveryAddressText;
    TextView chargesMsgTextView;
    /**
     * Holds the endpoint built by fetchPickupLocation; onAPIResponse compares replies against it,
     * so it stays null and never matches until a pickup fetch has run.
     */
    private String pickupLocationApi;
    TextView totalDeliveryFeeText;
    TextView totalDeliveryFeeTextView;
    AddressListAdapter addressListAdapter;
    String sopId;
    /**
     * Stays CARS unless the checkout_type argument is given; nearly every branch in setup, resume,
     * selection and the Next button depends on it.
     */
    CheckoutType checkoutType = CheckoutType.CARS;
    /**
     * Starts empty so getCarSOPArrayList can iterate safely when no LIST argument is given; it
     * then yields no vehicles.
     */
    ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList = new ArrayList<>();
    CheckOut checkOut;
    /**
     * Stays empty when no LOT_NO argument is given, so lot labels then show only the lot prefix
     * phrase.
     */
    String lotNo = "";
    /**
     * Filled from the primary address of each address listing reply and null when the user has
     * none. fetchRecoveryPrice, the price reply and placeDeliverRequest all read it.
     */
    DeliveryAddress selectedDeliveryAddress;
    DeliveryMethodType deliveryMethodType;
    TagContainerLayout mTagContainerLayout;
    private int lastPosition = -1;
    View vehicleListLLyt;
    View deliveryTimeLLyt;
    TextView changeTextView;
    TextView deliveryAmountTextView;
    /**
     * Empty until a slot is tapped; placeDeliverRequest sends whatever it holds as the preferred
     * timing.
     */
    String selectedSlot = "";
    View deliveryAddressLLyt;
    /**
     * Tracks the car-flow step; the Next button and onBackPressed both branch on it, and
     * showDeliverTime is the only method in this class that changes it.
     */
    ScreenType currentScreenType = ScreenType.CHOOSE_ADDRESS;
    View totalCostLLyt;
    LinearLayout bottomOpenViewLLyt;
    RecyclerView itemDetailsRecyclerView;
    View itemDetailsLLyt;
    View addNewAddressLLyt;
    ImageView costArrowImageView;
    ImageView progressImage;
    ImageView itemImageView;
    TextView amountTextView;
    String invoiceId;
    TextView itemNameTextView;
    TextView lotNumberTextView;
    View viewLLyt;

    /**
     * The two steps of the car delivery flow, in the order the Next button moves through them.
     */
    enum ScreenType {
        CHOOSE_ADDRESS,
        CHOOSE_DELIVERY_TIME,
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. When the language setting is 1 the whole layout
        // is mirrored right to left.
        mView = inflater.inflate(R.layout.delivery_select_vehicle_layout, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Each argument is optional; a missing key leaves the field's default in place. The same
        // pattern repeats for every key below.
        if(getArguments() != null && getArguments().containsKey("checkout_type")){
            checkoutType = (CheckoutType) getArguments().getSerializable("checkout_type");
        }
        if(getArguments() != null && getArguments().containsKey("CHECKOUT")){
            checkOut = (CheckOut) getArguments().getSerializable("CHECKOUT");
        }
        if(getArguments() != null && getArguments().containsKey("SOPId")){
            sopId = getArguments().getString("SOPId");
        }
        if(getArguments() != null && getArguments().containsKey("deliveryMethodType")){
            deliveryMethodType = (DeliveryMethodType) getArguments().getSerializable("deliveryMethodType");
        }
        if(getArguments() != null && getArguments().containsKey("LOT_NO")){
            lotNo = getArguments().getString("LOT_NO");
        }
        if(getArguments() != null && getArguments().containsKey("LIST")){
            auctionBaseSOPArrayList = (ArrayList<AuctionBaseSOP>) getArguments().getSerializable("LIST");
        }
        if(getArguments() != null && getArguments().containsKey("INVOICE_ID")){
            invoiceId = getArguments().getString("INVOICE_ID");
        }
        // Must run after all arguments are read, because setupView branches on checkoutType and
        // deliveryMethodType and reads the vehicle list.
        setupView();
        // In car mode the slots are requested up front so the time step can show them at once, and
        // the screen opens on the address step.
        if(checkoutType == CheckoutType.CARS){
            fetchSlotData();
            showDeliverTime(false);
        }
        return mView;
    }

    /**
     * Re-colors the city tags so only the tag at cityIndex looks selected, then fills the branch
     * list with that city's branches. For example, with three cities and cityIndex 1, the color
     * list is deselected, selected, deselected.
     */
    private void initBranchesTag(int cityIndex) {
        List<int[]> colorList = new ArrayList<>();
        int deselectTagBG = 0;
        int deselectTagBorder = 0xFFCE0E2D;
        int deselectTagText = 0xFF4E0313;

        int selectTagBG = 0xFFE51837;
        int selectTagBorder = 0;
        int selectTagText = 0xFFFFFFFF;

        // background, border, text, selected background
        int[] seltcbackComb = {selectTagBG, selectTagBorder, selectTagText,
                deselectTagBorder};

        int[] deltcBack = {deselectTagBG, deselectTagBorder, deselectTagText,
                selectTagBG};

        // setTags takes one color array per tag, so the loop builds exactly getCitiesCount entries
        // in tag order.
        for (int idx = 0; idx < findUsPickupPlate.getCitiesCount(); ++idx) {
            if (cityIndex == idx) {
                colorList.add(seltcbackComb);
            } else {
                colorList.add(deltcBack);
            }
        }
        mTagContainerLayout.setTags(findUsPickupPlate.getBranchTag(), colorList);

        // The adapter's branches are swapped and the whole list redrawn, so a tag tap replaces the
        // previous city's rows.
        ArrayList<Branch> branches = findUsPickupPlate.getBranchCities(cityIndex);
        branchesListAdapter.setBranchCities(branches);
        branchesListAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the address adapter on first use and reuses it afterwards, so the layout manager and
     * spacing decoration are attached only once per list.
     */
    private void updateList(List<DeliveryAddress> addressList) {
        if (addressListAdapter == null) {
            addressListAdapter = new AddressListAdapter(addressList, false, requireActivity(), AddressListAdapter.ItemViewType.CHECKOUT_SELECTION_VIEW, this);
            // Car mode shows addresses in the pop-up chooser list; the other mode shows them in
            // the inline list.
            if (checkoutType == CheckoutType.CARS) {
                addressPopupRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                addressPopupRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
                addressPopupRecyclerView.setAdapter(addressListAdapter);
            } else {
                addressesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                addressesRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
                addressesRecyclerView.setAdapter(addressListAdapter);
            }
        } else {
            // In plate shipping mode, setupView has already created the adapter, so replies land
            // here and only the data is replaced.
            addressListAdapter.setAddressList(addressList);
        }
        addressListAdapter.notifyDataSetChanged();
    }

    /**
     * Refetching on every resume is how an address added in the map activity appears once the user
     * comes back. Pickup mode skips it because it lists branches instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkoutType == CheckoutType.CARS || deliveryMethodType == DeliveryMethodType.SHIPPING) {
            fetchAddresses();
        }
    }

    /**
     * Routes each reply by endpoint string; some branches match exactly and others use contains.
     * The progress dialog is dismissed first for every reply, including slot replies that never
     * showed one.
     */
    @Override
    public void onAPIResponse(Object responseObject, String apiUrl) {
        super.onAPIResponse(responseObject, apiUrl);
        dismissProgressDialog();
        // The address listing fills the list and picks the primary address as the selection, or
        // switches to the empty state when no primary exists.
        if(apiUrl.equals("account/GetDeliveryAddresses")){
            DeliveryListingV0 deliveryListing = (DeliveryListingV0) responseObject;
            updateList(deliveryListing.getAddresses());
            selectedDeliveryAddress = deliveryListing.getPrimaryDeliveryAddress();
            if(selectedDeliveryAddress != null) {
                // Only car mode shows the default address card and asks for a price, because the
                // price depends on that address's coordinates.
                if(checkoutType == CheckoutType.CARS){
                    setDefaultAddressData(defaultAddressBodyLLyt, selectedDeliveryAddress);
                    fetchRecoveryPrice();
                    defaultAddressBodyLLyt.setVisibility(View.VISIBLE);
                }
                emptyAddressBodyLLyt.setVisibility(View.GONE);
                totalDeliveryFeeTextView.setVisibility(View.GONE);
                nextStepButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                nextStepButtonLLyt.setClickable(true);
            }else{
                defaultAddressBodyLLyt.setVisibility(View.GONE);
                emptyAddressBodyLLyt.setVisibility(View.VISIBLE);
                TextView lblAddressConfiguration = deliverySummaryBottomView.findViewById(R.id.awaitingText);
                TextView lblVAT = deliverySummaryBottomView.findViewById(R.id.vatText);
                lblAddressConfiguration.setVisibility(View.VISIBLE);
                lblAddressConfiguration.setText(PhrasesManager.getInstance().getPhrase("lblAddressConfiguration"));
                lblVAT.setText(PhrasesManager.getInstance().getPhrase("lblIncludingVAT"));
                totalDeliveryFeeTextView.setVisibility(View.VISIBLE);
                nextStepButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
                nextStepButtonLLyt.setClickable(false);
            }
        }
        else if(apiUrl.equals(pickupLocationApi)){
            findUsPickupPlate = (FindUsPickupPlate) responseObject;
            if(findUsPickupPlate.getBranchCities().size() > 0){
                initBranchesTag(0);
            }
        }
        else if(apiUrl.equals("account/MarkPrimaryDeliveryAddress")){
            BaseVO baseVO = (BaseVO) responseObject;
            if(!baseVO.isError()){
                fetchAddresses();
            }
        }
        else if(apiUrl.contains("account/selectdeliveryaddress")){
            BaseVO baseVO = (BaseVO) responseObject;
            if(!baseVO.isError()){
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        }
        else if(apiUrl.equals("common/gettimeslots")){
            SlotDataV0 slotData = (SlotDataV0) responseObject;
            if(slotData.getSlotData()!=null){
                slotsAdapter =  new SlotsAdapter(requireContext(), slotData.getSlotData(), slotData.getDefaultSelectedPosition(), this);
                slotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                slotRecyclerView.setHasFixedSize(true);
                slotRecyclerView.setAdapter(slotsAdapter);
            }
        }
        else if(apiUrl.contains("checkout/cars/getrecoveryprice")){
            recoveryPrice = (RecoveryPrice) responseObject;
            if(!recoveryPrice.isError()){
                TextView totalDeliveryFeeTextView = totalCostLLyt.findViewById(R.id.totalDeliveryFeeTextView);
                TextView totalDeliveryAmountTextView = totalCostLLyt.findViewById(R.id.totalDeliveryAmountText);
                LinearLayout addressLLyt = deliverySummaryBottomView.findViewById(R.id.addAddressLLyt);
                LinearLayout amountLLyt = deliverySummaryBottomView.findViewById(R.id.amountLLyt);
                TextView amountTExtView = deliverySummaryBottomView.findViewById(R.id.amountBlackText);
                TextView lblAddressConfiguration = deliverySummaryBottomView.findViewById(R.id.awaitingText);
                TextView selectAddressTextView = deliverySummaryBottomView.findViewById(R.id.addedAddressText);
                TextView addressFWVAT = deliverySummaryBottomView.findViewById(R.id.vatText);
                selectAddressTextView.setText(selectedDeliveryAddress.getDisplay().toString());
                setBold(selectAddressTextView);
                deliveryAmountTextView.setVisibility(View.VISIBLE);
                deliveryAmountTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + String.format("%s",
                        Util.getReadablePriceWithoutCurrency(recoveryPrice.getTotalAmount().floatValue())));

                totalDeliveryFeeTextView.setVisibility(View.GONE);
                totalDeliveryAmountTextView.setVisibility(View.VISIBLE);
                lblAddressConfiguration.setVisibility(View.VISIBLE);
                lblAddressConfiguration.setText(PhrasesManager.getInstance().getPhrase("lblAddressConfiguration"));
                addressFWVAT.setText(PhrasesManager.getInstance().getPhrase("lblIncludingVAT"));

                totalDeliveryAmountTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + String.format("%s",
                        Util.getReadablePriceWithoutCurrency(recoveryPrice.getTotalAmount().floatValue())));
                setBold(totalDeliveryAmountTextView);
                // Only a valid total swaps the summary sheet's add-address row for the amount row
                // and hides the awaiting-configuration label.
                if(recoveryPrice.isValidTotalAmount()){
                    lblAddressConfiguration.setVisibility(View.GONE);
                    amountTExtView.setVisibility(View.VISIBLE);

                    addressLLyt.setVisibility(View.GONE);
                    amountLLyt.setVisibility(View.VISIBLE);

                    amountTExtView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + String.format("%s",
                            Util.getReadablePriceWithoutCurrency(recoveryPrice.getTotalAmount().floatValue())));

                    setBold(selectAddressTextView);
                    setBold(amountTExtView);
                }
            }
        }
        else if(apiUrl.contains("checkout/cars/generatedeliveryrequest")){
            GenerateDeliveryResponse generateDeliveryResponse = (GenerateDeliveryResponse) responseObject;
            if(!generateDeliveryResponse.isError()){
                showRequestCreationDialog(generateDeliveryResponse.getJobOrderIds().split(",")[0]);
            }
        }
    }

    /**
     * Stores the tapped slot's key, which is later sent as prefferedtiming.
     */
    @Override
    public void onSlotItemClickListener(String KEY) {
        selectedSlot = KEY.toString();
    }

    @Override
    public void onSlotItemClickListener(SlotData slotData) {

    }

    /**
     * Reads recoveryPrice and selectedDeliveryAddress directly, so both must already have been set
     * by their replies. Delivery notes are always sent empty.
     */
    private void placeDeliverRequest(String selectedSlot){
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        postData.put("pricelist", "" + recoveryPrice.getRecoveryString());
        postData.put("AddressId", "" + selectedDeliveryAddress.getAddressID());
        postData.put("prefferedtiming", "" + selectedSlot.toString());
        postData.put("deliverynotes", "");
        placeRequest("checkout/cars/generatedeliveryrequest", GenerateDeliveryResponse.class, postData, false);
    }

    /**
     * Shows the confirmation panel over the dimming overlay; the reference line is the label
     * phrase, a # sign, then the reference.
     */
    private void showRequestCreationDialog(String referenceNo){
        requestReceiveLLyt.setVisibility(View.VISIBLE);
        transparentViewLLyt.setVisibility(View.VISIBLE);
        referenceNoText.setText(PhrasesManager.getInstance().getPhrase("lblRefNo") + "#" + referenceNo.toString());
        setBold(referenceNoText);
    }

    /*
Sets up the layouts with data of the item selected for delivery
*/
    private void setUpDeliverySummary() {
        {
            View view1 = mView.findViewById(R.id.deliverySummaryItem1);
            View view2 = mView.findViewById(R.id.deliverySummaryItem2);
            View view3 = mView.findViewById(R.id.deliverySummaryItem3);
            View totalCountLLyt = mView.findViewById(R.id.deliverySummaryTotalCountLLyt);
            View vehicleDetailsLLyt = mView.findViewById(R.id.deliverySummaryItemDetailsLLyt);
            ImageView imageView1 = view1.findViewById(R.id.imageView);
            ImageView imageView2 = view2.findViewById(R.id.imageView);
            ImageView imageView3 = view3.findViewById(R.id.imageView);

            ImageView progressImageView1 = view1.findViewById(R.id.progressImageView);
            ImageView progressImageView2 = view2.findViewById(R.id.progressImageView);
            ImageView progressImageView3 = view3.findViewById(R.id.progressImageView);

            TextView moreCountText = totalCountLLyt.findViewById(R.id.moreCountText);
            TextView vehicleSummaryTextView = totalCountLLyt.findViewById(R.id.vehicleSummaryTextView);
            vehicleSummaryTextView.setText(PhrasesManager.getInstance().getPhrase("lblVehicle"));

            view1.setVisibility(getCarSOPArrayList().size() >= 1 ? View.VISIBLE : View.GONE);
            view2.setVisibility(getCarSOPArrayList().size() >= 2 ? View.VISIBLE : View.INVISIBLE);
            view3.setVisibility(getCarSOPArrayList().size() >= 3 ? View.VISIBLE : View.INVISIBLE);

            if (getCarSOPArrayList().size() >= 1) {
                loadCarImage(imageView1, progressImageView1, getCarSOPArrayList().get(0).getImage());
            }
            if (getCarSOPArrayList().size() >= 2) {
                loadCarImage(imageView2, progressImageView2, getCarSOPArrayList().get(1).getImage());
            }
            if (getCarSOPArrayList().size() >= 3) {
                loadCarImage(imageView3, progressImageView3, getCarSOPArrayList().get(2).getImage());
            }
            // The counter row is made visible only at four or more vehicles and is never hidden
            // here, so it relies on the layout's default when there are fewer.
            if (getCarSOPArrayList().size() >= 4) {
                totalCountLLyt.setVisibility(View.VISIBLE);
                moreCountText.setText(String.format("+%d", getCarSOPArrayList().size() - 3));
            }

            // The title and lot block appears only for exactly one vehicle, because a lot number
            // belongs to a single item.
            if (getCarSOPArrayList().size() == 1) {
                vehicleDetailsLLyt.setVisibility(View.VISIBLE);
                AuctionBaseSOP auctionBaseSOP = getCarSOPArrayList().get(0);
                TextView itemNameTextView = vehicleDetailsLLyt.findViewById(R.id.itemNameTextView);
                itemNameTextView.setText(auctionBaseSOP.getTitle());
                TextView lotNumberTextView = vehicleDetailsLLyt.findViewById(R.id.lotNumberTextView);
                lotNumberTextView.setText(String.format("%s%s", PhrasesManager.getInstance().getPhrase("lblLotHash"), lotNo));
                setBold(itemNameTextView);
            } else {
                vehicleDetailsLLyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between the two car steps, showing or hiding the slot grid and item card. The
     * current step's tab is drawn red and bold, and the Next label changes to match what the
     * button will do.
     */
    private void showDeliverTime(boolean isVisible) {
        if(isVisible){
            currentScreenType = ScreenType.CHOOSE_DELIVERY_TIME;
            chooseDeliveryTimeText.setVisibility(View.VISIBLE);
            chooseDeliveryLLyt.setVisibility(View.VISIBLE);
            itemDetailsLLyt.setVisibility(View.GONE);
            setNavigationIndicator(vehicleListLLyt, PhrasesManager.getInstance().getPhrase("lblVehicleList"), R.color.black, false);
            setNavigationIndicator(deliveryAddressLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryAddress"), R.color.black, false);
            setNavigationIndicator(deliveryTimeLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryTime"), R.color.ea_red, true);
            nextTextView.setText(PhrasesManager.getInstance().getPhrase("lblRequestDelivery"));

        }else{
            currentScreenType = ScreenType.CHOOSE_ADDRESS;
            chooseDeliveryTimeText.setVisibility(View.GONE);
            chooseDeliveryLLyt.setVisibility(View.GONE);
            itemDetailsLLyt.setVisibility(View.VISIBLE);
            setNavigationIndicator(vehicleListLLyt, PhrasesManager.getInstance().getPhrase("lblVehicleList"), R.color.black, false);
            setNavigationIndicator(deliveryAddressLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryAddress"), R.color.ea_red, true);
            setNavigationIndicator(deliveryTimeLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryTime"), R.color.deposit_grey, false);
            nextTextView.setText(PhrasesManager.getInstance().getPhrase("lblNextStep"));
        }
    }

    /**
     * Back from the time step returns to the address step, and back from the address step closes
     * the activity. It always reports the press as handled.
     */
    @Override
    public boolean onBackPressed(){
        if(currentScreenType == ScreenType.CHOOSE_DELIVERY_TIME){
            showDeliverTime(false);
        }else{
            requireActivity().finish();
        }
        return true;
    }

    /**
     * Closes the chooser pop-up and clears the highlighted row with -1 before opening the map
     * activity. The new address then arrives through the onResume refetch.
     */
    private void addNewAddress(){
        transparentViewLLyt.setVisibility(View.GONE);
        addressListBottomView.setVisibility(View.GONE);
        addressListAdapter.setSelectedAddressID(-1);

        Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
        startActivity(intent);
    }

    /**
     * The user data set by setUserData is the only payload; the reply is handled in the
     * account/GetDeliveryAddresses branch of onAPIResponse.
     */
    private void fetchAddresses(){
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        placeRequest("account/GetDeliveryAddresses", DeliveryListingV0.class, postData, false);
    }

    /**
     * The endpoint path comes from the checkout's API tag, so this needs the CHECKOUT argument.
     * The path is saved first so the reply can be matched against it.
     */
    private void fetchPickupLocation(){
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        pickupLocationApi = "checkout/" + checkOut.getCheckOutOnline().getApiTag() + "/pickuplocations";
        placeRequest(pickupLocationApi, FindUsPickupPlate.class, postData, false);
    }

    /**
     * Unlike the other fetches, no progress dialog is shown, and the reply fills the slot grid in
     * onAPIResponse.
     */
    private void fetchSlotData(){
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        placeRequest("common/gettimeslots", SlotDataV0.class, postData, false);
    }

    /**
     * Hides the pop-up and asks the server to make this address primary; the refresh happens when
     * the reply arrives.
     */
    private void makePrimaryAddress(DeliveryAddress deliveryAddress){
        transparentViewLLyt.setVisibility(View.GONE);
        addressListBottomView.setVisibility(View.GONE);
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        postData.put("addressId", "" + deliveryAddress.getAddressID());
        placeRequest("account/MarkPrimaryDeliveryAddress", BaseVO.class, postData, false);
    }


    /*
    Sets up the layout of tab indicator bar display
    */
    private void setNavigationIndicator(View view, String msg, int color, boolean makeBold) {
        CardView auctionTypeCardView = view.findViewById(R.id.auctionTypeCardView);
        TextView lblSelectedAuctionType = view.findViewById(R.id.auctionTypeTextView);
        lblSelectedAuctionType.setText(msg);
        if(makeBold){
            setBold(lblSelectedAuctionType);
        }
        if (Consts.CURRENTLANGUAGE == 1) {
            lblSelectedAuctionType.setGravity(Gravity.RIGHT);
        }
        auctionTypeCardView.setCardBackgroundColor(getResources().getColor(color));
    }

    /**
     * Binds views, sets every label from phrase keys and wires all click handlers, then applies
     * the plate-mode layout when needed. It runs once, from onCreateView.
     */
    private void setupView() {
        itemDetailsLLyt = mView.findViewById(R.id.itemDetailsLLyt);
        bottomOpenViewLLyt = mView.findViewById(R.id.bottomOpenViewLLyt);
        itemDetailsRecyclerView = mView.findViewById(R.id.itemDetailsRecyclerView);
        vehicleListLLyt = mView.findViewById(R.id.auctionTypeLLyt);
        deliveryAddressLLyt = mView.findViewById(R.id.paymentMethodLLyt);
        deliveryTimeLLyt = mView.findViewById(R.id.payUploadLLyt);
        addNewAddressLLyt = mView.findViewById(R.id.addNewAddressLLyt);
        addNewAddressHomeLLyt = mView.findViewById(R.id.addNewAddressHomeLLyt);
        emptyAddressBodyLLyt = mView.findViewById(R.id.emptyAddressBodyLLyt);
        chooseDeliveryLLyt = mView.findViewById(R.id.chooseDeliveryLLyt);
        totalCostLLyt = mView.findViewById(R.id.totalCostLLyt);
        totalDeliveryFeeTextView = mView.findViewById(R.id.totalDeliveryFeeTextView);
        slotRecyclerView = mView.findViewById(R.id.slotRecyclerView);
        chooseDeliveryTimeText = mView.findViewById(R.id.chooseDeliveryTimeText);
        chargesMsgTextView = mView.findViewById(R.id.chargesMsgTextView);
        selectDeliveryAddressText = mView.findViewById(R.id.selectDeliveryAddressText);
        selectDeliveryAddressText.setText(PhrasesManager.getInstance().getPhrase("lblSetDeliveryAddress"));
        setBold(selectDeliveryAddressText);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        deliverySummaryBottomView = mView.findViewById(R.id.deliverySummaryBottomView);
        closeText = mView.findViewById(R.id.closeText);
        defaultAddressBodyLLyt = mView.findViewById(R.id.defaultAddressBodyLLyt);
        addressPopupRecyclerView = mView.findViewById(R.id.addressPopupRecyclerView);
        addressesRecyclerView = mView.findViewById(R.id.addressesRecyclerView);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        addressListBottomView = mView.findViewById(R.id.addressListBottomView);
        backTextView = mView.findViewById(R.id.backTextView);
        nextStepButtonLLyt = mView.findViewById(R.id.nextStepButtonLLyt);
        itemImageView = itemDetailsLLyt.findViewById(R.id.itemImageView);
        progressImage = itemDetailsLLyt.findViewById(R.id.progressImage);
        itemNameTextView = itemDetailsLLyt.findViewById(R.id.itemNameTextView);
        lotNumberTextView = itemDetailsLLyt.findViewById(R.id.lotNumberTextView);
        viewLLyt = itemDetailsLLyt.findViewById(R.id.viewLLyt);
        ((TextView)viewLLyt.findViewById(R.id.viewText)).setText(PhrasesManager.getInstance().getPhrase("lblView"));
        totalDeliveryFeeText = mView.findViewById(R.id.totalDeliveryFeeText);
        includingVATText = mView.findViewById(R.id.includingVATText);
        costArrowImageView = mView.findViewById(R.id.costArrowImageView);
        changeTextView = mView.findViewById(R.id.changeTextView);
        setBold(changeTextView);
        nextTextView = mView.findViewById(R.id.nextTextView);
        amountTextView = mView.findViewById(R.id.amountTextView);
        requestReceiveLLyt = mView.findViewById(R.id.requestReceiveLLyt);
        referenceNoText = requestReceiveLLyt.findViewById(R.id.referenceNoText);
        requestReceivedText = requestReceiveLLyt.findViewById(R.id.requestReceivedText);
        requestReceivedIntroText = requestReceiveLLyt.findViewById(R.id.requestReceivedIntroText);
        continueText = requestReceiveLLyt.findViewById(R.id.continueText);
        // Continue on the confirmation panel opens the invoice list with the checkout and a CARS
        // type, then closes this activity.
        continueText.setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), InvoiceListActivity.class);
            intent.putExtra("CHECKOUT", checkOut);
            intent.putExtra("type", CheckoutType.CARS);
            startActivity(intent);
            requireActivity().finish();
        });

        requestReceivedText.setText(PhrasesManager.getInstance().getPhrase("lblRequestReceived"));
        requestReceivedIntroText.setText(PhrasesManager.getInstance().getPhrase("msgDeliveryTeam"));
        continueText.setText(PhrasesManager.getInstance().getPhrase("lblContinue"));
        totalDeliveryFeeText.setText(PhrasesManager.getInstance().getPhrase("lblTotalDeliveryFees"));
        includingVATText.setText(PhrasesManager.getInstance().getPhrase("lblIncludingVAT"));
        totalDeliveryFeeTextView.setText(PhrasesManager.getInstance().getPhrase("lblAddressConfiguration"));
        nextTextView.setText(PhrasesManager.getInstance().getPhrase("lblNextStep"));
        closeText.setText(PhrasesManager.getInstance().getPhrase("lblClose"));
        ImageView imageView = emptyAddressBodyLLyt.findViewById(R.id.logoImageView);
        TextView noAddressesYetText = emptyAddressBodyLLyt.findViewById(R.id.emptyLabelTextView);
        TextView addAddressMessageText = emptyAddressBodyLLyt.findViewById(R.id.emptyDescriptionTextView);
        TextView addAddressText1 = emptyAddressBodyLLyt.findViewById(R.id.addButtonTitleTextView);
        View addAddressLLyt = emptyAddressBodyLLyt.findViewById(R.id.addButtonLLyt);
        View addNewAddressButtonLLyt = emptyAddressBodyLLyt.findViewById(R.id.addAddressButtonLLyt);
        TextView addAddressButtonText = emptyAddressBodyLLyt.findViewById(R.id.addButtonTextView);

        TextView selectAddressText = mView.findViewById(R.id.addAddressTitleTextView);
        TextView selectAddressTextView = mView.findViewById(R.id.selectAddressText);

        TextView deliverySummaryTextView = deliverySummaryBottomView.findViewById(R.id.deliverySummaryText);
        // This local view lives in the summary sheet and is separate from the field of the same
        // name, which is bound to the main layout.
        TextView totalDeliveryFeeTextView = deliverySummaryBottomView.findViewById(R.id.ttlDeliveryText);
        TextView lblSetDeliveryAddress = deliverySummaryBottomView.findViewById(R.id.assignAddressText);
        TextView noAddressYetTextView = deliverySummaryBottomView.findViewById(R.id.addedAddressText);
        TextView deliveryFeeTextView = deliverySummaryBottomView.findViewById(R.id.deliveryFeeText);
        TextView addAddressTextView = deliverySummaryBottomView.findViewById(R.id.addAddressText);
        deliveryAmountTextView = deliverySummaryBottomView.findViewById(R.id.deliveryAmountTextView);

        TextView changeDeliveryAddressTextView = mView.findViewById(R.id.lblChangeDeliveryAddress);

        LinearLayout addAddressLLyt1 = mView.findViewById(R.id.addAddressLLyt);




        deliverySummaryTextView.setText(PhrasesManager.getInstance().getPhrase("titleDeliverySummary"));
        lblSetDeliveryAddress.setText(PhrasesManager.getInstance().getPhrase("lblAssignedAddress"));
        noAddressYetTextView.setText(PhrasesManager.getInstance().getPhrase("lblNoAddressesYet"));
        deliveryFeeTextView.setText(PhrasesManager.getInstance().getPhrase("lblDeliveryFees"));
        addAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblAddAddress"));
        totalDeliveryFeeTextView.setText(PhrasesManager.getInstance().getPhrase("lblTotalDeliveryFees"));
        changeDeliveryAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblChangeDeliveryAddress"));
        addAddressButtonText.setText(PhrasesManager.getInstance().getPhrase("lblAddAddress"));
        changeTextView.setText(PhrasesManager.getInstance().getPhrase("lblChange"));



        setBold(deliverySummaryTextView);
        setBold(selectAddressTextView);

        // The empty-state card's own add button row is hidden; adding from that card goes through
        // addNewAddressButtonLLyt instead.
        addAddressLLyt.setVisibility(View.GONE);

        imageView.setImageResource(R.drawable.profile_add_address);
        noAddressesYetText.setText(PhrasesManager.getInstance().getPhrase("lblNoAddressesYet"));
        setBold(noAddressesYetText);
        addAddressMessageText.setText(PhrasesManager.getInstance().getPhrase("noAddressesAddedMsg"));
        addAddressText1.setText(PhrasesManager.getInstance().getPhrase("btnAddAddress"));
        setBold(addAddressText1);


        selectAddressText.setText(PhrasesManager.getInstance().getPhrase("btnAddAddress"));
        setBold(selectAddressText);

        itemDetailsLLyt.setVisibility(View.VISIBLE);

        setNavigationIndicator(vehicleListLLyt, PhrasesManager.getInstance().getPhrase("lblVehicleList"), R.color.black, false);
        setNavigationIndicator(deliveryAddressLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryAddress"), R.color.ea_red, true);
        setNavigationIndicator(deliveryTimeLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryTime"), R.color.deposit_grey, false);
        chooseDeliveryTimeText.setText(PhrasesManager.getInstance().getPhrase("lblChooseDeliveryTime"));

        chargesMsgTextView.setText(PhrasesManager.getInstance().getPhrase("msgAppliedSettings"));
        if (Consts.CURRENTLANGUAGE == 1) {
            costArrowImageView.setImageResource(R.drawable.grey_left_icon);
        }

        // Opens the map activity at once, while the summary sheet and overlay are hidden 3000 ms
        // later instead of immediately.
        addAddressLLyt1.setOnClickListener(view -> {
            new Handler().postDelayed(() -> {
                transparentViewLLyt.setVisibility(View.GONE);
                deliverySummaryBottomView.setVisibility(View.GONE);
            }, 3000);

            Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
            startActivity(intent);
        });
        addNewAddressButtonLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
            startActivity(intent);
        });

        backTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            addressListBottomView.setVisibility(View.GONE);
        });

        addAddressLLyt.setOnClickListener(view -> {
            addNewAddress();
        });

        addNewAddressLLyt.setOnClickListener(view -> {
            addNewAddress();
        });

        addNewAddressHomeLLyt.setOnClickListener(view -> {
            addNewAddress();
        });

        // The total bar opens the summary sheet over the overlay, and Close hides both again.
        totalCostLLyt.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            deliverySummaryBottomView.setVisibility(View.VISIBLE);
        });

        closeText.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            deliverySummaryBottomView.setVisibility(View.GONE);
        });

        // The item card is filled only when at least one vehicle allows delivery; the summary
        // previews are set up either way.
        if(getCarSOPArrayList().size() > 0) {
            setSOPData(getCarSOPArrayList().get(0));
        }
        setUpDeliverySummary();

        // In car mode Next first advances to the time step and then submits the request. In plate
        // mode it does nothing, and that mode hides the button below.
        nextStepButtonLLyt.setOnClickListener(view->{
            if(checkoutType == CheckoutType.CARS){
                if(currentScreenType == ScreenType.CHOOSE_ADDRESS){
                    showDeliverTime(true);
                }else if(currentScreenType == ScreenType.CHOOSE_DELIVERY_TIME){
                    placeDeliverRequest(selectedSlot);
                }
            }else if(checkoutType == CheckoutType.PLATE){
            }
        });

        // Plate mode reuses this layout. It hides the car-only parts and relabels the first two
        // tabs as method and address or branch.
        if(checkoutType == CheckoutType.PLATE){
            View shippingLLyt = mView.findViewById(R.id.shippingDeliveryLLyt);
            TextView lblShipping = mView.findViewById(R.id.shippingTextView);
            ImageView shippingImageView = mView.findViewById(R.id.shippingMethodImageView);
            mTagContainerLayout = mView.findViewById(R.id.tagcontainerLayout);

            addressesRecyclerView.setVisibility(View.VISIBLE);
            nextStepButtonLLyt.setVisibility(View.GONE);
            selectAddressTextView.setVisibility(View.VISIBLE);

            // Pickup lists branches from a selection-mode branch adapter, filtered by the city tag
            // row.
            if(deliveryMethodType == DeliveryMethodType.PICKUP){
                branchesListAdapter = new BranchesListAdapter(new ArrayList<>(), requireActivity(), this);
                branchesListAdapter.setSelectionMode(true);
                addressesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                addressesRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
                addressesRecyclerView.setAdapter(branchesListAdapter);
                mTagContainerLayout.setVisibility(View.VISIBLE);

                selectAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblSetBranch"));

                // Language 1 mirrors the tag row and uses the bundled font for its tags.
                if (Consts.CURRENTLANGUAGE == 1) {
                    mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    mTagContainerLayout.setGravity(Gravity.RIGHT);
                }
                if (Consts.CURRENTLANGUAGE == 1) {
                    mTagContainerLayout.setTagTextDirection(View.TEXT_DIRECTION_RTL);
                    mTagContainerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GessRoboto.ttf");
                    mTagContainerLayout.setTagTypeface(font);

                }
                // Only a plain tap is handled; it re-colors the tags and shows the branches of the
                // tapped city.
                mTagContainerLayout
                        .setOnTagClickListener(new TagView.OnTagClickListener() {
                            @Override
                            public void onTagClick(final int position,
                                                   final String tagText) {
                                initBranchesTag(position);
                            }

                            @Override
                            public void onTagLongClick(final int position,
                                                       final String text) {
                            }

                            @Override
                            public void onSelectedTagDrag(final int position,
                                                          final String text) {
                            }

                            @Override
                            public void onTagCrossClick(final int position) {
                            }
                        });
            }else{
                // Shipping starts with an empty address adapter; updateList fills it when the
                // onResume fetch replies.
                addressesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                addressesRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
                addressListAdapter = new AddressListAdapter(new ArrayList<>(), false, requireActivity(), AddressListAdapter.ItemViewType.CHECKOUT_SELECTION_VIEW, this);
                addressesRecyclerView.setAdapter(addressListAdapter);
                addNewAddressHomeLLyt.setVisibility(View.VISIBLE);
                selectAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblSetDeliveryAddress"));
                mTagContainerLayout.setVisibility(View.GONE);
            }

            mView.findViewById(R.id.detailsLLyt).setVisibility(View.GONE);
            shippingLLyt.setVisibility(View.VISIBLE);
            totalCostLLyt.setVisibility(View.GONE);
            chooseDeliveryLLyt.setVisibility(View.GONE);
            deliveryTimeLLyt.setVisibility(View.GONE);

            setNavigationIndicator(vehicleListLLyt, PhrasesManager.getInstance().getPhrase("lblDeliveryMethod"), R.color.black, false);
            setNavigationIndicator(deliveryAddressLLyt, PhrasesManager.getInstance().getPhrase("lblAddressBranch"), R.color.ea_red, true);

            lblShipping.setText(PhrasesManager.getInstance().getPhrase(deliveryMethodType == DeliveryMethodType.PICKUP ? "lblPickup" : "lblShipping"));
            shippingImageView.setImageResource(deliveryMethodType == DeliveryMethodType.PICKUP ? R.drawable.checkout_pickup : R.drawable.checkout_delivery);
            setBold(lblShipping);

            defaultAddressBodyLLyt.setVisibility(View.GONE);
            selectDeliveryAddressText.setVisibility(View.GONE);
            // Only pickup needs an explicit fetch here; shipping addresses come from onResume.
            if(deliveryMethodType == DeliveryMethodType.PICKUP){
                fetchPickupLocation();
            }
            // Tapping the chosen method card closes the activity, which returns the user to the
            // previous screen.
            shippingLLyt.setOnClickListener(view->{
                requireActivity().finish();
            });
        }
    }

    /**
     * Builds a new list on every call, keeping the original order and only items whose checkout
     * info allows a delivery request. Callers recompute it each time they use it.
     */
    public ArrayList<AuctionBaseSOP> getCarSOPArrayList(){
        ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList1 = new ArrayList<>();
        for(AuctionBaseSOP auctionBaseSOP : auctionBaseSOPArrayList){
            if(auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest()){
                auctionBaseSOPArrayList1.add(auctionBaseSOP);
            }
        }
        return auctionBaseSOPArrayList1;
    }

    /**
     * With more than one vehicle, the card shows the first image and a count such as 3 plus the
     * vehicle phrase, and opens an expandable list of all vehicles. Otherwise it shows this
     * vehicle's title and lot.
     */
    private void setSOPData(AuctionBaseSOP auctionBaseSOP){
        if(getCarSOPArrayList().size() > 1){
            itemDetailsLLyt.setVisibility(View.VISIBLE);
            bottomOpenViewLLyt.setVisibility(View.GONE);
            loadCarImage(itemImageView, progressImage, auctionBaseSOP.getImage());
            itemNameTextView.setText(getCarSOPArrayList().size() + " " + PhrasesManager.getInstance().getPhrase("lblVehicle"));
            setBold(itemNameTextView);
            lotNumberTextView.setVisibility(View.GONE);
            viewLLyt.setVisibility(View.VISIBLE);

            requestItemDetailsAdapter = new RequestItemDetailsAdapter(requireContext(), getCarSOPArrayList());
            itemDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            itemDetailsRecyclerView.setHasFixedSize(true);
            itemDetailsRecyclerView.setAdapter(requestItemDetailsAdapter);

            // Tapping the collapsed card swaps it for the open list panel and sets that panel's
            // labels; tapping the panel collapses it again.
            itemDetailsLLyt.setOnClickListener(v -> {
                itemDetailsLLyt.setVisibility(View.GONE);
                bottomOpenViewLLyt.setVisibility(View.VISIBLE);
                TextView closeTextView = bottomOpenViewLLyt.findViewById(R.id.closeTextView);
                TextView selectedVehicleText = bottomOpenViewLLyt.findViewById(R.id.selectedVehicleText);
                closeTextView.setText(PhrasesManager.getInstance().getPhrase("lblClose"));
                selectedVehicleText.setText(PhrasesManager.getInstance().getPhrase("lblSelectedVehicles"));
            });
            bottomOpenViewLLyt.setOnClickListener(v -> {
                itemDetailsLLyt.setVisibility(View.VISIBLE);
                bottomOpenViewLLyt.setVisibility(View.GONE);
            });
        }else {
            itemDetailsLLyt.setVisibility(View.VISIBLE);
            bottomOpenViewLLyt.setVisibility(View.GONE);
            loadCarImage(itemImageView, progressImage, auctionBaseSOP.getImage());
            itemNameTextView.setText(auctionBaseSOP.getTitle());
            Util.setBold(lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"),  lotNo, "", 0xFF434343);
            setBold(itemNameTextView);
            viewLLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the chosen row first. Car mode then makes it the primary address, which refetches
     * the list and prices it; plate mode sends the selection directly.
     */
    @Override
    public void onSelectAddress(DeliveryAddress deliveryAddress) {
        addressListAdapter.setSelectedAddressID(deliveryAddress.getAddressID());
        addressListAdapter.notifyDataSetChanged();
        if(checkoutType == CheckoutType.CARS){
            makePrimaryAddress(deliveryAddress);
        }else if(checkoutType == CheckoutType.PLATE){
            selectDeliveryAddressForPlate(String.valueOf(deliveryAddress.getAddressID()));
        }
    }

    /**
     * The delivery method is sent as 1 for pickup and 2 for anything else. The invoice id comes
     * from the SOPId argument, and if that is missing, String.valueOf sends the text null.
     */
    private void selectDeliveryAddressForPlate(String addressId){
        transparentViewLLyt.setVisibility(View.GONE);
        addressListBottomView.setVisibility(View.GONE);
        showProgressDialog("");

        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        postData.put("deliverymethodid", deliveryMethodType == DeliveryMethodType.PICKUP ? "1" : "2");
        postData.put("addressId", addressId);
        postData.put("invoiceid", String.valueOf(sopId));
        placeRequest("account/selectdeliveryaddress", BaseVO.class, postData, false);
    }

    @Override
    public void onAddressMapView(DeliveryAddress deliveryAddress) {

    }

    /**
     * A branch choice is sent through the same request, with the branch id in the addressId field.
     */
    @Override
    public void onChooseBranch(Branch branch) {
        selectDeliveryAddressForPlate(String.valueOf(branch.getId()));
    }

    @Override
    public void onChooseEditAddress(DeliveryAddress deliveryAddress) {

    }

    @Override
    public void onChooseDefaultAddress(DeliveryAddress deliveryAddress) {

    }

    /**
     * Sets up the layout view for delivery address selection
     */
    private void setDefaultAddressData(View bodyLLyt, DeliveryAddress deliveryAddress){

        TextView addressTypeTextView = bodyLLyt.findViewById(R.id.addressTypeTextView);
        TextView propertyTypeTextView = bodyLLyt.findViewById(R.id.propertyTypeTextView);
        TextView defaultTextView = bodyLLyt.findViewById(R.id.defaultTextView);
        TextView addressNameTextView = bodyLLyt.findViewById(R.id.addressNameTextView);
        TextView streetAddressTextView = bodyLLyt.findViewById(R.id.streetAddressTextView);
        ImageView streetMapImageView = bodyLLyt.findViewById(R.id.streetMapImageView);
        View addressDotsView = bodyLLyt.findViewById(R.id.addressDotsView);
        View buttonsLLyt = bodyLLyt.findViewById(R.id.buttonsLLyt);
        TextView addressMobileTextView = bodyLLyt.findViewById(R.id.addressMobileTextView);
        View editViewLLyt = bodyLLyt.findViewById(R.id.editViewLLyt);
        View mapViewLLyt = bodyLLyt.findViewById(R.id.mapViewLLyt);
        TextView mapViewTextView = bodyLLyt.findViewById(R.id.mapViewTextView);
        TextView editTextView = bodyLLyt.findViewById(R.id.editTextView);
        Button makePrimaryButton = bodyLLyt.findViewById(R.id.makePrimaryButton);
        LinearLayout addressTypeLLyt = bodyLLyt.findViewById(R.id.addressTypeLLyt);
        TextView changeAddressTextView = bodyLLyt.findViewById(R.id.changeAddressTextView);


        com.ea.emiratesauction.util.Util.setBold(addressMobileTextView);
        com.ea.emiratesauction.util.Util.setBold(addressTypeTextView);
        com.ea.emiratesauction.util.Util.setBold(propertyTypeTextView);
        com.ea.emiratesauction.util.Util.setBold(addressNameTextView);

        buttonsLLyt.setVisibility(View.GONE);

        changeAddressTextView.setText(PhrasesManager.getInstance().getPhrase("lblChange"));
        defaultTextView.setText(PhrasesManager.getInstance().getPhrase("lblDefault"));
        makePrimaryButton.setText(PhrasesManager.getInstance().getPhrase("btnMakeDefaultAddress"));
        editTextView.setText(PhrasesManager.getInstance().getPhrase("btnEdit"));
        mapViewTextView.setText(PhrasesManager.getInstance().getPhrase("btnMapView"));

        // Language 1 uses smaller text on the three action labels.
        if (Consts.CURRENTLANGUAGE == 1) {
            makePrimaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            mapViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        }

        changeAddressTextView.setVisibility(View.VISIBLE);
        setBold(changeAddressTextView);

        boolean isPrimaryAddress = deliveryAddress.isPrimaryContact();
        addressTypeTextView.setText(deliveryAddress.getAddressLabelText());
        propertyTypeTextView.setText(deliveryAddress.getAddressTypeText());
        boolean containsValidAddressLabelText = deliveryAddress.containsValidAddressLabel();
        boolean containsValidAddressTypeText = deliveryAddress.containsValidAddressType();
        addressTypeLLyt.setVisibility(containsValidAddressLabelText || containsValidAddressTypeText ? View.VISIBLE : View.GONE);
        addressDotsView.setVisibility((containsValidAddressLabelText && containsValidAddressTypeText) ? View.VISIBLE : View.GONE);
        defaultTextView.setVisibility(isPrimaryAddress ? View.VISIBLE : View.GONE);
        makePrimaryButton.setVisibility(isPrimaryAddress ? View.GONE : View.VISIBLE);
        addressNameTextView.setText(deliveryAddress.getTitle());
        streetAddressTextView.setText(Html.fromHtml(deliveryAddress.getDisplay()));
        addressMobileTextView.setText(String.format("%s %s", deliveryAddress.getCode(), deliveryAddress.getMobile()));

        // The map preview and map link are shown only for a valid location; otherwise they stay
        // INVISIBLE so the card keeps its size.
        if(!deliveryAddress.invalidLocation()) {
            Util.loadMapImageView(streetMapImageView, null,deliveryAddress.getGX(), deliveryAddress.getGY(), 200, 200, 15);
            streetMapImageView.setVisibility(View.VISIBLE);
            mapViewLLyt.setVisibility(View.VISIBLE);
        }else{
            streetMapImageView.setVisibility(View.INVISIBLE);
            mapViewLLyt.setVisibility(View.INVISIBLE);
        }

        // Change opens the address chooser pop-up over the overlay; picking there goes through
        // onSelectAddress.
        changeAddressTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            addressListBottomView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Loads from the CDN while the progress image covers the image view.
     */
    private void loadCarImage(ImageView imageView, ImageView progressImageView, String imageUrl) {
        Util.loadCdnImage(getActivity(), imageUrl, imageView, null, progressImageView);
    }

    /**
     * Coordinates and the invoice id are added only when an address is selected; otherwise the
     * request carries just the user data.
     */
    public void fetchRecoveryPrice(){
        showProgressDialog("");
        HashMap<String, String> postData = new HashMap<>();
        setUserData(postData);
        if(selectedDeliveryAddress != null) {
            postData.put("GX", "" + selectedDeliveryAddress.getGX());
            postData.put("GY", "" + selectedDeliveryAddress.getGY());
            postData.put("invoiceId", invoiceId);
        }
        placeRequest("checkout/cars/getrecoveryprice", RecoveryPrice.class, postData, false);
    }
}
