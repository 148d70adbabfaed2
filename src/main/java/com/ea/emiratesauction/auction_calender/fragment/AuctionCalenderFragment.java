/*
 * Shows a calendar screen with two linked lists: a horizontal strip of every day returned by the
 * server and a vertical list of only the days that have events. Setup in onViewCreated must finish
 * before the request is sent, because the response handler fills both RecyclerViews and the shared
 * smoothScroller. The reply reaches onAPIResponse, which filters the days, builds both adapters
 * and wires them together. A tap on a day scrolls the event list to the matching day, and a tap on
 * an event looks up its auction and opens it through openAuction.
 */
package com.ea.emiratesauction.auction_calender.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionSubCategoryActivity;
import com.ea.emiratesauction.activity.GeneralWebViewInfoActivity;
import com.ea.emiratesauction.auction_calender.adapter.AuctionCalenderAdapter;
import com.ea.emiratesauction.auction_calender.adapter.AuctionCalenderItemAdapter;
import com.ea.emiratesauction.auction_calender.model.AuctionCalenderItem;
import com.ea.emiratesauction.auction_calender.model.AuctionCalenderObject;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AuctionCalenderFragment extends BaseFragment {

    private RecyclerView rvAuctionCalender, rvAuctionCalenderItems;

    private RecyclerView.SmoothScroller smoothScroller;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The root view is kept in mView from the base class, so later code can reach the layout.
        mView = inflater.inflate(R.layout.fragment_auction_calender, null);

        // Only language value 1 switches to right-to-left; any other value keeps the default
        // direction.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvAuctionCalender = view.findViewById(R.id.rvAuctionCalender);
        rvAuctionCalender.setHasFixedSize(true);
        rvAuctionCalenderItems = view.findViewById(R.id.rvAuctionCalenderItems);
        rvAuctionCalenderItems.setHasFixedSize(true);
        // The day strip scrolls sideways, while the event list below uses the default vertical
        // orientation.
        rvAuctionCalender.setLayoutManager(new LinearLayoutManager(requireActivity(),RecyclerView.HORIZONTAL,false));
        rvAuctionCalenderItems.setLayoutManager(new LinearLayoutManager(requireActivity()));

        // One scroller is built here and reused for every day tap; snapping to start puts the
        // chosen day at the top of the list instead of just bringing it into view.
        smoothScroller =  new LinearSmoothScroller(requireActivity()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }};

        // The request is sent only after both lists and the scroller exist, since the response
        // handler uses all three.
        GetAuctionCalender();
    }

    private void GetAuctionCalender() {
        Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> postParams = new HashMap<>();
        // Language 0 sends "en" and any other value sends "ar", the same split that sets the
        // layout direction.
        postParams.put("lang", Consts.CURRENTLANGUAGE == 0 ? "en" : "ar");
        setUserData(postParams);

        placeRequest("/auctions/auctioncalendar", AuctionCalenderObject.class,
                postParams, false);
    }

    @Override
    public void onAPIResponse(Object response, String apiExt) {
        super.onAPIResponse(response, apiExt);
        // Only replies for the calendar endpoint are handled here; for other endpoints the
        // progress dialog is not dismissed by this method.
        if (apiExt.equals("/auctions/auctioncalendar")) {
            try{
                // The dialog is dismissed before parsing, so it still closes if the code below
                // throws and the catch swallows the error.
                Util.dismissProgressDialog();
                AuctionCalenderObject auctionCalenderObject = (AuctionCalenderObject) response;
                if(auctionCalenderObject.getData() != null){
                    // Keeps only days whose events list is non-null and non-empty, and this
                    // filtered list drives the vertical list. For server days 1, 2 and 3 where day
                    // 2 has no events, the list becomes [1, 3].
                    ArrayList<AuctionCalenderItem> auctionCalenderItemsTemp = new ArrayList<>();
                    for(AuctionCalenderItem auctionCalenderItem : auctionCalenderObject.getData()){
                        if(auctionCalenderItem.getEvents() != null && !auctionCalenderItem.getEvents().isEmpty())
                            auctionCalenderItemsTemp.add(auctionCalenderItem);
                    }
                    // The strip gets the full unfiltered list, so days without events still appear
                    // but have nothing to scroll to.
                    AuctionCalenderAdapter auctionCalenderAdapter = new AuctionCalenderAdapter((ArrayList<AuctionCalenderItem>) auctionCalenderObject.getData(), clickedItem -> {
                        if(!auctionCalenderItemsTemp.isEmpty()){
                            int listPosition = -1;
                            // Matches on the day number string alone, ignoring month and year, so
                            // the first entry with that number wins. With the filtered list [1,
                            // 3], tapping day 3 gives position 1, and tapping day 2 leaves -1, so
                            // nothing scrolls.
                            for(int i=0; i<auctionCalenderItemsTemp.size(); i++){
                                if(auctionCalenderItemsTemp.get(i).getDayNumber().equals(clickedItem.getDayNumber())) {
                                    listPosition = i;
                                    break;
                                }
                            }
                            if(listPosition != -1){
                                try{
                                    // The position indexes the filtered list, because that is the
                                    // list the vertical adapter shows.
                                    smoothScroller.setTargetPosition(listPosition);
                                    if(rvAuctionCalenderItems.getLayoutManager() != null)
                                        rvAuctionCalenderItems.getLayoutManager().startSmoothScroll(smoothScroller);
                                } catch (Exception ignored){
                                    // If the snapping scroll throws, this falls back to the plain
                                    // smooth scroll, which does not force the target to the top.
                                    rvAuctionCalenderItems.smoothScrollToPosition(listPosition);
                                }
                            }
                        }
                    });
                    rvAuctionCalender.setAdapter(auctionCalenderAdapter);
                    AuctionCalenderItemAdapter auctionCalenderItemAdapter = new AuctionCalenderItemAdapter(requireActivity(), auctionCalenderItemsTemp,
                            auctionType -> {
                    // An event carries only an auction type, so the auction comes from
                    // AuctionsManager; an unknown type yields null and the tap does nothing.
                    Auction calenderAuction = AuctionsManager.getInstance().getAuctionByType(auctionType);
                    if(calenderAuction != null)
                        openAuction(new AuctionNode(calenderAuction), false);
                    });

                    rvAuctionCalenderItems.setAdapter(auctionCalenderItemAdapter);
                }
            } catch (Exception ignored){}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openAuction(AuctionNode auctionNode, boolean isFromHome) {
        Log.d("openAuction: ", auctionNode.toString());

        // The surplus info page is shown at most once: the session flag is set before the activity
        // starts, so later calls with isFromHome true skip this block.
        if(auctionNode.isSurplus() && isFromHome) {
            boolean SurplusInfoAlreadyShowed = SessionManager.getIsSurplusInfoAlreadyShowed(requireActivity());
            if(!SurplusInfoAlreadyShowed) {
                SessionManager.setIsSurplusInfoAlreadyShowed(requireActivity(), true);
                Intent surplusInfoIntent = new Intent(requireActivity(), GeneralWebViewInfoActivity.class);
                surplusInfoIntent.putExtra("url", "common/specialinfoscreen");
                surplusInfoIntent.putExtra("title", PhrasesManager.getInstance().getPhrase("lblGeneral"));
                // The node travels with the info page, and the method returns here so that screen
                // is opened instead of the auction screen.
                surplusInfoIntent.putExtra("AUCTION_NODE", auctionNode);
                requireActivity().startActivity(surplusInfoIntent);
                return;
            }
        }

        // Nodes with a sub menu open the sub category screen; all others open the auction list.
        if (auctionNode.isHasSubMenu()) {
            Intent intent = new Intent(requireActivity(), AuctionSubCategoryActivity.class);
            intent.putExtra("AUCTION_NODE", auctionNode);
            requireActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(requireActivity(), AuctionListActivity.class);
            // The list screen needs the auction itself, so a node without one opens nothing.
            if(auctionNode.getAuction() != null) {
                intent.putExtra("KEY_AUCTION",auctionNode.getAuction());
                intent.putExtra("AUCTION_NODE", auctionNode);
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false tells the host the back press was not used here, so the host handles it.
        return false;
    }

}
