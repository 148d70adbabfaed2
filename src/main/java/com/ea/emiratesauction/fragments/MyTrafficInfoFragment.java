/*
 * Shows and edits the signed-in user's traffic file details: the name on the certificate and the
 * unified traffic number. onCreateView requests "account/trafficinfo" on every device, and on
 * tablets also "common/states". onAPIResponse then branches on the request tag to fill the fields,
 * build the plate state map, or leave edit mode after an update. On tablets, onClick switches
 * between a read-only view and an edit form; cancel restores the stored values and save goes
 * through validateAndUpdate. On phones only the name is shown, and a link passes the loaded data
 * to MyAccountActivity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.dialogs.IQImageViewDialog;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PlateStateVO;
import com.ea.emiratesauction.modal.TrafficDataUpdate;
import com.ea.emiratesauction.modal.TrafficInfoVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Displays the traffic file information.
 */
public class MyTrafficInfoFragment extends BaseFragment {

	/**
	 * Editable name and unified-number inputs of the tablet form; validateAndUpdate sends their
	 * current text.
	 */
	private EditText trafileNameEt, trafileFileEt;
	/**
	 * State names in the current language, filled from the "common/states" response.
	 */
	private ArrayList<String> plateStates;

	/**
	 * Maps each localized state name to its plate codes; if two states share a name, the later
	 * entry overwrites the earlier one.
	 */
	private Map<String, List<String>> platesCode;
	private CommonSpinnerAdapter plateCodeAdapter;
	protected ArrayList<String> plateCodeArraylist;
	private Button editBtn, saveBtn, cancelBtn;
	/**
	 * Request code and tag used when showing the where-to-find dialog with this fragment as its
	 * target.
	 */
	private static final int ADD_INFO = 810; 
	private TextView licenseAddTv,currVehiAddTv;
	private TextView trafileNametxt;

	private TextView trafficFileNameonCert,trafficFileDrivingLicenseTxt, trafficFileInfoTxt, trafficFileNameEdit, trafficFileCurrVehiPlateTxt, trafficFileYourTrafficTxt;

	private TextView trafileAddTv, addNameTv, trafileName,wheretoFind;
	private TextView headerTxt;
	private TextView eidtxt;
	private TextView trafileFiletxt, trafileFile;
	private LinearLayout trafileInfoLayout;
	private TextView eidValue;
	/**
	 * Last "account/trafficinfo" response; it stays null until that response arrives, and cancel
	 * and the phone hand-off both read it.
	 */
	private TrafficInfoVO trafficInfo;
	private String updateTrafficDataAPI;
	private String imagePath = "";
	private TextView trafileLicense, trafileLicensetxt, trafileCurrVehicle, trafileCurrVehicletxt;
	
	private EditText trafileLicenseEt;
	private EditText eidEt;
	
	/**
	 * Kept in step with saveBtn's enabled state by the text watcher and by entering edit mode.
	 */
	private boolean isNameValid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_trafficfileinfo, null);

		// Phones wire only the name field and the traffic-file link; the else branch builds the
		// full tablet read/edit form.
		if (!Util.isTablet(getActivity())) {
			trafficFileNameonCert = (TextView) mView.findViewById(R.id.trafficfile_name_txt);
			trafficFileNameonCert.setText(phrases.getPhrase("lblNameonthecertificate").toUpperCase());

			trafficFileNameEdit = (TextView) mView.findViewById(R.id.trafficfile_name_et);
			trafficFileNameEdit.setCursorVisible(true);

			trafficFileYourTrafficTxt = (TextView) mView.findViewById(R.id.trafficfile_yourtraffic_txt);
			trafficFileYourTrafficTxt.setText(phrases.getPhrase("btnYourtrafficfile"));
			trafficFileYourTrafficTxt.setOnClickListener(this);

		} else {
			// The form stays hidden until the traffic info response makes the scroll view visible
			// again.
			mView.findViewById(R.id.scrollview).setVisibility(View.GONE);			
			editBtn = (Button) mView.findViewById(R.id.trafficfile_edit_btn);
			editBtn.setText(phrases.getPhrase("btnEdit").toUpperCase());		
			editBtn.setOnClickListener(this);

			headerTxt = (TextView) mView.findViewById(R.id.trafficfile_header_tv);
			headerTxt.setText(phrases.getPhrase("lblTrafficFileinfo"));
			
			trafileAddTv = (TextView) mView.findViewById(R.id.trafficfile_fileadd_icon);
			trafileAddTv.setText(phrases.getPhrase("lblAdd"));
			trafileAddTv.setOnClickListener(this);

			addNameTv = (TextView) mView.findViewById(R.id.trafficfile_nameadd_icon);
			addNameTv.setText(SessionManager.getSessionUserName(getActivity()));
			addNameTv.setOnClickListener(this);

			eidtxt = (TextView) mView.findViewById(R.id.eid_txt);
			eidEt = (EditText) mView.findViewById(R.id.eid_et);
			eidValue = (TextView) mView.findViewById(R.id.eid_tv);
			eidtxt.setText(phrases.getPhrase("lblEmiratesIdNumber").toUpperCase());



			trafileNametxt = (TextView) mView.findViewById(R.id.trafficfile_name_txt);
			trafileNametxt.setText(phrases.getPhrase("lblNameOnCertificate").toUpperCase());

			// With language value 1 (1 selects the Arabic texts elsewhere, 0 the English), the
			// warning message moves to the left of its icon instead of the right.
			if(Consts.CURRENTLANGUAGE==1){
				TextView msg = (TextView)mView.findViewById(R.id.incrctname_msg);
				  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msg.getLayoutParams();
				    	params.removeRule(RelativeLayout.RIGHT_OF);
				    	params.addRule(RelativeLayout.LEFT_OF, R.id.incrctname_icon);
				    	msg.setLayoutParams(params); 
			  }

			
			
			trafileNameEt = (EditText) mView.findViewById(R.id.trafficfile_name_et);
			
			// Stays disabled until the traffic info response sets it from the server's
			// isNameOnCertificateEnabled flag.
			trafileNameEt.setEnabled(false);
			trafileNameEt.setText(SessionManager.getSessionUserName(getActivity()));
			
			
			
			// Rejects digits, symbols and a second space in a row
			InputFilter digit = new InputFilter() { 
				  // Returning "" drops the whole inserted chunk and returning null accepts it, so
				  // one bad character rejects an entire paste. The space check reads the field's
				  // full current text, so it compares against the last character of the field, not
				  // the character at the insertion point.
				  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
				    for (int i = start; i < end; i++) {
				    	
				    	// Rejects a character that is not a Unicode identifier part, or is
				    	// connector punctuation such as '_', unless it is a letter or a space.
				    	// Example: pasting "Ann-Marie" fails on '-' and nothing is inserted.
				    	if(!Character.isUnicodeIdentifierPart(source.charAt(i)) || Character.getType(source.charAt(i)) == Character.CONNECTOR_PUNCTUATION){
				    		if(!Character.isLetter(source.charAt(i))){
				    		if (!(Character.isSpace(source.charAt(i)))) {
				    			return "";
				    		}
				    		}
				    	}
				    	// Blocks a space when the field already ends with one, so words stay
				    	// separated by single spaces. A leading space into an empty field passes,
				    	// because lastIndexOf returns -1.
				    	if(Character.isSpace(source.charAt(i)) && trafileNameEt.getText().toString().lastIndexOf(" ")!=-1 && trafileNameEt.getText().toString().lastIndexOf(" ")==trafileNameEt.getText().toString().length()-1){
			    			return "";
			    		}
				    	
				    	// Digits pass the identifier-part test above, so they are caught
				    	// separately here.
				    	if(Character.isDigit(source.charAt(i))){
			    			return "";
			    		}
				    	
				    } 
				    return null; 
				  } 
				}; 
				

				
			// setFilters replaces any filters set in the layout, so this filter is the only one on
			// the field.
			trafileNameEt.setFilters(new InputFilter[]{digit});
			trafileNameEt.setHint(phrases.getPhrase("lblFirstnameLastname"));
			
			
			trafileNameEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					// Shows the passport-name message while the text is under 3 characters; this
					// method never hides it again.
					if(trafileNameEt.getText().length()<3){
						RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.incrctname_layout);
				    	layout.setVisibility(View.VISIBLE);
				    	
						TextView text = (TextView)mView.findViewById(R.id.incrctname_msg);
				    	text.setText(phrases.getPhrase("msgNameAsPassport"));
					}
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Runs only while the field is visible and the text is longer than 3
					// characters, so a length of exactly 3 leaves the previous state. "Jo Li"
					// passes: green tick, grey border, save enabled. "John" fails: red border,
					// message, save disabled.
					if(trafileNameEt.getVisibility() == View.VISIBLE){
				    	if(trafileNameEt.getText().toString().length()>3){
				    		if(checkForFirstnameLastname(trafileNameEt.getText().toString())){
				    			RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.incrctname_layout);
				    	    	layout.setVisibility(View.GONE);
				    	    	trafileNameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				    	    	// The tick goes on the right end for language 0 and on the left
				    	    	// end otherwise.
				    	    	if (Consts.CURRENTLANGUAGE == 0) {
									trafileNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
								}else{
									trafileNameEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_green, 0, 0, 0);
								}
				    	    	isNameValid = true;
				    	    	saveBtn.setEnabled(true);
				    	    }else{
				    	    	trafileNameEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				    	    	trafileNameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				    	    	RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.incrctname_layout);
				    	    	layout.setVisibility(View.VISIBLE);
				    	    	TextView text = (TextView)mView.findViewById(R.id.incrctname_msg);
				    	    	text.setText(phrases.getPhrase("lblEnterFirstLast"));
				    	    	isNameValid = false;
				    	    	saveBtn.setEnabled(false);
				    	    }
				    	}
				
				}
			}
			});


			trafileName = (TextView) mView.findViewById(R.id.trafficfile_name_tv);

			trafileInfoLayout = (LinearLayout) mView.findViewById(R.id.trafficfile_info_layout);

			trafileFiletxt = (TextView) mView.findViewById(R.id.trafficfile_file_txt);
			trafileFiletxt.setText(phrases.getPhrase("lblUnifiedTrafficNumber").toUpperCase());
			trafileFileEt = (EditText) mView.findViewById(R.id.trafficfile_file_et);

			trafileFile = (TextView) mView.findViewById(R.id.trafficfile_file_tv);
			
			if(Consts.CURRENTLANGUAGE==1){
				trafileNameEt.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				trafileFileEt.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			}

			saveBtn = (Button) mView.findViewById(R.id.trafficfile_save_btn);
			saveBtn.setText(phrases.getPhrase("btnSave_caps"));
			saveBtn.setOnClickListener(this);

			cancelBtn = (Button) mView.findViewById(R.id.trafficfile_cancel_btn);
			cancelBtn.setText(phrases.getPhrase("btnCancel_caps"));
			cancelBtn.setOnClickListener(this);

			wheretoFind = (TextView)mView.findViewById(R.id.trafficfile_where_to_find);
			String labelName = phrases.getPhrase("lblWhereToFindTrafficFile");
			SpannableString content = new SpannableString(labelName);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			wheretoFind.setText(content);
			wheretoFind.setOnClickListener(this);
			wheretoFind.setVisibility(View.GONE);
			

			// Sends an empty parameter map; the response only fills plateStates and platesCode.
			placeRequest("common/states", PlateStateVO.class, new HashMap<String, String>(), false);

			// When opened with ACCOUNT_TRAFFICFILEINFO set, edit mode opens right away by
			// simulating an edit click. This runs before traffic info arrives, so the name being
			// validated is still the session user name set above.
			if (getArguments() != null) {
				if (getArguments().getBoolean("ACCOUNT_TRAFFICFILEINFO")) {		
					onClick(editBtn);
				}
			}

		}

		// Both layouts load the traffic info with the session token; the progress dialog is
		// dismissed in onAPIResponse or onErrorResponse.
		showProgressDialog(phrases.getPhrase("lblLoading"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authtoken", SessionManager.getSessionToken(getActivity()));
		placeRequest("account/trafficinfo", TrafficInfoVO.class, params, false);

		return mView;
	}
	
	/**
	 * True only if the name contains a space and split yields more than one element. "John Smith"
	 * gives two parts, so true. "John " gives one, because split drops trailing empty strings, so
	 * false. " John" gives ["", "John"], so true.
	 */
	private boolean checkForFirstnameLastname(String name){
    	boolean contains = false;
    	if(name.contains(" ")){
    		if(name.split(" ")!=null && name.split(" ").length > 1){
    			contains = true;
    		}
    	}
    	return contains;
    }
	
	@Override
	public void onAPIResponse(Object response, String tag) {
		// Every response, whatever its tag, dismisses the dialog and on tablets hides the
		// no-internet panel.
		super.onAPIResponse(response, tag);
		dismissProgressDialog();
		
		if(Util.isTablet(getActivity()))
			((LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout)).setVisibility(View.GONE);

		if (tag.equals("account/trafficinfo")) {
			// The new instance is replaced at once by the cast response.
			trafficInfo = new TrafficInfoVO();
			trafficInfo = (TrafficInfoVO) response;

			if (!Util.isTablet(getActivity())) {
				// Editing follows the server flag; an empty or missing certificate name falls back
				// to the session user name.
				trafficFileNameEdit.setEnabled(trafficInfo.getTraffic().isNameOnCertificateEnabled());
				if(trafficInfo.getTraffic().getNameOnCertificate()!=null && trafficInfo.getTraffic().getNameOnCertificate().length()>0){
					trafficFileNameEdit.setText(trafficInfo.getTraffic().getNameOnCertificate());
				}else{
					trafficFileNameEdit.setText(SessionManager.getSessionUserName(getActivity()));
				}
				
			} else {
				mView.findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
				trafileNameEt.setEnabled(trafficInfo.getTraffic().isNameOnCertificateEnabled());
				if(trafficInfo.getTraffic().getNameOnCertificate()!=null && trafficInfo.getTraffic().getNameOnCertificate().length()>0){
					trafileNameEt.setText(trafficInfo.getTraffic().getNameOnCertificate());
				}else{
					trafileNameEt.setText(SessionManager.getSessionUserName(getActivity()));
				}
				
				// The read-only views show the raw server values, even an empty name, while the
				// edit field uses the fallback.
				trafileName.setText(trafficInfo.getTraffic().getNameOnCertificate());
				trafileFileEt.setText(trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber());
				trafileFile.setText(trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber());
				// The add links appear only when the fragment has arguments with
				// ACCOUNT_TRAFFICFILEINFO false and the value is missing. Without arguments,
				// neither link is shown here.
				if (getArguments() != null) {
					if (!getArguments().getBoolean("ACCOUNT_TRAFFICFILEINFO")) {		
						if(trafficInfo.getTraffic().getNameOnCertificate() == null || trafficInfo.getTraffic().getNameOnCertificate().isEmpty()){
							addNameTv.setVisibility(View.VISIBLE);
						}
						
						if(trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber()==null || trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber().isEmpty()){
							trafileAddTv.setVisibility(View.VISIBLE);
						}
					}
				}

			}

		}
		if (tag.equals("common/states")) {
			PlateStateVO plateVO = new PlateStateVO();
			plateVO = (PlateStateVO)response;
			plateStates = new ArrayList<String>();
			platesCode = new HashMap<String, List<String>>();
			for (int i = 0; i < plateVO.getStates().size(); i++) {
				// Language 0 uses the English name as both list entry and map key; any other value
				// uses the Arabic name.
				plateStates.add(Consts.CURRENTLANGUAGE == 0 ? plateVO.getStates().get(i).getEn() : plateVO.getStates().get(i).getAr());
				platesCode.put(Consts.CURRENTLANGUAGE == 0 ? plateVO.getStates().get(i).getEn() : plateVO.getStates().get(i).getAr(), plateVO.getStates().get(i).getCodes());
			}

		}

		if (tag.equals("account/trafficinfo/update")) {
			TrafficDataUpdate trafficData = (TrafficDataUpdate) response;

			// An error with a non-empty code shows its localized message, and the form stays in
			// edit mode.
			if (trafficData.getError() != null && trafficData.getError().getCode() != null && !trafficData.getError().getCode().isEmpty()) {
				showToast(Consts.CURRENTLANGUAGE == 0 ? trafficData.getError().getEn() : trafficData.getError().getAr());
			} else {
				// On success, the tablet returns to read mode and copies the edited text into the
				// read-only views without re-fetching, so trafficInfo keeps the values it had
				// before the update.
				if (Util.isTablet(getActivity())) {
					((LinearLayout) mView.findViewById(R.id.trafficfile_btns_layout)).setVisibility(View.GONE);
					editBtn.setVisibility(View.VISIBLE);
					trafileInfoLayout.setVisibility(View.VISIBLE);

					trafileName.setText(trafileNameEt.getText().toString());
					trafileName.setVisibility(View.VISIBLE);
					
					
					trafileFileEt.setVisibility(View.GONE);
					wheretoFind.setVisibility(View.GONE);
					
					trafileNameEt.setVisibility(View.GONE);
					trafileName.setVisibility(View.VISIBLE);
					trafileFile.setVisibility(View.VISIBLE);
					trafileFile.setText(trafileFileEt.getText().toString());
				}
			}

		}

	}

	@Override
	public void onErrorResponse(VolleyError error, String tag) {
		super.onErrorResponse(error, tag);
		dismissProgressDialog();
		// Only a missing connection shows the no-internet panel, and only on tablets; other errors
		// just dismiss the dialog.
		if(error instanceof NoConnectionError){
			if(Util.isTablet(getActivity())){
				((LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout)).setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.auctionlisting_nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
			}
			}

	}


	/**
	 * Accepts one or more ASCII letters, whitespace characters or apostrophes; an empty string
	 * fails because of the '+'.
	 */
	public boolean isValidWord(String word) {
		if (word.matches("[a-zA-Z\\s']+")) {
			return true;
		}
		return false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The edit button and both add links enter the same edit mode; the clicked view is then
		// hidden as well.
		case R.id.trafficfile_edit_btn:
		case R.id.trafficfile_nameadd_icon:
		case R.id.trafficfile_fileadd_icon:
			editBtn.setVisibility(View.GONE);
			wheretoFind.setVisibility(View.VISIBLE);
			trafileNameEt.setVisibility(View.VISIBLE);
			trafileFileEt.setVisibility(View.VISIBLE);
			trafileFile.setVisibility(View.GONE);

			trafileName.setVisibility(View.GONE);
			addNameTv.setVisibility(View.GONE);
			trafileAddTv.setVisibility(View.GONE);
			
			((LinearLayout) mView.findViewById(R.id.trafficfile_btns_layout)).setVisibility(View.VISIBLE);

			v.setVisibility(View.GONE);
			
			// afterTextChanged fires only on edits, so the prefilled name is validated here; a
			// name without two parts disables save and shows the warning.
			if(Util.isTablet(getActivity())){
				isNameValid = checkForFirstnameLastname(trafileNameEt.getText().toString());
				saveBtn.setEnabled(isNameValid);
				if(!checkForFirstnameLastname(trafileNameEt.getText().toString())){
					RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.incrctname_layout);
					layout.setVisibility(View.VISIBLE);
				}
			}

			break;

		case R.id.trafficfile_save_btn:
			validateAndUpdate();
			break;

		case R.id.trafficfile_yourtraffic_txt:
			// Hands the whole loaded traffic info to MyAccountActivity as Gson JSON, with the
			// displayed name and an upload flag.
			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			bundle.putString("data", gson.toJson(trafficInfo));
			bundle.putString("name", trafficFileNameEdit.getText().toString());
			bundle.putBoolean("ACCOUNT_TRAFFICFILE_UPLOAD", true);
			((MyAccountActivity) getActivity()).updateFragmentContent(bundle);			
			break;

		case R.id.trafficfile_cancel_btn:
			// Closes the soft keyboard before the inputs are hidden.
			Util.showKeyboard(getActivity(), trafileFileEt, false);
			
			trafileFileEt.setVisibility(View.GONE);
			wheretoFind.setVisibility(View.GONE);
			trafileNameEt.setVisibility(View.GONE);
			trafileName.setVisibility(View.VISIBLE);
			trafileFile.setVisibility(View.VISIBLE);
			
			((LinearLayout) mView.findViewById(R.id.trafficfile_btns_layout)).setVisibility(View.GONE);

			editBtn.setVisibility(View.VISIBLE);
			
			// The name resets to the stored certificate name, or the session user name when none is stored.
			if(Util.isTablet(getActivity())){
				if(trafficInfo.getTraffic().getNameOnCertificate()!=null && trafficInfo.getTraffic().getNameOnCertificate().length()>0){
					trafileNameEt.setText(trafficInfo.getTraffic().getNameOnCertificate());
				}else{
					trafileNameEt.setText(SessionManager.getSessionUserName(getActivity()));
				}
				trafileFileEt.setText(trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber());
				trafileNameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				RelativeLayout layout = (RelativeLayout)mView.findViewById(R.id.incrctname_layout);
				layout.setVisibility(View.GONE);
			}
			// Exceptions from these lookups are printed and ignored, so the cancel click still
			// ends normally.
			try {
				if (trafficInfo.getTraffic().getNameOnCertificate() == null || trafficInfo.getTraffic().getNameOnCertificate().isEmpty()) {
					addNameTv.setVisibility(View.VISIBLE);
				}

				if (trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber() == null || trafficInfo.getTraffic().getTrafficFile().getUnifiedNumber().isEmpty()) {
					trafileAddTv.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.trafficfile_where_to_find:
			// The dialog gets the where-to-find address from the phrase table.
			IQImageViewDialog dialogView = new IQImageViewDialog(phrases.getPhrase("urlWheretoFindTrafficFile"));
			dialogView.setTargetFragment(this, ADD_INFO);
			dialogView.show(getFragmentManager().beginTransaction(), "ADD_INFO");
			break;

		default:
			break;
		}

	}
	
	/**
	 * Switches to the name-entry form: hides the info block and edit button and shows the name
	 * input and button row.
	 */
	private void toggleAddDetails(){
		trafileInfoLayout.setVisibility(View.GONE);
		trafileNameEt.setVisibility(View.VISIBLE);
		trafileName.setVisibility(View.GONE);
		((LinearLayout) mView.findViewById(R.id.trafficfile_btns_layout)).setVisibility(View.VISIBLE);
		editBtn.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both fields must be non-empty; the text is not trimmed, so a single space passes this check.
	 * The plate and license fields are sent as empty strings, and only the name and unified number
	 * carry values.
	 */
	private void validateAndUpdate() {
		String name = trafileNameEt.getText().toString();
		String traffic = trafileFileEt.getText().toString();

		if (name.length() > 0 
				&& traffic.length() > 0) {
			showProgressDialog(phrases.getPhrase("lblPleaseWait"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("nameoncertificate", name);
			params.put("platenumber", "");
			params.put("platecode", "");
			params.put("platestate", "");
			params.put("licensenumber", "");
			params.put("issuestate", "");
			params.put("platefile", "");
			params.put("unifiednumber", traffic);
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			placeRequest("account/trafficinfo/update", TrafficDataUpdate.class, params, true);
		} else {
			showToast(phrases.getPhrase("lblAllfieldsarerequired"));
		}

	}

	@Override
	public void onResume() {
		// Sets the action bar title and reports the screen view, using the same phrase key for
		// both.
		super.onResume();

		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblTrafficfileinformation"));
		sendGAViewScreen(phrases.getPhrase("lblTrafficfileinformation",0));
	}

	@Override
	public void onUploadDone(String responseCode, JSONObject serverResponse) {
		super.onUploadDone(responseCode, serverResponse);
		editBtn.setVisibility(View.VISIBLE);
		trafileInfoLayout.setVisibility(View.VISIBLE);
		trafileNameEt.setVisibility(View.GONE);
		trafileName.setVisibility(View.VISIBLE);
		((LinearLayout) mView.findViewById(R.id.trafficfile_btns_layout)).setVisibility(View.GONE);
	}

	

}
