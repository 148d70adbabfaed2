/*
 * Shows the signed-in user's account dashboard. Labels are filled from the phrase lookup and
 * stored session values when the view is created. Each resume then shows a progress dialog and
 * requests "account/myaccount". The response handler updates the bid badge, the message line and
 * the UAE Pass link's visibility, and rebuilds the grid of watched auction categories. Clicks
 * either start another activity or pass a bundle of flags to the hosting MyAccountActivity; the
 * message count is kept in the shared AuctionsManager object so other screens see the refreshed
 * value.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MessageListingActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.modal.Watching;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the click listener to every tappable view, so onClick tells the sources apart
 * by view id.
 */
public class MyAccountDashboardFragment extends BaseFragment {

    /**
     * The view fields are looked up once in onCreateView; onAPIResponse writes to them later, so
     * the view must exist before the first response.
     */
    private TextView topBarInfo, changePwdTv, editProfileTv, commPrefTv, messageInfo, watchingTxt, lastLoggedInTv, userNameTv,
            myBidsCountTv;
    private LinearLayout bottomBar;
    private RelativeLayout checkOutLayout, myDepositLayout, myBidsLayout;
    private LayoutInflater inflater;
    /**
     * Stays null until the first myaccount response; the edit-profile click serializes whatever is
     * held at that moment.
     */
    private MyAccountVO myAccData;
    /**
     * Set inside the watching loop by the type switch and read in the same iteration to label the
     * tile.
     */
    private String itemName;
    /**
     * Rebuilt from scratch on every call to setWatchingList, so it only ever holds the tiles of
     * the latest response.
     */
    private ArrayList<View> watchingViewList;
    TextView loginWithUAEPassTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is forced only on phones: language value 1 selects "ar", and any other value
        // selects "en".
        if (!Util.isTablet(getActivity())) {
            if (Consts.CURRENTLANGUAGE == 1)
                Util.setLocale(getActivity(), "ar");
            else
                Util.setLocale(getActivity(), "en");
        }
        // With a null parent, the layout params of the root element are not applied by the
        // inflater.
        mView = inflater.inflate(R.layout.layout_myaccount, null);
        lastLoggedInTv = (TextView) mView.findViewById(R.id.myacc_lastloggedin_time);
        userNameTv = (TextView) mView.findViewById(R.id.myacc_username_tv);
        // The listener is attached here, but whether the view shows is decided only when the
        // myaccount response arrives.
        View singInUAEPassTv = mView.findViewById(R.id.signinUAEPass);
        singInUAEPassTv.setOnClickListener(this);
        editProfileTv = (TextView) mView.findViewById(R.id.myacc_editprofile_txt);
        editProfileTv.setText(phrases.getPhrase("btnEditMyProfile"));
        bottomBar = (LinearLayout) mView.findViewById(R.id.myacc_bottom_bar);
        loginWithUAEPassTV = (TextView) mView.findViewById(R.id.loginWithUAEPassTV);
        // findViewById returns null when the inflated layout has no such id, and the check skips
        // the setup then; the text is 18 dip for language 0 and 16 dip otherwise.
        if (loginWithUAEPassTV != null) {
            loginWithUAEPassTV.setText(phrases.getPhrase("lblLinkAccountWithUAEPass"));
            loginWithUAEPassTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0? 18: 16 );
        }

        checkOutLayout = (RelativeLayout) bottomBar.findViewById(R.id.checkout_layout);
        checkOutLayout.setOnClickListener(this);
        myDepositLayout = (RelativeLayout) bottomBar.findViewById(R.id.mydeposit_layout);
        myDepositLayout.setOnClickListener(this);
        myBidsLayout = (RelativeLayout) bottomBar.findViewById(R.id.mybids_layout);
        myBidsLayout.setOnClickListener(this);

        ((TextView) bottomBar.findViewById(R.id.mydeposit_txt)).setText(phrases.getPhrase("btnDeposit"));
        ((TextView) bottomBar.findViewById(R.id.mybids_txt)).setText(phrases.getPhrase("btnMyBids"));
        // The badge is shown only for a stored count above zero, so a count of 3 shows "3" while 0
        // leaves the layout's default visibility.
        if (SessionManager.getBidsCount(getActivity()) > 0) {
            ((TextView) bottomBar.findViewById(R.id.mybids_count)).setVisibility(View.VISIBLE);
            ((TextView) bottomBar.findViewById(R.id.mybids_count)).setText("" + SessionManager.getBidsCount(getActivity()));
        }
        if (SessionManager.getWonCount(getActivity()) > 0) {
            ((TextView) bottomBar.findViewById(R.id.myWon_count)).setVisibility(View.VISIBLE);
            ((TextView) bottomBar.findViewById(R.id.myWon_count)).setText("" + SessionManager.getWonCount(getActivity()));
        }

        ((TextView) bottomBar.findViewById(R.id.checkout_txt)).setText(phrases.getPhrase("lblPurchases"));

        // This is the same badge view set just above; the server count replaces it in
        // onAPIResponse.
        myBidsCountTv = (TextView) bottomBar.findViewById(R.id.mybids_count);

        changePwdTv = (TextView) mView.findViewById(R.id.myacc_changepwd_txt);
        changePwdTv.setText(phrases.getPhrase("btnChangePassword"));

        commPrefTv = (TextView) mView.findViewById(R.id.myacc_commpref_txt);
        commPrefTv.setText(phrases.getPhrase("btnCommunicationPreferences"));

        editProfileTv.setOnClickListener(this);
        changePwdTv.setOnClickListener(this);
        commPrefTv.setOnClickListener(this);

        messageInfo = (TextView) mView.findViewById(R.id.myacc_message_info);
        watchingTxt = (TextView) mView.findViewById(R.id.myacc_watching_tv);

        // Checks, in order, that the shared object exists, that its count is not null and that it
        // is positive. A count of 2 is passed as the first MessageFormat argument of the phrase.
        if (AuctionsManager.getInstance().getAuctionsVO() != null && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() != null && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() > 0) {
            messageInfo.setText(MessageFormat.format(phrases.getPhrase("lblYouhavenewmessagesinyourinbox."), "" + AuctionsManager.getInstance().getAuctionsVO().getMessagesCount()));
        } else {
            messageInfo.setText(phrases.getPhrase("lblnonewMessages"));
        }
        messageInfo.setOnClickListener(this);

        watchingTxt.setText(phrases.getPhrase("lblWatching"));

        // The stored value holds one entry per language, separated by commas. Language 0 takes
        // part 0 and any other language takes part 1, so "A,B" shows A in language 0 and B
        // otherwise.
        if (SessionManager.getSessionLastLoginTime(getActivity()) != null && !SessionManager.getSessionLastLoginTime(getActivity()).isEmpty()) {
            String lastLoggedTime = SessionManager.getSessionLastLoginTime(getActivity());
            String[] dateTimes = lastLoggedTime.split(",");

            int langIndex = Consts.CURRENTLANGUAGE == 0 ? 0 : 1;
            String resultStr = dateTimes[langIndex];
            lastLoggedInTv.setText(phrases.getPhrase("lblLastloggedin") + " " + resultStr);
        } else
            lastLoggedInTv.setText(phrases.getPhrase("lblLastloggedin") + " " + phrases.getPhrase("lblJustNow"));

        userNameTv.setText(SessionManager.getSessionUserName(getActivity()));
        return mView;
    }

    /**
     * Only the "account/myaccount" type is handled here; any other type still reaches super and
     * has its progress dialog dismissed.
     */
    @Override
    public void onAPIResponse(Object resultObj, String requestType) {
        super.onAPIResponse(resultObj, requestType);
        dismissProgressDialog();
        if (requestType.equals("account/myaccount")) {
            myAccData = (MyAccountVO) resultObj;
            // The watching grid is rebuilt before the badges, from the list in this response.
            setWatchingList(myAccData.getWatching());
            View singInUAEPassTv = mView.findViewById(R.id.signinUAEPass);
            singInUAEPassTv.setVisibility(myAccData.IsUAEPassLinkingRequired() ? View.VISIBLE: View.GONE);

            // The server count replaces the session-based badge, and a null or zero count hides
            // it.
            if (myAccData.getMyBidsCount() != null && myAccData.getMyBidsCount() > 0) {
                myBidsCountTv.setVisibility(View.VISIBLE);
                myBidsCountTv.setText("" + myAccData.getMyBidsCount());
            } else
                myBidsCountTv.setVisibility(View.GONE);
            // Adding "" and then calling parseInt turns the count into an int before it is stored
            // in the shared object.
            if (AuctionsManager.getInstance().getAuctionsVO() != null && myAccData.getMessagesCount() != null)
                AuctionsManager.getInstance().getAuctionsVO().setMessagesCount(Integer.parseInt(myAccData.getMessagesCount() + ""));

            // The same text rule as in onCreateView, now reading the count just written back.
            if (AuctionsManager.getInstance().getAuctionsVO() != null && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() != null && AuctionsManager.getInstance().getAuctionsVO().getMessagesCount() > 0) {
                String messageText = MessageFormat.format(phrases.getPhrase("lblYouhavenewmessagesinyourinbox."), "" + AuctionsManager.getInstance().getAuctionsVO().getMessagesCount());
                messageInfo.setText(messageText);
            } else {
                messageInfo.setText(phrases.getPhrase("lblnonewMessages"));
            }
        }
    }

    /**
     * Lays the watched categories out in rows of 3 on smartphones and 4 otherwise. For example, 7
     * items on a phone give rows with indexes 0–2, 3–5 and 6. The outer loop has no step of its
     * own; only the inner j++ moves it forward.
     */
    private void setWatchingList(List<Watching> watchingList) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // param is used for whole rows; param1 is used for each tile and adds a top margin of 10
        // times Consts.dip.
        param.weight = 1;

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.weight = 1;
        param1.setMargins(0, 10 * Consts.dip, 0, 0);

        LinearLayout watchingLayout = (LinearLayout) mView.findViewById(R.id.myacc_watching_layout);
        // getAuctionView reads this field, so it must be set before the loop calls that method.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int itemsPerRow = Consts.IS_SMARTPHONE ? 3 : 4;
        int j = 0, count = 0;
        int limit = watchingList.size();
        watchingViewList = new ArrayList<View>();
        // Clearing the old tiles first keeps a repeated response from stacking a second grid under
        // the first.
        watchingLayout.removeAllViews();
        for (j = 0; j < limit; ) {
            LinearLayout rowLayout = new LinearLayout(watchingLayout.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // count marks the end index of the current row, and limit stops the last row early.
            for (count = j + itemsPerRow; j < count && j < limit; j++) {
                Watching data = watchingList.get(j);

                // -1 marks a type with no matching layout; types 6 and 9 share the property
                // layout.
                int itemLayout = -1;

                switch (data.getType()) {
                    case 4:
                        itemLayout = R.layout.layout_vm_item;
                        itemName = phrases.getPhrase("lblCarsandMachinery");
                        break;
                    case 5:
                        itemLayout = R.layout.layout_general_item;
                        itemName = phrases.getPhrase("lblGeneral");
                        break;
                    case 11:
                        itemLayout = R.layout.layout_mobileitem;
                        itemName = phrases.getPhrase("lblEtisalatNumber");
                        break;
                    case 25:
                        itemLayout = R.layout.layout_ajmplates_item;
                        itemName = phrases.getPhrase("lblAjPlates");
                        break;
                    case 7:
                        itemLayout = R.layout.layout_uaqplates_item;
                        itemName = phrases.getPhrase("lblUAQPlates");
                        break;
                    case 12:
                        itemLayout = R.layout.layout_fujplates_item;
                        itemName = phrases.getPhrase("lblFujPlates");
                        break;
                    case 21:
                        itemLayout = R.layout.layout_shjplates_item;
                        itemName = phrases.getPhrase("lblShjPlates");
                        break;
                    case 1:
                        itemLayout = R.layout.layout_adplates_item;
                        itemName = phrases.getPhrase("lblADPlates");
                        break;
                    case 32:
                        itemLayout = R.layout.layout_rtaplates_item;
                        itemName = phrases.getPhrase("lblDxbPlates");
                        break;
                    case 15:
                        itemLayout = R.layout.layout_rakplates_item;
                        itemName = phrases.getPhrase("lblRakPlates");
                        break;
                    case 6:
                    case 9:
                        itemLayout = R.layout.layout_dubaiproperty_item;
                        itemName = phrases.getPhrase("lblProperties");
                        break;
                    case 30:
                        itemLayout = R.layout.layout_showroom_item;
                        itemName = phrases.getPhrase("lblCommercialBuildings");
                        break;
                    case 19:
                        itemLayout = R.layout.layout_special_auction_item;
                        itemName = phrases.getPhrase("lblSpecial");
                        break;
                }
                // A skipped type still uses up its slot in the row, so a row can end up with fewer
                // tiles, or with none.
                if (itemLayout == -1 || itemName == null)
                    continue;
                View tempView = getAuctionView(itemLayout, data);
                rowLayout.addView(tempView, param1);
                rowLayout.setBackgroundColor(0xFF0000);

                // The tag has the form "type,index", for example "5,4" for type 5 at index 4;
                // onClick reads the part before the comma.
                tempView.setTag(data.getType() + "," + j);
                tempView.setOnClickListener(this);
                watchingViewList.add(tempView);

                TextView homeAuctionNameTxt = (TextView) tempView.findViewById(R.id.home_name_txt);
                TextView homeAuctionCountTxt = (TextView) tempView.findViewById(R.id.home_count_txt);
                homeAuctionNameTxt.setText(itemName);

                // A positive count is shown as its number, and zero or less hides the count text.
                if (data.getCount() > 0)
                    homeAuctionCountTxt.setText("" + data.getCount());
                else
                    homeAuctionCountTxt.setVisibility(View.GONE);
            }// end of for items in row
            watchingLayout.addView(rowLayout, param);
        }
    }

    /**
     * Places the category layout inside the home_imglayout container of a generic watching tile.
     * Because inflate is given a root here, it attaches the layout and returns that root, and the
     * badge is then searched for under it. The outer tile is returned in every case.
     */
    private View getAuctionView(int currencyViewResId, Watching data) {
        View tempView = inflater.inflate(R.layout.layout_watching_item, null);
        try {
            View itemLayout = inflater.inflate(currencyViewResId,
                    (ViewGroup) tempView.findViewById(R.id.home_imglayout));
            TextView badge_count_txt = (TextView) itemLayout.findViewById(R.id.home_badge_count);
            badge_count_txt.setVisibility(View.GONE);
        } catch (Exception e) {
            // the item view is still returned without its badge
        }

        return tempView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the dashboard as the current my-account entry through a shared static value.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 100;
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnMyAccount"));
        sendGAViewScreen(phrases.getPhrase("btnMyAccount", 0));

        // The request runs on every resume, so coming back to the screen refetches the data;
        // onAPIResponse dismisses this dialog.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        // Sends no extra parameters; the response type is MyAccountVO.
        placeRequest("account/myaccount", MyAccountVO.class, new HashMap<String, String>(), false);
    }

    @Override
    public void onClick(View v) {

        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.signinUAEPass:
                try {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // Restarts MainActivity with UAE Pass request type 6, clearing the activities
                    // above it, and marks the current activity's result as OK.
                    intent.putExtra("UAE_PASS_REQUEST_TYPE", 6);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().setResult(Activity.RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.myacc_editprofile_txt:
                b.putBoolean("ACCOUNT_EDITPROFILE", true);
                // The current account data goes along as JSON in the bundle, for the edit-profile
                // content.
                b.putString("data", new Gson().toJson(myAccData));
                break;
            case R.id.myacc_changepwd_txt:
                b.putBoolean("ACCOUNT_CHANGE_PASSWORD", true);
                break;
            case R.id.myacc_commpref_txt:
                b.putBoolean("ACCOUNT_COMMUNICATION_PREF", true);
                break;
            case R.id.checkout_layout:
                break;
            case R.id.mydeposit_layout:
                // An activated user goes to the increase-deposit screen, and anyone else gets the
                // activation prompt; both paths return before the shared bundle step.
                if (SessionManager.isUserActivated(getActivity())) {
                    startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
                } else
                    ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);

                return;
            case R.id.mybids_layout:
                if (SessionManager.isUserActivated(getActivity())) {
                    ((MyAccountActivity) getActivity()).openBidsList(-1);
                    // Opens the bids list with -1 and also stores -1 in the shared
                    // selected-auction value.
                    Consts.CURRENT_SELECTED_AUCTION = -1;
                } else {
                    ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);
                    return;
                }
                break;
            case R.id.home_auctionitem:
                String data = (String) v.getTag();
                // Reads the type from the tile's tag, for example 5 from "5,4", stores it as the
                // selected auction and opens that watching list.
                int type = Integer.parseInt(data.split(",")[0]);
                Consts.CURRENT_SELECTED_AUCTION = type;
                ((BaseSlidingACBActivity) getActivity()).openWatchingList(type);
                break;
            case R.id.myacc_message_info:
                startActivity(new Intent(getActivity(), MessageListingActivity.class));
                break;
        }
        // Every click ends here except the deposit case and a bids click by a user who is not
        // activated, which return early. Cases that put nothing in the bundle still pass it on, so
        // checkout, messages and the UAE Pass link also reach this shared step.
        if (SessionManager.isUserActivated(getActivity()))
            ((MyAccountActivity) getActivity()).updateFragmentContent(b);
        else
            ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);
    }


}
