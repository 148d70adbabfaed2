/*
 * Shows contact places as a plain list, each row giving a title and an address, with one selected
 * row painted in highlight colours. getView reuses rows through ViewHolder and resets selection
 * state, colours, text and alignment on every bind, because a recycled row may still carry another
 * row's settings. CURRENTLANGUAGE 0 selects the English fields and any other value the Arabic
 * ones; value 1 also aligns both texts to the right, and other values align them to the left.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactVO;

import java.util.ArrayList;
import java.util.List;

public class ContactUsListAdapter extends BaseAdapter {

    private final Context context;
    private List<ContactVO> itemsArrayList;
    private int selectedIndex;

    /**
     * Only stores the index; rows repaint on their next getView, for example after
     * notifyDataSetChanged. An index outside 0 to count minus one leaves every row unselected.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public ContactUsListAdapter(Context context, ArrayList<ContactVO> itemsArrayList, int selectedIndex) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.selectedIndex = selectedIndex;
    }


    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern implementation
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contactus_place_layout, parent, false);
            holder = new ViewHolder();
            holder.locationName = (TextView) convertView.findViewById(R.id.locationTitle);
            holder.locationPlace = (TextView) convertView.findViewById(R.id.locationAddress);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.contactus_itemlayout);

            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the row at selectedIndex gets the selected and pressed states and the highlight
        // colours. Every other row gets the plain colours, so a reused view loses an old
        // highlight.
        if (selectedIndex == position) {
            holder.layout.setSelected(true);
            holder.layout.setPressed(true);
            holder.layout.setBackgroundColor(Color.parseColor("#FFE51937"));

            holder.locationName.setSelected(true);
            holder.locationName.setPressed(true);
            holder.locationPlace.setSelected(true);
            holder.locationPlace.setPressed(true);

            holder.locationName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.locationPlace.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.layout.setSelected(false);
            holder.layout.setPressed(false);
            holder.layout.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

            holder.locationName.setSelected(false);
            holder.locationName.setPressed(false);
            holder.locationPlace.setSelected(false);
            holder.locationPlace.setPressed(false);

            holder.locationName.setTextColor(Color.parseColor("#000000"));
            holder.locationPlace.setTextColor(Color.parseColor("#FFE51937"));
        }

        // Text comes from the item at this position and is set again on every bind.
        holder.locationPlace.setText(Consts.CURRENTLANGUAGE == 0 ? itemsArrayList.get(position).getAddressEn()
                : itemsArrayList.get(position).getAddressAr());
        holder.locationName.setText(Consts.CURRENTLANGUAGE == 0 ? itemsArrayList.get(position).getTitleEn()
                : itemsArrayList.get(position).getTitleAr());

        LinearLayout.LayoutParams params;
        // Both the text gravity and the LinearLayout gravity change, so the text aligns inside its
        // view and the view aligns in its parent. This needs the row layout to give these
        // TextViews LinearLayout.LayoutParams, or the cast throws.
        if (Consts.CURRENTLANGUAGE == 1) {
            holder.locationPlace.setGravity(Gravity.RIGHT);
            params = (LinearLayout.LayoutParams) holder.locationPlace.getLayoutParams();
            params.gravity = Gravity.RIGHT;

            holder.locationPlace.setLayoutParams(params);

            holder.locationName.setGravity(Gravity.RIGHT);
            params = (LinearLayout.LayoutParams) holder.locationName.getLayoutParams();
            params.gravity = Gravity.RIGHT;

            holder.locationName.setLayoutParams(params);
        }else {
            params = (LinearLayout.LayoutParams) holder.locationPlace.getLayoutParams();
            params.gravity = Gravity.LEFT;

            holder.locationPlace.setLayoutParams(params);

            holder.locationPlace.setGravity(Gravity.LEFT);
            holder.locationName.setGravity(Gravity.LEFT);

            params = (LinearLayout.LayoutParams) holder.locationName.getLayoutParams();
            params.gravity = Gravity.LEFT;

            holder.locationName.setLayoutParams(params);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView locationName;
        public TextView locationPlace;
        public LinearLayout layout;
    }
}
