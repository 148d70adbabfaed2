/*
 * Shows the signed-in user's uploaded documents as a list of tappable rows, and sends taps on a
 * row or on the add button into the account upload flow. Rows are built from the document info
 * cached in UserProfileManager, or from a fresh "account/documents" reply that also replaces that
 * cache. onResume chooses between rebuilding from the cache and asking the server. Each row's tag
 * is its index in the cached list, and onClick uses that index to build a Bundle that it passes to
 * MyAccountActivity.updateFragmentContent.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.DocumentsVO;

import java.util.HashMap;

public class MyDocumentInfoFragment extends BaseFragment {

    private TextView passportTxt, emiratesTxt;
    private LinearLayout passportLayout, emiratesLayout, docsLayout;
    private Button addNewDocBtn;
    private String docTypeName;
    private DocumentsVO docsVo;
    private boolean isFromAddDocument;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_mydocuments, null);

        // Kept because createDocumentRows inflates rows with it after onCreateView returns.
        this.inflater = inflater;

        docsLayout = (LinearLayout) mView.findViewById(R.id.mydocs_layout);
        Bundle bundle = getArguments();
        String data = (String) bundle.get("data");
        // A missing key reads as false, so rows are built from the cache at once. When it is true,
        // the list starts empty and onResume fills it.
        isFromAddDocument = getArguments().getBoolean("ACCOUNT_DOCUMENT_UPLOAD_MODE");
        if (!isFromAddDocument) {
            docsVo = UserProfileManager.getInstance().getDocumentInfo();
            createDocumentRows();
        }

        addNewDocBtn = (Button) mView.findViewById(R.id.mydocs_addnewdoc_btn);

        addNewDocBtn.setText(phrases.getPhrase("btnAddanewdocument"));
        // The fragment handles clicks for both the button and every row, and onClick tells them
        // apart by view id.
        addNewDocBtn.setOnClickListener(this);

        return mView;
    }

    /* Populate list document elements */
    private void createDocumentRows() {
        // These static flags are cleared before the scan, so a document type that is no longer in
        // the list stops being reported.
        Consts.DOC_HAS_TRADELICENSE = false;
        Consts.DOC_HAS_EMIRATESID = false;
        Consts.DOC_HAS_LICENSE = false;
        Consts.DOC_HAS_PASSPORT = false;

        // A null or empty document list leaves the container empty.
        if (docsVo != null && docsVo.getDocuments().size() > 0) {
            for (int i = 0; i < docsVo.getDocuments().size(); i++) {
                View childLayout = inflater.inflate(R.layout.layout_documents_row, null);

                // Type codes map to labels: 1 passport, 2 driving license, 3 Emirates ID, 4 trade
                // license, 5 others. Only types 1 to 4 set a flag. Any other code keeps the label
                // of the previous row, because docTypeName is a field: types [1, 7] show the
                // passport label twice.
                if (docsVo.getDocuments().get(i).getDocumentType() == 1) {
                    docTypeName = phrases.getPhrase("btnPassport");
                    Consts.DOC_HAS_PASSPORT = true;

                } else if (docsVo.getDocuments().get(i).getDocumentType() == 2) {
                    docTypeName = phrases.getPhrase("lblDrivingLicense");
                    Consts.DOC_HAS_LICENSE = true;
                } else if (docsVo.getDocuments().get(i).getDocumentType() == 3) {
                    docTypeName = phrases.getPhrase("btnEmiratesID");
                    Consts.DOC_HAS_EMIRATESID = true;

                } else if (docsVo.getDocuments().get(i).getDocumentType() == 4) {
                    docTypeName = phrases.getPhrase("lblTradeLicense");
                    Consts.DOC_HAS_TRADELICENSE = true;
                } else if (docsVo.getDocuments().get(i).getDocumentType() == 5) {
                    docTypeName = phrases.getPhrase("lblOthers");
                }
                // The tag is the row's position in the cached list. onClick reads the cache at
                // this index, so rows must be added in list order from the same list.
                childLayout.setTag(i);
                TextView nameTxt = (TextView) childLayout.findViewById(R.id.mydocs_row_txt);
                nameTxt.setText(docTypeName);
                childLayout.setOnClickListener(this);

                // Language 1 puts the arrow at the start of the text, and any other language puts
                // it at the end.
                if (Consts.CURRENTLANGUAGE == 1) {
                    nameTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.arrow_black_left, 0, 0, 0);
                } else {
                    nameTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.left_arrow_black, 0);
                }
                docsLayout.addView(childLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Reached only when the inflated row's root carries this id, since the listener is set
            // on the row root.
            case R.id.mydocs_row: {
                bundle.putInt("ACCOUNT_DOCUMENT_UPLOAD_MODE", 1);
                bundle.putInt("data", (int) v.getTag());
                bundle.putBoolean("IS_ADD_NEW_DOC", false);

                // The document is looked up in the cache, not in docsVo, so the cache must still
                // hold the list the rows were built from.
                Document selecedDoc = UserProfileManager.getInstance().getDocumentInfo().getDocuments().get((int) v.getTag());

                // A passport sets only its own flag. Types 2 to 5 also set ACCOUNT_UPLOAD.
                if (selecedDoc.getDocumentType() == 1) {
                    bundle.putBoolean("ACCOUNT_PASSPORT_UPLOAD", true);
                } else if (selecedDoc.getDocumentType() == 2) {
                    bundle.putBoolean("ACCOUNT_LICENSE_UPLOAD", true);
                    bundle.putBoolean("ACCOUNT_UPLOAD", true);
                } else if (selecedDoc.getDocumentType() == 3) {
                    bundle.putBoolean("ACCOUNT_EMIRATESID_UPLOAD", true);
                    bundle.putBoolean("ACCOUNT_UPLOAD", true);
                } else if (selecedDoc.getDocumentType() == 4) {
                    bundle.putBoolean("ACCOUNT_TRADELICENSE_UPLOAD", true);
                    bundle.putBoolean("ACCOUNT_UPLOAD", true);
                } else if (selecedDoc.getDocumentType() == 5) {
                    bundle.putBoolean("ACCOUNT_OTHERS_UPLOAD", true);
                    bundle.putBoolean("ACCOUNT_UPLOAD", true);
                }
            }
            break;

            // Adding a document passes no index, only the two flags.
            case R.id.mydocs_addnewdoc_btn: {
                bundle.putBoolean("ACCOUNT_UPLOAD", true);
                bundle.putBoolean("IS_ADD_NEW_DOC", true);
            }
            break;

        }
        ((MyAccountActivity) getActivity()).updateFragmentContent(bundle);
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        dismissProgressDialog();

        // Replies from any other endpoint are ignored after the progress dialog is dismissed.
        if (url.equals("account/documents")) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            docsVo = new DocumentsVO();
            docsVo = (DocumentsVO) response;
            // The cache is updated first, so later clicks and the count check in onResume see this
            // reply.
            UserProfileManager.getInstance().setDocumentInfo(docsVo);

            // Old rows are removed before the rebuild so rows are not duplicated.
            docsLayout.removeAllViews();
            if (docsVo.getDocuments().size() > 0) {
                // Unlike createDocumentRows, the flags are not cleared here, so this path only
                // sets them true. An unknown type code shows "" on the first row, or the previous
                // row's label after that.
                String docName = "";
                for (int i = 0; i < docsVo.getDocuments().size(); i++) {
                    View childLayout = inflater.inflate(R.layout.layout_documents_row, null);
                    if (docsVo.getDocuments().get(i).getDocumentType() == 1) {
                        docName = phrases.getPhrase("btnPassport");
                        Consts.DOC_HAS_PASSPORT = true;

                    } else if (docsVo.getDocuments().get(i).getDocumentType() == 2) {
                        docName = phrases.getPhrase("lblDrivingLicense");
                        Consts.DOC_HAS_LICENSE = true;
                    } else if (docsVo.getDocuments().get(i).getDocumentType() == 3) {
                        docName = phrases.getPhrase("btnEmiratesID");
                        Consts.DOC_HAS_EMIRATESID = true;

                    } else if (docsVo.getDocuments().get(i).getDocumentType() == 4) {
                        docName = phrases.getPhrase("lblTradeLicense");
                        Consts.DOC_HAS_TRADELICENSE = true;
                    } else if (docsVo.getDocuments().get(i).getDocumentType() == 5) {
                        docName = phrases.getPhrase("lblOthers");
                    }
                    childLayout.setTag(i);
                    TextView nameTxt = (TextView) childLayout.findViewById(R.id.mydocs_row_txt);
                    nameTxt.setText(docName);
                    childLayout.setOnClickListener(this);

                    // Arrow placement follows the same language rule as in createDocumentRows.
                    if (Consts.CURRENTLANGUAGE == 1) {
                        nameTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.left_arrow_black, 0, 0, 0);
                    } else {
                        nameTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.left_arrow_black, 0);
                    }
                    docsLayout.addView(childLayout);
                }
            } else {
                // When the server returns no documents, MyAccountActivity is started again in
                // upload mode instead of showing an empty list.
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                intent.putExtra("ACCOUNT_UPLOAD", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMy Documents"));

        // If the row count differs from the cached list size, for example 3 rows against 4 cached
        // documents after an upload, the rows are rebuilt from the cache without a request. Equal
        // counts, including 0 against 0, trigger a refresh from the server.
        if (docsLayout != null) {
            if (docsLayout.getChildCount() != UserProfileManager.getInstance().getDocumentInfo().getDocuments().size()) {
                docsLayout.removeAllViews();
                createDocumentRows();
            } else {
                showProgressDialog(phrases.getPhrase("lblLoading"));
                HashMap<String, String> paramsDoc = new HashMap<String, String>();
                // The session token is the only request parameter.
                paramsDoc.put("authtoken", SessionManager.getSessionToken(getActivity()));
                // The reply comes back through onAPIResponse under this same url, parsed as
                // DocumentsVO.
                placeRequest("account/documents", DocumentsVO.class, paramsDoc, false);
            }
        } else {
            showProgressDialog(phrases.getPhrase("lblLoading"));
            HashMap<String, String> paramsDoc = new HashMap<String, String>();
            paramsDoc.put("authtoken", SessionManager.getSessionToken(getActivity()));
            placeRequest("account/documents", DocumentsVO.class, paramsDoc, false);
        }
        // Records a screen view for analytics under the localized title.
        sendGAViewScreen(phrases.getPhrase("lblMy Documents", 0));
    }
}
