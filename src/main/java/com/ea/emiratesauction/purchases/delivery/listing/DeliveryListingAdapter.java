/*
 * Shows the addresses of a DeliveryListingV0 as list rows and turns row taps into calls on
 * DeliveryListingFragment, which makes the server requests. Two pieces of view state are set from
 * outside. selectAddressId is the address drawn as checked and offered no delete control. editMode
 * swaps the select circle for edit and delete controls. setListing must come before rows are
 * drawn, since getView reads the listing without a null check.
 */
package com.ea.emiratesauction.purchases.delivery.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;

public class DeliveryListingAdapter extends BaseAdapter {

    private Context context;
    private DeliveryListingFragment deliveryListingFragment;
    private DeliveryListingV0 deliveryListingV0;
    int selectAddressId;
    boolean editMode;

    public DeliveryListingAdapter(Context context) {
        this.context = context;
    }

    public void setListing(DeliveryListingFragment fragment, DeliveryListingV0 deliveryListing) {
        deliveryListingFragment = fragment;
        this.deliveryListingV0 = deliveryListing;

    }

    @Override
    public int getCount() {
        // Zero until setListing supplies data, which keeps the list empty before the first
        // response.
        return deliveryListingV0 != null ? deliveryListingV0.getAddresses().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the address; getView looks each address up by position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a fresh row is inflated and has its view lookups cached; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.selectowner_delivery_list_item, parent, false);
            holder = new ViewHolder();
            holder.checkedLLyt = (LinearLayout) convertView.findViewById(R.id.checkedLLyt);
            holder.listItemLLyt = (LinearLayout) convertView.findViewById(R.id.listItemLLyt);
            holder.editListItemLLyt = (LinearLayout) convertView.findViewById(R.id.editListItemLLyt);
            holder.selectListItemLLyt = (LinearLayout) convertView.findViewById(R.id.selectListItemLLyt);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.detailsTextView = (TextView) convertView.findViewById(R.id.detailsTextView);
            holder.numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
            holder.editImageView = (ImageView) convertView.findViewById(R.id.editImageView);
            holder.selectImageView = (ImageView) convertView.findViewById(R.id.selectImageView);
            holder.nameTextView.setTypeface(holder.nameTextView.getTypeface(), Typeface.BOLD);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final DeliveryAddress deliveryAddress = deliveryListingV0.getAddresses().get(position);
        holder.nameTextView.setText(deliveryAddress.getTitle());
        String address = deliveryAddress.getReadableMainAddress();
        holder.detailsTextView.setText(address);
        holder.numberTextView.setText(deliveryAddress.getPhone());

        // In edit mode every row shows the edit control and the check area, and every row except
        // the selected address gets the delete icon, so the selected address cannot be deleted
        // here. Outside edit mode each row shows the select circle, and only the selected row
        // shows the check area.
        if (editMode) {
            holder.editImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mycart_edit_icon));
            holder.editListItemLLyt.setVisibility(View.VISIBLE);
            holder.checkedLLyt.setVisibility(View.VISIBLE);
            if (deliveryAddress.getAddressID() != selectAddressId) {
                holder.selectImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mycart_delete_icon));
                holder.selectListItemLLyt.setVisibility(View.VISIBLE);
            } else  {
                holder.selectListItemLLyt.setVisibility(View.GONE);
            }
        } else {
            holder.selectListItemLLyt.setVisibility(View.VISIBLE);
            holder.selectImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.select_red_circle));
            holder.checkedLLyt.setVisibility(deliveryAddress.getAddressID() != selectAddressId ? View.GONE : View.VISIBLE);
            holder.editListItemLLyt.setVisibility(View.GONE);
        }

        // Listeners are set on every call, not only at inflation, because a recycled row may now
        // show a different address and the closures must capture the current one.
        holder.listItemLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated locally before the server call, so the redraw shows the
                // new check at once; the fragment closes the activity once the server accepts it.
                selectAddressId = deliveryAddress.getAddressID();
                deliveryListingFragment.selectDeliveryAddress(deliveryAddress.getAddressID());
                notifyDataSetChanged();
            }
        });

        holder.editListItemLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetails(deliveryAddress);
            }
        });

        holder.selectListItemLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same control asks the fragment for a delete confirmation in edit mode and
                // selects the address otherwise.
                if (editMode)
                    deliveryListingFragment.deleteAddressConfirmation(deliveryAddress);
                else {
                    selectAddressId = deliveryAddress.getAddressID();
                    deliveryListingFragment.selectDeliveryAddress(deliveryAddress.getAddressID());
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void openDetails(DeliveryAddress deliveryAddress) {
        deliveryListingFragment.updateDeliveryAddress(deliveryAddress);
    }

    public void setSelectAddressId(int addressId) {
        this.selectAddressId = addressId;
    }

    /**
     * Stores the flag only; rows redraw only after notifyDataSetChanged, which
     * DeliveryListingFragment.onEditModeChanged calls next.
     */
    public void onEditModeChanged(boolean editMode) {
        this.editMode = editMode;
    }

    public static class ViewHolder {
        public LinearLayout checkedLLyt;
        public LinearLayout listItemLLyt;
        public LinearLayout editListItemLLyt;
        public LinearLayout selectListItemLLyt;
        public TextView nameTextView;
        public TextView detailsTextView;
        public TextView numberTextView;
        public ImageView editImageView;
        public ImageView selectImageView;
    }
}
