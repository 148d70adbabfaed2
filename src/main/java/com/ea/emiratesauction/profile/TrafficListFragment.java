/*
 * Lists the user's traffic owners from account/GetMyOwners, fetched again on each resume and shown
 * through TrafficListAdapter in the mode given by the "type" argument. As the adapter's
 * TrafficActionListener, it opens a confirmation sheet for delete taps, which calls
 * account/DeleteOwner. In direct-sale mode a pick calls account/UpdateOrderSummaryOwner instead,
 * and success finishes the activity. onAPIResponse dispatches every reply by endpoint name and
 * stores the listing that the adapter reads for its section labels. An empty list finishes the
 * activity.
 */
package com.ea.emiratesauction.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.OwnersListingV0;
import com.ea.emiratesauction.modal.TrafficOwner;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.HashMap;
import java.util.List;

public class TrafficListFragment extends BaseFragment implements TrafficActionListener {
    TrafficListAdapter trafficListAdapter;
    RecyclerView trafficRecyclerView;
    View addButtonLLyt, infoAlertBottomView, profileRemoveBottomView, profile_bottom_error, transparentViewLLyt;
    /**
     * Used when no "type" argument is passed.
     */
    TrafficListAdapter.ItemViewType itemViewType = TrafficListAdapter.ItemViewType.PROFILE_LIST_LONG_VIEW;
    OwnersListingV0 ownersListingV0;
    /**
     * Preselected owner from the "ownerid" argument, or -1 for none; it reaches the adapter only
     * when the adapter is first created.
     */
    int selectedOwnerId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.traffic_list, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (getArguments() != null && getArguments().containsKey("type")) {
            // The argument must hold an ItemViewType, otherwise the cast throws.
            itemViewType = (TrafficListAdapter.ItemViewType) getArguments().getSerializable("type");
        }
        if (getArguments() != null && getArguments().containsKey("ownerid")) {
            selectedOwnerId = getArguments().getInt("ownerid");
        }

        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        profileRemoveBottomView = mView.findViewById(R.id.profileMakeDeleteTrafficView);
        profile_bottom_error = mView.findViewById(R.id.profile_bottom_errorView);
        trafficRecyclerView = mView.findViewById(R.id.trafficRecyclerView);
        infoAlertBottomView = mView.findViewById(R.id.infoAlertBottomView);
        addButtonLLyt = mView.findViewById(R.id.addButtonLLyt);

        TextView addButtonTitleTextView = mView.findViewById(R.id.addButtonTitleTextView);
        addButtonTitleTextView.setText(phrases.getPhrase("lblAddOwner"));

        addButtonLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), AddTrafficProfileActivity.class);
            intent.putExtra("defaultSelectedMyProfileType", true);
            startActivity(intent);
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume makes owners added in AddTrafficProfileActivity appear on
        // return.
        fetchTrafficFiles();
    }

    private void fetchTrafficFiles() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The reply reaches onAPIResponse tagged with this same endpoint string.
        placeRequest("account/GetMyOwners", OwnersListingV0.class, params, false);
    }

    /**
     * Shows a progress dialog that onAPIResponse dismisses when the reply arrives.
     */
    public void selectOwnerApiRequest(int ownerId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", "" + ownerId);
        setUserData(params);
        placeRequest("account/UpdateOrderSummaryOwner", BaseVO.class, params, false);
    }


    private void updateList(List<TrafficOwner> trafficOwnerList) {
        // The first call builds the adapter, layout manager and spacing decoration. Later calls
        // only swap data, which avoids stacking another 10dp decoration on each refresh and leaves
        // any tapped selection in place.
        if (trafficListAdapter == null) {
            trafficListAdapter = new TrafficListAdapter(trafficOwnerList, requireActivity(), this, itemViewType);
            trafficListAdapter.setDefaultSelectedOwnerId(selectedOwnerId);
            trafficRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            trafficRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
            trafficRecyclerView.setAdapter(trafficListAdapter);
        } else {
            // Just update list and notify change to adapter
            trafficListAdapter.setTrafficList(trafficOwnerList, itemViewType);
        }
        // The notify is posted to the RecyclerView's queue, but the count check below already sees
        // the new list through getItemCount.
        trafficRecyclerView.post(() -> {
            trafficListAdapter.notifyDataSetChanged();
        });
        /**
         * if list count is zero, close the screen
         */
        if (trafficListAdapter.getItemCount() == 0) {
            // After the last owner is deleted, the refetch returns an empty list and ends up here.
            requireActivity().finish();
        }


    }

    @Override
    public void onChooseDeleteTraffic(TrafficOwner owner) {
        setBottomViewMakeRemoveTraffic(owner);
        transparentViewLLyt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChooseTrafficFile(TrafficOwner owner) {
        // In CHECKOUT_SELECTION_VIEW the pick is only recorded in the adapter and no request is
        // sent.
        if (itemViewType == TrafficListAdapter.ItemViewType.DIRECT_SALE_SELECTION_VIEW) {
            selectOwnerApiRequest(owner.getId());
        }
    }

    @Override
    public OwnersListingV0 getOwnersListing() {
        return ownersListingV0;
    }


    /**
     * The "positive" view is labelled Cancel and only hides the sheet. The "negative" view is
     * labelled Delete and sends the delete request for the captured owner's id.
     */
    private void setBottomViewMakeRemoveTraffic(TrafficOwner selectedItem) {
        TextView titleTextView = profileRemoveBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = profileRemoveBottomView.findViewById(R.id.descriptionTextView);
        TextView positiveTextView = profileRemoveBottomView.findViewById(R.id.positiveTextView);
        TextView negativeTextView = profileRemoveBottomView.findViewById(R.id.negativeTextView);

        setBold(titleTextView);
        setBold(positiveTextView);
        setBold(negativeTextView);

        titleTextView.setText(getPhrase("lblAreYouSureDeleteTrafficFile"));
        descriptionTextView.setText("");
        positiveTextView.setText(getPhrase("btnCancel"));
        negativeTextView.setText(getPhrase("btnDelete"));

        positiveTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileRemoveBottomView.setVisibility(View.GONE);
        });

        negativeTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileRemoveBottomView.setVisibility(View.GONE);
            deleteTrafficOwner(selectedItem.getId());
        });
        profileRemoveBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Show error bottom message
     */
    private void setBottomViewShowErrorUnableToDelete() {

        // Shown only for DeleteOwner error code "299"; its second button leads to purchases.
        TextView titleTextView = profile_bottom_error.findViewById(R.id.titleTextView);
        TextView descriptionTextView = profile_bottom_error.findViewById(R.id.descriptionTextView);
        TextView negativeTextView = profile_bottom_error.findViewById(R.id.negativeTextView);
        View separatorView = profile_bottom_error.findViewById(R.id.separatorView);
        TextView continueTextView = profile_bottom_error.findViewById(R.id.continueTextView);

        transparentViewLLyt.setVisibility(View.VISIBLE);
        profile_bottom_error.setVisibility(View.VISIBLE);

        separatorView.setVisibility(View.VISIBLE);
        negativeTextView.setVisibility(View.VISIBLE);

        setBold(titleTextView);
        setBold(negativeTextView);
        setBold(continueTextView);

        titleTextView.setText(getPhrase("lblDeleteTrafficFileError"));
        descriptionTextView.setText(getPhrase("lblDeleteTrafficFileErrorMsg"));
        negativeTextView.setText(getPhrase("btnCancel"));
        continueTextView.setText(getPhrase("btnPurchases"));

        negativeTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profile_bottom_error.setVisibility(View.GONE);
        });
        continueTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profile_bottom_error.setVisibility(View.GONE);
            // Opens the purchases screen with mainCheckout set to true.
            Intent intent = new Intent(requireActivity(), CommonMyPurchasesActivity.class);
            intent.putExtra("mainCheckout", true);
            startActivity(intent);
        });

    }


    @Override
    public void onAPIResponse(Object result, String apiName) {
        // Runs for every endpoint, including GetMyOwners, which never opened a dialog.
        dismissProgressDialog();
        if (apiName.equals("account/GetMyOwners")) {
            // Base handling runs here before the cast. The UpdateOrderSummaryOwner branch skips
            // it, so on error the activity simply stays open.
            super.onAPIResponse(result, apiName);
            ownersListingV0 = (OwnersListingV0) result;
            updateList(ownersListingV0.getOwners());
        } else if (apiName.equals("account/UpdateOrderSummaryOwner")) {
            BaseVO baseVO = (BaseVO) result;
            if (!baseVO.isError()) {
                requireActivity().finish();
            }
        }else if (apiName.equals("account/DeleteOwner")) {
            BaseVO baseVO = (BaseVO) result;
            // Error code "299" is matched as text, ignoring case. It stops here with the error
            // sheet and skips base handling. Any other error goes on to base handling only; a
            // success goes on to base handling, a refetch and the success notice.
            if (baseVO.isError() && baseVO.getError().getCode().equalsIgnoreCase("299")){
                setBottomViewShowErrorUnableToDelete();
                return;
            }
            super.onAPIResponse(result, apiName);
            if (baseVO.isError()) {
                return;
            }
            fetchTrafficFiles();
            showTrafficFileDeletedSuccessfully();
        }
    }

    /**
     * The id is sent as the "oid" string; the DeleteOwner branch of onAPIResponse handles the
     * reply.
     */
    public void deleteTrafficOwner(int ownerid) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", "" + ownerid);
        setUserData(params);
        placeRequest("account/DeleteOwner", BaseVO.class, params, false);
    }

    public void showTrafficFileDeletedSuccessfully() {
        TextView titleTextView = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        setBold(titleTextView);
        titleTextView.setText(phrases.getPhrase("lblDeleteTrafficFileSuccess"));
        descriptionTextView.setText(phrases.getPhrase("lblDeleteTrafficFileSuccessMsg"));
        infoAlertBottomView.setVisibility(View.VISIBLE);
        // The no-argument Handler uses the calling thread's looper, here the main thread, and
        // hides the notice after 3000 ms.
        new Handler().postDelayed(() -> infoAlertBottomView.setVisibility(View.GONE), 3000);
    }

}
