/*
 * Prompts the user to log in, showing localized alert text, Login and Register buttons and a close
 * icon. onCreateView fills the texts and routes all three clicks to onClick. Login starts
 * LoginActivity for a result with request code 105. Register opens RegistrationActivity with
 * IS_REGISTRATION set to true. Close dismisses the dialog. Every click first goes through the base
 * class's onClick.
 */
package com.ea.emiratesauction.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class LoginRegisterDialog extends IQBaseDialog implements View.OnClickListener{

	private TextView alertTxt, alertInfoMsg;
	private Button login_btn, register_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog has no title bar and uses a translucent full-window theme, so the layout
		// draws its own frame.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);        
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Lets the dialog window resize when the soft keyboard opens; getDialog() is available
		// here because the fragment is shown as a dialog.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PhrasesManager phrasesManager	= PhrasesManager.getInstance();
		
		// Stored in the inherited mView, which onCreateView returns.
		mView							= inflater.inflate(R.layout.dialog_login_register, container);
		
		alertTxt						= ((TextView)mView.findViewById(R.id.alertTxt));
		alertTxt.setText(phrasesManager.getPhrase("lblAlert!"));		
		
		alertInfoMsg					= ((TextView)mView.findViewById(R.id.alertInfoMsg));
		alertInfoMsg.setText(phrasesManager.getPhrase("lblLoginRequired"));		
		
		login_btn 						= ((Button)mView.findViewById(R.id.login_btn)); 
		login_btn.setText(phrasesManager.getPhrase("btnLogin").toUpperCase());
		
		register_btn					= ((Button)mView.findViewById(R.id.register_btn)); 
		register_btn.setText(phrasesManager.getPhrase("btnRegister").toUpperCase());
		
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		
		((ImageView)mView.findViewById(R.id.close_img)).setOnClickListener(this);
		
		return mView;
	}

	@Override
	public void onClick(View v) {
		// The base class handles each click before the id checks below.
		super.onClick(v);
				
		int id = v.getId();
		if (id == R.id.login_btn) {
			// The result comes back to this fragment for request code 105; the dialog stays open
			// while LoginActivity runs.
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 105);
			return;
		}

		if (id == R.id.register_btn) {
			Intent i = new Intent(getActivity(),RegistrationActivity.class);
			i.putExtra("IS_REGISTRATION", true);
			startActivity(i);
			return;
		}
		
		// Clicks on any other id do nothing beyond the base handling.
		if (id == R.id.close_img) {
			dismiss();
		}

	}

}
