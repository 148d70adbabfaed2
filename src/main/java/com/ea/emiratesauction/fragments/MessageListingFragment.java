/*
 * Loads the inbox, keeps only messages with status 0 or 1, and hands that list both to
 * AuctionsManager, which the details screen indexes into, and to the list adapter. Each row opens
 * MessageDetailsActivity with its position on a tap. A swipe reveals reply and archive actions:
 * reply opens the same activity in reply view, and archive sends an update with status 2.
 * Responses come back through onAPIResponse and onErrorResponse, told apart by URL. isDelete and
 * selectedPosition carry the archive's intent and row from the swipe handler to the response
 * handler.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MessageDetailsActivity;
import com.ea.emiratesauction.adapter.MessageListingAdapter;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MessageListVO;
import com.ea.emiratesauction.modal.MessageVO;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListingFragment extends BaseFragment {

    private SwipeMenuListView mListView;

    private MessageListingAdapter mAdapter;

    private List<MessageVO> messagesArray;

    /**
     * Row of the last archive request, read back when its response arrives. After a removal it
     * steps back one row.
     */
    private int selectedPosition;
    /**
     * True from an archive swipe until its update response or error is handled, so the response
     * handler removes a row instead of marking it read.
     */
    private boolean isDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Consts.CURRENTLANGUAGE == 0) {
            Util.setLocale(getActivity(), "en");
        } else {
            Util.setLocale(getActivity(), "ar");
        }

        mView = inflater.inflate(R.layout.layout_message_fragment, null);
        mListView = (SwipeMenuListView) mView.findViewById(R.id.messagelistView);
        // The inbox request is sent before the list's menu and listeners are set up. Rows appear
        // only once the response builds the adapter.
        loadData();

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "reply" item
                SwipeMenuItem replyItem = new SwipeMenuItem(
                        getActivity());
                // Item ids, not positions, identify the actions in the click handler, so the
                // reversed order used for Arabic still maps 0 to reply and 1 to archive.
                replyItem.setId(0);
                // set item background
                replyItem.setBackground(new ColorDrawable(Color.rgb(176, 24, 47)));
                // set item width
                replyItem.setWidth(dp2px(90));
                // set a icon
                replyItem.setIcon(R.drawable.icon_reply);
                // set item title
                replyItem.setTitle(phrases.getPhrase("btnReply"));
                // set item title fontsize
                replyItem.setTitleSize(18);
                // set item title font color
                replyItem.setTitleColor(Color.WHITE);

                // create "archive" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setId(1);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(229, 25, 55)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_archieve);
                // set item title
                deleteItem.setTitle(phrases.getPhrase("lblArchive"));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);

                // item order and swipe direction follow the reading direction of the language
                if (Consts.CURRENTLANGUAGE == 0) {
                    mListView.setSwipeDirection(1);
                    menu.addMenuItem(replyItem);
                    menu.addMenuItem(deleteItem);
                } else {
                    mListView.setSwipeDirection(-1);
                    menu.addMenuItem(deleteItem);
                    menu.addMenuItem(replyItem);

                }

            }
        };

        // set MenuCreator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Switching on the item's id keeps each action tied to its item, because index
                // follows the language-dependent order in the menu.
                switch (menu.getMenuItem(index).getId()) {
                    case 0:
                        Intent skipIntent = new Intent(getActivity(),
                                MessageDetailsActivity.class);
                        // The two launches of MessageDetailsActivity differ only in this flag:
                        // true here for reply, false for a plain row tap.
                        skipIntent.putExtra("SELECTED_INDEX", position);
                        skipIntent.putExtra("MESSAGE_DETAILS_VIEW", true);
                        startActivity(skipIntent);
                        break;
                    case 1:
                        isDelete = true;
                        selectedPosition = position;
                        // The id comes from the AuctionsManager list at the swiped position, while
                        // the later removal acts on messagesArray at the same position.
                        deleteMessage(AuctionsManager.getInstance().getMyMessages().get(position).getId());
                        break;
                }

                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Returning false leaves the long press unhandled.
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Log.v(" First Call", "start");
                Intent skipIntent = new Intent(getActivity(),
                        MessageDetailsActivity.class);
                skipIntent.putExtra("SELECTED_INDEX", position);
                skipIntent.putExtra("MESSAGE_DETAILS_VIEW", false);
                startActivity(skipIntent);
            }
        });

        return mView;

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMessages"));
        // The title and analytics screen view are sent on every resume, not only when the view is
        // first created.
        sendGAViewScreen(phrases.getPhrase("lblMessages", 0));
    }


    @Override
    public void onClick(View v) {
        Log.v(" First Call", "start");
        Intent skipIntent = new Intent(getActivity(),
                MessageDetailsActivity.class);
        // Always opens the first message, index 0, in plain view, whatever view was clicked.
        skipIntent.putExtra("SELECTED_INDEX", 0);
        skipIntent.putExtra("MESSAGE_DETAILS_VIEW", false);
        startActivity(skipIntent);
    }

    private void loadData() {
        showProgressDialog("");
        HashMap<String, String> getMap = new HashMap<String, String>();
        // Sends no parameters. The reply arrives as a MessageListVO in onAPIResponse, which builds
        // the adapter.
        placeRequest("account/inbox", MessageListVO.class, getMap, false);

    }

    private void updateStatus(int id) {
        showProgressDialog("");
        HashMap getMap = new HashMap();
        getMap.put("id", id + "");
        getMap.put("status", "1");
        placeRequest("account/updatemessage", BaseVO.class, getMap, false);
    }

    private void deleteMessage(int id) {
        showProgressDialog("");
        HashMap getMap = new HashMap();
        getMap.put("id", id + "");
        // Status 2 archives. Because the inbox keeps only statuses 0 and 1, the message does not
        // come back on the next load.
        getMap.put("status", "2");
        placeRequest("account/updatemessage", BaseVO.class, getMap, false);
    }

    @Override
    public void onAPIResponse(Object response, String urlString) {


        if (urlString.equals("account/inbox")) {
            MessageListVO messageListVO = (MessageListVO) response;
            messagesArray = new ArrayList<MessageVO>();
            for (MessageVO messageVO : messageListVO.getMessages()) {
                // Only unread (0) and read (1) messages are listed. Every other status, including
                // the archive status 2, is dropped.
                if (messageVO.getStatus() == 0 || messageVO.getStatus() == 1)
                    messagesArray.add(messageVO);
            }

            // An empty result only shows the lblNoMessages label. It does not replace the
            // AuctionsManager list or the adapter, so both keep what they held before.
            if (messagesArray.size() > 0) {
                AuctionsManager.getInstance().setMyMessages(messagesArray);
                mAdapter = new MessageListingAdapter(getActivity(), messagesArray, 0);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mView.findViewById(R.id.msgListError).setVisibility(View.GONE);
            } else {
                ((TextView) mView.findViewById(R.id.msgListError)).setText(phrases.getPhrase("lblNoMessages"));
                mView.findViewById(R.id.msgListError).setVisibility(View.VISIBLE);
            }
        } else if (urlString.equals("account/updatemessage")) {
            BaseVO baseVO = (BaseVO) response;
            // Success is an error object whose inner error is null. Any other response leaves the
            // rows and selection unchanged.
            if (baseVO.getError() != null && baseVO.getError().getError() == null) {
                if (!isDelete) {
                    messagesArray.get(this.selectedPosition).setStatus(1);
                } else {
                    isDelete = false;
                    messagesArray.remove(this.selectedPosition);
                    // The selection steps back one row, held at 0. For example, archiving row 4
                    // selects 3, and archiving row 0 keeps 0.
                    this.selectedPosition = (this.selectedPosition - 1) >= 0 ? (this.selectedPosition - 1) : 0;
                }
                // mAdapter is set here because an archive swipe needs a row, and rows exist only
                // after the inbox response built the adapter.
                mAdapter.notifyDataSetChanged();
                mAdapter.setSelectedIndex(this.selectedPosition);
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onErrorResponse(VolleyError error, String urlString) {
        // An inbox failure shows the error label, and any failure shows a toast. No-connection
        // errors get their own phrase.
        if (!urlString.equals("account/updatemessage"))
            mView.findViewById(R.id.msgListError).setVisibility(View.VISIBLE);
        if (error instanceof NoConnectionError) {
            ((TextView) mView.findViewById(R.id.msgListError)).setText(phrases.getPhrase("msgNoInternetConnection"));
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        } else {
            ((TextView) mView.findViewById(R.id.msgListError)).setText(phrases.getPhrase("lblWentWrong"));
            showToast(phrases.getPhrase("lblWentWrong"));
        }

        // Clearing the flag after a failed update means the next update response is not treated as
        // an archive.
        if (urlString.equals("account/updatemessage")) {
            if (isDelete)
                isDelete = false;
        }

        dismissProgressDialog();
    }


    /**
     * Converts density-independent pixels to pixels for this screen. For example, 90 dp at density
     * 2.0 gives 180 px, the width of each swipe item.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The id is read but no item is handled here, so every selection goes to the parent.
        return super.onOptionsItemSelected(item);
    }

    public void refreshList() {
        // Before the first successful inbox response no adapter exists, and the call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
