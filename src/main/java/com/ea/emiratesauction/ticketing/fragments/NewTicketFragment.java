/*
 * Help landing screen that greets the user by session name and offers four tiles: open a new
 * ticket, start a live chat, open the FAQ and open the branch finder. Only the new-ticket path
 * reports back. Its result comes through launcher, which passes RESULT_OK up to the host activity
 * and closes it. The API and lifecycle overrides only delegate to BaseFragment.
 */
package com.ea.emiratesauction.ticketing.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.activities.CreateNewTicketActivity;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;

public class NewTicketFragment extends BaseFragment {

    /**
     * Only a RESULT_OK from the new-ticket screen is forwarded; any other result code leaves the
     * host activity open.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            if (result.getData() != null) {
                if (result.getData().getBooleanExtra("closeticket", false)) {
                    intent.putExtra("closeticket", true);
                }
            }
            // callMyTicket is always set on success, and closeticket only when the ticket screen
            // sent it. For example, data holding closeticket=true yields an intent holding both
            // extras set to true.
            intent.putExtra("callMyTicket", true);
            // The result goes on the host activity, which then finishes, so the screen that opened
            // it receives the flags.
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_tickets, null);
        // A CURRENTLANGUAGE of 1 mirrors the whole layout right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout layoutNewTicket = view.findViewById(R.id.layoutNewTicket);
        ConstraintLayout layoutLiveChat = view.findViewById(R.id.layoutLiveChat);
        ConstraintLayout layoutFAQ = view.findViewById(R.id.layoutFAQ);
        ConstraintLayout layoutBottom = view.findViewById(R.id.layoutBottom);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvNewTicket = view.findViewById(R.id.tvNewTicket);
        TextView tvLiveChat = view.findViewById(R.id.tvLiveChat);
        TextView tvFAQ = view.findViewById(R.id.tvFAQ);
        TextView tvAssistance = view.findViewById(R.id.tvAssistance);
        TextView tvOurBranches = view.findViewById(R.id.tvOurBranches);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        TextView tvNewTicketDesc = view.findViewById(R.id.tvNewTicketDesc);
        TextView tvLiveChatDesc = view.findViewById(R.id.tvLiveChatDesc);
        TextView tvFAQDesc = view.findViewById(R.id.tvFAQDesc);
        TextView tvBranchesDesc = view.findViewById(R.id.tvBranchesDesc);
        setBold(tvName);
        setBold(tvNewTicket);
        setBold(tvLiveChat);
        setBold(tvFAQ);
        setBold(tvAssistance);
        setBold(tvOurBranches);
        tvDesc.setText(phrases.getPhrase("lblMyTicketsDesc"));
        tvNewTicket.setText(phrases.getPhrase("lblNewTicket"));
        tvNewTicketDesc.setText(phrases.getPhrase("lblOpenNewTicketQuery"));
        tvLiveChat.setText(phrases.getPhrase("lblLiveChat"));
        tvLiveChatDesc.setText(phrases.getPhrase("lblStartLiveChatIssue"));
        tvFAQ.setText(phrases.getPhrase("lblFAQs"));
        tvFAQDesc.setText(phrases.getPhrase("lblCheckCommonlyAskedQ"));
        tvAssistance.setText(phrases.getPhrase("lblMorePersonlize"));
        tvOurBranches.setText(phrases.getPhrase("lblOurBranches"));
        tvBranchesDesc.setText(phrases.getPhrase("lblVisitBranch"));
        // Joins the greeting phrase and the session user name as "{0} {1}!", so a phrase "Hi" and
        // the name "Name" give "Hi Name!".
        tvName.setText(MessageFormat.format("{0} {1}!", phrases.getPhrase("lblHi"), SessionManager.getSessionUserName(requireActivity())));
        layoutNewTicket.setOnClickListener(v -> {
            // Uses launcher rather than startActivity so the ticket screen's result can be
            // forwarded to the host.
            launcher.launch(new Intent(requireActivity(), CreateNewTicketActivity.class));
        });
        layoutLiveChat.setOnClickListener(v -> {
            Util.startChat(requireActivity());
        });

        layoutFAQ.setOnClickListener(v -> {
            // IS_FAQ set to true asks FaqHelpActivity for its FAQ content.
            Intent intent = new Intent(getActivity(), FaqHelpActivity.class);
            intent.putExtra("IS_FAQ", true);
            startActivity(intent);
        });
        layoutBottom.setOnClickListener(v -> {
            // The branch finder is opened with CheckoutType.OTHERS as its type extra.
            Intent intent = new Intent(getActivity(), FindUsActivity.class);
            intent.putExtra("type", CheckoutType.OTHERS);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAPIResponse(Object result, String request) {
        super.onAPIResponse(result, request);
    }

    @Override
    public void onErrorResponse(VolleyError error, String URL) {
        super.onErrorResponse(error, URL);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
