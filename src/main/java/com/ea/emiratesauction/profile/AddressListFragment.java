/*
 * Shows the user's delivery addresses and handles their actions, either as the address book or,
 * when the "type" argument says so, as a selection screen. Each resume requests
 * account/GetDeliveryAddresses; onAPIResponse routes each reply by method name, and updateList
 * feeds the adapter, which calls back into this fragment's AddressActionListener methods.
 * Make-default and map panels are overlays shown over a shared transparent scrim. A successful
 * make-default refetches the list and shows a timed banner, while a successful direct-sale
 * selection finishes the activity.
 */
package com.ea.emiratesauction.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryListingV0;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.HashMap;
import java.util.List;

public class AddressListFragment extends BaseFragment implements AddressActionListener {

    RecyclerView addressRecyclerView;
    AddressListAdapter addressListAdapter;
    /**
     * Address preselected from the ADDRESS_ID argument; -1 means none was passed.
     */
    int selectedAddressId = -1;
    /**
     * transparentViewLLyt is the scrim behind the make-default and map panels; infoAlertBottomView
     * is shown without it.
     */
    View transparentViewLLyt, profileMakePrimaryMobileBottomView, profileMapAddressBottomView, infoAlertBottomView, addButtonLLyt;
    TextView negativeTextMapView, negativeMakeDefaultTextView, positiveMakeDefaultTextView, addButtonTitleTextView;
    /**
     * Stays DEFAULT_VIEW unless the arguments carry a "type" ItemViewType.
     */
    AddressListAdapter.ItemViewType itemViewType = AddressListAdapter.ItemViewType.DEFAULT_VIEW;
    LinearLayout bottomViewLLyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.address_list, null);
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (getArguments() != null && getArguments().containsKey("type")) {
            // The "type" extra must hold an ItemViewType, since the Serializable is cast directly.
            itemViewType = (AddressListAdapter.ItemViewType) getArguments().getSerializable("type");
        }
        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID")) {
            selectedAddressId = getArguments().getInt("ADDRESS_ID");
        }
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        profileMakePrimaryMobileBottomView = mView.findViewById(R.id.profileMakePrimaryMobileBottomView);
        profileMapAddressBottomView = mView.findViewById(R.id.profileMapAddressBottomView);
        infoAlertBottomView = mView.findViewById(R.id.infoAlertBottomView);
        addressRecyclerView = (RecyclerView) mView.findViewById(R.id.addressPopupRecyclerView);
        addButtonLLyt = mView.findViewById(R.id.addButtonLLyt);
        bottomViewLLyt = (LinearLayout) mView.findViewById(R.id.bottomViewLLyt);
        addButtonTitleTextView = (TextView) mView.findViewById(R.id.addButtonTitleTextView);
        // Both panels contain views with the same IDs, so their buttons and texts are looked up
        // inside each panel rather than in mView.
        negativeMakeDefaultTextView = (TextView) profileMakePrimaryMobileBottomView.findViewById(R.id.negativeTextView);
        positiveMakeDefaultTextView = (TextView) profileMakePrimaryMobileBottomView.findViewById(R.id.positiveTextView);
        setBold(negativeMakeDefaultTextView);
        setBold(positiveMakeDefaultTextView);

        TextView titleTextView = (TextView) profileMakePrimaryMobileBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) profileMakePrimaryMobileBottomView.findViewById(R.id.descriptionTextView);

        titleTextView.setText(getPhrase("btnMakeDefaultAddress"));
        descriptionTextView.setText(getPhrase("lblMakeDefaultAddressMsg"));
        positiveMakeDefaultTextView.setText(getPhrase("btnYes"));
        negativeMakeDefaultTextView.setText(getPhrase("btnCancel"));


        // map view
        negativeTextMapView = (TextView) profileMapAddressBottomView.findViewById(R.id.negativeTextView);
        setBold(negativeTextMapView);
        // Tapping anywhere on the map panel, or its close text, hides it together with the scrim.
        profileMapAddressBottomView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMapAddressBottomView.setVisibility(View.GONE);
        });
        negativeTextMapView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMapAddressBottomView.setVisibility(View.GONE);
        });

        // A scrim tap dismisses whichever of the two panels is open.
        transparentViewLLyt.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
            profileMapAddressBottomView.setVisibility(View.GONE);
        });

        // All fragment arguments are forwarded so the add screen receives the same type and
        // ADDRESS_ID extras.
        addButtonLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
            if (getArguments() != null) {
                intent.putExtras(getArguments());
            }
            startActivity(intent);
        });
        addButtonTitleTextView.setText(phrases.getPhrase("btnAddAddress"));
        return mView;
    }

    @Override
    public void onResume() {
        // Refetching on every resume shows addresses added or edited in the activities this
        // fragment launches.
        super.onResume();
        fetchAddresses();
    }

    private void fetchAddresses() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The reply arrives later in onAPIResponse under this same method name.
        placeRequest("account/GetDeliveryAddresses", DeliveryListingV0.class, params, false);
    }


    @Override
    public void onAPIResponse(Object response, String methodName) {
        super.onAPIResponse(response, methodName);
        // Replies are matched by method name; the progress dialog is dismissed for every reply,
        // including list fetches that opened none. Error replies on the two update calls leave the
        // screen unchanged here.
        dismissProgressDialog();
        if (methodName.equals("account/GetDeliveryAddresses")) {
            DeliveryListingV0 deliveryListingV0 = (DeliveryListingV0) response;
            updateList(deliveryListingV0.getAddresses());

        } else if (methodName.equals("account/MarkPrimaryDeliveryAddress")) {
            BaseVO baseVO = (BaseVO) response;
            if (!baseVO.isError()) {
                // Refetching moves the default badge to the new primary address before the success
                // banner appears.
                fetchAddresses();
                showAddressUpdateSuccessfully();
            }
        } else if (methodName.equals("account/UpdateOrderSummaryAddress")) {
            BaseVO baseVO = (BaseVO) response;
            if (!baseVO.isError()) {
                // Once the server accepts the chosen address the activity closes, returning to the
                // screen that launched it.
                requireActivity().finish();
            }
        }
    }

    /**
     * Shows a progress dialog and posts the chosen ID under key addressid; the reply is handled in
     * onAPIResponse.
     */
    public void selectDeliveryAddress(int addressID) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("addressid", "" + addressID);
        setUserData(params);
        // account/UpdateOrderSummaryAddress
        placeRequest("account/UpdateOrderSummaryAddress", BaseVO.class, params, false);
    }

    private void updateList(List<DeliveryAddress> addressList) {
        // The first reply builds the adapter, a one-column grid and a 10 dp spacing decoration;
        // later replies only swap the list, so the decoration is not added again and spacing does
        // not grow.
        if (addressListAdapter == null) {
            addressListAdapter = new AddressListAdapter(addressList, false, requireActivity(), itemViewType, this);
            // The preselected ID is applied only at creation; later selections go straight to the
            // adapter.
            addressListAdapter.setSelectedAddressID(selectedAddressId);
            addressRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            addressRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
            addressRecyclerView.setAdapter(addressListAdapter);
        } else {
            addressListAdapter.setAddressList(addressList);
        }
        // Needed on both paths, since setAddressList only replaces the reference.
        addressListAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the address ID under key addressId; success triggers a refetch and the banner.
     */
    private void makePrimaryAddress(DeliveryAddress address) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("addressId", "" + address.getAddressID());
        placeRequest("account/MarkPrimaryDeliveryAddress", BaseVO.class, params, false);
    }

    @Override
    public void onChooseDefaultAddress(DeliveryAddress address) {
        // Opens the confirmation panel over the scrim with the address text; nothing is sent until
        // Yes.
        transparentViewLLyt.setVisibility(View.VISIBLE);
        profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
        TextView addressTextView = (TextView) profileMakePrimaryMobileBottomView.findViewById(R.id.addressTextView);


        addressTextView.setText(address.getDisplay());

        // The Yes listener is replaced on each call, so it always acts on the address last chosen;
        // both buttons hide the panel and scrim first.
        positiveMakeDefaultTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
            makePrimaryAddress(address);
        });
        negativeMakeDefaultTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onSelectAddress(DeliveryAddress address) {
        // Only DIRECT_SALE_SELECTION_VIEW acts: the highlight moves at once, then the choice is
        // sent; in other modes a tap here does nothing.
        if (itemViewType == AddressListAdapter.ItemViewType.DIRECT_SALE_SELECTION_VIEW) {
            addressListAdapter.setSelectedAddressID(address.getAddressID());
            addressListAdapter.notifyDataSetChanged();
            selectDeliveryAddress(address.getAddressID());
        }
    }

    @Override
    public void onChooseEditAddress(DeliveryAddress address) {
        // Opens the edit screen with the fragment's arguments plus is_edit and the address itself.
        Intent intent = new Intent(requireContext(), AddAddressActivity.class);
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        intent.putExtra("is_edit", true);
        intent.putExtra("address", address);
        startActivity(intent);
    }

    @Override
    public void onAddressMapView(DeliveryAddress address) {
        ImageView mapImageView = (ImageView) profileMapAddressBottomView.findViewById(R.id.mapImageView);
        ImageView progressImageView = (ImageView) profileMapAddressBottomView.findViewById(R.id.progressImageView);
        TextView titleTextView = (TextView) profileMapAddressBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) profileMapAddressBottomView.findViewById(R.id.descriptionTextView);
        TextView negativeTextView = (TextView) profileMapAddressBottomView.findViewById(R.id.negativeTextView);
        setBold(negativeTextView);

        negativeTextView.setText(phrases.getPhrase("btnClose") );
        Util.loadMapImageView(mapImageView, progressImageView, address.getGX(), address.getGY(), 1400, 700, 15);

        negativeTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMapAddressBottomView.setVisibility(View.GONE);
        });
        // The display text is parsed as HTML here, while the list card shows it as plain text.
        descriptionTextView.setText(Html.fromHtml(address.getDisplay()));
        transparentViewLLyt.setVisibility(View.VISIBLE);
        profileMapAddressBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills and shows the banner, then hides it after 3 * 1000 ms, that is 3 seconds; a second
     * call within that time is hidden by the first call's pending hide.
     */
    public void showAddressUpdateSuccessfully() {
        TextView titleTextView = (TextView) infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) infoAlertBottomView.findViewById(R.id.descriptionTextView);
        setBold(titleTextView);

        titleTextView.setText(phrases.getPhrase("lblDefaultAddressSuccess"));
        descriptionTextView.setText(phrases.getPhrase("lblDefaultAddressSuccessMsg"));

        infoAlertBottomView.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> infoAlertBottomView.setVisibility(View.GONE), 3 * 1000);
    }


}
