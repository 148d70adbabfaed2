/*
 * Builds the profile screen's side menu and swaps the right-hand content fragment to match the
 * entry that is tapped. onCreateView sets localized labels and click listeners, then requests
 * "account/documents" with the session token. onAPIResponse stores the result in
 * UserProfileManager and builds one row per document through updateDocsMenuViewLayout. onClick
 * clears every entry's marker, then puts the red bar on the tapped entry and replaces
 * R.id.fragment_myprofilemain_content. Consts.CURRENTLANGUAGE decides which side the text, padding
 * and bar sit on, and each row rebuild resets and then sets the Consts.DOC_HAS_* flags.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DocumentsVO;
import com.ea.emiratesauction.profile.ChangePasswordFragment;

import java.util.HashMap;

/**
 * Relies on BaseFragment for mView, phrases, placeRequest and the progress dialog, and registers
 * itself as the click listener for every menu entry and document row.
 */
public class MyProfileMenuFragment extends BaseFragment{
	
	private TextView personalInfoTxt, changePwdTxt, trafficFileInfoTxt;
	public TextView commPrefTxt;
	private Button addNewDocBtn;
	/**
	 * Holds the document list behind the rows now shown; a row's tag is an index into this list,
	 * so the list and the rows must be rebuilt together.
	 */
	private DocumentsVO docsVo;
	private FragmentTransaction transaction;
	private LinearLayout docsMenuLayout;
	/**
	 * Kept from onCreateView because document rows are inflated later, when the response arrives
	 * or when updateDocsMenu runs.
	 */
	private LayoutInflater inflater;
	/**
	 * Recomputed on every onClick and setCommPrefMenuUI call from CURRENTLANGUAGE, so earlier
	 * values never carry over.
	 */
	private int leftPadding,rightPadding,leftDrawable,rightDrawable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_myprofile_sidemenu,null);
		int gravity = 0;
		// When CURRENTLANGUAGE is 0, labels align right and the marker bar is drawn on the right;
		// for any other value both go on the left.
		if(Consts.CURRENTLANGUAGE==0){
			gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		}else{
			gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
		((TextView)mView.findViewById(R.id.myprofilemenu_personalinfo_txt)).setText(phrases.getPhrase("lblPersonalInfo"));
		((TextView)mView.findViewById(R.id.myprofilemenu_personalinfo_txt)).setGravity(gravity);
		((TextView)mView.findViewById(R.id.myprofilemenu_mydocs_txt)).setText(phrases.getPhrase("lblMy Documents"));
		((TextView)mView.findViewById(R.id.myprofilemenu_mydocs_txt)).setGravity(gravity);
		addNewDocBtn = (Button)mView.findViewById(R.id.myprofilemenu_addnewdoc_btn);
		addNewDocBtn.setText(phrases.getPhrase("lblAddNewDocumentProfile").toUpperCase());
		addNewDocBtn.setOnClickListener(this);
		personalInfoTxt = (TextView)mView.findViewById(R.id.myprofilemenu_mypersonalinfo_txt);
		personalInfoTxt.setText(phrases.getPhrase("lblMyPersonalInfo"));
		personalInfoTxt.setOnClickListener(this);
		// Personal info starts as the active entry, with no padding and the bar beside it. The
		// other entries get their side padding only once onClick runs.
		personalInfoTxt.setSelected(true);
		personalInfoTxt.setPadding(0, 0, 0, 0);
		personalInfoTxt.setGravity(gravity);
		if(Consts.CURRENTLANGUAGE==0){
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_vertical_bar, 0);
		}else{
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_vertical_bar, 0, 0, 0);
		}
		
		changePwdTxt = (TextView)mView.findViewById(R.id.myprofilemenu_changepwd_txt);
		changePwdTxt.setText(phrases.getPhrase("lblChangePassword"));
		changePwdTxt.setGravity(gravity);
		changePwdTxt.setOnClickListener(this);
		
		commPrefTxt = (TextView)mView.findViewById(R.id.myprofilemenu_commpref_txt);
		commPrefTxt.setText(phrases.getPhrase("btnCommunicationPreferences"));
		commPrefTxt.setGravity(gravity);
		commPrefTxt.setOnClickListener(this);
		
		trafficFileInfoTxt = (TextView)mView.findViewById(R.id.myprofilemenu_trafficfileinfo_txt);
		trafficFileInfoTxt.setOnClickListener(this);
		trafficFileInfoTxt.setGravity(gravity);
		trafficFileInfoTxt.setText(phrases.getPhrase("btnTrafficFileinfo"));
		
		docsMenuLayout = (LinearLayout)mView.findViewById(R.id.myprofilemenu_docs_layout);
		
		transaction = getFragmentManager().beginTransaction();
		
		
		// The dialog stays up until onAPIResponse or onErrorResponse dismisses it; the document
		// rows are built only in the success path.
		showProgressDialog(phrases.getPhrase("lblLoading"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authtoken", SessionManager.getSessionToken(getActivity()));
		placeRequest("account/documents", DocumentsVO.class, params, false);
		this.inflater = inflater;
		// When the caller sets ACCOUNT_TRAFFICFILEINFO, the screen opens on traffic file info
		// instead of leaving personal info as the active entry. onClick also passes these
		// arguments on to that fragment.
		if(null!=getArguments()&& getArguments().getBoolean("ACCOUNT_TRAFFICFILEINFO")){
			onClick(trafficFileInfoTxt);
		}
		return mView;
	}
	
	@Override
	public void onAPIResponse(Object serverObject, String apiName) {
		super.onAPIResponse(serverObject, apiName);
		
		dismissProgressDialog();
		// Only the documents call is handled here; any other apiName just dismisses the dialog.
		if(apiName.equals("account/documents")){
			
			docsVo = new DocumentsVO();
			docsVo = (DocumentsVO)serverObject;
			
			// Saved in the shared manager so updateDocsMenu can rebuild the rows from it later.
			UserProfileManager.getInstance().setDocumentInfo(docsVo);
			updateDocsMenuViewLayout();
		}
	}
	
	/**
	 * Clears and re-inflates one row per document, in list order. Each row is labelled by its
	 * documentType: 1 passport, 2 driving licence, 3 Emirates ID, 4 trade licence, 5 others. With
	 * an empty list the layout is left empty and all four flags stay false.
	 */
	public void updateDocsMenuViewLayout(){
		docsMenuLayout.removeAllViews();
		int gravity = 0;
		if(Consts.CURRENTLANGUAGE==0){
			gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		}else{
			gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
		String docTypeName = "";
		// The flags are reset first so that they describe only the current list. A document
		// removed since the last build clears its flag.
		Consts.DOC_HAS_TRADELICENSE = false;
		Consts.DOC_HAS_EMIRATESID = false; 
		Consts.DOC_HAS_LICENSE = false; 
		Consts.DOC_HAS_PASSPORT = false; 
		
		for(int i=0;i<docsVo.getDocuments().size();i++){
			View v = inflater.inflate(R.layout.layout_doctypemenu_row,null);
			// Type 5 gives a label but sets no flag. For example, a list of types [1, 5] leaves
			// only DOC_HAS_PASSPORT true.
			if(docsVo.getDocuments().get(i).getDocumentType().intValue()==1){
				docTypeName =  phrases.getPhrase("btnPassport");
				Consts.DOC_HAS_PASSPORT = true;
			}else if(docsVo.getDocuments().get(i).getDocumentType().intValue()==2){
				docTypeName = phrases.getPhrase("lblDrivingLicense");
				Consts.DOC_HAS_LICENSE = true;
			}else if(docsVo.getDocuments().get(i).getDocumentType().intValue()==3){
				docTypeName = phrases.getPhrase("btnEmiratesID");
				Consts.DOC_HAS_EMIRATESID = true;
			}else if(docsVo.getDocuments().get(i).getDocumentType().intValue()==4){
				docTypeName = phrases.getPhrase("lblTradeLicense");
				Consts.DOC_HAS_TRADELICENSE = true;
			}else if(docsVo.getDocuments().get(i).getDocumentType().intValue()==5){
				docTypeName = phrases.getPhrase("lblOthers");
				
			}
			// The tag is the row's index in docsVo's list. onClick reads it to pick the document,
			// and updateDocsMenu looks the row up by it.
			v.setTag(i);
			((TextView)v.findViewById(R.id.myprofilemenu_doc_txt)).setText(docTypeName);
			((TextView)v.findViewById(R.id.myprofilemenu_doc_txt)).setGravity(gravity);
			v.setOnClickListener(this);
			docsMenuLayout.addView(v);
		}
	}
	
	/**
	 * A pos of 0 or above opens the row with that tag; a negative pos opens the add-new form. The
	 * rows must already be built, because findViewWithTag searches the current children.
	 */
	public void updateDocsMenu(int pos){
		// Takes the list currently held by UserProfileManager and rebuilds the rows before
		// selecting one. This keeps each tag matched to that list's indexes.
		docsVo = UserProfileManager.getInstance().getDocumentInfo();
		updateDocsMenuViewLayout();
		if(pos>=0){
		onClick(docsMenuLayout.findViewWithTag(pos));
		}else{
			onClick(addNewDocBtn);
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error, String apiName) {
		super.onErrorResponse(error, apiName);
		dismissProgressDialog();
	}
	
	@Override
	public void onClick(View v) {
		personalInfoTxt.setSelected(false);
		changePwdTxt.setSelected(false);
		commPrefTxt.setSelected(false);
		trafficFileInfoTxt.setSelected(false);
		addNewDocBtn.setSelected(false);
		// Reset to the dotted border on every tap; only the add-new branch switches it to the
		// other background.
		addNewDocBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dotted_border));
		leftPadding = 0;
		rightPadding = 0;
		leftDrawable = 0;
		rightDrawable = 0;
		// For example, with CURRENTLANGUAGE 0 an inactive entry gets padding (0, 0, 20, 0) and the
		// active one shows red_vertical_bar on its right.
		if(Consts.CURRENTLANGUAGE==0){
			leftPadding = 0;
			rightPadding = 20;
			leftDrawable = 0;
			rightDrawable = R.drawable.red_vertical_bar;
		}else{
			leftPadding = 20;
			rightPadding = 0;
			leftDrawable = R.drawable.red_vertical_bar;
			rightDrawable = 0;
		}
		TextView doc_txtView = null;
		// Every document row is cleared here. The casts assume each child is a LinearLayout
		// holding myprofilemenu_doc_txt, as inflated from layout_doctypemenu_row.
		for(int i=0;i<docsMenuLayout.getChildCount();i++){
			((TextView)((LinearLayout)docsMenuLayout.getChildAt(i)).findViewById(R.id.myprofilemenu_doc_txt)).setSelected(false);
			((TextView)((LinearLayout)docsMenuLayout.getChildAt(i)).findViewById(R.id.myprofilemenu_doc_txt)).setPadding(leftPadding, 0, rightPadding, 0);
			((TextView)((LinearLayout)docsMenuLayout.getChildAt(i)).findViewById(R.id.myprofilemenu_doc_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		int id = v.getId();
		if(id==R.id.myprofilemenu_mypersonalinfo_txt){
			// A fresh transaction is begun for each tap, because a committed transaction cannot be
			// committed again.
			transaction = getFragmentManager().beginTransaction();
			MyProfileContentFragment fragment = new MyProfileContentFragment();
			
			transaction.replace(R.id.fragment_myprofilemain_content, fragment);
			transaction.commit();
			commPrefTxt.setPadding(leftPadding, 0, rightPadding, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			personalInfoTxt.setPadding(0, 0, 0, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
		}else if(id==R.id.myprofilemenu_changepwd_txt){
			transaction = getFragmentManager().beginTransaction();
			ChangePasswordFragment changePwdFragment = new ChangePasswordFragment();
			
			transaction.replace(R.id.fragment_myprofilemain_content, changePwdFragment);
			transaction.commit();
			personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			commPrefTxt.setPadding(leftPadding, 0, rightPadding, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changePwdTxt.setPadding(0, 0, 0, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
		}else if(id==R.id.myprofilemenu_commpref_txt){
			transaction = getFragmentManager().beginTransaction();
			CommunicationPreferrenceFragment commPrefFragment = new CommunicationPreferrenceFragment();
			
			transaction.replace(R.id.fragment_myprofilemain_content, commPrefFragment);
			transaction.commit();
			personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			commPrefTxt.setPadding(0, 0, 0, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
			trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else if(id==R.id.myprofilemenu_trafficfileinfo_txt){
			transaction = getFragmentManager().beginTransaction();
			MyTrafficInfoFragment trafficInfoFragment = new MyTrafficInfoFragment();
			
			// Forwarding this fragment's arguments passes on the ACCOUNT_TRAFFICFILEINFO flag and
			// any other extras set by the caller.
			if(null!=getArguments()){
				trafficInfoFragment.setArguments(getArguments());
			}
			
			transaction.replace(R.id.fragment_myprofilemain_content, trafficInfoFragment);
			transaction.commit();
			personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			commPrefTxt.setPadding(leftPadding, 0, rightPadding, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			trafficFileInfoTxt.setPadding(0, 0, 0, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
			changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else if(id==R.id.myprofilemenu_addnewdoc_btn){
			transaction = getFragmentManager().beginTransaction();
			UploadNewDocumentFragment uploadDocFragment = new UploadNewDocumentFragment();
			Bundle bundle = new Bundle();
			// "data" -1 with upload mode 0 marks a new document. The row branch below instead
			// sends the row index with mode 1.
			bundle.putInt("data", -1);
			bundle.putBoolean("IS_ADD_NEW_DOC", true);
			bundle.putInt("ACCOUNT_DOCUMENT_UPLOAD_MODE", 0);
			
			uploadDocFragment.setArguments(bundle);
			transaction.replace(R.id.fragment_myprofilemain_content, uploadDocFragment);
			transaction.commit();
			personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			commPrefTxt.setPadding(leftPadding, 0, rightPadding, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			addNewDocBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_button_eared));
		}else if(id==R.id.myprofilemenu_row_layout){
			// This tag is the Integer index set in updateDocsMenuViewLayout. Unboxing it assumes
			// the row came from that method.
			int pos =(Integer) v.getTag();
			transaction = getFragmentManager().beginTransaction();
			UploadNewDocumentFragment uploadDocNewFragment = new UploadNewDocumentFragment();
			Bundle bundle_row = new Bundle();
			bundle_row.putInt("data", pos);
			
			// Exactly one type flag is added for types 1 to 5; any other type adds none, while
			// "data" and mode 1 are still sent.
			switch(docsVo.getDocuments().get(pos).getDocumentType().intValue()){
			case 1:
				bundle_row.putBoolean("ACCOUNT_PASSPORT_UPLOAD", true);
				break;
			case 2:
				bundle_row.putBoolean("ACCOUNT_LICENSE_UPLOAD", true);
				break;
			case 3:
				bundle_row.putBoolean("ACCOUNT_EMIRATESID_UPLOAD", true);
				break;
			case 4:
				bundle_row.putBoolean("ACCOUNT_TRADELICENSE_UPLOAD", true);
				break;
			case 5:
				bundle_row.putBoolean("ACCOUNT_OTHERS_UPLOAD", true);
				break;
			}
			bundle_row.putInt("ACCOUNT_DOCUMENT_UPLOAD_MODE", 1);
			uploadDocNewFragment.setArguments(bundle_row);
			transaction.replace(R.id.fragment_myprofilemain_content, uploadDocNewFragment);
			transaction.commit();
			personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			commPrefTxt.setPadding(leftPadding, 0, rightPadding, 0);
			commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
			trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The bar goes on the row's inner text view, while the row layout itself becomes the
			// selected view below.
			doc_txtView = (TextView)v.findViewById(R.id.myprofilemenu_doc_txt);
			doc_txtView.setPadding(0, 0, 0, 0);
			doc_txtView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
			changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
			changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The tapped view is the one marked selected, whether it is a fixed entry, the add-new
		// button or a document row.
		v.setSelected(true);
		
	}
	
	/**
	 * Gives commPrefTxt the same selection, padding and bar as tapping it, but replaces no
	 * fragment. Document rows and the add-new button background are left as they were.
	 */
	public void setCommPrefMenuUI(){
		personalInfoTxt.setSelected(false);
		changePwdTxt.setSelected(false);
		commPrefTxt.setSelected(true);
		trafficFileInfoTxt.setSelected(false);
		addNewDocBtn.setSelected(false);
		leftPadding = 0;
		rightPadding = 0;
		leftDrawable = 0;
		rightDrawable = 0;
		if(Consts.CURRENTLANGUAGE==0){
			leftPadding = 0;
			rightPadding = 20;
			leftDrawable = 0;
			rightDrawable = R.drawable.red_vertical_bar;
		}else{
			leftPadding = 20;
			rightPadding = 0;
			leftDrawable = R.drawable.red_vertical_bar;
			rightDrawable = 0;
		}
		personalInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
		personalInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		commPrefTxt.setPadding(0, 0, 0, 0);
		commPrefTxt.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
		trafficFileInfoTxt.setPadding(leftPadding, 0, rightPadding, 0);
		trafficFileInfoTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		changePwdTxt.setPadding(leftPadding, 0, rightPadding, 0);
		changePwdTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	
	}

}
