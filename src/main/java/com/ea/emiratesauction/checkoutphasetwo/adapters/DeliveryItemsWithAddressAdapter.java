/*
 * Shows each checkout lot with its image, lot number, title in the current language, an optional
 * registration notice and its delivery address section, and routes taps back through
 * OnItemClickListener. Binding reads one AuctionBaseSOPNew per position and fills the holder, and
 * setDeliveryAddress fills the address card when the lot has an address. The isSingleAddressForAll
 * flag, fixed at construction, hides every per-lot address section. Address taps report the lot
 * number as a String, while the registration change link reports the whole item.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DeliveryItemsWithAddressAdapter extends RecyclerView.Adapter<DeliveryItemsWithAddressAdapter.ViewHolder> {
    private final ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList;
    /**
     * Set only in the constructor; when true, no row shows its own address card or add-address
     * button.
     */
    private boolean isSingleAddressForAll;
    private final Context context;
    /**
     * Fetched once and also read by the inner ViewHolder for its fixed labels.
     */
    private final PhrasesManager phrasesManager;
    private final OnItemClickListener onItemClickListener;

    public DeliveryItemsWithAddressAdapter(Context context,
                                           boolean isSingleAddressForAll,
                                           ArrayList<AuctionBaseSOPNew> auctionBaseSOPArrayList,
                                           OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        this.isSingleAddressForAll = isSingleAddressForAll;
        this.onItemClickListener = onItemClickListener;
        this.phrasesManager = PhrasesManager.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_request_add_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AuctionBaseSOPNew auctionBaseSOP = auctionBaseSOPArrayList.get(position);
        // The progress image view is passed along with the target so Util.loadCdnImage can use it
        // while loading.
        loadCarImage(holder.itemImageView, holder.progressImageView, auctionBaseSOP.getImage());

        Util.setBold(holder.lotNumberTextView, phrasesManager.getPhrase("lblLotHash"), String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()), "", 0xFF434343);
        // Consts.isEnglish picks the English title; otherwise the Arabic one is shown.
        holder.itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());
        // Only a value of 1 shows the registration notice and wires its change link to report this
        // item.
        if (auctionBaseSOP.getRequireSelectHyaza() == 1) {
            // If building the registration text throws, the label shows only the registration
            // phrase, and the notice is still shown.
            try {
                holder.vehicleNotEligibleText.setText(MessageFormat.format("{0} - {1}", phrasesManager.getPhrase("lblRegistration"), auctionBaseSOP.getBidderHayazaDetails().getHayazaTitle()));
            } catch (Exception ex) {
                holder.vehicleNotEligibleText.setText(phrasesManager.getPhrase("lblRegistration"));
            }
            holder.notEligibleLLyt.setVisibility(View.VISIBLE);

            // The lambda captures this row's item, so the listener receives the lot whose notice
            // was tapped; with a null listener the tap does nothing.
            holder.tvChange.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onHayazaChangeClick(auctionBaseSOP);
                }
            });
        } else {
            holder.notEligibleLLyt.setVisibility(View.GONE);
        }

        // There are three address states. Single address for all hides both the card and the add
        // button. No address on the lot shows only the add button. An address fills and shows only
        // the card. Each branch sets both views because holders are reused across rows.
        if (isSingleAddressForAll) {
            holder.viewAddNewAccount.setVisibility(View.GONE);
            holder.cardViewAddress.setVisibility(View.GONE);
        } else if (auctionBaseSOP.getDeliveryAddress() == null) {
            holder.cardViewAddress.setVisibility(View.GONE);
            holder.viewAddNewAccount.setVisibility(View.VISIBLE);
        } else {
            setDeliveryAddress(holder, auctionBaseSOP.getDeliveryAddress());
            holder.cardViewAddress.setVisibility(View.VISIBLE);
            holder.viewAddNewAccount.setVisibility(View.GONE);
        }

        // The add button and the change link both end in the same onAddressSelect call with the
        // lot number as text; position is the one captured when the row was bound.
        holder.viewAddNewAccount.setOnClickListener(v -> {
            if (position != RecyclerView.NO_POSITION) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressSelect(String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()));
                }
            }
        });

        holder.changeAddressTextView.setOnClickListener(v -> {
            if (position != RecyclerView.NO_POSITION) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressSelect(String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()));
                }
            }
        });
    }

    private void loadCarImage(ImageView imageView, ImageView progressImageView, String imageUrl) {
        Util.loadCdnImage(context, imageUrl, imageView, null, progressImageView);
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    /**
     * Fills the address card; it is reached only from onBindViewHolder when the lot's address is
     * non-null.
     */
    private void setDeliveryAddress(ViewHolder holder, DeliveryAddress deliveryAddress) {
        holder.addressTypeTextView.setText(deliveryAddress.getAddressLabelText());
        holder.propertyTypeTextView.setText(deliveryAddress.getAddressTypeText());

        final boolean addressLabelExists = deliveryAddress.containsValidAddressLabel();
        final boolean addressTypeExists = deliveryAddress.containsValidAddressType();
        // The label row appears if either the label or the property type is valid. The dot between
        // them appears only when both are, so a lone value shows without a separator.
        holder.addressTypeLLyt.setVisibility(addressLabelExists || addressTypeExists ? View.VISIBLE : View.GONE);
        holder.addressDotsView.setVisibility(addressLabelExists && addressTypeExists ? View.VISIBLE : View.GONE);

        holder.addressNameTextView.setText(deliveryAddress.getTitle());
        holder.streetAddressTextView.setText(deliveryAddress.getDisplay());
        // Joins the dialling code and the mobile number with one space, as "code mobile".
        holder.addressMobileTextView.setText(String.format("%s %s", deliveryAddress.getCode(), deliveryAddress.getMobile()));

        final boolean invalidLocation = deliveryAddress.invalidLocation();
        // INVISIBLE rather than GONE keeps the map's space in the card when the location is
        // invalid. The map is loaded only for a valid location, from the address's GX and GY
        // values.
        holder.streetMapImageView.setVisibility(invalidLocation ? View.INVISIBLE : View.VISIBLE);
        if (!invalidLocation) {
            Util.loadMapImageView(holder.streetMapImageView, null, deliveryAddress.getGX(), deliveryAddress.getGY(), 200, 200, 15);
        }
    }

    /**
     * The host screen implements this. Calls come only from the click listeners set in
     * onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onAddressSelect(String lotNumbers);

        void onHayazaChangeClick(AuctionBaseSOPNew auctionBaseSOP);
    }

    /**
     * Not static because the constructor reads the outer adapter's phrasesManager. View lookups,
     * bold styling and fixed labels run once per holder rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lotNumberTextView, itemNameTextView, vehicleNotEligibleText, tvChange, changeAddressTextView,
                addressNameTextView, streetAddressTextView, addressMobileTextView, addressTypeTextView, propertyTypeTextView, defaultTextView, tv_AddNewCard;
        ImageView itemImageView, progressImageView, streetMapImageView;
        ConstraintLayout notEligibleLLyt, viewAddNewAccount;
        CardView cardViewAddress;
        LinearLayout addressTypeLLyt, cardViewSelectionLLyt, parentViewLLyt;
        View addressDotsView, seperatorView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lotNumberTextView = itemView.findViewById(R.id.lotNumberTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressImageView = itemView.findViewById(R.id.progressImage);
            viewAddNewAccount = itemView.findViewById(R.id.viewAddNewAccount);
            cardViewAddress = itemView.findViewById(R.id.cardViewAddress);
            tv_AddNewCard = itemView.findViewById(R.id.tv_AddNewCard);
            notEligibleLLyt = itemView.findViewById(R.id.notEligibleLLyt);
            vehicleNotEligibleText = itemView.findViewById(R.id.vehicleNotEligibleText);
            tvChange = itemView.findViewById(R.id.tvChange);
            addressTypeTextView = itemView.findViewById(R.id.addressTypeTextView);
            propertyTypeTextView = itemView.findViewById(R.id.propertyTypeTextView);
            defaultTextView = itemView.findViewById(R.id.defaultTextView);
            addressNameTextView = itemView.findViewById(R.id.addressNameTextView);
            streetAddressTextView = itemView.findViewById(R.id.streetAddressTextView);
            streetMapImageView = itemView.findViewById(R.id.streetMapImageView);
            addressDotsView = itemView.findViewById(R.id.addressDotsView);
            addressMobileTextView = itemView.findViewById(R.id.addressMobileTextView);
            addressTypeLLyt = itemView.findViewById(R.id.addressTypeLLyt);
            cardViewSelectionLLyt = itemView.findViewById(R.id.cardViewSelectionLLyt);
            parentViewLLyt = itemView.findViewById(R.id.parentViewLLyt);
            changeAddressTextView = itemView.findViewById(R.id.changeAddressTextView);

            Util.setBold(addressMobileTextView);
            Util.setBold(addressTypeTextView);
            Util.setBold(propertyTypeTextView);
            Util.setBold(addressNameTextView);
            Util.setBold(tv_AddNewCard);
            Util.setBold(vehicleNotEligibleText);
            Util.setBold(tvChange);
            Util.setBold(changeAddressTextView);
            itemNameTextView.setTypeface(itemNameTextView.getTypeface(), Typeface.BOLD);
            // Both change links get the same phrase; the text is set here once, since it never
            // varies by row.
            tvChange.setText(phrasesManager.getPhrase("lblChange"));
            changeAddressTextView.setText(phrasesManager.getPhrase("lblChange"));
            defaultTextView.setText(phrasesManager.getPhrase("lblDefault"));
            tv_AddNewCard.setText(phrasesManager.getPhrase("lblSelectAddress"));
            Util.setUnderline(changeAddressTextView, phrasesManager.getPhrase("lblChange"));
            Util.setUnderline(tvChange, phrasesManager.getPhrase("lblChange"));
        }
    }
}
