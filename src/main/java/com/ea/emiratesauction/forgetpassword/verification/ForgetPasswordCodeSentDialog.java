/*
 * Inflates the code-sent layout, fills its title and both buttons from PhrasesManager, and turns a
 * tap on either button into a single selection callback. The title phrase depends on isEmail,
 * which only the two-argument constructor sets. The no-argument constructor leaves it false, which
 * gives the mobile wording.
 */
package com.ea.emiratesauction.forgetpassword.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;

/**
 * Tells the user that a reset link was sent to their e-mail (or mobile). "Resend" reports
 * selection 1 to the listener, "OK" selection 0; both close the dialog.
 */
public class ForgetPasswordCodeSentDialog extends DialogFragment implements View.OnClickListener {

    private boolean isEmail;
    private IQDialogListener listener;

    public ForgetPasswordCodeSentDialog() {
    }

    public ForgetPasswordCodeSentDialog(FragmentActivity activity, boolean isEmail) {
        this.isEmail = isEmail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_forgetpassword_code_sent, container, false);
        PhrasesManager phrases = PhrasesManager.getInstance();
        ((TextView) view.findViewById(R.id.titleTextView)).setText(phrases.getPhrase(isEmail ? "lblResetLinkSentEmail" : "lblResetLinkSentMobile"));
        Button resendButton = view.findViewById(R.id.resendButton);
        resendButton.setText(phrases.getPhrase("lblResendCode"));
        resendButton.setOnClickListener(this);
        Button okButton = view.findViewById(R.id.okButton);
        okButton.setText(phrases.getPhrase("btnOk"));
        okButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, then reported: the resend button gives 1 and any other click, that is
        // OK, gives 0, with no data.
        dismiss();
        if (listener != null) {
            listener.onIQDialogSelection(v.getId() == R.id.resendButton ? 1 : 0, null);
        }
    }

    /**
     * Without a listener the buttons still close the dialog but report nothing.
     */
    public void setOnIQListener(IQDialogListener listener) {
        this.listener = listener;
    }
}
