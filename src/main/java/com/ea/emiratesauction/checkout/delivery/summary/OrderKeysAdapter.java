/*
 * Shows key types as list rows in one of two modes, chosen by the status passed to
 * setCarSOPArrayList. Status 0 gives a selector with an icon, name, unit price and plus/minus
 * buttons; any other status gives a read-only line of count × name and price. In selector mode,
 * the counts and limits come from the KeysStatusListener. A button click asks the listener for a
 * new count, caches it in shownCounts and redraws every row, which re-queries the limits to toggle
 * the disable overlays.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class OrderKeysAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<KeyType> keysArrayList;
    /**
     * The owner of the counts; the adapter computes no count or limit itself.
     */
    KeysStatusListener keysStatusListener;
    // The count each row shows, as the listener last returned it; rows never changed show 0.
    private final SparseIntArray shownCounts = new SparseIntArray();
    /**
     * 0 selects the selector layout; any other value selects the read-only summary layout.
     */
    int status;
    public OrderKeysAdapter(Context context, KeysStatusListener keysStatusListener) {

        this.context = context;
        this.keysStatusListener = keysStatusListener;
    }

    /**
     * Replaces the rows and the mode together; shownCounts is not cleared here.
     */
    public void setCarSOPArrayList(ArrayList<KeyType> keysArrayList, int status) {

        this.keysArrayList = keysArrayList;
        this.status = status;
    }

    @Override
    public int getCount() {
        if (keysArrayList != null) {
            return keysArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sets the context's locale through Util.setLocale on every bind: Arabic when
        // CURRENTLANGUAGE is 1, English otherwise.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }




        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mykey_item, parent, false);

            holder = new ViewHolder();

            holder.keyIconImageView = (ImageView) convertView.findViewById(R.id.keyIconImageView);
            holder.progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
            holder.keyTypeNameTextView = (TextView) convertView.findViewById(R.id.keyTypeNameTextView);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.countTextView = (TextView) convertView.findViewById(R.id.countTextView);
            holder.btnMinus = (ImageButton) convertView.findViewById(R.id.btnMinus);
            holder.btnPlus = (ImageButton) convertView.findViewById(R.id.btnPlus);
            holder.disableMinus = convertView.findViewById(R.id.disableMinus);
            holder.disablePlus = convertView.findViewById(R.id.disablePlus);
            holder.seperatorView = convertView.findViewById(R.id.seperatorView);
            holder.moneyBoxLyt = (LinearLayout) convertView.findViewById(R.id.moneyBoxLyt);
            holder.selectKeyLLyt = (LinearLayout) convertView.findViewById(R.id.selectKeyLLyt);
            holder.orderDetailsLyt = (LinearLayout) convertView.findViewById(R.id.orderDetailsLyt);
            holder.orderedKeyTypeNameTextView = (TextView) convertView.findViewById(R.id.orderedKeyTypeNameTextView);
            holder.orderedKeyCountNameTextView = (TextView) convertView.findViewById(R.id.orderedKeyCountNameTextView);
            holder.orderedPriceTextView =(TextView) convertView.findViewById(R.id.orderedPriceTextView);

            // For CURRENTLANGUAGE 1, the ordered name is right-aligned and the price box is forced
            // left-to-right, keeping the amount before the currency symbol.
            if(Consts.CURRENTLANGUAGE ==1) {
                holder.orderedKeyTypeNameTextView.setGravity(Gravity.RIGHT);
                holder.moneyBoxLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeyType keyType = keysArrayList.get(position);

        // Both sections' visibility is set on every bind, because a recycled row may last have
        // shown either mode.
        boolean isKeySelectionType = status == 0;

        holder.selectKeyLLyt.setVisibility(isKeySelectionType ? View.VISIBLE : View.GONE);
        holder.orderDetailsLyt.setVisibility(isKeySelectionType ? View.GONE : View.VISIBLE);

        if (isKeySelectionType) {
            // Clears any icon a recycled row still shows; with no icon phrase key, or an empty
            // URL, the row stays without an icon.
            holder.keyIconImageView.setImageDrawable(null);
            if (keyType.getPhraseKey_Icon() != null) {
                String url = PhrasesManager.getInstance().getPhrase(keyType.getPhraseKey_Icon());
                if (url != null && url.length() > 0) {
                    Util.loadCdnImage(context, url, holder.keyIconImageView, null, holder.progresslayout_frames);
                }
            }

            holder.keyTypeNameTextView.setText(PhrasesManager.getInstance().getPhrase(keyType.getPhraseKey()));
            // Shows the cached count rather than keyType.getKeyCount(), so selector rows ignore
            // any count the model carries.
            holder.countTextView.setText(shownCounts.get(position) + "");
            holder.priceTextView.setText(Util.getReadablePriceWithoutCurrency(keyType.getUnitPrice()) + " " + PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));

            // Each overlay is visible exactly when the listener refuses that direction for this
            // position; for example, isAllowIncrement returning false shows disablePlus.
            holder.disablePlus.setVisibility(keysStatusListener.isAllowIncrement(position) ? View.GONE : View.VISIBLE);
            holder.disableMinus.setVisibility(keysStatusListener.isAllowDecrement(position) ? View.GONE : View.VISIBLE);


            // The click listeners are reassigned on every bind, so each lambda captures this
            // bind's position and holder, and a recycled row never acts on its former position.
            final ViewHolder finalHolder = holder;
            holder.btnPlus.setOnClickListener(view -> {
                // The limit is checked again at click time. The listener returns the new count,
                // which is cached and shown before notifyDataSetChanged rebinds the visible rows,
                // so every overlay reflects the listener's current limits.
                if (keysStatusListener.isAllowIncrement(position)) {
                    int currentValue = keysStatusListener.onPlusKey(position);
                    shownCounts.put(position, currentValue);
                    finalHolder.countTextView.setText(currentValue + "");
                    notifyDataSetChanged();
                }
            });

            holder.btnMinus.setOnClickListener(view -> {
                // The returned count is cached and shown as is; for example, a return of 1 maps
                // this position to 1 in shownCounts and shows "1".
                int currentValue = keysStatusListener.onMinusKey(position);
                shownCounts.put(position, currentValue);
                finalHolder.countTextView.setText(currentValue + "");
                notifyDataSetChanged();
            });

            // The separator shows between selectable rows; in the summary it is INVISIBLE, so it
            // still takes its space.
            holder.seperatorView.setVisibility(View.VISIBLE);

        } else {
            holder.orderedKeyTypeNameTextView.setText(PhrasesManager.getInstance().getPhrase(keyType.getPhraseKey()));
            // Summary mode shows the model's KeyCount, e.g. "3 × " before the name.
            holder.orderedKeyCountNameTextView.setText(keyType.getKeyCount()+" \u00d7 ");
            holder.seperatorView.setVisibility(View.INVISIBLE);
            holder.orderedPriceTextView.setText(Util.getReadablePriceWithoutCurrency(keyType.getUnitPrice()) + " " + PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));

        }

        return convertView;
    }

    /**
     * Holds the child views of both sections, since one row layout carries the selector and the
     * summary and only their visibility changes.
     */
    static class ViewHolder {
        public ImageView keyIconImageView;
        public TextView keyTypeNameTextView;
        public TextView priceTextView;
        public TextView countTextView;
        public ImageButton btnPlus;
        public ImageButton btnMinus;
        public ImageView progresslayout_frames;
        public LinearLayout moneyBoxLyt;
        public View disableMinus;
        public View disablePlus;
        public View seperatorView;
        public TextView orderedKeyCountNameTextView;
        public TextView orderedKeyTypeNameTextView;
        public TextView orderedPriceTextView;
        public LinearLayout selectKeyLLyt;
        public LinearLayout orderDetailsLyt;
    }
}
