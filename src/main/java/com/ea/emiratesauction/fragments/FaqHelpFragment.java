/*
 * Fetches the FAQ sections from "common/faqs" when the view is created and fills a grid with them
 * through FAQAdapter. A progress dialog stays up until the response or the error arrives. Tapping
 * a section opens FaqHelpActivity with the section's id as the auction type and node, plus its
 * title. onResume marks Help/FAQ as the selected side-menu entry. onClick offers the same launch
 * for views tagged with an Integer type, without a title.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.adapter.FAQAdapter;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.FaqSection;
import com.ea.emiratesauction.modal.FaqSectionsVO;

import java.util.HashMap;

public class FaqHelpFragment extends BaseFragment {


    ImageView progressImageView;
    FaqSectionsVO faqVo;
    GridView faqGridView;
    ImageView faqIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_faq_types_new, null);

        // Language 1 mirrors the layout right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }


        progressImageView = (ImageView) mView.findViewById(R.id.progressImageView);
        faqGridView = (GridView) mView.findViewById(R.id.faqGridView);

        TextView faqTitleTextView = (TextView) mView.findViewById(R.id.faqTitleTextView);
        faqTitleTextView.setTypeface(faqTitleTextView.getTypeface(), Typeface.BOLD);
        faqTitleTextView.setText(phrases.getPhrase("lblHowCanWeHelp"));

        TextView faqDescriptionTextView = (TextView) mView.findViewById(R.id.faqDescriptionTextView);
        faqDescriptionTextView.setText(phrases.getPhrase("lblFaqDesc"));

        faqGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // faqVo is only set once the response arrives, and the grid has no adapter before
                // then, so taps can only happen after loading. Position i indexes the same list
                // the adapter was built from.
                FaqSection sub = faqVo.getFaqSections().get(i);
                Intent intent = new Intent(getActivity(), FaqHelpActivity.class);
                intent.putExtra("IS_FAQ", false);
                intent.putExtra("AUCTION_TYPE", sub.getId());
                intent.putExtra("title", sub.getFaqTitle());
                // The AuctionNode is built from the section id alone, the same id sent as
                // AUCTION_TYPE.
                intent.putExtra("AUCTION_NODE", new AuctionNode(sub.getId()));
                startActivity(intent);
            }
        });

        // getting the faq types dynamically
        showProgressDialog("");
        placeRequest("common/faqs", FaqSectionsVO.class, new HashMap<String, String>(), false);

        return mView;
    }

    @Override
    public void onAPIResponse(Object object, String requestUrl) {
        dismissProgressDialog();
        // The response is cast to the class named in placeRequest.
        faqVo = (FaqSectionsVO) object;

        FAQAdapter faqAdapter = new FAQAdapter(requireContext(), faqVo.getFaqSections());
        faqGridView.setAdapter(faqAdapter);

        // The adapter is brand new and already holds the sections, so this only triggers one more
        // redraw.
        faqAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These static flags are shared with SideMenuFragment. Exactly one of the three is set
        // true here, so only Help/FAQ shows as selected.
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = true;

    }


    @Override
    public void onErrorResponse(VolleyError error, String requestUrl) {
        // The base class handles the error first, then the progress dialog is closed. The grid
        // stays empty.
        super.onErrorResponse(error, requestUrl);
        dismissProgressDialog();

    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer. A missing tag fails on unboxing.
        int faqType = (Integer) v.getTag();

        Intent intent = new Intent(getActivity(), FaqHelpActivity.class);
        intent.putExtra("IS_FAQ", false);
        intent.putExtra("AUCTION_TYPE", faqType);
        intent.putExtra("AUCTION_NODE", new AuctionNode(faqType));
        startActivity(intent);
    }

}
