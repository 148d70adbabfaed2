/*
 * Shows branch locations grouped by city. It inflates the layout, sets localized labels and
 * switches to right-to-left when Consts.CURRENTLANGUAGE is 1, then requests branch data from one
 * of two endpoints chosen by the checkout type passed in the arguments. When the response arrives,
 * onAPIResponse stores the FindUs result, builds the expandable list adapter and calls
 * initBranchesTag for city 0; each later city tag click calls it again to recolor the tags and
 * swap the adapter's data. The adapter is created only in onAPIResponse, so initBranchesTag must
 * not run before a response has arrived.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.ContactUsExpandableListAdapter;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.modal.Branch;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.FindUs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindUsNewFragment extends BaseFragment {

    private ContactUsExpandableListAdapter adapter;
    private ExpandableListView expandListView;
    private List<Branch> listDataHeader;
    /**
     * Keyed by each branch's position in listDataHeader; both fields are replaced on every
     * response, while initBranchesTag builds its own local lists of the same names.
     */
    private HashMap<Integer, Branch> listChildData;
    TextView ourBranchesTextView, branchesTextView, branchesDescriptionTextView, totalBranchesTextView;
    View branchesHeaderLLyt;
    FindUs findUs;
    TagContainerLayout mTagContainerLayout;
    CheckoutType checkoutType;
    private int previousOpenedGroupPosition = -1;
    /**
     * Index of the most recently expanded group, or -1 before any group has expanded; only the
     * group expand listener updates it.
     */
    private int lastPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.layout_findus_listing_view, null);


        // Without a "type" argument checkoutType stays null, so the request below uses the findus
        // endpoint with ispropertydeploc set to 0.
        if (getArguments() != null && getArguments().containsKey("type")) {
            checkoutType = (CheckoutType) getArguments().getSerializable("type");
        }

        branchesHeaderLLyt = mView.findViewById(R.id.branchesHeaderLLyt);
        ourBranchesTextView = (TextView) mView.findViewById(R.id.ourBranchesTextView);
        ourBranchesTextView.setTypeface(ourBranchesTextView.getTypeface(), Typeface.BOLD);
        ourBranchesTextView.setText(phrases.getPhrase("lblOurBranches"));

        branchesTextView = (TextView) mView.findViewById(R.id.branchesTextView);
        branchesDescriptionTextView = (TextView) mView.findViewById(R.id.branchesDescriptionTextView);

        totalBranchesTextView = (TextView) mView.findViewById(R.id.totalBranchesTextView);
        totalBranchesTextView.setTypeface(totalBranchesTextView.getTypeface(), Typeface.BOLD);
        mTagContainerLayout = (TagContainerLayout) mView.findViewById(R.id.tagcontainerLayout);

        branchesDescriptionTextView.setText(phrases.getPhrase("lblBranchesDesc"));
        branchesTextView.setText(phrases.getPhrase("lblBranches"));
        branchesTextView.setTypeface(branchesTextView.getTypeface(), Typeface.BOLD);

        // Only MOBILE checkout hides the branches header, because isEtisalatActiviationBranches is
        // true for that type alone.
        if (isEtisalatActiviationBranches()) {
            branchesHeaderLLyt.setVisibility(View.GONE);
        }

        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mTagContainerLayout.setGravity(Gravity.RIGHT);
        }

        if (Consts.CURRENTLANGUAGE == 1) {
            mTagContainerLayout.setTagTextDirection(View.TEXT_DIRECTION_RTL);
            mTagContainerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // The font is loaded from assets each time the view is created, and only for language
            // 1.
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GessRoboto.ttf");
            mTagContainerLayout.setTagTypeface(face);
        }

        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The tag position is used as the city index into the FindUs data.
                initBranchesTag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        expandListView = (ExpandableListView) mView.findViewById(R.id.contactus_expandable_listview);

        // Expanding group 4 while group 2 is open collapses 2 and sets lastPosition to 4;
        // expanding the same group again collapses nothing.
        expandListView.setOnGroupExpandListener(groupPosition -> {
            if (lastPosition != -1 && groupPosition != lastPosition) {
                expandListView.collapseGroup(lastPosition);
            }
            lastPosition = groupPosition;
        });

        // The dialog is dismissed in both onAPIResponse and onErrorResponse.
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        // equals is called on the constant, so a null checkoutType falls through to the else
        // branch.
        if (CheckoutType.CARS.equals(checkoutType)) {
            params.put("ischeckdeploc", "1");
        } else if (CheckoutType.PROPERTIES.equals(checkoutType)) {
            params.put("ispropertydeploc", "1");
        } else {
            params.put("ispropertydeploc", "0");
        }

        placeRequest(isEtisalatActiviationBranches() ?
                        "checkout/etisalatonline/pickuplocations" :
                        "common/findus",
                FindUs.class,
                params, false);

        expandListView.setGroupIndicator(null);
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // The indicator belongs to the clicked group's view, not to the groups being
                // collapsed.
                ImageView indicator = (ImageView) v.findViewById(R.id.faq_group_indicator);
                // Returning true below tells the list the click is handled, so its default expand
                // or collapse does not also run.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    // A collapsed group's arrow points right for language 0 and left otherwise.
                    if (Consts.CURRENTLANGUAGE == 0) {
                        indicator.setImageResource(R.drawable.arrow_right);
                    } else {
                        indicator.setImageResource(R.drawable.arrow_left);
                    }
                    indicator.invalidate();
                } else {
                    parent.expandGroup(groupPosition);
                    // Every other group is collapsed; with a single group the loop body never
                    // runs, so the clicked indicator keeps its current image.
                    for (int i = 0; i < parent.getExpandableListAdapter().getGroupCount(); i++) {
                        if (i != groupPosition) {
                            if (groupPosition != parent.getExpandableListAdapter().getGroupCount()) {
                                parent.collapseGroup(i);
                                indicator.setImageResource(R.drawable.arrow_down);
                                indicator.invalidate();
                            }
                        }
                    }
                }
                return true;
            }
        });
        return mView;
    }

    private boolean isEtisalatActiviationBranches() {
        // True only when checkoutType is MOBILE.
        return (checkoutType != null && checkoutType == CheckoutType.MOBILE) ? true : false;
    }

    private void initBranchesTag(int position) {
        // One color array per city tag, in tag order; with three cities and position 1 the list is
        // enable, click, enable.
        List<int[]> colorList = new ArrayList<>();
        int[] colorEnable = new int[]{0x00000000, 0xFFFFA2A7,
                0xFF4E0313, 0xFFE51837};

        int[] colorClick = new int[]{0xFFE51837, 0x00000000,
                0xFFFFFFFF, 0xFFE51837};

        // These locals hide the fields of the same names, so the adapter gets fresh collections on
        // every call.
        List<Branch> listDataHeader = new ArrayList<>(); // header titles
        HashMap<Integer, Branch> listChildData = new HashMap<>();
        int index = 0;
        for (int i = 0; i < findUs.getCitiesCount(); i++) {

            if (position == i) {
                colorList.add(colorClick);
            } else {
                colorList.add(colorEnable);
            }

        }

        mTagContainerLayout.setTags(findUs.getBranchTag(), colorList);

        // The index keys run 0 to n-1 in the same order as the header list, which links each
        // header to its child entry.
        for (Branch findUsArrayHeader : findUs.getBranchCities(position)) {
            listDataHeader.add(findUsArrayHeader);
            listChildData.put(index, findUsArrayHeader);
            index++;
        }

        // The adapter is null until onAPIResponse has created it.
        adapter.setListDataHeader(listDataHeader);
        adapter.setListDataChild(listChildData);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAPIResponse(Object data, String apiTag) {
        dismissProgressDialog();
        // The cast assumes the response is a FindUs; apiTag is not checked because only one
        // request is placed.
        findUs = (FindUs) data;
        // The total comes from the no-argument getBranchCities, while the list shows
        // getBranchCities(position) for the selected city.
        totalBranchesTextView.setText(String.valueOf(findUs.getBranchCities().size()));
        listDataHeader = new ArrayList<>(); // header titles
        listChildData = new HashMap<>();
        ArrayList<Branch> branchs = findUs.getBranchCities();
        // The adapter starts with empty collections and is filled by initBranchesTag(0).
        adapter = new ContactUsExpandableListAdapter(getActivity(), listDataHeader, listChildData, getActivity().getSupportFragmentManager());
        expandListView.setAdapter(adapter);
        // An empty result shows a message and finishes the host activity instead of showing an
        // empty list.
        if (branchs.size() > 0) {
            initBranchesTag(0);
        } else {
            showToast(phrases.getPhrase("msgContactUsNotAvailable"));
            getActivity().finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiTag) {
        // On failure only the dialog is dismissed, so the list and tags stay empty.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        // Both ids end with break and nothing else runs.
        switch (view.getId()) {

            case R.id.contactus_tel:
            case R.id.contactus_email:
                break;
        }
    }
}
