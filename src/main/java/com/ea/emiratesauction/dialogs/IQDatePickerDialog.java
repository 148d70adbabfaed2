/*
 * Builds a dialog that places the date picker layout inside the content area of IQBaseDialog and
 * labels its header and buttons. The constructor loads localized OK and Cancel labels, and the
 * init overloads can replace the type, message, header and labels. onCreateView then applies these
 * settings after the base view is built. The settings live only in fields, so init must be called
 * before the view is created.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

/**
 * Date Picker Dialog extends the base dialog.
 */
public class IQDatePickerDialog extends IQBaseDialog {

    private int mDialogType = 100;
    private boolean isHTML;
    private boolean showCancelBtn;
    private String message;
    private String headerLabel;
    private View layoutView;
    private String okLabel = "";
    private String cancelLabel = "";

    /**
     * Default Constructor
     */
    public IQDatePickerDialog() {
        // Default labels come from the phrase store, so a dialog shown without init still has
        // localized buttons.
        okLabel = PhrasesManager.getInstance().getPhrase("btnOk");
        cancelLabel = PhrasesManager.getInstance().getPhrase("btnCancel");
    }

    /**
     * Initializing the dialog
     */
    public void init(String label) {
        okLabel = PhrasesManager.getInstance().getPhrase("btnOk");
        cancelLabel = PhrasesManager.getInstance().getPhrase("btnCancel");
    }

    /**
     * Sets the type and cancel flag, then reloads the default labels through init(label).
     */
    public void init(String label, boolean show) {
        mDialogType = 101;
        showCancelBtn = show;
        init(label);
    }

    /**
     * Replaces the default labels with the given ones; the header stays unset, so onCreateView
     * hides it.
     */
    public void init(int dialogType, String message, boolean isHTMLView, String label, boolean showCancel, String cancelLabel) {
        mDialogType = dialogType;
        okLabel = label;
        isHTML = isHTMLView;
        showCancelBtn = showCancel;
        this.cancelLabel = cancelLabel;
        this.message = message;
    }

    public void init(int dialogType, String header, String message, boolean isHTMLView, String label, boolean showCancel, String cancelLabel) {
        mDialogType = dialogType;
        okLabel = label;
        isHTML = isHTMLView;
        showCancelBtn = showCancel;
        this.cancelLabel = cancelLabel;
        this.message = message;
        headerLabel = header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The header is shown only for non-null, non-empty text.
        if (headerLabel != null && !headerLabel.equals("")) {
            headerText.setText(headerLabel);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        // Set to true here, so the cancel button is shown whatever value init gave.
        showCancelBtn = true;
        // The picker is inflated into contentHolder, and the base root mView, not this layout, is
        // returned.
        layoutView = inflater.inflate(R.layout.layout_datepicker, contentHolder);
        // An empty label keeps the button's current text.
        if (!okLabel.equals("")) {
            okBtn.setText(okLabel);
        }
        if (!showCancelBtn) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            if (!cancelLabel.equals("")) {
                cancelBtn.setText(cancelLabel);
            }
        }

        return mView;
    }
}
