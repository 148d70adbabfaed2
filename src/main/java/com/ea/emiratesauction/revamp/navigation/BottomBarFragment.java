/*
 * Bottom bar fragment that passes filter, sort and saved-filter taps to an OnFilterClickListener
 * and switches between list and map views for property auctions. newInstance stores the auction
 * and both listeners in fields, and init reads them, so the auction must be set before init. The
 * saved-filter entry is shown only when saved filters exist for the auction type, and
 * savedFilterView later updates it with the count of applied filters. The current view type lives
 * in itemsViewType, and each change is reported to the OnHandleBottomBarEventListener.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.OnHandleBottomBarEventListener;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;

import java.text.MessageFormat;

/**
 * Bottom bar with filter, sort, saved filter and view type actions.
 */

public class BottomBarFragment extends BaseFragment {

    public static final String TAG = "BottomBarFragment";
    private OnHandleBottomBarEventListener handleBottomBarEventListener;
    private EAItemsViewType itemsViewType;
    private OnFilterClickListener onFilterClickListener;
    private ImageView iconPropertyFilter;
    private TextView tvFilter;
    private ImageView imageAppliedFilter;
    private LinearLayout layoutSavedFilter;
    private Auction auction;

    /**
     * The arguments Bundle stays empty; all four values are kept only on this instance.
     */
    public static BottomBarFragment newInstance(Auction auction, EAItemsViewType itemsViewType, OnHandleBottomBarEventListener handleBottomBarEventListener, OnFilterClickListener onFilterClickListener) {
        Bundle args = new Bundle();
        BottomBarFragment fragment = new BottomBarFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.onFilterClickListener = onFilterClickListener;
        fragment.itemsViewType = itemsViewType;
        fragment.handleBottomBarEventListener = handleBottomBarEventListener;
        return fragment;
    }

    public interface OnFilterClickListener {
        void onFilterViewClick();

        void onSortFilterViewClick();

        void onSavedFilterViewClick();
    }


    @Override
    public int getLayout() {
        return R.layout.bottom_filter_sort;
    }

    @Override
    public void init(View view) {
        iconPropertyFilter = view.findViewById(R.id.iconProperty);
        tvFilter = view.findViewById(R.id.tvFilter);
        imageAppliedFilter = view.findViewById(R.id.imageAppliedFilter);
        TextView tvSort = view.findViewById(R.id.tvSort);
        TextView tvSavedFilter = view.findViewById(R.id.tvSavedFilter);

        tvFilter.setText(phrases.getPhrase("lblFilter"));
        tvSort.setText(phrases.getPhrase("lblSort"));
        tvSavedFilter.setText(phrases.getPhrase("lblSavedFilter"));

        LinearLayout layoutFilter = view.findViewById(R.id.layoutFilter);
        LinearLayout layoutSort = view.findViewById(R.id.layoutSort);
        layoutSavedFilter = view.findViewById(R.id.layoutSavedFilter);

        // Each layout is null-checked before its listener is set, and a tap is dropped when no
        // filter listener was given.
        if(layoutFilter != null) {
            layoutFilter.setOnClickListener(v -> {
                if(onFilterClickListener != null) {
                    onFilterClickListener.onFilterViewClick();
                }
            });
        }

        if(layoutSort != null) {
            layoutSort.setOnClickListener(v -> {
                if(onFilterClickListener != null) {
                    onFilterClickListener.onSortFilterViewClick();
                }
            });
        }

        if(layoutSavedFilter != null) {
            // Looks up the saved filters for this auction type, and an empty list hides the entry.
            // The applied count starts at 0, so the plain filter label shows with no badge.
            boolean hasSavedFilters = !FilterPrefsUtil.loadFilterList(requireActivity(), auction.getType()).isEmpty();
            savedFilterView(hasSavedFilters, 0);
            layoutSavedFilter.setOnClickListener(v -> {
                if(onFilterClickListener != null) {
                    onFilterClickListener.onSavedFilterViewClick();
                }
            });
        }

        // The starting view type is reported with false, while later taps on the icon report
        // changes with true. The icon is wired for every auction but made visible only for
        // property auctions below.
        if(iconPropertyFilter != null) {
            iconPropertyFilter.setOnClickListener(v -> {
                setViewType(true);
            });
            handleBottomBarEventListener.onChangeViewType(itemsViewType, false);
        }

        // iconPropertyFilter is used here without a null check, so for property auctions the
        // layout must contain it.
        if(auction.isProperty()) {
            iconPropertyFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs init to have run first, since the saved-filter layout, badge and label are used
     * without null checks. With applyCount 3 the label reads the filter phrase followed by " (3)"
     * and the badge shows; 0 or less restores the plain label and hides the badge.
     */
    public void savedFilterView(boolean visibility, int applyCount) {
        layoutSavedFilter.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (applyCount > 0) {
            imageAppliedFilter.setVisibility(View.VISIBLE);
            tvFilter.setText(MessageFormat.format("{0} ({1})", phrases.getPhrase("lblFilter"), applyCount));
        } else {
            imageAppliedFilter.setVisibility(View.GONE);
            tvFilter.setText(phrases.getPhrase("lblFilter"));
        }
    }

    @Override
    public void localizeWidgets(EALocale ealLocale) {

    }


    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * A normal or card list switches to the map view with the card-map icon. Any other value,
     * including MAP_VIEW or null, switches to the normal list with the map icon. The listener is
     * then told with true.
     */
    public void setViewType(boolean showGridListButton) {
            if (itemsViewType == EAItemsViewType.NORMAL_LIST_VIEW || itemsViewType == EAItemsViewType.CARD_LIST_VIEW) {
                itemsViewType = EAItemsViewType.MAP_VIEW;
                showListViewButtonProperty(false);
            } else {
                itemsViewType = EAItemsViewType.NORMAL_LIST_VIEW;
                showListViewButtonProperty(true);
            }
            handleBottomBarEventListener.onChangeViewType(itemsViewType, true);
    }

    public EAItemsViewType getItemsViewType() {
        return itemsViewType;
    }

    /**
     * true sets the map icon and false sets the card-map icon; nothing happens if the icon view
     * was not found.
     */
    private void showListViewButtonProperty(boolean showMap) {
        if (iconPropertyFilter != null) {
            if (showMap) {
                iconPropertyFilter.setImageResource(R.drawable.icon_map_revamp);
            } else {
                iconPropertyFilter.setImageResource(R.drawable.icon_card_map_revamp);
            }
        }
    }

    private boolean isSupportCardListView() {
        return false;
    }
}
