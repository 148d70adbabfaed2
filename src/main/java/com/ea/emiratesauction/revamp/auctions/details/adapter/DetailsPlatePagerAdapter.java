/*
 * Supplies ViewPager pages, one per plate entry, each showing a plate image. instantiateItem
 * inflates a page and hands the entry's suffix, code and number to EAUtil.loadPlateImage with the
 * page's image and progress views. It then adds the page to the container and returns the page
 * view itself as the page key. destroyItem removes that same view, and isViewFromObject compares
 * by identity, so all three rely on the key being the page view.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.PlateSuffixInfo;
import com.ea.emiratesauction.revamp.util.EAUtil;

import java.util.ArrayList;

public class DetailsPlatePagerAdapter extends PagerAdapter {
    ArrayList<PlateSuffixInfo> plateSuffixInfoList;
    Context context;

    public DetailsPlatePagerAdapter(Context context, ArrayList<PlateSuffixInfo> data) {
        this.context = context;
        this.plateSuffixInfoList = data;
    }

    @Override
    public int getCount() {
        // The page count follows the list held here, which is the caller's list.
        return plateSuffixInfoList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the page is added to the container explicitly by
        // addView below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_plate_details, container, false);

        ImageView plateCdnImageView = layout.findViewById(R.id.plateCdnImageView);
        ImageView plateProgressImageView = layout.findViewById(R.id.plateProgressImageView);

        PlateSuffixInfo plateSuffixInfo = plateSuffixInfoList.get(position);
        String suffix = plateSuffixInfo.getSuffix();
        String plateCode = plateSuffixInfo.getPlateCode();
        String plateNumber = plateSuffixInfo.getPlateNumber();

        EAUtil.loadPlateImage(context, suffix, plateCode, plateNumber, plateCdnImageView, plateProgressImageView, false);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches its key only when they are the same view instance, which is how
        // instantiateItem builds them.
        return view == object;
    }
}
