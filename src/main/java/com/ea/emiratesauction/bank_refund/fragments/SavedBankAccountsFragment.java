/*
 * Shows the user's saved bank accounts, lets them search the list by text, delete an account after
 * confirming, and open the screen that adds a new one. onViewCreated binds the views, sets the
 * localized labels, wires the add button and a keyboard listener, then starts the first fetch.
 * Both server calls go through placeRequest, and their results come back to onAPIResponse or
 * onErrorResponse, matched on the endpoint string. A good list response builds a new adapter and
 * moves the search watcher onto it. A successful delete or a RESULT_OK from the add screen fetches
 * the list again.
 */
package com.ea.emiratesauction.bank_refund.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.activities.AddNewBankAccountActivity;
import com.ea.emiratesauction.bank_refund.adapters.SavedBankAccountsAdapter;
import com.ea.emiratesauction.bank_refund.dialog.DialogConfirmDelete;
import com.ea.emiratesauction.bank_refund.models.BankDetailObject;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedBankAccountsFragment extends BaseFragment {
    private RecyclerView rvSavedBanks;
    private ConstraintLayout layoutEmptyView, layoutSavedBanks;
    private EditText etSearchBankName;
    private LinearLayout infoAlertBottomView;
    /**
     * Kept so that each reload can remove the previous watcher before attaching one bound to the
     * new adapter; otherwise old adapters would keep receiving filter calls.
     */
    private TextWatcher searchWatcher;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; when Consts.CURRENTLANGUAGE is 1 the whole tree is switched
        // to right-to-left.
        mView = inflater.inflate(R.layout.fragment_saved_bank_accounts, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etSearchBankName = view.findViewById(R.id.etSearchBankName);
        TextView tvSavedBankAccounts = view.findViewById(R.id.tvSavedBankAccounts);
        TextView tv_AddNewCard = view.findViewById(R.id.tv_AddNewCard);
        TextView tvTitleEmptyView = view.findViewById(R.id.tvTitleEmptyView);
        TextView tvDescEmptyView = view.findViewById(R.id.tvDescEmptyView);
        rvSavedBanks = view.findViewById(R.id.rvSavedBanks);
        rvSavedBanks.setLayoutManager(new LinearLayoutManager(requireActivity()));

        layoutEmptyView = view.findViewById(R.id.layoutEmptyView);
        layoutSavedBanks = view.findViewById(R.id.layoutSavedBanks);
        infoAlertBottomView = view.findViewById(R.id.infoAlertBottomView);

        setBold(tvSavedBankAccounts);
        setBold(tv_AddNewCard);
        setBold(tvTitleEmptyView);
        setBold(etSearchBankName);

        tvTitleEmptyView.setText(getPhrase("lblNoSavedBankAccounts"));
        tvDescEmptyView.setText(getPhrase("lblNoSavedBankAccountsDesc"));
        tv_AddNewCard.setText(getPhrase("lblAddNewAccount"));
        etSearchBankName.setHint(getPhrase("lblSearchByName"));
        tvSavedBankAccounts.setText(getPhrase("lblSavedBankAccounts"));


        ConstraintLayout viewAddNewAccount = view.findViewById(R.id.viewAddNewAccount);

        viewAddNewAccount.setOnClickListener(view1 -> {
            // Clearing the search first fires any attached watcher with "", so the current adapter
            // is unfiltered before the add screen opens; its result arrives through launcher.
            etSearchBankName.setText("");
            launcher.launch(new Intent(requireActivity(), AddNewBankAccountActivity.class).putExtra("isFromSavedBanks", true));
        });

        // Hide the add button while the soft keyboard is open
        viewAddNewAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last keyboard state seen, so visibility only changes on a transition and not on
            // every layout pass.
            private boolean isKeyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                viewAddNewAccount.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible window frame; e.g. a root of 2000 px with a
                // frame bottom of 1200 gives 800, which is above the 300 px threshold (15%), so
                // the keyboard counts as open.
                int heightDiff = viewAddNewAccount.getRootView().getHeight() - rect.bottom;

                boolean keyboardIsNowVisible = heightDiff > viewAddNewAccount.getRootView().getHeight() * 0.15;

                if (keyboardIsNowVisible != isKeyboardVisible) {
                    isKeyboardVisible = keyboardIsNowVisible;
                    if (isKeyboardVisible) {
                        viewAddNewAccount.setVisibility(View.GONE);
                    } else {
                        // Re-showing is delayed 100 ms and rechecked, so a keyboard that reopens
                        // within that time keeps the button hidden.
                        viewAddNewAccount.postDelayed(() -> {
                            if (!isKeyboardVisible) {
                                viewAddNewAccount.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                }
            }
        });

        GetSavedBanksList();

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Builds a bottom sheet offering within-UAE and international choices; only the within-UAE row
     * gets a click listener, which dismisses the sheet and launches the add screen. An exception
     * anywhere in setup is caught and no sheet is shown.
     */
    private void showAddNewAccount() {
        try {
            BottomSheetDialog modalBottomSheet = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            modalBottomSheet.setContentView(R.layout.bottim_sheet_addnew_bank);

            TextView tvTitleAddNewAccount, tvTitleBankWithinUae, tvSubtitle, tvSubTitleBankWithinUae, tvTitleBankOutsideUae, tvSubTitleBankOutsideUae;

            tvTitleAddNewAccount = modalBottomSheet.findViewById(R.id.tvTitleAddNewAccount);
            tvTitleBankWithinUae = modalBottomSheet.findViewById(R.id.tvTitleBankWithinUae);
            tvSubtitle = modalBottomSheet.findViewById(R.id.tvSubtitle);
            tvSubTitleBankWithinUae = modalBottomSheet.findViewById(R.id.tvSubTitleBankWithinUae);
            tvTitleBankOutsideUae = modalBottomSheet.findViewById(R.id.tvTitleBankOutsideUae);
            tvSubTitleBankOutsideUae = modalBottomSheet.findViewById(R.id.tvSubTitleBankOutsideUae);


            setBold(tvTitleAddNewAccount);
            setBold(tvTitleBankWithinUae);
            setBold(tvTitleBankOutsideUae);

            tvTitleAddNewAccount.setText(getPhrase("lblAddNewBank"));
            tvSubtitle.setText(getPhrase("lblSelectAccount"));
            tvTitleBankWithinUae.setText(getPhrase("lblWithinUae"));
            tvSubTitleBankWithinUae.setText(getPhrase("lblAddBankAccountBasedUae"));
            tvTitleBankOutsideUae.setText(getPhrase("lblInternationalTransfer"));
            tvSubTitleBankOutsideUae.setText(getPhrase("lblAddAccountOutsideUae"));

            ConstraintLayout cl_BankWithinUAE = modalBottomSheet.findViewById(R.id.layoutBankWithinUAE);
            cl_BankWithinUAE.setOnClickListener(view -> {
                modalBottomSheet.dismiss();
                launcher.launch(new Intent(requireActivity(), AddNewBankAccountActivity.class).putExtra("isFromSavedBanks", true));
            });

            modalBottomSheet.show();
        } catch (Exception e) {
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * as the Activity Result API requires; only RESULT_OK triggers a refetch, and a cancelled add
     * leaves the list as it is.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    GetSavedBanksList();
                }
            }
    );

    private void GetSavedBanksList() {
        // The progress dialog opened here is dismissed by the matching branch of onAPIResponse or
        // by onErrorResponse.
        Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("/account/getbankdetails", BankDetailObject.class, params, false);
    }

    private void deleteBankDetail(String bankId) {
        Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> params = new HashMap<>();
        // The server identifies the account to remove by the "bankid" parameter, sent alongside
        // the user data that setUserData adds.
        params.put("bankid", bankId);
        setUserData(params);
        placeRequest("/account/deletebankdetails", BaseVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String endpoint) {
        super.onAPIResponse(response, endpoint);
        // Endpoint strings must match the ones passed to placeRequest exactly, or the response
        // falls through both branches and the progress dialog stays open.
        if (endpoint.equals("/account/getbankdetails")) {
            try {
                Util.dismissProgressDialog();
                BankDetailObject bankDetailObject = (BankDetailObject) response;
                // A null list or a response of another type throws here and lands in the catch,
                // which shows the empty view just as an empty list does.
                if (!bankDetailObject.getBankDetails().isEmpty()) {
                    // Cleared while the old watcher is still attached, so the old adapter is
                    // refiltered and the new adapter starts with no filter.
                    etSearchBankName.setText("");
                    setupSavedBankAdapter(bankDetailObject.getBankDetails());
                    layoutEmptyView.setVisibility(View.GONE);
                    layoutSavedBanks.setVisibility(View.VISIBLE);
                } else {
                    layoutEmptyView.setVisibility(View.VISIBLE);
                    layoutSavedBanks.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                layoutEmptyView.setVisibility(View.VISIBLE);
                layoutSavedBanks.setVisibility(View.GONE);
            }
        } else if (endpoint.equals("/account/deletebankdetails")) {
            try {
                BaseVO vo = (BaseVO) response;
                if (!vo.isError()) {
                    // The progress dialog is left open on success; the refetch started here
                    // dismisses it when the list response arrives.
                    GetSavedBanksList();
                    showSuccessOrFailureAlert(phrases.getPhrase("msgBankDeletedSuccessfully"), true);
                } else {
                    Util.dismissProgressDialog();
                    showSuccessOrFailureAlert(vo.getError().getErrorMessage(), false);
                }
            } catch (Exception e) {
                // A response that can't be read as BaseVO only closes the dialog, with no alert
                // shown.
                Util.dismissProgressDialog();
            }
        }
    }

    private void setupSavedBankAdapter(ArrayList<BankDetails> bankDetails) {

        // Item taps do nothing; only the delete action is handled. The confirmation callback
        // ignores its Boolean argument and always sends the delete request for that account's id.
        SavedBankAccountsAdapter savedBankAccountsAdapter = new SavedBankAccountsAdapter(bankDetails, true, new SavedBankAccountsAdapter.OnBankClickListener() {

            @Override
            public void onBankItemClick(BankDetails bankDetails) {
            }

            @Override
            public void onBankCardDeleteDetail(BankDetails bankDetails) {
                DialogConfirmDelete dialogConfirmDelete = new DialogConfirmDelete(bankDetails, "", "", DialogConfirmDelete.Dialog_Type.Bank_Account, aBoolean -> {
                    deleteBankDetail(bankDetails.getBankId());
                });
                dialogConfirmDelete.show(requireActivity().getSupportFragmentManager(), dialogConfirmDelete.getTag());
            }
        });

        rvSavedBanks.setAdapter(savedBankAccountsAdapter);


        if (searchWatcher != null) {
            // Detaching the previous watcher keeps exactly one filter listener on the search box
            // across repeated reloads.
            etSearchBankName.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit passes the full current text to the adapter's filter, so deleting
                // characters widens the results again.
                savedBankAccountsAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        etSearchBankName.addTextChangedListener(searchWatcher);


    }

    @Override
    public void onErrorResponse(VolleyError error, String endpoint) {
        super.onErrorResponse(error, endpoint);
        // The dialog is dismissed for every endpoint, but only a failed list fetch switches to the
        // empty view; a failed delete leaves the list on screen.
        Util.dismissProgressDialog();
        // A network error while fetching the list switches to the empty view.
        if (endpoint.equals("/account/getbankdetails")) {
            layoutEmptyView.setVisibility(View.VISIBLE);
            layoutSavedBanks.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the inline alert view: the icon depends on isSuccess, the message goes in the title,
     * the description line is hidden, and the view hides itself after 3000 ms through
     * runAfterTouchCancelDelay.
     */
    public void showSuccessOrFailureAlert(String descriptionAlert, boolean isSuccess) {
        TextView titleTextView = infoAlertBottomView.findViewById(R.id.titleTextView);
        ImageView iconAlert = infoAlertBottomView.findViewById(R.id.iconAlert);

        if (isSuccess) {
            iconAlert.setImageResource(R.drawable.tick_green_circle);
        } else {
            iconAlert.setImageResource(R.drawable.red_cancel);
        }
        TextView descriptionTextView = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        LinearLayout alertLLyt = infoAlertBottomView.findViewById(R.id.alertLLyt);

        setBold(titleTextView);
        alertLLyt.setBackgroundColor(getResources().getColor(R.color.white));
        titleTextView.setText(getPhrase(descriptionAlert));
        descriptionTextView.setVisibility(View.GONE);
        infoAlertBottomView.setVisibility(View.VISIBLE);

        new Handler().postDelayed(runAfterTouchCancelDelay, 3000);

    }

    /**
     * Posted by showSuccessOrFailureAlert to hide the alert view once its delay ends.
     */
    private final Runnable runAfterTouchCancelDelay = () -> infoAlertBottomView.setVisibility(View.GONE);

}
