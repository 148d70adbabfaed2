/*
 * Shows a modal alert with an optional title, a plain or HTML message, an OK button and an
 * optional cancel button, and reports clicks together with the dialog type. Callers pick one init
 * overload, may attach listeners and data, and then show the fragment. onCreateDialog reads those
 * fields only once, when it builds the view. OK calls whichever of the two listener kinds is set,
 * passing the type and attached data, then dismisses. Cancel calls only IQDialogListener, with
 * false, then dismisses.
 */
package com.ea.emiratesauction.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.IQDialogListenerSignature;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;

public class IQTextMessageDialog extends DialogFragment {

	//dialog 
	protected int mDialogType = -1;	
	/**
	 * Opaque payload handed back unchanged to both OK callbacks; the cancel callback does not
	 * receive it.
	 */
	protected Object mDialogData;

	/**
	 * Display settings filled by the init overloads and read only in onCreateDialog, so changing
	 * them after the dialog is built does not update what is shown.
	 */
	private String headerLabel;
	private String message;
	private String okLabel;
	private boolean showCancelBtn;
	private String cancelLabel;
	private boolean isHTML ;

	/**
	 * Both listener kinds may be set at once; OK notifies the first and then the second.
	 */
	protected IQDialogListener iQDialogListener;
	protected IQDialogListenerSignature iqDialogListenerSignature;
	private View layoutView;
	
	//plain message dialog with default ok and cancel labels
	public void init(String message){
		this.message					= message;
		// 100 is the type used by the short overloads; the others take the type from the caller.
		this.mDialogType 				= 100;
		// Default button texts come from the localized phrase table.
		this.okLabel					= PhrasesManager.getInstance().getPhrase("btnOk");
		this.cancelLabel				= PhrasesManager.getInstance().getPhrase("btnCancel");		
	}
		
	//no ok label 
	public void init(String headerLabel, String msg, boolean showCancelBtn){	
		// Sets the header and the cancel flag first, then delegates to init(String), which sets
		// the message, type 100 and the default labels.
		this.mDialogType = 100;		
		this.showCancelBtn = showCancelBtn;
		this.headerLabel = headerLabel;		
		init(msg);
	}
	
	//no ok label 
	public void init(String msg, boolean showCancelBtn){		
		this.mDialogType = 100;		
		this.showCancelBtn = showCancelBtn;
		init(msg);
	}
		
	
	//ok all 
	public void init(int dialogType, String msg, boolean isHTML, String okLabel, boolean showCancelBtn, String cancelLabel){
		// Unlike the header variant, this leaves headerLabel as it was, so a header set by an
		// earlier call is still shown.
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
	

	/**
	 * Records the listener object responding to dialog's positive and negative button clicks
	 */
	public void setDialogListener(IQDialogListener mDialogListener) {
		this.iQDialogListener = mDialogListener;
	}
	
	/**
	 * Records the listener object responding to dialog's positive button clicks
	 */
	public void setDialogListener(IQDialogListenerSignature mDialogListener) {
		this.iqDialogListenerSignature = mDialogListener;
	}
	
	/**
	 * Records the listener object responding to dialog's positive and negative button clicks
	 */
	public void setiQDialogListener(IQDialogListener mDialogListener) {
		this.iQDialogListener = mDialogListener;
	}
	

	/**
	 * Same effect as setmDialogData; both overwrite the payload.
	 */
	public void setDialogData(Object data) {
		mDialogData						= data;
	}

	public void setmDialogData(Object data) {
		mDialogData						= data;
	}	
	
	public void setIQDialogType(int mDialogType) {
		this.mDialogType						= mDialogType;
	}

	public int getIQDialogType() {
		return mDialogType;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view 					= getActivity().getLayoutInflater().inflate(R.layout.dialog_modern_alert_layout, null);
		builder.setView(view);
		
		
		//Alert dialog wrapper..
		final AlertDialog alertDialog = builder.create();
		// The transparent window background lets the inflated layout's own background and shape
		// show instead of the default dialog frame.
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);		
			
		//title for dialog
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);		
		// Whitespace-only headers count as empty, so "  " hides the title row.
		if(headerLabel != null && !headerLabel.trim().isEmpty()){			
			titleView.setText(headerLabel);
			titleView.setVisibility(View.VISIBLE);
		}
		else
			titleView.setVisibility(View.GONE);
		
		TextView alerttext = (TextView) view.findViewById(R.id.alertdialog_text);
		// right-align the text for the right-to-left language
		if(Consts.CURRENTLANGUAGE == 1)
			alerttext.setGravity(Gravity.RIGHT);
		
		// With isHTML the message is parsed as markup, so tags such as bold render instead of
		// appearing as text.
		if(!isHTML)
			alerttext.setText(message);
		else
			alerttext.setText(Html.fromHtml(message));
			
		Button btn 									= (Button) view.findViewById(R.id.ok_button);
		final Button btn_cancel 					= (Button) view.findViewById(R.id.cancel_button);
		
		// A null or empty label keeps the button text defined in the layout.
		if(this.okLabel != null && !this.okLabel.equals(""))
			btn.setText(this.okLabel);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(iQDialogListener != null)
					iQDialogListener.onIQDialogOk(mDialogType, mDialogData);
				
				if(iqDialogListenerSignature != null)
					iqDialogListenerSignature.onIQDialogSelection(mDialogType, mDialogData);
							
				alertDialog.dismiss();
			}
		});
		
		// If cancel is hidden, a weight of 1 lets OK fill the row, but only when its parent is a
		// LinearLayout.
		if(!showCancelBtn){
			btn_cancel.setVisibility(View.GONE);			
			ViewGroup.LayoutParams params = btn.getLayoutParams();
			if(params instanceof LinearLayout.LayoutParams){
				((LinearLayout.LayoutParams)params).weight = 1f;
				btn.setLayoutParams(params);
			}				
		}else{
			btn_cancel.setVisibility(View.VISIBLE);
			if(this.cancelLabel != null && !this.cancelLabel.equals(""))
				btn_cancel.setText(this.cancelLabel);
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(iQDialogListener != null)
						iQDialogListener.onIQDialogCancel(mDialogType, false);
					alertDialog.dismiss();
				}
			});
		}

		// Touches outside the dialog do not dismiss it, so the user has to pick a button.
		alertDialog.setCanceledOnTouchOutside(false);
		
		alertDialog.show();

		return alertDialog;
	}

}
