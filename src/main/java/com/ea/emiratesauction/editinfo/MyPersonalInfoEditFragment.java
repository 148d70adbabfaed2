/*
 * Builds a form view from layout_forgetpassword. It looks up the text labels, input field, refresh
 * image, key grid and next button, fills the labels and the input hint from phrase keys, fixes the
 * grid at six columns, and puts input focus on the field. The inflated root is kept in the
 * inherited mView field and returned. The phrases lookup is also inherited rather than declared
 * here.
 */
package com.ea.emiratesauction.editinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.forgetpassword.ForgetPasswordKeysAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.util.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

public class MyPersonalInfoEditFragment extends BaseFragment {


    MaterialEditText forgetPasswordEditText;

    ForgetPasswordKeysAdapter forgetPasswordKeysAdapter;
    GridView keysGridView;
    TextView titleTextView;
    TextView exampleTextView;
    TextView selectKeyTextView;
    ImageView refreshImage;
    Button nextButton;

    public MyPersonalInfoEditFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_forgetpassword, null);
        titleTextView = (TextView) mView.findViewById(R.id.titleTextView);
        exampleTextView = (TextView) mView.findViewById(R.id.exampleTextView);
        selectKeyTextView = (TextView) mView.findViewById(R.id.selectKeyTextView);
        forgetPasswordEditText = (MaterialEditText) mView.findViewById(R.id.forgetPasswordEditText);
        refreshImage = (ImageView) mView.findViewById(R.id.refreshImage);
        Log.i("aa", "");
        keysGridView = (GridView) mView.findViewById(R.id.keysGridView);
        nextButton = (Button) mView.findViewById(R.id.nextButton);

        // Each label is looked up by key only when the view is created, so a change of phrases
        // shows only after the view is built again.
        titleTextView.setText(phrases.getPhrase("lblResetPasswordDescription"));
        exampleTextView.setText(phrases.getPhrase("lblResetPasswordExample"));
        selectKeyTextView.setText(phrases.getPhrase("lblSelectKeyTextView"));
        Util.setHint(forgetPasswordEditText, phrases.getPhrase("lblRegisterEmailMobile"));

        // Set in code, so this overrides any column count given in the layout file.
        keysGridView.setNumColumns(6);


        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        forgetPasswordEditText.requestFocus();

        return mView;
    }

}
