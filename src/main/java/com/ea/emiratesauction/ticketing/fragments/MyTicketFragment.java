/*
 * Shows the account's support tickets in a grid with an Inbox tab and a Closed tab, plus an
 * optional status filter that applies only to the Inbox. Each onResume and each swipe-to-refresh
 * sends an account/mytickets request. onAPIResponse stores the TicketsResponse and starts a
 * FilterTicketsTask, which picks tickets by isInbox and selectedStatuses off the main thread and
 * hands the result to updateTicketList. Tab changes, the filter bottom sheet and the status chips
 * change isInbox or selectedStatuses and then rerun the same task. Ticket taps and the new-ticket
 * button open screens through launcher, whose result can switch to Closed before the refetch on
 * return.
 */
package com.ea.emiratesauction.ticketing.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.activities.CreateNewTicketActivity;
import com.ea.emiratesauction.ticketing.activities.MyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.ticketing.adapters.AllTicketCategoryAdapter;
import com.ea.emiratesauction.ticketing.adapters.SelectedStatusAdapter;
import com.ea.emiratesauction.ticketing.dialog.TicketStatusFilterBottomSheet;
import com.ea.emiratesauction.ticketing.model.TicketNew;
import com.ea.emiratesauction.ticketing.model.Tickets;
import com.ea.emiratesauction.ticketing.model.TicketsResponse;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTicketFragment extends BaseFragment implements TicketStatusFilterBottomSheet.OnStatusSelectedListener, SelectedStatusAdapter.OnStatusRemoveListener, AllTicketCategoryAdapter.OnTicketItemClickListener {
    /**
     * Copy of the last fetched tickets, refilled on every non-null response; the background filter
     * reads ticketsResponse directly instead.
     */
    private final ArrayList<Tickets> ticketList = new ArrayList<>();
    /**
     * Status names chosen in the filter sheet, where empty means no status filter. Only the Inbox
     * applies them, and switching to Closed, opening a ticket or a closeticket result clears them.
     */
    private final ArrayList<String> selectedStatuses = new ArrayList<>();
    private ConstraintLayout layoutEmptyViewTicket;
    private AllTicketCategoryAdapter allTicketCategoryAdapter;
    private GridView swipeListViewNew;
    /**
     * True while Inbox is shown and false for Closed; the filter task tests it against statusId 2.
     */
    public boolean isInbox = true;
    /**
     * Set after each filter run to whether any ticket is shown, just before the activity's options
     * menu is invalidated.
     */
    public boolean isShowIcon = true;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Last non-null response; while it is null, openFilterBottomSheet shows a toast instead of the
     * sheet.
     */
    private TicketsResponse ticketsResponse;
    /**
     * Size of the list last shown, handed to the filter sheet; a null list leaves it unchanged.
     */
    private int filterListCount = 0;
    /**
     * Holds only the most recently started task, which is the one onDestroy cancels.
     */
    private FilterTicketsTask filterTicketsTask;

    /**
     * A ticket screen that returns RESULT_OK with "closeticket" switches this list to closed
     * tickets and drops the status filter. The tab strip is moved to the Closed tab as well. The
     * onResume refetch then filters with these values, so the Closed list shows.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().getBooleanExtra("closeticket", false)) {
                if (getActivity() instanceof MyTicketActivity) {
                    isInbox = false;
                    selectedStatuses.clear();
                    ((TabLayout) mView.findViewById(R.id.tab_layout)).getTabAt(1).select();
                    ((MyTicketActivity) getActivity()).showCustomToast(phrases.getPhrase("lblTicketSuccessMsg"));
                }
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tickets, null);
        // A CURRENTLANGUAGE of 1 mirrors the whole layout right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeListViewNew = view.findViewById(R.id.swipeListViewNew);
        layoutEmptyViewTicket = view.findViewById(R.id.layoutEmptyViewTicket);
        swipeLayout = view.findViewById(R.id.swipe_container);
        // A pull shows the spinner and refetches; onAPIResponse or onErrorResponse turns it off
        // again.
        swipeLayout.setOnRefreshListener(() -> {
            swipeLayout.setRefreshing(true);
            getMyTickets();
        });
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        LinearLayout layoutStartLiveChat = view.findViewById(R.id.layoutStartLiveChat);
        TextView tvStartLiveChat = view.findViewById(R.id.tvStartLiveChat);
        TextView tvOpenNewTicket = view.findViewById(R.id.tvOenNewTicket);
        TextView tvTitleEmptyView = view.findViewById(R.id.tvTitleEmptyView);
        TextView tvDescEmptyView = view.findViewById(R.id.tvDescEmptyView);
        tvTitleEmptyView.setText(phrases.getPhrase("lblEmptyTicketTitle"));
        tvDescEmptyView.setText(phrases.getPhrase("lblEmptyTicketMsg"));
        setBold(tvTitleEmptyView);
        setBold(tvStartLiveChat);
        setBold(tvOpenNewTicket);
        tvStartLiveChat.setText(phrases.getPhrase("lblStartLiveChat"));
        tvOpenNewTicket.setText(phrases.getPhrase("lblOpenNewTicket"));
        // CURRENTLANGUAGE 0 uses inter_medium for the tab labels and any other value uses
        // gess_medium.
        Typeface robotoRegular = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_medium : R.font.gess_medium);
        // Inbox is built black and Closed gray because the first tab added starts selected; the
        // listener below swaps the colors on later changes.
        setupTabInbox(tabLayout, Color.BLACK, robotoRegular);
        setupTabClosed(tabLayout, Color.GRAY, robotoRegular);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Change selected tab text color
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextColor(Color.BLACK);
                }
                // Position 0 is Inbox and 1 is Closed. Moving to Closed drops the status
                // selection, which the Closed list ignores anyway.
                int position = tab.getPosition();
                if (position == 0) {
                    isInbox = true;
                } else if (position == 1) {
                    isInbox = false;
                    selectedStatuses.clear();
                }
                filterTickets();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Change unselected tab text color
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextColor(Color.GRAY);
                }
            }

            // Tapping the tab already shown does nothing, so a filter run only follows a real tab
            // change.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayout layoutOpenNewTicket = view.findViewById(R.id.layoutOpenNewTicket);
        // Started through launcher so a closeticket result from the new-ticket screen can switch
        // this list to Closed.
        layoutOpenNewTicket.setOnClickListener(v -> launcher.launch(new Intent(requireActivity(), CreateNewTicketActivity.class)));
        layoutStartLiveChat.setOnClickListener(v -> Util.startChat(requireActivity()));
        // Arguments that contain successMessage open on the Closed tab. Selecting tab 1 also fires
        // the listener above, which starts a filter run of its own.
        if (getArguments() != null && getArguments().containsKey("successMessage")) {
            isInbox = false;
            selectedStatuses.clear();
            tabLayout.getTabAt(1).select();
            filterTickets();
        }

        // An empty adapter is attached now so the grid exists before the first response; later
        // results go through updateData.
        TicketNew ticketNew = new TicketNew();
        ticketNew.setTicketsArrayList(new ArrayList<>());
        ticketNew.setSelectedStatuses(new ArrayList<>());
        allTicketCategoryAdapter = new AllTicketCategoryAdapter(requireActivity(), ticketNew, this);
        swipeListViewNew.setAdapter(allTicketCategoryAdapter);


    }

    private void setupTabInbox(TabLayout tabLayout, int selectedColor, Typeface robotoRegular) {
        TabLayout.Tab tab1 = tabLayout.newTab();
        TextView customTab1 = new TextView(requireActivity());
        customTab1.setText(phrases.getPhrase("lblInbox"));
        customTab1.setAllCaps(false);
        customTab1.setTextSize(14);
        customTab1.setTypeface(robotoRegular);
        customTab1.setGravity(Gravity.CENTER);
        setBold(customTab1);
        customTab1.setTextColor(selectedColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        customTab1.setLayoutParams(params);  // Center the TextView
        tab1.setCustomView(customTab1);
        tabLayout.addTab(tab1);
    }

    private void setupTabClosed(TabLayout tabLayout, int unselectedColor, Typeface robotoRegular) {
        TabLayout.Tab tab2 = tabLayout.newTab();
        TextView customTab2 = new TextView(requireActivity());
        customTab2.setText(phrases.getPhrase("lblClosed"));
        customTab2.setAllCaps(false);
        customTab2.setTextSize(14);
        customTab2.setTypeface(robotoRegular);
        customTab2.setGravity(Gravity.CENTER);
        setBold(customTab2);
        customTab2.setTextColor(unselectedColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        customTab2.setLayoutParams(params);  // Center the TextView
        tab2.setCustomView(customTab2);
        tabLayout.addTab(tab2);

    }

    /**
     * Opens the chat for one ticket through launcher. The status selection is cleared, so on
     * return the Inbox is shown unfiltered.
     */
    private void gotoChatScreen(String ticketID) {
        Intent intent = new Intent(requireActivity(), TicketChatActivity.class);
        intent.putExtra("ticketID", ticketID);
        launcher.launch(intent);
        selectedStatuses.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including on return from the chat and new-ticket screens, so
        // changes made there appear.
        getMyTickets();
    }

    @Override
    public void onAPIResponse(Object result, String request) {
        super.onAPIResponse(result, request);
        // The key matches the one placed in getMyTickets; other requests pass through untouched.
        if (request.equals("account/mytickets")) {
            ticketsResponse = (TicketsResponse) result;
            swipeLayout.setRefreshing(false);
            // On a null response no filter task runs, so the progress dialog that updateTicketList
            // would close is closed here.
            if (ticketsResponse != null) {
                ticketList.clear();
                ticketList.addAll(ticketsResponse.getTicketsArrayList());
                filterTickets();
            } else {
                Util.dismissProgressDialog();
            }
        }
    }

    private void getMyTickets() {
        // The dialog is dismissed in updateTicketList after filtering, in onErrorResponse, or on a
        // null response.
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("account/mytickets", TicketsResponse.class, params, false);
    }

    @Override
    public void onErrorResponse(VolleyError error, String URL) {
        super.onErrorResponse(error, URL);
        // Ends both the dialog from getMyTickets and any pull-to-refresh spinner when the request
        // fails.
        Util.dismissProgressDialog();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the latest filter task so its result is not delivered after destruction;
        // onPostExecute also checks isAdded.
        if (filterTicketsTask != null) {
            filterTicketsTask.cancel(true);
        }
    }

    public void openFilterBottomSheet() {
        if (ticketsResponse != null) {
            // The sheet gets a copy of the selection, so its edits only reach this fragment
            // through onStatusSelected.
            TicketStatusFilterBottomSheet bottomSheet = TicketStatusFilterBottomSheet.newInstance(ticketsResponse, new ArrayList<>(selectedStatuses), filterListCount);
            bottomSheet.setOnStatusSelectedListener(this);
            bottomSheet.show(getParentFragmentManager(), "FilterBottomSheet");
        } else {
            Toast.makeText(requireContext(), phrases.getPhrase("lblEmptyTicketTitle"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs how many of the given tickets carry one of the given statuses; tickets with a null
     * status never match, and an empty selection returns before the loop. Neither argument is
     * changed.
     */
    public void filterTicketsByStatus(List<String> selectedStatuses, ArrayList<Tickets> allTickets) {
        ArrayList<Tickets> filteredTickets = new ArrayList<>();
        Log.d("FilterDebug", "All Tickets Count before filtering: " + allTickets.size());
        Log.d("FilterDebug", "Selected Statuses: " + selectedStatuses.toString());
        if (selectedStatuses.isEmpty()) {
            return; // If no status is selected, don't modify the list
        }
        for (Tickets ticket : allTickets) {
            Log.d("FilterDebug", "Checking Ticket ID: " + ticket.getId() + " | Status: " + ticket.getStatus());
            if (ticket.getStatus() != null && selectedStatuses.contains(ticket.getStatus())) {
                filteredTickets.add(ticket);
            }
        }
        Log.d("FilterDebug", "Filtered List Count after filtering: " + filteredTickets.size());
    }

    /**
     * Splits ticketList into statusId 2 for Closed and everything else for Inbox by isInbox. When
     * statuses are selected, it passes a copy of the selection to filterTicketsByStatus; the
     * counts only reach the log.
     */
    private void applyCombinedFilter() {
        ArrayList<Tickets> filteredList = new ArrayList<>();
        // Step 1: Apply Inbox/Archive Filter
        for (Tickets ticket : ticketList) {
            if (isInbox && ticket.getStatusId() != 2) {
                filteredList.add(ticket); // Inbox (statusId != 2)
            } else if (!isInbox && ticket.getStatusId() == 2) {
                filteredList.add(ticket); // Archive (statusId == 2)
            }
        }
        Log.d("FilterDebug", "After Inbox/Archive Filter, Remaining Count: " + filteredList.size());
        // Step 2: Apply Status Filter (if statuses are selected)
        if (!selectedStatuses.isEmpty()) {
            filterTicketsByStatus(new ArrayList<>(selectedStatuses), filteredList);
        }
    }

    @Override
    public void onStatusRemoved(String status) {
        // List.remove drops only the first equal entry; a status that is not present leaves the
        // list as it was.
        selectedStatuses.remove(status); // Remove status from selected list
        filterTickets(); // Reapply filters
    }

    @Override
    public void onStatusSelected(List<String> selectedStatuses, ArrayList<Tickets> ticketsResponses) {
        // The sheet's list is copied in rather than kept, so later changes to it do not reach this
        // fragment.
        this.selectedStatuses.clear();
        this.selectedStatuses.addAll(selectedStatuses);
        applyCombinedFilter();
        filterTickets();
    }

    // Filters the tickets on a background thread
    private void filterTickets() {
        // Each call starts a fresh task; an earlier one that is still running is not cancelled and
        // still shows its result when it ends.
        filterTicketsTask = new FilterTicketsTask();
        filterTicketsTask.execute();
    }

    // Shows the filtered tickets in the list
    private void updateTicketList(ArrayList<Tickets> ticketsList) {
        // A null list counts as non-empty here: the empty view is hidden and filterListCount keeps
        // its old value.
        if (ticketsList != null && ticketsList.isEmpty()) {
            layoutEmptyViewTicket.setVisibility(View.VISIBLE);
        } else {
            layoutEmptyViewTicket.setVisibility(View.GONE);
        }
        // Closes the dialog opened in getMyTickets now that a result is ready to show.
        Util.dismissProgressDialog();
        TicketNew ticketNew = new TicketNew();
        // Hands the adapter the live selection list, along with the filtered tickets.
        ticketNew.setSelectedStatuses(selectedStatuses);
        ticketNew.setTicketsArrayList(ticketsList);
        if (ticketsList != null) {
            filterListCount = ticketsList.size();
        }
        if (allTicketCategoryAdapter == null) {
            allTicketCategoryAdapter = new AllTicketCategoryAdapter(requireActivity(), ticketNew, this);
            swipeListViewNew.setAdapter(allTicketCategoryAdapter);
        } else {
            allTicketCategoryAdapter.updateData(ticketNew);
        }
    }

    @Override
    public void onStatusRemoved() {
        filterTickets();
    }

    @Override
    public void onTicketClick(String ticketId) {
        gotoChatScreen(ticketId);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // Background task that filters the tickets by tab and selected statuses
    private class FilterTicketsTask extends AsyncTask<Void, Void, ArrayList<Tickets>> {

        @Override
        protected ArrayList<Tickets> doInBackground(Void... voids) {
            ArrayList<Tickets> filteredTickets = new ArrayList<>();
            if (ticketsResponse != null && ticketsResponse.getTicketsArrayList() != null) {
                for (Tickets ticket : ticketsResponse.getTicketsArrayList()) {
                    if (isInbox) {
                        if (ticket.getStatusId() != 2 && (selectedStatuses.isEmpty() || selectedStatuses.contains(ticket.getStatus()))) {
                            filteredTickets.add(ticket);
                        }
                    } else {
                        if (ticket.getStatusId() == 2) {
                            filteredTickets.add(ticket);
                        }
                    }
                }
            }
            return filteredTickets;
        }

        @Override
        protected void onPostExecute(ArrayList<Tickets> filteredTickets) {
            super.onPostExecute(filteredTickets);
            // Skips the update if the fragment was detached while filtering, since
            // updateTicketList and invalidateOptionsMenu need the activity.
            if (isAdded() && getActivity() != null) {
                updateTicketList(filteredTickets);
                // Turns the icon flag off when the shown list is empty, then asks the activity to
                // rebuild its options menu.
                isShowIcon = !filteredTickets.isEmpty();
                requireActivity().invalidateOptionsMenu();
            }
        }
    }
}
