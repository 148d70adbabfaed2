/*
 * Asks for one line of input under a prompt, inside the frame built by IQBaseDialog. The frame
 * supplies the header, the content holder and the OK and cancel buttons. Callers use an init
 * overload to set the labels and type. The type chooses the keyboard: 105 gives an email keyboard,
 * 106 gives a numeric keyboard with at most 10 digits, and other types keep the layout's default.
 * Each text change passes the current text to setmDialogData, so the dialog data always holds the
 * latest input.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

public class ShareDetailEntryDialog extends IQBaseDialog {		
	
	
	private String headerLabel;
	private String message;
	private String okLabel;
	private boolean showCancelBtn;
	private String cancelLabel;
	private boolean isHTML ;
	
	private View layoutView;
	private TextView headerTxt;
	private EditText editTxt;
	
	//message with default ok and cancel labels
	public void init(String message){
		this.message					= message;
		this.mDialogType 				= 100;
		this.okLabel					= PhrasesManager.getInstance().getPhrase("btnOk");
		this.cancelLabel				= PhrasesManager.getInstance().getPhrase("btnCancel");
	}
	
	//message with default ok and cancel labels
	public void init(String msg, boolean showCancelBtn){
		// Sets the cancel flag, then init(String) sets the message, type 100 and default labels.
		this.mDialogType = 100;		
		this.showCancelBtn = showCancelBtn;
		init(msg);
	}	
	
	
	//ok all 
	public void init(int dialogType, String msg, boolean isHTML, String okLabel, boolean showCancelBtn, String cancelLabel){
		// Leaves headerLabel as it was, so an earlier header stays.
		this.mDialogType 		= dialogType;
		this.okLabel			= okLabel;
		this.isHTML				= isHTML;
		this.showCancelBtn		= showCancelBtn;
		this.cancelLabel		= cancelLabel;
		this.message			= msg;
	}
	
	
	//ok all with header
	public void init(int dialogType, String headerLabel, String msg, boolean isHTML, String okLabel, boolean showCancelBtn, String cancelLabel){
		this.mDialogType 		= dialogType;
		this.okLabel			= okLabel;
		this.isHTML				= isHTML;
		this.showCancelBtn		= showCancelBtn;
		this.cancelLabel		= cancelLabel;
		this.message			= msg;		
		this.headerLabel 		= headerLabel;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view must be built first because the header, contentHolder and buttons used
		// below come from it.
		super.onCreateView(inflater, container, savedInstanceState);
		
		setSelfDismissable(false);
		
		// Only null or "" hide the header; unlike IQTextMessageDialog, a whitespace-only label is
		// still shown.
		if(headerLabel != null && !headerLabel.equals("")){			
			headerText.setText(this.headerLabel);
			headerLayout.setVisibility(View.VISIBLE);
		}
		else
			headerLayout.setVisibility(View.GONE);
		
		
		// Inflating into contentHolder attaches the layout to it, so the lookups below search
		// inside the holder.
		layoutView = inflater.inflate(R.layout.share_detailentry_layout, contentHolder);
		headerTxt = (TextView) layoutView.findViewById(R.id.sharedetail_header);
		headerTxt.setText(message);
		
		editTxt = (EditText) layoutView.findViewById(R.id.sharedetail_editext);
		
		// 105: detail entry, 106: phone number
		if(mDialogType == 105){
			editTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);			
		}
		else if(mDialogType == 106){
			editTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Limits input to 10 characters; digits beyond that are rejected while typing.
			editTxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		}
		
		editTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so the stored data follows each keystroke, including
				// deletions down to empty text.
				setmDialogData(s);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// okLabel must be non-null here, so an init overload has to run before the view is
		// created; init(String) supplies the defaults.
		if(!okLabel.equals("")){
			okBtn.setText(okLabel );
		}
		
		if(!showCancelBtn){				
			cancelBtn.setVisibility(View.GONE);				
		}else{							
			
			// cancelLabel needs to be non-null only when the cancel button is shown.
			if(!cancelLabel.equals(""))
				cancelBtn.setText(cancelLabel);
		}
		
		
		// Returns the base root view, not layoutView, so the frame and its buttons are part of the
		// dialog.
		return mView;
	}
	
}
