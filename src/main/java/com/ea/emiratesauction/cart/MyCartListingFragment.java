/*
 * Shows the signed-in user's cart, runs its expiry countdown, and handles removing items and
 * moving on to checkout. onResume and pull-to-refresh call onRefresh, which posts the
 * "account/mycart" request. onAPIResponse then fills the adapter, toggles the empty view, shows
 * terms and VAT notes, and starts a one-second countdown Handler. The countdown pushes the
 * remaining time to the host toolbar and reloads the cart every 15 seconds. When it hits zero it
 * reloads once more, so a zero-expiry reply can be shown as a timeout. Removal goes from
 * deleteCartItem to a confirm dialog, then to a "account/RemoveFromCart" request, and a successful
 * reply triggers another reload.
 */
package com.ea.emiratesauction.cart;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionTerms;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MyCartListingModel;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.profile.AddAddressLocationMapActivity;
import com.ea.emiratesauction.profile.AddTrafficProfileActivity;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.revamp.auctions.listing.fragments.ListingSkeletonViewFragment;
import com.ea.emiratesauction.revamp.auctions.listing.fragments.MyCartSkeletonViewFragment;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

/**
 * The host activity must be MainActivity or MyCartActivity, because the timer and onPause code
 * casts to MyCartActivity whenever the host is not MainActivity. Closing the cart goes through
 * IMyCartHost.onCartDone when the host implements it, and through finish otherwise.
 */
public class MyCartListingFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private Button confirmOrderButton, continueShoppingButton;
    private ListView swipeListView;
    private TextView noItemsTextView;
    private TextView noItemsTextViewDesc;

    private LinearLayout layoutCartEmpty;
    private TextView tvContinueBrowsing;
    private TextView auctionLinkTextView;
    private TextView notesTextView;
    private LinearLayout auctionLinkLLyt;
    private MyCartListingAdapter cartListingAdapter;
    private TextView vatInclusiveTextView;
    /**
     * Seconds left before the cart expires, taken from the server's cart expiry and lowered by one
     * on each timer tick; onPause sets it to 0, which makes a running timer stop on its next tick.
     */
    private Integer expiryMyCartIntegerValue;
    /**
     * manuallyStopTimer marks a stop caused by pausing or by a zero-expiry response;
     * sessionTimeout is set only when the countdown reaches zero on its own, and the next
     * zero-expiry response reads and clears it.
     */
    private boolean manuallyStopTimer = false, sessionTimeout = false;
    /**
     * Non-null only while a countdown is scheduled; onAPIResponse checks it so the periodic
     * reloads never start a second runnable.
     */
    private Handler timerHandlerMyCart;
    private Runnable timerRunnableMyCart;
    private CheckBox auctionTermCheckbox;
    private LinearLayout bottomLLyt;
    /**
     * The item picked for deletion, kept from deleteCartItem until the RemoveFromCart reply, where
     * it supplies the id and price for the analytics event.
     */
    private AuctionBaseVO selectItemToRemove;

    private FrameLayout skeletonContainer;
    private MyCartSkeletonViewFragment myCartSkeletonViewFragment;
    /**
     * Decides whether onRefresh shows the skeleton: true for user-driven loads (resume, pull,
     * after removal) and false for the timer's background reloads, so those don't flash the
     * placeholder.
     */
    private boolean isProgressDialogNeedToShow =false;
    /**
     * Latest cart response; navigateToOrders reads its owner, address and plate counts, and the
     * timer reads its item count for the toolbar.
     */
    private MyCartListingModel myCartListingModel;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mycartlisting, null);
        refreshLayout = mView.findViewById(R.id.swipe_container);
        swipeListView = mView.findViewById(R.id.swipeListView);

        confirmOrderButton =  mView.findViewById(R.id.confirmOrderButton);
        continueShoppingButton =  mView.findViewById(R.id.continueShoppingButton);
        confirmOrderButton.setText(phrases.getPhrase("btnConfirmOrder"));
        continueShoppingButton.setText(phrases.getPhrase("lblContinueShopping"));
        auctionTermCheckbox = mView.findViewById(R.id.auctionTermCheckbox);
        // The confirm button follows the terms checkbox, so an order can only be confirmed while
        // the box is ticked.
        auctionTermCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                confirmOrderButton.setEnabled(isChecked);
            }
        });
        bottomLLyt =  mView.findViewById(R.id.bottomLLyt);

        noItemsTextView =  mView.findViewById(R.id.noItemsTextView);
        noItemsTextView.setText(phrases.getPhrase("msgNoItemsInMyCart"));
        noItemsTextViewDesc =  mView.findViewById(R.id.noItemsTextViewDesc);


        layoutCartEmpty =  mView.findViewById(R.id.layoutCartEmpty);
        tvContinueBrowsing =  mView.findViewById(R.id.tvContinueBrowsing);
        noItemsTextViewDesc.setText(phrases.getPhrase("lblItemNotRemovedCart"));
        tvContinueBrowsing.setText(phrases.getPhrase("lblContinueBrowse"));
        vatInclusiveTextView =  mView.findViewById(R.id.vatInclusiveTextView);
        auctionLinkTextView =  mView.findViewById(R.id.auctionLinkTextView);
        auctionLinkLLyt =  mView.findViewById(R.id.auctionLinkLLyt);
        notesTextView =  mView.findViewById(R.id.notesTextView);

        confirmOrderButton.setOnClickListener(this);
        continueShoppingButton.setOnClickListener(this);
        // A pull-to-refresh counts as user-driven, so the skeleton is shown while the cart
        // reloads.
        refreshLayout.setOnRefreshListener(()->
        {
            isProgressDialogNeedToShow =true;
            onRefresh();
        });
        tvContinueBrowsing.setOnClickListener((v) -> {
            if(getActivity() instanceof IMyCartHost)
            {
                ((IMyCartHost)getActivity()).onCartDone();
            }
            else
            {
                getActivity().finish();
            }
        });
        cartListingAdapter = new MyCartListingAdapter(getContext());
        swipeListView.setAdapter(cartListingAdapter);

        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if(swipeListView.getChildAt(0) != null)
                {
                    // Swipe refresh is enabled only when the first row sits exactly at the top, so
                    // pulling down in the middle of the list scrolls it instead of reloading.
                    refreshLayout.setEnabled(swipeListView.getFirstVisiblePosition() == 0 && swipeListView.getChildAt(0).getTop() == 0);
                }
            }
        });


        skeletonContainer = mView.findViewById(R.id.skeletonContainer);
        myCartSkeletonViewFragment = MyCartSkeletonViewFragment.newInstance();

        sendGAViewScreen(phrases.getPhrase("lblMyCart", 0));

        // The extra bottom margin is added only under MainActivity.
        if (getActivity() instanceof MainActivity) {
            setBottomLayoutMargin();
        }

        return mView;
    }

    private void setBottomLayoutMargin() {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLLyt.getLayoutParams();
            // Converts 80 dp to pixels for the current screen density, for example 160 px at
            // density 2.0; any failure in the cast or layout leaves the margin unchanged.
            int dpToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, bottomLLyt.getResources().getDisplayMetrics());
            layoutParams.bottomMargin = dpToPx;
            bottomLLyt.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            // The callback is tied to the view lifecycle, so it goes away with the view; while
            // active, Back selects bottom-bar tab 1 instead of the default back action.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    ((MainActivity) getActivity()).setBottomBarTabSelected(1);
                }
            });
        }
    }

    private void showTermsIfNeeded(final MyCartListingModel _modal) {
        // Terms, VAT and notes are shown only when the first list checked has at least one entry
        // and the cart's mobile group is present; otherwise the else branch hides all three.
        if (_modal.getEtisalat() != null && _modal.getEtisalat().size() > 0 && _modal.getCartMobiles() != null) {
            final AuctionTerms pTerms = _modal.getCartMobiles().getAuctionTerms();
            if (pTerms != null) {
                if (pTerms.containsAuctionTerms()) {
                    auctionLinkLLyt.setVisibility(View.VISIBLE);
                    auctionLinkTextView.setText(pTerms.getAuctionTermsText());
                    // Language value 1 flips the terms row to right-to-left.
                    if (Consts.CURRENTLANGUAGE == 1)
                        auctionLinkLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    // Only a terms text that comes with a link is underlined and made clickable;
                    // the click opens the document viewer with that link as its data.
                    if (pTerms.containsAuctionLink()) {
                        auctionLinkTextView.setPaintFlags(auctionLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        auctionLinkTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                                intent.putExtra("title", phrases.getPhrase("lblEtisalatDSTermsAuction"));
                                intent.putExtra("data", pTerms.getAuctionTermsLink());
                                startActivity(intent);
                            }
                        });
                    }
                }

                // The VAT-inclusive label is hidden when the terms carry a VAT application and
                // shown when they don't.
                if (pTerms.containsVATApplication()) {
                    vatInclusiveTextView.setVisibility(View.GONE);
                } else {
                    vatInclusiveTextView.setVisibility(View.VISIBLE);
                }
            } else {
                vatInclusiveTextView.setVisibility(View.GONE);
                auctionLinkLLyt.setVisibility(View.GONE);
            }
            // The phrase key is built from the first item's auction type, so auction type 3 gives
            // "placebid_auction_terms_3"; get(0) is reached only after the size check above.
            String termsPhraseKey = "placebid_auction_terms_" + _modal.getEtisalat().get(0).getAuctionInfo().getItemAuctionType();

            // The note is set only when a phrase exists for that auction type; if there is none,
            // the note's visibility stays as it was.
            if (PhrasesManager.getInstance().contains(termsPhraseKey) && notesTextView != null) {
                notesTextView.setText(PhrasesManager.getInstance().getPhrase(termsPhraseKey));
                notesTextView.setVisibility(View.VISIBLE);
            }
        } else {
            vatInclusiveTextView.setVisibility(View.GONE);
            auctionLinkLLyt.setVisibility(View.GONE);
            notesTextView.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        super.onResume();
        // Each return to the screen clears both timer flags, so a zero left over from onPause is
        // not read as a timeout, and reloads with the skeleton shown.
        isProgressDialogNeedToShow =true;
        manuallyStopTimer = false;
        sessionTimeout = false;
        onRefresh();
    }

    public void onPause() {
        super.onPause();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideTimerForMyCart();
        } else {
            ((MyCartActivity) getActivity()).hideTimerForMyCart();
        }

        // Marks the stop as manual and zeroes the seconds, so the runnable still queued ends on
        // its next tick without setting sessionTimeout or reloading.
        manuallyStopTimer = true;
        expiryMyCartIntegerValue = 0;
    }

    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.confirmOrderButton:
                navigateToOrders();
                break;

            case R.id.continueShoppingButton:
                if(getActivity() instanceof IMyCartHost)
                {
                    ((IMyCartHost)getActivity()).onCartDone();
                }
                else
                {
                    getActivity().finish();
                }
                break;

        }
    }

    private void navigateToOrders() {
        if (myCartListingModel != null) {
            int ownerCount = myCartListingModel.getOwnerCount();
            int deliveryAddressCount = myCartListingModel.getDeliveryAddressCount();

            // Owner data is checked before the delivery address, and both checks apply only when
            // the cart holds plates. For example, owner 0, address 0 and 2 plates opens the
            // traffic profile screen with IS_NAVIGATE_TO_DELIVERY true.
            if (ownerCount == 0 && myCartListingModel.getCartPlatesCount() > 0) {
                Intent intent = new Intent(requireContext(), AddTrafficProfileActivity.class);
                intent.putExtra("defaultSelectedMyProfileType", true);
                intent.putExtra("COMES_FROM_MY_CART", true);
                intent.putExtra("IS_NAVIGATE_TO_DELIVERY", deliveryAddressCount == 0);
                requireActivity().startActivity(intent);
                return;
            }
            else if (deliveryAddressCount == 0 && myCartListingModel.getCartPlatesCount() > 0){
                Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
                intent.putExtra("COMES_FROM_MY_CART", true);
                startActivity(intent);
                return;
            }

            // A cart with no plates, or with owner and address present, goes straight to the order
            // summary with request code 1.
            startActivityForResult(new Intent(getActivity(), MyOrderSummaryActivity.class), 1);
        }
    }


    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        // Every reply, whatever its url, clears the refresh spinner, progress dialog and skeleton
        // before the url-specific handling.
        refreshLayout.setRefreshing(false);
        dismissProgressDialog();
        hideSkeletonView();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideNetworkErrorBar();
        }

        if (url.equals("account/mycart")) {

            MyCartListingModel modal = (MyCartListingModel) response;
            myCartListingModel = modal;
            // A zero expiry means the cart is gone: the timer is stopped and the list is hidden.
            // After a natural countdown to zero the timeout prompt appears; otherwise the empty
            // view is shown.
            if (modal.getMyCartExpiry() == 0) {
                manuallyStopTimer = true;
                expiryMyCartIntegerValue = 0;
                swipeListView.setVisibility(View.GONE);
                bottomLLyt.setVisibility(View.GONE);
                if(sessionTimeout)
                {
                    sessionTimeout = false;
                    showPromptOnSessionTimeout();
                }
                else {
                    showNoItemsView(true);
                }
                return;
            }

            // The count decides between the empty view and the list; a positive count refreshes
            // the adapter, the stored cart count and the remaining seconds from the server.
            showNoItemsView(modal.getCount() == 0);
            if (modal.getCount() > 0) {
                manuallyStopTimer = false;

                cartListingAdapter.setMyCartListing(modal,this);// Update data adapter
                cartListingAdapter.notifyDataSetChanged();
                expiryMyCartIntegerValue = modal.getMyCartExpiry();
                SessionManager.setMyCartCount(getActivity(), modal.getCount());
                // The server value replaces the local countdown on each reload, but a new timer
                // starts only if none is scheduled.
                if (expiryMyCartIntegerValue > 0 && timerHandlerMyCart == null) {
                    startTimerForMyCart();
                }
            } else {
                // An empty cart with a live expiry hides the toolbar timer and drops the handler
                // reference, so the next non-empty response can start a fresh timer.
                try {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).hideTimerForMyCart();
                    } else {
                        ((MyCartActivity) getActivity()).hideTimerForMyCart();
                    }
                    timerHandlerMyCart = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Terms and notes are updated for both empty and non-empty carts, but not on the
            // zero-expiry path, which returns earlier.
            showTermsIfNeeded(modal);

        } else if (url.equals("account/RemoveFromCart")) {
            BaseVO bvo = (BaseVO) response;
            // A server error only dismisses the progress dialog; a success reloads the cart with
            // the skeleton.
            if (bvo.getError() != null && bvo.getError().getError() != null) {
                dismissProgressDialog();
            } else {
                isProgressDialogNeedToShow =true;
                onRefresh();

            }
            // The plate or mobile id is appended to an empty string to turn it into the text item
            // name for the analytics event.
            String sName = "";

            if (selectItemToRemove instanceof Plate)
                sName += ((Plate) selectItemToRemove).getPlateId();
            else if (selectItemToRemove instanceof Mobile)
                sName += ((Mobile) selectItemToRemove).getMobileId();

            AnalyticsHandler.sendRemoveFromCartEvent(getActivity(),sName,selectItemToRemove.getAuctionInfo().getCurrentPrice(),selectItemToRemove.getAuctionInfo().getItemAuctionType());
        }

    }

    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
        refreshLayout.setRefreshing(false);
        dismissProgressDialog();
        hideSkeletonView();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNetworkErrorBar();
        }

        // Only a failed cart load switches to the empty view; a failed removal just ends the
        // loading indicators above.
        if (url.equals("account/mycart")) {
            showNoItemsView(true);
        }
    }

    public void onRefresh() {
        // Whether the skeleton is shown is set by the caller through isProgressDialogNeedToShow;
        // the request itself is the same for user and timer reloads.
        if(isProgressDialogNeedToShow)
        showSkeletonView();
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);
        placeRequest("account/mycart", MyCartListingModel.class, params, false);
    }

    private void showSkeletonView() {
        if (skeletonContainer != null && myCartSkeletonViewFragment != null) {
            skeletonContainer.setVisibility(View.VISIBLE);
            // The skeleton fragment is added only once; commitAllowingStateLoss lets the
            // transaction go through even if the host state has already been saved.
            if (!myCartSkeletonViewFragment.isAdded())
                getChildFragmentManager().beginTransaction().replace(R.id.skeletonContainer, myCartSkeletonViewFragment, ListingSkeletonViewFragment.TAG).commitAllowingStateLoss();
            myCartSkeletonViewFragment.showHideSkeletonView(true);
        }
    }

    private void hideSkeletonView() {
        if (skeletonContainer != null) {
            skeletonContainer.setVisibility(View.GONE);
            if (myCartSkeletonViewFragment != null)
                myCartSkeletonViewFragment.showHideSkeletonView(false);
        }
    }

    public void imageLoadDone() {
        dismissProgressDialog();
    }

    /**
     * Only records the item and asks for confirmation; the removal request is sent from
     * onIQDialogOk when dialog 118 is confirmed.
     */
    public void deleteCartItem(AuctionBaseVO _plate) {
        selectItemToRemove = _plate;
        IQTextMessageDialog dialog = new IQTextMessageDialog();
        // Id 118 is the value onIQDialogOk uses to recognise this delete confirmation.
        dialog.init(118, phrases.getPhrase("lblAreyousureyouwanttodelete"), true, phrases.getPhrase("btnYes"), true, phrases.getPhrase("BtnNo"));
        dialog.setiQDialogListener(this);
        dialog.show(getFragmentManager(), "");
    }

    public void showNoItemsView(boolean noItems) {
        layoutCartEmpty.setVisibility(noItems ? View.VISIBLE : View.GONE);
        swipeListView.setVisibility(noItems ? View.GONE : View.VISIBLE);
        bottomLLyt.setVisibility(noItems ? View.GONE : View.VISIBLE);
    }


    private void showPrompt() {
        if (getActivity() == null)
            return;
        try {
            // Dismissing the empty-cart dialog ends the cart flow the same way as the continue
            // buttons.
            DialogUtils.showSimpleDialog(getFragmentManager(), phrases.getPhrase("msgNoItemsInMyCart"), () -> {
                if(getActivity() instanceof IMyCartHost)
                {
                    ((IMyCartHost)getActivity()).onCartDone();
                }
                else
                {
                    getActivity().finish();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
            e.printStackTrace();
        }
    }

    private void showPromptOnSessionTimeout() {
        if (getActivity() == null)
            return;
        try {
            DialogUtils.showSimpleDialog(getFragmentManager(), phrases.getPhrase("msgCartTimeOut"), () -> {
                if(getActivity() instanceof IMyCartHost)
                {
                    ((IMyCartHost)getActivity()).onCartDone();
                }
                else
                {
                    getActivity().finish();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    @Override
    public void onIQDialogOk(int id, Object obj) {
        // Dialog id 117 ends the cart flow whether confirmed or cancelled; id 118 sends the
        // removal for the item stored by deleteCartItem.
        if (id == 117) {
            if(getActivity() instanceof IMyCartHost)
            {
                ((IMyCartHost)getActivity()).onCartDone();
            }
            else
            {
                getActivity().finish();
            }
        } else if (id == 118) {
            if (selectItemToRemove != null) {
                showProgressDialog("");
                HashMap<String, String> params = new HashMap<String, String>();
                setUserData(params);
                // The item type picks the id parameter: "PlateId" for plates, "mobileid" for
                // mobiles; the auction type is sent in both cases.
                if (selectItemToRemove instanceof Plate) {
                    params.put("PlateId", ((Plate) selectItemToRemove).getPlateId() + "");
                } else if (selectItemToRemove instanceof Mobile) {
                    params.put("mobileid", ((Mobile) selectItemToRemove).getMobileId() + "");
                }
                params.put("AuctionType",selectItemToRemove.getAuctionType()+"");

                placeRequest("account/RemoveFromCart", BaseVO.class, params, false);
            }
        }
    }

    @Override
    public void onIQDialogCancel(int id, boolean fromButton) {
        if (id == 117) {
            if(getActivity() instanceof IMyCartHost)
            {
                ((IMyCartHost)getActivity()).onCartDone();
            }
            else
            {
                getActivity().finish();
            }
        }
    }

    private void startTimerForMyCart() {
        // The runnable reschedules itself every second while seconds remain, and clears
        // timerHandlerMyCart when it stops, letting the next cart response start a new one.
        timerHandlerMyCart = new Handler();
        timerRunnableMyCart = new Runnable() {
            public void run() {

                try {
                    // A detached or finishing host stops the chain without rescheduling.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    // Removes any copy of this runnable still queued, so only the repost below
                    // stays scheduled.
                    timerHandlerMyCart.removeCallbacks(timerRunnableMyCart);
                    updateTimeForMyCart();
                    // Reload the cart every 15 seconds while the timer runs
                    if (expiryMyCartIntegerValue > 0) {
                        // Since the tick has already lowered the value, a start of 30 reloads
                        // quietly when it reaches 15 but not at 0, which the else branch handles.
                        if (expiryMyCartIntegerValue % 15 == 0) {
                            isProgressDialogNeedToShow = false;
                            onRefresh();
                        }
                    }
                    if (expiryMyCartIntegerValue > 0)
                        timerHandlerMyCart.postDelayed(this, 1000);
                    else {
                        Log.i("CART", "3 " + manuallyStopTimer);
                        // Marks the zero as a timeout unless the stop was manual, so the next cart
                        // response with zero expiry shows the timeout prompt instead of the empty
                        // view. onResume clears this flag, so a pause-driven zero does not later
                        // show as a timeout.
                        sessionTimeout = !manuallyStopTimer;
                        if (!manuallyStopTimer) {
                            isProgressDialogNeedToShow =false;
                            onRefresh();
                        }
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).hideTimerForMyCart();
                        } else {
                            ((MyCartActivity) getActivity()).hideTimerForMyCart();
                        }

                        timerHandlerMyCart = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                    timerHandlerMyCart = null;
                }
            }
        };

        // The handler was just created, so this check always passes and the first tick runs one
        // second later.
        if (timerHandlerMyCart != null)
            timerHandlerMyCart.postDelayed(timerRunnableMyCart, 1000);
    }

    private void updateTimeForMyCart() {

        try {
            // Counts down only while seconds remain and the stored cart count is positive;
            // otherwise the toolbar is given count 0 and the unchanged seconds.
            if (expiryMyCartIntegerValue > 0 && SessionManager.getMyCartCount(getActivity()) > 0) {
                expiryMyCartIntegerValue -= 1;
                {
                    // Without an item count in the model, the toolbar still gets the time but
                    // shows a count of 0.
                    if (myCartListingModel.getCount() != null) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateTimerForToolbar(myCartListingModel.getCount(), Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                        } else {
                            ((MyCartActivity) getActivity()).updateTimerForToolbar(myCartListingModel.getCount(), Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateTimerForToolbar(0, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                        } else {
                            ((MyCartActivity) getActivity()).updateTimerForToolbar(0, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                        }
                    }
                }
            } else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateTimerForToolbar(0, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                } else {
                    ((MyCartActivity) getActivity()).updateTimerForToolbar(0, Util.getTimeFromSeconds(expiryMyCartIntegerValue));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

}
