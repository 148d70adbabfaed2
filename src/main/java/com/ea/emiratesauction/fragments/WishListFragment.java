/*
 * Shows the user's wish list in one fragment, split into eight tabs: six plate lists and two
 * number lists, each keyed by an auction type code. The user can add and delete entries from these
 * tabs. onResume and both refresh paths load the list, and onAPIResponse turns the WishListVO into
 * per-tab listing objects, badge counts and an adapter for the selected tab on the SwipeListView.
 * Tab taps in onClick only rebuild the adapter from those cached listings, so they depend on a
 * list response having arrived first. The request button opens RequestPlateDialog, and deletes go
 * through a confirm dialog and onIQDialogOk; both add and remove responses lead to a reload.
 * selectedPlateType is the shared state that ties the highlighted tab, the adapter and the request
 * limits together.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.OnRequestDialogCallBack;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.listener.OnDeleteListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DialogType;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.WishListVO;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for the eight tabs and the request button, and as the server
 * callback for the list, add and remove paths. It is also the swipe-refresh listener, the listener
 * for the delete confirm dialog, the delete listener given to the adapters, and the callback
 * object handed to RequestPlateDialog.
 */
public class WishListFragment extends BaseFragment implements View.OnClickListener, ServerCallback, SwipeRefreshLayout.OnRefreshListener, IQDialogListener, OnDeleteListener, OnRequestDialogCallBack {

    /**
     * Clickable tab containers; the badge text views and the wishlist_badge_llyt view are looked
     * up inside each of them.
     */
    private LinearLayout adPlatesTab, uaqPlatesTab, rakPlatesTab, shjPlatesTab, fujPlatesTab, ajmPlatesTab;
    /**
     * Labels inside the tabs; only the selected tab's label is enabled, and onCreateView tags each
     * one with its auction type code.
     */
    private TextView adPlatesBtn, uaqPlatesBtn, rakPlatesBtn, fujPlatesBtn, shjPlatesBtn, ajmPlatesBtn;
    private EditText txtPlateNumber;
    private int topPadding;
    /**
     * Passed through setEditMode to every adapter built in onClick; nothing in this class changes
     * it from true.
     */
    private boolean isEditMode = true;
    private LinearLayout bottomLyt;
    private Button reqPlateBtn;
    private ADPlatesAuctionAdapter platesAdapter;
    private MobileNumberAuctionAdapter mobileAdapter;
    private int physicalBarHeight;
    /**
     * Auction type from the AUCTION_TYPE argument; it stays -1 when there are no arguments.
     * onCreateView and initTabBackground read it to pick the first tab.
     */
    private int auctionType = -1;
    /**
     * Code of the tab on screen, read by the response handler, the tab clicks, the request button
     * and requestYourWish. It is 0 until initTabBackground runs, and afterwards always one of 1,
     * 7, 11, 12, 15, 21, 25 or 63.
     */
    private int selectedPlateType;
    /**
     * Last list response; the request button reads its per-type limits directly, so a list must
     * have been loaded before that button is pressed.
     */
    private WishListVO listData;
    /**
     * Per-tab listings built fresh from each list response, each tagged with its tab's code;
     * onClick hands their lists to new adapters without going back to the server.
     */
    private PlatesListingVO adplateArray;
    private PlatesListingVO uaqplateArray;
    private PlatesListingVO rakplateArray;
    private PlatesListingVO shjplateArray;
    private PlatesListingVO fujplateArray;
    private PlatesListingVO ajmplateArray;
    private MobileListingVO mobileArray;
    private MobileListingVO skywardArray;
    /**
     * Remaining request counts per type, copied from the list response; they feed the tab totals
     * and the requests-left label. Being Integer, they are unboxed wherever they are added to a
     * count or passed as an int.
     */
    private Integer adPlatesMaxReq;
    private Integer uqPlatesMaxReq;
    private Integer mobileMaxReq;
    private Integer skywardMaxReq;
    private Integer fujPlatesMaxReq;
    private Integer rakPlatesMaxReq;
    private Integer shjPlatesMaxReq;
    private Integer ajmPlatesMaxReq;

    private FrameLayout adplateLayout, uaqplateLayout, rakLayout, shjLayout, ajmLayout, fujLayout, mobileLayout, skywardLayout;
    private boolean isRefresh;

    private LinearLayout mobileTab, skywardTab;
    private TextView mobileBtn, skywardBtn;
    /**
     * Requests left for the selected type, resolved again on each press of the request button.
     */
    private int reqLeft;
    /**
     * Share text picked by language from the list response: Consts.CURRENTLANGUAGE 1 selects the
     * Arabic text and any other value the English one.
     */
    private String sharingMsg;
    /**
     * Auction type of the last request sent through onPlaceRequest; the add response reads it to
     * choose between the plate and the number success message. The starting value -1 picks the
     * plate message.
     */
    private int wishRequestCallBackAuctionType = -1;
    boolean isDefaultTabSelected = false;

    /**
     * Single list shared by every tab; its adapter is swapped whenever the tab or the data
     * changes.
     */
    SwipeListView swipeListView;

    SwipeRefreshLayout swipeLayout;

    /*
     * Inflates the wish list and sets up the tabs
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container; the view is kept in mView, whose context the adapters are built with later.
        mView = inflater.inflate(R.layout.fragment_wishlist, null);

        // Bundle.getInt returns 0 for a missing key, so a bundle without AUCTION_TYPE sets
        // auctionType to 0. initTabBackground treats 0 like any unknown code and opens the first
        // plates tab; only an explicit -1 leaves the field untouched.
        if (getArguments() != null) {
            if (getArguments().getInt("AUCTION_TYPE") != -1) {
                auctionType = getArguments().getInt("AUCTION_TYPE");
            }
        }


        // All eight tab containers send taps to onClick, which tells them apart by view id.
        adPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_adplates_layout);
        adPlatesTab.setOnClickListener(this);
        uaqPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_uaqplates_layout);
        uaqPlatesTab.setOnClickListener(this);
        mobileTab = (LinearLayout) mView.findViewById(R.id.wishlist_mobile_layout);
        mobileTab.setOnClickListener(this);
        skywardTab = (LinearLayout) mView.findViewById(R.id.wishlist_skyward_layout);
        skywardTab.setOnClickListener(this);
        fujPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_fujplates_layout);
        fujPlatesTab.setOnClickListener(this);
        rakPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_rakplates_layout);
        rakPlatesTab.setOnClickListener(this);
        shjPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_shjplates_layout);
        shjPlatesTab.setOnClickListener(this);
        ajmPlatesTab = (LinearLayout) mView.findViewById(R.id.wishlist_ajmplates_layout);
        ajmPlatesTab.setOnClickListener(this);

        // Each label gets its auction type code as a tag. The code paired with each tab here
        // matches the selectedPlateType that the tab's onClick branch sets, e.g. 15 for the rak
        // tab.
        adPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_adplates_tab);
        adPlatesBtn.setText(phrases.getPhrase("lblWishlistPlatesTitle"));
        adPlatesBtn.setTag(1);
        ajmPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_ajmplates_tab);
        ajmPlatesBtn.setText(phrases.getPhrase("lblWishlistAJPlatesTitle"));
        ajmPlatesBtn.setTag(25);
        uaqPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_uaqplates_tab);
        uaqPlatesBtn.setText(phrases.getPhrase("lblWishlistUAQPlatesTitle"));
        uaqPlatesBtn.setTag(7);
        mobileBtn = (TextView) mView.findViewById(R.id.wishlist_mobile_tab);
        mobileBtn.setText(phrases.getPhrase("lblWishListMobileTitle"));
        mobileBtn.setTag(11);
        skywardBtn = (TextView) mView.findViewById(R.id.wishlist_skyward_tab);
        skywardBtn.setText(phrases.getPhrase("lblSkywards"));
        skywardBtn.setTag(63);
        fujPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_fujplates_tab);
        fujPlatesBtn.setText(phrases.getPhrase("lblWishlistFJPlatesTitle"));
        fujPlatesBtn.setTag(12);
        rakPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_rakplates_tab);
        rakPlatesBtn.setText(phrases.getPhrase("lblWishlistRAKPlatesTitle"));
        rakPlatesBtn.setTag(15);
        shjPlatesBtn = (TextView) mView.findViewById(R.id.wishlist_shjplates_tab);
        shjPlatesBtn.setText(phrases.getPhrase("lblWishlistSHJPlatesTitle"));
        shjPlatesBtn.setTag(21);

        // At this point the button text depends on auctionType alone, because selectedPlateType is
        // still 0 until initTabBackground runs below. For example, auctionType 63 gives
        // btnRequestSkywardNumber, 11 gives one of the mobile keys, and every other value gives
        // the plate label.
        reqPlateBtn = (Button) mView.findViewById(R.id.wishlist_request_btn);
        reqPlateBtn.setOnClickListener(this);

        // 11 = mobile numbers, 63 = Skywards numbers
        if ((auctionType == 11 || selectedPlateType == 11) || (auctionType == 63 || selectedPlateType == 63)) {
            String key;
            if (auctionType == 63 || selectedPlateType == 63){
                key = "btnRequestSkywardNumber";
            }else{
                // Uses the same isHashEnabled check that requestYourWish uses for the
                // mobileNumberType parameter, so the label and the parameter follow one setting.
                key = isHashEnabled()?"btnRequestMobileHash":"btnRequestNumber";
            }
            reqPlateBtn.setText(phrases.getPhrase(key));
        } else {
            reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));
        }

        swipeListView = (SwipeListView) mView.findViewById(R.id.swipeListView);

        // Pulling the list calls onRefresh, which reloads without a progress dialog because the
        // swipe indicator is already showing; the list or error handler stops the indicator.
        swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.cancelLongPress();
        swipeListView.setSwipeMode(0);
        swipeListView.setPadding(0, 0, 0, 0);

        // Runs last because it enables labels and recolours tabs, which must all have been found
        // above. It sets selectedPlateType before onResume starts the first load, and the load's
        // handler uses that type to pick the list to show.
        initTabBackground();
        return mView;
    }

    /**
     * Maps the launch auctionType to the tab to open, with pairs of codes sharing one tab: e.g. 16
     * opens the rak tab with selectedPlateType 15, and 29 opens the ad tab with 1. 11 and 63 each
     * map alone. It enables only that tab's label and highlights it; any other value, including -1
     * and 0, falls back to the ad tab.
     */
    public void initTabBackground() {

        if (auctionType == 1 || auctionType == 29) {

            selectedPlateType = 1;
            adPlatesBtn.setEnabled(true);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_adplates_layout);

        } else if (auctionType == 25 || auctionType == 27) {

            selectedPlateType = 25;
            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(true);

            setBackground(R.id.wishlist_ajmplates_layout);

        } else if (auctionType == 15 || auctionType == 16) {

            selectedPlateType = 15;
            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(true);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_rakplates_layout);

        } else if (auctionType == 21 || auctionType == 23) {

            selectedPlateType = 21;
            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(true);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_shjplates_layout);

        } else if (auctionType == 12 || auctionType == 14) {

            selectedPlateType = 12;
            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(true);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_fujplates_layout);

        } else if (auctionType == 7 || auctionType == 18) {

            selectedPlateType = 7;
            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(true);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_uaqplates_layout);

        } else if (auctionType == 11) {

            selectedPlateType = 11;

            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(true);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_mobile_layout);

        } else if (auctionType == 63) {

            selectedPlateType = 63;

            adPlatesBtn.setEnabled(false);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(true);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_skyward_layout);

        } else {

            // Same result as the 1/29 branch, so an unknown or missing auction type still leaves a
            // plate tab selected.
            selectedPlateType = 1;
            adPlatesBtn.setEnabled(true);
            uaqPlatesBtn.setEnabled(false);
            mobileBtn.setEnabled(false);
            skywardBtn.setEnabled(false);
            fujPlatesBtn.setEnabled(false);
            rakPlatesBtn.setEnabled(false);
            shjPlatesBtn.setEnabled(false);
            ajmPlatesBtn.setEnabled(false);

            setBackground(R.id.wishlist_adplates_layout);

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dispatches every successful response by tag after the base implementation has run. The add
     * and remove tags are checked first, and any other tag is treated as a WishListVO list.
     */
    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);


        // Add response, reached after a request sent through onPlaceRequest or requestYourWish.
        if (tag.equals("account/wishlist/add")) {
            dismissProgressDialog();
            BaseVO vo = (BaseVO) response;
            // A non-null error code marks a failed add. The message comes from the error object,
            // in English when Consts.CURRENTLANGUAGE is 0 and Arabic otherwise, and the list is
            // not reloaded.
            if (vo.getError().getCode() != null) {
                Toast.makeText(getActivity(), Consts.CURRENTLANGUAGE == 0 ? vo.getError().getEn() : vo.getError().getAr(), Toast.LENGTH_SHORT).show();
            } else {
                String message = "lblWishlistPlateRequestSuccess";
                // Types 11 and 63 use the number success text; every other type, including the
                // starting -1, uses the plate text.
                if (wishRequestCallBackAuctionType == 11 || wishRequestCallBackAuctionType == 63) {
                    message = "lblWishlistMobileRequestSuccess";
                }
                Toast.makeText(getActivity(), phrases.getPhrase(message), Toast.LENGTH_LONG).show();
                // Reloads with a progress dialog so badges, totals and the requests-left label
                // include the new entry; the dialog dismissed above shows again until the list
                // arrives.
                onManualRefresh();
                if (txtPlateNumber!=null)
                 Util.showKeyboard(getActivity(), txtPlateNumber, false);
            }
        } else if (tag.equals("account/wishlist/remove")) {
            // No dismiss here: the progress dialog opened in onIQDialogOk stays up until the
            // reload started by onRefresh reaches the list branch, which dismisses it.
            onRefresh();
        } else {
            // List response: stops both loading indicators, then rebuilds all cached state. The
            // limits are copied first because the badges and the label below read them.
            dismissProgressDialog();
            swipeLayout.setRefreshing(false);
            listData = (WishListVO) response;

            // Example: two ad plates saved, with getAdPlatesMaxRequest returning 3, later gives
            // the ad badge 2 of 5 and, on the ad tab, 3 requests left.
            adPlatesMaxReq = listData.getAdPlatesMaxRequest();
            uqPlatesMaxReq = listData.getUqPlatesMaxRequest();
            mobileMaxReq = listData.getMobileMaxRequest();
            skywardMaxReq = listData.getSkywardMaxRequest();
            fujPlatesMaxReq = listData.getFujPlatesMaxRequest();
            rakPlatesMaxReq = listData.getRakPlatesMaxRequest();
            shjPlatesMaxReq = listData.getShjPlatesMaxRequest();
            ajmPlatesMaxReq = listData.getAjmPlatesMaxRequest();

            if (Consts.CURRENTLANGUAGE == 1) {
                sharingMsg = listData.getSharingMsgAr();
            } else {
                sharingMsg = listData.getSharingMsgEn();
            }

            // New listing objects replace the old ones on every load, so adapters built later in
            // onClick see the latest lists; each one is tagged with the code its tab uses.
            adplateArray = new PlatesListingVO();
            adplateArray.setPlates(listData.getADPlates());
            adplateArray.setAuctionType(1);
            
            ajmplateArray = new PlatesListingVO();
            ajmplateArray.setPlates(listData.getAjmPlates());
            ajmplateArray.setAuctionType(25);

            uaqplateArray = new PlatesListingVO();
            uaqplateArray.setPlates(listData.getUQPlates());
            uaqplateArray.setAuctionType(7);

            mobileArray = new MobileListingVO();
            mobileArray.setMobiles(listData.getMobiles());
            mobileArray.setAuctionType(11);

            skywardArray = new MobileListingVO();
            skywardArray.setEmiratesSkywards(listData.getSkywards());
            skywardArray.setAuctionType(63);

            fujplateArray = new PlatesListingVO();
            fujplateArray.setPlates(listData.getFujPlates());
            fujplateArray.setAuctionType(12);

            rakplateArray = new PlatesListingVO();
            rakplateArray.setPlates(listData.getRakPlates());
            rakplateArray.setAuctionType(15);

            shjplateArray = new PlatesListingVO();
            shjplateArray.setPlates(listData.getShjPlates());
            shjplateArray.setAuctionType(21);

            // Labels are set again from the same phrases as in onCreateView on every load.
            adPlatesBtn.setText(phrases.getPhrase("lblWishlistPlatesTitle"));
            uaqPlatesBtn.setText(phrases.getPhrase("lblWishlistUAQPlatesTitle"));
            mobileBtn.setText(phrases.getPhrase("lblWishListMobileTitle"));
            skywardBtn.setText(phrases.getPhrase("lblSkywards"));
            fujPlatesBtn.setText(phrases.getPhrase("lblWishlistFJPlatesTitle"));
            rakPlatesBtn.setText(phrases.getPhrase("lblWishlistRAKPlatesTitle"));
            shjPlatesBtn.setText(phrases.getPhrase("lblWishlistSHJPlatesTitle"));
            ajmPlatesBtn.setText(phrases.getPhrase("lblWishlistAJPlatesTitle"));

            // Each badge shows the saved count and a total of saved plus remaining requests; the
            // two number tabs follow the same rule.
            setTabBadgeCount(adPlatesTab, listData.getADPlates().size(), adPlatesMaxReq);
            setTabBadgeCount(uaqPlatesTab, listData.getUQPlates().size(), uqPlatesMaxReq);
            setTabBadgeCount(rakPlatesTab, listData.getRakPlates().size(), rakPlatesMaxReq);
            setTabBadgeCount(fujPlatesTab, listData.getFujPlates().size(), fujPlatesMaxReq);
            setTabBadgeCount(shjPlatesTab, listData.getShjPlates().size(), shjPlatesMaxReq);
            setTabBadgeCount(ajmPlatesTab, listData.getAjmPlates().size(), ajmPlatesMaxReq);
            
            setTabBadgeCount(mobileTab, listData.getMobiles().size(), mobileMaxReq);
            setTabBadgeCount(skywardTab, listData.getSkywards().size(), skywardMaxReq);

            // Hides the shj tab when it has no saved plates and no requests left, i.e. 0 + 0; if
            // either is above zero, the tab keeps its current visibility.
            if (shjPlatesMaxReq+listData.getShjPlates().size()==0)
            	shjPlatesTab.setVisibility(View.GONE);
            
            // Rebuilds the adapter for whichever tab is selected, so a reload keeps the user on
            // the same tab.
            AuctionNode node = new AuctionNode(selectedPlateType);
            // Starting value for the requests-left text; each matching branch below replaces it.
            Integer maxReq = 0;

            // The node decides the adapter family: plate codes get ADPlatesAuctionAdapter, while
            // 11 and 63 reach the MobileNumberAuctionAdapter branch below.
            if (node.isPlate()) {

                ArrayList mArray = null;

                if (selectedPlateType == 1) {
                    mArray = adplateArray.getPlates();
                    maxReq = adPlatesMaxReq;
                } else if (selectedPlateType == 15) {
                    mArray = rakplateArray.getPlates();
                    maxReq = rakPlatesMaxReq;
                } else if (selectedPlateType == 21) {
                    mArray = shjplateArray.getPlates();
                    maxReq = shjPlatesMaxReq;
                } else if (selectedPlateType == 12) {
                    mArray = fujplateArray.getPlates();
                    maxReq = fujPlatesMaxReq;
                } else if (selectedPlateType == 7) {
                    mArray = uaqplateArray.getPlates();
                    maxReq = uqPlatesMaxReq;
                } else if (selectedPlateType == 25) {
                    mArray = ajmplateArray.getPlates();
                    maxReq = ajmPlatesMaxReq;
                }

                // Marks the node as a wish-list node, as the tab click handlers also do.
                node.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                // mArray stays null only when selectedPlateType is a plate code that none of the
                // branches above names. In that case the previous adapter and label are left as
                // they were.
                if (mArray != null) {
                    platesAdapter = new ADPlatesAuctionAdapter<>(mView.getContext(), node, mArray, 1);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setDeleteListener(this);
                    platesAdapter.setWishList(true);
                    swipeListView.setAdapter(platesAdapter);

                    // The null check lets a layout without this label skip the update. With maxReq
                    // 3 the label reads 3 followed by the lblRequestsLeft phrase.
                    if (mView.findViewById(R.id.requestplate_reqnum_info) != null) {
                        ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(maxReq + " " + phrases.getPhrase("lblRequestsLeft"));
                    }
                }
            } else if (selectedPlateType == 11 || selectedPlateType == 63) {

                // Starts with the mobile limit and swaps in the skyward limit when type 63 is
                // selected. The selected type is also passed to the adapter, unlike the plate
                // adapter.
                maxReq = mobileMaxReq;
                ArrayList mArray = null;
                if (selectedPlateType == 63) {
                    mArray = skywardArray.getEmirateSkywards();
                    maxReq = skywardMaxReq;
                } else {
                    mArray = mobileArray.getMobiles();
                }

                mobileAdapter = new MobileNumberAuctionAdapter<>(mView.getContext(), node, mArray, 1, selectedPlateType);
                mobileAdapter.setWishList(true);
                mobileAdapter.setSwipeEnabled(false);
                mobileAdapter.setDeleteListener(this);
                swipeListView.setAdapter(mobileAdapter);

                if (mView.findViewById(R.id.requestplate_reqnum_info) != null) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(maxReq + " " + phrases.getPhrase("lblRequestsLeft"));
                }

            }

        }

    }

    /*
     * Checks whether requesting numbers with a hash tag is enabled
     */
    public boolean isHashEnabled() {
        boolean status = false;
        try {
            // Any failure while reading the phrase leaves the result false; only the text 1 turns
            // the feature on, and null or any other value reads as off.
            String hashEnabled = PhrasesManager.getInstance().getPhrase("request_#tag_enable");
            if (hashEnabled != null && hashEnabled.equalsIgnoreCase("1")) {
                status = true;
            }
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Writes the saved count and the sum of saved plus remaining into the tab's badge; e.g. count
     * 2 and max 3 show 2 and 5. A tab without these text views throws inside the try, and the
     * exception is only printed.
     */
    private void setTabBadgeCount(View view, int count, int max) {
        try {
            TextView reqCountTv = (TextView) view.findViewById(R.id.wishlist_count);
            TextView totalCountTv = (TextView) view.findViewById(R.id.wishlist_total);
            reqCountTv.setText("" + count);
            totalCountTv.setText("" + (count + max));
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Resets all eight tabs to light grey with dark-grey badges, then highlights the one whose id
     * matches. Resetting first means a switch never leaves two tabs highlighted. An id that
     * matches no tab leaves every tab unhighlighted.
     */
    private void setBackground(int layoutID) {

        adPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        uaqPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        rakPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        shjPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        fujPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        ajmPlatesTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        
        mobileTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        skywardTab.setBackgroundColor(getResources().getColor(R.color.light_grey));

        setFocusedBadge(adPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(uaqPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(rakPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(shjPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(fujPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(ajmPlatesTab.findViewById(R.id.wishlist_badge_llyt), false);
        
        setFocusedBadge(mobileTab.findViewById(R.id.wishlist_badge_llyt), false);
        setFocusedBadge(skywardTab.findViewById(R.id.wishlist_badge_llyt), false);

        // The selected tab is black on tablets and white otherwise, as decided by Util.isTablet.
        int color = Util.isTablet(getContext()) ? R.color.black : R.color.white;
        if (layoutID == R.id.wishlist_adplates_layout) {
            adPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(adPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_uaqplates_layout) {
            uaqPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(uaqPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_rakplates_layout) {
            rakPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(rakPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_shjplates_layout) {
            shjPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(shjPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_fujplates_layout) {
            fujPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(fujPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_ajmplates_layout) {
            ajmPlatesTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(ajmPlatesTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_mobile_layout) {
            mobileTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(mobileTab.findViewById(R.id.wishlist_badge_llyt), true);
        } else if (layoutID == R.id.wishlist_skyward_layout) {
            skywardTab.setBackgroundColor(getResources().getColor(color));
            setFocusedBadge(skywardTab.findViewById(R.id.wishlist_badge_llyt), true);
        }

    }

    /**
     * Skips a null view, so a tab without a badge is left alone. A focused badge gets the black
     * rounded background and an unfocused one the dark-grey one.
     */
    private void setFocusedBadge(View vi, boolean isFocused) {
        if (vi != null) {
            if (isFocused) {
                vi.setBackground(getResources().getDrawable(R.drawable.rounded_black_bg));
            } else {
                vi.setBackground(getResources().getDrawable(R.drawable.rounded_darkgrey_bg));
            }
        }
    }

    /**
     * Reloads the list on every resume, so returning from another screen shows fresh data. The
     * cast assumes the host is WishListActivity; any other host throws ClassCastException before
     * the title or the analytics screen view is sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Writes 107 into the shared static each time this fragment resumes.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;

        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);

        // Same list request as onManualRefresh; the list branch of onAPIResponse dismisses the
        // progress dialog shown above.
        placeRequest("account/wishlist", WishListVO.class, params, false);

        ((WishListActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblWishlist"));
        sendGAViewScreen(phrases.getPhrase("lblWishlist", 0));

    }

    /**
     * Every tab branch follows one order: highlight the tab, relabel the request button, enable
     * only its own label, clear label drawables, set selectedPlateType, then wrap the cached list
     * in a new adapter. No request is sent, so the branches rely on a list response having filled
     * the cached listings.
     */
    @Override
    public void onClick(View vi) {
        int id = vi.getId();
        if (id == R.id.wishlist_adplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                adPlatesBtn.setEnabled(true);
                uaqPlatesBtn.setEnabled(false);
                fujPlatesBtn.setEnabled(false);
                rakPlatesBtn.setEnabled(false);
                shjPlatesBtn.setEnabled(false);
                ajmPlatesBtn.setEnabled(false);
                
                mobileBtn.setEnabled(false);
                skywardBtn.setEnabled(false);

                adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                
                mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                // Set before the node and adapter are built; the request button and the next
                // reload also read this value.
                selectedPlateType = 1;
                AuctionNode node = new AuctionNode(selectedPlateType);
                node.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                // Uses the listing cached by the last list response; switching tabs makes no
                // server call.
                ArrayList adArray = adplateArray.getPlates();
                platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), node, adArray, 1);
                platesAdapter.setWishList(true);
                platesAdapter.setEditMode(isEditMode);
                platesAdapter.setSwipeEnabled(false);
                platesAdapter.setDeleteListener(this);
                swipeListView.setAdapter(platesAdapter);
                platesAdapter.notifyDataSetChanged();

        } else if (id == R.id.wishlist_uaqplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                // Any exception in this branch is caught and printed; steps already done before
                // it, such as the highlight and button text, stay applied.
                try {
                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(true);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(false);
                    
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    selectedPlateType = 7;
                    AuctionNode uanode = new AuctionNode(selectedPlateType);
                    uanode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    ArrayList uaqArray = uaqplateArray.getPlates();
                    platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), uanode, uaqArray, 1);
                    platesAdapter.setEditMode(isEditMode);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setWishList(true);
                    platesAdapter.setDeleteListener(this);
                    swipeListView.setAdapter(platesAdapter);
                    platesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if (id == R.id.wishlist_mobile_layout) {
                setBackground(vi.getId());
                // Same hash-dependent label choice as in onCreateView.
                reqPlateBtn.setText(phrases.getPhrase(isHashEnabled()?"btnRequestMobileHash":"btnRequestNumber"));

                try {
                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(false);
                    
                    mobileBtn.setEnabled(true);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    // Code 11 goes to the adapter as well as the node, the same way onAPIResponse
                    // builds the number adapter.
                    selectedPlateType = 11;
                    ArrayList mobileNumbers = mobileArray.getMobiles();
                    AuctionNode moNode = new AuctionNode(selectedPlateType);
                    moNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    mobileAdapter = new MobileNumberAuctionAdapter<>(mView.getContext(), moNode, mobileNumbers, 1, selectedPlateType);
                    mobileAdapter.setDeleteListener(this);
                    mobileAdapter.setWishList(true);
                    mobileAdapter.setEditMode(isEditMode);
                    mobileAdapter.setSwipeEnabled(false);
                    swipeListView.setAdapter(mobileAdapter);
                    mobileAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if (id == R.id.wishlist_skyward_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("btnRequestSkywardNumber"));

                try {
                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(false);
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(true);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    // 63 selects the skyward list here and the skyward limit in the request button
                    // branch.
                    selectedPlateType = 63;
                    ArrayList skywardNumbers = skywardArray.getEmirateSkywards();
                    AuctionNode moNode = new AuctionNode(selectedPlateType);
                    moNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    mobileAdapter = new MobileNumberAuctionAdapter<>(mView.getContext(), moNode, skywardNumbers, 1, selectedPlateType);
                    mobileAdapter.setDeleteListener(this);
                    mobileAdapter.setWishList(true);
                    mobileAdapter.setEditMode(isEditMode);
                    mobileAdapter.setSwipeEnabled(false);
                    swipeListView.setAdapter(mobileAdapter);
                    mobileAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if (id == R.id.wishlist_fujplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                try {
                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(true);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(false);
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    selectedPlateType = 12;
                    ArrayList fujArray = fujplateArray.getPlates();
                    AuctionNode fujNode = new AuctionNode(selectedPlateType);
                    fujNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), fujNode, fujArray, 1);
                    platesAdapter.setEditMode(isEditMode);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setDeleteListener(this);
                    platesAdapter.setWishList(true);
                    swipeListView.setAdapter(platesAdapter);
                    platesAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (id == R.id.wishlist_rakplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                try {
                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(true);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(false);
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    selectedPlateType = 15;

                    ArrayList rakArray = rakplateArray.getPlates();
                    AuctionNode rakNode = new AuctionNode(selectedPlateType);
                    rakNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), rakNode, rakArray, 1);
                    platesAdapter.setEditMode(isEditMode);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setDeleteListener(this);
                    platesAdapter.setWishList(true);
                    swipeListView.setAdapter(platesAdapter);
                    platesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (id == R.id.wishlist_shjplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                try {

                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(true);
                    ajmPlatesBtn.setEnabled(false);
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    selectedPlateType = 21;
                    ArrayList shjArray = shjplateArray.getPlates();
                    AuctionNode shjNode = new AuctionNode(selectedPlateType);
                    shjNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), shjNode, shjArray, 1);
                    platesAdapter.setEditMode(isEditMode);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setDeleteListener(this);
                    platesAdapter.setWishList(true);
                    swipeListView.setAdapter(platesAdapter);
                    platesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (id == R.id.wishlist_ajmplates_layout) {
                setBackground(vi.getId());
                reqPlateBtn.setText(phrases.getPhrase("lblRequestPlate"));

                try {

                    adPlatesBtn.setEnabled(false);
                    uaqPlatesBtn.setEnabled(false);
                    fujPlatesBtn.setEnabled(false);
                    rakPlatesBtn.setEnabled(false);
                    shjPlatesBtn.setEnabled(false);
                    ajmPlatesBtn.setEnabled(true);
                    mobileBtn.setEnabled(false);
                    skywardBtn.setEnabled(false);

                    adPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    uaqPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    fujPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rakPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    shjPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    ajmPlatesBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    mobileBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    skywardBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    selectedPlateType = 25;
                    ArrayList ajmArray = ajmplateArray.getPlates();
                    AuctionNode ajmNode = new AuctionNode(selectedPlateType);
                    ajmNode.setAuctionNature(AuctionNode.AuctionNature.WISHLIST);

                    platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(), ajmNode, ajmArray, 1);
                    platesAdapter.setEditMode(isEditMode);
                    platesAdapter.setSwipeEnabled(false);
                    platesAdapter.setWishList(true);
                    platesAdapter.setDeleteListener(this);
                    swipeListView.setAdapter(platesAdapter);
                    platesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (id == R.id.wishlist_request_btn) {
                try {
                    // -1 is the result when no branch below matches, and the check further down
                    // treats it the same as no requests left.
                    reqLeft = -1;
                    if (selectedPlateType == 1) {
                        // Limits are read from listData rather than the copied Integer fields;
                        // both come from the same response.
                        reqLeft = listData.getAdPlatesMaxRequest();
                    } else if (selectedPlateType == 7) {
                        reqLeft = listData.getUqPlatesMaxRequest();
                    } else if (selectedPlateType == 11) {
                        reqLeft = listData.getMobileMaxRequest();
                    } else if (selectedPlateType == 63) {
                        reqLeft = listData.getSkywardMaxRequest();
                    } else if (selectedPlateType == 12) {
                        reqLeft = listData.getFujPlatesMaxRequest();
                    } else if (selectedPlateType == 15) {
                        reqLeft = listData.getRakPlatesMaxRequest();
                    } else if (selectedPlateType == 21) {
                        reqLeft = listData.getShjPlatesMaxRequest();
                    } else if (selectedPlateType == 25) {
                        reqLeft = listData.getAjmPlatesMaxRequest();
                    }


                    // Only a positive count opens the dialog; e.g. 0 requests left on the rak tab
                    // shows the max-requests toast instead.
                    if (reqLeft > 0) {
                        // The dialog gets the selected type and this fragment, which implements
                        // the OnRequestDialogCallBack methods at the end of the class.
                        RequestPlateDialog dialog = new RequestPlateDialog(selectedPlateType, this);
                        dialog.setTargetFragment(this, 789);
                        dialog.setiQDialogListener(WishListFragment.this);
                        Bundle args = new Bundle();
                        // The remaining count is passed as a string under the data key.
                        args.putString("data", reqLeft + "");
                        dialog.setArguments(args);
                        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "REQUEST_PLATE");
                    } else {
                        showToast(phrases.getPhrase("lblYouCanRequestMaxPlates"));
                    }
                } catch (Exception e) {
                    // Any failure, such as a press before the first list response, is printed and
                    // logged, and nothing opens.
                    e.printStackTrace();
                    Log.i("WishListFragment", e.toString());
                }
        }
    }

    /**
     * Place request for user
     */
    private void requestYourWish() {
        // Sends the typed number with the session token and the selected type; only type 11 adds
        // mobileNumberType, 2 when hash requests are enabled and 1 otherwise. txtPlateNumber must
        // be set before this runs, and the reply is handled in the add branch of onAPIResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        params.put("auctiontype", selectedPlateType + "");
        params.put("number", txtPlateNumber.getText().toString());
        if (selectedPlateType == 11) {
            params.put("mobileNumberType", isHashEnabled()==true?"2":"1");
        }

        placeRequest("account/wishlist/add", BaseVO.class, params, false);
    }

    /**
     * A failed request of any kind clears both the progress dialog and the swipe spinner, after
     * the base handler runs; the cached lists stay as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        super.onErrorResponse(error, tag);
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
    }

    /**
     * Swipe path: no progress dialog because the swipe indicator is showing, and the list branch
     * of onAPIResponse stops it. Also called after a remove response.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);

        placeRequest("account/wishlist", WishListVO.class, params, false);
        isRefresh = true;
    }

    /**
     * Same request with a progress dialog, used after a successful add when no swipe indicator is
     * showing.
     */
    public void onManualRefresh() {
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);

        placeRequest("account/wishlist", WishListVO.class, params, false);
        isRefresh = true;
    }

    /**
     * Cancel and close need no handling; only the OK path below acts.
     */
    @Override
    public void onIQDialogCancel(int code, boolean result) {
    }

    @Override
    public void onIQDialogClose(int code, boolean result) {
    }

    /**
     * Only the delete confirmation code is handled. onDeleteItem stores the list position as the
     * dialog's data, and here the id parameter is whatever data arrives, turned into text.
     */
    @Override
    public void onIQDialogOk(int code, Object data) {
        if (code == DialogType.DELETE_WISHLIST_ITEM) {

            // Empty message; this dialog stays up until the reload that follows the remove
            // response reaches the list branch.
            showProgressDialog("");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            params.put("id", data + "");
            placeRequest("account/wishlist/remove", BaseVO.class, params, false);
        }
    }

    @Override
    public void onIQDialogReset(int code, Object aData) {
    }

    @Override
    public void onIQDialogSelection(int code, Object SeletedId) {

    }

    /**
     * Called through the delete listener set on the adapters; nothing is removed until the user
     * confirms, since only the dialog's OK path sends the remove request.
     */
    @Override
    public void onDeleteItem(int position) {
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(DialogType.DELETE_WISHLIST_ITEM, phrases.getPhrase("lblAreyousureyouwanttodelete"), true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
        iqTextMessageDialog.setiQDialogListener(this);
        // The position travels with the dialog as its data for onIQDialogOk.
        iqTextMessageDialog.setmDialogData(position);
        iqTextMessageDialog.show(getFragmentManager(), "");
    }

    /**
     * Callbacks from OnRequestDialogCallBack that forward to this fragment's own toast, progress
     * dialog and request helpers.
     */
    @Override
    public void onShowToast(String message) {
        showToast(message);
    }

    @Override
    public void onShowProgressDialog(String message) {
        showProgressDialog(message);
    }

    /**
     * Records the type before sending so the add branch of onAPIResponse can pick the matching
     * success message; the type is not added to the params here.
     */
    @Override
    public void onPlaceRequest(String url, Class classOfT, HashMap<String, String> params, boolean isGet, int auctionType) {
        wishRequestCallBackAuctionType = auctionType;
        placeRequest(url,classOfT,params,isGet);
    }
}
