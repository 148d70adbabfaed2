/*
 * Rebuilds a list of tappable document rows on each resume from whichever details object the
 * hosting TabletDetailsView holds. getDocuments chooses the source, and showDocuments clears and
 * refills the layout and toggles the empty message. Each row launches DocumentViewActivity with
 * that document's title and link.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * "Documents" tab of the tablet details: one row per document of the item shown by
 * TabletDetailsView (floor plans, inspection reports, terms); a tap opens it in
 * DocumentViewActivity.
 */
public class FloorPlanFragment extends BaseFragment {

    public int position;
    private LinearLayout documentsLyt;
    private TextView noDocumentsTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_floor_plan, null);
        documentsLyt = mView.findViewById(R.id.documentsLyt);
        noDocumentsTxt = mView.findViewById(R.id.noDocumentsTxt);
        noDocumentsTxt.setText(phrases.getPhrase("lblNoDocuments"));
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the rows match the host's details at that moment; the
        // cast requires the host to be a TabletDetailsView.
        showDocuments(getDocuments((TabletDetailsView) getActivity()));
    }

    /**
     * The documents of whichever details the host has loaded; none before the details arrive.
     */
    private List<Document> getDocuments(TabletDetailsView host) {
        List<Document> documents = null;
        // Checked in a fixed order: car, then property, then surplus, then mobile. The first one
        // whose info is present supplies the list, even if that list is empty or null.
        if (host.carDetails != null && host.carDetails.getInfo() != null) {
            documents = host.carDetails.getInfo().getDocuments();
        } else if (host.propertyDetails != null && host.propertyDetails.getProperty() != null && host.propertyDetails.getProperty().getInfo() != null) {
            documents = host.propertyDetails.getProperty().getInfo().getDocuments();
        } else if (host.surplusDetails != null && host.surplusDetails.getInfo() != null) {
            documents = host.surplusDetails.getInfo().getDocuments();
        } else if (host.mobileDetails != null) {
            documents = host.mobileDetails.getDocuments();
        }
        // A null list becomes an empty one, so showDocuments can call isEmpty and loop without
        // null checks.
        return documents == null ? new ArrayList<>() : documents;
    }

    private void showDocuments(List<Document> documents) {
        // Cleared first, since this runs on each resume and would otherwise add the rows a second
        // time.
        documentsLyt.removeAllViews();
        noDocumentsTxt.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
        // 12 passed through Util.dipToPixels, used as the padding on all four sides of each row.
        int padding = Util.dipToPixels(getActivity(), 12);
        for (Document document : documents) {
            TextView row = new TextView(getActivity());
            row.setPadding(padding, padding, padding, padding);
            row.setText(document.getTitle());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                intent.putExtra("title", document.getTitle());
                intent.putExtra("IS_DOCS_LIST", false);
                intent.putExtra("data", document.getLink());
                startActivity(intent);
            });
            documentsLyt.addView(row);
        }
    }
}
