/*
 * Shows an in-app notice for a new ticket message, with Close and View details buttons, and
 * reports the outcome to an IQDialogListener along with the dialog type. Callers set the listener,
 * call initTicket with the text, and then call show. initTicket must run before the view is built,
 * because onCreateView reads the message only once. Close and back or outside cancellation both
 * report a cancel, and a boolean flag tells them apart.
 */
package com.ea.emiratesauction.ticketing.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class TicketMessageDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Stays -1 until initTicket sets it, and the listener receives whatever value it holds.
     */
    protected int mDialogType = -1;
    protected IQDialogListener iQDialogListener;
    private String message;

    public void setiQDialogListener(IQDialogListener iQDialogListener) {
        this.iQDialogListener = iQDialogListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        removefromBackStack();
        // A cancel by back press or outside touch passes true, while the Close button in onClick
        // passes false.
        if (iQDialogListener != null)
            iQDialogListener.onIQDialogCancel(mDialogType, true);
    }

    protected void removefromBackStack() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(getTag());
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent no-title theme keeps the window from adding a title bar or an opaque
        // background around the inflated layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void onViewCreated(View view, Bundle savedInstanceStatel) {
        // Makes the dialog window resize when the soft keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceStatel);
    }

    public void initTicket(String message) {
        this.message = message;
        mDialogType = 123;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_onscreen_notification, container);
        // 1 is the Arabic language setting
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        TextView headerText = view.findViewById(R.id.basedialog_headertext);
        TextView messageText = view.findViewById(R.id.alertdialog_text);


        TextView mCancelBtn = view.findViewById(R.id.basedialog_cancel);
        TextView mOkBtn = view.findViewById(R.id.basedialog_ok);
        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        messageText.setText(message);
        // Header and button labels come from the shared PhrasesManager instance; only the message
        // text comes from initTicket.
        headerText.setText(PhrasesManager.getInstance().getPhrase("lblNewMessage"));
        mCancelBtn.setText(PhrasesManager.getInstance().getPhrase("lblClose"));
        mOkBtn.setText(PhrasesManager.getInstance().getPhrase("btnViewDetails"));

        Util.setBold(headerText);
        Util.setBold(mOkBtn);
        Util.setBold(mCancelBtn);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons dismiss before they notify the listener, and any other view id is ignored.
        if (id == R.id.basedialog_ok) {
            dismiss();
            if (iQDialogListener != null) {
                iQDialogListener.onIQDialogOk(mDialogType, null);
            }
        } else if (id == R.id.basedialog_cancel) {
            dismiss();
            if (iQDialogListener != null) {
                iQDialogListener.onIQDialogCancel(mDialogType, false);
            }
        }

    }

    public void show(FragmentManager fm, String tag) {
        // An exception from super.show, such as the IllegalStateException raised once the host
        // state is saved, is printed instead of propagated, and the notice is not shown.
        try {
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

}
