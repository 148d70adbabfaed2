/*
 * Binds each DeliveryAddress to a card showing label, building type, title, street text, phone and
 * a map thumbnail, and turns taps on make-default, edit, map and the card into
 * AddressActionListener calls. The ItemViewType decides the layout: checkout and direct-sale modes
 * show a selection checkbox and hide the default badge and action buttons. The owner swaps data
 * with setAddressList and marks the chosen row with setSelectedAddressID, and must call
 * notifyDataSetChanged after either for the cards to redraw.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

    /**
     * Compared with each address ID to draw the selected highlight and checkbox; -1 marks no row
     * unless an address has that ID.
     */
    int selectedAddressID = -1;
    List<DeliveryAddress> addressList;
    private Activity mContext;
    /**
     * When true outside checkout modes, tapping a card selects it and the action buttons are
     * hidden.
     */
    private boolean isShowEditMap;
    ItemViewType itemViewType;
    AddressActionListener addressActionListener;


    public AddressListAdapter(List<DeliveryAddress> addressList, boolean isShowEditMap, Activity mContext, ItemViewType itemViewType, AddressActionListener addressActionListener) {
        this.mContext = mContext;
        this.itemViewType = itemViewType;
        this.addressList = addressList;
        this.isShowEditMap = isShowEditMap;
        this.addressActionListener = addressActionListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the card take layout params from the
        // RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_address_new, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final DeliveryAddress address = addressList.get(position);

        boolean isPrimary = address.isPrimaryContact();
        // Both CHECKOUT_SELECTION_VIEW and DIRECT_SALE_SELECTION_VIEW count as selection screens;
        // DEFAULT_VIEW does not.
        final boolean isCheckoutScreen = itemViewType == ItemViewType.CHECKOUT_SELECTION_VIEW || itemViewType == ItemViewType.DIRECT_SALE_SELECTION_VIEW;
        holder.addressTypeTextView.setText(address.getAddressLabelText());
        holder.propertyTypeTextView.setText(address.getAddressTypeText());

        boolean containsLabel = address.containsValidAddressLabel();
        boolean containsZone = address.containsValidAddressType();

        // The label row shows if either part is valid, the separator dot only if both are: a valid
        // label alone gives the row without a dot.
        holder.addressTypeLLyt.setVisibility(containsLabel || containsZone ? View.VISIBLE : View.GONE);
        holder.addressDotsView.setVisibility(containsLabel && containsZone ? View.VISIBLE : View.GONE);
        // The default badge appears only on the primary address outside selection screens, while
        // the make-default button appears on every non-primary card.
        holder.defaultTextView.setVisibility(isPrimary && !isCheckoutScreen ? View.VISIBLE : View.GONE);
        holder.makePrimaryButton.setVisibility(isPrimary ? View.GONE : View.VISIBLE);
        holder.addressNameTextView.setText(address.getTitle());
        holder.streetAddressTextView.setText(address.getDisplay());
        // Country code and mobile are joined by a space, so code 12 and mobile 345 read "12 345";
        // a null part prints as null.
        String phoneNumber = String.format("%s %s", address.getCode(), address.getMobile());
        holder.addressMobileTextView.setText(phoneNumber);

        boolean invalidLocation = address.invalidLocation();
        // INVISIBLE rather than GONE keeps the thumbnail's space so cards keep the same layout
        // when coordinates are unusable, and no map is loaded then.
        holder.streetMapImageView.setVisibility(invalidLocation ? View.INVISIBLE : View.VISIBLE);
        holder.mapViewLLyt.setVisibility(invalidLocation ? View.INVISIBLE : View.VISIBLE);
        if (!invalidLocation) {
            Util.loadMapImageView(holder.streetMapImageView, null, address.getGX(), address.getGY(), 200, 200, 15);
        }

        // Listeners are set on every bind because recycled holders move between positions; each
        // lambda captures this row's address.
        holder.makePrimaryButton.setOnClickListener(view -> addressActionListener.onChooseDefaultAddress(address));
        holder.editViewLLyt.setOnClickListener(view -> addressActionListener.onChooseEditAddress(address));
        holder.mapViewLLyt.setOnClickListener(view -> addressActionListener.onAddressMapView(address));

        // Highlight frame and checkbox both follow the same ID match, so they change together.
        holder.cardViewSelectionLLyt.setVisibility(selectedAddressID == address.getAddressID() ? View.VISIBLE : View.GONE);
        holder.selectCheckbox.setChecked(selectedAddressID == address.getAddressID());
        holder.selectCheckbox.setVisibility(isCheckoutScreen ? View.VISIBLE : View.GONE);
        // In selection screens a tap anywhere on the card reports onSelectAddress.
        if (isCheckoutScreen) {
            holder.parentViewLLyt.setOnClickListener(view -> addressActionListener.onSelectAddress(address));
        }
        if (isCheckoutScreen) {
            holder.buttonsLLyt.setVisibility(View.GONE);
        } else {
            // Outside selection screens, isShowEditMap switches the card to select-on-tap and
            // hides the action buttons.
            if (isShowEditMap) {
                holder.parentViewLLyt.setOnClickListener(view -> addressActionListener.onSelectAddress(address));
                holder.buttonsLLyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Replaces the reference only; the owner calls notifyDataSetChanged to redraw.
     */
    public void setAddressList(List<DeliveryAddress> addressList) {
        this.addressList = addressList;
    }

    public void setSelectedAddressID(int selectedAddressID) {
        this.selectedAddressID = selectedAddressID;
    }

    /**
     * DEFAULT_VIEW is the address book; the other two are selection screens handled the same way
     * in binding.
     */
    public enum ItemViewType {DEFAULT_VIEW, CHECKOUT_SELECTION_VIEW, DIRECT_SALE_SELECTION_VIEW}

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView addressTypeTextView, propertyTypeTextView, defaultTextView, addressNameTextView, streetAddressTextView,
                addressMobileTextView, mapViewTextView, editTextView, changeAddressTextView;
        ImageView streetMapImageView;
        LinearLayout addressTypeLLyt, cardViewSelectionLLyt, parentViewLLyt;
        CheckBox selectCheckbox;
        private Button makePrimaryButton;
        private View mapViewLLyt, editViewLLyt;
        View buttonsLLyt, addressDotsView;

        /**
         * Looks up every child view once per inflated card and sets fixed captions and bold
         * styles, so binding only changes per-address content.
         */
        public MyViewHolder(View view) {
            super(view);
            addressTypeTextView = (TextView) view.findViewById(R.id.addressTypeTextView);
            propertyTypeTextView = (TextView) view.findViewById(R.id.propertyTypeTextView);
            defaultTextView = (TextView) view.findViewById(R.id.defaultTextView);
            addressNameTextView = (TextView) view.findViewById(R.id.addressNameTextView);
            streetAddressTextView = (TextView) view.findViewById(R.id.streetAddressTextView);
            streetMapImageView = (ImageView) view.findViewById(R.id.streetMapImageView);
            addressDotsView = view.findViewById(R.id.addressDotsView);
            addressMobileTextView = (TextView) view.findViewById(R.id.addressMobileTextView);
            editViewLLyt = view.findViewById(R.id.editViewLLyt);
            mapViewLLyt = view.findViewById(R.id.mapViewLLyt);
            mapViewTextView = (TextView) view.findViewById(R.id.mapViewTextView);
            editTextView = (TextView) view.findViewById(R.id.editTextView);
            makePrimaryButton = (Button) view.findViewById(R.id.makePrimaryButton);
            addressTypeLLyt = (LinearLayout) view.findViewById(R.id.addressTypeLLyt);
            cardViewSelectionLLyt = (LinearLayout) view.findViewById(R.id.cardViewSelectionLLyt);
            parentViewLLyt = (LinearLayout) view.findViewById(R.id.parentViewLLyt);
            buttonsLLyt = view.findViewById(R.id.buttonsLLyt);
            changeAddressTextView = (TextView) view.findViewById(R.id.changeAddressTextView);
            selectCheckbox = (CheckBox) view.findViewById(R.id.selectCheckbox);
            Util.setBold(addressMobileTextView);
            Util.setBold(addressTypeTextView);
            Util.setBold(propertyTypeTextView);
            Util.setBold(addressNameTextView);

            defaultTextView.setText(PhrasesManager.getInstance().getPhrase("lblDefault"));
            makePrimaryButton.setText(PhrasesManager.getInstance().getPhrase("btnMakeDefaultAddress"));
            editTextView.setText(PhrasesManager.getInstance().getPhrase("btnEdit"));
            mapViewTextView.setText(PhrasesManager.getInstance().getPhrase("btnMapView"));

            // When Consts.CURRENTLANGUAGE is 1, three captions get smaller fixed sizes and the
            // street text is laid out right to left.
            if (Consts.CURRENTLANGUAGE == 1) {
                makePrimaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                mapViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                editTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                streetAddressTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

    }
}
