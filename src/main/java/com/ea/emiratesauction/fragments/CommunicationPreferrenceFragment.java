/*
 * Lets the signed-in user choose which of their emails and mobiles receive messages, pick a
 * preferred language, and add or remove contacts. onCreateView requests account/communications,
 * and onAPIResponse turns that reply into one toggle row per contact and then requests
 * common/mobilecodes, whose reply fills countryList for AddContactDialog. Each toggle or language
 * change posts one setting to account/communications/update. Adding or removing a contact edits
 * the comma-joined phone, code and email lists and posts the whole profile to
 * account/updateprofile, and its success starts a fresh account/communications load. The primary
 * number and the additional lists are state shared across these steps.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.dialogs.AddContactDialog;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CommunicationPrefVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.EmailVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileCode;
import com.ea.emiratesauction.modal.MobileCodesVO;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunicationPreferrenceFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
{

    private TextView commPrefHeader, commPrefInfo, commPrefLanguage, addinfoTxt;
    private RadioGroup commPrefRdiogrp;
    private LinearLayout commPrefLayout;
    private LayoutInflater inflater;
    private RadioButton commPrefArabicRdioBtn, commPrefEngRdioBtn;
    private RelativeLayout addInfoBtnLayout;
    private LinearLayout newPhoneLayout, newEmailLayout;
    /**
     * Comma-joined lists whose entries each start with a comma, so updateContactInfo can append
     * the phone and code lists straight after primaryNumber and primaryCode. The phone and code
     * lists are parallel: entry i of one pairs with entry i of the other, for example ",111,222"
     * with ",+1,+44".
     */
    private String additionalPhoneStr = "", additionalCodeStr = "", additionalEmailStr = "";
    /**
     * Entries have the form "<code> <country>" and are built from the common/mobilecodes reply.
     * The list is null until that reply arrives, and AddContactDialog receives whatever value it
     * holds at click time.
     */
    private ArrayList<String> countryList;
    private boolean isPrimaryNumber;
    /**
     * Start at -1 and rise by one for each contact accepted in onActivityResult.
     */
    private int newEmailCount = -1, newPhoneCount = -1;

    /**
     * The mobile sent first in updateprofile. It is loaded from the first mobile in the reply and
     * replaced when the dialog adds a number marked primary, while the original pair keeps the
     * value as loaded.
     */
    private String primaryNumber = "", primaryCode = "";
    private String originalPrimaryNumber = "", originalPrimaryCode = "";
    private LinearLayout noInternetLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tablets and phones use different layouts, and views that exist in only one of them are
        // looked up under the same checks. So addInfoBtnLayout, addinfoTxt, newPhoneLayout and
        // newEmailLayout stay null on tablets.
        if (Util.isTablet(getActivity()))
            mView = inflater.inflate(R.layout.layout_communication_preference_tab, null);
        else
            mView = inflater.inflate(R.layout.layout_communication_preference, null);

        if (Util.isTablet(getActivity()))
        {
            commPrefHeader = (TextView) mView.findViewById(R.id.comm_pref_tv);
            if (commPrefHeader != null)
                commPrefHeader.setText(phrases.getPhrase("btnCommunicationPreferences"));
        }
        commPrefInfo = (TextView) mView.findViewById(R.id.comm_prefinfo_tv);
        commPrefInfo.setText(phrases.getPhrase("lblIwouldliketobecontactedvia"));

        commPrefLanguage = (TextView) mView.findViewById(R.id.comm_preflanguage_tv);
        commPrefLanguage.setText(phrases.getPhrase("lblPreferredlanguage"));

        commPrefLayout = (LinearLayout) mView.findViewById(R.id.comm_preflist_layout);

        commPrefRdiogrp = (RadioGroup) mView.findViewById(R.id.comm_preflang_prefradiogrp);
        commPrefArabicRdioBtn = (RadioButton) mView.findViewById(R.id.comm_prefarabic_radiobtn);
        commPrefArabicRdioBtn.setText(phrases.getPhrase("lblArabicsettings"));
        commPrefArabicRdioBtn.setTag("LANGPREF_AR");
        commPrefArabicRdioBtn.setOnCheckedChangeListener(this);

        commPrefEngRdioBtn = (RadioButton) mView.findViewById(R.id.comm_prefenglish_radiobtn);
        commPrefEngRdioBtn.setText(phrases.getPhrase("lblEnglish"));
        commPrefEngRdioBtn.setTag("LANGPREF_EN");
        commPrefEngRdioBtn.setOnCheckedChangeListener(this);

        if (!Util.isTablet(getActivity()))
        {
            addInfoBtnLayout = (RelativeLayout) mView.findViewById(R.id.comm_addinfotxt_layout);
            // The fragment handles this click itself, and onClick opens AddContactDialog for this
            // id.
            addInfoBtnLayout.setOnClickListener(this);

            addinfoTxt = (TextView) mView.findViewById(R.id.comm_addinfo_txt);
            addinfoTxt.setText(phrases.getPhrase("lblAddadditionalcontactinfo"));

            newPhoneLayout = (LinearLayout) mView.findViewById(R.id.comm_additionalphone_layout);
            newEmailLayout = (LinearLayout) mView.findViewById(R.id.comm_additionalemail_layout);
        }

        noInternetLayout = (LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout);
        TextView noInternetTxt = (TextView) noInternetLayout.findViewById(R.id.auctionlisting_nonet_txt);
        noInternetTxt.setText(phrases.getPhrase("msgNoInternetConnection"));

        // On tablets the content stays hidden until onAPIResponse makes it visible when the
        // account/communications reply arrives.
        if (Util.isTablet(getActivity()))
        {
            if (mView.findViewById(R.id.scrollview) != null)
                mView.findViewById(R.id.scrollview).setVisibility(View.GONE);
        }

        // Starts the load. The progress dialog is dismissed only when the chained
        // common/mobilecodes reply arrives or a request fails.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/communications", CommunicationPrefVO.class, map, false);
        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Records this screen in the shared Consts selection field and sets the selected auction
        // to -1.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 108;
        Consts.CURRENT_SELECTED_AUCTION = -1;

        // Close all other navigation links
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isContactUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;

        ((MyAccountActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnCommunicationPreferences"));
        sendGAViewScreen(phrases.getPhrase("btnCommunicationPreferences", 0));
    }

    @Override
    public void onAPIResponse(Object response, String endpoint)
    {
        super.onAPIResponse(response, endpoint);
        if (endpoint.equals("account/communications"))
        {
            // Shows the content that onCreateView hid on tablets.
            if (Util.isTablet(getActivity()))
                mView.findViewById(R.id.scrollview).setVisibility(View.VISIBLE);

            final CommunicationPrefVO vo = (CommunicationPrefVO) response;
            // create the layout inflator
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Rows and lists are rebuilt from scratch on every load, so the reload after
            // updateprofile adds no duplicate rows or list entries.
            commPrefLayout.removeAllViews();
            additionalCodeStr = "";
            additionalPhoneStr = "";
            additionalEmailStr = "";
            for (int i = 0; i < vo.getContacts().getEmails().size(); i++)
            {
                // Each toggle carries its data in its tag as EMAILPREF_<email>_<enabled>.
                // onCheckedChanged reads the email up to the last underscore and the flag after
                // it.
                View view = inflater.inflate(R.layout.layout_compref_row,
                        null);
                String newtxt = phrases.getPhrase("lblTo").toLowerCase();
                ((TextView) view.findViewById(R.id.comm_prefsmsto_tv)).setText(newtxt);
                ((TextView) view.findViewById(R.id.comm_prefsmsnumber_tv)).setText(vo.getContacts().getEmails().get(i).getEmail());
                ((TextView) view.findViewById(R.id.comm_prefsms_txt)).setText(phrases.getPhrase("lblEmail").toUpperCase());
                ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                        .setTag("EMAILPREF_" + vo.getContacts().getEmails().get(i).getEmail() + "_" + vo.getContacts()
                                .getEmails().get(i).getEnabled());
                // Every email joins the list, including those too short to get a row below.
                additionalEmailStr += "," + vo.getContacts().getEmails().get(i).getEmail();

                // The checked state is set before the listener is attached, so filling a row sends
                // no update request.
                if (vo.getContacts().getEmails().get(i).getEnabled() == 1)
                {
                    ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                            .setChecked(true);
                }
                else
                {
                    ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                            .setChecked(false);
                }
                ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                        .setOnCheckedChangeListener(this);
                commPrefLayout.setTag("EMAIL_PREF_" + i);
                // Only emails longer than one character get a row; null or one-character values
                // are not shown.
                if (vo.getContacts().getEmails().get(i).getEmail() != null && vo.getContacts().getEmails().get(i).getEmail().length()>1)
                    commPrefLayout.addView(view);
            }
            if (vo.getContacts().getMobiles().size() > 0)
            {
                for (int i = 0; i < vo.getContacts().getMobiles().size(); i++)
                {
                    // The first mobile in the reply becomes the primary number, whatever its
                    // primary flag says.
                    if (i == 0)
                    {
                        if (vo.getContacts().getMobiles().size() > 0)
                        {
                            primaryNumber = vo.getContacts().getMobiles().get(i).getMobile();
                            originalPrimaryNumber = vo.getContacts().getMobiles().get(i).getMobile();
                            primaryCode = vo.getContacts().getMobiles().get(i).getCode();
                            originalPrimaryCode = vo.getContacts().getMobiles().get(i).getCode();
                        }
                    }

                    View view = inflater.inflate(R.layout.layout_compref_row,
                            null);

                    if (Consts.CURRENTLANGUAGE == 0)
                    {
                        String newtxt = phrases.getPhrase("lblTo").toLowerCase();
                        ((TextView) view.findViewById(R.id.comm_prefsmsto_tv)).setText(newtxt);
                        ((TextView) view.findViewById(R.id.comm_prefsmsnumber_tv)).setText(vo.getContacts()
                                .getMobiles().get(i).getCode()
                                + " " + vo.getContacts().getMobiles().get(i).getMobile());
                    }
                    else
                    {
                        String newtxt = phrases.getPhrase("lblTo").toLowerCase();
                        ((TextView) view.findViewById(R.id.comm_prefsmsto_tv)).setText(newtxt);
                        ((TextView) view.findViewById(R.id.comm_prefsmsnumber_tv)).setText(vo.getContacts()
                                .getMobiles().get(i).getCode()
                                + " " + vo.getContacts().getMobiles().get(i).getMobile());
                    }
                    ((TextView) view.findViewById(R.id.comm_prefsms_txt)).setText(phrases.getPhrase("btnSMS").toUpperCase());
                    ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                            .setTag("MOBILEPREF_" + vo.getContacts().getMobiles().get(i).getMobile() + "_"
                                    + vo.getContacts().getMobiles().get(i).getCode() + "_"
                                    + vo.getContacts().getMobiles().get(i).getPrimary());
                    // Only mobiles flagged primary 0 go into the additional lists. For example,
                    // replies (111, +1, primary 1) then (222, +44, primary 0) give primaryNumber
                    // "111" and additionalPhoneStr ",222".
                    if (vo.getContacts().getMobiles().get(i).getPrimary() == 0)
                    {
                        additionalPhoneStr += ","
                                + vo.getContacts().getMobiles().get(i).getMobile();
                        additionalCodeStr += ","
                                + vo.getContacts().getMobiles().get(i).getCode();
                    }

                    if (vo.getContacts().getMobiles().get(i).getEnabled() == 1)
                    {
                        ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                                .setChecked(true);
                    }
                    else
                    {
                        ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                                .setChecked(false);
                    }
                    ((ToggleButton) view.findViewById(R.id.comm_prefsmsprimary_togglebtn))
                            .setOnCheckedChangeListener(this);
                    commPrefLayout.setTag("MOBILE_PREF_" + i);

                    // As with emails, a row appears only for a mobile longer than one character.
                    if(vo.getContacts().getMobiles().get(i).getMobile()!=null && vo.getContacts().getMobiles().get(i).getMobile().length()>1)
                    commPrefLayout.addView(view);
                }
            }
            // Any lang other than "e" selects Arabic. The radio listeners were attached in
            // onCreateView, so if this changes a button's state, onCheckedChanged runs and posts
            // the language to account/communications/update.
            if (vo.getLang().equals("e"))
            {
                commPrefEngRdioBtn.setChecked(true);
            }
            else
            {
                commPrefArabicRdioBtn.setChecked(true);
            }

            // Chained after the contacts load, so countryList is refreshed on every reload.
            placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);
            
            // isPrimaryNumber is set in onActivityResult and cleared here. After a primary number
            // has been added, the next reload stores it in the session as inactive and prompts
            // for activation.
            if(isPrimaryNumber){
                isPrimaryNumber = false;
                if(getActivity() instanceof MyAccountActivity)
                {
                    SessionManager.setActivated(getActivity(), 0);
                    SessionManager.setPhone(getActivity(), primaryNumber);
                    SessionManager.setAreaCode(getActivity(), primaryCode);
                    ((MyAccountActivity)getActivity()).promptUserActivationDialog(false);
                }
            }
        }
        else if (endpoint.equals("common/mobilecodes"))
        {
            // Ends the loading state that began before account/communications.
            dismissProgressDialog();
            countryList = new ArrayList<String>();
            MobileCodesVO mvo = (MobileCodesVO) response;
            for (int i = 0; i < mvo.getMobileCodes().size(); i++){
            	try{
            	// On Huawei store builds the three listed codes are left out of countryList. If
            	// the check throws, the error is printed and the code is still added.
            	if(EAStoreType.isHuaweiStore()){
            		if(mvo.getMobileCodes().get(i).getCode().equals("+852") || mvo.getMobileCodes().get(i).getCode().equals("+853") || mvo.getMobileCodes().get(i).getCode().equals("+886")){
            			continue;
            		}
            	}
            	}catch (Exception e) {
            		e.printStackTrace();
				}
                // Country names follow the current language: English when CURRENTLANGUAGE is 0,
                // the Arabic name otherwise.
                if (Consts.CURRENTLANGUAGE == 0)
                    countryList.add(mvo.getMobileCodes().get(i).getCode() + " "
                            + mvo.getMobileCodes().get(i).getCountry());
                else
                    countryList.add(mvo.getMobileCodes().get(i).getCode() + " "
                            + mvo.getMobileCodes().get(i).getCountryAr());
            }
        }
        else if (endpoint.equals("account/updateprofile"))
        {
            // Dismisses the dialog shown by updateContactInfo. On success it is shown again for
            // the reload.
            dismissProgressDialog();
            BaseVO cvo = (BaseVO) response;
            // A null error code means success. The toast is followed by a full reload so the rows
            // match the saved profile.
            if (cvo.getError().getCode() == null)
            {
                showToast(phrases.getPhrase("msgContactUpdateSuccess"));
                showProgressDialog(phrases.getPhrase("lblLoading"));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("authtoken", SessionManager.getSessionToken(getActivity()));
                placeRequest("account/communications", CommunicationPrefVO.class, map, false);
            }
            else
            {
                // On failure the local lists stay as edited, and only the server message is shown,
                // in the current language.
                showToast(Consts.CURRENTLANGUAGE == 0 ? cvo.getError().getEn()
                        : cvo.getError().getAr());
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.comm_addinfotxt_layout:
                final AddContactDialog dialog = new AddContactDialog(countryList, additionalPhoneStr);
                // Request code 789 sends the dialog result to onActivityResult. The current
                // additional numbers go to the dialog as additionalPhoneStr.
                dialog.setTargetFragment(this, 789);
                dialog.show(getFragmentManager().beginTransaction(), "ADD_INFO");
                break;

            // Removes the value from its list, drops the row and resends the whole profile.
            // newPhoneLayout and newEmailLayout are only found on phones.
            case R.id.myprofile_removeadditionalphone_btn:
                View phoneView = (View) view.getParent();
                String strNumberRemoved = ((EditText) phoneView.findViewById(R.id.myprofile_phoneadditional_et)).getText().toString();
                // The index found in the phone list is also used for the code list, which keeps
                // the two parallel lists aligned.
                int removedIndex = Util.indexOfEntry(additionalPhoneStr, strNumberRemoved);
                additionalPhoneStr = Util.removeEntryAt(additionalPhoneStr, removedIndex);
                additionalCodeStr = Util.removeEntryAt(additionalCodeStr, removedIndex);
                newPhoneLayout.removeView(phoneView);
                updateContactInfo();
                break;

            case R.id.myprofile_emailremoveadditional_btn:
                View emailView = (View) view.getParent();
                String strEmailRemoved = ((EditText) emailView.findViewById(R.id.myprofile_emailadditional_et)).getText().toString();
                additionalEmailStr = Util.removeEntryAt(additionalEmailStr, Util.indexOfEntry(additionalEmailStr, strEmailRemoved));
                newEmailLayout.removeView(emailView);
                updateContactInfo();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String endpoint)
    {
        dismissProgressDialog();
        super.onErrorResponse(error, endpoint);
        // Without a connection the no-internet view is shown, and on phones adding contacts is
        // disabled by detaching the click handler. The tablet check skips addInfoBtnLayout, which
        // is null there.
        if (error instanceof NoConnectionError)
        {
            noInternetLayout.setVisibility(View.VISIBLE);
            if (!Util.isTablet(getActivity()))
                addInfoBtnLayout.setOnClickListener(null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked)
    {
        // Each change posts one setting plus authtoken to account/communications/update. A tag
        // that matches none of the branches posts authtoken alone.
        HashMap<String, String> map = new HashMap<String, String>();

        if (toggleButton.getTag().toString().contains("EMAILPREF"))
        {
            String emailTag = toggleButton.getTag().toString();
            map.put("email", emailTag.substring("EMAILPREF_".length(), emailTag.lastIndexOf("_")));
            map.put("primary", emailTag.substring(emailTag.lastIndexOf("_") + 1));
            if (isChecked)
            {
                map.put("enabled", "1");
            }
            else
            {
                map.put("enabled", "0");
            }
        }
        else if (toggleButton.getTag().toString().contains("MOBILEPREF"))
        {
            // The tag has the form MOBILEPREF_<mobile>_<code>_<primary>. For example,
            // "MOBILEPREF_222_+44_0" gives mobile 222, code +44 and primary 0.
            map.put("mobile", toggleButton.getTag().toString().split("_")[1]);
            map.put("code", toggleButton.getTag().toString().split("_")[2]);
            map.put("primary", toggleButton.getTag().toString().split("_")[3]);
            if (isChecked)
            {
                map.put("enabled", "1");
            }
            else
            {
                map.put("enabled", "0");
            }

        }
        else if ((toggleButton.getTag().toString().contains("LANGPREF_AR") || toggleButton.getTag().toString().contains("LANGPREF_EN")))
        {
            // Reads the English button's state rather than which button fired, so a callback from
            // either button posts the language currently selected.
            if (commPrefEngRdioBtn.isChecked())
                map.put("lang", "e");
            else
                map.put("lang", "a");
        }

        map.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/communications/update", BaseVO.class, map, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 789 matches the request code that onClick sets for AddContactDialog.
        if (requestCode == 789)
        {
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (resultCode == Activity.RESULT_OK)
            {
                // CONTACT_TYPE 0 is an email and any other value is a phone. In data the first
                // comma-separated field is the new value, and for phones the part of the second
                // field before its first space is the code. IS_PRIMARY_NUM is stored for either
                // type and read on the next account/communications reply.
                int type = data.getExtras().getInt("CONTACT_TYPE");
                String userData = data.getExtras().getString("data");
                isPrimaryNumber = data.getExtras().getBoolean("IS_PRIMARY_NUM");

                if (type == 0)
                {
                    String addedEmail = "";
                    addedEmail = userData.split(",")[0];
                    // Only an entry equal to the value counts as already present.
                    if (Util.isStringEqualAnyOf(addedEmail, additionalEmailStr))
                    {
                        showToast(phrases.getPhrase("msgEmailAlreadyExists"));
                    }
                    else
                    {
                        if (!Util.isTablet(getActivity()))
                            newEmailLayout.setVisibility(View.VISIBLE);
                        additionalEmailStr += "," + userData.split(",")[0];
                        newEmailCount++;
                        updateContactInfo();
                    }
                }
                else
                {
                    String addedPhone = "";
                    addedPhone = userData.split(",")[0];
                    // A phone already in the additional list, or equal to the primary number, is
                    // rejected with a toast.
                    if (Util.isStringEqualAnyOf(addedPhone, additionalPhoneStr) || addedPhone.equals(primaryNumber))
                    {
                    	showToast(phrases.getPhrase("msgMobileAlreadyExists"));	
                    }
                    else
                    {
                    	// When the code field contains +971 and Util.isValidUAENumber rejects the
                    	// number, a length of exactly nine characters shows
                    	// errorUAENumberStartValidation and any other length shows
                    	// errorUAENumberValidation. The return leaves all lists unchanged and
                    	// sends nothing.
                    	if(userData.split(",")[1].contains("+971")){
                    		if(!Util.isValidUAENumber(addedPhone)){
                    			if(addedPhone.length()>=9 && addedPhone.length()<=9){
                    				showToast(phrases.getPhrase("errorUAENumberStartValidation"));
                    				
                    			}else{
                    				showToast(phrases.getPhrase("errorUAENumberValidation"));
                    			}
                    			return;
                    		}
                    	}
                        if (!Util.isTablet(getActivity()))
                            newPhoneLayout.setVisibility(View.VISIBLE);
                        if (isPrimaryNumber)
                        {
                            // A new primary moves the old one to the end of the additional lists.
                            // Example: additionalPhoneStr ",111,222", primaryNumber "333" and new
                            // number "444" give ",111,222,333" and primaryNumber "444", so
                            // updateContactInfo sends mobile "444,111,222,333".
                            additionalPhoneStr = additionalPhoneStr.replace(primaryNumber
                                    + ",", "");
                            additionalCodeStr = additionalCodeStr.replace(primaryCode
                                    + ",", "");
                            additionalPhoneStr += "," + primaryNumber;
                            additionalCodeStr += "," + primaryCode;

                            primaryNumber = userData.split(",")[0];
                            // Takes the part of the second field before its first space, which
                            // matches the "<code> <country>" form of countryList entries.
                            primaryCode = userData.split(",")[1].split(" ")[0];
                        }
                        else{
	                        additionalPhoneStr += "," + userData.split(",")[0];
	                        additionalCodeStr += "," + userData.split(",")[1].split(" ")[0];
	                        
                        }
                        newPhoneCount++;

                        updateContactInfo();
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateContactInfo()
    {

        // The email list starts with a comma after each append and has no primary value in front
        // of it, so the leading comma is dropped. The phone and code lists keep theirs because
        // they follow primaryNumber and primaryCode.
        if (additionalEmailStr.startsWith(","))
        {
            additionalEmailStr = additionalEmailStr.replaceFirst(",", "");
        }
        showProgressDialog(phrases.getPhrase("lblLoading"));
        @SuppressWarnings("rawtypes")
        HashMap map = new HashMap();
        map.put("name", SessionManager.getSessionUserName(getActivity()));
        // Example: primaryCode "+1" and additionalCodeStr ",+44" send code "+1,+44". With no
        // additional entries only the primary is sent.
        map.put("code", primaryCode + additionalCodeStr);
        map.put("mobile", primaryNumber + additionalPhoneStr);
        map.put("email", additionalEmailStr);
        // The remaining profile fields come from SessionManager, so the whole profile is resent
        // with the stored values for fields this screen does not edit.
        map.put("nationality", SessionManager.getNationality(getActivity()));
        map.put("address", SessionManager.getAddress(getActivity()));
        map.put("city", SessionManager.getCity(getActivity()));
        map.put("country", SessionManager.getCountry(getActivity()));
        map.put("pobox", SessionManager.getPobox(getActivity()));
        map.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/updateprofile", BaseVO.class, map, true);
    }
}
