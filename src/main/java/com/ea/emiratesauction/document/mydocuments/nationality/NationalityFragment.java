/*
 * Lets a bidder pick a nationality, say whether they live in the UAE, and send both to the server.
 * onCreateView reads the bidder passed in the arguments, fills the labels from the phrase store,
 * builds a country picker with its default list and requests the country list. onAPIResponse then
 * gives the picker only the countries that have a flag drawable and preselects the bidder's stored
 * nationality. Both a picker choice and that preselection go through onSelectCountry, which
 * updates the label, the flag, the resident row and the Continue button. Continue posts the
 * choice, and when the update's response arrives it opens the missing-documents screen and closes
 * this one.
 */
package com.ea.emiratesauction.document.mydocuments.nationality;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.country.picker.CountryNode;
import com.ea.emiratesauction.checkout.country.picker.CountryPicker;
import com.ea.emiratesauction.checkout.country.picker.OnCountryPickerListener;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.MessageListVO;
import com.ea.emiratesauction.modal.MyBidder;
import com.ea.emiratesauction.util.EAStoreType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NationalityFragment extends BaseFragment implements OnCountryPickerListener {

    TextView countryNameTextView;
    ImageView flagImageView;
    private CountryPicker countryPicker;
    Button continueButton;
    LinearLayout pickerLLyt, uaeResidentLLyt;
    private Countries countriesVO;
    /**
     * Set by a picker choice or by matching the bidder's nationality in the country list. While it
     * is null nothing is chosen, and Continue stays disabled.
     */
    CountryNode selectedCountry;
    MyBidder myBidder;
    TextView uaeResidentTextView;
    ToggleButton uaeResidentToggleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.nationality_view, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bidder is optional. Without it the toggle keeps its default state, the message
            // text is left unchanged and no country is preselected.
            if (bundle.containsKey("bidder_info")) {
                myBidder = (MyBidder) bundle.getSerializable("bidder_info");
            }

        }



        TextView msgTextView = (TextView) mView.findViewById(R.id.msgTextView);
        flagImageView = (ImageView) mView.findViewById(R.id.flagImageView);
        countryNameTextView = (TextView) mView.findViewById(R.id.countryNameTextView);
        countryNameTextView.setText(PhrasesManager.getInstance().getPhrase("lblSelectNationality"));
        uaeResidentTextView = (TextView) mView.findViewById(R.id.uaeResidentTextView);
        uaeResidentTextView.setText(PhrasesManager.getInstance().getPhrase("lblAreYouUAEResident"));
        uaeResidentToggleButton = (ToggleButton) mView.findViewById(R.id.uaeResidentToggleButton);


        uaeResidentLLyt = (LinearLayout) mView.findViewById(R.id.uaeResidentLLyt);

        if (myBidder!=null){
            // The bidder's label and colour are phrase keys. Color.parseColor throws
            // IllegalArgumentException on a malformed colour, so the catch keeps the view
            // building.
            try {
                uaeResidentToggleButton.setChecked(myBidder.isUAEResident());
                msgTextView.setText(PhrasesManager.getInstance().getPhrase(myBidder.getBidderTypeLabel()));
                msgTextView.setTextColor(Color.parseColor(PhrasesManager.getInstance().getPhrase(myBidder.getBidderTypeColor())));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // selectedCountry is a field, so it can outlive a rebuilt view; this restores its label
        // and flag, and the Continue button is enabled for it below.
        if (selectedCountry != null) {
            updateSelectedCountry(selectedCountry);
        }

        // CountryPicker
        countryPicker = new CountryPicker.Builder().with(getContext()).listener(this).build();
        countryPicker.setDefaultCountriesList();

        pickerLLyt=(LinearLayout)mView.findViewById(R.id.pickerLLyt);

        // A language value of 1 lays the picker row out right to left.
        if (Consts.CURRENTLANGUAGE==1){
            pickerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // call country API
        placeRequest("common/countries", Countries.class, null, false);

        LinearLayout customPickerLLyt = (LinearLayout) mView.findViewById(R.id.customPickerLLyt);
        customPickerLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.showDialog(getActivity().getSupportFragmentManager());
            }
        });

        TextView nationalityTextView = (TextView) mView.findViewById(R.id.nationalityTextView);
        nationalityTextView.setText(PhrasesManager.getInstance().getPhrase("lblNationality"));
        continueButton = (Button) mView.findViewById(R.id.continueButton);
        // Stays disabled until a country is selected, so a request is never sent without a
        // nationality.
        continueButton.setEnabled(selectedCountry != null);
        continueButton.setText(PhrasesManager.getInstance().getPhrase("lblContinue"));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedCountry != null) {
                    showProgressDialog("");

                    // Both values are sent as strings. For example, country id 5 with the toggle
                    // on gives nationalityId "5" and isUaeResident "1".
                    int isUAEResident = uaeResidentToggleButton.isChecked()?1:0;
                    int selectedCountryId = selectedCountry.getId();
                    HashMap<String, String> requestParam = new HashMap<>();
                    requestParam.put("nationalityId",""+selectedCountryId);
                    requestParam.put("isUaeResident",""+isUAEResident);

                    setUserData(requestParam);
                    placeRequest("account/updateBidderType", MessageListVO.class, requestParam, true);
                }
            }
        });
        return mView;
    }

    @Override
    public void onAPIResponse(Object result, String methodName) {
        super.onAPIResponse(result, methodName);
        dismisErrorMsgDialog();
        // Once the update returns, the missing-documents screen starts and this activity finishes,
        // so Back does not lead back to the form.
        if (methodName.equals("account/updateBidderType")){
            startActivity( new Intent(getActivity(), MyMissingDocumentsActivity.class));
            getActivity().finish();
        }
        else if (methodName.equals("common/countries")) {
            countriesVO = (Countries) result;
            // update picker countries

            int selectCountryId = 0;

            // check if user has already selected a country
            if(myBidder != null) {
                selectCountryId = myBidder.getNationality();
            }


            List<CountryNode> countryNodeList = new ArrayList<>();
            for(Country country : countriesVO.getCountries()){
                try {
                    // exclude Hong Kong, Macau and Taiwan for huawei store
                    try {
                        // Countries are filtered by dialling code: entries with +852, +853 or +886
                        // are dropped for this store type. If reading the code throws, the inner
                        // catch logs it and the country is kept.
                        if (EAStoreType.isHuaweiStore()){
                            if (country.getStdCode().equals("+852") || country.getStdCode().equals("+853")){
                                continue;
                            }
                            if (country.getStdCode().equals("+886")){
                                continue;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String imageName = country.getCountryCode();
                    int resourceId = 0;
                    try {
                        // The flag drawable is found by name, so country code "AE" looks up
                        // "flag_ae". getIdentifier returns 0 when no such drawable exists.
                        resourceId = getContext().getResources().getIdentifier("flag_" + imageName.toLowerCase(Locale.ENGLISH), "drawable", getContext().getPackageName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ex.printStackTrace();
                    }


                    // Countries without a flag drawable are left out of the picker, and they can
                    // never be preselected.
                    if (resourceId > 0) {
                        CountryNode node = new CountryNode(country.getId(),
                                country.getCountryCode(),
                                country.getName(),
                                country.getStdCode(),
                                resourceId);
                        countryNodeList.add(node);
                        // check if user has already selected a country
                        if(country.getId() == selectCountryId) {
                            selectedCountry = node;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (selectedCountry != null) {
                // This goes through the same path as a user's pick, so the resident row's
                // visibility is set for the preselected country too.
                onSelectCountry(selectedCountry);
            }
            countryPicker.setCountries(countryNodeList);
            dismissProgressDialog();
        }
    }

    /**
     * Shows the country's name and flag and enables Continue. It neither stores the choice nor
     * changes the resident row; onSelectCountry does both.
     */
    private void updateSelectedCountry(CountryNode country) {
        countryNameTextView.setText(country.getName());
        flagImageView.setImageResource(country.getFlag());
        flagImageView.setVisibility(View.VISIBLE);

        // enable continue button
        continueButton.setEnabled(true);
    }

    @Override
    public void onSelectCountry(CountryNode country) {
        selectedCountry = country;
        updateSelectedCountry(country);
        // For the country with code "AE" the resident question is hidden. The toggle's current
        // state is still sent when Continue is pressed.
        if (country.getCode().equals("AE"))
            uaeResidentLLyt.setVisibility(View.GONE);
        else
            uaeResidentLLyt.setVisibility(View.VISIBLE);



        continueButton.setEnabled(true);
    }
}
