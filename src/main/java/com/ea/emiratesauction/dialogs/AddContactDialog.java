/*
 * A dialog for entering a new phone contact. onCreateView builds the form from localized phrases
 * and fills the country spinner from the supplied list, with the UAE entry preselected. It always
 * ends in phone mode, with a numeric field capped at 13 characters. onClick either closes the
 * dialog, or validates the input, rejects a number already in alreadyAddedNumbers, and hands the
 * result to the target fragment through onActivityResult before dismissing. The country list and
 * previous numbers come only from the two-argument constructor, and a target fragment must be set
 * before the add button is pressed.
 */
package com.ea.emiratesauction.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.adapter.CountryCodeAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog for adding a phone contact number.
 */
public class AddContactDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, kept so onClick can take a context from it for the
     * duplicate-number toast.
     */
    private View mView;
    private Button addcontact_btn;
    private TextView addcontactBtn;
    private TextView contactNumber;
    private TextView countryTxt;
    private TextView contactType;
    private EditText contactNumberEt;
    private RelativeLayout addcontact_country_layout;
    private Spinner countrySpinner, contactTypeSpinner;
    private CheckBox checkBox;

    /**
     * Chooses email or phone validation in onClick; onCreateView sets it to false, so once the
     * view is built the phone branch is the one taken.
     */
    protected boolean isContactEmail = true;
    private ImageView closeImage;
    /**
     * Comma-joined list of numbers the user already has, checked against the input before the
     * result is sent.
     */
    private String alreadyAddedNumbers;

    private ArrayList<String> countryList;

    public AddContactDialog() {

    }

    /**
     * Stores both values in fields only; with the no-argument constructor both stay null, the UAE
     * lookup is skipped and the spinner index stays 0.
     */
    public AddContactDialog(ArrayList<String> countryList, String alreadyAddedNumbers) {
        this.countryList = countryList;

        this.alreadyAddedNumbers = alreadyAddedNumbers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent, title-less theme, so the window shows only what the inflated layout
        // draws.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resizes the window when the soft keyboard opens, so the number field and button stay
        // reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays 0 unless the localized UAE entry is found in countryList.
        int countrySelectionIndex = 0;

        mView = inflater.inflate(R.layout.layout_updatecontact_dialog, container);

        contactType = (TextView) mView.findViewById(R.id.addcontact_type_txt);
        contactType.setText(PhrasesManager.getInstance().getPhrase("lblContactType").toUpperCase());

        checkBox = (CheckBox) mView.findViewById(R.id.addcontact_addinfomakeprimary_cb);
        checkBox.setText(PhrasesManager.getInstance().getPhrase("lblMakePrimaryPhone"));

        addcontact_country_layout = mView.findViewById(R.id.addcontact_country_layout);
        contactNumber = (TextView) mView.findViewById(R.id.addcontact_number_txt);
        contactNumber.setText(PhrasesManager.getInstance().getPhrase("lblContactDetails").toUpperCase());

        contactNumberEt = (EditText) mView.findViewById(R.id.addcontact_number_et);
        // This email input type is replaced by the numeric setup near the end of this method.
        contactNumberEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        addcontactBtn = mView.findViewById(R.id.addcontact_btn);

        countryTxt = (TextView) mView.findViewById(R.id.addcontact_country_txt);
        countryTxt.setText(PhrasesManager.getInstance().getPhrase("lblCountry").toUpperCase());
        countrySpinner = (Spinner) mView.findViewById(R.id.addcontact_country_spinner);

        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(getActivity().getApplicationContext(), R.id.item_textView, countryList, "");
        try {
            if (countryList != null) {
                // Language 0 uses the English UAE label and any other value the Arabic one; the
                // string must equal a list entry exactly for indexOf to find it.
                if (Consts.CURRENTLANGUAGE == 0) {
                    countrySelectionIndex = countryList.indexOf("+971 United Arab Emirates");
                } else {
                    countrySelectionIndex = countryList.indexOf("+971 الإمارات العربيّة المتّحدة");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        countrySpinner.setAdapter(countryCodeAdapter);
        // Preselect the UAE entry
        countrySpinner.setSelection(countrySelectionIndex);

        addcontact_btn = (Button) mView.findViewById(R.id.addcontact_btn);
        addcontact_btn.setText(PhrasesManager.getInstance().getPhrase("btnAddContact").toUpperCase());
        addcontact_btn.setOnClickListener(this);

        closeImage = (ImageView) mView.findViewById(R.id.recover_close_img);
        closeImage.setOnClickListener(this);

        contactTypeSpinner = (Spinner) mView.findViewById(R.id.addcontact_spinner);
        // Contact-type options come from the English or Arabic string array, depending on the
        // current language; apart from that, both branches build the same adapter.
        if (Consts.CURRENTLANGUAGE == 0) {
            String[] array = getActivity().getResources().getStringArray(R.array.contact_typearr_en);
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(array));
            CommonSpinnerAdapter adapter = new CommonSpinnerAdapter(getActivity().getApplicationContext(), R.id.item_textView, list, "", false);
            adapter.setDropDownViewResource(R.layout.textview_black_item);
            contactTypeSpinner.setAdapter(adapter);
        } else {
            String[] array = getActivity().getResources().getStringArray(R.array.contact_typearr_ar);
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(array));
            CommonSpinnerAdapter adapter = new CommonSpinnerAdapter(getActivity().getApplicationContext(), R.id.item_textView, list, "", false);
            adapter.setDropDownViewResource(R.layout.textview_black_item);
            contactTypeSpinner.setAdapter(adapter);
        }

        // Final phone-mode setup: clears the field, caps input at 13 characters with a
        // LengthFilter, switches to numeric input, and shows the primary checkbox and the country
        // row.
        isContactEmail = false;
        contactNumberEt.setText("");
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(13);
        contactNumberEt.setFilters(fArray);
        contactNumberEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        checkBox.setVisibility(View.VISIBLE);
        addcontact_country_layout.setVisibility(View.VISIBLE);

        return mView;
    }


    /**
     * Matches the whole string against the platform email pattern; only used when isContactEmail
     * is true.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recover_close_img) {
            // Calls the keyboard helper with false on the number field before dismissing.
            Util.showKeyboard(getActivity(), contactNumberEt, false);
            dismiss();
        } else if (id == R.id.addcontact_btn) {
            if (isContactEmail) {
                if (!isEmailValid(contactNumberEt.getText().toString())) {
                    Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("lblInvalidemail"), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else { // validation for phone number
                // Phone rules: empty input gives errorRequired. One to six digits give the UAE
                // message when a +971 entry is selected, and the 7-digit minimum message
                // otherwise. Each failure outlines the field in red and stops.
                if (contactNumberEt.getText() == null || contactNumberEt.getText().toString().length() < 7) {
                    if (contactNumberEt.getText().toString().length() == 0) {
                        contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorRequired"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Show specific messaging, if UAE number is entered
                    if (countrySpinner != null && countrySpinner.getSelectedItem() != null && countrySpinner.getSelectedItem().toString().contains("+971")) {
                        Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorUAENumberValidation"), Toast.LENGTH_SHORT).show();
                        contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        return;
                    }
                    contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                    Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorMinimum7digits"),Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Additional check for UAE number, which has special rule
                    if (countrySpinner != null && countrySpinner.getSelectedItem() != null && countrySpinner.getSelectedItem().toString().contains("+971")) {
                        if (!Util.isValidUAENumber(contactNumberEt.getText().toString())) {
                            Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorUAENumberStartValidation"), Toast.LENGTH_SHORT).show();
                            contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                            return;
                        }

                        // Resets the border to grey once the helper accepts the number, so only a
                        // later length failure turns it red again.
                        contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));

                        // Anything but exactly 9 digits fails; for example, 10 digits gives
                        // errorUAENumberValidation.
                        if (contactNumberEt.getText().toString().length() < 9 || contactNumberEt.getText().toString().length() > 9) {
                            Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorUAENumberValidation"), Toast.LENGTH_SHORT).show();
                            contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                            return;
                        }
                    }
                }
            }
            
            // Matches whole entries of the comma-joined previous numbers, so "1234567" is reported
            // as existing only if an earlier entry equals it. This also runs in email mode.
            if(Util.isStringEqualAnyOf(contactNumberEt.getText().toString(), alreadyAddedNumbers)) {
                Toast.makeText(mView.getContext(), PhrasesManager.getInstance().getPhrase("msgMobileAlreadyExists"), Toast.LENGTH_SHORT).show();
                contactNumberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                return;
            }
            Intent intent = new Intent();
            Bundle args = new Bundle();
            // The payload joins the number and the selected spinner item with a comma, e.g.
            // "501234567,+971 United Arab Emirates". CONTACT_TYPE is always 1, and the checkbox
            // state marks the primary number.
            args.putString("data", contactNumberEt.getText().toString() + "," + countrySpinner.getSelectedItem());
            args.putInt("CONTACT_TYPE", 1);
            args.putBoolean("IS_PRIMARY_NUM", checkBox.isChecked());

            intent.putExtras(args);
            // Delivers the result straight to the target fragment with its request code, so
            // getTargetFragment() must be non-null here. The keyboard helper and dismiss run only
            // after delivery.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            Util.showKeyboard(getActivity(), contactNumberEt, false);
            dismiss();
        }
    }
}
