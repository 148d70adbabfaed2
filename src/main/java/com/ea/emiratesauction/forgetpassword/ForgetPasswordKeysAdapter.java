/*
 * Backs the captcha key grid. Each cell loads a key image from its URL and shows a selection
 * overlay only when the key's id equals selectedCaptchaId. Taps go to the listener, which owns the
 * selection. Cell width is the screen width divided by the smaller of the item count and six, and
 * height is 75% of that width. The width is recomputed whenever the list is replaced.
 */
package com.ea.emiratesauction.forgetpassword;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.ForgetPasswordCaptcha;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class ForgetPasswordKeysAdapter extends BaseAdapter {

    ArrayList<ForgetPasswordCaptcha> forgetPasswordImageKeyArrayList;
    Context context;
    OnClickKeyGridListener onClickKeyGridListener;
    int itemWidth;
    LayoutInflater inflater;
    /**
     * -1 means no key is selected; getView compares it to each key id with ==.
     */
    int selectedCaptchaId = -1;

    public ForgetPasswordKeysAdapter(Context context, ArrayList<ForgetPasswordCaptcha> forgetPasswordImageKeyArrayList, OnClickKeyGridListener onClickKeyGridListener) {
        this.forgetPasswordImageKeyArrayList = forgetPasswordImageKeyArrayList;
        this.context = context;
        this.onClickKeyGridListener = onClickKeyGridListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With an empty list, itemWidth stays 0 until setForgetPasswordImageKeyArrayList supplies
        // keys. Unlike that setter, this path applies no tablet halving.
        if (maxItemsSize() > 0){
            itemWidth = Util.getScreenWidthInPixels(context) / maxItemsSize();
        }
    }

    private int maxItemsSize(){
        return forgetPasswordImageKeyArrayList.size() >=6 ? 6 : forgetPasswordImageKeyArrayList.size();
    }

    @Override
    public int getCount() {
        return forgetPasswordImageKeyArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return forgetPasswordImageKeyArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ArrayList<ForgetPasswordCaptcha> getForgetPasswordImageKeyArrayList() {
        return forgetPasswordImageKeyArrayList;
    }

    public void setForgetPasswordImageKeyArrayList(ArrayList<ForgetPasswordCaptcha> forgetPasswordImageKeyArrayList) {
        this.forgetPasswordImageKeyArrayList = forgetPasswordImageKeyArrayList;

        if (maxItemsSize() > 0){
            if (Util.isTablet(context)){
                // A tablet 1600px wide with 6 keys gives 800/6 = 133px per cell. A phone 1080px
                // wide with 4 keys gives 270px.
                itemWidth = (Util.getScreenWidthInPixels(context) / 2) / maxItemsSize();
            }else {
                itemWidth = Util.getScreenWidthInPixels(context) / maxItemsSize();
            }

        }

        Log.i("ItemSize", itemWidth + " : " +Util.getScreenWidthInPixels(context));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.forget_password_key, viewGroup, false);
            holder = new ViewHolder();

            holder.keyImageView = (ImageView) view.findViewById(R.id.keyImageView);
            holder.progressImageView = (ImageView) view.findViewById(R.id.progressImageView);
            holder.selectedView = view.findViewById(R.id.selectedView);
            // For a 270px width the height is 75*270/100 = 202px. The size is applied only when a
            // cell is first inflated, so recycled cells keep the size they were created with.
            view.getLayoutParams().height = 75 * itemWidth / 100;
            view.getLayoutParams().width = itemWidth;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ForgetPasswordCaptcha key = forgetPasswordImageKeyArrayList.get(position);
        final String url = key.getImageURL();
        // Keys with a null or empty URL skip image loading.
        if (url != null && url.length() > 0) {
            Util.loadCdnImageWithFullWidthHeight(context, url, holder.keyImageView, holder.keyImageView, holder.progressImageView);
            holder.keyImageView.invalidate();
        }

        holder.selectedView.setVisibility(selectedCaptchaId == key.getId() ? View.VISIBLE: View.GONE);
        // The listener is rebound on every bind so it carries the key currently shown in this
        // cell.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickKeyGridListener.OnClickForgetPasswordImageKey(key);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView keyImageView, progressImageView;
        View selectedView;
    }

    /**
     * Does not redraw the grid; the caller must call notifyDataSetChanged afterwards, as the
     * fragment does.
     */
    public void setSelectedCaptchaId(int selectedCaptchaId) {
        this.selectedCaptchaId = selectedCaptchaId;
    }

    public int getSelectedCaptchaId() {
        return selectedCaptchaId;
    }
}
