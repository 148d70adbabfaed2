/*
 * Shows a guest prompt in place of a list that needs a signed-in user, choosing the icon and
 * localized texts from the mixed item type. The type is saved both in the arguments bundle and in
 * a field. init reads it back, maps it to an auction type, and derives from that the bottom-bar
 * tab index passed to MainActivity's login or registration flow. Outside MainActivity both buttons
 * simply go back; inside it, the back key selects bottom-bar tab 1 instead.
 */
package com.ea.emiratesauction.revamp.auctions.listing.components;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EALocale;

public class GuestUserControlFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance saves the type so init can read it again.
     */
    private static final String ARG_MIX_ITEM_TYPE = "mixItemType";

    private int mixItemType;

    public static GuestUserControlFragment newInstance(int mixItemType) {
        Bundle args = new Bundle();
        args.putInt(ARG_MIX_ITEM_TYPE, mixItemType);
        GuestUserControlFragment fragment = new GuestUserControlFragment();
        fragment.setArguments(args);
        // The field is also set directly; init uses it as the fallback when the bundle lacks the
        // key.
        fragment.mixItemType = mixItemType;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_guest_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof MainActivity) {
            // Bound to the view lifecycle owner, so each callback is dropped when its view is
            // destroyed; enabled from the start, it takes over the back key while the view lives.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    ((MainActivity) getActivity()).setBottomBarTabSelected(1);
                }
            });
        }
    }

    @Override
    public void init(View mView) {
        // The bundle value wins; the field value from newInstance only serves as the default
        // passed to getInt.
        if (getArguments() != null && getArguments().containsKey(ARG_MIX_ITEM_TYPE)) {
            mixItemType = getArguments().getInt(ARG_MIX_ITEM_TYPE, mixItemType);
        }

        TextView tvTitle = mView.findViewById(R.id.tvTitle);
        TextView tvTitleDesc = mView.findViewById(R.id.tvTitleDesc);
        ImageView iconGuestUserStatus = mView.findViewById(R.id.iconGuestUserStatus);
        Button btnSignIn = mView.findViewById(R.id.btnSignIn);
        Button btnCreateAccount = mView.findViewById(R.id.btnCreateAccount);

        // For example, a watching placeholder type gives tab 3, so sign-in calls
        // startLoginForTab(3) and registration calls startRegistrationForTab(3).
        EAAuctionType auctionType = EAAuctionType.getAuctionType(mixItemType);

        // encapsulating this value in effectively final variable
        final int tabPosToGo = getTabPosForType(auctionType);
        btnSignIn.setText(phrases.getPhrase("lblSignin"));
        btnCreateAccount.setText(phrases.getPhrase("lblCreateAcc"));

        // Sign-in opens the login flow aimed at the tab for this list; outside MainActivity it
        // only backs out, and the tab index is unused.
        btnSignIn.setOnClickListener(v -> {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).startLoginForTab(tabPosToGo);
            } else {
                requireActivity().onBackPressed();
            }

        });

        btnCreateAccount.setOnClickListener(v -> {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).startRegistrationForTab(tabPosToGo);
            } else {
                requireActivity().onBackPressed();
            }
        });

        // No default branch: types other than these three keep whatever icon and texts the layout
        // itself defines.
        switch (auctionType) {
            case PLACE_HOLDER_WATCHING:
                iconGuestUserStatus.setImageResource(R.drawable.icon_watch_guest);
                tvTitle.setText(phrases.getPhrase("lblWatchingGuestUserTitle"));
                tvTitleDesc.setText(phrases.getPhrase("lblWatchingGuestUserDesc"));
                break;
            case PLACE_HOLDER_MY_BIDS:
                iconGuestUserStatus.setImageResource(R.drawable.bid_noq_icon_revamp);
                tvTitle.setText(phrases.getPhrase("lblBiddingGuestUserTitle"));
                tvTitleDesc.setText(phrases.getPhrase("lblBiddingGuestUserDesc"));
                break;
            case PLACE_HOLDER_CART:
                iconGuestUserStatus.setImageResource(R.drawable.icon_cart_tab_unselect_new);
                tvTitle.setText(phrases.getPhrase("lblCartGuestUserTitle"));
                tvTitleDesc.setText(phrases.getPhrase("lblCartGuestUserDesc"));
                break;
        }
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return "";
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * Maps a placeholder type to its bottom-bar tab: watching 3, my bids 2, cart 4. Any other type
     * yields -1, which is handed unchanged to the login and registration calls.
     */
    private int getTabPosForType(EAAuctionType auctionType) {
        switch (auctionType) {
            case PLACE_HOLDER_WATCHING:
                return 3;
            case PLACE_HOLDER_MY_BIDS:
                return 2;
            case PLACE_HOLDER_CART:
                return 4;
            default:
                return -1;
        }
    }
}
