/*
 * Runs a bank refund request screen. It reads a RefundObject from the fragment arguments, fills
 * the labels with localized phrases, the deposit, the refundable amount and the verified bank
 * details, and mirrors two layouts when language 1 is active. As the user types, a text watcher
 * checks the amount against the refundable value shown on screen and flips the continue button's
 * tag between "Enable" and "Disable"; the click handler submits only on "Enable". The submit posts
 * the refund fields to "/account/refundrequest", and onAPIResponse packs success or a localized
 * error into the result intent and finishes the host activity. A layout listener hides the button
 * while the soft keyboard is open.
 */
package com.ea.emiratesauction.bank_refund.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.models.RefundObject;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PointsAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.AutoResizeTextView;

import java.text.MessageFormat;
import java.util.HashMap;

public class BankRefundRequestFragment extends BaseFragment {

    private EditText etRefundAmount;
    /**
     * Set only in onCreateView from the "refundObject" argument. While it is null, the value
     * labels are never filled and placeRefundRequest sends nothing.
     */
    private RefundObject refundObject = null;
    /**
     * Kept as a field because isValidRefundableAmount parses its displayed text as the upper limit
     * for the typed amount.
     */
    private AutoResizeTextView tvValueAvailableToRefund;
    /**
     * Background for the input frame viewSearch while the typed amount passes validation; the next
     * field is used when it fails.
     */
    private final int validDrawable = R.drawable.bg_search_iban;
    private final int inValidDrawable = R.drawable.new_text_field_border_red;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bank_refund_request, null);

        // Language 1 flips the whole view right-to-left; onViewCreated then also swaps the hard
        // constraints of layoutOne and layoutTwo, which the direction flag alone does not mirror.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (getArguments() != null) {
            refundObject = (RefundObject) getArguments().getSerializable("refundObject");
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NestedScrollView layoutScrollView = view.findViewById(R.id.layoutScrollView);

        View viewSearch = view.findViewById(R.id.viewSearch);

        ConstraintLayout layoutOne = mView.findViewById(R.id.layoutOne); //current deposit & deposit amount
        ConstraintLayout.LayoutParams layoutOneParams = (ConstraintLayout.LayoutParams) layoutOne.getLayoutParams();

        ConstraintLayout layoutTwo = mView.findViewById(R.id.layoutTwo); //available to refund and value label
        TextView tvTitleAvailableToRefund = mView.findViewById(R.id.tvTitleAvailableToRefund);
        ConstraintLayout.LayoutParams layoutTwoParams = (ConstraintLayout.LayoutParams) layoutTwo.getLayoutParams();

        int marginDP = 20;
        // Converts 20 dp to pixels with the screen density and truncates the float result, so at
        // density 2.0 the margin is 40 px and at 1.5 it is 30 px.
        int marginPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDP, layoutOne.getResources().getDisplayMetrics());

        if (Consts.CURRENTLANGUAGE == 1) {
            // The opposite-side constraint is cleared before the new one is set; if both start and
            // end stayed set, ConstraintLayout would centre the block between them instead of
            // pinning it to one edge.
            layoutOneParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutOneParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutOneParams.setMarginEnd(marginPixel);
            layoutOneParams.setMarginStart(0);

            layoutTwoParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            // In right-to-left mode layoutTwo lines up with the end of the title label; the else
            // branch lines it up with the start.
            layoutTwoParams.endToEnd = tvTitleAvailableToRefund.getId();

        } else {
            layoutOneParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutOneParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutOneParams.setMarginStart(marginPixel);
            layoutOneParams.setMarginEnd(0);

            layoutTwoParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutTwoParams.startToStart = tvTitleAvailableToRefund.getId();
        }

        // Assigning the edited params back requests a new layout pass, which makes the constraint
        // changes take effect.
        layoutOne.setLayoutParams(layoutOneParams);
        layoutTwo.setLayoutParams(layoutTwoParams);

        TextView tvTitleCurrentDeposits = view.findViewById(R.id.tvTitleCurrentDeposits);
        TextView tvAED1 = view.findViewById(R.id.tvAED1);
        AutoResizeTextView tvValueCurrentDeposit = view.findViewById(R.id.tvValueCurrentDeposit);
        TextView tvAED2 = view.findViewById(R.id.tvAED2);

        tvValueAvailableToRefund = view.findViewById(R.id.tvValueAvailableToRefund);
        TextView tvTitleVerifiedAccountHolderName = view.findViewById(R.id.tvTitleVerifiedAccountHolderName);
        TextView tvFundTransferDesc = view.findViewById(R.id.tvFundTransferDesc);

        TextView tvVerifiedAccountHolderName = view.findViewById(R.id.tvVerifiedAccountHolderName);
        TextView tvTitleAccountNumber = view.findViewById(R.id.tvTitleAccountNumber);
        TextView tvVerifiedAccountNumber = view.findViewById(R.id.tvVerifiedAccountNumber);

        TextView tvTitleBankName = view.findViewById(R.id.tvTitleBankName);
        TextView tvVerifiedBankName = view.findViewById(R.id.tvVerifiedBankName);

        TextView tvEnterRefundAmount = view.findViewById(R.id.tvEnterRefundAmount);
        TextView tvAED3 = view.findViewById(R.id.tvAED3);

        etRefundAmount = view.findViewById(R.id.etRefundAmount);
        TextView tvAvailableReminder = view.findViewById(R.id.tvAvailableReminder);
        TextView tvAvailableAmountDesc = view.findViewById(R.id.tvAvailableAmountDesc);

        TextView tvTitleKeyNotes = view.findViewById(R.id.tvTitleKeyNotes);
        TextView tvTitleKeyNotesBody = view.findViewById(R.id.tvTitleKeyNotes);
        RecyclerView rvKeyPoints = view.findViewById(R.id.rvKeyPoints);

        Button btnContinue = view.findViewById(R.id.btnContinue);

        // The Done action hides the keyboard and consumes the event. Other actions return false,
        // so default editor handling still runs.
        etRefundAmount.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Util.hideKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        setBold(tvValueCurrentDeposit);
        setBold(tvTitleAvailableToRefund);
        setBold(tvTitleCurrentDeposits);
        setBold(tvVerifiedAccountHolderName);
        setBold(tvVerifiedAccountNumber);
        setBold(tvValueAvailableToRefund);
        setBold(tvVerifiedBankName);
        setBold(tvAED3);
        setBold(tvTitleKeyNotes);
        setBold(tvAvailableAmountDesc);
        setBold(etRefundAmount);

        tvTitleCurrentDeposits.setText(getPhrase("lblCurrentDeposits"));
        tvAED1.setText(getPhrase("lblAEDNewSymbol"));
        tvTitleAvailableToRefund.setText(getPhrase("lblAvailableToRefund"));
        tvAED2.setText(getPhrase("lblAEDNewSymbol"));

        tvFundTransferDesc.setText(getPhrase("lblBankRefundTransferMsg"));

        // MessageFormat adds " :" after the phrase, so a phrase "IBAN" would show as "IBAN :".
        tvTitleVerifiedAccountHolderName.setText(MessageFormat.format("{0} :", getPhrase("lblAccountHolderNameUppercase")));
        tvTitleAccountNumber.setText(MessageFormat.format("{0} :", getPhrase("lblIBAN")));

        tvTitleBankName.setText(getPhrase("lblBankName"));

        tvEnterRefundAmount.setText(getPhrase("lblAmountToRefund"));

        tvAED3.setText(getPhrase("lblAEDNewSymbol"));

        tvTitleKeyNotes.setText(getPhrase("lblPleaseNoteTitle"));
        tvTitleKeyNotesBody.setText(getPhrase("lblPleaseNote"));
        btnContinue.setText(getPhrase("lblConfirmRequest"));
        etRefundAmount.setHint(getPhrase("lblEnterAmountHere"));

        setBold(btnContinue);

        if (refundObject != null) {
            tvAvailableReminder.setText(getPhrase("lblAvailableToRefundDetail"));

            // Language 0 puts the currency symbol before the amount; any other language puts it
            // after.
            if (Consts.CURRENTLANGUAGE == 0) {
                // The refundable amount goes through floatValue and a long cast before formatting,
                // so any fraction is dropped: 1250.75 is shown as 1250.
                tvAvailableAmountDesc.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"),
                        Util.getReadablePriceWithoutAED((long) refundObject.getBankRefundModel().getRefundableAmount().floatValue())));
            } else {
                tvAvailableAmountDesc.setText(MessageFormat.format("{0} {1}",
                        Util.getReadablePriceWithoutAED((long) refundObject.getBankRefundModel().getRefundableAmount().floatValue()), phrases.getPhrase("lblAEDNewSymbol")));
            }

            tvValueCurrentDeposit.setText(Util.getReadablePriceWithoutAED(refundObject.getDepositAmount()));
            // This label is later parsed as the validation limit. The validator strips commas
            // before parsing, so "12,500" is read as 12500.
            tvValueAvailableToRefund.setText(Util.getReadablePriceWithoutAED((long) refundObject.getBankRefundModel().getRefundableAmount().floatValue()));

            tvVerifiedAccountHolderName.setText(refundObject.getBankDetails().getAccountHolderName());
            tvVerifiedAccountNumber.setText(refundObject.getBankDetails().getIBAN());
            tvVerifiedBankName.setText(refundObject.getBankDetails().getBankName());
        }

        // Detects the soft keyboard by comparing the bottom of the visible window frame with the
        // root view height on each global layout pass.
        layoutScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Holds the last known keyboard state, so the button is toggled only when the state
            // changes and not on every layout pass.
            private boolean isKeyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                layoutScrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = layoutScrollView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                // The keyboard counts as open when it covers more than 15 percent of the root
                // height: for a 2000 px root, a visible bottom of 1200 gives 800 > 300 (open), and
                // a bottom of 1950 gives 50 (closed).
                boolean isNowVisible = keypadHeight > screenHeight * 0.15;
                if (isNowVisible != isKeyboardVisible) {
                    isKeyboardVisible = isNowVisible;
                    // The button is hidden at once when the keyboard opens. On close it reappears
                    // only after 100 ms, and only if no reopen has set the flag back in the
                    // meantime, so a quick close and reopen does not flash it.
                    if (isNowVisible) {
                        // keyboard is opened
                        btnContinue.setVisibility(View.GONE);
                    } else {
                        // keyboard is closed
                        layoutScrollView.postDelayed(() -> { //check if keyboard is really closed
                            if (!isKeyboardVisible)
                                btnContinue.setVisibility(View.VISIBLE);
                        }, 100);
                    }
                }
            }
        });

        etRefundAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editTextText = s.toString();
                // Runs on every edit. Empty text, "0" or any non-digit text is invalid and turns
                // the reminder labels and input frame red.
                boolean isValid = isValidRefundableAmount(editTextText.trim()); //amount is between 0 and the amount available to refund

                if (isValid) {
                    // The tag is the state that the click listener checks. The colour and
                    // background only show it and do not block clicks themselves.
                    btnContinue.setTag("Enable");
                    btnContinue.setTextColor(Color.WHITE);
                    btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                    viewSearch.setBackgroundResource(validDrawable);

                    tvAvailableReminder.setTextColor(Color.parseColor("#838383"));
                    tvAvailableAmountDesc.setTextColor(Color.parseColor("#838383"));

                } else {
                    btnContinue.setTextColor(Color.parseColor("#7b7b7b"));
                    btnContinue.setTag("Disable");
                    btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
                    viewSearch.setBackgroundResource(inValidDrawable);

                    tvAvailableReminder.setTextColor(requireActivity().getColor(R.color.ea_dark_red));
                    tvAvailableAmountDesc.setTextColor(requireActivity().getColor(R.color.ea_dark_red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips leading zeros: "007" becomes "7" and "00" becomes empty, while a lone "0"
                // is kept because its length is 1. setText runs this watcher again on the new
                // text, and that pass has no leading zero, so it does not loop. The cursor is
                // moved to the end.
                String text = etRefundAmount.getText().toString();
                if (text.length() > 1 && text.startsWith("0")) {
                    String newText = text.replaceFirst("^0+", "");
                    etRefundAmount.setText(newText);
                    etRefundAmount.setSelection(newText.length());
                }
            }
        });

        // The key notes list is built from the points parsed from the "lblBankRefundReqNote"
        // phrase and shown with a vertical LinearLayoutManager.
        PointsAdapter pointsAdapter = new PointsAdapter(Util.parsePointsList("lblBankRefundReqNote"));
        rvKeyPoints.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvKeyPoints.setHasFixedSize(true);
        rvKeyPoints.setAdapter(pointsAdapter);

        btnContinue.setOnClickListener(v -> {
            // Clicks while the tag is "Disable" do nothing, so a request goes out only for an
            // amount that passed the last validation.
            if (btnContinue.getTag().equals("Enable")) {
                placeRefundRequest();
            }
        });
    }

    /**
     * Zero, negative and empty amounts are rejected, and anything above the displayed refundable
     * amount is rejected too. Long.parseLong accepts only an optional sign followed by digits
     * within long range. Any other text, or an empty limit text, throws NumberFormatException,
     * which is caught and rejects the amount.
     */
    private boolean isValidRefundableAmount(String inputAmount) {
        try {
            if (inputAmount.isEmpty() || Long.parseLong(inputAmount) <= 0) {
                return false;
            } else {
                long amtToRefund = Long.parseLong(inputAmount.replaceAll(",", ""));
                long currDepositAmount = Long.parseLong(tvValueAvailableToRefund.getText().toString().replaceAll(",", ""));

                return amtToRefund <= currDepositAmount;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void placeRefundRequest() {
        if (refundObject != null) {
            try {
                // The progress dialog opened here is closed in onAPIResponse when the refund
                // endpoint answers.
                showProgressDialog("");
                HashMap<String, String> placeBidData = new HashMap<>();
                // The refund keys are put after setUserData, so they replace any entry it stored
                // under the same key.
                setUserData(placeBidData);

                placeBidData.put("auctiontype", String.valueOf(refundObject.getAuctionType()));
                placeBidData.put("deposittype", String.valueOf(refundObject.getDepositType().getValue()));
                placeBidData.put("bankid", String.valueOf(refundObject.getBankid()));
                // The amount is sent as the trimmed field text, with leading zeros already removed
                // by afterTextChanged.
                placeBidData.put("amount", etRefundAmount.getText().toString().trim());

                String targetUrl = "/account/refundrequest";
                placeRequest(targetUrl, BaseVO.class, placeBidData, false);

            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onAPIResponse(Object response, String targetUrl) {
        super.onAPIResponse(response, targetUrl);

        // Only the refund endpoint is handled here, and the URL is matched without regard to case;
        // every other response is left to the base class.
        if (targetUrl.equalsIgnoreCase("/account/refundrequest")) {
            dismissProgressDialog();
            Intent refundIntent = new Intent();

            try {
                BaseVO requestResponse = ((BaseVO) response);
                if (requestResponse.isError()) {
                    refundIntent.putExtra("isSuccessful", false);
                    // Language 1 takes the getAr message and any other language takes getEn.
                    String errorMsg = Consts.CURRENTLANGUAGE == 1 ? requestResponse.getError().getAr() : requestResponse.getError().getEn();
                    refundIntent.putExtra("errorMsg", errorMsg);
                } else {
                    refundIntent.putExtra("isSuccessful", true);
                }

            } catch (Exception e) {
                // Any exception while reading the response, such as a failed cast, is reported as
                // unsuccessful with an empty error message.
                refundIntent.putExtra("isSuccessful", false);
                refundIntent.putExtra("errorMsg", "");
            }

            // RESULT_OK is returned for both outcomes, so the caller must read the "isSuccessful"
            // extra, and "errorMsg" when that is false, to tell them apart.
            requireActivity().setResult(Activity.RESULT_OK, refundIntent);
            requireActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // An exception from saving state is logged and not rethrown, so the fragment carries
            // on without that saved state.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.e("BankRefundRequestFragment", "Error saving instance state: " + e.getMessage());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            // An exception while restoring view state is logged and not rethrown; the views keep
            // the values set in onViewCreated.
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
            Log.e("BankRefundRequestFragment", "Error restoring view state: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
