/*
 * Lists the bidder's saved payment cards, offers a slide-up panel for entering a new card, and
 * runs the whole card payment for the deposit amount passed in the arguments. Every network reply
 * lands in onAPIResponse, keyed by its method string, and each branch fires the next request:
 * /home/PayTabsV2, then the gateway create-order call, /home/SetOrderRef, /authorisepayment,
 * /make_payment, an optional 3-D Secure web step, and /finalisepayment. The Samsung Pay route
 * leaves this chain after SetOrderRef. Fields such as selectedBidderCard, isSavedCard, cardCVV and
 * the stored responses carry data between steps, and a 401 or 403 reply restarts the chain from
 * initiateOrderPayment.
 */
package com.ea.emiratesauction.cardpayments.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.dialog.DialogConfirmDelete;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.WebViewPaymentActivity;
import com.ea.emiratesauction.cardpayments.adapters.SavedCardsAdapter;
import com.ea.emiratesauction.cardpayments.adapters.SupportedCardsAdapter;
import com.ea.emiratesauction.cardpayments.models.AuthorisePayment.AuthorisePaymentResponse;
import com.ea.emiratesauction.cardpayments.models.CreateOrder.CreateOrderResponse;
import com.ea.emiratesauction.cardpayments.models.ErorResponse.ErrorResponse;
import com.ea.emiratesauction.cardpayments.models.FinalisePayment;
import com.ea.emiratesauction.cardpayments.models.InitiateOrderResponse;
import com.ea.emiratesauction.cardpayments.models.MakePayment.MakePaymentResponse;
import com.ea.emiratesauction.cardpayments.models.SavedCards.BiddersCard;
import com.ea.emiratesauction.cardpayments.models.SetupOrderReference;
import com.ea.emiratesauction.cardpayments.models.ValidateCardError.ErrorHandlerCard;
import com.ea.emiratesauction.cardpayments.samsungpay.core.Order;
import com.ea.emiratesauction.cardpayments.samsungpay.integration.PaymentClient;
import com.ea.emiratesauction.cardpayments.samsungpay.integration.SamsungPayResponse;
import com.ea.emiratesauction.cardpayments.utils.CardNumberValidationView;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import payment.sdk.android.cardpayment.threedsecure.ThreeDSecureRequest;
import payment.sdk.android.cardpayment.threedsecuretwo.webview.ThreeDSecureTwoWebViewActivity;

/**
 * Implements SamsungPayResponse so that launchSamsungPay can pass this fragment as the callback
 * that receives onSuccess, onFailure and onLoadingSuccess from the Samsung Pay flow.
 */
public class MySavedCardsFragment extends BaseFragment implements SamsungPayResponse {
    /**
     * The year and 1-based month come from the calendar field in handleAddNewCardData. The Pay Now
     * handler uses them for a second expiry check that does not depend on YearMonth.now().
     */
    private int currentMonthData, currentYearData;
    private EditText etCardHolderNameValue, etCardNumber, et_cardExpiry, etCardCVV;
    private TextView btn_AddCard, descErrorCardHolderName, descErrorCardNumber,
            descErrorMonth, descErrorCVV;
    /**
     * selectedBidderCard is the row chosen in the list, or a DIGITAL_CARD placeholder while
     * Samsung Pay runs. newCardData holds the card typed into the panel until makePayment reads
     * it.
     */
    private BiddersCard selectedBidderCard = null, newCardData = null;
    private TextView tv_continue_payment;
    private RelativeLayout accountAddNewCard;
    private DepositInfo depositInfo;
    private RecyclerView rvSavedCards;
    /**
     * These responses are kept because later steps read them: the access token, PPId, outlet id,
     * order reference and the payment links.
     */
    private InitiateOrderResponse initiateOrderResponse;
    private CreateOrderResponse createOrderResponse;
    /**
     * Decides the request shape: when true, requests send the card id, the savedCard block and the
     * card token; when false, makePayment sends the typed PAN.
     */
    private boolean isSavedCard = false;
    /**
     * The amount is in whole units, parsed from the "depositamount" argument. It is sent unchanged
     * to /home/PayTabsV2, multiplied by 100 for the create-order payload, and cast to a double for
     * Samsung Pay.
     */
    private long depositAmount = 0;
    private final Calendar calendar = Calendar.getInstance();
    /**
     * -1 means no list row is selected; isContinueEnable and the Continue handler both refuse to
     * proceed in that state.
     */
    private int selectedPosition = -1;
    View viewAddNewCard;
    private LinearLayout llSavedCardsLayout;
    /**
     * isAllCardDeletedSuccessfully stops an empty list returned after a delete from popping the
     * add-card panel open. isFromSavedCards turns the screen into a manage-only list with the pay
     * controls hidden.
     */
    private boolean isAllCardDeletedSuccessfully = false, isFromSavedCards = false;
    private NestedScrollView nestedScrollView;
    /**
     * Optional "IDS" argument, forwarded as the "ids" parameter of /home/PayTabsV2 only when it is
     * present.
     */
    private String ids;
    private AuthorisePaymentResponse authorisePaymentResponse;
    private View viewNameOnCard, viewCardExpiry, viewCardNumber, viewCardCVV;
    private ConstraintLayout layoutSamsungPay, layoutEmptyView;
    /**
     * The visibility of this overlay also serves as the "add-card panel is open" flag that
     * onBackPressed reads.
     */
    private View transparentViewLLyt;
    ConstraintLayout bottomLayout;
    /**
     * Holds the last detected keyboard state so the global layout listener toggles bottomLayout
     * only when that state changes, not on every layout pass.
     */
    private boolean isKeyboardVisible = false;
    /**
     * Until a field has lost focus once, typing only refreshes the Pay Now button; after that,
     * each change also shows or clears the field's error.
     */
    private boolean hasVisitedCardHolderName = false;
    private boolean hasVisitedCardNumber = false;
    private ImageView imgCardFutureRemember;
    private Animation slideout, slidein;
    private boolean isAnimationRunning = false;
    /**
     * Read from the "isCardCVVShow" phrase flag. It decides whether a saved card needs a CVV
     * before Continue and whether makePayment sends one for it.
     */
    private boolean isCVVShow;

    private View infoAlertBottomView;
    /**
     * Filled either by the adapter's CVV callback for a saved-card row or by the Pay Now handler
     * from the new-card CVV field.
     */
    private String cardCVV;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.saved_cards_fragment, null);
        // Language code 1 flips the whole screen to right-to-left. showCVVInfoDialog also picks
        // the _en image only for code 0.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // DEPOSIT_INFO is needed by every request builder below; fetchUserCards reads
        // depositInfo.getNetworkIntPayment() as soon as the view is created.
        if (getArguments() != null) {
            depositInfo = (DepositInfo) getArguments().getSerializable("DEPOSIT_INFO");
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("IDS")) {
                ids = getArguments().getString("IDS");
            }
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("isFromSavedCards")) {
                isFromSavedCards = getArguments().getBoolean("isFromSavedCards");
            }
        }
        return mView;
    }

    /**
     * Generic failure text: the "lblPaymentError" phrase passed through
     * CardUtils.replaceNextLineWithCharactor. It is the fallback whenever a step fails without a
     * mapped message.
     */
    private String getErrorMessage() {
        return CardUtils.replaceNextLineWithCharactor(getPhrase("lblPaymentError"));
    }

    /**
     * Returns true to consume Back while the add-card panel is open. In that case it hides the
     * keyboard and slides the panel away, which also clears its fields through
     * hideLayoutWithAnimation. Otherwise it lets the host handle Back.
     */
    @Override
    public boolean onBackPressed() {
        if (transparentViewLLyt.getVisibility() == View.VISIBLE) {
            Util.hideKeyboard(requireActivity());
            hideLayoutWithAnimation(true);
            return true;
        } else
            return false;
    }

    /**
     * All four checks must pass. The "Enable"/"Disable" tag is what the Pay Now click handler
     * tests; the background only shows the state.
     */
    private void updatePayNowButton() {
        String holderName = etCardHolderNameValue.getText().toString();
        String cardNumber = etCardNumber.getText().toString();
        String cvv = etCardCVV.getText().toString();
        String expiry = et_cardExpiry.getText().toString();

        if (isValidCardHolderName(holderName) && isCardNumberValid(cardNumber) && isCVVValid(cvv) && isValidExpiryDate(expiry)) {
            btn_AddCard.setTag("Enable");
            btn_AddCard.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
        } else {
            btn_AddCard.setTag("Disable");
            btn_AddCard.setBackgroundResource(R.drawable.bg_paynow_disable);
        }
    }

    /**
     * The DIGITAL_CARD row returns false because Samsung Pay starts as soon as that row is
     * selected.
     */
    private Boolean isContinueEnable() {
        if (selectedBidderCard == null)
            return false;
        if (selectedPosition == -1)
            return false;
        if (selectedBidderCard.getCardType().equals(BiddersCard.Cart_Type.DIGITAL_CARD)) {
            return false;
        }
        // When a CVV is required, it must be at least 3 characters after trimming. For example,
        // "12 " trims to "12" (length 2) and keeps Continue disabled.
        return isCVVShow ? ((cardCVV == null) ? false : !(cardCVV.isEmpty() || cardCVV.trim().length() < 3))
                : true;
    }

    /**
     * Only the look changes here; the Continue click handler repeats the checks itself and does
     * not read this state.
     */
    private void updateContinueButton() {
        if (isContinueEnable()) {
            tv_continue_payment.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
        } else {
            tv_continue_payment.setBackgroundResource(R.drawable.bg_paynow_disable);
        }
    }

    /**
     * Tells validateUserCardData which single field to restyle, so a change in one field does not
     * flag the others.
     */
    enum TextFieldType {
        NAME,
        CARDNUMBER,
        MONTH_YEAR,
        CVV
    }

    /**
     * Clears both the list selection and the new-card form.
     */
    private void resetAddNewCardValues() {
        selectedBidderCard = null;
        selectedPosition = -1;
        // Each setText("") fires the fields' watchers. The expiry watcher always validates, and
        // the name and number watchers validate once visited, so errors get raised here. The
        // border and label resets at the end of this method undo them.
        etCardHolderNameValue.setText("");
        etCardNumber.setText("");
        etCardCVV.setText("");
        et_cardExpiry.setText("");
        hasVisitedCardHolderName = false;
        hasVisitedCardNumber = false;
        btn_AddCard.setTag("Disable");
        final int new_text_field_border = R.drawable.new_text_field_border;
        viewNameOnCard.setBackgroundResource(new_text_field_border);
        descErrorCardHolderName.setVisibility(View.INVISIBLE);
        viewCardNumber.setBackgroundResource(new_text_field_border);
        descErrorCardNumber.setVisibility(View.INVISIBLE);
        viewCardExpiry.setBackgroundResource(new_text_field_border);
        descErrorMonth.setVisibility(View.INVISIBLE);
        viewCardCVV.setBackgroundResource(new_text_field_border);
        descErrorCVV.setVisibility(View.INVISIBLE);
    }

    /**
     * The Pay Now button is refreshed from all four fields on every call. Only the field named by
     * type gets its red or normal border and its error label.
     */
    private void validateUserCardData(TextFieldType type) {
        final int new_text_field_border = R.drawable.new_text_field_border;
        final int new_text_field_border_red = R.drawable.new_text_field_border_red;

        updatePayNowButton();

        switch (type) {
            case NAME:
                if (isValidCardHolderName(etCardHolderNameValue.getText().toString())) {
                    viewNameOnCard.setBackgroundResource(new_text_field_border);
                    descErrorCardHolderName.setVisibility(View.INVISIBLE);
                } else {
                    descErrorCardHolderName.setVisibility(View.VISIBLE);
                    viewNameOnCard.setBackgroundResource(new_text_field_border_red);
                }
                break;
            case CARDNUMBER:
                if (isCardNumberValid(etCardNumber.getText().toString())) {
                    descErrorCardNumber.setVisibility(View.INVISIBLE);
                    viewCardNumber.setBackgroundResource(new_text_field_border);
                } else {
                    descErrorCardNumber.setVisibility(View.VISIBLE);
                    viewCardNumber.setBackgroundResource(new_text_field_border_red);
                }

                break;
            case MONTH_YEAR:
                if (isValidExpiryDate(et_cardExpiry.getText().toString())) {
                    descErrorMonth.setVisibility(View.INVISIBLE);
                    viewCardExpiry.setBackgroundResource(new_text_field_border);
                } else {
                    descErrorMonth.setVisibility(View.VISIBLE);
                    viewCardExpiry.setBackgroundResource(new_text_field_border_red);
                }
                break;
            case CVV:
                if (isCVVValid(etCardCVV.getText().toString())) {
                    descErrorCVV.setVisibility(View.INVISIBLE);
                    viewCardCVV.setBackgroundResource(new_text_field_border);
                } else {
                    descErrorCVV.setVisibility(View.VISIBLE);
                    viewCardCVV.setBackgroundResource(new_text_field_border_red);
                }
                break;
        }
    }

    /**
     * Needs two or more whitespace-separated words made only of letters (any script, through
     * \p{L}) and spaces. "Ana Lee" passes; "Ana" fails for being one word, and "Ana-Lee Smith"
     * fails on the hyphen. Leading or trailing spaces are allowed because the regex runs on the
     * untrimmed text.
     */
    private boolean isValidCardHolderName(String holderName) {
        return holderName != null && !holderName.trim().isEmpty() &&
                holderName.trim().split("\\s+").length >= 2 &&
                holderName.matches("[\\p{L} ]+");
    }


    /**
     * Counts every character in the field, so it must be 19 or longer. Sixteen digits in four
     * groups, with the spaces that makePayment later strips, make 19 and pass; sixteen bare digits
     * do not.
     */
    private boolean isCardNumberValid(String cardNumber) {
        return !cardNumber.isEmpty() && cardNumber.trim().length() > 18;
    }

    /**
     * At least 3 characters after trimming, with no upper limit checked here.
     */
    private boolean isCVVValid(String cvv) {
        return !cvv.isEmpty() && cvv.trim().length() > 2;
    }

    /**
     * With "MM/yy", the month needs exactly two digits and "yy" resolves into 2000–2099. For
     * example, "12/5" (typed while the fourth digit is still missing) and "13/27" both fail to
     * parse and return false. The current month itself still counts as valid.
     */
    public static boolean isValidExpiryDate(String expiryDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/yy");

        try {
            YearMonth expiry = YearMonth.parse(expiryDate, formatter);
            YearMonth currentMonth = YearMonth.now();

            // Invalid if expiry year is before the current year
            if (expiry.getYear() < currentMonth.getYear()) {
                return false;
            }

            // If the year is the same, check the month
            if (expiry.getYear() == currentMonth.getYear()) {
                return expiry.getMonthValue() >= currentMonth.getMonthValue();
            }

        } catch (DateTimeParseException e) {
            return false; // Invalid format
        }

        return true; // Expiry is in the future
    }


    /**
     * Finds and wires every view of the add-card panel. It assigns the EditText and error-label
     * fields that resetAddNewCardValues and the validators use, so it has to run before either of
     * them; onViewCreated calls it once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void handleAddNewCardData(View v) {
        TextView tvAddNewCard = v.findViewById(R.id.tvAddNewCard);
        TextView tvSubText = v.findViewById(R.id.tvSubText);
        TextView tvScanCard = v.findViewById(R.id.tvScanCard);
        TextView tvNameOnCard = v.findViewById(R.id.tvNameOnCard);
        TextView tvValidThru = v.findViewById(R.id.tvValidThru);
        TextView tvCardNumber = v.findViewById(R.id.tvCardNumber);
        TextView tvCCVTitle = v.findViewById(R.id.tvCCVTitle);
        TextView tvRememberCard = v.findViewById(R.id.tvRememberCard);
        ImageView iconCardType = v.findViewById(R.id.iconCardType);
        ImageView imgCardCVV = v.findViewById(R.id.imgCardCVV);
        TextView btnCancel = v.findViewById(R.id.btn_cancel);
        View viewSamsungPay = v.findViewById(R.id.viewSamsungPay);
        View viewScanCard = v.findViewById(R.id.viewScanCard);

        etCardHolderNameValue = v.findViewById(R.id.etCardHolderNameValue);
        bottomLayout = v.findViewById(R.id.bottomLayout);

        et_cardExpiry = v.findViewById(R.id.et_cardExpiry);
        RecyclerView rvSupportedCards = v.findViewById(R.id.rvSupportedCards);

        // The supported-card strip is shown only when the "supportedCardsIcon" phrase is
        // non-empty.
        String supportedCardsIcon = PhrasesManager.getInstance().getPhrase("supportedCardsIcon");
        if (!supportedCardsIcon.isEmpty()) {
            rvSupportedCards.setVisibility(View.VISIBLE);
            rvSupportedCards.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
            SupportedCardsAdapter adapterSupportedCards = new SupportedCardsAdapter();
            rvSupportedCards.setAdapter(adapterSupportedCards);
        } else {
            rvSupportedCards.setVisibility(View.GONE);
        }
        // Set up the keyboard visibility listener
        accountAddNewCard.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            accountAddNewCard.getWindowVisibleDisplayFrame(r);
            int screenHeight = accountAddNewCard.getRootView().getHeight();

            // If the visible area decreases significantly, it means the keyboard is visible
            int keypadHeight = screenHeight - r.bottom;

            // For example, with a root height of 2000 px and a visible frame bottom of 1300, the
            // gap is 700 px. That is more than 15% (300 px), so the keyboard counts as shown.
            if (keypadHeight > screenHeight * 0.15) { // Keyboard is likely visible
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true;
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                if (isKeyboardVisible) {
                    isKeyboardVisible = false;
                    // The 100 ms delay lets the layout settle after the keyboard closes before the
                    // bottom bar reappears.
                    accountAddNewCard.postDelayed(() -> bottomLayout.setVisibility(View.VISIBLE), 100);
                }
            }
        });
        // Set click listeners
        accountAddNewCard.setOnClickListener(v1 -> hideLayoutWithAnimation(true));

        // The scan-card row only shows a fixed "Coming soon" toast.
        viewScanCard.setOnClickListener(v13 -> CardUtils.showToast(requireActivity(), "Coming soon"));
        descErrorCardHolderName = v.findViewById(R.id.descErrorCardHolderName);

        descErrorCardNumber = v.findViewById(R.id.descErrorCardNumber);
        descErrorMonth = v.findViewById(R.id.descErrorMonth);
        descErrorCVV = v.findViewById(R.id.descErrorCVV);

        viewNameOnCard = v.findViewById(R.id.viewNameOnCard);
        viewCardExpiry = v.findViewById(R.id.viewCardExpiry);
        viewCardNumber = v.findViewById(R.id.viewCardNumber);
        viewCardCVV = v.findViewById(R.id.viewCardCVV);

        descErrorCardHolderName.setText(getPhrase("lblValidateCardHolderName"));
        descErrorCardNumber.setText(getPhrase("lblValidateCardNumber"));
        descErrorMonth.setText(getPhrase("lblValidateMonth"));

        descErrorCVV.setText(getPhrase("lblCvvValidationForLength"));


        etCardNumber = v.findViewById(R.id.etCardNumber);
        imgCardFutureRemember = v.findViewById(R.id.imgCardFutureRemember);
        btn_AddCard = v.findViewById(R.id.btn_AddCard);
        etCardCVV = v.findViewById(R.id.etCardCVV);
        TextView tvOr = v.findViewById(R.id.tvOr);

        // The calendar is created with the fragment, so these values are the year and 1-based
        // month at that moment, for example 3 for March.
        currentYearData = calendar.get(Calendar.YEAR);
        currentMonthData = calendar.get(Calendar.MONTH) + 1;

        // Set bold font for specific text views
        setBold(tvAddNewCard);
        setBold(tvNameOnCard);
        setBold(tvValidThru);
        setBold(tvCardNumber);
        setBold(tvCCVTitle);
        setBold(etCardNumber);
        setBold(et_cardExpiry);
        setBold(etCardCVV);
        setBold(etCardHolderNameValue);

        // Clear input fields
        etCardHolderNameValue.setText("");
        etCardNumber.setText("");
        etCardCVV.setText("");
        et_cardExpiry.setText("");

        // The first blur validates the name and marks it visited. Every later focus re-validates,
        // so an error stays visible while the user corrects it.
        etCardHolderNameValue.setOnFocusChangeListener((focusView, hasFocus) -> {
            if (!hasFocus) {
                validateUserCardData(TextFieldType.NAME);
                hasVisitedCardHolderName = true;
            } else {
                if (hasVisitedCardHolderName) {
                    validateUserCardData(TextFieldType.NAME);
                }
            }
        });

        etCardHolderNameValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first blur, only the button state follows the typing, so no error
                // appears while the name is first being entered.
                if (hasVisitedCardHolderName) {
                    validateUserCardData(TextFieldType.NAME);
                } else {
                    updatePayNowButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same visited-then-validate pattern as the name field, using hasVisitedCardNumber.
        etCardNumber.setOnFocusChangeListener((focusView, hasFocus) -> {
            if (!hasFocus) {
                validateUserCardData(TextFieldType.CARDNUMBER);
                hasVisitedCardNumber = true;
            } else {
                if (hasVisitedCardNumber) {
                    validateUserCardData(TextFieldType.CARDNUMBER);
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasVisitedCardNumber) {
                    validateUserCardData(TextFieldType.CARDNUMBER);
                } else {
                    updatePayNowButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Validates on every non-empty change. Clearing the field raises no error until it loses
        // focus.
        etCardCVV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    validateUserCardData(TextFieldType.CVV);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etCardCVV.setOnFocusChangeListener((focusView, hasFocus) -> {
            if (!hasFocus) {
                validateUserCardData(TextFieldType.CVV);
            }
        });

        // Formats the expiry as MM/YY while the user types and keeps it to four digits.
        et_cardExpiry.addTextChangedListener(new TextWatcher() {
            private boolean isEditing = false;
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved so that input growing past four digits can be rolled back to exactly what
                // was there before.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting is done in afterTextChanged
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The s.replace calls below fire this watcher again; the flag makes that nested
                // call return without reformatting.
                if (isEditing) return;
                isEditing = true;

                // Remove all spaces and slashes for pure digit processing
                String digits = s.toString().replace(" ", "").replace("/", "");

                // Prevent entering more than 4 digits
                if (digits.length() > 4) {
                    // For example, typing a digit into "12/25" gives the digits "12251", which is
                    // five, so the text goes back to "12/25".
                    s.replace(0, s.length(), previousText);
                } else if (digits.length() >= 3) {
                    // Format MM/YY with slash after 2 digits
                    String formatted = digits.substring(0, 2) + "/" + digits.substring(2);
                    // For example, the digits "122" become "12/2" and "1225" become "12/25". With
                    // two or fewer digits the slash is dropped, so deleting back to "12/" leaves
                    // "12".
                    s.replace(0, s.length(), formatted);
                } else {
                    s.replace(0, s.length(), digits);
                }

                isEditing = false;
                // Runs after every edit, so the expiry error shows until a complete, unexpired
                // MM/YY is entered.
                validateUserCardData(TextFieldType.MONTH_YEAR);
            }
        });

        et_cardExpiry.setOnFocusChangeListener((focusView, hasFocus) -> {
            if (!hasFocus) {
                validateUserCardData(TextFieldType.MONTH_YEAR);
            }
        });


        // A second watcher on the card number, built with the card-type icon view, is handled by
        // CardNumberValidationView.
        etCardNumber.addTextChangedListener(new CardNumberValidationView(etCardNumber, iconCardType));

        // Pay Now. It proceeds only when updatePayNowButton has tagged the button "Enable"; any
        // exception raised while reading or parsing the form ends the click silently.
        btn_AddCard.setOnClickListener(v12 -> {
            try {
                CardUtils.hideKeyboard(requireActivity(), btn_AddCard);
                if (!btn_AddCard.getTag().equals("Enable")) {

                } else {
                    // For example, "03/27" parses to month 3 and year 2027.
                    YearMonth yearMonth = YearMonth.parse(et_cardExpiry.getText().toString(), DateTimeFormatter.ofPattern("MM/yy"));
                    String expiryMonth = String.valueOf(yearMonth.getMonthValue());
                    String expiryYear = String.valueOf(yearMonth.getYear());

                    String cardNumber = etCardNumber.getText().toString();
                    cardCVV = etCardCVV.getText().toString();
                    String cardHolderName = etCardHolderNameValue.getText().toString();

                    if (!cardHolderName.isEmpty()) {
                        if (!cardNumber.isEmpty()) {
                            // A second check with the stored calendar values: an expiry in the
                            // current year whose month is earlier than the stored month stops here
                            // with no message.
                            if (Integer.parseInt(expiryYear) == currentYearData && Integer.parseInt(expiryMonth) < currentMonthData) {

                            } else {
                                if (!cardCVV.isEmpty() && cardCVV.trim().length() >= 3) {
                                    isSavedCard = false;
                                    // Builds the "yyyy-MM" form the gateway uses. Month 3 of 2027
                                    // becomes "2027-03"; %02d adds the leading zero.
                                    String cardExpiry = expiryYear + "-" + String.format(Locale.ENGLISH, "%02d", Integer.parseInt(expiryMonth));
                                    // The typed number goes into the card's masked-PAN slot.
                                    // makePayment reads it back from there, strips whitespace, and
                                    // sends it as "pan".
                                    newCardData = new BiddersCard(cardNumber, cardExpiry, cardHolderName, BiddersCard.Cart_Type.PRIMARY_CARD);
                                    // false means a progress dialog is shown. isSavedCard was set
                                    // to false just above so that no card id or saved-card block
                                    // is sent.
                                    initiateOrderPayment(false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        });

        btnCancel.setOnClickListener(v14 -> {
            CardUtils.hideKeyboard(requireActivity(), btnCancel);
            hideLayoutWithAnimation(true);
        });


        // Starts the Samsung Pay route from inside the add-card panel, just as selecting the
        // digital row in the list does.
        viewSamsungPay.setOnClickListener(v15 -> {
            CardUtils.hideKeyboard(requireActivity(), tv_continue_payment);
            initialiseSamsungPay();
        });
        imgCardCVV.setOnClickListener(v16 -> showCVVInfoDialog());

        etCardHolderNameValue.setHint(getPhrase("lblYourNameHere"));
        tvOr.setText(getPhrase("lblOr"));
        tvSubText.setText(getPhrase("lblEnterCardInfo"));
        tvAddNewCard.setText(getPhrase("lblAddNewCard"));
        tvScanCard.setText(getPhrase("lblScanCardAutofil"));
        tvNameOnCard.setText(getPhrase("lblNameOnCard"));
        tvValidThru.setText(getPhrase("lblValidThru"));
        tvCardNumber.setText(getPhrase("lblCardNumber"));
        btnCancel.setText(getPhrase("btnCancel"));
        btn_AddCard.setText(getPhrase("btnPayNow"));
        tvRememberCard.setText(getPhrase("lblSaveCardForFuture"));
    }

    /**
     * Checks with the Samsung Pay SDK that the user has a usable card, then starts the order
     * chain. The isSamsungPayProcess guard ignores repeated taps until showErrorLayout or
     * unSelectCards clears it.
     */
    private void initialiseSamsungPay() {
        try {
            if (isSamsungPayProcess)
                return;
            showProgressDialog("");
            isSamsungPayProcess = true;
            isSavedCard = false;
            // This placeholder is what the SetOrderRef branch of onAPIResponse tests to route to
            // launchSamsungPay instead of authorising a card.
            selectedBidderCard = new BiddersCard(BiddersCard.Cart_Type.DIGITAL_CARD);
            PaymentManager paymentManager = new PaymentManager(requireContext(), CardUtils.getPartnerInfo());
            paymentManager.requestCardInfo(CardUtils.makeBundleWithRequestFilter(),
                    new PaymentManager.CardInfoListener() {
                        @Override
                        public void onResult(List<CardInfo> cardInfoList) {
                            if (!cardInfoList.isEmpty()) {
                                // true skips a second progress dialog, because one was already
                                // shown above.
                                initiateOrderPayment(true);
                            } else {
                                unSelectCards();
                                showErrorLayout(getPhrase("lblNoCardsFound"));
                            }
                        }
                        @Override
                        public void onFailure(int errorCode, Bundle extraError) {
                            unSelectCards();
                            showErrorLayout(getPhrase("lblNoCardsFound"));
                        }
                    });
        } catch (Exception e) {
            showErrorLayout(getErrorMessage());
        }
    }


    /**
     * The common failure path. It dismisses progress, clears the Samsung Pay guard and the
     * selected card, and shows a bottom sheet with the message. Any exception, such as
     * requireActivity throwing once the fragment is detached, is swallowed.
     */
    private void showErrorLayout(String message) {
        try {
            dismissProgressDialog();
            isSamsungPayProcess = false;
            selectedBidderCard = null;
            CardUtils.hideKeyboard(requireActivity(), tv_continue_payment);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            bottomSheetDialog.setContentView(R.layout.alert_dialog_payment_failed);
            TextView tvCancelErrorLayout = bottomSheetDialog.findViewById(R.id.tvCancelErrorLayout);
            TextView tvFailedStatus = bottomSheetDialog.findViewById(R.id.tvFailedStatus);
            TextView tvPaymentFailedStatusResaon = bottomSheetDialog.findViewById(R.id.tvPaymentFailedStatusResaon);
            tvPaymentFailedStatusResaon.setText(message);
            tvCancelErrorLayout.setText(getPhrase("lblDonateTry"));
            tvFailedStatus.setText(getPhrase("lblYourPaymentFailed"));
            setBold(tvFailedStatus);
            setBold(tvCancelErrorLayout);
            tvCancelErrorLayout.setOnClickListener(v -> bottomSheetDialog.dismiss());
            bottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Bottom sheet that explains the CVV, opened from the panel's CVV icon and from the adapter's
     * CVV info callback.
     */
    private void showCVVInfoDialog() {
        CardUtils.hideKeyboard(requireActivity(), tv_continue_payment);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_cvv_info);
        TextView tvDismissCvvInfo = bottomSheetDialog.findViewById(R.id.tvDismissCvvInfo);
        TextView tvCVVInfoTitle = bottomSheetDialog.findViewById(R.id.tvCVVInfoTitle);
        TextView tvCvvInfoDesc = bottomSheetDialog.findViewById(R.id.tvCvvInfoDesc);
        ImageView imgCvvCardInfo = bottomSheetDialog.findViewById(R.id.imgCvvCardInfo);
        setBold(tvCVVInfoTitle);
        setBold(tvDismissCvvInfo);
        try {
            if (Consts.CURRENTLANGUAGE == 0) {
                Glide.with(requireActivity()).load(R.drawable.image_cvv_info_en).into(imgCvvCardInfo);
            } else
                Glide.with(requireActivity()).load(R.drawable.image_cvv_info_ar).into(imgCvvCardInfo);
            tvCVVInfoTitle.setText(getPhrase("lblWhatIsCVV"));
            tvCvvInfoDesc.setText(getPhrase("lblCVVInfo"));
            tvDismissCvvInfo.setText(getPhrase("btnGotIt"));
        } catch (Exception ignored) {
        }

        tvDismissCvvInfo.setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.show();
    }

    /**
     * The stored flag decides later, in onAPIResponse, whether the separator and the Samsung Pay
     * row are appended to the card list.
     */
    private void updateSamsungPayVisibility(boolean isAvailable) {
        isSamsungPayAvailable = isAvailable;
        if (isAvailable) {
            layoutSamsungPay.setVisibility(View.VISIBLE);
        } else {
            layoutSamsungPay.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the list screen and wires its buttons, then fetches the cards. handleAddNewCardData
     * must run before any click handler that resets the panel, and the fetch comes last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the adapter is created, because setupSavedCardsAdapter passes this flag to
        // it.
        isCVVShow = PhrasesManager.getInstance().enable("isCardCVVShow");
        transparentViewLLyt = view.findViewById(R.id.transparentViewLLyt);
        viewAddNewCard = view.findViewById(R.id.viewAddNewCard);
        accountAddNewCard = view.findViewById(R.id.accountAddNewCard);

        TextView tvAddNewCard = view.findViewById(R.id.tv_AddNewCard);
        tv_continue_payment = view.findViewById(R.id.tv_continue_payment);
        rvSavedCards = view.findViewById(R.id.rvSavedCards);

        layoutSamsungPay = view.findViewById(R.id.layoutSamsungPay);
        infoAlertBottomView = view.findViewById(R.id.infoAlertBottomView);

        layoutEmptyView = view.findViewById(R.id.layoutEmptyView);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        llSavedCardsLayout = view.findViewById(R.id.llSavedCardsLayout);

        TextView tvTitleEmptyView = view.findViewById(R.id.tvTitleEmptyView);
        TextView tvDescEmptyView = view.findViewById(R.id.tvDescEmptyView);
        setBold(tvTitleEmptyView);

        slideout = AnimationUtils.loadAnimation(requireActivity(), R.anim.slide_out_bottom);
        slidein = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        TextView tvSavedCards = view.findViewById(R.id.tvSavedCards);

        TextView tvSubTextSavedCard = view.findViewById(R.id.tvSubTextSavedCard);

        setBold(tvSavedCards);
        tvSavedCards.setText(getPhrase("lblSavedCard"));
        tvSubTextSavedCard.setText(getPhrase("lblSavedCardDesc"));
        tvAddNewCard.setText(getPhrase("lblAddNewCard"));
        tv_continue_payment.setText(getPhrase("lblContinue"));

        tvTitleEmptyView.setText(getPhrase("msgNoCardTitle"));
        tvDescEmptyView.setText(getPhrase("msgNoCardDesc"));

        updateSamsungPayVisibility(CardUtils.getSamsungPayAvailable(requireActivity()));

        Bundle extras = getArguments();
        if (extras != null) {
            // The value must be digits only, such as "5000". A value like "5000.50" makes
            // Long.parseLong throw.
            if (extras.getString("depositamount") != null)
                depositAmount = Long.parseLong(Objects.requireNonNull(extras.getString("depositamount")));
        }

        setBold(tvAddNewCard);
        handleAddNewCardData(view);

        // Clears any list selection and the form before opening the panel, so no earlier card
        // state leaks into a new-card payment.
        viewAddNewCard.setOnClickListener(v -> {
            CardUtils.hideKeyboard(requireActivity(), viewAddNewCard);
            unSelectCards();
            resetAddNewCardValues();
            showLayoutWithAnimation(true);
        });
        // Continue. It checks again that a row is selected, sends the digital row back to Samsung
        // Pay, and for a primary card returns silently when a required CVV is shorter than 3
        // characters.
        tv_continue_payment.setOnClickListener(v -> {
            if (selectedBidderCard != null) {
                if (selectedPosition != -1) {
                    if (selectedBidderCard.getCardType().equals(BiddersCard.Cart_Type.DIGITAL_CARD)) {
                        initialiseSamsungPay();
                    } else {
                        if (selectedBidderCard.getCardType().equals(BiddersCard.Cart_Type.PRIMARY_CARD) && isCVVShow)
                            if (cardCVV == null || cardCVV.isEmpty() || (cardCVV.trim().length() < 3))
                                return;
                        CardUtils.hideKeyboard(requireActivity(), tv_continue_payment);
                        // isSavedCard is already true here, because the adapter's onItemSelected
                        // set it for every non-digital row.
                        initiateOrderPayment(false);
                    }
                }
            }
        });

        // Manage-only mode: only the list and its delete actions remain. onAPIResponse hides these
        // views again after each list load.
        if (isFromSavedCards) {
            llSavedCardsLayout.setVisibility(View.GONE);
            tv_continue_payment.setVisibility(View.GONE);
            viewAddNewCard.setVisibility(View.GONE);
        }
        fetchUserCards();
    }

    /**
     * The non-animated variant is used when the list comes back empty, so the panel opens as the
     * screen's starting state.
     */
    private void showLayoutWithAnimation(boolean isAnimation) {
        if (isAnimation) {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            accountAddNewCard.setVisibility(View.VISIBLE);
            accountAddNewCard.startAnimation(slideout);
        } else {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            accountAddNewCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The form is cleared before the running-animation check, so a second call during the slide
     * still resets the fields.
     */
    private void hideLayoutWithAnimation(boolean isAnimation) {
        resetAddNewCardValues();
        if (isAnimationRunning) {
            // Prevent starting another animation if one is already in progress
            return;
        }

        if (isAnimation) {
            // Set up an animation listener to know when the animation starts and ends
            slidein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are hidden only when the animation ends, so the panel stays
                    // visible while it slides away.
                    accountAddNewCard.setVisibility(View.GONE);
                    transparentViewLLyt.setVisibility(View.GONE);
                    isAnimationRunning = false; // Reset the flag after the animation ends
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            accountAddNewCard.startAnimation(slidein);

        } else {
            accountAddNewCard.setVisibility(View.GONE);
            transparentViewLLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from saving state is logged instead of thrown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            Log.e("MySavedCardsFragment", "Error saving instance state: " + e.getMessage());
        }
    }

    /**
     * Any exception from restoring view state is logged instead of thrown.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
            Log.e("MySavedCardsFragment", "Error restoring view state: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isSavedCardAvailable = false;

    /**
     * Dispatches on the method string. unSelectCards runs first on every reply; it clears the row
     * highlight, selectedPosition and the Samsung Pay guard, but keeps selectedBidderCard, which
     * later steps still read.
     */
    @Override
    public void onAPIResponse(Object response, String method) {
        super.onAPIResponse(response, method);
        unSelectCards();
        if (method.equals("/home/BidderCardsList")) {
            try {
                // The reply comes back as a generic ArrayList, so it is serialised with Gson and
                // read back as a typed ArrayList<BiddersCard>.
                if (response instanceof ArrayList) {
                    Gson gson = new Gson();
                    String json = gson.toJson(response);
                    Type type = new TypeToken<ArrayList<BiddersCard>>() {
                    }.getType();

                    ArrayList<BiddersCard> savedCards = gson.fromJson(json, type);

                    // When there are no cards, the empty view replaces the list. The add-card
                    // panel opens at once, unless the list emptied because of a delete or the
                    // screen is in manage-only mode; in those cases an empty adapter is set
                    // instead.
                    if (savedCards == null || savedCards.isEmpty()) {
                        isSavedCardAvailable = false;
                        dismissProgressDialog();

                        selectedBidderCard = null;
                        selectedPosition = -1;
                        layoutEmptyView.setVisibility(View.VISIBLE);
                        tv_continue_payment.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        if (!isAllCardDeletedSuccessfully && !isFromSavedCards) {
                            showLayoutWithAnimation(false);
                            isAllCardDeletedSuccessfully = false;
                        } else {
                            setupSavedCardsAdapter(new ArrayList<>());
                        }
                    } else {
                        // Cards without a type are treated as ordinary primary cards, so the type
                        // comparisons elsewhere have a non-null value to compare.
                        for (BiddersCard card : savedCards) {
                            if (card.getCardType() == null) {
                                card.setCardType(BiddersCard.Cart_Type.PRIMARY_CARD);
                            }
                        }
                        isSavedCardAvailable = true;

                        // The separator and the Samsung Pay row are appended after the real cards
                        // only when Samsung Pay is available and the screen is not manage-only.
                        if (isSamsungPayAvailable) {
                            if (!isFromSavedCards) {
                                addSeparatorAndDigitalCard(savedCards);
                            }
                        }
                        setupSavedCardsAdapter(savedCards);
                        dismissProgressDialog();
                    }
                    if (isFromSavedCards) {
                        tv_continue_payment.setVisibility(View.GONE);
                        viewAddNewCard.setVisibility(View.GONE);
                        llSavedCardsLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        } else if (method.equals("/home/PayTabsV2")) {
            // First step of the chain. On success, createOrderRequest starts the gateway order. On
            // failure, the server message is mapped through ErrorHandlerCard to a phrase key, and
            // if that mapping throws, the generic text is shown.
            initiateOrderResponse = (InitiateOrderResponse) response;
            try {
                if (initiateOrderResponse.getSuccess()) {
                    createOrderRequest(initiateOrderResponse);
                } else {
                    try {
                        showErrorLayout(CardUtils.replaceNextLineWithCharactor(getPhrase(ErrorHandlerCard.handleErrorResponse(initiateOrderResponse.getMessage()).getErrorMessage())));
                    } catch (Exception e) {
                        showErrorLayout(getErrorMessage());
                    }
                }
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.startsWith("/transactions/outlets")) {
            try {
                createOrderResponse = (CreateOrderResponse) response;
                setupOrderReference();
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.equals("/home/SetOrderRef")) {
            try {
                SetupOrderReference orderResponse = (SetupOrderReference) response;
                if (orderResponse.getResult().equals("OK")) {
                    // A 401 or 403 status on the stored create-order reply starts the chain again
                    // from /home/PayTabsV2.
                    if (createOrderResponse.getErrorstatus() == 401 || createOrderResponse.getErrorstatus() == 403) {
                        initiateOrderPayment(false);
                    } else {
                        if (createOrderResponse != null) {
                            if (selectedBidderCard == null) {
                                setupAuthorisePayment(createOrderResponse);
                            } else if (selectedBidderCard.getCardType().equals(BiddersCard.Cart_Type.DIGITAL_CARD)) {
                                dismissProgressDialog();
                                launchSamsungPay(createOrderResponse);
                            } else {
                                setupAuthorisePayment(createOrderResponse);
                            }
                        } else {
                            showErrorLayout(getErrorMessage());
                        }
                    }
                } else {
                    showErrorLayout(getErrorMessage());
                }
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.equals("/authorisepayment")) {
            // Kept in a field, because the 3-D Secure 2 intent later needs its cnp order link.
            authorisePaymentResponse = (AuthorisePaymentResponse) response;
            try {
                if (authorisePaymentResponse.getErrorcode() == 401 || authorisePaymentResponse.getErrorcode() == 403) {
                    initiateOrderPayment(false);
                } else {
                    makePayment();
                }
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.equals("/make_payment")) {
            dismissProgressDialog();
            try {
                MakePaymentResponse makePaymentResponse = (MakePaymentResponse) response;
                if (makePaymentResponse.getErrorstatus() == 401 || makePaymentResponse.getErrorstatus() == 403) {
                    initiateOrderPayment(false);
                } else {
                    // 3-D Secure 2 is checked before 3-D Secure 1, so a reply that qualifies for
                    // both uses the 2 flow.
                    if (makePaymentResponse.valid3dsTwo()) {
                        // The typed reply is turned back into JSON with Gson, then into a
                        // JSONObject, because the payment SDK's buildFromOrderResponse reads raw
                        // order JSON.
                        String responseJson = new Gson().toJson(response);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        String apistring = String.valueOf(jsonObject);
                        JSONObject apiObj = new JSONObject(apistring);
                        ThreeDSecureRequest request = ThreeDSecureRequest.Companion.buildFromOrderResponse(apiObj);
                        Intent intent = ThreeDSecureTwoWebViewActivity.Companion.getIntent(requireActivity(), Objects.requireNonNull(request.getThreeDSTwo()).getThreeDSMethodURL(),
                                request.getThreeDSTwo().getThreeDSServerTransID(),
                                request.getThreeDSTwo().getThreeDSMethodData(),
                                request.getThreeDSTwo().getThreeDSMethodNotificationURL(),
                                "payment-token=" + initiateOrderResponse.getAccessToken(),
                                request.getThreeDSTwoAuthenticationURL(),
                                request.getThreeDSTwo().getDirectoryServerID(),
                                request.getThreeDSTwo().getThreeDSMessageVersion(),
                                request.getThreeDSTwoChallengeResponseURL(),
                                initiateOrderResponse.getOutletId(),
                                createOrderResponse.getReference(),
                                authorisePaymentResponse.getLinks().getCnpOrder().getHref(),
                                createOrderResponse.getLinks().getPayment().getHref()
                        );
                        // threeDSTwoLauncher receives the outcome and finalises only on the
                        // PURCHASED or AUTHORISED states.
                        threeDSTwoLauncher.launch(intent);
                    } else if (makePaymentResponse.valid3ds()) {
                        // 3-D Secure 1 runs in WebViewPaymentActivity, which gets the ACS URL,
                        // PaReq, MD and the cnp 3ds link as its TermUrl.
                        Intent myIntent = new Intent(requireActivity(), WebViewPaymentActivity.class);
                        myIntent.putExtra("LoadUrl", makePaymentResponse.get3ds().getAcsUrl());
                        myIntent.putExtra("PaReq", makePaymentResponse.get3ds().getAcsPaReq());
                        myIntent.putExtra("TermUrl", makePaymentResponse.getLinks().getCnp3ds().getHref());
                        myIntent.putExtra("MD", makePaymentResponse.get3ds().getAcsMd());
                        // The result returns through onActivityResult under the same request code.
                        startActivityForResult(myIntent, RequestConstant.PAYMENT_RESPONSE);
                    } else
                        showErrorLayout(getErrorMessage());
                }
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.equals("/finalisepayment")) {
            // Last step. On success, the panel is closed without animation and the status screen
            // opens. Its launcher finishes the host activity when that screen returns RESULT_OK.
            dismissProgressDialog();

            try {
                FinalisePayment finalisePayment = (FinalisePayment) response;
                if (finalisePayment.getSuccess()) {
                    hideLayoutWithAnimation(false);
                    Intent intent = new Intent(requireActivity(), CompleteOrderStatusActivity.class);
                    try {
                        String item_category;
                        // The transaction nature picks the analytics category: PAYMENT gives
                        // "car_checkout", DEPOSIT gives "auction", PAID_INSPECTION gives
                        // "paid_inspection", and anything else gives "direct_sale". Failures here
                        // are ignored, so the success screen still opens.
                        if (depositInfo.getDepositInfoNature().equals(DepositInfo.TransactionNature.PAYMENT)) {
                            item_category = "car_checkout";
                        } else if (depositInfo.getDepositInfoNature().equals(DepositInfo.TransactionNature.DEPOSIT)) {
                            item_category = "auction";
                        } else if (depositInfo.getDepositInfoNature().equals(DepositInfo.TransactionNature.PAID_INSPECTION)) {
                            item_category = "paid_inspection";
                        } else {
                            item_category = "direct_sale";
                        }
                        intent.putExtra("item_category", item_category);
                        AnalyticsHandler.sendCheckoutSuccessEvent(getActivity(), item_category, String.valueOf(depositAmount), initiateOrderResponse.getOrderReference());
                    } catch (Exception ignored) {
                    }

                    intent.putExtra("paymentstatus", "Success");
                    intent.putExtra("depositamount", String.valueOf(depositAmount));
                    intent.putExtra("orderNo", initiateOrderResponse.getOrderReference());
                    launcher.launch(intent);
                } else {
                    showErrorLayout(getErrorMessage());
                }
            } catch (Exception e) {
                showErrorLayout(getErrorMessage());
            }
        } else if (method.equals("/home/DeleteCard")) {
            // Shows the result banner. After a successful delete, it reloads the list with the
            // progress dialog still open; the list reply dismisses that dialog.
            try {
                BaseVO deleteCardResponse = (BaseVO) response;
                showSuccessOrFailureAlert(phrases.getPhrase(deleteCardResponse.getMessage()), deleteCardResponse.getSuccess());
                if (deleteCardResponse.getSuccess()) {
                    // The flag tells the list branch not to open the add-card panel if this delete
                    // left no cards.
                    isAllCardDeletedSuccessfully = true;
                    fetchUserCards();
                } else {
                    dismissProgressDialog();
                }
            } catch (Exception e) {
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String method) {
        super.onErrorResponse(error, method);
        try {
            unSelectCards();
            dismissProgressDialog();
            // Volley leaves networkResponse null when no response arrived, for example on a
            // timeout. The resulting exception is caught below and shows the generic message.
            String errorData = new String(error.networkResponse.data, StandardCharsets.UTF_8);
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorData, ErrorResponse.class);
            // An auth failure restarts the chain. Otherwise, only the first error's localized
            // message is mapped to a phrase.
            if (errorResponse.getCode() == 401 || errorResponse.getCode() == 403) {
                initiateOrderPayment(false);
            } else {
                showErrorLayout(CardUtils.replaceNextLineWithCharactor(getPhrase(ErrorHandlerCard.handleErrorResponse(errorResponse.getErrors().get(0).getLocalizedMessage()).getErrorMessage())));
            }
        } catch (Exception e) {
            showErrorLayout(getErrorMessage());
        }
    }


    /**
     * Changes the list passed in, appending a separator row and then the Samsung Pay row. The
     * Samsung Pay row carries the "lblAvailableOnlyForUae" phrase in the card holder name
     * position.
     */
    public void addSeparatorAndDigitalCard(ArrayList<BiddersCard> savedCards) {
        BiddersCard separatorCard = new BiddersCard(true);
        BiddersCard digitalCard = new BiddersCard("Samsung Pay", null, CardUtils.replaceNextLineWithCharactor(getPhrase("lblAvailableOnlyForUae")), BiddersCard.Cart_Type.DIGITAL_CARD);
        savedCards.add(separatorCard);
        savedCards.add(digitalCard);
    }


    /**
     * Receives the result of the 3-D Secure 1 web view started from the /make_payment branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestConstant.PAYMENT_RESPONSE:
                // Any result other than RESULT_OK, including the user backing out of the web view,
                // is shown as a failed payment.
                if (resultCode == Activity.RESULT_OK) {
                    FinalisePayment(false);
                } else {
                    showErrorLayout(getErrorMessage());
                }
                break;
        }
    }

    /**
     * Loads the bidder's cards with the user fields that setUserData adds. The reply is handled in
     * the "/home/BidderCardsList" branch.
     */
    private void fetchUserCards() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequestPayment(depositInfo.getNetworkIntPayment().getBasePaymentURL(), "/home/BidderCardsList", BiddersCard.class, params, new HashMap<>(), EARequestManager.ApiMethodType.METHOD_POST, true, null, true);
    }

    /**
     * Starts or restarts the payment chain, including after 401/403 replies. The isSamsungPay flag
     * only suppresses the progress dialog that initialiseSamsungPay already opened.
     */
    private void initiateOrderPayment(boolean isSamsungPay) {
        if (!isSamsungPay)
            showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();

        setUserData(params);
        params.put("PType", depositInfo.getNetworkIntPayment().getPType());
        params.put("AuctionType", depositInfo.getNetworkIntPayment().getAuctionType());
        // Sent in whole units, so 250 is sent as "250". createOrderRequest is the step that
        // converts to minor units.
        params.put("Amount", String.valueOf(depositAmount));
        params.put("Source", "direct");

        if (ids != null) {
            params.put("ids", ids);
        }

        // The card id is sent only for a saved card that is still selected. A new card and Samsung
        // Pay both leave isSavedCard false.
        if (isSavedCard) {
            if (selectedBidderCard != null)
                params.put("cardid", selectedBidderCard.getId().toString());
        }
        placeRequestPayment(depositInfo.getNetworkIntPayment().getBasePaymentURL(), "/home/PayTabsV2", InitiateOrderResponse.class, params, new HashMap<>(), EARequestManager.ApiMethodType.METHOD_GET, false, null, true);
    }

    /**
     * Creates the order at the gateway, using the access token, outlet id and payment URL returned
     * by /home/PayTabsV2.
     */
    private void createOrderRequest(InitiateOrderResponse initiateOrderResponse) {
        JSONObject payload = new JSONObject();
        try {
            // Add top-level fields
            payload.put("action", depositInfo.getDepositTypeValue());

            // Add "amount" object
            JSONObject amount = new JSONObject();
            amount.put("currencyCode", "AED");
            // Minor units, so 250 becomes "25000".
            amount.put("value", String.valueOf(depositAmount * 100));
            payload.put("amount", amount);

            payload.put("emailAddress", initiateOrderResponse.getEmailAddress());
            payload.put("merchantOrderReference", initiateOrderResponse.getOrderReference());

            // Add "merchantDefinedData" object
            JSONObject merchantDefinedData = new JSONObject();
            merchantDefinedData.put("PPId", initiateOrderResponse.getPPId());
            payload.put("merchantDefinedData", merchantDefinedData);

            // Add "savedCard" if applicable
            if (isSavedCard) {
                JSONObject savedCard = new JSONObject();
                savedCard.put("maskedPan", selectedBidderCard.getMaskedPan());
                savedCard.put("expiry", selectedBidderCard.getExpiry());
                savedCard.put("cardholderName", selectedBidderCard.getCardholderName());
                savedCard.put("scheme", selectedBidderCard.getScheme());
                savedCard.put("cardToken", selectedBidderCard.getCardToken());

                payload.put("savedCard", savedCard);
            }

            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Bearer " + initiateOrderResponse.getAccessToken());
            // Both headers carry the gateway's versioned media type; the Authorization header
            // carries the bearer token from the initiate step.
            headerParams.put("Accept", "application/vnd.ni-payment.v2+json");
            headerParams.put("Content-Type", "application/vnd.ni-payment.v2+json");

            placeRequestPayment(initiateOrderResponse.getPaymentURL(), APIMethods.GetCreateOrderMethod(initiateOrderResponse.getOutletId()), CreateOrderResponse.class, new HashMap<>(), headerParams, EARequestManager.ApiMethodType.METHOD_POST, false, payload, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the gateway order reference against the backend's PPId, so the backend can match the
     * order when the payment is finalised.
     */
    private void setupOrderReference() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("PPId", initiateOrderResponse.getPPId().toString());
            params.put("OrderRef", createOrderResponse.getReference());
            placeRequestPayment(depositInfo.getNetworkIntPayment().getBasePaymentURL(), "/home/SetOrderRef", SetupOrderReference.class, params, new HashMap<>(), EARequestManager.ApiMethodType.METHOD_GET, false, null, true);
        } catch (Exception e) {
        }
    }

    /**
     * Gets a payment access code from the order's payment link and exchanges it at the
     * authorization link, as a form-encoded POST.
     */
    private void setupAuthorisePayment(CreateOrderResponse createOrderResponse) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", CardUtils.getCodeFromURL(createOrderResponse.getLinks().getPayment().getHref()));

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Accept", "application/vnd.ni-payment.v2+json");
        headerParams.put("Media-Type", "application/x-www-form-urlencoded");
        headerParams.put("Content-Type", "application/x-www-form-urlencoded");

        placeRequestPayment(createOrderResponse.getLinks().getPaymentAuthorization().getHref(), "/authorisepayment", AuthorisePaymentResponse.class, params, headerParams, EARequestManager.ApiMethodType.METHOD_POST, false, null, false);
    }

    /**
     * Sends the card details with a PUT to the first embedded payment. A saved card sends its
     * token, and a CVV only when isCVVShow is set; a new card sends the typed number and CVV.
     */
    private void makePayment() {
        JSONObject params = new JSONObject();
        try {
            if (isSavedCard) {
                params.put("cardToken", selectedBidderCard.getCardToken());
                params.put("expiry", selectedBidderCard.getExpiry());
                if (isCVVShow)
                    params.put("cvv", cardCVV);
                params.put("cardholderName", selectedBidderCard.getCardholderName());
            } else {
                // Every whitespace character is removed, so "4111 1111 1111 1111" is sent as
                // "4111111111111111".
                params.put("pan", newCardData.getMaskedPan().replaceAll("\\s", ""));
                params.put("expiry", newCardData.getExpiry());
                params.put("cvv", cardCVV);
                params.put("cardholderName", newCardData.getCardholderName());
            }
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Bearer " + initiateOrderResponse.getAccessToken());
            headerParams.put("Content-Type", "application/vnd.ni-payment.v2+json");

            if (isSavedCard) {
                // A saved card uses the saved-card link of the first embedded payment; a new card
                // uses the card link of that same payment.
                placeRequestPayment(createOrderResponse.get_embedded().getPayment().get(0).getLinks().getPaymentSavedCard().getHref(), "/make_payment", MakePaymentResponse.class, new HashMap<>(), headerParams, EARequestManager.ApiMethodType.METHOD_PUT, false, params, false);
            } else {
                placeRequestPayment(createOrderResponse.get_embedded().getPayment().get(0).getLinks().getPaymentCard().getHref(), "/make_payment", MakePaymentResponse.class, new HashMap<>(), headerParams, EARequestManager.ApiMethodType.METHOD_PUT, false, params, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the backend to confirm the order by its gateway reference. isSamsung skips this
     * method's progress dialog, since onLoadingSuccess shows one during the Samsung Pay flow.
     */
    private void FinalisePayment(boolean isSamsung) {
        if (!isSamsung)
            showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("Ref", createOrderResponse.getReference());
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/x-www-form-urlencoded");
        placeRequestPayment(depositInfo.getNetworkIntPayment().getBasePaymentURL() + "/Back/CallBack_NI", "/finalisepayment", FinalisePayment.class, params, headerParams, EARequestManager.ApiMethodType.METHOD_GET, false, null, false);
    }

    /**
     * Called from the delete confirmation dialog. The reply is handled in the "/home/DeleteCard"
     * branch, which reloads the list on success.
     */
    private void deleteBidderCard(String cardID) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("cardid", cardID);
        setUserData(params);
        placeRequestPayment(depositInfo.getNetworkIntPayment().getBasePaymentURL(), "/home/DeleteCard", BaseVO.class, params, new HashMap<>(), EARequestManager.ApiMethodType.METHOD_POST, false, null, true);
    }


    /**
     * Always clears the Samsung Pay guard. The highlight and selectedPosition are cleared only
     * when a card, a position and the adapter all exist. selectedBidderCard itself is kept for the
     * steps that still need it.
     */
    private void unSelectCards() {
        isSamsungPayProcess = false;
        if (selectedBidderCard != null) {
            if (selectedPosition != -1) {
                if (savedCardsAdapter != null) {
                    savedCardsAdapter.unSelectedItem(selectedPosition);
                    selectedPosition = -1;
                    updateContinueButton();
                }
            }
        }
    }

    private SavedCardsAdapter savedCardsAdapter = null;
    private boolean isSamsungPayAvailable = false;

    private boolean isSamsungPayProcess = false;

    /**
     * Builds a new adapter on every list load. Its callbacks feed the selection, the CVV, keyboard
     * visibility and delete requests back into this fragment.
     */
    private void setupSavedCardsAdapter(ArrayList<BiddersCard> cards) {
        savedCardsAdapter = new SavedCardsAdapter(requireActivity(), isFromSavedCards, cards, phrases, isCVVShow, new SavedCardsAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BiddersCard modelcart, int position) {
                // Any row counts as a saved card, except the digital row. That row switches
                // isSavedCard back off and starts Samsung Pay at once, without waiting for
                // Continue.
                isSavedCard = true;
                selectedBidderCard = modelcart;
                selectedPosition = position;
                if (selectedBidderCard.getCardType().equals(BiddersCard.Cart_Type.DIGITAL_CARD)) {
                    isSavedCard = false;
                    CardUtils.hideKeyboard(requireActivity(), tv_continue_payment);
                    initialiseSamsungPay();
                }
            }

            @Override
            public void onItemSelected(String cvv) {
                // CVV typed into a saved-card row; the Continue button is re-evaluated each time
                // it changes.
                cardCVV = cvv;
                updateContinueButton();
            }

            @Override
            public void onCvvInfoIconSelected() {
                showCVVInfoDialog();
            }

            @Override
            public void onKeyboardVisibility(boolean isShow) {
                // Hides Add New Card and Continue while the keyboard for a row's CVV is up, and
                // shows them again when it closes.
                if (isShow) {
                    viewAddNewCard.setVisibility(View.GONE);
                    tv_continue_payment.setVisibility(View.GONE);
                } else {
                    viewAddNewCard.setVisibility(View.VISIBLE);
                    tv_continue_payment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBidderCardDelete(String id, String name) {
                // Confirms with the user before deleteBidderCard sends the request.
                DialogConfirmDelete dialogConfirmDelete = new DialogConfirmDelete(null,
                        id, name, DialogConfirmDelete.Dialog_Type.Cards,
                        id1 -> deleteBidderCard(id1));
                dialogConfirmDelete.show(requireActivity().getSupportFragmentManager(), dialogConfirmDelete.getTag());
            }
        });
        rvSavedCards.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvSavedCards.setHasFixedSize(true);
        rvSavedCards.setAdapter(savedCardsAdapter);
    }

    /**
     * Hands the created order to the Samsung Pay client, with the outlet, reference, payment
     * methods and links taken from the create-order reply.
     */
    private void launchSamsungPay(CreateOrderResponse response) {
        try {
            PaymentClient paymentClient = new PaymentClient(requireActivity(), "SAMSUNG_PAY_SERVICE_ID");
            Order order = new Order();
            order.setOutletId(response.getOutletId());
            order.setReference(response.getReference());
            order.setPaymentMethods(response.getPaymentMethods());
            Order.Amount amount = new Order.Amount();
            // Whole units as a double, so 250 becomes 250.0, unlike the create-order payload,
            // which uses minor units.
            amount.setValue((double) depositAmount);
            amount.setCurrencyCode("AED");
            order.setAmount(amount);
            order.setSamsungPayLink(response.get_embedded().getPayment().get(0).getLinks().getPaymentSamsungPay().getHref());
            order.setPaymentAuthorizationUrl(response.getLinks().getPaymentAuthorization().getHref());
            order.setPaymentUrl(response.getLinks().getPayment().getHref());
            paymentClient.launchSamsungPay(order, getString(R.string.app_name), this);
        } catch (Exception e) {
            showErrorLayout(getErrorMessage());
        }
    }

    @Override
    public void onSuccess() {
        FinalisePayment(true);
    }

    @Override
    public void onFailure(String message) {
        showErrorLayout(getErrorMessage());
    }

    @Override
    public void onLoadingSuccess(String message) {
        showProgressDialog("");
    }


    /**
     * Shows an inline banner with a green tick or a red cross, then hides it after 3000 ms.
     */
    public void showSuccessOrFailureAlert(String message, boolean isSuccess) {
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

        titleTextView.setText(getPhrase(message));

        descriptionTextView.setVisibility(View.GONE);

        infoAlertBottomView.setVisibility(View.VISIBLE);

        // new Handler() binds to the calling thread's looper, here the main thread, so the banner
        // is hidden on the UI thread.
        new Handler().postDelayed(() -> infoAlertBottomView.setVisibility(View.GONE), 3000);
    }


    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. When the status screen returns RESULT_OK, the host activity
     * finishes with RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK, intent);
                    requireActivity().finish();
                }
            });


    /**
     * Receives the 3-D Secure 2 outcome. Only a RESULT_OK whose "3ds-state" extra is PURCHASED or
     * AUTHORISED leads to finalisation; any other state, a missing state, or another result code
     * shows the failure sheet.
     */
    private final ActivityResultLauncher<Intent> threeDSTwoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String threeDSState = result.getData().getStringExtra("3ds-state");
                    if (threeDSState != null) {
                        switch (threeDSState) {
                            case "PURCHASED":
                            case "AUTHORISED":
                                FinalisePayment(false);
                                break;
                            default:
                                showErrorLayout(getErrorMessage());
                                break;
                        }
                    } else {
                        showErrorLayout(getErrorMessage());
                    }
                } else {
                    showErrorLayout(getErrorMessage());
                }
            });


}
