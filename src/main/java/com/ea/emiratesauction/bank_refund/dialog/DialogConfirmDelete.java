/*
 * Shows a bottom sheet asking the user to confirm removing either a saved bank account or a card,
 * depending on the Dialog_Type given to the constructor. onCreateView fills one shared layout with
 * localized phrases from PhrasesManager. In Bank_Account mode it also shows the holder's initials,
 * name, bank and IBAN; in Cards mode it hides the bank and warning sections. Tapping delete
 * dismisses the sheet and then passes the card ID or the bank ID to the OnItemClickListener, while
 * cancel or a tap on layoutMain only dismisses. onCreateDialog applies a custom style, and onStart
 * makes the sheet open fully expanded at full height.
 */
package com.ea.emiratesauction.bank_refund.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialogConfirmDelete extends BottomSheetDialogFragment {
    private BankDetails bankDetails;
    /**
     * cardID is the value the delete click reports in Cards mode; cardDetail is only displayed,
     * inside the removal message.
     */
    private String cardID, cardDetail;
    /**
     * May be null; the delete click then only dismisses the sheet.
     */
    private OnItemClickListener onItemClickListener;
    private Dialog_Type dialogType;
    private PhrasesManager phrasesManager;


    public DialogConfirmDelete() {}

    /**
     * Every field, phrasesManager included, is assigned only here, so a copy the system recreates
     * with the empty constructor has none and closes itself in onCreateView. bankDetails is read
     * only in Bank_Account mode; cardID and cardDetail are read only in Cards mode.
     */
    public DialogConfirmDelete(BankDetails _bankDetails, String _cardID, String _cardDetail, Dialog_Type _dialogType, OnItemClickListener _onItemClickListener) {
        bankDetails = _bankDetails;
        onItemClickListener = _onItemClickListener;
        dialogType = _dialogType;
        cardID = _cardID;
        cardDetail = _cardDetail;
        phrasesManager = PhrasesManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // phrasesManager is assigned only next to dialogType and the other fields, so a null here
        // means there is nothing to show. dismissAllowingStateLoss closes the sheet without
        // throwing if the fragment's state has already been saved.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return null;
        }

        // One layout serves both modes, and the branch below hides or fills its parts.
        View view = inflater.inflate(R.layout.dialog_delete_bank_account_new,container,false);




        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        TextView tvBankHolderName = view.findViewById(R.id.tvBankHolderName);
        TextView tvIbanNumber = view.findViewById(R.id.tvBankIban);
        TextView tvBankName = view.findViewById(R.id.tvBankName);
        TextView tvWarningMessage = view.findViewById(R.id.tvWarningMsg);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvDelete = view.findViewById(R.id.tvDelete);
        TextView tvNameAbrr = view.findViewById(R.id.tvNameAbrr);


        LinearLayout layoutCancel = view.findViewById(R.id.layoutCancel);
        LinearLayout layoutDelete = view.findViewById(R.id.layoutDelete);
        ConstraintLayout layoutContent = view.findViewById(R.id.layoutContent);
        ConstraintLayout layoutBankInfo = view.findViewById(R.id.layoutBankInfo);
        LinearLayout layoutWarningAlert = view.findViewById(R.id.layoutWarningAlert);



        // Consume clicks on the content so they don't reach layoutMain and dismiss the dialog
        layoutContent.setOnClickListener(v -> {

        });



        if(tvCancel != null) tvCancel.setText(phrasesManager.getPhrase("lblCancel"));
        if(tvDelete != null) tvDelete.setText(phrasesManager.getPhrase("lblDelete"));


        // dialogType must be non-null here or equals throws; every value other than Cards, which
        // is only Bank_Account, takes the else branch.
        if (dialogType.equals(Dialog_Type.Cards)) {

            // Unlike the text views, these layouts are used without null checks, so the inflated
            // layout must contain them.
            layoutBankInfo.setVisibility(View.GONE);
            layoutWarningAlert.setVisibility(View.GONE);

            if(tvTitle != null) tvTitle.setText(phrasesManager.getPhrase("lblRemoveCard"));
            // The message phrase and cardDetail both go to Util.replaceWithBold, which sets
            // tvDescription's text.
            if(tvDescription != null) Util.replaceWithBold(tvDescription,phrasesManager.getPhrase("lblRemoveCardMsg"),cardDetail);


        } else {

            // bankDetails must be non-null in this mode; the holder's name feeds both the initials
            // badge and the full-name line.
            if(tvNameAbrr != null) tvNameAbrr.setText(Util.getInitials(bankDetails.getAccountHolderName()));
            if(tvBankHolderName != null) tvBankHolderName.setText(bankDetails.getAccountHolderName());
            if(tvBankName != null) tvBankName.setText(bankDetails.getBankName());
            if(tvIbanNumber != null) tvIbanNumber.setText(bankDetails.getIBAN());

            if(tvTitle != null) tvTitle.setText(phrasesManager.getPhrase("lblRemoveBank"));
            if(tvDescription != null) tvDescription.setText(phrasesManager.getPhrase("lblRemoveBankMsgNew"));
            if(tvWarningMessage != null) tvWarningMessage.setText(phrasesManager.getPhrase("lblRemoveBankAlertMsg"));
        }

        // Styling runs in both modes, including on views the Cards branch hid or left unfilled.
        Util.setBold(tvNameAbrr);
        Util.setBold(tvTitle);
        Util.setBold(tvWarningMessage);
        Util.setBold(tvCancel);
        Util.setBold(tvDelete);
        Util.setBold(tvBankHolderName);



        if(layoutCancel != null)
        layoutCancel.setOnClickListener(v->dismiss());
        if(layoutDelete != null)
            layoutDelete.setOnClickListener(v->{
            // dismiss() runs before the callback. The listener then gets bankDetails.getBankId()
            // in Bank_Account mode or cardID in Cards mode.
            dismiss();
            if(onItemClickListener != null) {
                if(dialogType.equals(Dialog_Type.Cards))
                    onItemClickListener.onItemClick(cardID);
                else
                    onItemClickListener.onItemClick(bankDetails.getBankId());
            }
        });


        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);

        layoutMain.setOnClickListener(v-> dismiss());



        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached; the dialog uses the custom
        // bottom-sheet theme instead of the default.
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {

            // design_bottom_sheet is the Material container that wraps this fragment's view, and
            // its behavior controls how far the sheet opens.
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            BottomSheetBehavior<FrameLayout> behavior = bottomSheet != null
                    ? BottomSheetBehavior.from(bottomSheet) : null;

            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);  // Open fully expanded
                behavior.setSkipCollapsed(true); // Skip the collapsed state
                // Being hideable with a zero peek height lets a downward swipe close the sheet at
                // once instead of stopping at a collapsed height.
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }


            ViewGroup.LayoutParams params = bottomSheet != null ? bottomSheet.getLayoutParams() : null;

            if (params != null) {
                // MATCH_PARENT makes the sheet container as tall as the window.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                // Setting the params again asks the container to lay out with the new height.
                bottomSheet.setLayoutParams(params);
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives a card ID or a bank ID depending on Dialog_Type, despite the parameter name.
         */
        void onItemClick(String bankID);
    }

    /**
     * Selects which content onCreateView shows and which ID the delete click reports.
     */
    public enum Dialog_Type {
        Bank_Account,
        Cards
    }
}
