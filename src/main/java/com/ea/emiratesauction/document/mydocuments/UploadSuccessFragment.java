/*
 * Shows a localized upload-complete message and a Done button. Tapping Done sets
 * MyMissingDocumentsFragment.listNeedToUpdate to true and closes the hosting activity, which
 * returns the user to the previous screen. All text comes from phrase keys, so the message follows
 * the current language.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;

public class UploadSuccessFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.document_upload_success, null);

        TextView thankyouTextView = (TextView) mView.findViewById(R.id.thankyouTextView);
        thankyouTextView.setText(phrases.getPhrase("lblDocumentUploadedsuccessfully"));

        TextView bodyTextView = (TextView) mView.findViewById(R.id.bodyTextView);
        bodyTextView.setText(phrases.getPhrase("lblconfirmationemailassoonasyouraccountisupdated"));

        Button doneButton = (Button) mView.findViewById(R.id.doneButton);
        doneButton.setText(phrases.getPhrase("btnDone"));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMissingDocumentsFragment.listNeedToUpdate = true;
                getActivity().finish();
            }
        });

        return mView;
    }
}
