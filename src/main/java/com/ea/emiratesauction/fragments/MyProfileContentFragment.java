/*
 * Shows and edits the signed-in user's profile: address, city, P.O. box, nationality, country,
 * email, a primary phone and any extra phones. The data loads as a chain of requests handled in
 * onAPIResponse: mobile codes, then the account, then countries. Each response fills a read-only
 * text view and a matching edit field for every value, and toggleEditMode switches between the two
 * sets. Extra phones are kept twice: as rows in two layouts, and as comma-prefixed strings that
 * Save appends to the primary code and number. Removing a row first shows a confirmation dialog,
 * and its OK callback rebuilds those strings.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileCodesVO;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.CustomSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The fragment registers itself as the click listener of its buttons, as the listener of the
 * delete-confirmation dialog, and as the open/close listener of the code spinner in the
 * add-contact panel.
 */
public class MyProfileContentFragment extends BaseFragment implements
		IQDialogListener,
		com.ea.emiratesauction.view.CustomSpinner.OnSpinnerEventsListener {

	/**
	 * These are the live layout params of the address block and of the add-info link.
	 * toggleEditMode calls addRule(BELOW, …) on the same objects, and each call replaces the
	 * earlier BELOW anchor, so the block follows whichever contact layout is visible.
	 */
	private RelativeLayout.LayoutParams params, addInfoParams;
	private LinearLayout addInfoTxtLayout, addinfoContentLayout;
	private ImageView closeImg;
	private CheckBox makePrimaryPhoneCb;
	/**
	 * newPhoneLayout holds the editable extra-phone rows, each with a Remove button.
	 * newTxtPhoneLayout holds read-only copies of the same "code number" texts. Adds and removals
	 * change both layouts, and the delete handler matches rows between them by that text.
	 */
	private LinearLayout newTxtPhoneLayout, newTxtEmailLayout, newPhoneLayout;
	/**
	 * This is a plain TextView, not a spinner. onCreateView sets it to the first entry of the
	 * contact-type array for the current language.
	 */
	private TextView addInfoContactTypeSpinner;
	private ScrollView scrollView;
	/**
	 * Stays null until the countries response finds a stored nationality, or until the user picks
	 * a row after touching the spinner. Save refuses the form unless it is non-null and above
	 * zero.
	 */
	protected Integer nationalitySelectedID;
	private CustomSpinner addInfoCountrySpinner;
	private EditText addinfoContactEdit, phoneEdit, addressEdit, cityEdit, poBoxEdit;
	private TextView nationalityTxt, nationality, newEmailTxt, newEmail, addressTxt, address, 
						cityTxt, city, poBoxTxt, poBox, phoneTxt, phone, countryTxt, country, 
						phoneSecond, profileTv, bidderTv;
	private EditText newEmailEdit;
	private Button cancelBtn, saveBtn, addnewContactInfoBtn;
	private LinearLayout newEmailLayout, btnsLayout;
	private RelativeLayout addressLayout;
	private Button editBtn;
	/**
	 * Each flag turns true on the first touch of its spinner and is never reset in this class.
	 * From then on every onItemSelected call for that spinner updates the selected ID and the
	 * shown name.
	 */
	private boolean isUserSelectingNationality, isUserSelectingCountry;
	private Spinner nationalitySpinner, countrySpinner;
	/**
	 * nationalityList starts with a blank row, so spinner position p maps to countries entry p-1.
	 * mobileCodeList entries read "code name", for example "+971 " followed by the country name.
	 * Code that needs the dialing code splits on the first space.
	 */
	private ArrayList<String> countryList, mobileCodeList, typeArr, nationalityList;
	private Countries countriesVO;
	/**
	 * uaeNumberIndex is the position i in the mobile-code response where the code equals "+971".
	 * populateCountryList also uses it as the first selection of the add-contact code spinner.
	 */
	private int uaeNumberIndex, countryArrIndex, nationalityArrIndex;
	protected Integer countrySelectedID;
	/**
	 * The counters start at -1 so that the first row added gets the Remove-button tag "0". Each
	 * later row gets the next integer as a string.
	 */
	private int newEmailCount = -1, newPhoneCount = -1;
	/**
	 * additionalPhoneStr and additionalCodeStr are parallel lists with a leading comma, for
	 * example ",500000002" and ",+971". Save appends them directly after the primary number and
	 * code. addedPhoneStr and addedCodeStr hold the number last typed into the add box and the
	 * code picked for it.
	 */
	private String additionalEmailStr = "", additionalPhoneStr = "", additionalCodeStr = "",addedCodeStr = "", addedPhoneStr = "";
	private LayoutInflater inflater;
	private MyAccountVO myAccData;
	/**
	 * isPostUpdate is set after a successful update, so the account response that follows leaves
	 * edit mode and runs the activation check. isPrimaryNumChanged records that a make-primary add
	 * happened before that save.
	 */
	private boolean isPostUpdate, isPrimaryNumChanged;
	/**
	 * deleteView is the Remove button waiting for confirmation. The dialog callback receives only
	 * its type, so onIQDialogOk reads this field and removes the button's parent row.
	 */
	private View deleteView;
	private String nationalityName, countryName;
	private int nationalityId;

	
	
	/**
	 * Inflates the profile layout, finds every view, labels each from phrases for the current
	 * language, and wires the listeners. No data is requested here; onResume starts the loading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.layout_personalinfo, null);
		
		// This inflater creates the extra-phone rows added by the Add button. The account response
		// replaces it with the system inflater service.
		this.inflater = inflater;
		
		addInfoTxtLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_addinfotxt_layout);
		addInfoTxtLayout.setOnClickListener(this);
		// The span runs from 0 to the full length, so the whole upper-cased link text is
		// underlined.
		SpannableString spanString = new SpannableString(phrases.getPhrase("lblAddadditionalcontactinfo").toUpperCase());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		((TextView) mView.findViewById(R.id.myprofile_addinfo_txt)).setText(spanString);
		addinfoContentLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_addinfo_layout);
		closeImg = (ImageView) mView
				.findViewById(R.id.myprofile_addinfoclose_img);
		closeImg.setOnClickListener(this);
		makePrimaryPhoneCb = (CheckBox) mView
				.findViewById(R.id.myprofile_addinfomakeprimary_cb);
		makePrimaryPhoneCb.setText(phrases.getPhrase("lblMakePrimaryPhone"));
		makePrimaryPhoneCb
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});
		scrollView = (ScrollView) mView.findViewById(R.id.personal_scrollview);
		addnewContactInfoBtn = (Button) mView
				.findViewById(R.id.myprofile_addinfoaddnewcontact_btn);
		addnewContactInfoBtn.setText(phrases.getPhrase("lblAddnewcontactinfo"));
		addnewContactInfoBtn.setOnClickListener(this);
		addressLayout = (RelativeLayout) mView
				.findViewById(R.id.myprofile_address_layout);
		addInfoContactTypeSpinner = (TextView) mView
				.findViewById(R.id.myprofile_addinfocontacttype_spinner);
		addInfoCountrySpinner = (CustomSpinner) mView
				.findViewById(R.id.myprofile_addinfocountry_spinner);
        addInfoCountrySpinner.setSpinnerEventsListener(this);
		
		
		// CURRENTLANGUAGE 0 picks the English contact-type array; any other value picks the Arabic
		// one. In both cases only the first label is displayed.
		if (Consts.CURRENTLANGUAGE == 0) {
			typeArr = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.contact_typearr_en)));
			CommonSpinnerAdapter arrAdapter = new CommonSpinnerAdapter(getActivity().getApplicationContext(), R.id.item_textView, typeArr, "", false);
			arrAdapter.setDropDownViewResource(R.layout.textview_black_item);
			addInfoContactTypeSpinner.setText(typeArr.get(0));
		} else {
			typeArr = new ArrayList<String>(Arrays
					.asList(getActivity().getResources().getStringArray(
							R.array.contact_typearr_ar)));
			CommonSpinnerAdapter arrAdapter = new CommonSpinnerAdapter(getActivity().getApplicationContext(), R.id.item_textView, typeArr, "", false);
			arrAdapter.setDropDownViewResource(R.layout.textview_black_item);
			addInfoContactTypeSpinner.setText(typeArr.get(0));
		}
		addinfoContactEdit = (EditText) mView
				.findViewById(R.id.myprofile_addinfocontact_et);
		// Copies the add-box text into addedPhoneStr after every change. Clearing the box with
		// setText("") also runs this and sets addedPhoneStr back to "".
		addinfoContactEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addedPhoneStr = s.toString();
			}
		});

		countrySpinner = (Spinner) mView

		.findViewById(R.id.addcontact_country_spinner);

		editBtn = (Button) mView.findViewById(R.id.personal_edit_btn);
		editBtn.setText(phrases.getPhrase("btnEdit").toUpperCase());
		editBtn.setOnClickListener(this);
		btnsLayout = (LinearLayout) mView.findViewById(R.id.personal_btns_layout);
		profileTv = (TextView) mView.findViewById(R.id.personal_profile_tv);
		profileTv.setText(phrases.getPhrase("lblProfile"));
		bidderTv = (TextView) mView.findViewById(R.id.personal_bidder_tv);
		bidderTv.setText("(" + phrases.getPhrase("lblBidder") + " #)");
		cancelBtn = (Button) mView.findViewById(R.id.personal_cancel_btn);
		cancelBtn.setText(phrases.getPhrase("btnCancel_caps"));
		cancelBtn.setOnClickListener(this);
		saveBtn = (Button) mView.findViewById(R.id.personal_save_btn);
		saveBtn.setText(phrases.getPhrase("btnSave_caps"));
		saveBtn.setOnClickListener(this);
		nationalityTxt = (TextView) mView
				.findViewById(R.id.myprofile_nationality_txt);
		nationalityTxt.setText(phrases.getPhrase("lblNationality").toUpperCase());
		nationalitySpinner = (Spinner) mView
				.findViewById(R.id.myprofile_nationality_spinner);
		// Row positions here are one more than indexes into countriesVO, because the adapter's
		// first row is blank.
		nationalitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				try {
					// The list's row 0 is blank: its get(-1) throws and picks nothing, so the nationality already set stays.
					Country country = countriesVO.getCountries().get(position-1);
					if (isUserSelectingNationality) {
						// A row counts as picked only after a touch on the spinner. Until then
						// nationalitySelectedID holds the stored nationality, set when the
						// countries arrive, and Save refuses the form only when none is stored.
						nationalitySelectedID = country.getId();
						// The displayed name follows the language: English when CURRENTLANGUAGE is
						// 0, Arabic otherwise.
						nationalityName = Consts.CURRENTLANGUAGE == 0 ? country.getEn() : country.getAr();
						nationality.setText(nationalityName);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Hides the keyboard and marks later selections as user-made. Returning false leaves the
		// touch unconsumed, so the spinner still opens its dropdown.
		nationalitySpinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// The window token of any attached view can close the keyboard; the email field
				// supplies it here.
				imm.hideSoftInputFromWindow(newEmailEdit.getWindowToken(), 0);
				isUserSelectingNationality = true;
				return false;
			}
		});

		nationality = (TextView) mView.findViewById(R.id.myprofile_nationality_tv);
		newEmailTxt = (TextView) mView.findViewById(R.id.updateemail_newemail_txt);
		newEmailTxt.setText(phrases.getPhrase("lblEmailCaps"));
		newEmailEdit = (EditText) mView.findViewById(R.id.updateemail_newemail_et);
		newEmail = (TextView) mView.findViewById(R.id.updateemail_newemail_tv);

		addressTxt = (TextView) mView.findViewById(R.id.myprofile_address_txt);
		addressTxt.setText(phrases.getPhrase("lblAddressCaps"));
		addressEdit = (EditText) mView.findViewById(R.id.myprofile_address_et);
		address = (TextView) mView.findViewById(R.id.myprofile_address_tv);

		cityTxt = (TextView) mView.findViewById(R.id.myprofile_city_txt);
		cityTxt.setText(phrases.getPhrase("lblCity").toUpperCase());
		cityEdit = (EditText) mView.findViewById(R.id.myprofile_city_et);
		city = (TextView) mView.findViewById(R.id.myprofile_city_tv);

		countryTxt = (TextView) mView.findViewById(R.id.myprofile_country_txt);
		countryTxt.setText(phrases.getPhrase("lblCountry").toUpperCase());
		countrySpinner = (Spinner) mView.findViewById(R.id.myprofile_country_spinner);

		country = (TextView) mView.findViewById(R.id.myprofile_country_tv);

		// This listener mirrors the nationality one: position - 1 indexes the countries list, and
		// a touch on position 0 throws inside the try, which leaves the stored country unchanged.
		countrySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						
						try {
							Country country = countriesVO.getCountries().get(position - 1);
							if (isUserSelectingCountry) {
								// Like the nationality ID, countrySelectedID changes here only
								// after a user touch. Programmatic setSelection calls from
								// populateCountryList fire onItemSelected but leave the stored ID.
								countrySelectedID = country.getId();
								countryName = Consts.CURRENTLANGUAGE == 0 ? country.getEn() : country.getAr();
								MyProfileContentFragment.this.country.setText(countryName);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
		// As with nationality, this hides the keyboard and enables user selection, and it returns
		// false so the dropdown still opens.
		countrySpinner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newEmailEdit.getWindowToken(), 0);
				isUserSelectingCountry = true;
				return false;
			}

		});

		poBoxTxt = (TextView) mView.findViewById(R.id.myprofile_pobox_txt);
		poBoxTxt.setText(phrases.getPhrase("lblPoBox"));
		poBoxEdit = (EditText) mView.findViewById(R.id.myprofile_pobox_et);
		poBox = (TextView) mView.findViewById(R.id.myprofile_pobox_tv);

		phoneTxt = (TextView) mView.findViewById(R.id.myprofile_phone_txt);
		phoneTxt.setText(phrases.getPhrase("lblPhonePrimary").toUpperCase());
		phoneEdit = (EditText) mView.findViewById(R.id.myprofile_phone_et);
		phone = (TextView) mView.findViewById(R.id.myprofile_phone_tv);

		newPhoneLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_additionalphone_layout);
		newEmailLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_additionalemail_layout);
		newTxtPhoneLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_txtphonecontact_layout);
		newTxtEmailLayout = (LinearLayout) mView
				.findViewById(R.id.myprofile_txtemailcontact_layout);
		// The screen starts in read-only mode. The text contact layouts are visible, and the
		// address block and add-info link are anchored under them, the same state the else branch
		// of toggleEditMode sets.
		newTxtEmailLayout.setVisibility(View.VISIBLE);
		newTxtPhoneLayout.setVisibility(View.VISIBLE);

		params = (RelativeLayout.LayoutParams) addressLayout.getLayoutParams();
		addInfoParams = (RelativeLayout.LayoutParams) addInfoTxtLayout
				.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.myprofile_txtemailcontact_layout);
		addressLayout.setLayoutParams(params);
		addInfoParams.addRule(RelativeLayout.BELOW,
				R.id.myprofile_txtphonecontact_layout);
		addInfoTxtLayout.setLayoutParams(addInfoParams);
		
		// When CURRENTLANGUAGE is 1, all three spinners get the right-to-left background;
		// otherwise they get the left-to-right one.
		if (Consts.CURRENTLANGUAGE == 1) {
			nationalitySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
			addInfoCountrySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
			countrySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
		} else {
			nationalitySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
			addInfoCountrySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
			countrySpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
		}
		// Arabic text is right-aligned in the edit fields and spinners. Left-to-right layouts keep
		// the gravity from the XML.
		if (Consts.CURRENTLANGUAGE == 1) {
			newEmailEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			addressEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			cityEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			poBoxEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			phoneEdit.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			addInfoContactTypeSpinner.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			nationalitySpinner.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			countrySpinner.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		} 
		return mView;
	}

	/**
	 * Dispatches on the endpoint URL. Every response first dismisses the progress dialog and hides
	 * the no-internet banner left by an earlier NoConnectionError.
	 */
	@Override
	public void onAPIResponse(Object response, String url) {
		dismissProgressDialog();
		
			((LinearLayout) mView.findViewById(R.id.nointernet_layout)).setVisibility(View.GONE);
			// Load order is mobilecodes, then myaccount, then countries. The countries step needs
			// myAccData and uaeNumberIndex from the earlier steps, so the
			// requests are chained from each response rather than sent together.
			if (url.equals("account/myaccount")) {
				// The account response fills each field twice, once in the edit control and once
				// in the read-only text view, so both modes show the same values.
				dismissProgressDialog();
				scrollView.setVisibility(View.VISIBLE);
				myAccData = (MyAccountVO) response;
				addressEdit.setText(myAccData.getProfile().getAddress());
				address.setText(myAccData.getProfile().getAddress());
				cityEdit.setText(myAccData.getProfile().getCity());
				city.setText(myAccData.getProfile().getCity());
				newEmailEdit.setText(myAccData.getProfile().getEmail());
				newEmail.setText(myAccData.getProfile().getEmail());
				poBoxEdit.setText(myAccData.getProfile().getPobox());
				poBox.setText(myAccData.getProfile().getPobox());
				profileTv.setText(myAccData.getProfile().getName());
				inflater = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				

				// Each mobile marked primary (getPrimary() == 1) fills the phone field as "code
				// number"; for example, code "+971" and mobile "500000001" give "+971 500000001",
				// which Save later splits on the space. Every other mobile becomes an editable row
				// plus a read-only row.
				if (myAccData.getContacts().getMobiles().size() > 0) {
					for (int i = 0; i < myAccData.getContacts().getMobiles()
							.size(); i++) {
						if (myAccData.getContacts().getMobiles().get(i)
								.getPrimary() == 1) {
							phoneEdit.setText(
									myAccData.getContacts().getMobiles().get(i)
											.getCode()
											+ " "
											+ myAccData.getContacts()
													.getMobiles().get(i)
													.getMobile());
							phone.setText(myAccData.getContacts().getMobiles()
									.get(i).getCode()
									+ " "
									+ myAccData.getContacts().getMobiles()
											.get(i).getMobile());
						} else {
							// The row is inflated before the duplicate check. When the number is
							// already in additionalPhoneStr, this view is dropped without being
							// added.
							View view = inflater.inflate(R.layout.layout_addtionalphone,
									null);
							if (Consts.CURRENTLANGUAGE == 1) {
								((EditText) view
										.findViewById(R.id.myprofile_phoneadditional_et)).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
							} else {
								((EditText) view
										.findViewById(R.id.myprofile_phoneadditional_et)).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
							}

							((EditText) view
									.findViewById(R.id.myprofile_phoneadditional_et))
									.setText(myAccData.getContacts()
											.getMobiles().get(i).getCode()
											+ " "
											+ myAccData.getContacts()
													.getMobiles().get(i)
													.getMobile());
							
							// The additional lists are not reset between account reloads, for
							// example after a save (only Cancel empties them first). Without this
							// check, each reload would append every secondary number and add its
							// rows again. The test matches whole comma-separated entries only.
							if (!Util.isStringEqualAnyOf(myAccData.getContacts().getMobiles().get(i).getMobile(), additionalPhoneStr)) {
								additionalPhoneStr += ","
										+ myAccData.getContacts().getMobiles()
												.get(i).getMobile();
								additionalCodeStr += ","
										+ myAccData.getContacts().getMobiles()
												.get(i).getCode();
								Button removePhone = ((Button) view
										.findViewById(R.id.myprofile_removeadditionalphone_btn));
								removePhone.setText(phrases.getPhrase("btnRemove").toUpperCase());
								// The tag only numbers the rows. Removal finds entries by the
								// row's text, not by this tag.
								newPhoneCount += 1;
								removePhone.setTag(newPhoneCount + "");
								removePhone.setOnClickListener(this);

								newPhoneLayout.addView(view);
								view = inflater
										.inflate(R.layout.layout_addphonecontact,
												null);
	
								((TextView) view
										.findViewById(R.id.myprofile_phone_tv))
										.setText(myAccData.getContacts()
												.getMobiles().get(i).getCode()
												+ " "
												+ myAccData.getContacts()
														.getMobiles().get(i)
														.getMobile());
								newTxtPhoneLayout.addView(view);
							}
						}
					}
				}

				// The selected item reads "code name", so the first space-separated token is the
				// code. With the +971 row selected, addedCodeStr becomes "+971".
				if (addInfoCountrySpinner != null && addInfoCountrySpinner.getSelectedItem() != null) {
					addedCodeStr = (addInfoCountrySpinner.getSelectedItem().toString()).split(" ")[0];
				}
				
				// toggleEditMode flips the current mode. Save can be pressed only in edit mode, so
				// after a save this call returns the screen to read-only.
				if (isPostUpdate) {
					toggleEditMode();
				}
				// This progress dialog covers the countries request that follows. The countries
				// branch dismisses it.
				showProgressDialog("");
				// This runs only after a save that changed the primary number and only under
				// MyAccountActivity. It resets the stored activation state to 0, asks the activity
				// for its activation prompt, and then clears both flags so later reloads skip it.
				if (isPostUpdate && isPrimaryNumChanged && getActivity() instanceof MyAccountActivity) {
					SessionManager.setActivated(getActivity(), 0);
					((MyAccountActivity)getActivity()).promptUserActivationDialog(false);
				}
				if (isPostUpdate) {
					isPrimaryNumChanged = false;
					isPostUpdate = false;
				}
				
				// The countries request comes last because matching the stored nationality and
				// country IDs needs myAccData, and the country default uses uaeNumberIndex.
				placeRequest("common/countries", Countries.class, null, false);

			} else if (url.equals("common/mobilecodes")) {
				
				// Rebuilds the lists from scratch on every mobile-codes response. The blank first
				// rows added here are built again in the countries branch, which rebuilds
				// countryList and nationalityList.
				countryList = new ArrayList<String>();
				mobileCodeList = new ArrayList<String>();
				nationalityList = new ArrayList<String>();
				countryList.add("");
				nationalityList.add("");
				MobileCodesVO mobileCodesVO = (MobileCodesVO) response;
				for (int i = 0; i < mobileCodesVO.getMobileCodes().size(); i++) {
					try {
						// When the store-type check is true, the three listed codes are left out
						// of the list. An exception inside this check is only logged.
						if (EAStoreType.isHuaweiStore()) {
							if (mobileCodesVO.getMobileCodes().get(i).getCode().equals("+852")
									|| mobileCodesVO.getMobileCodes().get(i).getCode().equals("+853")
									|| mobileCodesVO.getMobileCodes().get(i).getCode().equals("+886")) {
								continue;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Records the loop index of the "+971" code, which later serves as the default
					// selection.
					if (mobileCodesVO.getMobileCodes().get(i)
							.getCode().equals("+971")) {
						uaeNumberIndex = i;
					}
					if (Consts.CURRENTLANGUAGE == 0) {
						mobileCodeList
								.add(mobileCodesVO
										.getMobileCodes().get(i).getCode()
										+ " "
										+ mobileCodesVO
												.getMobileCodes().get(i)
												.getCountry());
					} else {
						mobileCodeList
								.add(mobileCodesVO
										.getMobileCodes().get(i).getCode()
										+ " "
										+ mobileCodesVO
												.getMobileCodes().get(i)
												.getCountryAr());
					}
				}
				
				// The account request needs the session token. Its response requests countries in
				// turn.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("authtoken", SessionManager.getSessionToken(getActivity()));
				placeRequest("account/myaccount", MyAccountVO.class, params, false);
			} else if (url.equals("account/updateprofile")) {
				dismissProgressDialog();
				if (((BaseVO) response).getError().getCode() == null) {
					showToast(phrases.getPhrase("msgProfileUpdated"));
					showProgressDialog(phrases.getPhrase("lblLoading"));
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("authtoken", SessionManager.getSessionToken(getActivity()));
					placeRequest("account/myaccount", MyAccountVO.class, params, false);
					isPostUpdate = true;
					
				} else {
					showToast(Consts.CURRENTLANGUAGE == 0 ? ((BaseVO) response).getError().getEn() : ((BaseVO) response).getError().getAr());
				}
			} else if (url.equals("common/countries")) {
				// For each country that is not skipped, this branch checks the stored nationality
				// and country IDs, records the spinner position i + 1 and the display name of a
				// match, and appends the country's name to both lists. For example, a stored
				// nationality "5" that matches entry 3 gives nationalityArrIndex 4, the fourth row
				// after the blank one.
				countriesVO = (Countries) response;
				countryList = new ArrayList<String>();
				nationalityList = new ArrayList<String>();
				nationalityList.add("");
				for (int i = 0; i < countriesVO.getCountries().size(); i++) {
					if (EAStoreType.isHuaweiStore()) {
						if(countriesVO.getCountries().get(i).getStdCode().equals("+852") ||
								countriesVO.getCountries().get(i).getStdCode().equals("+853") ||
								countriesVO.getCountries().get(i).getStdCode().equals("+886")) {
							continue;
						}
					}
					if (myAccData.getProfile().getNationality() != null && !myAccData.getProfile().getNationality().isEmpty()) {
						// The stored nationality is a numeric string compared with each country
						// ID. A non-numeric value throws here from parseInt, and nothing in this
						// method catches it.
						if (countriesVO.getCountries().get(i).getId() == Integer.parseInt(myAccData.getProfile().getNationality())) {
							nationalityId = Integer.parseInt(myAccData.getProfile().getNationality());
							nationalitySelectedID = nationalityId;
							nationalityArrIndex = i +1;
							nationalityName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(i).getEn() : countriesVO.getCountries().get(i).getAr();
						}
					} else if (myAccData.getProfile().getCountry() == null || myAccData.getProfile().getCountry().isEmpty()) {
						countryArrIndex = uaeNumberIndex;
						countryName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(uaeNumberIndex).getEn() : countriesVO.getCountries().get(uaeNumberIndex).getAr();
					}
					// A stored country ID sets countryArrIndex and countrySelectedID from the
					// matching entry. With no stored country, countryArrIndex is -1 and
					// countryName is empty, so no row is selected and Save refuses until the user
					// picks a country.
					if (myAccData.getProfile().getCountry() != null && !myAccData.getProfile().getCountry().isEmpty()) {
						if (countriesVO.getCountries().get(i).getId() == Integer.parseInt(myAccData.getProfile().getCountry())) {
							countryArrIndex = i +1 ;
							countrySelectedID = countriesVO.getCountries().get(i).getId();
							countryName = Consts.CURRENTLANGUAGE == 0 ? countriesVO.getCountries().get(i).getEn() : countriesVO.getCountries().get(i).getAr();
						}
					} else {
						countryArrIndex = -1;
						countryName = "";
					}
					if (Consts.CURRENTLANGUAGE == 0) {
						countryList.add(countriesVO.getCountries().get(i).getEn());
						nationalityList.add(countriesVO.getCountries().get(i).getEn());
					} else {
						countryList.add(countriesVO.getCountries().get(i).getAr());
						nationalityList.add(countriesVO.getCountries().get(i).getAr());
					}
					
				}
				
				// Called only after both lists and all indexes are complete, because
				// populateCountryList reads them all.
				populateCountryList();
				dismissProgressDialog();
				
			}
		
	
		
	} 
	
	
	/**
	 * Attaches the adapters, restores the selections and sets the two read-only names. It reads
	 * state built by the response chain, so onResume calls it directly only once mobileCodeList
	 * exists.
	 */
	private void populateCountryList() {
		
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.layout_listitem_text, mobileCodeList);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<String> nationalityAdap = new ArrayAdapter<String>(
				getActivity(), R.layout.layout_listitem_text, nationalityList);
		nationalityAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// The country and nationality spinners share one adapter over nationalityList, so both
		// have the same blank row 0 and the same position-to-entry offset.
		countrySpinner.setAdapter(nationalityAdap);
		nationalitySpinner.setAdapter(nationalityAdap);
		addInfoCountrySpinner.setAdapter(spAdapter);
		addInfoCountrySpinner.setSelection(uaeNumberIndex);
		
		// Only positions above 0 are applied. Position 0 is the blank row and -1 means nothing is
		// stored. The onItemSelected calls that setSelection triggers change the IDs only after
		// the user has touched that spinner.
		if (nationalityArrIndex > 0){
			nationalitySpinner.setSelection(nationalityArrIndex);
		}
		if (countryArrIndex > 0) {
			countrySpinner.setSelection(countryArrIndex);
		}
		nationality.setText(nationalityName);
		country.setText(countryName);
	}
	/**
	 * A NoConnectionError shows the no-internet banner with its message. Other errors are passed
	 * to the base class, and the progress dialog is dismissed in every case.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String url) {
		super.onErrorResponse(error, url);
		dismissProgressDialog();
		if (error instanceof NoConnectionError ) {
			((LinearLayout) mView.findViewById(R.id.nointernet_layout)).setVisibility(View.VISIBLE);
			((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
		}
		
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.personal_edit_btn) {
			// The Edit button is visible only in read-only mode, so toggling here always enters
			// edit mode.
			toggleEditMode();
		} else if (v.getId() == R.id.personal_cancel_btn) {
			// Cancel toggles back to read-only mode and hides the keyboard that was on the phone
			// field.
			toggleEditMode();
			Util.showKeyboard(getActivity(), phoneEdit, false);
			// Drops the numbers added, removed or made primary and the fields edited since Edit: the
			// account is reloaded, which rebuilds the emptied lists and rows and refills the fields.
			additionalPhoneStr = "";
			additionalCodeStr = "";
			isPrimaryNumChanged = false;
			newPhoneLayout.removeAllViews();
			newTxtPhoneLayout.removeAllViews();
			showProgressDialog(phrases.getPhrase("lblLoading"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			placeRequest("account/myaccount", MyAccountVO.class, params, false);
		} else if (v.getId() == R.id.personal_save_btn) {
			// Save needs non-empty address, city and P.O. box, plus a nationality ID and a country
			// ID that are both non-null and positive. Otherwise it shows the "all fields required"
			// toast.
			if (addressEdit.getText().toString().length() > 0
					&& cityEdit.getText().toString().length() > 0
					&& poBoxEdit.getText().toString().length() > 0
					&& nationalitySelectedID != null && nationalitySelectedID > 0
					&& countrySelectedID != null && countrySelectedID > 0) {

				// The phone text must split on spaces into at least two parts. For example, "+971"
				// alone gives one part and is refused with the invalid-number toast.
				if (phoneEdit.getText().toString().split(" ").length < 2) {
					showToast(phrases.getPhrase("lblInvalidphonenumber"));
					return;
				}
				showProgressDialog(phrases.getPhrase("lblLoading"));
				HashMap<String, String> params = new HashMap<String, String>();
				// The name comes from the loaded account, since this screen has no field for
				// editing it; if no account has loaded, no name is sent.
				if (myAccData!=null && myAccData.getProfile()!=null) {
					params.put("name", myAccData.getProfile().getName());
				}
				
				params.put("code", phoneEdit.getText().toString().split(" ")[0] + additionalCodeStr);
				// Precondition: phoneEdit holds "code number" separated by a single space. Text
				// without a space is refused above. Example: "+971 500000001" with
				// ",500000002" sends mobile "500000001,500000002" and code "+971,+971".
				params.put("mobile", phoneEdit.getText().toString().split(" ")[1] + additionalPhoneStr);
				// Like the phones, the email parameter is the edited primary email followed by the
				// comma-prefixed extra emails.
				params.put("email", newEmailEdit.getText().toString() + additionalEmailStr);
				params.put("nationality", nationalitySelectedID + "");
				params.put("address", addressEdit.getText().toString());
				params.put("city", cityEdit.getText().toString());
				params.put("country", countrySelectedID + "");
				params.put("pobox", poBoxEdit.getText().toString());
				params.put("authtoken", SessionManager.getSessionToken(getActivity()));
				placeRequest("account/updateprofile", BaseVO.class, params,	true);
			} else {
				showToast(phrases.getPhrase("lblAllfieldsarerequired"));
			}

		} else if (v.getId() == R.id.myprofile_addinfoclose_img) {
			// Closes the add-contact panel, shows the link again and hides the keyboard.
			addinfoContentLayout.setVisibility(View.GONE);
			closeImg.setVisibility(View.GONE);
			addInfoTxtLayout.setVisibility(View.VISIBLE);
			Util.showKeyboard(getActivity(), addinfoContactEdit, false);

		} else if (v.getId() == R.id.myprofile_addinfotxt_layout) {
			// Opens the add-contact panel. The posted runnable runs after the panel has been laid
			// out, so the keyboard opens on the add box and scrollTo with a large y offset, which
			// ScrollView clamps, brings the bottom of the panel into view.
			closeImg.setVisibility(View.VISIBLE);
			addInfoTxtLayout.setVisibility(View.GONE);
			addinfoContentLayout.requestFocus();
			addinfoContentLayout.setVisibility(View.VISIBLE);
			mView.post(new Runnable() {
				public void run() {
					Util.showKeyboard(getActivity(), addinfoContactEdit, true);
					scrollView.scrollTo(0, 5000);
				}
			});

		} else if (v.getId() == R.id.myprofile_removeadditionalphone_btn) {
			// Type 109 selects the phone branch of onIQDialogOk. Any other type, such as 110 here,
			// is handled there as an email removal.
			promptUserOnDelete(109, v);

		} else if (v.getId() == R.id.myprofile_emailremoveadditional_btn) {
			promptUserOnDelete(110, v);

		} else if (v.getId() == R.id.myprofile_addinfoaddnewcontact_btn) {
			// Validation runs in order: the add box must be non-empty, it must hold at least 7
			// characters, and if the selected code item contains "+971" it must pass
			// Util.isValidUAENumber and be exactly 9 characters long. Each failure shows a toast
			// and returns.
			if (addinfoContactEdit.getText().toString().length() > 0){
				
				if(addinfoContactEdit.getText() == null || addinfoContactEdit.getText().toString().length() < 7){
					Toast.makeText(getActivity(), PhrasesManager.getInstance()
							.getPhrase("errorMinimum7digits"), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The code spinner item reads "code name", so contains("+971") checks the code
				// part of the selected row.
				if (addInfoCountrySpinner != null && addInfoCountrySpinner.getSelectedItem().toString().contains("+971")) {
					if (!Util.isValidUAENumber(addinfoContactEdit.getText().toString())) {
						Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorUAENumberStartValidation"), Toast.LENGTH_SHORT).show();
						addinfoContactEdit.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						return;
					} else {
						addinfoContactEdit.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
					}

					if(addinfoContactEdit.getText().toString().length() < 9 || addinfoContactEdit.getText().toString().length() > 9){
						Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("errorUAENumberValidation"), Toast.LENGTH_SHORT).show();
						addinfoContactEdit.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						return;
					}

				}
				

				//in case of phone make primary is not checked...
				//but in case of phone make primary is checked , this part wont be accessed..
				if (!makePrimaryPhoneCb.isChecked()) {

					// Adds the new number as an extra phone. It appends the number and its code to
					// the parallel strings, adds an editable row and a read-only row, and clears
					// the add box.
					newPhoneLayout.setVisibility(View.VISIBLE);
					View view = inflater.inflate(R.layout.layout_addtionalphone, null);

					try{
						// A number already listed as primary or secondary is refused. Whole
						// comma-separated entries are compared.
						String primaryNumber = phoneEdit.getText().toString().substring(phoneEdit.getText().toString().indexOf(" ") + 1);
						if(Util.isStringEqualAnyOf(addinfoContactEdit.getText().toString(), primaryNumber + additionalPhoneStr)){
							showToast(phrases.getPhrase("msgMobileAlreadyExists"));
							return ;
						}
						
						// The code is the first token of the selected item, for example "+971". It
						// is appended to additionalCodeStr in step with the number, so each index
						// in one list matches the same index in the other.
						String code = ((CustomSpinner) mView
								.findViewById(R.id.myprofile_addinfocountry_spinner))
								.getSelectedItem().toString().split(" ")[0];
						additionalCodeStr += ","
								+ code;
						additionalPhoneStr += "," + addinfoContactEdit.getText().toString();
						addedPhoneStr = addinfoContactEdit.getText().toString();
						addedCodeStr = ((CustomSpinner) mView
								.findViewById(R.id.myprofile_addinfocountry_spinner))
								.getSelectedItem().toString().split(" ")[0];
						Button removeAddPhoneBtn = (Button) view
								.findViewById(R.id.myprofile_removeadditionalphone_btn);
						removeAddPhoneBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
						// setting
						// code and number
						((EditText) view
								.findViewById(R.id.myprofile_phoneadditional_et))
								.setText(addedCodeStr + " " + addinfoContactEdit.getText().toString());
						newPhoneCount += 1;
						removeAddPhoneBtn.setTag(newPhoneCount + "");
						removeAddPhoneBtn.setOnClickListener(this);

						newPhoneLayout.addView(view);
						view = inflater.inflate(R.layout.layout_addphonecontact, null);

						((TextView) view
								.findViewById(R.id.myprofile_phone_tv)).setText(addedCodeStr + " " + addinfoContactEdit.getText().toString());
						newTxtPhoneLayout.addView(view);

						addinfoContactEdit.setText("");
					}catch (NumberFormatException e) {
						showToast(phrases.getPhrase("lblInvalidphonenumber"));
					}

				} else {
					// Swaps the primary number. The current primary moves into the extra-phone
					// strings and rows, and the typed number with its picked code becomes the new
					// primary. For example, primary "+971 500000001" plus typed "500000003" with
					// +971 adds ",500000001" and ",+971", and phoneEdit becomes "+971 500000003".
					newPhoneLayout.setVisibility(View.VISIBLE);
					View view = inflater.inflate(R.layout.layout_addtionalphone, null);

					String code = "";
					String number = "";
					try {
						// If phoneEdit has no space, the number is refused and nothing is
						// added.
						code = phoneEdit.getText().toString().split(" ")[0];
						number = phoneEdit.getText().toString().split(" ")[1];
					} catch (Exception e) {
						e.printStackTrace();
						showToast(phrases.getPhrase("lblInvalidphonenumber"));
						return;
					}

					// The old primary is stored from the code and number split from phoneEdit,
					// matching the row added below.
					additionalCodeStr += "," + code;
					additionalPhoneStr += ","
							+ number;
					
					// Both values are read here before the add box is cleared below, because
					// clearing it resets addedPhoneStr through the text watcher.
					addedPhoneStr = addinfoContactEdit.getText().toString();
					addedCodeStr = ((CustomSpinner) mView.findViewById(R.id.myprofile_addinfocountry_spinner)).getSelectedItem().toString().split(" ")[0];
					Button removeAddPhoneBtn = (Button) view.findViewById(R.id.myprofile_removeadditionalphone_btn);
					removeAddPhoneBtn.setText(phrases.getPhrase("btnRemove").toUpperCase());
					// setting
					// code and number
					EditText newPrimaryNumberEt = ((EditText) view.findViewById(R.id.myprofile_phoneadditional_et));
					newPrimaryNumberEt.setText(code + " " + number);
					newPhoneCount += 1;
					removeAddPhoneBtn.setTag(newPhoneCount + "");
					removeAddPhoneBtn.setOnClickListener(this);

					newPhoneLayout.addView(view);
					
					// After the account reload that follows a successful save, this flag clears
					// the activation state and shows the activation prompt.
					isPrimaryNumChanged = true;

					view = inflater.inflate(R.layout.layout_addphonecontact, null);
					((TextView) view.findViewById(R.id.myprofile_phone_tv)).setText(newPrimaryNumberEt.getText().toString());
					newTxtPhoneLayout.addView(view);
					// This must come before the add box is cleared on the next step. Clearing
					// fires the text watcher, which sets addedPhoneStr to "".
					phoneEdit.setText(addedCodeStr + " " + addedPhoneStr);
					
					addinfoContactEdit.setText("");
				}

			} else {
				// Pressing Add with an empty add box only shows this toast.
				showToast(phrases.getPhrase("lblPleasefillallthefields"));
			}

		}

	}

	/**
	 * Saves the pressed Remove button in deleteView before showing the confirmation dialog,
	 * because the OK callback receives only the dialog type.
	 */
	public void promptUserOnDelete(int requestCode, View view) {
		deleteView = view; 

		IQTextMessageDialog iqMessageDialog = new IQTextMessageDialog();
		iqMessageDialog.init(phrases.getPhrase("lblAreyousureyouwanttodelete"), true);
		iqMessageDialog.setIQDialogType(requestCode);
		iqMessageDialog.setiQDialogListener(this);
		iqMessageDialog.show(getFragmentManager(), "");
	}

	/**
	 * Returns true only when the whole input matches the platform's EMAIL_ADDRESS pattern.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * On the first resume the full chain starts from mobile codes. Later resumes keep the built
	 * lists, rebind them through populateCountryList, and request only the account, whose response
	 * requests countries again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		showProgressDialog(phrases.getPhrase("lblLoading"));
		
		if (mobileCodeList == null) {
			placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);
		} else {
			populateCountryList();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			placeRequest("account/myaccount", MyAccountVO.class, params, false);
		}
		
		
		((MyAccountActivity) getActivity())
				.setActionBarTitle(phrases.getPhrase("lblMyProfile"));

		// Resets the shared selection markers in Consts and in SideMenuFragment's static flags for
		// this screen.
		Consts.CURRENT_SELECTED_AUCTION = -1;
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 100;

		SideMenuFragment.isAboutUsSelected = false;
		SideMenuFragment.isContactUsSelected = false;
		SideMenuFragment.isHelpFaqSelected = false;
		sendGAViewScreen(phrases.getPhrase("lblMyProfile",0));

	}

	/**
	 * Uses btnsLayout's visibility as the mode flag. GONE means read-only, so the first branch
	 * enters edit mode and the second returns to read-only. In each mode one set of views is shown
	 * and the other hidden.
	 */
	private void toggleEditMode() {
		if (btnsLayout.getVisibility() == View.GONE) {
			editBtn.setVisibility(View.GONE);
			btnsLayout.setVisibility(View.VISIBLE);
			newTxtEmailLayout.setVisibility(View.GONE);
			newTxtPhoneLayout.setVisibility(View.GONE);
			closeImg.setVisibility(View.GONE);
			newEmailLayout.setVisibility(View.VISIBLE);
			newPhoneLayout.setVisibility(View.VISIBLE);
			// In edit mode the editable contact layouts are visible, so the address block and the
			// add-info link are anchored under them instead.
			params.addRule(RelativeLayout.BELOW,
					R.id.myprofile_additionalemail_layout);
			addressLayout.setLayoutParams(params);
			addInfoParams.addRule(RelativeLayout.BELOW,
					R.id.myprofile_additionalphone_layout);
			addInfoTxtLayout.setLayoutParams(addInfoParams);
			addInfoTxtLayout.setVisibility(View.VISIBLE);
			
			nationalitySpinner.setVisibility(View.VISIBLE);
			nationality.setVisibility(View.GONE);
			newEmailEdit.setVisibility(View.VISIBLE);
			newEmail.setVisibility(View.GONE);
			addressEdit.setVisibility(View.VISIBLE);
			address.setVisibility(View.GONE);
			cityEdit.setVisibility(View.VISIBLE);
			city.setVisibility(View.GONE);
			countrySpinner.setVisibility(View.VISIBLE);
			country.setVisibility(View.GONE);
			poBoxEdit.setVisibility(View.VISIBLE);
			poBox.setVisibility(View.GONE);
			phoneEdit.setVisibility(View.VISIBLE);
			phone.setVisibility(View.GONE);
			
		} else {
			editBtn.setVisibility(View.VISIBLE);
			btnsLayout.setVisibility(View.GONE);
			addInfoTxtLayout.setVisibility(View.GONE);
			addinfoContentLayout.setVisibility(View.GONE);
			closeImg.setVisibility(View.GONE);
			params.addRule(RelativeLayout.BELOW,
					R.id.myprofile_txtemailcontact_layout);
			addressLayout.setLayoutParams(params);
			addInfoParams.addRule(RelativeLayout.BELOW,
					R.id.myprofile_txtphonecontact_layout);
			addInfoTxtLayout.setLayoutParams(addInfoParams);
			newTxtEmailLayout.setVisibility(View.VISIBLE);
			// bringToFront moves each read-only contact layout to the end of the parent's child
			// order, so it draws on top of views that share its area.
			newTxtEmailLayout.bringToFront();
			newTxtPhoneLayout.setVisibility(View.VISIBLE);
			newTxtPhoneLayout.bringToFront();
			newEmailLayout.setVisibility(View.GONE);
			newPhoneLayout.setVisibility(View.GONE);
			
			nationalitySpinner.setVisibility(View.GONE);
			nationality.setVisibility(View.VISIBLE);
			newEmailEdit.setVisibility(View.GONE);
			newEmail.setVisibility(View.VISIBLE);
			addressEdit.setVisibility(View.GONE);
			address.setVisibility(View.VISIBLE);
			cityEdit.setVisibility(View.GONE);
			city.setVisibility(View.VISIBLE);
			countrySpinner.setVisibility(View.GONE);
			country.setVisibility(View.VISIBLE);
			poBoxEdit.setVisibility(View.GONE);
			poBox.setVisibility(View.VISIBLE);
			phoneEdit.setVisibility(View.GONE);
			phone.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void onIQDialogOk(int dialogType, Object response) {

		// The row's text reads "code number". The first stored number equal to it is removed from
		// both lists at the same index, which keeps numbers and codes paired.
		if (dialogType == 109) {
			Integer.parseInt(deleteView.getTag().toString());
			View newPhoneRl = (View) deleteView
					.getParent();
			String phoneToDelete = ((EditText) newPhoneRl
					.findViewById(R.id.myprofile_phoneadditional_et))
					.getText().toString();
			String code = phoneToDelete.split(" ")[0];
			String number = phoneToDelete.split(" ")[1];
			ArrayList<String> splittedAdditionalPhones = new ArrayList<String>(
					Arrays.asList(additionalPhoneStr.split("\\s*,\\s*")));
			ArrayList<String> splittedAdditionalCodes = new ArrayList<String>(
					Arrays.asList(additionalCodeStr.split("\\s*,\\s*")));
			for (int i= 0; i<splittedAdditionalPhones.size(); i++) {
				
				if (splittedAdditionalPhones.get(i).equals(number)) {
					splittedAdditionalPhones.remove(i);
					splittedAdditionalCodes.remove(i);
					break;
				}
			}
			
			additionalPhoneStr = "";
			additionalCodeStr = "";
			
			// Rebuilding re-adds a comma before every entry, including the empty first one. For
			// example, ["", "500000002"] becomes ",,500000002", and substring(1) below turns it
			// back into ",500000002". With no numbers left, the result is "".
			for (int i = 0; i < splittedAdditionalPhones.size(); i++){
				additionalPhoneStr += "," + splittedAdditionalPhones.get(i);
				additionalCodeStr += "," + splittedAdditionalCodes.get(i);
			}
			
			additionalPhoneStr = additionalPhoneStr.substring(1, additionalPhoneStr.length());
			additionalCodeStr = additionalCodeStr.substring(1, additionalCodeStr.length());

			// The editable row is removed by reference. The read-only copy is found by its text,
			// and only the first match is removed.
			newPhoneLayout.removeView(newPhoneRl);
			for (int i = 0; i < newTxtPhoneLayout.getChildCount(); i++) {

				View childView = newTxtPhoneLayout.getChildAt(i);
				// The first read-only row showing the same code and number is removed.
				if (childView instanceof RelativeLayout) {
					if (((TextView) childView
							.findViewById(R.id.myprofile_phone_tv)).getText()
							.toString().equals(phoneToDelete)) {
						newTxtPhoneLayout.removeViewAt(i);
						break;
					}
				}
			}
		} else {
			Integer.parseInt(deleteView.getTag().toString());
			View newEmailRl = (View) deleteView
					.getParent();
			String email = ((EditText) newEmailRl
					.findViewById(R.id.myprofile_emailadditional_et))
					.getText().toString();
			// Emails are stored in the same comma-prefixed form; only the entry equal to email is
			// dropped, not the start of a longer one.
			additionalEmailStr = Util.removeEntryAt(additionalEmailStr, Util.indexOfEntry(additionalEmailStr, email));
			newEmailLayout.removeView(newEmailRl);

			for (int i = 0; i < newTxtEmailLayout.getChildCount(); i++) {

				View childView = newTxtEmailLayout.getChildAt(i);
				if (childView instanceof RelativeLayout) {

					if (((TextView) newTxtEmailLayout
							.findViewById(R.id.updateemail_newemail_tv))
							.getText().equals(email)) {
						newTxtEmailLayout.removeViewAt(i);
					}
				}
			}
		}
		// Clears the pending button so that a later dialog cannot act on an old row.
		deleteView = null;

	}

	/**
	 * Hides the keyboard on the add box when the code spinner opens, so the dropdown is not
	 * covered.
	 */
	@Override
	public void onSpinnerOpened() {
		Util.showKeyboard(getActivity(),
				addinfoContactEdit, false);
	}

	@Override
	public void onSpinnerClosed() {
		
	}

	@Override
	public void onIQDialogCancel(int dialogType, boolean isFromCheckboxDialog) {
		
	}

	@Override
	public void onIQDialogClose(int dialogType, boolean isFromCheckboxDialog) {
	
	}

	@Override
	public void onIQDialogSelection(int dialogType, Object data) {
	
	}

	@Override
	public void onIQDialogReset(int dialogType, Object response) {
		
	}

}
