/*
 * Shows one message from the inbox list held by AuctionsManager, picked by the hosting
 * MessageDetailsActivity's selectedIndex. From there the user can step to the previous or next
 * message, reply to it, or archive it. onViewCreated reads the entry at that index, fills the
 * sender, subject, body and date views through setOtherDetials, and switches to reply mode when
 * the activity asks for it. Reply and archive requests come back to onAPIResponse, told apart by
 * URL, and isDelete marks a pending update as an archive rather than a status change. The fragment
 * and activity share selectedIndex and isInReplyMode, and the list must already be filled when
 * this screen opens.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MessageDetailsActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MessageVO;
import com.ea.emiratesauction.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class MessageDetailsFragment extends BaseFragment implements View.OnClickListener {

    private Button btnSendReply;

    private TextView replyTxtBtn, deleteTxtBtn;

    private EditText replyTxtMsg;

    private RelativeLayout bottomFLActions;

    /**
     * Set just before an archive request and cleared when the matching update response or error
     * arrives, so a later update response is read as a status change, not an archive.
     */
    private boolean isDelete;

    /**
     * Server id of the message on screen. It is reassigned on every prev/next move, so reply and
     * archive act on the message shown, not the one first opened.
     */
    private int msgId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMessages"));

        // On tablets the locale follows Consts.CURRENTLANGUAGE: 1 gives Arabic and any other value
        // gives English.
        if (Util.isTablet(getActivity())) {
            if (Consts.CURRENTLANGUAGE == 1) {
                Util.setLocale(getActivity(), "ar");
            } else {
                Util.setLocale(getActivity(), "en");
            }
        }

        sendGAViewScreen(phrases.getPhrase("lblMessages", 0));
        mView = inflater.inflate(R.layout.layout_message_details, null);

        return mView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) mView.findViewById(R.id.txtbtnDelete)).setText(phrases.getPhrase("lblArchive"));
        ((TextView) mView.findViewById(R.id.txtbtnReply)).setText(phrases.getPhrase("btnReply"));
        ((TextView) mView.findViewById(R.id.msgDetailsSubjectTxt)).setText(phrases.getPhrase("lblSubject") + " : ");
        ((TextView) mView.findViewById(R.id.msgDetailsSenderTxt)).setText(phrases.getPhrase("lblFrom") + " : ");

        btnSendReply = (Button) mView.findViewById(R.id.btnMsgDetailsSend);
        btnSendReply.setText(phrases.getPhrase("btnSend_caps"));
        btnSendReply.setOnClickListener(this);

        replyTxtMsg = (EditText) mView.findViewById(R.id.edtMessageDetails);
        replyTxtMsg.setHint(phrases.getPhrase("txtTypeMessageHint"));
        // Reads straight from the shared list with the activity's index, so the list must hold an
        // entry at selectedIndex before this view is built, or get() throws.
        MessageVO messageVO = AuctionsManager.getInstance().getMyMessages().get(((MessageDetailsActivity) getActivity()).selectedIndex);
        msgId = messageVO.getId();
        setOtherDetials(messageVO);

        bottomFLActions = (RelativeLayout) mView.findViewById(R.id.msgDetailsFLActions);
        replyTxtBtn = (TextView) mView.findViewById(R.id.txtbtnReply);
        replyTxtBtn.setOnClickListener(this);
        deleteTxtBtn = (TextView) mView.findViewById(R.id.txtbtnDelete);
        deleteTxtBtn.setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.txtbtnPrev)).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.txtbtnNext)).setOnClickListener(this);

        // Entry in reply mode is chosen by the activity. The same setToReplyMode runs when the
        // reply button is tapped later.
        if (((MessageDetailsActivity) getActivity()).showReplyView) {
            setToReplyMode();
        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnMsgDetailsSend) {
            // The text is trimmed before the empty check, so a reply made only of spaces shows the
            // errorMessageEmpty toast instead of being sent, and the trimmed text is what goes
            // out.
            if (replyTxtMsg.getText().toString().trim() != null && !replyTxtMsg.getText().toString().trim().equalsIgnoreCase("")) {
                replyMessage(msgId, replyTxtMsg.getText().toString().trim());
            } else {
                showToast(phrases.getPhrase("errorMessageEmpty"));
            }
        } else if (id == R.id.txtbtnReply) {
            setToReplyMode();
        } else if (id == R.id.txtbtnDelete) {
            // The flag must be set before the request so that onAPIResponse treats the update
            // reply as an archive.
            isDelete = true;
            deleteMessage(msgId);
        } else if (id == R.id.txtbtnPrev) {
            // Index 0 never moves to -1. The next-branch check stops at size minus one, so both
            // ends leave the screen unchanged.
            if (((MessageDetailsActivity) getActivity()).selectedIndex > 0) {
                MessageVO messageVO = AuctionsManager.getInstance().getMyMessages().get(((MessageDetailsActivity) getActivity()).selectedIndex - 1);
                msgId = messageVO.getId();
                setOtherDetials(messageVO);
                // Status 0 is the unread state, so viewing such a message asks the activity to
                // update it. selectedIndex moves only after that call. A non-archive update
                // response marks the entry at selectedIndex, which by then is the message now
                // shown.
                if (messageVO.getStatus() == 0) {
                    ((MessageDetailsActivity) getActivity()).updateStatus(messageVO.getId());
                }
                ((MessageDetailsActivity) getActivity()).selectedIndex = ((MessageDetailsActivity) getActivity()).selectedIndex - 1;
            }
        } else if (id == R.id.txtbtnNext) {
            if (((MessageDetailsActivity) getActivity()).selectedIndex < AuctionsManager.getInstance().getMyMessages().size() - 1) {
                MessageVO messageVO = AuctionsManager.getInstance().getMyMessages().get(((MessageDetailsActivity) getActivity()).selectedIndex + 1);
                msgId = messageVO.getId();
                setOtherDetials(messageVO);
                if (messageVO.getStatus() == 0) {
                    ((MessageDetailsActivity) getActivity()).updateStatus(messageVO.getId());
                }
                ((MessageDetailsActivity) getActivity()).selectedIndex = ((MessageDetailsActivity) getActivity()).selectedIndex + 1;
            }
        }

    }

    @Override
    public void onAPIResponse(Object response, String urlString) {

        if (urlString.equals("account/updatemessage")) {
            BaseVO baseVO = (BaseVO) response;
            // isDelete is copied and cleared before the success check, so a failed archive does
            // not leave the flag set for the next update.
            boolean wasDelete = isDelete;
            isDelete = false;
            // A call counts as successful when the response carries an error object whose inner
            // error is null. Any other shape leaves the list and screen as they are.
            if (baseVO.getError() != null && baseVO.getError().getError() == null) {
                if (!wasDelete) {
                    AuctionsManager.getInstance().getMyMessages().get(((MessageDetailsActivity) getActivity()).selectedIndex).setStatus(1);
                } else {
                    // After an archive the entry is removed from the shared list and the index
                    // steps back one, held at 0. For example, archiving index 3 leaves 2, and
                    // archiving index 0 leaves 0.
                    if (AuctionsManager.getInstance().getMyMessages() != null) {
                        AuctionsManager.getInstance().getMyMessages().remove(((MessageDetailsActivity) getActivity()).selectedIndex);
                        ((MessageDetailsActivity) getActivity()).selectedIndex = ((MessageDetailsActivity) getActivity()).selectedIndex - 1 >= 0 ? ((MessageDetailsActivity) getActivity()).selectedIndex - 1 : 0;
                    }
                    // The activity closes after any successful archive, even if the shared list
                    // was null and nothing was removed.
                    getActivity().finish();
                }
            }
        } else if (urlString.equals("account/replymessage")) {
            BaseVO baseVO = (BaseVO) response;
            if (baseVO.getError() != null && baseVO.getError().getError() == null) {
                replyTxtMsg.setText("");
                showToast(phrases.getPhrase("msgMessageSentSuccess"));
                setToDetailsMode();
            }
        }

        // Runs for every URL, so the spinner opened by replyMessage or deleteMessage closes even
        // when the response reports an error.
        dismissProgressDialog();
    }

    @Override
    public void onErrorResponse(VolleyError error, String urlString) {
        super.onErrorResponse(error, urlString);
        // Clearing the flag on a failed update keeps the next status update from being handled as
        // an archive.
        if (urlString.equals("account/updatemessage")) {
            isDelete = false;
        }
        dismissProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Side-menu selection is cleared on phones only. Tablets keep it.
        if (!(Util.isTablet(getActivity()))) {
            ((BaseSlidingACBActivity) getActivity()).removeAllSelectedItemsInSideMenu();
        }
    }

    /**
     * Sender title follows the language (0 English, otherwise Arabic). Appending "" turns a null
     * title or subject into the text "null" instead of failing.
     */
    private void setOtherDetials(MessageVO messageVO) {
        ((TextView) mView.findViewById(R.id.msgDetailsFrom)).setText((Consts.CURRENTLANGUAGE == 0 ? messageVO.getSenderTitleEn() : messageVO.getSenderTitleAr()) + "");
        ((TextView) mView.findViewById(R.id.msgDetailsSubject)).setText(messageVO.getSubject() + "");
        Log.d("Message", messageVO.getBody() + "");
        // The pattern matches backslash-r and backslash-n written out as text, not real control
        // characters, and turns them into <br/> so Html.fromHtml renders line breaks. For example,
        // the text Hi\r\nBye becomes Hi<br/>Bye.
        String body = messageVO.getBody().toString().trim().replaceAll("\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r", "<br/>");
        ((TextView) mView.findViewById(R.id.msgDetailsBody)).setText(Html.fromHtml(body));
        setFormattedDate(messageVO.getSentDate());
    }

    /**
     * Shows only the time for a message sent today and time plus date for anything older, in
     * English or Arabic by Consts.CURRENTLANGUAGE. If the sent date cannot be parsed, the date
     * view is left blank.
     */
    private void setFormattedDate(String dateToConvert) {
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzzz");
        SimpleDateFormat timeFormatAR = new SimpleDateFormat("hh:mm a", new Locale("ar"));
        SimpleDateFormat dateTimeFormatAR = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("ar"));
        SimpleDateFormat timeFormatEN = new SimpleDateFormat("hh:mm a", new Locale("en"));
        SimpleDateFormat dateTimeFormatEN = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("en"));
        // The incoming text is parsed with GMT as its zone, while the output formats use the
        // device's default zone.
        oldFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date previous, current;
        try {
            previous = oldFormat.parse(dateToConvert.trim());
            current = new Date();

            // Moving "now" to 23:59:59 today makes the difference count whole days back from the
            // end of today, not from the current moment.
            current.setHours(23);
            current.setMinutes(59);
            current.setSeconds(59);

            // The difference is truncated milliseconds over 86,400,000. A message 5 hours before
            // end of today gives 0, so only the time is shown. One sent 30 hours before gives 1,
            // so date and time are shown.
            int dayDifference = (int) ((current.getTime() - previous.getTime()) / (1000 * 60 * 60 * 24));

            if (dayDifference > 0) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    ((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(dateTimeFormatEN.format(previous));
                } else {
                    ((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(dateTimeFormatAR.format(previous));
                }
            } else {
                if (Consts.CURRENTLANGUAGE == 0) {
                    ((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(timeFormatEN.format(previous));
                } else {
                    ((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(timeFormatAR.format(previous));
                }
            }
        } catch (ParseException e) {
            ((TextView) mView.findViewById(R.id.msgDetailsDate)).setText("");
            e.printStackTrace();
        }
    }

    /**
     * Sends the message id as a string with the trimmed text. The spinner opened here is closed in
     * onAPIResponse or onErrorResponse.
     */
    private void replyMessage(int id, String message) {
        showProgressDialog("");
        HashMap getMap = new HashMap();
        getMap.put("id", id + "");
        getMap.put("message", message);
        placeRequest("account/replymessage", BaseVO.class, getMap, true);
    }

    private void deleteMessage(int id) {
        showProgressDialog("");
        HashMap getMap = new HashMap();
        getMap.put("id", id + "");
        // Status 2 archives the message. The listing screen keeps only statuses 0 and 1, so an
        // archived message drops out of the next inbox load.
        getMap.put("status", "2");
        placeRequest("account/updatemessage", BaseVO.class, getMap, false);
    }

    /**
     * Reverses setToReplyMode: the body and the bottom reply/archive bar show again, the input and
     * send button hide, and the activity's isInReplyMode goes back to false.
     */
    public void setToDetailsMode() {

        ((TextView) mView.findViewById(R.id.msgDetailsSenderTxt)).setText(phrases.getPhrase("lblFrom") + " : ");
        ((TextView) mView.findViewById(R.id.msgDetailsBody)).setVisibility(View.VISIBLE);
        replyTxtMsg.setVisibility(View.GONE);
        btnSendReply.setVisibility(View.GONE);
        bottomFLActions.setVisibility(View.VISIBLE);
        ((MessageDetailsActivity) getActivity()).isInReplyMode = false;
    }

    /**
     * Hides the body and the bottom action bar and shows the input and send button. The sender
     * label reads "To", and the activity's isInReplyMode flag is set for it to read.
     */
    public void setToReplyMode() {
        ((TextView) mView.findViewById(R.id.msgDetailsSenderTxt)).setText(phrases.getPhrase("lblTo") + " : ");
        ((TextView) mView.findViewById(R.id.msgDetailsBody)).setVisibility(View.GONE);
        btnSendReply.setVisibility(View.VISIBLE);
        replyTxtMsg.setVisibility(View.VISIBLE);
        bottomFLActions.setVisibility(View.GONE);
        ((MessageDetailsActivity) getActivity()).isInReplyMode = true;
    }

    public void hideSoftKeyBoard() {
        // replyTxtMsg is bound only in onViewCreated, so calls made earlier do nothing.
        if (replyTxtMsg != null) {
            Util.showKeyboard(mView.getContext(), replyTxtMsg, false);
        }
    }
}
