/*
 * Shows a popup with a range seek bar for choosing a year span to filter auction listings. The
 * bar's bounds come from the filter list stored for the auction type and filter key. Two text
 * views mirror the thumbs while they move. When a thumb is released, a 500 ms delayed task applies
 * the filter by parsing those texts and passing them to the hosting AuctionListingActivity;
 * pressing a thumb again cancels the pending task, so quick adjustments produce a single filter
 * call. A previous selection from the listing data is restored once the activity is created.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.RangeSeekBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class YearRangePopupFragment extends BaseFragment  implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RangeSeekBar<Integer> seekBar;
    private int xOff;
    /**
     * Applies the filter when the delay after a thumb release runs out. It is posted by setHandler
     * and cancelled by removeHandler.
     */
    private Runnable yearRunnable = new Runnable() {
        @Override
        public void run() {
            initateYearFilter();
        }
    };
    /**
     * Non-null only while a filter call is pending. Each setHandler call creates a new Handler.
     */
    private Handler handler;
    private View popupView;
    private int auctionType;
    private String filterKey;
    private LinkedHashMap<String, ArrayList<String>> filterMap;
    private ArrayList<String> filterItems;
    private TextView rangeToTxt;
    private TextView rangeFromTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phrases = PhrasesManager.getInstance();
        mView = inflater.inflate(R.layout.year_selectiondialog_layout, null);
        // Horizontal anchor for the popup, turned into the left margin further down.
        xOff = getArguments().getInt("XOFFSET", 0);
        auctionType = getArguments().getInt("AUCTION_TYPE");
        filterKey = getArguments().getString("FILTER_KEY");
        mView.findViewById(R.id.layout_bg).setOnClickListener(this);
        ((TextView)mView.findViewById(R.id.year_range_headertext)).setText(phrases.getPhrase("lblSelecttheyear"));
        ((TextView)mView.findViewById(R.id.year_range_txt)).setText(phrases.getPhrase("lblYearrange"));
        mView.findViewById(R.id.year_range_close_btn).setOnClickListener(this);
        ((TextView)mView.findViewById(R.id.year_rangefrom_txt)).setText(phrases.getPhrase("lblFrom"));
        ((TextView)mView.findViewById(R.id.year_rangeto_txt)).setText(phrases.getPhrase("lblTo"));

        rangeToTxt = mView.findViewById(R.id.year_rangeto_et);
        rangeFromTxt = mView.findViewById(R.id.year_rangefrom_et);

        filterMap = AuctionsManager.getInstance().getFilterDataForAuction(auctionType);
        // Index 0 of the list is skipped: the range runs from index 1 to the last entry. The list
        // therefore needs at least two entries, and both of those entries must parse as integers.
        filterItems = filterMap.get(filterKey);

        rangeFromTxt.setText(filterItems.get(1));
        rangeToTxt.setText(filterItems.get(filterItems.size()-1));

        // The same two strings are parsed here, so a non-numeric bound throws at this point,
        // before any filter call.
        seekBar = new RangeSeekBar<Integer>(Integer.parseInt(filterItems.get(1)),Integer.parseInt(filterItems.get(filterItems.size()-1)),mView.getContext());
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Keeps the texts in step with the thumbs; initateYearFilter later reads the range
                // back from these texts.
                rangeFromTxt.setText(""+minValue);
                rangeToTxt.setText(""+maxValue);
            }

            // Releasing a thumb restarts the 500 ms countdown to filtering.
            @Override
            public void onThumbActionUp() {
                Log.i(LOG_TAG, "OnThumbsActionUp");
                setHandler();
            }

            // Pressing a thumb cancels any pending filter so the range is not applied mid-drag.
            @Override
            public void onThumbActionDown() {
                Log.i(LOG_TAG, "OnThumbsActionDown");
                removeHandler();
            }
        });
        ViewGroup layout = mView.findViewById(R.id.year_range_seekbar);
        layout.addView(seekBar);
        popupView = mView.findViewById(R.id.layout_popup);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        xOff = Util.getPopupPosition(xOff, getActivity());
        // Positions past 500 are pulled left by 350, so 600 becomes 250 while 500 stays. The
        // result and the fixed top of 100 are multiplied by Consts.dip to form the margins.
        if(xOff > 500) xOff -= 350;
        params.setMargins(xOff*Consts.dip, 100*Consts.dip, 0, 0);
        popupView.setLayoutParams(params);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listing data fetched with key 4 is cast to CarsListingVO, so it must be of that
        // type. A saved range is copied into both the bar and the texts.
        CarsListingVO vo = (CarsListingVO)AuctionsManager.getInstance().getAuctionListingData(4);
        if(vo.isYearRangeEnabled()){
            int minVal = vo.getFromYear();
            int maxVal = vo.getToYear();
            seekBar.setSelectedMinValue(minVal);
            seekBar.setSelectedMaxValue(maxVal);
            rangeFromTxt.setText(minVal+"");
            rangeToTxt.setText(maxVal+"");
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Cancels the pending filter call, if any, and drops the handler.
     */
    protected void removeHandler(){
        if(handler != null)
            handler.removeCallbacks(yearRunnable);
        handler = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending filter so it cannot run against the host activity after the view is
        // gone.
        removeHandler();
        super.onDestroyView();
    }

    /**
     * Clears any earlier pending call first, so at most one filter call is queued and only the
     * latest release fires after 500 ms.
     */
    protected void setHandler() {
        removeHandler();

        handler = new Handler();
        handler.postDelayed(yearRunnable, 500);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The host activity is cast to AuctionListingActivity, so this popup must be shown from
        // that activity.
        if(v.getId() == R.id.year_range_close_btn){
            ((AuctionListingActivity)getActivity()).removeSortFilterFragment();
        }
    }

    /**
     * Reads the range from the texts rather than the bar. These texts hold only integers written
     * from the filter bounds, the seek bar, or the restored selection.
     */
    protected void initateYearFilter() {
        Log.i(LOG_TAG, "initateYearFilter");
        ((AuctionListingActivity)getActivity()).filterByRange(Integer.parseInt(rangeFromTxt.getText().toString()), Integer.parseInt(rangeToTxt.getText().toString()));
    }
}
