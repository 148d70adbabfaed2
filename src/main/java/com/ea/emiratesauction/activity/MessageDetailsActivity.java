/*
 * Shows one message from the inbox cached in AuctionsManager. onCreate reads the index, the
 * deep-link flag and the item id from the intent. With an empty cache it requests "account/inbox"
 * and carries on in onAPIResponse; otherwise it calls updateMessageInfo at once. updateMessageInfo
 * finds the index (by id for deep links), sends "account/updatemessage" for an unread message, and
 * posts a MessageDetailsFragment into the container. The fragment gets no arguments. Back leaves
 * reply mode before it finishes the activity.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.MessageDetailsFragment;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MessageListVO;
import com.ea.emiratesauction.modal.MessageVO;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Messages details activity. This activity is displaying the top Menus And chat details of the select chat.
 */
public class MessageDetailsActivity extends BaseSlidingACBActivity {

    /**
     * Holds the most recently created fragment; each call to addMessagesFragment replaces it.
     */
    private MessageDetailsFragment msgFragment;
    // Indicate to move back to details mode on backpress
    public boolean isInReplyMode;

    // Index of the selected message.
    public int selectedIndex;

    // Display particular message details.
    public boolean showReplyView;

    // Display particular deeplink message details.
    public boolean isDeepLink;
    private int itemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        selectedIndex = getIntent().getIntExtra("SELECTED_INDEX", 0);
        showReplyView = getIntent().getBooleanExtra("MESSAGE_DETAILS_VIEW", false);
        isDeepLink = getIntent().getBooleanExtra("IS_DEEPLINK", false);
        // Defaults to -1 when the extra is missing.
        itemId = getIntent().getIntExtra("itemid", -1);

        List<MessageVO> msgList = AuctionsManager.getInstance().getMyMessages();
        // An empty or missing cache triggers a network load, and the flow resumes in
        // onAPIResponse.
        if (msgList == null || msgList.size() == 0) {
            loadData();
        } else {
            updateMessageInfo();
        }
    }

    /**
     * Does nothing when the cache is empty. For deep links the index is the position of the
     * message with itemId: ids [12, 40, 7] with itemId 40 give 1, and an unknown id gives -1 and
     * the "no messages" toast. Otherwise the intent index is used as given, so it must be smaller
     * than the list size.
     */
    private void updateMessageInfo() {
        List<MessageVO> msgList = AuctionsManager.getInstance().getMyMessages();
        if (msgList != null && msgList.size() > 0) {
            if (isDeepLink) {
                selectedIndex = getListIndexFromId(itemId);
            }

            if (selectedIndex >= 0) {
                MessageVO vo = msgList.get(selectedIndex);
                // Mark the message as read when it is still unread
                if (vo.getStatus() == 0) {
                    // A status of 0 marks an unread message; the cached status changes only when
                    // the update response arrives.
                    updateStatus(vo.getId());
                }
                // The fragment is posted whether or not a status update was sent.
                addMessagesFragment();
            } else {
                showToast(phrases.getPhrase("lblNoMessages"));
            }

        }
    }


    /**
     * Linear search that returns the first position with a matching id, or -1 when there is none.
     */
    private int getListIndexFromId(int id) {
        List<MessageVO> msgList = AuctionsManager.getInstance().getMyMessages();
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblMessages"));
        sendGAViewScreen(phrases.getPhrase("lblMessages", 0));

        List<MessageVO> msgList = AuctionsManager.getInstance().getMyMessages();
        // When the cache was already filled at creation, this runs right after updateMessageInfo,
        // so the fragment is posted twice and the second replace leaves the newer instance in
        // place.
        if(msgList != null && msgList.size() > 0 && selectedIndex >= 0) {
            addMessagesFragment();
        }
    }

    private void addMessagesFragment() {
        msgFragment = new MessageDetailsFragment();
        // A zero-delay post defers the transaction to a later main-loop message instead of
        // committing inside the current callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, msgFragment).commit();
            }
        },0);
    }

    @Override
    public void onBackPressed() {
        // In reply mode, back returns to the details view on the existing fragment, or adds a new
        // one if none exists, and reply mode is cleared either way; otherwise the activity
        // finishes.
        if (isInReplyMode) {
            if (msgFragment != null) {
                msgFragment.hideSoftKeyBoard();
                msgFragment.setToDetailsMode();
            } else {
                msgFragment = new MessageDetailsFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, msgFragment)
                        .commit();
            }
            isInReplyMode = false;
        } else {
            onBackIconPressed();
        }
    }


    @Override
    public void onBackIconPressed() {
        finish();
    }

    /**
     * Sends status "1" for the given id behind a progress dialog, which either response callback
     * dismisses.
     */
    public void updateStatus(int msgId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + msgId);
        params.put("status", "1");

        placeRequest("account/updatemessage", BaseVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object object, String method) {
        dismissProgressDialog();
        // Both requests share this callback, which is dispatched on the method string.
        if (method.equals("account/updatemessage")) {
            BaseVO vo = (BaseVO) object;
            // Returns when there is an error object with English text. Otherwise the
            // cached message is set to status 1.
            if (vo.getError() != null && vo.getError().getEn() != null) {
                return;
            } else if (AuctionsManager.getInstance().getMyMessages().get(selectedIndex) != null) {
                AuctionsManager.getInstance().getMyMessages().get(selectedIndex)
                        .setStatus(1);
            }

        } else if (method.equals("account/inbox")) {

            MessageListVO vo = (MessageListVO) object;
            List<MessageVO> msgList = new ArrayList<MessageVO>();
            for (MessageVO msgVO : vo.getMessages()) {
                // Only messages with status 0 or 1 are kept, so statuses [0, 2, 1] keep the first
                // and third, and later indexes refer to this filtered list.
                if (msgVO.getStatus() == 0 || msgVO.getStatus() == 1) {
                    msgList.add(msgVO);
                }
            }
            // An empty filtered list shows the toast, and no fragment is added.
            if (msgList.size() > 0) {
                AuctionsManager.getInstance().setMyMessages(msgList);
                updateMessageInfo();
            } else {
                showToast(phrases.getPhrase("lblNoMessages"));
            }

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String method) {
        dismissProgressDialog();
        // Applies to both requests: a NoConnectionError shows the no-internet phrase, and any
        // other error shows the generic one.
        if (error instanceof NoConnectionError) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        } else {
            showToast(phrases.getPhrase("lblWentWrong"));
        }
    }

    private void loadData() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent with no parameters; the reply arrives in onAPIResponse under "account/inbox".
        placeRequest("account/inbox", MessageListVO.class, params, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items added, so the menu is shown empty.
        return true;
    }
}
