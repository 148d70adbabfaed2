/*
 * Lets the user add a bank account in two steps: first search by IBAN, then confirm the account
 * holder's name. A single button drives both steps. Its tag string "Enable" or "Disable" gates
 * clicks, and whether layoutIbanDetails is visible decides whether a click searches or saves.
 * Server replies reach onAPIResponse keyed by endpoint path, and the search reply is kept in
 * searchIBANDetail and reused when saving. After a save, a flow opened from saved banks finishes
 * with RESULT_OK. Otherwise the new bank goes into the RefundObject from the arguments and
 * BankRefundRequestActivity is launched, and its result finishes this activity too.
 */
package com.ea.emiratesauction.bank_refund.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.activities.BankRefundRequestActivity;
import com.ea.emiratesauction.bank_refund.models.AddBank;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.bank_refund.models.RefundObject;
import com.ea.emiratesauction.bank_refund.models.SearchIBANDetails;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class AddNewBankAccountFragment extends BaseFragment {
    /**
     * Read from the arguments; when true, a successful save only finishes the activity instead of
     * continuing to a refund request.
     */
    private boolean isFromSavedBanks = false;

    private TextView tvIbanSuggestions, tvSearchIBANNumber, tvVerifiedAccountNumber, tvVerifiedBankName;
    private EditText etSearchIBANNumber, etAccountHolderName;
    private Button btnContinue;
    private ScrollView layoutScrollView;
    private ConstraintLayout layoutIbanDetails;

    /**
     * Read from the arguments only when isFromSavedBanks is false; the save reply writes the new
     * bank into it before launching the refund request.
     */
    private RefundObject refundObject = null;
    /**
     * Set by the IBAN search reply; addBankDetails sends nothing until this holds a non-null IBAN.
     */
    private SearchIBANDetails searchIBANDetail;

    /**
     * Registered in a field initializer so registration happens before the fragment reaches
     * CREATED, as the Activity Result API requires. Either outcome of the refund request finishes
     * this activity, and only RESULT_OK forwards the returned data.
     */
    private final ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Pass the result from BankRefundRequestActivity back
                    requireActivity().setResult(Activity.RESULT_OK, result.getData());
                    requireActivity().finish();
                } else {
                    requireActivity().finish();
                }
            });



    public AddNewBankAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView =  inflater.inflate(R.layout.fragment_add_newbank, null);
        // A CURRENTLANGUAGE of 1 mirrors the whole view right-to-left.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        // Arguments
        if (getArguments() != null) {
            isFromSavedBanks = getArguments().getBoolean("isFromSavedBanks", false);

            if (!isFromSavedBanks) {
                try {
                    // The cast is wrapped so an extra of the wrong type leaves refundObject null
                    // instead of crashing; a missing extra also yields null.
                    refundObject = (RefundObject) getArguments().getSerializable("refundObject");

                } catch (Exception e) {
                    refundObject = null;
                }
            }
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvIbanNumberTitle, tvAccountHolderTitle, tvBankName,
                tvBankNameTitle, tvVerifiedAccountHolderNameTitle, tvVerifiedAccountHolderName, tvVerifiedAccountNumberTitle, tvVerifiedBankNameTitle;


        tvIbanNumberTitle = view.findViewById(R.id.tvTitleIBANNumber);
        tvIbanSuggestions = view.findViewById(R.id.tvIbanSuggestions);
        etSearchIBANNumber = view.findViewById(R.id.etSearchIBANNumber);

        tvAccountHolderTitle = view.findViewById(R.id.tvAccountHolderName);
        etAccountHolderName = view.findViewById(R.id.etAccountHolderName);

        tvBankNameTitle = view.findViewById(R.id.tvBankNameTitle);
        tvBankName = view.findViewById(R.id.tvSpinnerBankList);

        // Verified details

        tvVerifiedAccountHolderNameTitle = view.findViewById(R.id.tvTitleVerifiedAccountHolderName);
        tvVerifiedAccountHolderName = view.findViewById(R.id.tvVerifiedAccountHolderName);

        tvVerifiedAccountNumberTitle = view.findViewById(R.id.tvTitleAccountNumber);
        tvVerifiedAccountNumber = view.findViewById(R.id.tvVerifiedAccountNumber);

        tvVerifiedBankNameTitle = view.findViewById(R.id.tvTitleBankName);
        tvVerifiedBankName = view.findViewById(R.id.tvVerifiedBankName);

        layoutIbanDetails = view.findViewById(R.id.layoutIbanDetails);
        tvSearchIBANNumber = view.findViewById(R.id.tvSearchIBANNumber);

        layoutScrollView = view.findViewById(R.id.layoutScrollView);


        etAccountHolderName.setHint(getPhrase("lblEnterAccountHolderName"));

        btnContinue = view.findViewById(R.id.btnContinue);

        setBold(tvVerifiedAccountHolderName);
        setBold(tvVerifiedAccountNumber);
        setBold(tvVerifiedBankName);

        setBold(tvBankName);
        setBold(tvSearchIBANNumber);
        setBold(etAccountHolderName);
        setBold(btnContinue);


        tvIbanNumberTitle.setText(getPhrase("lblIbanNumberTitle"));
        etSearchIBANNumber.setHint(getPhrase("lblEnterIbanNumber"));
        tvIbanSuggestions.setText(getPhrase("lblValidationIban"));


        tvAccountHolderTitle.setText(getPhrase("lblAccountHolderName"));
        tvBankNameTitle.setText(getPhrase("lblBank"));

        // Verified details
        tvVerifiedAccountHolderNameTitle.setText(getPhrase("lblAccountHolderName"));
        tvVerifiedAccountNumberTitle.setText(getPhrase("lblAccountNumber"));
        tvVerifiedBankNameTitle.setText(getPhrase("lblBankName"));


        // The button starts labeled as search; the search reply relabels it for the save step.
        btnContinue.setText(getPhrase("lblSearch"));

        etSearchIBANNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each IBAN edit re-evaluates the button. For example, 23 letters or digits enable
                // it, while 22 characters or any space or dash disable it.
                String iban = s.toString();
                if (isValidIban(iban)) {
                    btnContinue.setTag("Enable");
                    btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                    btnContinue.setTextColor(Color.WHITE);

                } else {
                    btnContinue.setTag("Disable");
                    btnContinue.setTextColor(Color.parseColor("#7b7b7b"));
                    btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText re-enters this watcher, but the second pass finds the text already
                // uppercase and stops, so there is no loop. The cursor is moved to the end because
                // setText does not keep it there.
                String ibanNumber = s.toString().toUpperCase();
                if (!ibanNumber.equals(s.toString())) {
                    etSearchIBANNumber.setText(ibanNumber);
                    etSearchIBANNumber.setSelection(ibanNumber.length());
                }
            }
        });

        etAccountHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name checks apply only after a successful search shows layoutIbanDetails; before
                // that the IBAN watcher controls the button state.
                if (layoutIbanDetails.getVisibility() == View.VISIBLE) {
                    String username = s.toString();

                    if (isValidAccountHolderName(username)) {
                        btnContinue.setTag("Enable");
                        btnContinue.setTextColor(Color.WHITE);
                        btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_red);


                    } else {

                        btnContinue.setTag("Disable");
                        btnContinue.setTextColor(Color.parseColor("#7b7b7b"));
                        btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        layoutScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Kept across layout passes so the button is toggled only when keyboard
                    // visibility actually changes.
                    private boolean isKeyboardVisible = false;

                    @Override
                    public void onGlobalLayout() {
                        if (layoutIbanDetails.getVisibility() == View.VISIBLE) {
                            Rect r = new Rect();
                            layoutScrollView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = layoutScrollView.getRootView().getHeight();

                            // If the keyboard is visible, r.bottom is smaller than the screen height
                            int keypadHeight = screenHeight - r.bottom;
                            // A visible frame cut by more than 15% of the root height counts as an
                            // open keyboard. For example, a root of 2000 px with r.bottom at 1600
                            // gives 400 > 300, so the keyboard is treated as visible.
                            boolean keyboardIsNowVisible = keypadHeight > screenHeight * 0.15;

                            if (keyboardIsNowVisible != isKeyboardVisible) {
                                isKeyboardVisible = keyboardIsNowVisible;

                                if (isKeyboardVisible) {
                                    btnContinue.setVisibility(View.GONE);

                                } else {
                                    // Showing the button again waits 100 ms and checks once more,
                                    // so a keyboard that reopens within that time keeps the button
                                    // hidden.
                                    layoutScrollView.postDelayed(() -> {
                                        if (!isKeyboardVisible) btnContinue.setVisibility(View.VISIBLE);

                                    }, 100);

                                }
                            }
                        }
                    }
                });


        btnContinue.setOnClickListener(v -> {
            // A "Disable" tag makes the click do nothing while the view itself stays clickable. A
            // hidden layoutIbanDetails means the click searches the IBAN; a visible one means it
            // saves the account.
            String state = btnContinue.getTag().toString();
            if (state.equals("Enable")) {
                // API
                if (layoutIbanDetails.getVisibility() == View.VISIBLE) {
                    addBankDetails();
                } else {
                    searchIbanDetails();
                }
            }
        });
    }

    /**
     * Accepts two or more whitespace-separated words made only of letters in any script and
     * spaces. For example, "Ana Lee" passes, while "Ana" fails with one word. "Ana Lee2" fails the
     * regex, and so does a tab between words, even though the split accepts it.
     */
    private boolean isValidAccountHolderName(String name) {
        if (name == null || name.trim().isEmpty()) return false;

        String[] parts = name.trim().split("\\s+"); // Split by one or more spaces
        if (parts.length < 2) return false; // Must have at least two words

        String regex = "[\\p{L} ]+"; // Allow letters from any language and spaces
        return name.matches(regex);
    }


    private boolean isValidIban(String ibanNumber) {
        // Only a length of at least 23 and letters or digits are checked; lowercase passes here,
        // though afterTextChanged uppercases the field anyway.
        if (ibanNumber.isEmpty()) return false;
        if (ibanNumber.length() < 23) return false;

        String pattern = "[a-zA-Z0-9]+";
        return ibanNumber.matches(pattern);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void searchIbanDetails() {
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> params = new HashMap<>();
        // setUserData adds the base fragment's user fields first; the IBAN is sent as the field's
        // text, which the watcher has already uppercased.
        setUserData(params);
        params.put("iban", etSearchIBANNumber.getText().toString());
        // The path string is also the type key that onAPIResponse matches on.
        placeRequest("/account/getbankdetailsbyiban", SearchIBANDetails.class, params, true);
    }

    private void addBankDetails() {
        // Without a searched IBAN the click does nothing and no progress dialog appears.
        if (searchIBANDetail != null && searchIBANDetail.getIBAN() != null) {
            Util.showProgressDialog(requireActivity(), "");
            HashMap<String, String> params = new HashMap<>();
            setUserData(params);
            // IBAN, bank name and account number come from the server's search reply; only the
            // holder name is taken from user input.
            params.put("iban", searchIBANDetail.getIBAN());
            params.put("bankName", searchIBANDetail.getBankName());
            params.put("accHolderName", etAccountHolderName.getText().toString());
            params.put("accNumber", searchIBANDetail.getAccountNumber());
            placeRequest("/account/addbankdetails", AddBank.class, params, true);
        }
    }

    @Override
    public void onAPIResponse(Object response, String type) {
        super.onAPIResponse(response, type);

        // Runs for every reply type, before the endpoint-specific handling.
        Util.hideKeyboard(requireActivity());

        if (type.equals("/account/addbankdetails")) {
            Util.dismissProgressDialog();
            AddBank addBank = (AddBank) response;
            // The save counts as successful only if a bank ID came back; otherwise only the
            // progress dialog is closed.
            if (addBank.getBankId() != null)
                if (isFromSavedBanks) {
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                } else {
                    // refundObject must be set here; it carries the new ID and the searched
                    // details to BankRefundRequestActivity.
                    refundObject.setBankid( addBank.getBankId());

                    BankDetails bankDetails = new BankDetails();

                    bankDetails.setAccountHolderName(etAccountHolderName.getText().toString());
                    bankDetails.setIBAN(searchIBANDetail.getIBAN());
                    bankDetails.setAccountNumber(searchIBANDetail.getAccountNumber());
                    bankDetails.setBankName(searchIBANDetail.getBankName());
                    refundObject.setBankDetails(bankDetails);

                    launcher.launch(new Intent(requireActivity(), BankRefundRequestActivity.class)
                            .putExtra("refundObject", refundObject));
                }

        } else if (type.equals("/account/getbankdetailsbyiban")) {
            Util.dismissProgressDialog();
            // The reply is stored even if it is null or has no IBAN, which replaces any earlier
            // result while leaving the search step on screen.
            searchIBANDetail = (SearchIBANDetails) response;
            if (searchIBANDetail != null && searchIBANDetail.getIBAN() != null) {
                layoutIbanDetails.setVisibility(View.VISIBLE);
                etAccountHolderName.setFocusable(true);
                etAccountHolderName.requestFocus();
                etSearchIBANNumber.setVisibility(View.GONE);
                tvIbanSuggestions.setVisibility(View.GONE);
                tvSearchIBANNumber.setVisibility(View.VISIBLE);
                tvVerifiedAccountNumber.setText(searchIBANDetail.getAccountNumber());
                tvVerifiedBankName.setText(searchIBANDetail.getBankName());
                tvSearchIBANNumber.setText(searchIBANDetail.getIBAN());
                // The button goes back to disabled until the holder-name watcher accepts a name.
                btnContinue.setTag("Disable");
                btnContinue.setTextColor(Color.parseColor("#7b7b7b"));
                btnContinue.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);

                // The label names the final action: adding the account when coming from saved
                // banks, or continuing to the refund request otherwise.
                if (isFromSavedBanks) {
                    btnContinue.setText(getPhrase("lblAddBankAccount"));

                } else {
                    btnContinue.setText(getPhrase("lblContinue"));
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String type) {
        // Error handling is left entirely to BaseFragment.
        super.onErrorResponse(volleyError, type);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
