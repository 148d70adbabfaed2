/*
 * Shows a popup list for picking either a watchlist category or a sort order, chosen by the
 * "isSort" argument and switchable later through setSort. Both lists and the current selections
 * come from the AuctionsManager singleton, and picks are reported to WatchingListingActivity. On
 * tablets the popup closes after a pick and the selections are written back to AuctionsManager, so
 * the next popup opens with the same rows checked. The popup is placed from an x offset the caller
 * supplies. The two inner adapters read the fragment's fields directly, so changes to lists or
 * selections show on the next redraw.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CategoryItem;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class WatchListFilterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView filterListview;
    private View popupView;
    private CategoryListAdapter adapter;
    private SortListAdapter sortAdapter;
    /**
     * selectedPosition and selectedSortPosition are row indexes into list and sortList.
     * onCreateView overwrites xOff with the adjusted popup position.
     */
    private int selectedPosition = 0, selectedSortPosition = 0, xOff,auctionType;
    private ArrayList<CategoryItem> list;
    private ArrayList<String> sortList;
    private boolean isSort,is_won;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filter_list_dialog_layout, null);
        xOff = getArguments().getInt("XOFFSET", 0);
        auctionType = getArguments().getInt("AUCTION_TYPE");
        is_won = getArguments().getBoolean("IS_WON");
        // Tapping the background outside the popup closes it, as does the close button.
        mView.findViewById(R.id.layout_bg).setOnClickListener(this);
        String mess = phrases.getPhrase("btnReset");
        // The reset label is underlined over its whole length, from index 0 to its end.
        SpannableString content = new SpannableString(mess);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        ((TextView) mView.findViewById(R.id.sortby_reset_txt)).setText(content);
        mView.findViewById(R.id.sortby_reset_txt).setOnClickListener(this);
        mView.findViewById(R.id.sortby_layout).setVisibility(View.GONE);
        mView.findViewById(R.id.sortby_close_btn).setOnClickListener(this);
        isSort = getArguments().getBoolean("isSort");
        // Both selections are restored from AuctionsManager before the adapters are built, so the
        // check marks appear on the first draw.
        selectedPosition = AuctionsManager.getInstance().getSelectedWatchlistobj();
        selectedSortPosition = AuctionsManager.getInstance().getSelectedWatchlistSortobj();
        popupView = mView.findViewById(R.id.layout_popup);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        // The caller's x offset is adjusted by Util.getPopupPosition and then multiplied by
        // Consts.dip to give the left margin; the top margin is 100 multiplied the same way.
        xOff = Util.getPopupPosition(xOff,getActivity());
        layoutParams.setMargins((xOff) * Consts.dip, (100 * Consts.dip), 0, 0);
        popupView.setLayoutParams(layoutParams);
        filterListview = (ListView) mView.findViewById(R.id.sortby_listview);
        ((TextView) mView.findViewById(R.id.sortby_headertext)).setText(AuctionsManager.getInstance().getFilterHeader(auctionType,"filterKey"));
        list = AuctionsManager.getInstance().getWatchList();
        sortList = AuctionsManager.getInstance().getWatchSortList();
        adapter = new CategoryListAdapter();
        sortAdapter = new SortListAdapter();
        // The reset link is hidden when the list shows categories; setSort keeps its visibility in
        // step when the mode changes.
        if (isSort) {
            filterListview.setAdapter(sortAdapter);
        } else {
            filterListview.setAdapter(adapter);
            ((TextView) mView.findViewById(R.id.sortby_reset_txt)).setVisibility(View.GONE);
        }
        filterListview.setOnItemClickListener(this);
        return mView;
    }

    /**
     * Replaces the category data; CategoryListAdapter reads this field on every call, so the new
     * list shows on the next redraw.
     */
    public void setList(ArrayList<CategoryItem> list) {
        this.list = list;
    }


    @Override
    public void onClick(View viw) {
        super.onClick(viw);
        int id = viw.getId();

        if (id == R.id.layout_bg || id == R.id.sortby_close_btn) {
            if (getActivity() instanceof WatchingListingActivity){
                ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
            }
        } else if (id == R.id.searchbar_reset) {
            if (getActivity() instanceof WatchingListingActivity){
                ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
            }
        }
        else if(id == R.id.sortby_reset_txt){
            if(getActivity() instanceof WatchingListingActivity){
                ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
                ((WatchingListingActivity) getActivity()).onResetClicked();
            }
        }
    }

    public class CategoryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            if (list != null && list.size() > 0) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a missing list or a position past its end.
            if (list != null && list.size() > 0 && position < list.size()) {
                return list.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the holder is stored as the view's tag so
            // recycled rows skip the view lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_category, null);
                holder = new ViewHolder();
                holder.categoryTxt = (TextView) convertView.findViewById(R.id.categoryTxt);
                holder.selectedImg = (ImageView) convertView.findViewById(R.id.selectedImg);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CategoryItem item = list.get(position);
            // Each row's label is the phrase for its auction type's title plus its count; a count
            // of 7 gives that title followed by " (7)".
            AuctionNode auctionNode = new AuctionNode(item.getAuctionType());
            String category = auctionNode.getPhraseTitle();
            String count = " (" + item.getCount() + ")";
            holder.categoryTxt.setText(phrases.getPhrase(category) + count);
            // Only the row at selectedPosition shows the check mark; INVISIBLE keeps the mark's
            // space in the other rows.
            if (selectedPosition == position) {
                holder.selectedImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImg.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
            return convertView;
        }

        public class ViewHolder {
            public TextView categoryTxt;
            public ImageView selectedImg;
        }
    }

    public class SortListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (sortList != null && sortList.size() > 0) {
                return sortList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (sortList != null && sortList.size() > 0 && position < sortList.size()) {
                return sortList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.dialoglistitem_layout, null);
                holder = new ViewHolder();
                holder.categoryTxt = (TextView) convertView.findViewById(R.id.dialog_listitem_txt);
                holder.selectedImg = (ImageView) convertView.findViewById(R.id.dialog_listitem_selectedimg);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sort rows show the string unchanged, with the check mark on selectedSortPosition.
            holder.categoryTxt.setText(sortList.get(position));
            if (selectedSortPosition == position) {
                holder.selectedImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImg.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
            return convertView;
        }

        public class ViewHolder {
            public TextView categoryTxt;
            public ImageView selectedImg;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In sort mode the tapped position is checked and passed to onSortChanged. In category
            // mode it is checked, the activity is told to show its reset control, and
            // onCategoryChanged receives the position with true and false.
            if (isSort) {
                selectedSortPosition = position;
                sortAdapter.notifyDataSetChanged();
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity) getActivity()).onSortChanged(position);
                }
            } else {
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (getActivity() instanceof WatchingListingActivity) {
                    ((WatchingListingActivity) getActivity()).showReset(true);
                    ((WatchingListingActivity) getActivity()).onCategoryChanged(position, true, false);
                }
            }

        // Tablets close the popup after any pick and save both selections to AuctionsManager. On
        // other devices this method leaves the popup open and does not save them.
        if (Util.isTablet(getActivity())) {
            if (getActivity() instanceof WatchingListingActivity) {
                ((WatchingListingActivity) getActivity()).removeSortFilterFragment();
            }
            AuctionsManager.getInstance().setSelectedWatchlistobj(selectedPosition);
            AuctionsManager.getInstance().setSelectedWatchlistSortobj(selectedSortPosition);
        }

    }

    /**
     * Switches the same ListView between the two adapters and shows the reset link only for
     * sorting. onCreateView must have run first, since it sets filterListview and mView.
     */
    public void setSort(boolean sort) {
        this.isSort = sort;
        if (isSort) {
            filterListview.setAdapter(sortAdapter);
            ((TextView) mView.findViewById(R.id.sortby_reset_txt)).setVisibility(View.VISIBLE);
        } else {
            filterListview.setAdapter(adapter);
            ((TextView) mView.findViewById(R.id.sortby_reset_txt)).setVisibility(View.GONE);
        }
    }

}
