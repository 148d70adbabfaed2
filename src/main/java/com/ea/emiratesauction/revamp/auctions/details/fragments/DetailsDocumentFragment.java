/*
 * A details-page section that lists an auction's documents in a recycler view and opens the one
 * the user taps. `init` fills the adapter from the gallery auction info and registers this
 * fragment as the row-click callback. Each row keeps its `Document`, and `onClickSpecsItem` passes
 * it to `openDocumentEvent`. That method sends the user to login, to a checkout page, or to the
 * document viewer, in that order of precedence. `needToShow` reports true only when a gallery
 * auction has a non-empty document list.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.general.SpecsAdapter;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.SpecsCallbackListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DetailsDocumentFragment extends BaseFragment implements SpecsCallbackListener {

    public static final String TAG = "DetailsDocumentFragment";

    /**
     * Values
     */
    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    public static DetailsDocumentFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsDocumentFragment fragmentSpecs = new DetailsDocumentFragment();
        fragmentSpecs.auction = auction;
        fragmentSpecs.recentItemInfo = recentItemInfo;
        return fragmentSpecs;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_documents;
    }

    @Override
    public void init(View rootView) {

        RecyclerView docsListRecyclerView = rootView.findViewById(R.id.docsListRecyclerView);
        docsListRecyclerView.addItemDecoration(new CustomDividerItemDecoration());
        docsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty, so the list is valid even when the data check below fails and
        // no rows are set.
        SpecsAdapter docsListAdapter = new SpecsAdapter(getActivity(), new ArrayList<>(), SpecsAdapter.SpecsType.LIST_DOC);
        docsListRecyclerView.setAdapter(docsListAdapter);

        TextView docs_title_text_view = rootView.findViewById(R.id.docsTitleTextView);
        docs_title_text_view.setText(phrases.getPhrase("lblDocuments"));
        // Rows and the click listener are set only for gallery-based auctions. For any other item
        // the list stays empty and taps are not handled here.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            List<Document> documentList = new ArrayList<>();
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null && baseAuctionDetails.isGalleryBaseAuction(auction)) {
                documentList = baseAuctionDetails.getBaseGalleryAuctionDetails().getInfo().getDocuments();
            }
            ArrayList<SpecsRow> listDocs = new ArrayList<>();

            for (Document currentDocument : documentList) {
                // Each row carries the document title, an empty value, the localized "preview"
                // label, the document link and the `Document` itself. The `Document` is what comes
                // back as `objectData` on click.
                listDocs.add(new SpecsRow(currentDocument.getTitle(), "", phrases.getPhrase("lblPreview"), currentDocument.getDocumentLink(), currentDocument));
            }
            docsListAdapter.setSpecsRows(listDocs);
            docsListAdapter.setSpecsCallbackListener(this);
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {

    }

    /**
     * Checks every link of the chain before reading the documents, so a missing details, gallery
     * or info object gives false instead of throwing. A null or empty list also gives false.
     */
    @Override
    public boolean needToShow() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null && baseAuctionDetails.isGalleryBaseAuction(auction) && baseAuctionDetails.getBaseGalleryAuctionDetails() != null && baseAuctionDetails.getBaseGalleryAuctionDetails().getInfo() != null) {
                List<Document> documents = baseAuctionDetails.getBaseGalleryAuctionDetails().getInfo().getDocuments();
                if (documents != null && !documents.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClickSpecsItem(SpecsAdapter.SpecsType specsType, Object objectData) {
        if (specsType == SpecsAdapter.SpecsType.LIST_DOC) {
            // The cast depends on the row payload set in `init`. Only `LIST_DOC` rows are built
            // there.
            Document document = (Document) objectData;
            openDocumentEvent(document, recentItemInfo.getBaseAuctionDetails().getAuctionInfo().getLot(), document.getTitleEn(), document.getTitle());
        }
    }

    /**
     * Login takes precedence over payment, and payment over viewing, so a document flagged for
     * both login and payment only opens login. In the viewer intent, the localized title fills
     * both "documentid" and "title", while the English title is sent as "tag".
     */
    private void openDocumentEvent(Document document, int lot, String titleEn, String title) {

        if (document.isNeedLogin()) {
            openLogin();
        } else if (document.isPaymentLink()) {
            proceedPayment(document.getPaymentUrl());
        } else {
            Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
            intent.putExtra("LOT_NUMBER", lot);
            intent.putExtra("IS_DOCS_LIST", false);
            intent.putExtra("documentid", title);
            intent.putExtra("title", title);
            intent.putExtra("tag", titleEn);
            intent.putExtra("data", document.getLink());
            startActivity(intent);
        }
    }

    /**
     * A null URL does nothing, and any exception while building or starting the intent is
     * swallowed. Placeholders are filled by plain text replacement. For example,
     * "...?lang={0}&callback={0}&callbackfailure={0}" in language 0 becomes
     * "...?lang=e&callback=eaandroidcallback&callbackfailure=eaandroidcallbackFailure". The
     * "callback={0}" pattern does not match "callbackfailure={0}", so the order of the two
     * replacements does not matter.
     */
    private void proceedPayment(String tasjeelUrl) {
        try {
            if (tasjeelUrl != null) {
                tasjeelUrl = tasjeelUrl.replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"));
                tasjeelUrl = tasjeelUrl.replace("callback={0}", "callback=eaandroidcallback");
                tasjeelUrl = tasjeelUrl.replace("callbackfailure={0}", "callbackfailure=eaandroidcallbackFailure");
                Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                // The checkout screen receives only the `IS_TASJEEL_CHECKOUT` flag as true,
                // together with the prepared URL. Every other mode flag is false.
                intent.putExtra("DIRECT_CHECKOUT", false);
                intent.putExtra("IS_CARS_CHECKOUT", false);
                intent.putExtra("mycart", false);
                intent.putExtra("IS_CAR_CHECKOUT", false);
                intent.putExtra("IS_TASJEEL_CHECKOUT", true);
                intent.putExtra("url", tasjeelUrl);
                // Started from the host activity with request code TASJEEL_CHECKOUT, so the result
                // arrives in the activity's onActivityResult rather than this fragment's.
                requireActivity().startActivityForResult(intent, RequestConstant.TASJEEL_CHECKOUT);
            }
        } catch (Exception e) {
            //ignored
        }

    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
