/*
 * Lists the owners from an OwnersListingV0, one row each with the name and traffic file number,
 * and reuses row views through ViewHolder. The adapter keeps the selected owner id and the
 * edit-mode flag. Outside edit mode, a red circle marks the selected row, and tapping any row
 * selects it and reports the id to the fragment. In edit mode, every row except the selected one
 * shows a delete icon, and tapping it asks the fragment to confirm deletion.
 */
package com.ea.emiratesauction.purchases.owner.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.OwnersListingV0;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.TrafficOwner;

import java.util.ArrayList;

public class SelectOwnerListingAdapter extends BaseAdapter {

    private OwnersListingV0 ownersListingV0;
    private Context context;
    private SelectOwnerListingFragment selectOwnerListingFragment;
    ArrayList<Plate> totalInvoices = new ArrayList<Plate>();


    /**
     * Compared with each owner's id to place the mark. It is 0 until set from outside or a row is
     * tapped.
     */
    int selectOwnerId;
    /**
     * Set only through onEditModeChanged, which does not refresh the list, so rows already drawn
     * keep their old icons until the next redraw.
     */
    boolean editMode;

    public static class ViewHolder {
        public LinearLayout checkedLLyt;
        public TextView nameTextView;
        public TextView detailsTextView;
        public TextView detailsTextViewValue;
        public LinearLayout listItemLLyt;
        public ImageView checkImageView;

    }

    public SelectOwnerListingAdapter(Context context) {
        this.context = context;
    }


    public void setListing(SelectOwnerListingFragment selectOwnerListingFragment, OwnersListingV0 ownersListingV0) {
        this.selectOwnerListingFragment = selectOwnerListingFragment;
        this.ownersListingV0 = ownersListingV0;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (ownersListingV0 != null) {
            // Until setListing supplies a listing the count is 0, so getView never runs without
            // owners.
            count = ownersListingV0.getOwners().size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than an owner; getView looks up the owner by position
        // itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Fixed setup (visible detail fields, bold name, label text) runs only when a row is
        // inflated, and recycled rows keep it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.selectowner_owner_list_item, parent, false);
            holder = new ViewHolder();

            holder.checkedLLyt = convertView.findViewById(R.id.checkedLLyt);
            holder.nameTextView = convertView.findViewById(R.id.nameTextView);
            holder.detailsTextView = convertView.findViewById(R.id.detailsTextView);
            holder.detailsTextViewValue = convertView.findViewById(R.id.detailsTextViewValue);
            holder.listItemLLyt = convertView.findViewById(R.id.listItemLLyt);
            holder.checkImageView = convertView.findViewById(R.id.checkImageView);
            holder.detailsTextView.setVisibility(View.VISIBLE);
            holder.detailsTextViewValue.setVisibility(View.VISIBLE);

            holder.nameTextView.setTypeface(holder.nameTextView.getTypeface(), Typeface.BOLD);
            holder.detailsTextView.setText(PhrasesManager.getInstance().getPhrase("lblTrafficFileNumber"));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon and visibility are set on every call because a recycled view still carries the
        // previous row's state.
        final TrafficOwner trafficOwner = ownersListingV0.getOwners().get(position);
        Log.i("EDITMODE", editMode + "");
        if (editMode) {
            // In edit mode every owner except the selected one shows a delete icon
            if (trafficOwner.getId() != selectOwnerId) {
                holder.checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mycart_delete_icon));
                holder.checkedLLyt.setVisibility(View.VISIBLE);
            } else {
                holder.checkedLLyt.setVisibility(View.GONE);
            }


        } else {
            holder.checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.select_red_circle));
            // For example, with selectOwnerId 7 only the row of owner id 7 shows the red circle.
            holder.checkedLLyt.setVisibility(trafficOwner.getId() == selectOwnerId ? View.VISIBLE : View.GONE);

        }

        holder.nameTextView.setText(trafficOwner.getName());
        holder.detailsTextViewValue.setText(trafficOwner.getTrafficno());

        holder.listItemLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder, position, trafficOwner);

            }
        });
        // In edit mode this area asks for deletion instead of selecting; the deletion itself is
        // left to the fragment.
        holder.checkedLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    selectOwnerListingFragment.deleteAddressConfirmation(trafficOwner);
                    SelectOwnerListingAdapter.this.notifyDataSetChanged();
                } else {
                    selectItem(holder, position, trafficOwner);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores the id, reports it to the fragment, and redraws the list so the mark moves to the
     * tapped row.
     */
    private void selectItem(ViewHolder holder, int position, TrafficOwner trafficOwner) {


        selectOwnerId = trafficOwner.getId();


        selectOwnerListingFragment.selectOwner(trafficOwner.getId());
        notifyDataSetChanged();

    }



    public int getSelectOwnerId() {
        return selectOwnerId;
    }

    /**
     * Does not redraw the list, so the mark moves only on the next refresh.
     */
    public void setSelectOwnerId(int selectOwnerId) {
        this.selectOwnerId = selectOwnerId;
    }

    public void onEditModeChanged(boolean editMode) {
        this.editMode = editMode;
    }
}
