/*
 * Shows a form for name, phone, email and message and posts it as an enquiry to the current
 * auction's endpoint. onCreateView inflates the layout, sets localized labels, and wires up
 * cancel, send and a live email check. On tablets, onViewCreated sizes the window and takes the
 * endpoint from the hosting TabletDetailsView. The send handler marks empty or short fields with a
 * red border and calls sendEnquiry only when all four fields have text. The server reply returns
 * through the ServerCallback methods: success shows a message and closes the dialog, while an
 * error keeps the form open.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

/**
 * Dialog displays enquiry form and allows user to send enquiry
 */

public class EnquiryDialog extends DialogFragment implements View.OnClickListener,
        ServerCallback {


    private TextView nameTxt, phoneTxt, emailTxt, msgTxt;
    private Button cancelBtn, sendBtn;
    private EditText nameEt, phoneNumber, emailAdr, msgEt;
    private View mView;
    private PhrasesManager phrases;
    /**
     * Base URL for the request, set in this class only in the tablet branch of onViewCreated;
     * sendEnquiry appends /inquiry to it.
     */
    protected String auctionApi;

    // Default Constructor
    public EnquiryDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EAShareDialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // On tablets the host activity is cast to TabletDetailsView, so there this dialog must be
        // shown from that activity.
        if (Util.isTablet(getActivity())) {
            auctionApi = ((TabletDetailsView) getActivity()).auctionNode.getEndPointUrl();
            getDialog().getWindow().setFlags(2, 2);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            float density = getResources().getDisplayMetrics().density;
            // 500 dp is converted to pixels and rounded to the nearest whole pixel, e.g. density
            // 2.0 gives (int)(1000 + 0.5) = 1000 px.
            int width = (int) (500.0f * density + 0.5f);
            params.width = width;

            if (getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_XHIGH) {
                params.width = width;
            } else if (getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                width = (int) (400.0f * density + 0.5f);
            }

            params.height = width;
            params.alpha = 1.0f;
            params.dimAmount = 1.0f;
            // The changed attributes take effect only once they are written back to the window.
            getDialog().getWindow().setAttributes(params);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.enquiry_dialog_layout, container);
        phrases = PhrasesManager.getInstance();
        nameTxt = (TextView) mView.findViewById(R.id.nameTxt);
        phoneTxt = (TextView) mView.findViewById(R.id.phoneTxt);
        emailTxt = (TextView) mView.findViewById(R.id.emailTxt);
        msgTxt = (TextView) mView.findViewById(R.id.msgTxt);
        cancelBtn = (Button) mView.findViewById(R.id.inquiry_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendBtn = (Button) mView.findViewById(R.id.inquiry_send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting a background drawable can replace the view's padding with the
                // drawable's, so the left padding is read here before any background change and
                // reapplied below.
                int padinglet = nameEt.getPaddingLeft();
                if (nameEt.getText().toString().length() == 0) {
                    nameEt.setBackgroundResource(R.drawable.red_erroredittxt_border);
                } else {
                    nameEt.setBackgroundResource(R.drawable.lightgrey_square_border);
                }
                // Text shorter than 7 characters, including empty text, gets the error border,
                // e.g. 123456 is flagged and 1234567 is not.
                if (phoneNumber.getText().toString().length() == 0 || phoneNumber.getText().toString().length() < 7) {
                    phoneNumber.setBackgroundResource(R.drawable.red_erroredittxt_border);
                } else {
                    phoneNumber.setBackgroundResource(R.drawable.lightgrey_square_border);
                }
                // Only emptiness is marked here; for non-empty input the border is left as the
                // email watcher last set it.
                if (emailAdr.getText().toString().length() == 0) {
                    emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
                }
                if (msgEt.getText().toString().length() == 0) {
                    msgEt.setBackgroundResource(R.drawable.red_erroredittxt_border);
                } else {
                    msgEt.setBackgroundResource(R.drawable.lightgrey_square_border);
                }
                // All four fields get the name field's current padding, with the left value taken
                // from before the backgrounds changed.
                nameEt.setPadding(padinglet, nameEt.getPaddingTop(),
                        nameEt.getPaddingRight(), nameEt.getPaddingBottom());
                phoneNumber.setPadding(padinglet, nameEt.getPaddingTop(),
                        nameEt.getPaddingRight(), nameEt.getPaddingBottom());
                emailAdr.setPadding(padinglet, nameEt.getPaddingTop(),
                        nameEt.getPaddingRight(), nameEt.getPaddingBottom());
                msgEt.setPadding(padinglet, nameEt.getPaddingTop(),
                        nameEt.getPaddingRight(), nameEt.getPaddingBottom());
                // Sending needs only non-empty text in every field; phone length and email format
                // affect the borders but not this check.
                if (nameEt.getText().toString().isEmpty() || phoneNumber.getText().toString().isEmpty()
                        || emailAdr.getText().toString().isEmpty() || msgEt.getText().toString().isEmpty()) {
                    Toast.makeText(mView.getContext(), phrases.getPhrase("lblPleasefillallthefields"), Toast.LENGTH_SHORT).show();
                } else {
                    sendEnquiry();
                }
            }
        });
        nameTxt.setText(phrases.getPhrase("lblName"));
        phoneTxt.setText(phrases.getPhrase("lblPhoneNumber"));
        emailTxt.setText(phrases.getPhrase("lblEmailAddress"));
        msgTxt.setText(phrases.getPhrase("lblMessage"));
        cancelBtn.setText(phrases.getPhrase("btnReset"));
        sendBtn.setText(phrases.getPhrase("btnSend"));
        // The edit fields are looked up after the send listener is set, which works because the
        // listener reads them only when clicked.
        nameEt = (EditText) mView.findViewById(R.id.inquiry_name_et);
        phoneNumber = (EditText) mView.findViewById(R.id.inquiry_phone_et);
        emailAdr = (EditText) mView.findViewById(R.id.inquiry_email_et);
        // Recolors the email border after every edit, so its validity shows while the user types.
        emailAdr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Is_Valid_Email(emailAdr);//calling validate method
            }
        });
        msgEt = (EditText) mView.findViewById(R.id.inquiry_msg_et);
        sendBtn.setFocusable(true);
        return mView;

    }


    protected void sendEnquiry() {
        // Field values are sent as typed, under these four keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", nameEt.getText().toString());
        params.put("mobile", phoneNumber.getText().toString());
        params.put("email", emailAdr.getText().toString());
        params.put("message", msgEt.getText().toString());
        // This dialog is passed as the callback, so the reply arrives in onAPIResponse or
        // onErrorResponse.
        EARequestManager.getInstance(mView.getContext()).placeRequest(auctionApi +"/inquiry",
                BaseVO.class, this, params, true);
    }

    /**
     * Colors emailAdr from the text of edt; the only caller passes emailAdr itself, and the left
     * padding is saved and reapplied because the background change can reset it.
     */
    public void Is_Valid_Email(EditText edt) {
        int padinglet = emailAdr.getPaddingLeft();
        if (edt.getText().toString() == null) {
            emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
        } else if (isEmailValid(edt.getText().toString()) == false) {
            emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
        } else {
            emailAdr.setBackgroundResource(R.drawable.lightgrey_square_border);
        }
        emailAdr.setPadding(padinglet, emailAdr.getPaddingTop(),
                emailAdr.getPaddingRight(), emailAdr.getPaddingBottom());

    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The name field is looked up again from mView and passed to Util.showKeyboard with false
        // each time the dialog pauses.
        EditText mname = (EditText) mView.findViewById(R.id.inquiry_name_et);
        Util.showKeyboard(getActivity(), mname, false);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAPIResponse(Object response, String requestTag) {
        // The response is cast to BaseVO, the class passed with the request in sendEnquiry.
        BaseVO baseVO = (BaseVO) response;
        // When the server returns an English error text, it is shown and the dialog stays open
        // with the input kept.
        if (baseVO.getError() != null && baseVO.getError().getEn() != null) {
            Toast.makeText(getActivity(), baseVO.getError().getEn(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), phrases.getPhrase("msgRequestReceive"), Toast.LENGTH_SHORT).show();
            // On success the message field is cleared before the dialog closes.
            msgEt.setText("");
            dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String requestTag) {
        // Transport or server failures show a generic localized message and leave the form filled,
        // so the user can send again.
        Toast.makeText(getActivity(), phrases.getPhrase("errServerError"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete(int action) {

    }
}
