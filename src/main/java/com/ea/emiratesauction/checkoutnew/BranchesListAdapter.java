/*
 * Lists branches as cards that show a title, an HTML-formatted address, the first phone number and
 * a map preview. In selection mode, tapping a card stores that branch's id as selected, redraws
 * every row so only that card shows its checkbox and selection strip, and then passes the branch
 * to the listener. Selection is tracked by branch id rather than by position. The setters only
 * change fields, so callers must refresh the adapter to see their effect.
 */
package com.ea.emiratesauction.checkoutnew;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Branch;
import com.ea.emiratesauction.profile.BranchActionListener;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class BranchesListAdapter extends RecyclerView.Adapter<BranchesListAdapter.MyViewHolder> {

    private Activity mContext;
    List<Branch> branches;
    BranchActionListener branchActionListener;
    /**
     * Id, not position, of the chosen branch. Starting at -1 leaves rows unselected unless a
     * branch has that id.
     */
    int selectedBranchID = -1;

    /**
     * When false, rows get no click handler and their buttons row keeps its layout visibility.
     */
    boolean selectionMode = false;

    public BranchesListAdapter(List<Branch> branches, Activity context, BranchActionListener branchActionListener) {
        this.mContext = context;
        this.branches = branches;
        this.branchActionListener = branchActionListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_branch_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Branch searchedProperty = branches.get(position);
        // The selection strip and the checkbox use the same id comparison, so they always agree
        // for a row.
        holder.cardViewSelectionLLyt.setVisibility(selectedBranchID == searchedProperty.getId() ? View.VISIBLE : View.GONE);
        holder.selectCheckbox.setChecked(selectedBranchID == searchedProperty.getId());
        holder.addressNameTextView.setText(searchedProperty.getTitle());
        // The address is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.streetAddressTextView.setText(Html.fromHtml(searchedProperty.getAddress()));
        // Only the first number is shown. With an empty telephone list the text view is
        // cleared.
        if (searchedProperty.getTelephone().size() > 0) {
            holder.addressMobileTextView.setText((CharSequence) searchedProperty.getTelephone().get(0));
        } else {
            holder.addressMobileTextView.setText("");
        }
        // With an invalid location, the map view is made INVISIBLE rather than GONE, so it still
        // takes its space in the card, and no map image is requested.
        boolean locationNotFound = searchedProperty.invalidLocation();
        holder.streetMapImageView.setVisibility(locationNotFound ? View.INVISIBLE : View.VISIBLE);
        if (!locationNotFound) {
            Util.loadMapImageView(holder.streetMapImageView,
                    null,
                    searchedProperty.getLatitude(),
                    searchedProperty.getLongitude(),
                    200,
                    200,
                    15);
        }
        // In selection mode the action buttons are hidden and the whole card becomes the tap
        // target.
        if (selectionMode) {
            holder.buttonsLLyt.setVisibility(View.GONE);
            holder.parentViewLLyt.setOnClickListener(v -> {
                // The id is updated before the refresh so rebinding draws the new selection. The
                // listener is told only after that.
                selectedBranchID = searchedProperty.getId();
                notifyDataSetChanged();
                branchActionListener.onChooseBranch(searchedProperty);
            });
        }
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    /**
     * Replaces the list reference without notifying the adapter. The caller must refresh it before
     * the new branches appear.
     */
    public void setBranchCities(List<Branch> branches) {
        this.branches = branches;
    }

    /**
     * Takes effect only on the next bind, because this does not redraw the rows.
     */
    public void setSelectedBranchID(int selectedBranchID){
        this.selectedBranchID = selectedBranchID;
    }

    /**
     * Read only while binding, so it affects rows bound after the change.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView addressNameTextView, streetAddressTextView, addressMobileTextView;
        View addressDotsView, buttonsLLyt;
        ImageView streetMapImageView;
        LinearLayout cardViewSelectionLLyt;
        LinearLayout parentViewLLyt;
        CheckBox selectCheckbox;


        public MyViewHolder(View itemView) {
            super(itemView);
            addressNameTextView = itemView
                    .findViewById(R.id.addressNameTextView);

            streetAddressTextView = itemView
                    .findViewById(R.id.streetAddressTextView);


            streetMapImageView = itemView
                    .findViewById(R.id.streetMapImageView);
            addressDotsView = itemView
                    .findViewById(R.id.addressDotsView);
            addressMobileTextView = itemView
                    .findViewById(R.id.addressMobileTextView);
            cardViewSelectionLLyt = itemView.findViewById(R.id.cardViewSelectionLLyt);
            parentViewLLyt = itemView.findViewById(R.id.parentViewLLyt);
            buttonsLLyt = itemView.findViewById(R.id.buttonsLLyt);
            selectCheckbox = itemView.findViewById(R.id.selectCheckbox);

            // Bold styling is applied once, when the holder is created, not on each bind.
            Util.setBold(addressMobileTextView);
            Util.setBold(addressNameTextView);

        }
    }
}
