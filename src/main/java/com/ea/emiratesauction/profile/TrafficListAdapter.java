/*
 * Binds a list of TrafficOwner records into RecyclerView rows whose layout and behaviour depend on
 * one ItemViewType shared by every row. The caller's TrafficActionListener is called back on
 * delete and selection taps. It is also queried for the owners listing that decides which rows
 * carry a section label. Selection lives in defaultSelectedOwnerId and selectTrafficOwner: a tap
 * in a selection mode sets both, reports the owner and rebinds every row so only the matching id
 * shows checked. setTrafficList swaps data and mode without notifying, so the caller must notify
 * afterwards.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.TrafficOwner;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class TrafficListAdapter extends RecyclerView.Adapter<TrafficListAdapter.MyViewHolder> {

    /**
     * -1 means no owner is selected until setDefaultSelectedOwnerId or a tap sets it; binding and
     * getFocusItemPosition compare owner ids against it.
     */
    int defaultSelectedOwnerId = -1;
    List<TrafficOwner> trafficList;
    /**
     * onCreateViewHolder ignores its viewType argument and reads this field, so a mode change from
     * setTrafficList only affects holders inflated afterwards.
     */
    ItemViewType itemViewType;
    private Activity mContext;
    TrafficActionListener trafficActionListener;
    /**
     * Set only by selectOwner, not by setDefaultSelectedOwnerId, so isOwnerSelected stays false
     * for a preset id until the user taps a row.
     */
    TrafficOwner selectTrafficOwner;

    public TrafficListAdapter(List<TrafficOwner> trafficList, Activity context, TrafficActionListener trafficActionListener, ItemViewType itemViewType) {
        this.mContext = context;
        this.trafficList = trafficList;
        this.trafficActionListener = trafficActionListener;
        this.itemViewType = itemViewType;
    }

    /* Picks the item layout for the current view type */

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // DIRECT_SALE_SELECTION_VIEW and PROFILE_LIST_LONG_VIEW share one layout; binding alone
        // tells them apart.
        switch (itemViewType) {
            case SINGLE:
                layout = R.layout.profile_traffic_profile_single;
                break;
            case SHORT:
                layout = R.layout.profile_traffic_profile;
                break;
            case CHECKOUT_SELECTION_VIEW:
                layout = R.layout.profile_traffic_checkout;
                break;
            case DIRECT_SALE_SELECTION_VIEW:
            case PROFILE_LIST_LONG_VIEW:
            default:
                layout = R.layout.profile_traffic;
                break;
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final TrafficOwner owner = trafficList.get(position);
        boolean showSelection = itemViewType == ItemViewType.CHECKOUT_SELECTION_VIEW ||
                itemViewType == ItemViewType.DIRECT_SALE_SELECTION_VIEW;
        // Holder views come from findViewById and are null when the inflated layout lacks them,
        // hence the checks on each optional view.
        if (holder.addTrafficLLyt != null) {
            holder.addTrafficLLyt.setVisibility(owner.isAlsoContainsAddPlaceHolder() ? View.VISIBLE : View.GONE);
        }
        if (holder.addTrafficLLyt != null) {
            holder.addTrafficLLyt.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, AddTrafficProfileActivity.class);
                mContext.startActivity(intent);
            });
        }

        holder.trafficNameTextView.setText(owner.getName());
        holder.trafficNumberTextView.setText(owner.getTrafficno());
        // The checkbox is reset on every bind in selection modes, so a recycled row never keeps a
        // stale check.
        if (showSelection && holder.selectionCheckbox != null) {
            holder.selectionCheckbox.setVisibility(View.VISIBLE);
            // The boxed id is unboxed for the int comparison: with a default of 42, the row with
            // id 42 is checked and shows its selection overlay, and every other row is unchecked
            // with the overlay hidden.
            boolean selected = owner.getId() == defaultSelectedOwnerId;
            holder.selectionCheckbox.setChecked(selected);
            if (holder.cardViewSelectionLLyt != null) {
                holder.cardViewSelectionLLyt.setVisibility(selected ? View.VISIBLE : View.GONE);

            }
        }

        if (holder.deleteLLyt != null) {
            holder.deleteLLyt.setVisibility(itemViewType == ItemViewType.PROFILE_LIST_LONG_VIEW ? View.VISIBLE : View.GONE);

        }

        Util.loadCdnImage(mContext, owner.getDocumentLink(), holder.trafficImageView,
                null, holder.progresslayout_frames, R.drawable.id_placeholder, false);

        // Only the first row of each group gets a header. The listing reports the first "my" and
        // first "other" owner ids, and any other row hides the label. Unlike elsewhere,
        // trafficActionListener is dereferenced here without a null check.
        if (holder.typeLabelTextView != null) {
            holder.typeLabelTextView.setVisibility(View.VISIBLE);
            //My Traffic Profile
            if (owner.getId().intValue() == trafficActionListener.getOwnersListing().getFirstMyTrafficProfileOwnerIdInList()) {
                holder.typeLabelTextView.setText(PhrasesManager.getInstance().getPhrase("lblMyTrafficProfiles"));
            }
            //Other Traffic Profile
            else if (owner.getId().intValue() == trafficActionListener.getOwnersListing().getFirstOtherTrafficProfileOwnerIdInList()) {
                holder.typeLabelTextView.setText(PhrasesManager.getInstance().getPhrase("lblOtherTrafficProfiles"));
            } else {
                holder.typeLabelTextView.setVisibility(View.GONE);
            }
        }


        // deleteLLyt is not null-checked here, so the long-view layout must contain it.
        if (itemViewType == ItemViewType.PROFILE_LIST_LONG_VIEW) {
            holder.deleteLLyt.setOnClickListener(view -> {
                if (trafficActionListener != null) {
                    trafficActionListener.onChooseDeleteTraffic(owner);
                }
            });

        } else {
            if (showSelection) {
                if (holder.parentCardView != null) {
                    holder.parentCardView.setOnClickListener(view -> {
                        selectOwner(owner);
                        // Rebinding every row unchecks the previously selected one; the lambda
                        // uses the owner bound to this row when it was last bound.
                        notifyDataSetChanged();
                    });
                }
            }
        }
    }

    /**
     * Records the tapped owner in both selection fields, then reports it only in the two selection
     * modes.
     */
    private void selectOwner(TrafficOwner owner) {
        selectTrafficOwner = owner;
        defaultSelectedOwnerId = owner.getId();
        if (trafficActionListener != null) {
            if (itemViewType == ItemViewType.CHECKOUT_SELECTION_VIEW || itemViewType == ItemViewType.DIRECT_SALE_SELECTION_VIEW) {
                trafficActionListener.onChooseTrafficFile(owner);
            }
        }
    }

    public TrafficOwner getSelectTrafficOwner() {
        return selectTrafficOwner;
    }

    public boolean isOwnerSelected() {
        return selectTrafficOwner != null;
    }

    @Override
    public int getItemCount() {
        return trafficList.size();
    }

    /**
     * Caches the row's views once per inflation; views absent from the chosen layout stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView trafficImageView, progresslayout_frames;
        private TextView trafficNameTextView, trafficNumberTextView;
        View deleteLLyt, trafficCardView, addTrafficLLyt, cardViewSelectionLLyt, parentCardView;
        TextView typeLabelTextView, addTrafficTitleTextView;

        CheckBox selectionCheckbox;

        public MyViewHolder(View view) {
            super(view);
            trafficImageView = view.findViewById(R.id.trafficImageView);
            progresslayout_frames = view.findViewById(R.id.progresslayout_frames);
            trafficNameTextView = view.findViewById(R.id.trafficNameTextView);
            trafficNumberTextView = view.findViewById(R.id.trafficNumberTextView);
            deleteLLyt = view.findViewById(R.id.deleteLLyt);
            trafficCardView = view.findViewById(R.id.trafficCardView);
            addTrafficLLyt = view.findViewById(R.id.addTrafficLLyt);
            selectionCheckbox = view.findViewById(R.id.selectionCheckbox);
            parentCardView = view.findViewById(R.id.parentCardView);
            cardViewSelectionLLyt = view.findViewById(R.id.cardViewSelectionLLyt);

            typeLabelTextView = view.findViewById(R.id.typeLabelTextView);

            if (typeLabelTextView != null) {
                typeLabelTextView.setTypeface(typeLabelTextView.getTypeface(), Typeface.BOLD);
            }

            if (addTrafficLLyt != null) {
                addTrafficTitleTextView = addTrafficLLyt.findViewById(R.id.addTitleTextView);
                // addTrafficLLyt is assumed to contain addTitleTextView whenever it exists.
                addTrafficTitleTextView.setText(PhrasesManager.getInstance().getPhrase("btnTrafficProfile"));
            }

            // The name and number views are used without null checks, so every item layout must
            // provide them.
            trafficNumberTextView.setTypeface(trafficNumberTextView.getTypeface(), Typeface.BOLD);
            if (Consts.CURRENTLANGUAGE == 1) {
                trafficNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

        }
    }

    /* View types of the list
     *
     * PROFILE_LIST_LONG_VIEW => shows the delete option
     *
     * CHECKOUT_SELECTION_VIEW, DIRECT_SALE_SELECTION_VIEW => an owner can be selected
     * */

    public enum ItemViewType {
        SINGLE,
        SHORT,
        PROFILE_LIST_LONG_VIEW,
        CHECKOUT_SELECTION_VIEW,
        DIRECT_SALE_SELECTION_VIEW
    }

    /**
     * Does not notify; the caller must trigger the rebind.
     */
    public void setTrafficList(List<TrafficOwner> trafficList, ItemViewType itemViewType) {
        this.trafficList = trafficList;
        this.itemViewType = itemViewType;
    }


    public void setDefaultSelectedOwnerId(int defaultSelectedOwnerId) {
        this.defaultSelectedOwnerId = defaultSelectedOwnerId;
    }

    /**
     * Returns the index of the first owner whose id matches, else 0. For ids [5, 9, 12], a
     * selected id of 9 gives 1, while -1 gives 0, the same as a match on the first row.
     */
    public int getFocusItemPosition() {
        int i = 0;
        for (TrafficOwner owner1 : trafficList) {
            if (owner1.getId() == defaultSelectedOwnerId) {
                return i;
            }
            i++;
        }
        return 0;
    }
}
