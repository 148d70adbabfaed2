/*
 * Confirms that a password recovery email was sent and offers a Login button and a close icon.
 * onCreateView fills in localized texts and routes both clicks to onClick. Login dismisses the
 * dialog and then notifies the listener set through setOnIQListener with type 103 and no data.
 * Close only dismisses.
 */
package com.ea.emiratesauction.dialogs;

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
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;

public class PostRecoverPwdDialog extends DialogFragment implements View.OnClickListener{

	protected View mView;
	private IQDialogListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog has no title bar and uses a translucent theme, so the layout supplies its own
		// background.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored in mView and returned as the dialog's content.
		mView							= inflater.inflate(R.layout.layout_recover_dialog, container);

		((TextView)mView.findViewById(R.id.recover_infoHeader)).setText(PhrasesManager.getInstance().getPhrase("lblanemailhasbeensuccesfullysent"));
		((TextView)mView.findViewById(R.id.recover_info_msg)).setText(PhrasesManager.getInstance().getPhrase("lblPleasecheckyouremailtoretrievethenewpassword"));

		Button login_btn = ((Button)mView.findViewById(R.id.recover_loginbtn));
		login_btn.setText(PhrasesManager.getInstance().getPhrase("btnLogin").toUpperCase());
		login_btn.setOnClickListener(this);

		ImageView close_img = ((ImageView)mView.findViewById(R.id.recover_close_img)); 
		close_img.setOnClickListener(this);

		return mView;
	}
	
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.recover_loginbtn){
			// Errors from dismiss are swallowed, so the listener below is still notified even if
			// dismissing fails.
			try {
				dismiss();
			} catch (Exception e) {
			}
			
			try {
				if(listener != null)
					listener.onIQDialogOk(103, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			try {
				dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Must be set before the Login click; without it the click only dismisses.
	 */
	public void setOnIQListener(IQDialogListener listener){
		this.listener=listener;
	}

}
