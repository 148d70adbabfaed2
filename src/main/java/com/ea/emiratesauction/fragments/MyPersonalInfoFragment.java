/*
 * Shows and edits the signed-in user's personal profile: address, city, PO box, the main email,
 * nationality, country of residence, the primary mobile, and extra phones and emails. Loading is a
 * chain in which each response handler in onAPIResponse places the next request: mobile codes,
 * then the account, then countries. The countries step needs myAccData, so it is only requested
 * once the account has arrived. Extra contacts come back from AddContactDialog through
 * onActivityResult. They are kept both as inflated rows and as comma-led strings, and save joins
 * those strings onto the primary values to send one comma list per field.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.checkout.country.picker.CountryNode;
import com.ea.emiratesauction.checkout.country.picker.CountryPicker;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.dialogs.AddContactDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.MobileCodesVO;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyPersonalInfoFragment extends BaseFragment implements IQDialogListener {

    /**
     * To get My Account Data form API *
     */
    private MyAccountVO myAccData;
    /**
     * The country list from common/countries; both spinner listeners index into it by position.
     */
    private Countries countriesVO;
    private LayoutInflater inflater;
    private boolean isNameValid;
    protected boolean isEmailValid;
    /**
     * Set only when the add-contact dialog returns a primary number; after a successful save it
     * chooses between the activation prompt and going back.
     */
    private boolean isPrimartNum;

    /**
     * view variables *
     */
    private TextView addressTxt, cityTxt, countryTxt, poBoxTxt, nationality, phoneTxt, newEmailTxt, addinfoTxt, bidderTxt, myBidsCountTv, incEmailTxt;
    private EditText addressEdit, cityEdit, poBoxEdit, newEmailEdit, phoneEdit;
    private TextView country, poBox;

    private Button saveBtn, cancelBtn;
    private LinearLayout newPhoneLayout, bottomBar;
    private LinearLayout newEmailLayout;
    private Drawable newEmailBackground;
    private RelativeLayout incEmailLayout;
    private Spinner nationalitySpinner, countrySpinner;

    /**
     * Adapters
     */
    private CommonSpinnerAdapter nationalityAdapter, countryAdapter;
    /**
     * Both start at -1 so that the first pre-increment gives the tag "0" to the first row added
     * from the dialog.
     */
    private int newEmailCount = -1, newPhoneCount = -1;
    private int nationalityId;
    private RelativeLayout addInfoBtnLayout, checkOutLayout, myBidsLayout, myDepositLayout;

    /**
     * Array Circumstance variables *
     */
    private ArrayList<String> nationalityList;
    private int nationalityArrayIndex;
    private ArrayList<String> countryList;
    private int countryArrIndex;
    private ArrayList<String> mobileCodeList;
    private String primaryNumber;
    private String primaryCode;
    private String areaCode;
    private String newPrimaryCode;
    private String newPrimaryNum;
    /**
     * These strings are empty or start with a comma, e.g. ",500000002,500000003", so adding them
     * to a primary value gives a full comma list. The phone and code strings are paired entry by
     * entry.
     */
    private String additionalPhoneStr = "";
    private String additionalEmailStr = "";
    private String additionalCodeStr = "";
    private String countryName;
    protected Integer countrySelectedID;
    protected Integer nationalitySelectedID;
    private String nationalityName;
    /**
     * Position of the "+971" entry in the mobile-codes list. The countries handler falls back to
     * it when the profile has neither nationality nor country.
     */
    private int uaeNumberIndex;

    private CountryPicker countryPicker;
    private CountryPicker nationalityPicker;
    private LinearLayout countryPickerLLyt;
    private LinearLayout nationalityPickerLLyt;
    TextView countryNameTextView;
    ImageView countryFlagImageView;
    ImageView nationalityFlagImageView;
    TextView nationalityNameTextView;

    /**
     * Set when the countries response matches the saved profile id, or when the user picks from a
     * picker.
     */
    CountryNode selectedCountry;
    CountryNode selectedNationality;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with no parent, and every later lookup goes through mView.
        mView = inflater.inflate(R.layout.layout_mypersonalinfo, null);

        bottomBar = mView.findViewById(R.id.myprofile_bottom_bar);

        checkOutLayout = bottomBar.findViewById(R.id.checkout_layout);
        checkOutLayout.setOnClickListener(this);

        myDepositLayout = bottomBar.findViewById(R.id.mydeposit_layout);
        TextView depositTv = myDepositLayout.findViewById(R.id.mydeposit_txt);
        depositTv.setText(phrases.getPhrase("lblDeposit"));
        myDepositLayout.setOnClickListener(this);

        myBidsLayout = bottomBar.findViewById(R.id.mybids_layout);
        myBidsLayout.setOnClickListener(this);
        TextView myBidsTv = myBidsLayout.findViewById(R.id.mybids_txt);
        myBidsTv.setText(phrases.getPhrase("btnMyBids"));

        // The pickers start with their default list; the countries handler later replaces it with
        // nodes built from the server data.
        countryPicker = new CountryPicker.Builder().with(getContext())
                .listener(node -> {
                    onSelectCountry(node);
                })
                .build();
        // Until a choice is made, the picker labels show gray prompt phrases;
        // updateSelectedCountry and updateSelectedNationality turn them black.
        countryPicker.setDefaultCountriesList();

        nationalityPicker = new CountryPicker.Builder().with(getContext()).listener(node -> {
            onSelectNationality(node);
        }).build();
        nationalityPicker.setDefaultCountriesList();

        countryPickerLLyt = mView.findViewById(R.id.countryPickerLLyt);
        countryFlagImageView = mView.findViewById(R.id.countryFlagImageView);
        countryNameTextView = mView.findViewById(R.id.countryNameTextView);

        nationalityPickerLLyt = mView.findViewById(R.id.nationalityPickerLLyt);
        nationalityFlagImageView = mView.findViewById(R.id.nationalityFlagImageView);
        nationalityNameTextView = mView.findViewById(R.id.nationalityNameTextView);
        countryNameTextView.setText(PhrasesManager.getInstance().getPhrase("lblCountryOfResidence"));
        nationalityNameTextView.setText(PhrasesManager.getInstance().getPhrase("lblSelectNationality"));
        countryNameTextView.setTextColor(getResources().getColor(R.color.gray));
        nationalityNameTextView.setTextColor(getResources().getColor(R.color.gray));

        myBidsCountTv = myBidsLayout.findViewById(R.id.mybids_count);
        // The bids badge is shown only for a positive stored count and is hidden for zero.
        if (SessionManager.getBidsCount(getActivity()) > 0) {
            myBidsCountTv.setVisibility(View.VISIBLE);
            myBidsCountTv.setText(SessionManager.getBidsCount(getActivity()) + "");
        } else {
            myBidsCountTv.setVisibility(View.GONE);
        }

        bidderTxt = mView.findViewById(R.id.myprofile_topbar_info_tv);
        bidderTxt.setText(SessionManager.getSessionUserName(getActivity()));

        nationality = mView.findViewById(R.id.myprofile_nationality_txt);
        nationalitySpinner = mView.findViewById(R.id.myprofile_nationality_spinner);
        nationality.setText(phrases.getPhrase("lblNationality").toUpperCase());

        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is used as an index into countriesVO, so the spinner must
                // list countries in the same order. The stored name is English when
                // CURRENTLANGUAGE is 0 and Arabic otherwise.
                Country currentCountry = countriesVO.getCountries().get(i);
                nationalitySelectedID = currentCountry.getId();
                nationalityName = Consts.CURRENTLANGUAGE == 0 ? currentCountry.getEn() : currentCountry.getAr();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addressTxt = mView.findViewById(R.id.myprofile_address_txt);
        addressEdit = mView.findViewById(R.id.myprofile_address_et);
        addressTxt.setText(phrases.getPhrase("lblAddressCaps"));

        cityTxt = mView.findViewById(R.id.myprofile_city_txt);
        cityEdit = mView.findViewById(R.id.myprofile_city_et);
        cityTxt.setText(phrases.getPhrase("lblCity").toUpperCase());

        countryTxt = mView.findViewById(R.id.myprofile_country_txt);
        countrySpinner = mView.findViewById(R.id.myprofile_country_spinner);
        countryTxt.setText(phrases.getPhrase("lblCountryOfResidence").toUpperCase());

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the nationality spinner, but it fills the country id and name
                // that save sends.
                Country currentCountry = countriesVO.getCountries().get(i);
                countrySelectedID = currentCountry.getId();
                countryName = Consts.CURRENTLANGUAGE == 0 ? currentCountry.getEn() : currentCountry.getAr();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        countryPickerLLyt.setOnClickListener(view -> {
            countryPicker.showDialog(getActivity().getSupportFragmentManager());
        });

        nationalityPickerLLyt.setOnClickListener(view -> {
            nationalityPicker.showDialog(getActivity().getSupportFragmentManager());
        });

        newEmailTxt = mView.findViewById(R.id.myprofile_newemail_txt);
        newEmailEdit = mView.findViewById(R.id.myprofile_newemail_et);
        newEmailTxt.setText(phrases.getPhrase("lblEmailCaps"));

        incEmailLayout = mView.findViewById(R.id.myprofile_incrctemail_layout);
        incEmailTxt = mView.findViewById(R.id.myprofile_incrctemail_msg);

        // The watcher is attached before newEmailLayout is looked up below. This works because it
        // first fires when setData fills the email field, which is after onCreateView has
        // finished.
        newEmailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filling the field in setData also runs this check, so a well-formed server email
                // makes isEmailValid true without any typing. An invalid one shows the message and
                // a red border, and the original background saved in newEmailBackground is put
                // back once the text is valid again.
                if (isEmailValid(newEmailEdit.getText().toString())) {
                    incEmailLayout.setVisibility(View.GONE);
                    newEmailLayout.setBackgroundDrawable(newEmailBackground);
                    isEmailValid = true;
                } else {
                    incEmailLayout.setVisibility(View.VISIBLE);
                    incEmailTxt.setText(phrases.getPhrase("invalid.email"));
                    newEmailLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                    isEmailValid = false;
                }

            }
        });

        newEmailLayout = mView.findViewById(R.id.myprofile_additionalemail_layout);
        newEmailBackground = newEmailLayout.getBackground();

        phoneTxt = mView.findViewById(R.id.myprofile_phone_txt);
        phoneEdit = mView.findViewById(R.id.myprofile_phone_et);
        phoneTxt.setText(phrases.getPhrase("lblPhonePrimary").toUpperCase());

        newPhoneLayout = mView.findViewById(R.id.myprofile_additionalphone_layout);

        addInfoBtnLayout = mView.findViewById(R.id.myprofile_addinfotxt_layout);
        addInfoBtnLayout.setOnClickListener(this);

        addinfoTxt = mView.findViewById(R.id.myprofile_addinfo_txt);
        addinfoTxt.setText(phrases.getPhrase("lblAddadditionalcontactinfo"));

        poBoxTxt = mView.findViewById(R.id.myprofile_pobox_txt);
        poBoxTxt.setText(phrases.getPhrase("lblPoBox"));
        poBoxEdit = mView.findViewById(R.id.myprofile_pobox_et);

        saveBtn = mView.findViewById(R.id.myprofile_save_btn);
        saveBtn.setText(phrases.getPhrase("btnSave_caps"));
        saveBtn.setOnClickListener(this);

        cancelBtn = mView.findViewById(R.id.myprofile_cancel_btn);
        cancelBtn.setText(phrases.getPhrase("btnCancel_caps"));
        cancelBtn.setOnClickListener(this);

        // The progress dialog stays up until setData dismisses it after a delay.
        showProgressDialog(phrases.getPhrase("lblLoading"));

        // On first creation no mobile codes are loaded, so the chain starts at common/mobilecodes.
        // If the view is created again while the list is still held, the spinners are refilled at
        // once and the chain starts at the account request.
        if (mobileCodeList == null)
            placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);
        else {
            populateCountryList();
            HashMap<String, String> params = new HashMap<>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            placeRequest("account/myaccount", MyAccountVO.class, params, false);
        }

        return mView;
    }

    /**
     * Shows the node's name and flag in the country picker row and turns the label from the gray
     * prompt colour to black.
     */
    private void updateSelectedCountry(CountryNode country) {
        countryNameTextView.setText(country.getName());
        countryFlagImageView.setImageResource(country.getFlag());
        countryFlagImageView.setVisibility(View.VISIBLE);
        countryNameTextView.setTextColor(getResources().getColor(R.color.black));
    }

    private void updateSelectedNationality(CountryNode nationality) {
        nationalityNameTextView.setText(nationality.getName());
        nationalityFlagImageView.setImageResource(nationality.getFlag());
        nationalityFlagImageView.setVisibility(View.VISIBLE);
        nationalityNameTextView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Called by the picker listener and by the countries handler. It stores the node's id and
     * name, so a picker choice overrides whatever the country spinner set.
     */
    public void onSelectCountry(CountryNode country) {
        this.selectedCountry = country;
        updateSelectedCountry(country);
        countrySelectedID = selectedCountry.getId();
        countryName = selectedCountry.getName();
    }

    /**
     * Unlike onSelectCountry, this stores only the id; nationalityName keeps its earlier value.
     */
    public void onSelectNationality(CountryNode nationality) {
        this.selectedNationality = nationality;
        updateSelectedNationality(nationality);
        nationalitySelectedID = selectedNationality.getId();
    }


    /**
     * To pupulate the spinners with VOs
     */
    private void populateCountryList() {
        // Builds adapters from the lists already held and restores the saved positions, for a view
        // that is created again after the lists were loaded.
        CommonSpinnerAdapter countryAdapterObj = new CommonSpinnerAdapter(getActivity(), 0, mobileCodeList, "", false);
        CommonSpinnerAdapter nationalityAdapter = new CommonSpinnerAdapter(getActivity(), 0, nationalityList, "", false);
        countrySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setSelection(nationalityArrayIndex);
        countrySpinner.setSelection(countryArrIndex);
        nationality.setText(nationalityName);
        if (country != null) country.setText(countryName);
    }


    /**
     * CHECK IF STRING CONTAINING CHARACTER only
     */
    private boolean isValidWord(String input) {
        // One or more letters A to Z, whitespace or apostrophes; an empty string does not match
        // and returns false.
        String pattern = "[a-zA-Z\\s']+";

        if (input.matches(pattern)) {
            return true;   // Valid
        }
        return false;
    }

    /**
     * To validate Email format *
     */
    private boolean isEmailValid(CharSequence email) {
        // Uses the platform email pattern over the whole text, so leading or trailing spaces make
        // it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Removes the first extra phone equal to mobile and the dial code at the same position.
     */
    private void removeAdditionalPhone(String mobile) {
        // The code list is cut at the same position as the phone list so that the two comma lists
        // stay paired when they are sent on save.
        int index = Util.indexOfEntry(additionalPhoneStr, mobile);
        additionalPhoneStr = Util.removeEntryAt(additionalPhoneStr, index);
        additionalCodeStr = Util.removeEntryAt(additionalCodeStr, index);
    }

    private void setData() {
        // The handler is created on the calling thread, and the dialog is dismissed one second
        // after the fields are filled.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 1000);
        addressEdit.setText(myAccData.getProfile().getAddress());
        cityEdit.setText(myAccData.getProfile().getCity());

        // The main phone field shows "code number", e.g. "+971 500000001". Save does not read this
        // field; it sends newPrimaryCode and newPrimaryNum.
        phoneEdit.setText(myAccData.getProfile().getCode() + " " + myAccData.getProfile().getMobile());
        newEmailEdit.setText(myAccData.getProfile().getEmail());
        poBoxEdit.setText(myAccData.getProfile().getPobox());

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reset the additional contact strings before they are rebuilt from the account data
        additionalCodeStr = "";
        additionalPhoneStr = "";
        additionalEmailStr = "";
        // Mobile number 0 becomes the primary pair whatever its primary flag says, and every
        // mobile with a primary flag of 0 gets a row and a place in the extra lists.
        if (myAccData.getContacts().getMobiles().size() > 0) {
            newPhoneLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < myAccData.getContacts().getMobiles().size(); i++) {
                if (i == 0 && myAccData.getContacts().getMobiles().size() > 0) {
                    newPrimaryNum = myAccData.getContacts().getMobiles().get(i).getMobile();
                    newPrimaryCode = myAccData.getContacts().getMobiles().get(i).getCode();
                }
                if (myAccData.getContacts().getMobiles().get(i).getPrimary() == 0) {
                    View view = inflater.inflate(R.layout.layout_addtionalphone, null);
                    // The tags use the position in the server list, so they can skip numbers where
                    // the primary or skipped entries were.
                    view.setTag("NEW_PHONE_LAYOUT " + i);
                    EditText phoneEdit = view.findViewById(R.id.myprofile_phoneadditional_et);
                    phoneEdit.setText(myAccData.getContacts().getMobiles().get(i).getCode() + " " + myAccData.getContacts().getMobiles().get(i).getMobile());
                    // The number and code are added to the lists even when the row below is not
                    // shown because the number is too short.
                    additionalPhoneStr = additionalPhoneStr + "," + myAccData.getContacts().getMobiles().get(i).getMobile();
                    additionalCodeStr = additionalCodeStr + "," + myAccData.getContacts().getMobiles().get(i).getCode();
                    Button removeBtn = view.findViewById(R.id.myprofile_removeadditionalphone_btn);
                    removeBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
                    removeBtn.setTag(Integer.valueOf(i));
                    removeBtn.setOnClickListener(MyPersonalInfoFragment.this);

                    // Rows are added only for numbers longer than one character, so an empty or
                    // one-character number gets no visible row.
                    if (myAccData.getContacts().getMobiles().get(i).getMobile() != null && myAccData.getContacts().getMobiles().get(i).getMobile().length() > 1) {
                        newPhoneLayout.addView(view);
                    }
                }
            }

        }
        // Extra emails are shown only when the account has more than one email. Any email equal to
        // the main field text is treated as the main one and gets no row.
        if (myAccData.getContacts().getEmails().size() > 1) {
            newEmailLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < myAccData.getContacts().getEmails().size(); i++) {
                if (!myAccData.getContacts().getEmails().get(i).getEmail().equals(newEmailEdit.getText().toString())) {
                    View view = inflater.inflate(R.layout.layout_additionalemail, null);
                    view.setTag("NEW_EMAIL_LAYOUT " + i);
                    EditText emailEdit = view.findViewById(R.id.myprofile_emailadditional_et);
                    emailEdit.setText(myAccData.getContacts().getEmails().get(i).getEmail());
                    // A null key listener makes the row read-only, so an extra email can only be
                    // removed, not edited.
                    emailEdit.setKeyListener(null);
                    additionalEmailStr = additionalEmailStr + "," + myAccData.getContacts().getEmails().get(i).getEmail();
                    Button removeBtn = view.findViewById(R.id.myprofile_emailremoveadditional_btn);

                    removeBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
                    removeBtn.setTag(Integer.valueOf(i));
                    removeBtn.setOnClickListener(MyPersonalInfoFragment.this);

                    newEmailLayout.addView(view);


                }
            }

        }
    }

    @Override
    public void onAPIResponse(Object response, String endpoint) {
        super.onAPIResponse(response, endpoint);
        // Builds localized name lists, sets the two spinners and picker nodes from the saved
        // profile ids, and fills the picker lists.
        if (endpoint.equals("common/countries")) {
            countriesVO = (Countries) response;
            countryList = new ArrayList<String>();
            for (int i = 0; i < countriesVO.getCountries().size(); i++) {
                // The store check runs inside try so that a missing std code only logs and the
                // country is still listed.
                try {
                    // On Huawei store builds, countries with the std codes +852, +853 and +886 are
                    // left out of every list.
                    if (EAStoreType.isHuaweiStore()) {
                        if (countriesVO.getCountries().get(i).getStdCode().equals("+852") || countriesVO.getCountries().get(i).getStdCode().equals("+853")) {
                            continue;
                        } else if (countriesVO.getCountries().get(i).getStdCode().equals("+886")) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing or empty nationality, with no country either, falls back to the +971
                // position for the country index and name, which the country check below then
                // clears. A saved country is never overwritten.
                if (myAccData.getProfile().getNationality() != null && !myAccData.getProfile().getNationality().isEmpty()) {
                    // Profile ids are stored as strings and compared with the integer country id
                    // after parsing.
                    if (countriesVO.getCountries().get(i).getId() == Integer.parseInt(myAccData.getProfile().getNationality())) {
                        nationalityId = Integer.parseInt(myAccData.getProfile().getNationality());
                        nationalityArrayIndex = i;
                        nationalityName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(i).getEn() : countriesVO.getCountries().get(i).getAr();
                    }
                } else if (myAccData.getProfile().getCountry() == null || myAccData.getProfile().getCountry().isEmpty()) {
                    countryArrIndex = uaeNumberIndex;
                    countryName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(uaeNumberIndex).getEn() : countriesVO.getCountries().get(uaeNumberIndex).getAr();
                }
                if (myAccData.getProfile().getCountry() != null && !myAccData.getProfile().getCountry().isEmpty()) {
                    if (countriesVO.getCountries().get(i).getId() == Integer.parseInt(myAccData.getProfile().getCountry())) {
                        countryArrIndex = i;
                        countryName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(i).getEn() : countriesVO.getCountries().get(i).getAr();
                    }
                } else {
                    countryArrIndex = -1;
                    countryName = "";
                }
                // Each country's name goes into both lists in the active language: English for 0,
                // Arabic otherwise.
                if (Consts.CURRENTLANGUAGE == 0) {
                    countryList.add(countriesVO.getCountries().get(i).getEn());
                    nationalityList.add(countriesVO.getCountries().get(i).getEn());
                } else {
                    countryList.add(countriesVO.getCountries().get(i).getAr());
                    nationalityList.add(countriesVO.getCountries().get(i).getAr());
                }
            }

            // Both spinners get adapters over the same countryList, and their positions come from
            // the indexes found in the loop.
            nationalityAdapter = new CommonSpinnerAdapter(getActivity(), 0, countryList, "", false);
            nationalitySpinner.setAdapter(nationalityAdapter);
            nationalitySpinner.setSelection(nationalityArrayIndex);

            countryAdapter = new CommonSpinnerAdapter(getActivity(), 0, countryList, "", false);
            countrySpinner.setAdapter(countryAdapter);
            countrySpinner.setSelection(countryArrIndex);

            // Both keys stay -1 when the profile value is missing, empty or not a number, so no
            // node is selected in that case.
            int countryKey = -1;
            int nationalityKey = -1;

            try {

                if (myAccData.getProfile().getCountry() != null && myAccData.getProfile().getCountry().length() > 0)
                    countryKey = Integer.parseInt(myAccData.getProfile().getCountry());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (myAccData.getProfile().getNationality() != null && myAccData.getProfile().getNationality().length() > 0)
                    nationalityKey = Integer.parseInt(myAccData.getProfile().getNationality());
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<CountryNode> countryNodes = new ArrayList<>();


            for (Country country : countriesVO.getCountries()) {
                try {
                    if (EAStoreType.isHuaweiStore()) {
                        if (country.getStdCode().equals("+852") || country.getStdCode().equals("+853")) {
                            continue;
                        } else if (country.getStdCode().equals("+886")) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The flag drawable is looked up by name, e.g. a country code "AE" gives
                    // "flag_ae". getIdentifier returns 0 when no such drawable exists.
                    String countryId = country.getCountryCode();
                    int flagId = 0;
                    try {
                        // Locale.ENGLISH keeps the lowercasing free of locale rules such as the
                        // Turkish dotless i, so the resource name stays predictable.
                        flagId = getContext().getResources().getIdentifier("flag_" + countryId.toLowerCase(Locale.ENGLISH), "drawable", getContext().getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }

                    // One list of nodes serves both pickers, and a country can be both the
                    // selected country and the selected nationality.
                    CountryNode node = new CountryNode(country.getId(), country.getCountryCode(), country.getName(), country.getStdCode(), flagId);
                    countryNodes.add(node);
                    if (country.getId() == countryKey) {
                        selectedCountry = node;
                    }
                    if (country.getId() == nationalityKey) {
                        selectedNationality = node;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Selection runs after the loop so that the picker rows and the stored ids reflect the
            // last matching node.
            if (selectedCountry != null) {
                onSelectCountry(selectedCountry);
            }

            if (selectedNationality != null) {
                onSelectNationality(selectedNationality);
            }

            // Both pickers get the same list object.
            countryPicker.setCountries(countryNodes);
            nationalityPicker.setCountries(countryNodes);


        }

        // Builds the mobile-code labels, then starts the account request, the next step of the
        // loading chain.
        if (endpoint.equals("common/mobilecodes")) {
            countryList = new ArrayList<String>();
            mobileCodeList = new ArrayList<String>();
            // nationalityList is created here and filled later by the countries handler, which
            // relies on this step having run first.
            nationalityList = new ArrayList<String>();
            MobileCodesVO mobileCodeVO = (MobileCodesVO) response;
            for (int i = 0; i < mobileCodeVO.getMobileCodes().size(); i++) {

                try {
                    if (EAStoreType.isHuaweiStore()) {
                        if (mobileCodeVO.getMobileCodes().get(i).getCode().equals("+852") || mobileCodeVO.getMobileCodes().get(i).getCode().equals("+853")) {
                            continue;
                        } else if (mobileCodeVO.getMobileCodes().get(i).getCode().equals("+886")) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // i counts every response entry, including those skipped by the store filter, so
                // uaeNumberIndex is a position in the response list.
                if (mobileCodeVO.getMobileCodes().get(i).getCode().equals("+971")) {
                    uaeNumberIndex = i;
                }
                // Labels are "code country" in English. In Arabic, tablets show "country code" and
                // phones show "code country", with the Arabic country name.
                if (Consts.CURRENTLANGUAGE == 0) {
                    mobileCodeList.add(mobileCodeVO.getMobileCodes().get(i).getCode() + " " + mobileCodeVO.getMobileCodes().get(i).getCountry());
                } else if (Util.isTablet(getActivity())) {
                    mobileCodeList.add(mobileCodeVO.getMobileCodes().get(i).getCountryAr() + " " + mobileCodeVO.getMobileCodes().get(i).getCode());
                } else {
                    mobileCodeList.add(mobileCodeVO.getMobileCodes().get(i).getCode() + " " + mobileCodeVO.getMobileCodes().get(i).getCountryAr());
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            placeRequest("account/myaccount", MyAccountVO.class, params, false);
        }
        if (endpoint.equals("account/myaccount")) {
            // The countries request is placed before myAccData is set and setData runs; its
            // handler reads myAccData.
            placeRequest("common/countries", Countries.class, null, false);
            myAccData = (MyAccountVO) response;
            setData();
        }
        if (endpoint.equals("account/updateprofile")) {
            dismissProgressDialog();
            BaseVO vo = (BaseVO) response;
            // A null error code means success. Otherwise the server message is shown in the active
            // language and nothing is stored.
            if (vo.getError().getCode() == null) {
                String message = phrases.getPhrase("msgProfileUpdated");
                showToast(message);
                // A new primary number needs activation again: the session is marked not activated
                // (0) and the new number and code are stored before the user is prompted. Other
                // updates simply leave the screen.
                if (isPrimartNum) {
                    ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);
                    SessionManager.setActivated(getActivity(), 0);
                    SessionManager.setPhone(getActivity(), newPrimaryNum);
                    SessionManager.setAreaCode(getActivity(), newPrimaryCode);
                } else {
                    getActivity().onBackPressed();
                }
            } else {
                showToast(Consts.CURRENTLANGUAGE == 0 ? vo.getError().getEn() : vo.getError().getAr());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden after any result, before the request code is checked.
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(newEmailEdit.getWindowToken(),
                0);
        // 789 is the request code given to AddContactDialog in onClick.
        if (requestCode == 789) {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (resultCode == Activity.RESULT_OK) {
                // CONTACT_TYPE 0 is an email; any other value is a phone. The "data" extra is
                // comma-separated, with the value first.
                int type = data.getExtras().getInt("CONTACT_TYPE");
                String mobileNumber = data.getExtras().getString("data");
                boolean isPrimary = data.getBooleanExtra("IS_PRIMARY_NUM", false);
                if (type == 0) {
                    // Emails are checked against the extra emails only, not the main email field.
                    String existsEmails = mobileNumber.split(",")[0];
                    if (Util.isStringEqualAnyOf(existsEmails, additionalEmailStr)) {
                        showToast(phrases.getPhrase("msgEmailAlreadyExists"));
                    } else {
                        newEmailLayout.setVisibility(View.VISIBLE);
                        View view = inflater.inflate(R.layout.layout_additionalemail, null);
                        EditText emailEdit = view.findViewById(R.id.myprofile_emailadditional_et);
                        emailEdit.setText(existsEmails);
                        try {
                            additionalEmailStr = additionalEmailStr + "," + mobileNumber.split(",")[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();

                        }
                        Button removeBtn = view.findViewById(R.id.myprofile_emailremoveadditional_btn);
                        removeBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
                        newEmailCount++;
                        // Rows added from the dialog get string tags from the counters, while rows
                        // built in setData get Integer tags. The remove handlers do not read
                        // either.
                        removeBtn.setTag(newEmailCount + "");
                        removeBtn.setOnClickListener(this);
                        newEmailLayout.addView(view);
                    }
                } else {
                    String existsPhone = mobileNumber.split(",")[0];
                    // A phone is checked against the primary number together with all the extras.
                    if (Util.isStringEqualAnyOf(existsPhone, newPrimaryNum + additionalPhoneStr)) {
                        showToast(phrases.getPhrase("msgMobileAlreadyExists"));
                    } else {
                        // if set as primary number
                        if (isPrimary) {
                            isPrimartNum = true;
                            // Swap for a new primary number: the old primary is moved into the
                            // extra lists, then the dialog's number and code become the primary.
                            // The old primary is first dropped if it is already listed.
                            try {
                                removeAdditionalPhone(newPrimaryNum);
                                additionalPhoneStr = additionalPhoneStr + "," + newPrimaryNum;
                                additionalCodeStr = additionalCodeStr + "," + newPrimaryCode;
                                // The phone extra carries the code as the first word of its second
                                // part, e.g. "500000003,+971 name" gives number "500000003" and
                                // code "+971".
                                newPrimaryCode = mobileNumber.split(",")[1].split(" ")[0];
                                newPrimaryNum = mobileNumber.split(",")[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();

                            }

                            newPhoneLayout.setVisibility(View.VISIBLE);
                            View view = inflater.inflate(R.layout.layout_addtionalphone, null);
                            EditText phoneEdit = view.findViewById(R.id.myprofile_phoneadditional_et);
                            // The new row takes the old primary's text from the main field before
                            // that field is changed to the new pair.
                            phoneEdit.setText(this.phoneEdit.getText().toString());
                            this.phoneEdit.setText(newPrimaryCode + " " + newPrimaryNum);
                            Button removeBtn = view.findViewById(R.id.myprofile_removeadditionalphone_btn);
                            removeBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
                            newPhoneCount++;
                            removeBtn.setTag(newPhoneCount + "");
                            removeBtn.setOnClickListener(this);
                            newPhoneLayout.addView(view);
                        }
                        //only add to the list
                        else {
                            try {
                                newPhoneLayout.setVisibility(View.VISIBLE);
                                View view = inflater.inflate(R.layout.layout_addtionalphone, null);
                                EditText phoneEdit = view.findViewById(R.id.myprofile_phoneadditional_et);
                                // The row shows "code number", the same format the remove handler
                                // splits on the first space.
                                phoneEdit.setText(mobileNumber.split(",")[1].split(" ")[0] + " " + mobileNumber.split(",")[0]);
                                additionalPhoneStr = additionalPhoneStr + "," + mobileNumber.split(",")[0];
                                additionalCodeStr = additionalCodeStr + "," + mobileNumber.split(",")[1].split(" ")[0];
                                Button removeBtn = view.findViewById(R.id.myprofile_removeadditionalphone_btn);
                                removeBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
                                newPhoneCount++;
                                removeBtn.setTag(newPhoneCount + "");
                                removeBtn.setOnClickListener(this);

                                // The number and code are already in the lists at this point; this
                                // check only controls whether the row is shown.
                                if (mobileNumber != null && mobileNumber.length() > 1) {
                                    newPhoneLayout.addView(view);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String endpoint) {
        // Only the base handling runs; the lists and selections on this screen keep their last
        // values.
        super.onErrorResponse(error, endpoint);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.myprofile_addinfotxt_layout) {
            // The dialog gets the mobile-code labels and the full phone list "primary,extras..."
            // so that it can refer to the numbers already present.
            AddContactDialog contactDialog = new AddContactDialog(mobileCodeList, (newPrimaryNum + additionalPhoneStr));
            contactDialog.setTargetFragment(this, 789);
            contactDialog.show(getFragmentManager().beginTransaction(), "ADD_INFO");
            // An earlier primary choice is kept until save, so a later normal add does not clear it.
        } else if (viewId == R.id.myprofile_save_btn) {
            // Save needs a valid email, as set by the text watcher, plus a non-empty address, city
            // and PO box; otherwise only the required-fields message is shown.
            if (isEmailValid && addressEdit.getText().toString().length() > 0 && cityEdit.getText().toString().length() > 0 && poBoxEdit.getText().toString().length() > 0) {
                showProgressDialog(phrases.getPhrase("lblLoading"));
                HashMap<String, String> params = new HashMap<>();
                params.put("name", myAccData.getProfile().getName());
                // Each contact field is sent as one comma list with the primary value first. For
                // example, primary "+971" and codes ",+44" give "+971,+44", lined up with the
                // mobile list entry by entry.
                params.put("code", newPrimaryCode + additionalCodeStr);
                params.put("mobile", newPrimaryNum + additionalPhoneStr);
                params.put("email", newEmailEdit.getText().toString() + additionalEmailStr);
                // The ids come from the spinner listeners or the pickers, whichever set them last.
                params.put("nationality", nationalitySelectedID + "");
                params.put("address", addressEdit.getText().toString());
                params.put("city", cityEdit.getText().toString());
                params.put("country", countrySelectedID + "");
                params.put("pobox", poBoxEdit.getText().toString());
                params.put("authtoken", SessionManager.getSessionToken(getActivity()));
                // The progress dialog shown above is dismissed by the updateprofile handler.
                placeRequest("account/updateprofile", BaseVO.class, params, true);
            } else {
                showToast(phrases.getPhrase("lblAllfieldsarerequired"));
            }
        } else if (viewId == R.id.myprofile_cancel_btn) {
            // Cancel closes the whole activity, not just this fragment, and sends nothing.
            getActivity().finish();
        } else if (viewId == R.id.myprofile_removeadditionalphone_btn) {
            // The tapped button's parent is the inflated row, which holds the phone text to
            // remove.
            View phoneParentView = (View) view.getParent();
            EditText phoneEditText = phoneParentView.findViewById(R.id.myprofile_phoneadditional_et);
            String phone = phoneEditText.getText().toString();
            String mobile = "";
            try {
                // The row text is "code number", so index 1 is the number. If it has no space,
                // mobile stays empty and no entry is removed.
                mobile = phone.split(" ")[1];
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();

            }
            // Only the first matching entry is removed, together with the code at its position.
            try {
                removeAdditionalPhone(mobile);
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();

            }
            // The row is removed even when no list entry matched, so the screen and the lists can
            // differ only in that case.
            newPhoneLayout.removeView(phoneParentView);
        } else if (viewId == R.id.myprofile_emailremoveadditional_btn) {

            // Same row lookup as for phones, but the whole field text is used as the list entry.
            View emailParentView = (View) view.getParent();
            EditText emailEditText = emailParentView.findViewById(R.id.myprofile_emailadditional_et);
            String mail = emailEditText.getText().toString();
            try {
                // Emails are removed from the comma list by their full text, as a whole entry.
                additionalEmailStr = Util.removeEntryAt(additionalEmailStr, Util.indexOfEntry(additionalEmailStr, mail));
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();

            }
            newEmailLayout.removeView(emailParentView);
        } else if (viewId == R.id.checkout_layout) {
            // checkout is not handled on this screen
        } else if (viewId == R.id.mydeposit_layout) {
            // Deposit and bids open only for activated users; everyone else gets the activation
            // prompt from MyAccountActivity.
            if (SessionManager.isUserActivated(getActivity()))
                startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
            else
                ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);
        } else if (viewId == R.id.mybids_layout) {
            if (SessionManager.isUserActivated(getActivity()))
                ((MyAccountActivity) getActivity()).openBidsList(-1);
            else
                ((MyAccountActivity) getActivity()).promptUserActivationDialog(false);
        }
    }

    @Override
    public void onIQDialogOk(int dialogType, Object data) {

    }

    @Override
    public void onIQDialogCancel(int dialogType, boolean isBackroundTapped) {

    }

    @Override
    public void onIQDialogClose(int dialogType, boolean isBackroundTapped) {

    }

    @Override
    public void onIQDialogReset(int dialogType, Object data) {

    }

    @Override
    public void onIQDialogSelection(int dialogType, Object data) {

    }

    @Override
    public void onResume() {
        // The title and the analytics screen name are set on each resume, so they come back after
        // another screen has changed them.
        super.onResume();
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMyPersonalInfo"));
        sendGAViewScreen(phrases.getPhrase("lblMyPersonalInfo", 0));

    }

}
