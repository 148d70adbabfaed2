/*
 * Shows one support ticket's conversation and, depending on the ticket's status, which reply,
 * reopen, chat or close controls appear. onCreateView reads the ticket id and a new-ticket flag
 * from the arguments, and onViewCreated binds the views and click handlers. Every onResume
 * requests account/ticketdetail, and onAPIResponse rebuilds the list and action bar from the
 * returned TicketChatResponse, which it keeps for the reply button. Closing goes through a dialog
 * to account/updateticket, and its success triggers a reload without a new progress dialog.
 * isResumeShouldCall links reply launches to scrolling the list to its end on the next load.
 */
package com.ea.emiratesauction.ticketing.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.activities.ReplyTicketActivity;
import com.ea.emiratesauction.ticketing.adapters.MainChatTicketAdapter;
import com.ea.emiratesauction.ticketing.dialog.CloseTicketDialog;
import com.ea.emiratesauction.ticketing.model.Data;
import com.ea.emiratesauction.ticketing.model.Messages;
import com.ea.emiratesauction.ticketing.model.TicketChatResponse;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class TicketChatFragment extends BaseFragment {
    private RecyclerView rvTicketsChat;
    private TextView tvReplyTicket;
    private TextView tvUpdateBiddingList;
    private TextView tvUpdationStatus;
    private TextView tvTicketStatus;
    private View layoutUpdateTicket;
    private String ticketID;
    private TextView tvStatusReply;
    /**
     * Starts true so the first load scrolls to the newest message. The reply button sets it again
     * before opening ReplyTicketActivity, so the onResume reload on return also scrolls.
     * onAPIResponse clears it after scrolling, so the reload after closing leaves the list where
     * it is.
     */
    private boolean isResumeShouldCall = true;
    /**
     * Copied from the "isNewChatCreated" argument; when true, the new-ticket banner is shown once
     * as the view is created.
     */
    private boolean showNewTicketToast = false;
    /**
     * Holds the latest ticketdetail response; the reply button reads the ticket id from it, so it
     * stays null until the first response arrives.
     */
    private TicketChatResponse ticketChatResponse;
    private View replyDivider;
    private View infoAlertBottomView;


    @Override
    public boolean onBackPressed() {
        // Back asks the screen below for the ticket list (CreateNewTicketFragment's launcher2 passes it on).
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("callMyTicket", true));
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_chat_ticket, null);
        // A CURRENTLANGUAGE of 1 mirrors the whole screen right to left; any other value keeps the
        // layout's own direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Both keys are optional. Without "ticketID" the field stays null; with the key but a null
        // value, getString returns the "" default.
        if (getArguments() != null) {
            if (getArguments().containsKey("ticketID")) {
                ticketID = getArguments().getString("ticketID", "");
            }

            if (getArguments().containsKey("isNewChatCreated")) {
                showNewTicketToast = getArguments().getBoolean("isNewChatCreated", false);
            }
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvTicketsChat = view.findViewById(R.id.rvTicketsChat);
        tvReplyTicket = view.findViewById(R.id.tvReplyTicket);
        TextView tvCloseTicket = view.findViewById(R.id.tvCloseTicket);
        tvUpdateBiddingList = view.findViewById(R.id.tvUpdateBiddingList);
        tvUpdationStatus = view.findViewById(R.id.tvUpdationStatus);
        tvTicketStatus = view.findViewById(R.id.tvTicketStatus);
        layoutUpdateTicket = view.findViewById(R.id.layoutUpdateTicket);
        tvStatusReply = view.findViewById(R.id.tvStatusReply);
        replyDivider = view.findViewById(R.id.view1);
        infoAlertBottomView = view.findViewById(R.id.infoAlertBottomView);

        setBold((TextView) view.findViewById(R.id.tvUpdateBiddingList));
        setBold(tvCloseTicket);
        setBold(tvReplyTicket);
        // Only the close label is set here; the reply button's text and background are set per
        // status in onAPIResponse.
        tvCloseTicket.setText(phrases.getPhrase("lblCloseTicket"));

        tvReplyTicket.setOnClickListener(v -> {
            isResumeShouldCall = true;
            // Takes the id from the loaded response rather than from the ticketID argument.
            startActivity(new Intent(requireActivity(), ReplyTicketActivity.class).putExtra("ticketID", String.valueOf(ticketChatResponse.getTicket().getId())));
        });

        tvCloseTicket.setOnClickListener(v -> {
            // The callback handed to the dialog calls closeTicket with the argument id.
            CloseTicketDialog dialog = new CloseTicketDialog(phrases, () -> closeTicket(ticketID));
            dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
        });

        if (showNewTicketToast) {
            // Passing false selects the new-ticket texts rather than the close-success texts.
            showNewTicketToast(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from ReplyTicketActivity, with a progress
        // dialog that the ticketdetail branch dismisses.
        getTicketDetails(ticketID, true);
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        // Responses are told apart by the endpoint string that getTicketDetails and closeTicket
        // pass to placeRequest.
        if (url.equals("account/ticketdetail")) {
            Util.dismissProgressDialog();
            ticketChatResponse = ((TicketChatResponse) response);

            if (ticketChatResponse != null) {

                // For a waiting ticket with only its first message, append a local "ticket created" message to the first chat
                if (ticketChatResponse.getTicket().getStatusId() == 0) {
                    // Any failure while walking the lists is caught, so an unexpected shape only
                    // skips the extra message.
                    try {
                        if (ticketChatResponse.getTicket().getDataArrayList().size() == 1
                                && ticketChatResponse.getTicket().getDataArrayList().get(0).getMessagesArrayList().size() == 1) {
                            // Built with only text and the flag 3. It exists only in this response
                            // copy and is added again on each reload while the ticket still has
                            // just one message. For example, one date group holding one message
                            // becomes a group of two.
                            Messages newMessage = new Messages(phrases.getPhrase("lblNewTicketCreated"), 3);
                            ticketChatResponse.getTicket().getDataArrayList().get(0).addMessage(newMessage);
                        }
                    } catch (Exception e) {

                    }
                }

                // A new adapter replaces the old one on every response rather than updating it.
                MainChatTicketAdapter mainChatTicketAdapter = new MainChatTicketAdapter(ticketChatResponse.getTicket().getDataArrayList());
                rvTicketsChat.setAdapter(mainChatTicketAdapter);

                tvUpdateBiddingList.setText(ticketChatResponse.getTicket().getTicketSubject());
                tvUpdationStatus.setText(Util.getTimeSeconds(ticketChatResponse.getTicket().getLastUpdatedTime()));

                //ReOpen state
                if (ticketChatResponse.getTicket().getStatusId() == 1) {
                    tvTicketStatus.setVisibility(View.VISIBLE);
                    layoutUpdateTicket.setVisibility(View.GONE);
                    tvReplyTicket.setText(phrases.getPhrase("lblReOpen"));
                    tvReplyTicket.setVisibility(View.VISIBLE);
                    tvTicketStatus.setText(ticketChatResponse.getTicket().getStatus());
                    tvReplyTicket.setBackgroundResource(R.drawable.black_rounded_corner);
                    // The status color field is a phrases key; the phrase's value must be a form
                    // Color.parseColor accepts, such as "#RRGGBB".
                    String color = phrases.getPhrase(ticketChatResponse.getTicket().getStatusColor());
                    tvTicketStatus.setBackgroundColor(Color.parseColor(color));
                    tvStatusReply.setText(phrases.getPhrase("lblArchiveTicketAfterDays"));
                    tvStatusReply.setVisibility(View.VISIBLE);

                    // A CanReOpenTicket of 0 hides the reopen button, its divider and the archive
                    // note, leaving only the status label.
                    if (ticketChatResponse.getTicket().getCanReOpenTicket() == 0) {
                        replyDivider.setVisibility(View.GONE);
                        tvReplyTicket.setVisibility(View.GONE);
                        tvStatusReply.setVisibility(View.GONE);
                    }

                }

                //closed ticket state
                else if (ticketChatResponse.getTicket().getStatusId() == 2) {
                    layoutUpdateTicket.setVisibility(View.GONE);
                    tvReplyTicket.setVisibility(View.GONE);
                    replyDivider.setVisibility(View.VISIBLE);
                    tvTicketStatus.setVisibility(View.VISIBLE);
                    tvTicketStatus.setText(ticketChatResponse.getTicket().getStatus());
                    String color = phrases.getPhrase(ticketChatResponse.getTicket().getStatusColor());
                    tvTicketStatus.setBackgroundColor(Color.parseColor(color));
                    tvStatusReply.setText(phrases.getPhrase("lblTicketNoLongerAvailable"));
                    tvStatusReply.setVisibility(View.VISIBLE);
                }
                //archive
                else if (ticketChatResponse.getTicket().getStatusId() == 4) {
                    tvTicketStatus.setVisibility(View.GONE);
                    layoutUpdateTicket.setVisibility(View.GONE);
                    tvReplyTicket.setText(phrases.getPhrase("lblTicketChatWithUs"));
                    tvReplyTicket.setBackgroundResource(R.drawable.black_rounded_corner);
                    tvReplyTicket.setVisibility(View.VISIBLE);
                }
                //pending
                else if (ticketChatResponse.getTicket().getStatusId() == 8) {
                    tvTicketStatus.setVisibility(View.VISIBLE);
                    String color = phrases.getPhrase(ticketChatResponse.getTicket().getStatusColor());
                    tvTicketStatus.setBackgroundColor(Color.parseColor(color));
                    layoutUpdateTicket.setVisibility(View.GONE);
                    tvReplyTicket.setText(phrases.getPhrase("btnReply"));
                    tvReplyTicket.setBackgroundResource(R.drawable.bg_ticket_status_red);
                    tvReplyTicket.setVisibility(View.VISIBLE);
                    tvTicketStatus.setText(ticketChatResponse.getTicket().getStatus());

                    tvStatusReply.setText(phrases.getPhrase("lblArchiveTicketAfterDays"));
                    tvStatusReply.setVisibility(View.VISIBLE);
                }

                //waiting
                else if (ticketChatResponse.getTicket().getStatusId() == 0) {
                    layoutUpdateTicket.setVisibility(View.VISIBLE);
                    tvTicketStatus.setVisibility(View.GONE);
                    tvReplyTicket.setText(phrases.getPhrase("btnReply"));
                    tvReplyTicket.setBackgroundResource(R.drawable.bg_ticket_status_red);
                    tvReplyTicket.setVisibility(View.VISIBLE);
                    tvStatusReply.setVisibility(View.GONE);
                } else {
                    tvTicketStatus.setVisibility(View.GONE);
                    layoutUpdateTicket.setVisibility(View.GONE);
                    tvReplyTicket.setText(phrases.getPhrase("btnReply"));
                    tvReplyTicket.setBackgroundResource(R.drawable.bg_ticket_status_red);
                    tvReplyTicket.setVisibility(View.VISIBLE);
                }


                if (isResumeShouldCall) {
                    isResumeShouldCall = false;
                    try {
                        // Targets the adapter's last position, i.e. the newest message of the last
                        // date group as the adapter lays them out.
                        rvTicketsChat.scrollToPosition(mainChatTicketAdapter.getItemCount() - 1);
                    } catch (Exception e) {
                    }
                }

            }
        } else if (url.equals("account/updateticket")) {
            BaseVO baseVO = ((BaseVO) response);
            // On success the progress dialog opened by closeTicket is dismissed when the reload's
            // response reaches the ticketdetail branch. On error it is dismissed here.
            if (baseVO.isError()) {
                Util.dismissProgressDialog();
                showErrorMessage(baseVO.getMessage());
            } else {
                // Shows the close-success banner, then reloads without opening a second progress
                // dialog because closeTicket's dialog is still showing.
                showNewTicketToast(true);
                getTicketDetails(ticketID, false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
    }

    /**
     * Adds the user fields through setUserData next to the ticket id and expects a
     * TicketChatResponse, which arrives in the ticketdetail branch. Callers pass false for
     * showProgress when a dialog is already showing.
     */
    private void getTicketDetails(@NonNull String ticketID, boolean showProgress) {

        if (showProgress)
            Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", ticketID);
        setUserData(map);
        placeRequest("account/ticketdetail", TicketChatResponse.class, map, false);
    }

    private void closeTicket(@NonNull String ticketID) {
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", ticketID);
        // Sends status "2", the same value the closed branch of onAPIResponse checks.
        map.put("status", "2");
        setUserData(map);
        placeRequest("account/updateticket", BaseVO.class, map, false);
    }


    /**
     * true selects the close-success texts and false the new-ticket texts. The banner hides 3000
     * ms later through a Handler on the calling thread's looper, and each call schedules its own
     * hide.
     */
    public void showNewTicketToast(boolean showUpdateTicketToast) {
        TextView messageTextView = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView secondMessageTextView = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        setBold(messageTextView);
        if (showUpdateTicketToast) {
            messageTextView.setText(phrases.getPhrase("lblTicketSuccessMsg"));
            secondMessageTextView.setText(phrases.getPhrase("lblCloseTicketToast"));
        } else {
            messageTextView.setText(phrases.getPhrase("lblToastTitleNewTicket"));
            secondMessageTextView.setText(phrases.getPhrase("lblToastDescNewTicket"));
        }

        infoAlertBottomView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            infoAlertBottomView.setVisibility(View.GONE);
        }, 3000L);
    }
}
