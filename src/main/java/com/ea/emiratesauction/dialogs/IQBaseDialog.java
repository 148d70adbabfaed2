package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.IQDialogListener;

/**
 * Base dialog: a header, a content holder that subclasses fill, and an OK/cancel bar. OK reports
 * the dialog type and data to the IQDialogListener, cancel and a tap on the background report a
 * cancel or close; each then dismisses the dialog unless it was made not self-dismissable.
 * Subclasses with a layout of their own set mView themselves.
 */
public class IQBaseDialog extends DialogFragment implements View.OnClickListener {

    protected View mView;
    protected int mDialogType = -1;
    protected Object mDialogData;
    protected IQDialogListener iQDialogListener;

    protected View headerLayout;
    protected TextView headerText;
    protected ViewGroup contentHolder;
    protected Button okBtn;
    protected Button cancelBtn;

    private boolean selfDismissable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.basedialog_layout, container, false);
        headerLayout = mView.findViewById(R.id.basedialog_header);
        headerText = mView.findViewById(R.id.basedialog_header_txt);
        contentHolder = mView.findViewById(R.id.basedialog_content);
        okBtn = mView.findViewById(R.id.basedialog_ok_btn);
        cancelBtn = mView.findViewById(R.id.basedialog_cancel_btn);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.basedialog_ok_btn) {
            if (iQDialogListener != null)
                iQDialogListener.onIQDialogOk(mDialogType, mDialogData);
        } else if (id == R.id.basedialog_cancel_btn) {
            if (iQDialogListener != null)
                iQDialogListener.onIQDialogCancel(mDialogType, false);
        } else if (id == R.id.layout_bg) {
            if (iQDialogListener != null)
                iQDialogListener.onIQDialogClose(mDialogType, false);
        } else {
            return;
        }
        if (selfDismissable)
            dismiss();
    }

    public void setiQDialogListener(IQDialogListener listener) {
        this.iQDialogListener = listener;
    }

    /**
     * false keeps the dialog open after OK, cancel or a background tap; it then closes only when
     * its owner dismisses it.
     */
    public void setSelfDismissable(boolean selfDismissable) {
        this.selfDismissable = selfDismissable;
    }

    public void setmDialogData(Object data) {
        this.mDialogData = data;
    }
}
