/*
 * Shows one deposit type's balance, its receipt history and the refund flows for it. onCreateView
 * reads the arguments and calls setupView, and every onResume fetches the deposit details; replies
 * come back through onAPIResponse, which picks a branch by endpoint path. For cheques, a tap in
 * the receipt list loads the cheque info into a confirm sheet whose confirm button posts the
 * refund request. For bank transfers, the request-refund button loads saved bank accounts: if
 * there are none, an add-account sheet opens, otherwise a choose-bank sheet opens, and both start
 * screens through the shared launcher, whose result becomes a success or error alert.
 * depositDetailsList and transactionNo are filled by earlier replies and read by later steps, so
 * refunds rely on the deposit details having loaded first.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.activities.AddNewBankAccountActivity;
import com.ea.emiratesauction.bank_refund.activities.BankRefundRequestActivity;
import com.ea.emiratesauction.bank_refund.adapters.SavedBankAccountsAdapter;
import com.ea.emiratesauction.bank_refund.models.BankDetailObject;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.bank_refund.models.RefundObject;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.ChequeListener;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PointsAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ChequeListener so the receipts adapter can report cheque taps back to this fragment
 * through onClickCheque.
 */
public class DepositTypeFragment extends BaseFragment implements ChequeListener {
    TextView depositTypeTextView, requestRefundTextView, recentTransactionsTextView;
    RecyclerView recyclerView;
    LinearLayout parentBgLLyt, noItemsLLyt;
    /**
     * depositType, depositAmount and auctionType come only from the fragment arguments and keep
     * their defaults (null, null, 0) when a key is absent.
     */
    DepositType depositType;
    ReceiptsAdapter receiptsAdapter;
    Long depositAmount;
    int auctionType;
    View infoAlertBottomView, infoFailureBottomView, transparentViewLLyt, chequeBottomView, refundRequestsLLyt;
    /**
     * Holds the latest getdepositdetails reply; updateList and refundObject read its bank refund
     * model, so both need that reply to have arrived.
     */
    DepositDetailsList depositDetailsList;
    /**
     * Set by getChequeInfo and sent by placeRefundRequest, so a confirm always uses the number of
     * the most recently requested cheque.
     */
    String transactionNo;
    /**
     * Kept as a field so the bank item click listener, created in onAPIResponse, can dismiss the
     * sheet that showAlreadySavedBanks opened.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Registered while the field is initialised, because an activity result launcher must be
     * registered before the fragment is created. The add-account screen and the refund request
     * screen both report back here.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                // Only RESULT_OK is handled; a cancelled screen returns with no alert at all.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // The default of false means a result that lacks the flag is treated as a
                        // failure and goes to the error alert.
                        boolean isSuccessful = data.getBooleanExtra("isSuccessful", false);
                        if (isSuccessful)
                            showSuccessAlert("lblRefundReqSubmissionMsg");
                        else {
                            String errorMsg = data.getStringExtra("errorMsg");
                            showErrorAlert(null, errorMsg);
                        }
                    }else {
                        // With no result data, both arguments are null, so showErrorAlert falls
                        // back to the lblRefundReqNotProcessed phrase.
                        showErrorAlert(null, null);
                    }

                }
            }
    );

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_deposit_type, null);
        // A Consts.CURRENTLANGUAGE value of 1 flips the whole layout right to left; setupRefundBar
        // also mirrors its arrow for the same value.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Each argument is read only if its key is present. This must happen before setupView,
        // which picks labels, icons and backgrounds from these values.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_TYPE")) {
            depositType = (DepositType) getArguments().getSerializable("DEPOSIT_TYPE");
        }
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_AMOUNT")) {
            depositAmount = getArguments().getLong("DEPOSIT_AMOUNT");
        }
        if (getArguments() != null && getArguments().containsKey("type")) {
            auctionType = getArguments().getInt("type");
        }
        setupView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the list after the user returns from the launcher
        // screens or from RefundRequestsActivity.
        fetchUploadReceipts();
    }

    /**
     * When the count is zero, only the bar is hidden. Otherwise it shows the bar with the count
     * and hides the recent-transactions header and the list.
     */
    private void setupRefundBar(BankRefundModel model) {
        if (model.getRefundRequestCount() == 0) {
            refundRequestsLLyt.setVisibility(View.GONE);
            return;
        }
        refundRequestsLLyt.setVisibility(View.VISIBLE);
        recentTransactionsTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        ImageView iconImageView = refundRequestsLLyt.findViewById(R.id.iconImageView);
        TextView titleTextView = refundRequestsLLyt.findViewById(R.id.titleTextView);
        TextView countTextView = refundRequestsLLyt.findViewById(R.id.countTextView);
        ImageView nextArrowImageView = refundRequestsLLyt.findViewById(R.id.nextArrowImageView);
        countTextView.setVisibility(View.VISIBLE);
        if (Consts.CURRENTLANGUAGE == 1) {
            nextArrowImageView.setImageResource(R.drawable.red_left_arrow);
        }
        iconImageView.setImageResource(R.drawable.doc_forward);
        titleTextView.setText(phrases.getPhrase("lblSumittedRefundReq"));
        countTextView.setText("" + model.getRefundRequestCount());
        // Passes the same DEPOSIT_TYPE and type keys that this fragment reads from its own
        // arguments.
        refundRequestsLLyt.setOnClickListener(view -> {
            Intent intent = new Intent(requireActivity(), RefundRequestsActivity.class);
            intent.putExtra("DEPOSIT_TYPE", depositType);
            intent.putExtra("type", auctionType);
            startActivity(intent);
        });
    }

    /**
     * The reply arrives in the first branch of onAPIResponse, which dismisses the progress dialog
     * shown here.
     */
    private void fetchUploadReceipts() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("auctiontype", "" + auctionType);
        params.put("deposittype", "" + depositType.getValue());
        placeRequest("account/getdepositdetails", DepositDetailsList.class, params, false);
    }

    public void getChequeInfo(String transactionNo) {
        showProgressDialog("");
        // Stored before the request so that a later confirm in the cheque sheet can send this
        // number with the refund request.
        this.transactionNo = transactionNo;
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("transactionno", "" + transactionNo);

        placeRequest("account/getcheckinfo", ChequeInfoDetails.class, params, false);
    }

    /**
     * Each branch matches the exact path string given to placeRequest, leading slash included;
     * only the refund request path is compared without regard to case.
     */
    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        if (url.equals("account/getdepositdetails")) {
            dismissProgressDialog();
            depositDetailsList = (DepositDetailsList) response;
            updateList(depositDetailsList.getReceiptList());
        } else if (url.equals("account/getcheckinfo")) {
            dismissProgressDialog();
            ChequeInfoDetails chequeInfoDetails = (ChequeInfoDetails) response;
            updateChequeInfo(chequeInfoDetails);
        } else if (url.equalsIgnoreCase("/account/refundrequest")) {
            dismissProgressDialog();
            BaseVO baseVO = (BaseVO) response;
            // Only a reply with no error closes the cheque sheet and overlay. On an error reply
            // the sheet stays open, and the progress dialog is already dismissed.
            if (!baseVO.isError()) {
                transparentViewLLyt.setVisibility(View.GONE);
                chequeBottomView.setVisibility(View.GONE);
                infoAlertBottomView.setVisibility(View.VISIBLE);
                showSuccessAlert("lblRefReqSubmissionMsg");
            }
        } else if (url.equals("/account/getbankdetails")) {
            // If the cast fails or the list is null, the catch ends the branch and no sheet is
            // shown.
            try {
                BankDetailObject baseVO = (BankDetailObject) response;
                if (baseVO != null) {
                    ArrayList<BankDetails> list = baseVO.getBankDetails();
                    if (list.isEmpty()) {
                        // open add bank account screen
                        showAddNewAccount(); // if there are no saved account
                    } else {
                        // let the user pick one of the saved accounts for the refund
                        SavedBankAccountsAdapter savedBankAccountsAdapter = new SavedBankAccountsAdapter(baseVO.getBankDetails(), false, new SavedBankAccountsAdapter.OnBankClickListener() {
                            @Override
                            public void onBankItemClick(BankDetails bankDetails) {
                                // Closes the choose-bank sheet before the refund screen starts.
                                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()){
                                    bottomSheetDialog.dismiss();
                                }
                                // Entries with no bank id do nothing when tapped. The id string is
                                // parsed into the integer that the refund object carries.
                                if (bankDetails.getBankId() != null) {
                                    // Built fresh for each tap from the fragment's current
                                    // arguments and deposit details.
                                    RefundObject refundObject = refundObject();
                                    refundObject.setBankid(Integer.parseInt(bankDetails.getBankId()));
                                    refundObject.setBankDetails(bankDetails);
                                    launcher.launch(new Intent(requireActivity(),
                                            BankRefundRequestActivity.class).putExtra("refundObject", refundObject));
                                }
                            }

                            @Override
                            public void onBankCardDeleteDetail(BankDetails bankDetails) {

                            }
                        });
                        // The count sets the height of the list inside the sheet.
                        showAlreadySavedBanks(savedBankAccountsAdapter, baseVO.getBankDetails().size());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first call builds the adapter and sets up the RecyclerView; later calls only swap the
     * data. The item decoration is added only when the adapter is built, because each
     * addItemDecoration call adds one more spacing decoration.
     */
    private void updateList(ArrayList<ReceiptModel> list) {
        if (receiptsAdapter == null) {
            // An auctionType of 500 selects PROPERTY, and every other value selects OTHERS;
            // setList uses the same rule.
            receiptsAdapter = new ReceiptsAdapter(list, TransactionType.DEPOSIT, depositType, auctionType == 500 ? ReceiptsAdapter.AuctionType.PROPERTY : ReceiptsAdapter.AuctionType.OTHERS, requireActivity());
            receiptsAdapter.setChequeListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 10)));
            recyclerView.setAdapter(receiptsAdapter);
        } else {
            receiptsAdapter.setList(list, auctionType == 500 ? ReceiptsAdapter.AuctionType.PROPERTY : ReceiptsAdapter.AuctionType.OTHERS);
        }
        receiptsAdapter.notifyDataSetChanged();

        // The refund bar applies only to bank transfer deposits. For other types it stays as the
        // layout defines it.
        if (depositType == DepositType.Bank_Transfer_Deposit) {
            setupRefundBar(depositDetailsList.getBankRefundModel());
        }
        // Example: no receipts and 2 refund requests hide the empty state and the header; 3
        // receipts and 0 requests show the list with its header; no receipts and 0 requests show
        // only the empty state.
        if (!list.isEmpty() || depositDetailsList.getBankRefundModel().getRefundRequestCount() != 0) {
            noItemsLLyt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (depositDetailsList.getBankRefundModel().getRefundRequestCount() == 0) {
                recentTransactionsTextView.setVisibility(View.VISIBLE);
            } else {
                recentTransactionsTextView.setVisibility(View.GONE);
            }
        } else {
            noItemsLLyt.setVisibility(View.VISIBLE);
            recentTransactionsTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        depositTypeTextView = mView.findViewById(R.id.depositTypeTextView);
        requestRefundTextView = mView.findViewById(R.id.requestRefundTextView);
        infoAlertBottomView = mView.findViewById(R.id.infoAlertBottomView);
        infoFailureBottomView = mView.findViewById(R.id.infoFailureBottomView);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        chequeBottomView = mView.findViewById(R.id.chequeBottomView);
        requestRefundTextView.setText(phrases.getPhrase("btnRequestRefund"));
        setBold(requestRefundTextView);
        setBold(depositTypeTextView);
        recentTransactionsTextView = mView.findViewById(R.id.recentTransactionsTextView);
        refundRequestsLLyt = mView.findViewById(R.id.refundRequestsLLyt);
        TextView aedTxtView = mView.findViewById(R.id.aedTextView);
        aedTxtView.setText(phrases.getPhrase("lblAEDNewSymbol"));
        noItemsLLyt = mView.findViewById(R.id.noItemsLLyt);
        TextView noItemTextView = mView.findViewById(R.id.noItemTextView);
        // Bank transfer shows a no-refund-requests message when empty, and every other type shows
        // no-transactions.
        noItemTextView.setText(phrases.getPhrase(depositType == DepositType.Bank_Transfer_Deposit ? "lblNoRefundRequests" : "lblNoTransactions"));
        setBold(noItemTextView);
        TextView depositTextView = mView.findViewById(R.id.depositTextView);
        depositTextView.setText(Util.getReadablePriceWithoutAED(depositAmount));
        // Example: an amount of 0, or any type other than bank transfer, hides the refund button;
        // 5000 with bank transfer shows it.
        if (depositAmount > 0 && depositType == DepositType.Bank_Transfer_Deposit)
            requestRefundTextView.setVisibility(View.VISIBLE);
        else
            requestRefundTextView.setVisibility(View.GONE);
        parentBgLLyt = mView.findViewById(R.id.parentBgLLyt);
        TextView paymentTypeTextView = mView.findViewById(R.id.paymentTypeTextView);
        ImageView depositTypeIconImageView = mView.findViewById(R.id.depositTypeIconImageView);
        if (depositType == DepositType.Debit_Credit_Card) {
            paymentTypeTextView.setText(phrases.getPhrase("lblDebitOrCreditCard"));
            depositTypeIconImageView.setImageResource(R.drawable.debit_card_icon);
        } else if (depositType == DepositType.Bank_Transfer_Deposit) {
            paymentTypeTextView.setText(phrases.getPhrase("lblBankTransferOrDeposit"));
            depositTypeIconImageView.setImageResource(R.drawable.bank_icon);
        } else if (depositType == DepositType.Cheques) {
            // An auctionType of 9 selects the manager cheque label and icon. This is the same
            // value that picks the properties heading below, while updateList keys its property
            // mode on 500.
            paymentTypeTextView.setText(phrases.getPhrase(auctionType == 9 ? "lblManagerCheque" : "lblCheques"));
            depositTypeIconImageView.setImageResource(auctionType == 9 ? R.drawable.cheque_manager_icon : R.drawable.cheque_icon);
        }

        // The refund flow starts by loading saved bank accounts; the reply decides which bottom
        // sheet opens.
        requestRefundTextView.setOnClickListener(v -> GetSavedBanksList());
        recyclerView = mView.findViewById(R.id.recyclerView);
        // A new view needs its adapter, layout manager and decoration set up again in updateList.
        receiptsAdapter = null;
        recentTransactionsTextView.setText(phrases.getPhrase("lblRecentTransactions"));
        depositTypeTextView.setText(phrases.getPhrase(auctionType == 9 ? "lblProperties" : "lblCarPlatesOthers"));

        // Types other than these three keep the background set in the layout.
        if (depositType == DepositType.Debit_Credit_Card) {
            parentBgLLyt.setBackgroundResource(R.drawable.debit_card_short_bg);
        } else if (depositType == DepositType.Bank_Transfer_Deposit) {
            parentBgLLyt.setBackgroundResource(R.drawable.bank_short_bg);
        } else if (depositType == DepositType.Cheques) {
            parentBgLLyt.setBackgroundResource(R.drawable.cheque_short_bg);
        }
    }

    /**
     * Reuses the info alert view: it sets the title from the phrase id, hides the description, and
     * hides the alert again 3000 ms later through a delayed Handler post.
     */
    public void showSuccessAlert(String phraseId) {
        TextView titleTextView = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        LinearLayout alertLLyt = infoAlertBottomView.findViewById(R.id.alertLLyt);

        setBold(titleTextView);
        alertLLyt.setBackgroundColor(getResources().getColor(R.color.white));
        titleTextView.setText(getPhrase(phraseId));
        descriptionTextView.setVisibility(View.GONE);
        infoAlertBottomView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            infoAlertBottomView.setVisibility(View.GONE);
        }, 3000);
    }

    public void showErrorAlert(Intent data, String errortext) {
        // The text passed in takes priority over the intent's message extra. Example: an errortext
        // of "" beats a message of "X", and because it is empty the default phrase is shown.
        String msg = (data != null && data.hasExtra("message")) ? data.getStringExtra("message") : null;
        String text = (errortext != null) ? errortext : msg;
        TextView titleTextView = infoFailureBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = infoFailureBottomView.findViewById(R.id.descriptionTextView);
        TextView leftTextView = infoFailureBottomView.findViewById(R.id.leftTextView);
        TextView rightTextView = infoFailureBottomView.findViewById(R.id.rightTextView);
        ImageView iconImageView = infoFailureBottomView.findViewById(R.id.iconImageView);
        View viewLayout = infoFailureBottomView.findViewById(R.id.viewLayout);
        leftTextView.setVisibility(View.GONE);
        setBold(titleTextView);
        titleTextView.setText(phrases.getPhrase("lblRefundReqNotBeRequested"));
        descriptionTextView.setText(text != null && text.length() > 0 ? text : phrases.getPhrase("lblRefundReqNotProcessed"));
        rightTextView.setText(phrases.getPhrase("btnOk"));
        iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.refund_warning_icon));
        infoFailureBottomView.setVisibility(View.VISIBLE);
        // The overlay is shown with the failure sheet, and the OK button hides both together.
        transparentViewLLyt.setVisibility(View.VISIBLE);
        viewLayout.setVisibility(View.GONE);
        rightTextView.setOnClickListener(view -> {
            infoFailureBottomView.setVisibility(View.GONE);
            transparentViewLLyt.setVisibility(View.GONE);
        });
    }

    @Override
    public void onClickCheque(String transactionNum) {
        getChequeInfo(transactionNum);
    }

    /**
     * Opens the overlay and the cheque sheet, fills the labels from phrases, and fills the values
     * from the reply. The cheque type is used as a phrase key rather than shown as it is.
     */
    public void updateChequeInfo(ChequeInfoDetails details) {
        transparentViewLLyt.setVisibility(View.VISIBLE);
        chequeBottomView.setVisibility(View.VISIBLE);
        TextView titleTextView = chequeBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = chequeBottomView.findViewById(R.id.descriptionTextView);
        TextView chequeNumberLblTextView = chequeBottomView.findViewById(R.id.chequeNumberLblTextView);
        TextView chequeNumberTextView = chequeBottomView.findViewById(R.id.chequeNumberTextView);
        TextView chequeTypeLblTextView = chequeBottomView.findViewById(R.id.chequeTypeLblTextView);
        TextView chequeTypeTextView = chequeBottomView.findViewById(R.id.chequeTypeTextView);
        TextView chequeDetailsLblTextView = chequeBottomView.findViewById(R.id.chequeDetailsLblTextView);
        TextView chequeDetailsTextView = chequeBottomView.findViewById(R.id.chequeDetailsTextView);
        TextView chequeAmountLblTextView = chequeBottomView.findViewById(R.id.chequeAmountLblTextView);
        TextView chequeAmountTextView = chequeBottomView.findViewById(R.id.chequeAmountTextView);
        TextView noteTextView = chequeBottomView.findViewById(R.id.noteText);
        TextView leftTextView = chequeBottomView.findViewById(R.id.leftTextView);
        TextView rightTextView = chequeBottomView.findViewById(R.id.rightTextView);
        RecyclerView chequeRefundPointsRecyclerView = chequeBottomView.findViewById(R.id.chequeRefundPointsRecyclerView);

        titleTextView.setText(phrases.getPhrase("lblChequeRefund"));
        descriptionTextView.setText(phrases.getPhrase("lblPlaceRefundOnCheque"));
        chequeNumberLblTextView.setText(phrases.getPhrase("lblChequeNum"));
        chequeTypeLblTextView.setText(phrases.getPhrase("lblChequType"));
        chequeDetailsLblTextView.setText(phrases.getPhrase("lblChequeDetails"));
        chequeAmountLblTextView.setText(phrases.getPhrase("lblChequeAmount"));
        noteTextView.setText(phrases.getPhrase("lblPleaseNote"));
        rightTextView.setText(phrases.getPhrase("btnConfirm"));
        leftTextView.setText(phrases.getPhrase("btnCancel"));

        chequeNumberTextView.setText(details.getCheckNumber());
        chequeTypeTextView.setText(phrases.getPhrase(details.getCheckType()));
        chequeDetailsTextView.setText(details.getCheckDetails());
        // The amount is shown as a plain number with no price formatting, unlike the deposit total
        // in setupView.
        chequeAmountTextView.setText("" + details.getAmount());
        setBold(chequeNumberTextView);
        setBold(chequeTypeTextView);
        setBold(chequeDetailsTextView);
        setBold(chequeAmountTextView);

        // The bullet points come from the lblChequeRefundNote phrase, parsed by
        // Util.parsePointsList into a list.
        PointsAdapter pointsAdapter = new PointsAdapter(Util.parsePointsList("lblChequeRefundNote"));
        chequeRefundPointsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chequeRefundPointsRecyclerView.setHasFixedSize(true);
        chequeRefundPointsRecyclerView.setAdapter(pointsAdapter);

        leftTextView.setOnClickListener(view -> {
            transparentViewLLyt.setVisibility(View.GONE);
            chequeBottomView.setVisibility(View.GONE);
        });
        // Each call replaces both click listeners, so confirm always sends the details shown most
        // recently.
        rightTextView.setOnClickListener(view -> placeRefundRequest(details));
    }

    /**
     * The amount comes from the cheque details and the number from the transactionNo field. The
     * reply is handled in the refund request branch of onAPIResponse.
     */
    private void placeRefundRequest(ChequeInfoDetails details) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("auctiontype", "" + auctionType);
        params.put("deposittype", String.valueOf(depositType.getValue()));
        params.put("amount", String.valueOf(details.getAmount()));
        params.put("transactionno", transactionNo);
        placeRequest("/account/refundrequest", BaseVO.class, params, false);
    }

    /**
     * A new dialog is built on each call. The within-UAE row is the only one given a click
     * listener here; it starts AddNewBankAccountActivity through the launcher, so that screen's
     * result returns to the same result handler.
     */
    private void showAddNewAccount() {

        try {
            BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            dialog.setContentView(R.layout.bottim_sheet_addnew_bank);
            /* ************************* Bottom sheet Ui init *************************** */
            TextView tvTitleAddNewAccount = dialog.findViewById(R.id.tvTitleAddNewAccount);
            TextView tvTitleBankWithinUae = dialog.findViewById(R.id.tvTitleBankWithinUae);
            TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
            TextView tvSubTitleBankWithinUae = dialog.findViewById(R.id.tvSubTitleBankWithinUae);
            TextView tvTitleBankOutsideUae = dialog.findViewById(R.id.tvTitleBankOutsideUae);
            TextView tvSubTitleBankOutsideUae = dialog.findViewById(R.id.tvSubTitleBankOutsideUae);
            ConstraintLayout layoutBankWithinUAE = dialog.findViewById(R.id.layoutBankWithinUAE);

            /* ***************************bold text setter ********************************* */
            setBold(tvTitleAddNewAccount);
            setBold(tvTitleBankWithinUae);
            setBold(tvTitleBankOutsideUae);
            /* ***************************setting phrases dynamically ****************************** */
            tvTitleAddNewAccount.setText(this.getPhrase("lblRequestRefund"));
            tvSubtitle.setText(this.getPhrase("lblRequestBankRefund"));
            tvTitleBankWithinUae.setText(this.getPhrase("lblWithinUae"));
            tvSubTitleBankWithinUae.setText(this.getPhrase("lblReceiveRefund"));
            tvTitleBankOutsideUae.setText(this.getPhrase("lblInternationalTransfer"));
            tvSubTitleBankOutsideUae.setText(this.getPhrase("lblReceiveFundOutsideUae"));


            layoutBankWithinUAE.setOnClickListener(v -> {
                dialog.dismiss();
                launcher.launch(new Intent(requireActivity(), AddNewBankAccountActivity.class).putExtra("refundObject", refundObject()));
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Reads depositDetailsList, so it can only be called after the deposit details reply has
     * arrived.
     */
    private RefundObject refundObject() {
        RefundObject refundObject = new RefundObject();
        refundObject.setAuctionType(auctionType);
        refundObject.setDepositAmount(depositAmount);
        refundObject.setBankRefundModel(depositDetailsList.getBankRefundModel());
        refundObject.setDepositType(depositType);
        return refundObject;
    }

    /**
     * Stores the dialog in bottomSheetDialog so the bank item click can close it. If anything here
     * throws, the outer catch ends the method and no sheet is shown.
     */
    private void showAlreadySavedBanks(SavedBankAccountsAdapter adapter, int count) {
        try {
            bottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.bottim_sheet_choosebank);
            /* ****************************init ui views******************************** */
            TextView tvSavedCards = bottomSheetDialog.findViewById(R.id.tvSavedCards);
            TextView tvSubTextSavedCard = bottomSheetDialog.findViewById(R.id.tvSubTextSavedCard);
            TextView tvAddNewCard = bottomSheetDialog.findViewById(R.id.tv_AddNewCard);
            TextView tvOrr1 = bottomSheetDialog.findViewById(R.id.tvOrr1);
            RecyclerView rvSavedBanks = bottomSheetDialog.findViewById(R.id.rvSavedBanks);
            ConstraintLayout viewAddNewAccount = bottomSheetDialog.findViewById(R.id.viewAddNewAccount);


            /* **************************************************************************** */
            rvSavedBanks.setLayoutManager(new LinearLayoutManager(requireActivity()));
            rvSavedBanks.setAdapter(adapter);
            // list height depends on how many saved accounts there are
            ViewGroup.LayoutParams layoutParams = rvSavedBanks.getLayoutParams();
            try {
                // Example: 1, 2 or 3 accounts each pick their own fixed height; 0 or 4 and more
                // use rvotherthenitem.
                if (count == 1) {
                    layoutParams.height =
                            getResources().getDimensionPixelSize(R.dimen.rvoneitem);
                } else if (count == 2) {
                    layoutParams.height =
                            getResources().getDimensionPixelSize(R.dimen.rvtwoitem);
                } else if (count == 3) {
                    layoutParams.height =
                            getResources().getDimensionPixelSize(R.dimen.rvthreeitem);
                } else {
                    layoutParams.height =
                            getResources().getDimensionPixelSize(R.dimen.rvotherthenitem);
                }
            }catch (Exception e){
                // If the fragment's resources lookup throws, the catch falls back to the
                // activity's resources with the default height.
                layoutParams.height =
                        requireActivity().getResources().getDimensionPixelSize(R.dimen.rvotherthenitem);

            }
            rvSavedBanks.setLayoutParams(layoutParams);

            /* ******************bold headings ******************************** */
            setBold(tvSavedCards);
            setBold(tvAddNewCard);
            /* **************************set phrases *********************** */
            tvSavedCards.setText(this.getPhrase("lblChooseBank"));
            tvSubTextSavedCard.setText(this.getPhrase("lblRequestNewAccountDetail"));
            tvOrr1.setText(this.getPhrase("lblOrr"));
            tvAddNewCard.setText(this.getPhrase("lblAddNewAccount"));

            // Swaps the choose-bank sheet for the add-account sheet, so only one sheet is showing
            // at a time.
            viewAddNewAccount.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                showAddNewAccount();
            });

            bottomSheetDialog.show();

        } catch (Exception e) {
        }
    }


    /* API Call to get Saved banks list */
    private void GetSavedBanksList() {
        // Shows no progress dialog. The reply goes to the getbankdetails branch of onAPIResponse,
        // which opens either the add-account sheet or the choose-bank sheet.
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("/account/getbankdetails", BankDetailObject.class, params, false);
    }
}
