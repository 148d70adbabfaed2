/*
 * Runs the first step of password recovery. The user types a registered email or mobile and taps
 * the image key that matches a captcha prompt. A fresh captcha set is fetched on every resume, on
 * the refresh icon and on the error dialog's retry. Each fetch disables Next, and its reply
 * reloads the key grid, clears the selection and rewrites the prompt. Next is enabled only when
 * the text is long enough and a key is selected; tapping it checks the picked id against the
 * expected captcha. On a match, the contact search is sent, and a reply without an error opens
 * ForgetPasswordMethodsActivity. Key taps come back through OnClickKeyGridListener.
 */
package com.ea.emiratesauction.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.forgetpassword.methods.ForgetPasswordMethodsActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.ForgetPasswordCaptcha;
import com.ea.emiratesauction.modal.ForgetPasswordCaptchaList;
import com.ea.emiratesauction.modal.ForgetPasswordSearchBy;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class ForgetPasswordFragment extends BaseFragment implements OnClickKeyGridListener {

    TextView titleTextView, selectKeyTextView, exampleTextView;
    Button nextButton;
    MaterialEditText forgetPasswordEditText;
    ImageView refreshImage;
    GridView keysGridView;
    ForgetPasswordKeysAdapter forgetPasswordKeysAdapter;
    ForgetPasswordCaptchaList forgetPasswordCaptchaList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_forgetpassword, null);
        titleTextView = (TextView) mView.findViewById(R.id.titleTextView);
        exampleTextView =  (TextView) mView.findViewById(R.id.exampleTextView);
        selectKeyTextView = (TextView) mView.findViewById(R.id.selectKeyTextView);
        forgetPasswordEditText = (MaterialEditText) mView.findViewById(R.id.forgetPasswordEditText);
        refreshImage = (ImageView) mView.findViewById(R.id.refreshImage);
        keysGridView = (GridView) mView.findViewById(R.id.keysGridView);
        nextButton = (Button) mView.findViewById(R.id.nextButton);

        titleTextView.setText(phrases.getPhrase("lblResetPasswordDescription"));
        exampleTextView.setText(phrases.getPhrase("lblResetPasswordExample"));
        nextButton.setText(phrases.getPhrase("lblNextButton"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the id of the captcha the server expects with the key id the user
                // picked. A wrong pick opens the error dialog, whose retry loads a new captcha
                // set.
                if (forgetPasswordCaptchaList.getForgetPasswordCaptcha().getId().equals(forgetPasswordKeysAdapter.getSelectedCaptchaId())){
                    requestBidderContactDetails();
                }else {
                    showErrorPrompt();
                }
            }
        });

        forgetPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rechecks after every edit, so deleting characters can disable Next again.
                enabledNextButtonIfNeeded();
            }
        });
        Util.setHint(forgetPasswordEditText,phrases.getPhrase("lblRegisterEmailMobile"));
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCaptcha();
            }
        });

        forgetPasswordKeysAdapter = new ForgetPasswordKeysAdapter(getContext(),new ArrayList<ForgetPasswordCaptcha>(),this);
        keysGridView.setAdapter(forgetPasswordKeysAdapter);

        forgetPasswordEditText.requestFocus();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching here gives a new captcha each time the fragment comes back to the foreground,
        // for example after returning from the methods activity.
        requestCaptcha();
    }

    private void showErrorPrompt() {
        try {
            // The Retry action runs the runnable to reload the captcha; cancel passes null. An
            // exception while showing the dialog, such as getParentFragmentManager throwing when
            // the fragment is not attached, is only logged.
            DialogUtils.showCustomDialog(getParentFragmentManager(), phrases.getPhrase("lblCaptchaError"), phrases.getPhrase("msgCaptchaError"), phrases.getPhrase("btnRetry"), phrases.getPhrase("btnCancel"), true, new Runnable() {
                @Override
                public void run() {
                    requestCaptcha();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enabledNextButtonIfNeeded() {
        // Needs at least six characters plus a selected key. "abc12" keeps Next disabled and
        // "abc123" enables it, as long as the selected id is not -1.
        if (forgetPasswordEditText.length() > 5 && forgetPasswordKeysAdapter.getSelectedCaptchaId() != -1){
            nextButton.setEnabled(true);
        }else {
            nextButton.setEnabled(false);
        }
    }

    private void requestCaptcha() {
        // Disabled until the new set arrives, so the old selection cannot be submitted against the
        // new captcha.
        nextButton.setEnabled(false);
        // onAPIResponse routes the reply by matching this same path string.
        placeRequest("account/getcaptcha", ForgetPasswordCaptchaList.class,new HashMap<String, String>(),false);
    }

    private void requestBidderContactDetails(){
        // The progress dialog is closed in onAPIResponse when the reply arrives.
        showProgressDialog("");
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("searchValue",forgetPasswordEditText.getText().toString());
        placeRequest("account/forgotpasswordsearch", ForgetPasswordSearchBy.class, hashMap,true);

    }

    @Override
    public void onAPIResponse(Object response, String apitag) {
        super.onAPIResponse(response, apitag);
        // Dismisses on every reply, including captcha replies that opened no dialog.
        dismissProgressDialog();

        if (apitag.equals("account/getcaptcha")){
            forgetPasswordCaptchaList = (ForgetPasswordCaptchaList) response;

            forgetPasswordKeysAdapter.setForgetPasswordImageKeyArrayList(forgetPasswordCaptchaList.getForgetPasswordCaptchaList());
            // The previous selected id may not belong to the new set, so the selection is cleared.
            forgetPasswordKeysAdapter.setSelectedCaptchaId(-1);

            // Columns are capped at six, matching the adapter's cell-width divisor. Four keys give
            // one row of 4, and nine keys give 6 columns over two rows.
            int numberOfColumns = forgetPasswordCaptchaList.getForgetPasswordCaptchaList().size() >=6 ? 6 : forgetPasswordCaptchaList.getForgetPasswordCaptchaList().size();
            keysGridView.setNumColumns(numberOfColumns);
            forgetPasswordKeysAdapter.notifyDataSetChanged();
            // Replaces the "(*)" placeholder in the prompt with the localized name of the captcha
            // the user must pick.
            String selectKeyPhrase = phrases.getPhrase("lblSelectKeyTextView").replace("(*)", phrases.getPhrase(forgetPasswordCaptchaList.getForgetPasswordCaptcha().getPhraseKey()));
            selectKeyTextView.setText(selectKeyPhrase);
        }else if (apitag.equals("account/forgotpasswordsearch")){
            ForgetPasswordSearchBy forgetPasswordSearchBy = (ForgetPasswordSearchBy) response;
            // An error reply leaves the user on this screen; the progress dialog was already
            // dismissed above.
            if (!forgetPasswordSearchBy.isError()){
                Intent intent = new Intent(getActivity(), ForgetPasswordMethodsActivity.class);
                intent.putExtra("methods",forgetPasswordSearchBy);
                startActivityForResult(intent,0);
            }

        }
    }

    @Override
    public void OnClickForgetPasswordImageKey(ForgetPasswordCaptcha forgetPasswordCaptcha) {
        // The adapter does not change selection itself. The id is stored here, and the grid is
        // redrawn so only the matching cell shows its overlay.
        forgetPasswordKeysAdapter.setSelectedCaptchaId(forgetPasswordCaptcha.getId());
        forgetPasswordKeysAdapter.notifyDataSetChanged();

        enabledNextButtonIfNeeded();
    }
}
