/*
 * Shows either the main ticket categories or the sub-categories, depending on a boolean argument
 * that defaults to main, and returns the user's pick to the calling activity. Both lists arrive as
 * serializable arguments. Whichever adapter is shown stores the chosen item and marks the Continue
 * button enabled through its tag and background. Continue puts that item in the result intent
 * under "mainTicketCategory" or "subTicketCategory", sets RESULT_OK and finishes the activity.
 */
package com.ea.emiratesauction.ticketing.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.adapters.MainTicketEnquiryAdapter;
import com.ea.emiratesauction.ticketing.adapters.SubCategoryTicketEnquiryAdapter;
import com.ea.emiratesauction.ticketing.model.Categories;
import com.ea.emiratesauction.ticketing.model.SubCategories;

import java.util.ArrayList;

public class SelectMainCategoryFragment extends BaseFragment {

    private Categories selectedMainCategory;
    private SubCategories selectedSubCategory;
    /**
     * Stays true unless the arguments carry the flag.
     */
    private boolean isMainCategory = true;
    private TextView tvSubmit;
    private ArrayList<Categories> categoriesArrayList;
    private ArrayList<SubCategories> subCategoriesArrayList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ticket_category, null);
        if (Consts.CURRENTLANGUAGE == 1) { // switch to right-to-left layout
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (getArguments() != null && getArguments().containsKey("TICKET_CATEGORY")) {
            // Each list is read only when its key is present in the arguments.
            categoriesArrayList = (ArrayList<Categories>) getArguments().getSerializable("TICKET_CATEGORY");
        }
        if (getArguments() != null && getArguments().containsKey("TICKET_SUB_CATEGORY")) {
            subCategoriesArrayList = (ArrayList<SubCategories>) getArguments().getSerializable("TICKET_SUB_CATEGORY");
        }

        if (getArguments() != null && getArguments().containsKey("IS_MAIN_CATEGIRY")) {
            isMainCategory = getArguments().getBoolean("IS_MAIN_CATEGIRY");
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvTicketCategory = view.findViewById(R.id.rvTicketCategory);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        tvSubmit.setText(phrases.getPhrase("lblContinue"));
        setBold(tvSubmit);
        rvTicketCategory.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvTicketCategory.setHasFixedSize(true);

        // Only one adapter is built, so only the matching selection field is ever set.
        if (isMainCategory) {
            MainTicketEnquiryAdapter mainTicketEnquiryAdapter = new MainTicketEnquiryAdapter(categoriesArrayList, category -> {
                selectedMainCategory = category;
                updateContinueBtn();
            });
            rvTicketCategory.setAdapter(mainTicketEnquiryAdapter);

        } else {
            SubCategoryTicketEnquiryAdapter subCategoryTicketEnquiryAdapter = new SubCategoryTicketEnquiryAdapter(subCategoriesArrayList, category -> {
                selectedSubCategory = category;
                updateContinueBtn();
            });
            rvTicketCategory.setAdapter(subCategoryTicketEnquiryAdapter);
        }

        //-------------------- set OnClickListener -------------------------------------
        tvSubmit.setOnClickListener(view1 -> {
            // The tag "Enable" is set only by updateContinueBtn, which runs when an item is
            // picked; until then a click returns no result.
            if (tvSubmit.getTag().equals("Enable")) {
                Intent intent = new Intent();
                if (isMainCategory) {
                    intent.putExtra("mainTicketCategory", selectedMainCategory);
                } else {
                    intent.putExtra("subTicketCategory", selectedSubCategory);
                }
                // Hands the chosen category back to whoever launched the host activity, then
                // closes it.
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void updateContinueBtn() {
        // Once enabled the button is never reset; picking another item keeps it enabled and
        // overwrites the stored selection.
        tvSubmit.setTag("Enable");
        tvSubmit.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
    }
    /**
     * Forwards unchanged to BaseFragment; this fragment adds nothing to API or error handling.
     */
    @Override
    public void onAPIResponse(Object object, String apiName) {
        super.onAPIResponse(object, apiName);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String apiName) {
        super.onErrorResponse(volleyError, apiName);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
