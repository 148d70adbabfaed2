/*
 * Runs the bottom navigation bar, which has two modes chosen by the public isDirectListing flag.
 * In that mode it shows cart and purchases; otherwise it shows bids and watching. The flag is read
 * while the view is built, so it must be set before onCreateView runs. On phones,
 * updateUserLoggedInStatus switches between login/sign-up buttons and the menu items, based on
 * whether the session is valid. For logged-in users, setBottomBarMenuItemCount loads counts from
 * SessionManager into fields and badges. onClick later reads bidsCount to choose between the bids
 * and won lists. Every navigation action casts the host activity to BaseSlidingACBActivity, so the
 * fragment must be attached to one.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.dialogs.SortByDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class BottomBarFragment extends BaseFragment implements View.OnClickListener, IQDialogListener {
    /**
     * In direct-listing mode, myBid and watching point at the cart and purchases items; otherwise
     * they point at the bids and outbid items. Each item holds the same child ids (icon, label,
     * badge), so one lookup code path serves both modes.
     */
    private View myBid, myBidClickView, watching, checkout;
    private TextView wonCount;
    /**
     * Counts are cached here by setBottomBarMenuItemCount. onClick decides the bids-versus-won
     * route from the last cached bidsCount.
     */
    private int watchCount, bidsCount, myWonCount;
    public boolean isDirectListing = false;
    public boolean isFromListing = false;
    /**
     * Referrer value passed into the tracking URI whenever login or sign-up is opened, set through
     * setAuctionTypeForReferrer.
     */
    private int auctionTypeForReferrer;
    private TextView loginBtn, signUpBtn;
    private LinearLayout loginLLyt, signupLLyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bottombar, null);
        PhrasesManager phrases = PhrasesManager.getInstance();

        myBid = mView.findViewById(R.id.bottombar_mybid);
        // The click target for the first item stays the bids view in both modes. In direct-listing
        // mode its click is still handled by the cart branch of onClick.
        myBidClickView = mView.findViewById(R.id.bottombar_mybidView);

        if (isDirectListing) {
            myBid = mView.findViewById(R.id.bottombar_mycart);
            mView.findViewById(R.id.bottombar_mycart).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bottombar_mybid).setVisibility(View.GONE);
            mView.findViewById(R.id.bottombar_outbid).setVisibility(View.GONE);
            mView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            myBid = mView.findViewById(R.id.bottombar_mybid);
            mView.findViewById(R.id.bottombar_mycart).setVisibility(View.GONE);
        }

        ImageView carIcon = myBid.findViewById(R.id.myCartImageView);
        carIcon.setImageDrawable(mView.getResources().getDrawable(isDirectListing ? R.drawable.cart_black : R.drawable.hammer_icon));

        TextView carLabel = myBid.findViewById(R.id.myCartLabelTextView);
        carLabel.setText(phrases.getPhrase(isDirectListing ? "lblMyCart" : "btnMyBids"));
        if (isDirectListing) {
            carLabel.setTypeface(carLabel.getTypeface(), Typeface.BOLD);
        }
        myBidClickView.setOnClickListener(this);

        // The second item is the purchases view in direct-listing mode and the outbid view
        // otherwise. It gets the same icon, label and click treatment as the first item.
        watching = mView.findViewById(isDirectListing ? R.id.bottombar_mypurchases : R.id.bottombar_outbid);
        ImageView watchIcon = watching.findViewById(R.id.myCartImageView);
        watchIcon.setImageDrawable(mView.getResources().getDrawable(isDirectListing ? R.drawable.purchases_black : R.drawable.home_watching));

        TextView watchLabel = watching.findViewById(R.id.myCartLabelTextView);
        watchLabel.setText(phrases.getPhrase(isDirectListing ? "lblPurchases" : "btnWatching"));
        if (isDirectListing) {
            watchLabel.setTypeface(watchLabel.getTypeface(), Typeface.BOLD);
        }
        watching.setOnClickListener(this);
        watching.setVisibility(isDirectListing ? View.VISIBLE : View.VISIBLE);

        checkout = mView.findViewById(R.id.bottombar_checkout);
        ImageView checkOutIcon = checkout.findViewById(R.id.myCartImageView);
        checkOutIcon.setImageDrawable(mView.getResources().getDrawable(R.drawable.icon_checkout));

        TextView checkOutLabel = checkout.findViewById(R.id.myCartLabelTextView);
        checkOutLabel.setText(phrases.getPhrase("lblPurchases"));

        // The won badge is taken from inside myBid, so in direct-listing mode it belongs to the
        // cart item and is hidden just below.
        wonCount = (TextView) myBid.findViewById(R.id.bottombar_mywon_badge);

        loginBtn = mView.findViewById(R.id.bottom_loginbtn);
        loginBtn.setText(phrases.getPhrase("lblLogin"));
        loginLLyt = mView.findViewById(R.id.loginLLyt);
        signupLLyt = mView.findViewById(R.id.signupLLyt);
        loginLLyt.setOnClickListener(this);
        signUpBtn = mView.findViewById(R.id.bottom_signupbtn);
        signUpBtn.setText(phrases.getPhrase("btnSignUp"));
        signupLLyt.setOnClickListener(this);
        // For language 1, 10 raw pixels (not dp) are added to the top padding of both login and
        // sign-up texts.
        if (Consts.CURRENTLANGUAGE == 1) {
            loginBtn.setPadding(loginBtn.getPaddingLeft(), loginBtn.getPaddingTop() + 10, loginBtn.getPaddingRight(), loginBtn.getPaddingBottom());
            signUpBtn.setPadding(signUpBtn.getPaddingLeft(), signUpBtn.getPaddingTop() + 10, signUpBtn.getPaddingRight(), signUpBtn.getPaddingBottom());
        }
        if (isDirectListing) {
            wonCount.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * The timer is shown only in direct-listing mode, and the label padding is reduced to leave
     * room for it.
     */
    public void updateMyCarTimer(String timer) {
        if (isDirectListing) {
            ((TextView) myBid.findViewById(R.id.myCarTimerTextView)).setText("" + timer);
            ((TextView) myBid.findViewById(R.id.myCarTimerTextView)).setVisibility(View.VISIBLE);
            setMyCartToPadding(true);
        }
    }

    /**
     * Hides the timer and restores the wider label padding in either mode.
     */
    public void hideMyCartTimer() {
        ((TextView) myBid.findViewById(R.id.myCarTimerTextView)).setVisibility(View.GONE);
        setMyCartToPadding(false);
    }

    private void setMyCartToPadding(boolean timer) {
        // Padding is in dp, converted by screen density. At density 2.0 it is 44 px with a timer
        // and 50 px without.
        int padding = timer ? 22 : 25;
        ((TextView) myBid.findViewById(R.id.myCartLabelTextView))
                .setPadding(0, (int) (padding * getActivity().getResources().getDisplayMetrics().density), 0, 0);
    }

    /**
     * Only the text views are hidden; their clickable LinearLayout containers keep their own
     * visibility and listeners.
     */
    public void hideLoginRegisterButtons() {
        loginBtn.setVisibility(View.GONE);
        signUpBtn.setVisibility(View.GONE);
    }

    public void showLoginRegisterButtons() {
        loginBtn.setVisibility(View.VISIBLE);
        signUpBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the status refresh so that, in direct-listing mode, the purchases badge made
        // visible by setBottomBarMenuItemCount is hidden again.
        updateUserLoggedInStatus();
        if (isDirectListing) {
            watching.findViewById(R.id.myCartBadgeTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserLoggedInStatus() {
        super.updateUserLoggedInStatus();

        // On tablets neither layout is toggled and no counts are loaded here.
        if (!Util.isTablet(mView.getContext())) {

            if (!SessionManager.isUserSessionValid(getActivity())) {
                mView.findViewById(R.id.bottombar_loggedoutLayout).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.bottombar_optionbntLayout).setVisibility(View.GONE);
            } else {
                setBottomBarMenuItemCount();
                mView.findViewById(R.id.bottombar_loggedoutLayout).setVisibility(View.GONE);
                mView.findViewById(R.id.bottombar_optionbntLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the sort dialog with this fragment as its listener, then also opens the login view
        // with the listing tracking URI.
        if (v.getId() == R.id.bottombar_sortby_layout) {
            SortByDialog sortDialog = new SortByDialog();
            sortDialog.setiQDialogListener(this);
            sortDialog.show(getFragmentManager(), "sortByDialog");
            ((BaseSlidingACBActivity) getActivity()).showLogin("LOGIN_VIEW", Util.getTrackingUri("Listing", auctionTypeForReferrer + "", ""));
        } else if (v.getId() == R.id.loginLLyt) {
            ((BaseSlidingACBActivity) getActivity()).showLogin("LOGIN_VIEW", Util.getTrackingUri("Listing", auctionTypeForReferrer + "", ""));
        } else if (v.getId() == R.id.signupLLyt) {
            ((BaseSlidingACBActivity) getActivity()).showLogin("SIGNUP_VIEW", Util.getTrackingUri("Listing", auctionTypeForReferrer + "", ""));
        } else if (v.getId() == R.id.bottombar_mybidView || v.getId() == R.id.bottombar_mycart) {
            // In direct-listing mode the cart opens without checking activation. In bidding mode
            // an activated user goes to the bids list, or the won list when bidsCount is 0. A
            // non-activated user gets the activation prompt instead.
            if (isDirectListing) {
                ((BaseSlidingACBActivity) getActivity()).openMyCart();
            } else if (SessionManager.isUserActivated(getActivity())) {

                if (bidsCount != 0) {
                    ((BaseSlidingACBActivity) getActivity()).openBidsList(Consts.CURRENT_SELECTED_AUCTION);
                } else {
                    ((BaseSlidingACBActivity) getActivity()).openWonList(Consts.CURRENT_SELECTED_AUCTION);
                }
            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
            }
        } else if (v.getId() == R.id.bottombar_mypurchases) {
            if (isDirectListing) {
                ((BaseSlidingACBActivity) getActivity()).openPurchases();
            }
        } else if (v.getId() == R.id.bottombar_outbid) {
            // The outbid item opens purchases in direct-listing mode. In bidding mode it opens the
            // watching list for activated users and the activation prompt otherwise.
            if (isDirectListing) {
                ((BaseSlidingACBActivity) getActivity()).openPurchases();
            } else if (SessionManager.isUserActivated(getActivity())) {
                ((BaseSlidingACBActivity) getActivity()).openWatchingList(Consts.CURRENT_SELECTED_AUCTION);
            } else {
                ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
            }
        }
    }

    /**
     * Both badges are made visible first, and the zero-count cases below then hide them, so any
     * badge left visible shows its current count.
     */
    public void setBottomBarMenuItemCount() {
        ((TextView) myBid.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.VISIBLE);
        ((TextView) watching.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.VISIBLE);
        if (isDirectListing) {
            // In direct-listing mode bidsCount holds the cart count and watchCount holds the
            // checkout count, so the badge code below works unchanged for both modes.
            bidsCount = SessionManager.getMyCartCount(getActivity());
            watchCount = SessionManager.getCheckOutCount(getActivity());
            Log.i("BottomBar", "cartcount: " + bidsCount + " : " + watchCount);
            myWonCount = 0;
        } else {
            watchCount = SessionManager.getWatchCount(getActivity());
            bidsCount = SessionManager.getBidsCount(getActivity());
            myWonCount = SessionManager.getWonCount(getActivity());
        }
        // The won count is read from the session in both modes, and this value is the one used
        // below. Its badge is still limited to bidding mode by the check at 353.
        myWonCount = SessionManager.getWonCount(getActivity());
        // The first branch runs when the watch and won counts are both 0, and also bidsCount is 0
        // or the device is a tablet. In that case zero-count badges are hidden only on phones. On
        // a phone with watch 3, bids 0 and won 0, the else branch runs instead: the bid badge is
        // hidden, the watch badge reads "3", and the won badge is hidden.
        if (watchCount == 0 && (bidsCount == 0 || Util.isTablet(getActivity())) && myWonCount == 0) {
            if (!Util.isTablet(getActivity())) {
                if (bidsCount == 0) {
                    ((TextView) myBid.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.GONE);
                }

                if (watchCount == 0) {
                    ((TextView) watching.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.GONE);
                }
                if (myWonCount == 0) {
                    ((TextView) myBid.findViewById(R.id.bottombar_mywon_badge)).setVisibility(View.GONE);
                }
            }
        } else {
            if (bidsCount != 0) {
                ((TextView) myBid.findViewById(R.id.myCartBadgeTextView)).setText(bidsCount + "");
            } else {
                ((TextView) myBid.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.GONE);
            }
            if (watchCount != 0) {
                ((TextView) watching.findViewById(R.id.myCartBadgeTextView)).setText(watchCount + "");
            } else {
                ((TextView) watching.findViewById(R.id.myCartBadgeTextView)).setVisibility(View.GONE);
            }
            // The won badge appears only for a positive count, outside direct-listing mode, and
            // when isFromListing is false.
            if (myWonCount > 0 && !isDirectListing && !isFromListing) {
                wonCount.setVisibility(View.VISIBLE);
                wonCount.setText(myWonCount + "");
            } else {
                wonCount.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Stores the value that onClick adds to the tracking URI.
     */
    public void setAuctionTypeForReferrer(int selectType) {
        auctionTypeForReferrer = selectType;
    }
}
