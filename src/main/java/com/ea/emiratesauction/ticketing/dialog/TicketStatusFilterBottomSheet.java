/*
 * Lets the user pick ticket statuses in a bottom sheet, then hands back the chosen statuses and
 * the tickets that carry them. newInstance stores the ticket response, the prior selection and a
 * fallback count in the arguments. onCreateView rebuilds the status list and the selection from
 * those arguments, and the StatusAdapter calls back on each change so the apply button shows the
 * live match count. The listener comes from setOnStatusSelectedListener, from the host Activity in
 * onAttach, or from the parent fragment, and applyFilter sends the result to it before dismissing.
 */
package com.ea.emiratesauction.ticketing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.ticketing.adapters.StatusAdapter;
import com.ea.emiratesauction.ticketing.model.Tickets;
import com.ea.emiratesauction.ticketing.model.TicketsResponse;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TicketStatusFilterBottomSheet extends BottomSheetDialogFragment {

    private static final String ARG_TICKETS_RESPONSE = "arg_tickets_response";
    private static final String ARG_SELECTED_STATUSES = "arg_selected_statuses";

    private Button btnApplyFilter;
    private Button btnCancelFilter;
    private TextView tvFilterTitle;
    private List<String> statuses = new ArrayList<>();
    private StatusAdapter adapter;
    private Set<String> selectedStatuses = new HashSet<>();
    private OnStatusSelectedListener callback;
    /**
     * This is the number shown on the apply button when no selected status matches any ticket. It
     * is read from the filterListCount argument.
     */
    private int filterListCount = 0;

    /**
     * All inputs live in the arguments so a recreated sheet can rebuild itself. selectedStatus is
     * copied into a new ArrayList, and a null list throws from that copy.
     */
    public static TicketStatusFilterBottomSheet newInstance(TicketsResponse ticketsResponse, List<String> selectedStatus, int filterListCount) {
        TicketStatusFilterBottomSheet fragment = new TicketStatusFilterBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TICKETS_RESPONSE, ticketsResponse);
        args.putInt("filterListCount", filterListCount);
        args.putStringArrayList(ARG_SELECTED_STATUSES, new ArrayList<>(selectedStatus));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.MyBottomSheetDialogNew;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_ticket_filter, container, false);

        tvFilterTitle = view.findViewById(R.id.tvFilterTitle);
        btnCancelFilter = view.findViewById(R.id.btnCancelFilter);
        btnApplyFilter = view.findViewById(R.id.btnApplyFilter);
        if (getArguments() != null && getArguments().containsKey("filterListCount")) {
            filterListCount = getArguments().getInt("filterListCount");
        }
        // onAttach runs before this method, so an Activity that implements the listener has
        // already replaced any listener set through the setter. The parent fragment is tried only
        // when neither source supplied a listener.
        if (callback == null) {
            Log.w("FilterBottomSheet", "Callback is null, trying to get from parent Fragment");
            Fragment parent = getParentFragment();
            if (parent instanceof OnStatusSelectedListener) {
                callback = (OnStatusSelectedListener) parent;

            }
        }

        if (getArguments() != null) {
            TicketsResponse response = (TicketsResponse) getArguments().getSerializable(ARG_TICKETS_RESPONSE);
            ArrayList<String> statusIds = getArguments().getStringArrayList(ARG_SELECTED_STATUSES);
            if (response != null) {
                extractStatuses(response);
                // The prior selection is restored only when a response is present, so without one
                // both the choices and the selection start empty.
                if (statusIds != null) {
                    selectedStatuses.addAll(statusIds);
                }
            }
        }

        tvFilterTitle.setText(PhrasesManager.getInstance().getPhrase("lblFilterTicketsBy"));
        btnCancelFilter.setText(PhrasesManager.getInstance().getPhrase("btnCancel"));

        Util.setBold(tvFilterTitle);
        Util.setBold(btnApplyFilter);
        Util.setBold(btnCancelFilter);

        RecyclerView rvStatuses = view.findViewById(R.id.rvStatuses);
        rvStatuses.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the statuses list and the selectedStatuses set. Each change it
        // reports recounts the matches with isFromAdapter set to true.
        adapter = new StatusAdapter(statuses, selectedStatuses, () -> updateTicketCount(true));
        rvStatuses.setAdapter(adapter);

        btnApplyFilter.setOnClickListener(v -> applyFilter());

        btnCancelFilter.setOnClickListener(v -> dismiss());

        updateTicketCount(false);

        return view;
    }


    private void extractStatuses(TicketsResponse response) {
        // The LinkedHashSet drops repeated status names but keeps the order in which tickets first
        // show them, so Open, Pending, Open becomes Open, Pending. Tickets with status id 2 are
        // left out of the choices.
        Set<String> uniqueStatuses = new LinkedHashSet<>();
        for (Tickets ticket : response.getTicketsArrayList()) {
            if (ticket.getStatusId() != 2) {
                uniqueStatuses.add(ticket.getStatus());
            }
        }
        statuses.clear();
        statuses.addAll(uniqueStatuses);
    }

    private void applyFilter() {
        if (callback != null) {
            List<String> selStatuses = adapter.getSelectedStatuses();

            ArrayList<Tickets> resTicketsArrayList = new ArrayList<>();
            if (getArguments() != null) {
                TicketsResponse response = (TicketsResponse) getArguments().getSerializable(ARG_TICKETS_RESPONSE);
                if (response != null) {
                    for (Tickets ticket : response.getTicketsArrayList()) {
                        // Tickets are matched against the selection by their status text and keep
                        // their order from the response.
                        if (selStatuses.contains(ticket.getStatus())) {
                            resTicketsArrayList.add(ticket);
                        }
                    }
                }
            }
            callback.onStatusSelected(selStatuses, resTicketsArrayList);
        } else {
            Log.e("FilterBottomSheet", "Callback is null! Filter cannot be applied.");
        }
        // The sheet closes whether or not a listener received the result.
        dismiss();
    }


    public interface OnStatusSelectedListener {
        void onStatusSelected(List<String> lstSelectedStatus, ArrayList<Tickets> ticketsArrayList);
    }

    public void setOnStatusSelectedListener(OnStatusSelectedListener listener) {
        this.callback = listener;
    }

    /**
     * Counts the tickets whose status text is in the current selection, then writes that count
     * into the lblShowTickets phrase in place of "~".
     */
    private void updateTicketCount(boolean isFromAdapter) {
        List<String> selStatuses = adapter.getSelectedStatuses();
        int ticketCount = 0;
        if (getArguments() != null) {
            TicketsResponse ticketsResponse = (TicketsResponse) getArguments().getSerializable(ARG_TICKETS_RESPONSE);
            if (ticketsResponse != null) {
                for (Tickets ticket : ticketsResponse.getTicketsArrayList()) {
                    if (selStatuses.contains(ticket.getStatus())) {
                        ticketCount++;
                    }
                }
            }
        }
        String phraseText = PhrasesManager.getInstance().getPhrase("lblShowTickets");
        // Whatever isFromAdapter is, a count of 0 shows filterListCount and any other count shows
        // itself. With 3 matches, a phrase of "Show ~" becomes "Show 3".
        String ticketCountText = ticketCount == 0 && !isFromAdapter
                ? String.valueOf(filterListCount)
                : (ticketCount == 0 ? String.valueOf(filterListCount) : String.valueOf(ticketCount));

        btnApplyFilter.setText(phraseText.replace("~", ticketCountText));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStatusSelectedListener) {
            callback = (OnStatusSelectedListener) context;
        } else {
            Log.w("Filter", "Activity does not implement OnStatusSelectedListener");
        }

    }
}
