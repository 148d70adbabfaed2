/*
 * Shows three profile menu rows and reloads account and document data each time the fragment
 * resumes. When the arguments carry "data", onResume goes straight to the documents request.
 * Otherwise it first requests "account/myaccount", and onAPIResponse chains the documents request.
 * That response closes the progress dialog and stores the documents in UserProfileManager. The
 * personal info and traffic file rows hand a Bundle to MyAccountActivity to swap the screen
 * content, and the documents row opens MyMissingDocumentsActivity. The host must be a
 * MyAccountActivity and a BaseSlidingACBActivity, since both casts are made without checks.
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
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DocumentsVO;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;

public class EditMyProfileFragment extends BaseFragment {
    private LinearLayout personalInfoLayout;
    private TextView personalInfoTxt;
    private LinearLayout trafficFileLayout;
    private TextView trafficFileTxt;
    private LinearLayout mydocsLayout;
    private TextView mydocsTxt;
    private MyAccountVO myAccData;
    private DocumentsVO docsVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_editmyprofile, null);

        personalInfoLayout = (LinearLayout) mView.findViewById(R.id.editprofile_personalinfo_row);
        // Passing this compiles only because the base class is a View.OnClickListener; clicks
        // reach the onClick override below.
        personalInfoLayout.setOnClickListener(this);
        personalInfoTxt = (TextView) mView.findViewById(R.id.editprofile_personalinfo_txt);
        personalInfoTxt.setText(phrases.getPhrase("btnMyPersonalInfo"));

        trafficFileLayout = (LinearLayout) mView.findViewById(R.id.editprofile_trafficfile_row);
        trafficFileLayout.setOnClickListener(this);
        trafficFileTxt = (TextView) mView.findViewById(R.id.editprofile_trafficfile_txt);
        trafficFileTxt.setText(phrases.getPhrase("btnTrafficFileinfo"));

        mydocsLayout = (LinearLayout) mView.findViewById(R.id.editprofile_mydocuments_row);
        mydocsLayout.setOnClickListener(this);
        mydocsTxt = (TextView) mView.findViewById(R.id.editprofile_mydocuments_txt);
        mydocsTxt.setText(phrases.getPhrase("btnMyDocuments"));

        // With language value 1 the arrow_black_left icon goes in the start slot; with any other
        // value left_arrow_black goes in the end slot, and relative slots follow the layout
        // direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            personalInfoTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.arrow_black_left, 0,
                    0, 0);
            trafficFileTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.arrow_black_left, 0,
                    0, 0);
            mydocsTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.arrow_black_left, 0,
                    0, 0);
        } else {
            personalInfoTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, R.drawable.left_arrow_black, 0);
            trafficFileTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, R.drawable.left_arrow_black, 0);
            mydocsTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, R.drawable.left_arrow_black, 0);
        }
        // On tablets the documents row is hidden, so the documents branch in onClick is reached
        // only on phones.
        if (Util.isTablet(getActivity())) {
            mydocsLayout.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMyProfile"));
        // When "data" is already in the arguments, the account request is skipped and myAccData
        // stays null; onClick then forwards the argument string instead.
        if (getArguments() != null && getArguments().containsKey("data")) {
            placeDocumentsRequest(true);
        } else {
            // This dialog stays open across both requests, because the chained documents request
            // passes false and does not open a second one; it closes when the documents arrive.
            showProgressDialog(phrases.getPhrase("lblLoading"));
            placeRequest("account/myaccount", MyAccountVO.class,
                    new HashMap<String, String>(), false);
        }
        sendGAViewScreen(phrases.getPhrase("lblMyProfile", 0));
    }

    /**
     * The showProgress flag is false when called from the account response, where a dialog is
     * already showing.
     */
    private void placeDocumentsRequest(boolean showProgress) {
        if (showProgress) {
            showProgressDialog(phrases.getPhrase("lblLoading"));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/documents", DocumentsVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String URL) {
        super.onAPIResponse(response, URL);
        // Responses are matched by the same URL strings passed to placeRequest; any other URL is
        // left to the base class only.
        if (URL.equals("account/myaccount")) {
            myAccData = (MyAccountVO) response;
            placeDocumentsRequest(false);
        } else if (URL.equals("account/documents")) {
            dismissProgressDialog();
            docsVo = (DocumentsVO) response;
            UserProfileManager.getInstance().setDocumentInfo(docsVo);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.editprofile_personalinfo_row) {
            bundle.putBoolean("ACCOUNT_MYPERSONALINFO", true);
            // The personal info screen gets the argument string first, else the account data
            // serialized to JSON with Gson; if the account response has not arrived yet, the
            // bundle carries no "data".
            if (getArguments() != null
                    && getArguments().containsKey("data")) {
                bundle.putString("data", getArguments().getString("data"));
            } else if (myAccData != null) {
                Gson gson = new Gson();
                String dataString = gson.toJson(myAccData);
                bundle.putString("data", dataString);
            }
            ((MyAccountActivity) getActivity())
                    .updateFragmentContent(bundle);
        } else if (id == R.id.editprofile_trafficfile_row) {
            bundle.putBoolean("ACCOUNT_TRAFFICFILE_UPLOAD", true);
            ((MyAccountActivity) getActivity())
                    .updateFragmentContent(bundle);
        } else if (id == R.id.editprofile_mydocuments_row) {
            Intent newActivity = new Intent(getActivity(),
                    MyMissingDocumentsActivity.class);
            startActivity(newActivity);
            // The selected menu item is recorded in a shared static after the documents activity
            // is started.
            Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
        }
    }
}
