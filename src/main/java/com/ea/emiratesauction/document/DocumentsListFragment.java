/*
 * Lists the documents attached to a lot, with one tappable row for each document, each row opening
 * its link in an external app. onCreateView parses an Info object from the "data" JSON argument
 * and inflates a row for each Document. Each row shows the language-specific title and a divider,
 * except the last row. onResume sets the title to the lot number followed by the documents label
 * and sends a screen view. Requires a DocumentViewActivity host, because onResume casts to it.
 */
package com.ea.emiratesauction.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.Info;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DocumentsListFragment extends BaseFragment {
    private String title = "";
    private Info info;
    private int lotNo, auctionType;
    private ViewGroup optionLayout;
    private ArrayList<String> optionsArray;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_documentslist, null);
        // The "data" argument must be JSON that maps to Info, with a documents list to iterate.
        info = new Gson().fromJson(getArguments().getString("data"), Info.class);
        lotNo = getArguments().getInt("LOT_NUMBER");
        auctionType = getArguments().getInt("AUCTION_TYPE");

        optionsArray = AuctionsManager.getInstance()
                .getDocumentsListForAuction(auctionType);

        List<Document> docList = info.getDocuments();
        for (int i = 0; i < docList.size(); i++) {
            optionLayout = (ViewGroup) mView
                    .findViewById(R.id.documentslist_layout);
            View view = inflater.inflate(
                    R.layout.layout_detailoptions_row, null);

            // Uses getTitleEn when CURRENTLANGUAGE is 0, and getTitleAr for any other value.
            if (Consts.CURRENTLANGUAGE == 0)
                title = docList.get(i).getTitleEn();
            else
                title = docList.get(i).getTitleAr();

            ((TextView) view.findViewById(R.id.detail_option_txt))
                    .setText(title);
            // Divider visibility is measured against docList, so every row but the last
            // shows a divider.
            view.findViewById(R.id.detail_divider).setVisibility(
                    i < docList.size() - 1 ? View.VISIBLE
                            : View.GONE);
            optionLayout.addView(view);
            // The row's tag holds its index in docList.
            view.setTag(i);
            // Captured per row, so each listener opens its own document's link.
            final String link = docList.get(i).getLink();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is opened through ACTION_VIEW, and the system chooses the app that
                    // handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
            });
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DocumentViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + lotNo + " " + phrases.getPhrase("lblDocuments"));
        sendGAViewScreen(phrases.getPhrase("lblDocuments", 0));
    }
}
