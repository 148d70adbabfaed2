/*
 * Drives the final pay-or-upload step of raising a deposit limit. onCreateView reads the auction
 * type, payment method and deposit info from the arguments, then runs setupView and
 * setClickListeners in that order, because the listeners attach to views that setupView looks up.
 * Two linked amount fields keep each other in step through the limit's percentage, and shared
 * flags stop one field's change from echoing back or treating API-filled values as typing. Server
 * replies arrive in onAPIResponse, keyed by request path: deposit data prefills both fields and
 * bank data fills a bottom sheet. Card payment leaves through a terms dialog to a saved-cards
 * screen or a web payment page, and bank deposits leave through a receipt-upload screen.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.WebViewActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.cardpayments.dialogs.AddDepositTermsDialog;
import com.ea.emiratesauction.deposit.PaymentMethod;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfo;
import com.ea.emiratesauction.deposit.manage_deposit.BankDepositInfos;
import com.ea.emiratesauction.deposit.manage_deposit.BankNamesAdapter;
import com.ea.emiratesauction.deposit.manage_deposit.OnBankSelectListener;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.interfaces.OnEditTextChangeListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements OnBankSelectListener so the bank adapter can report which bank tab was tapped. That
 * callback refreshes the account details shown in the sheet.
 */
public class PayUploadFragment extends BaseFragment implements OnBankSelectListener {

    View auctionTypeLLyt, paymentMethodLLyt, payUploadLLyt, previousButtonLLyt, uploadSlipCardView;
    RecyclerView bankNamesRecyclerView;
    BankNamesAdapter bankNamesAdapter;

    /**
     * Holds the last bank list received from common/getbanksinfo and is replaced on each fetch.
     */
    BankDepositInfos bankDepositInfos;
    EditText requireBidEditText, requireDepositEditText;
    /**
     * Echo guard shared by both amount listeners. The listener that reacts to a user edit sets it
     * before writing the other field. The other field's listener sees it set, clears it and
     * returns instead of writing back.
     */
    boolean userInput = false;

    private TextView currentPricePhraseText;
    private TextView currentPriceValueText;

    TextView bidLimitValueText, newBiddingLimitText, specifyBidMsgText, errorMsgText;

    private TextView skywardsAndMobileId;
    private TextView lotTitleText;
    private TextView lotNumberText;
    private ImageView itemLoadingImageView ;
    private ImageView lotImage;
    private CardView biddingImgCardView;
    private ConstraintLayout clBiddingLayout;
    LinearLayout accountDetailsButtonLLyt, depositLLyt, payNowRedButtonLLyt, uploadSlipLLyt;
    LinearLayout depositInfoLyt;

    View newAuctionTypeDeposit;
    View transparentViewLLyt, accountDetailsBottomView, fieldSeparatorView;
    TextView uploadSlipText, accountDetailsTextView, previousTextView;
    TextView bankDepositText, payNowRedTextView, bidLimitText, specifyBidTitleText;
    LinearLayout requireBidLLyt, shareAccountDetailsLLyt;

    TextView eaBankAccountTextView, bankTextView, accountTextView, accountNoLabelTextView, ibanLabelTextView, swiftCodeLabelTextView;
    TextView routingNumberLabelTextView, bankAccountNameTextView, accountNameTextView, accountNoTextView, ibanTextView, swiftCodeTextView;
    TextView routingNumberTextView, shareDetailsTextView, closeTextView;
    ImageView copyIbanTextImageView, copySwiftTextImageView;

    IncreaseDepositActivity.DepositAuctionType depositAuctionType;
    PaymentMethod selectedPaymentMethod;

    DepositInfo depositInfo;
    /**
     * Holds the limit rules used below (percentage, min, max, current limit), chosen in
     * onCreateView. It stays null when DEPOSIT_INFO is not supplied.
     */
    DepositLimit depositLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_pay_upload_layout, null);
        // Language code 1 switches the whole tree to right-to-left, and the same code drives right
        // alignment in setNavigationIndicator.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Each argument is optional, and a missing one leaves its field null. setupView reads
        // selectedPaymentMethod and depositLimit, so they must be read before it runs.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_AUCTION_TYPE")) {
            depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getArguments().getSerializable("DEPOSIT_AUCTION_TYPE");
        }
        if (getArguments() != null && getArguments().containsKey("SELECTED_PAYMENT_METHOD")) {
            selectedPaymentMethod = (PaymentMethod) getArguments().getSerializable("SELECTED_PAYMENT_METHOD");
        }
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_INFO")) {
            depositInfo = (DepositInfo) getArguments().getSerializable("DEPOSIT_INFO");
            // PROPERTIES calls getDepositLimit with argument 9 and every other type with 0. The
            // chosen limit drives the percentage, the range checks and the limit text below.
            if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES) {
                depositLimit = depositInfo.getDepositLimit(9);
            } else {
                depositLimit = depositInfo.getDepositLimit(0);
            }
        }

        // setupView must run first, because setClickListeners attaches to views that setupView
        // looks up, such as the copy icons inside the bank sheet.
        setupView();
        setClickListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        auctionTypeLLyt = mView.findViewById(R.id.auctionTypeLLyt);
        paymentMethodLLyt = mView.findViewById(R.id.paymentMethodLLyt);
        payUploadLLyt = mView.findViewById(R.id.payUploadLLyt);
        uploadSlipLLyt = mView.findViewById(R.id.uploadSlipLLyt);
        previousButtonLLyt = mView.findViewById(R.id.previousButtonLLyt);
        uploadSlipCardView = mView.findViewById(R.id.uploadSlipCardView);
        depositInfoLyt = mView.findViewById(R.id.depositInfoLyt);
        clBiddingLayout = mView.findViewById(R.id.cl_bidding_layout_price_id);
        biddingImgCardView = mView.findViewById(R.id.cv_1);
        lotNumberText = mView.findViewById(R.id.tv_lot_number_id);
        lotTitleText = mView.findViewById(R.id.tv_lot_title_id);
        currentPricePhraseText = mView.findViewById(R.id.tv_price_phrase_id);
        currentPriceValueText = mView.findViewById(R.id.tv_price_value_id);
        skywardsAndMobileId = mView.findViewById(R.id.tv_mobile_skw_id);
        lotImage = mView.findViewById(R.id.iv_car_img_id);
        itemLoadingImageView = mView.findViewById(R.id.itemLoadingImageView);

        if (depositInfoLyt != null) {
            // The deposit info block appears only for CAR_DEBIT_CARD.
            depositInfoLyt.setVisibility(selectedPaymentMethod == PaymentMethod.CAR_DEBIT_CARD ? View.VISIBLE : View.GONE);
        }
        fieldSeparatorView = mView.findViewById(R.id.fieldSeparatorView);
        requireBidLLyt = mView.findViewById(R.id.requireBidLLyt);
        accountDetailsButtonLLyt = mView.findViewById(R.id.accountDetailsButtonLLyt);
        depositLLyt = mView.findViewById(R.id.depositLLyt);
        errorMsgText = mView.findViewById(R.id.errorMsgText);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        accountDetailsBottomView = mView.findViewById(R.id.accountDetailsBottomView);
        accountDetailsTextView = mView.findViewById(R.id.accountDetailsTextView);
        bankNamesRecyclerView = mView.findViewById(R.id.bankNamesRecyclerView);
        previousTextView = mView.findViewById(R.id.previousTextView);
        specifyBidTitleText = mView.findViewById(R.id.specifyBidTitleText);
        specifyBidMsgText = mView.findViewById(R.id.specifyBidMsgText);

        bankDepositText = mView.findViewById(R.id.bankDepositText);
        setBold(bankDepositText);
        uploadSlipText = mView.findViewById(R.id.uploadSlipText);
        setBold(uploadSlipText);
        payNowRedTextView = mView.findViewById(R.id.payNowRedTextView);
        setBold(payNowRedTextView);
        bidLimitText = mView.findViewById(R.id.bidLimitText);

        newBiddingLimitText = mView.findViewById(R.id.tv_new_bidding_limit_id);

        bidLimitValueText = mView.findViewById(R.id.bidLimitValueText);
        setBold(bidLimitValueText);

        newAuctionTypeDeposit = mView.findViewById(R.id.auctionTypeDepositLLyt);
        payNowRedButtonLLyt = mView.findViewById(R.id.payNowRedButtonLLyt);
        // The pay button starts grey. validateAmount turns it red and enables it once both amounts
        // are filled and no error is flagged.
        payNowRedButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
        requireBidEditText = mView.findViewById(R.id.requireBidEditText);
        requireDepositEditText = mView.findViewById(R.id.requireDepositEditText);

        // Bank deposits swap the pay button for the upload-slip card and an account-details
        // button. Each tap on that button shows the overlay and the sheet and fetches the bank
        // list again.
        if (PaymentMethod.isBankDeposit(selectedPaymentMethod)) {
            uploadSlipCardView.setVisibility(View.VISIBLE);
            payNowRedButtonLLyt.setVisibility(View.GONE);
            accountDetailsButtonLLyt.setVisibility(View.VISIBLE);
            accountDetailsButtonLLyt.setOnClickListener(v -> {
                transparentViewLLyt.setVisibility(View.VISIBLE);
                accountDetailsBottomView.setVisibility(View.VISIBLE);
                fetchBankDetails();
            });
        }

        // These views live inside the bank sheet, so they are looked up from
        // accountDetailsBottomView rather than from the root.
        eaBankAccountTextView = accountDetailsBottomView.findViewById(R.id.eaBankAccountTextView);
        bankTextView = accountDetailsBottomView.findViewById(R.id.bankTextView);
        accountTextView = accountDetailsBottomView.findViewById(R.id.accountTextView);
        accountNoLabelTextView = accountDetailsBottomView.findViewById(R.id.accountNoLabelTextView);
        ibanLabelTextView = accountDetailsBottomView.findViewById(R.id.ibanLabelTextView);
        swiftCodeLabelTextView = accountDetailsBottomView.findViewById(R.id.swiftCodeLabelTextView);
        routingNumberLabelTextView = accountDetailsBottomView.findViewById(R.id.routingNumberLabelTextView);
        bankAccountNameTextView = accountDetailsBottomView.findViewById(R.id.bankAccountNameTextView);
        accountNameTextView = accountDetailsBottomView.findViewById(R.id.accountNameTextView);
        accountNoTextView = accountDetailsBottomView.findViewById(R.id.accountNoTextView);
        ibanTextView = accountDetailsBottomView.findViewById(R.id.ibanTextView);
        swiftCodeTextView = accountDetailsBottomView.findViewById(R.id.swiftCodeTextView);
        routingNumberTextView = accountDetailsBottomView.findViewById(R.id.routingNumberTextView);
        copyIbanTextImageView = accountDetailsBottomView.findViewById(R.id.copyIbanTextImageView);
        copySwiftTextImageView = accountDetailsBottomView.findViewById(R.id.copySwiftTextImageView);
        shareAccountDetailsLLyt = accountDetailsBottomView.findViewById(R.id.shareAccountDetailsLLyt);
        shareDetailsTextView = accountDetailsBottomView.findViewById(R.id.shareDetailsTextView);
        closeTextView = accountDetailsBottomView.findViewById(R.id.closeTextView);


        eaBankAccountTextView.setText(phrases.getPhrase("lblEABankAccounts"));
        bankTextView.setText(phrases.getPhrase("lblBank"));
        accountTextView.setText(phrases.getPhrase("lblAccountName"));
        accountNoLabelTextView.setText(phrases.getPhrase("lblAccountNumber"));
        ibanLabelTextView.setText(phrases.getPhrase("lblIBAN"));
        swiftCodeLabelTextView.setText(phrases.getPhrase("lblSwiftCode"));
        routingNumberLabelTextView.setText(phrases.getPhrase("lblRoutingNumber"));
        shareDetailsTextView.setText(phrases.getPhrase("btnShareAccountDetails"));

        closeTextView.setText(phrases.getPhrase("lblClose"));
        previousTextView.setText(phrases.getPhrase("lblPrevious"));

        bankDepositText.setText(phrases.getPhrase("lblHaveMadeDepositOrTransfer"));
        uploadSlipText.setText(phrases.getPhrase("btnUploadSlip"));
        payNowRedTextView.setText(phrases.getPhrase("btnPayNow"));
        accountDetailsTextView.setText(phrases.getPhrase("btnAccountDetails"));

        setBold(eaBankAccountTextView);
        setBold(bankAccountNameTextView);
        setBold(accountNameTextView);
        setBold(accountNoTextView);
        setBold(ibanTextView);
        setBold(swiftCodeTextView);
        setBold(routingNumberTextView);
        setBold(closeTextView);
        setBold(previousTextView);

        // Runs before the amount fields are wired. When CURRENT_PRICE and an item key are passed,
        // it also starts the deposit request whose reply later prefills both fields.
        setupBidderDepositLimitView();

        int maxAmount;
        if (depositLimit != null && depositLimit.getMax() != null) {
            maxAmount = depositLimit.getMax();
        }

        // Bid listener: it derives the deposit as percentage × bid / 100 with integer division.
        // For example, 10 percent of 50,000 gives 5,000, and 10 percent of 12,345 gives 1,234.
        // Writing the deposit field fires that field's listener, which finds userInput set and
        // returns at once.
        setEditTextWithCenterText(requireContext(), requireBidEditText, 5, 10, nameStr -> {
            if (userInput) {
                userInput = false;
                return;
            }
            userInput = true;
            // Clearing the bid clears the deposit too and drops the red border.
            if (requireBidEditText.length() == 0) {
                requireDepositEditText.setText("");
                showErrorBorder(false);
                return;
            }

            long bidAmount = 0;
            try {
                // Commas are stripped and Arabic-Indic digits converted first. A value too long
                // for a long throws and leaves bidAmount at 0, which empties the deposit field.
                bidAmount = Long.parseLong(getDigits(requireBidEditText.getText().toString()));
            } catch (Exception ignored) {
            }

            if (bidAmount > 0) {
                long depositAmount = (depositLimit.getPercentage() * bidAmount) / 100;
                requireDepositEditText.setText(formatNumberWithCommas(String.valueOf(depositAmount)));
            } else {
                requireDepositEditText.setText("");
            }

            // Bank deposits are never flagged. Other methods pass only when the method is
            // CAR_DEBIT_CARD and the bid lies within [min, max]. With min 10,000 and max
            // 1,000,000, a bid of 5,000 turns the borders red and greys out the pay button.
            boolean isInvalid = !PaymentMethod.isBankDeposit(selectedPaymentMethod)
                    && (selectedPaymentMethod != PaymentMethod.CAR_DEBIT_CARD
                    || bidAmount < depositLimit.getMin()
                    || bidAmount > depositLimit.getMax());
            showErrorBorder(isInvalid);
        });
        // Deposit listener, the reverse of the bid listener: bid = deposit × 100 / percentage, so
        // 5,000 at 10 percent gives 50,000. The percentage must be non-zero or the integer
        // division throws. Both directions truncate, so a bid of 12,345 gives a deposit of 1,234,
        // and that deposit maps back to 12,340.
        setEditTextWithCenterText(requireContext(), requireDepositEditText, 5, 10, nameStr -> {
            if (userInput) {
                userInput = false;
                return;
            }
            userInput = true;
            if (requireDepositEditText.length() == 0) {
                requireBidEditText.setText("");
                showErrorBorder(false);
                return;
            }

            // Use digits-only parsing for the deposit field
            long depositAmount = 0;
            try {
                depositAmount = Long.parseLong(getDigits(requireDepositEditText.getText().toString()));
            } catch (Exception ignored) {
            }

            long bidAmount = 0;
            if (depositAmount > 0) {
                bidAmount = (depositAmount * 100L) / depositLimit.getPercentage();
                requireBidEditText.setText(formatNumberWithCommas(String.valueOf(bidAmount)));
            } else {
                requireBidEditText.setText("");
            }

            // The derived bid is checked against the same rules the bid listener uses.
            boolean isInvalid = !PaymentMethod.isBankDeposit(selectedPaymentMethod)
                    && (selectedPaymentMethod != PaymentMethod.CAR_DEBIT_CARD
                    || bidAmount < depositLimit.getMin()
                    || bidAmount > depositLimit.getMax());
            showErrorBorder(isInvalid);
        });
        // Three step indicators are drawn: the two finished steps in black and this step in red.
        setNavigationIndicator(auctionTypeLLyt, phrases.getPhrase("lblAuctionType"), R.color.deposit_black, true);
        setNavigationIndicator(paymentMethodLLyt, phrases.getPhrase("lblPaymentMethodNew"), R.color.deposit_black, true);
        setNavigationIndicator(payUploadLLyt, phrases.getPhrase("lblPayUpload"), R.color.ea_red, true);

        // The summary card is filled only for CARS_PLATES and PROPERTIES; any other type leaves it
        // as inflated.
        if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.CARS_PLATES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.CARS_PLATES, newAuctionTypeDeposit);
        } else if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.PROPERTIES, newAuctionTypeDeposit);
        }

        specifyBidTitleText.setText(phrases.getPhrase("lblSpecifyBidLimit"));
        setBold(specifyBidTitleText);
        specifyBidMsgText.setText(phrases.getPhrase("lblBiddingLimitInfo"));
        setFloatingHintEditText(requireBidEditText, phrases.getPhrase("lblEnterRequriedBidLimit"), phrases.getPhrase("lblToGetBidLimit"), requireActivity());
        setFloatingHintEditText(requireDepositEditText, phrases.getPhrase("lblEnterReqAmoutToDeposit"), phrases.getPhrase("lblNeedToDeposit"), requireActivity());

        if (depositLimit != null && depositLimit.getMin() != null) {
            // The {0} placeholder becomes the currency symbol followed by the readable minimum
            // amount.
            String msg = phrases.getPhrase("lblMinDepositAmtMsg").replace("{0}", phrases.getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutAED((long) depositLimit.getMin()));
            errorMsgText.setText(msg);
            // Bold is applied to these messages only for language code 0.
            if (Consts.CURRENTLANGUAGE == 0) {
                setBold(errorMsgText);
            }
        }
        if (Consts.CURRENTLANGUAGE == 0) {
            setBold(specifyBidMsgText);
        }
        // Starts by showing the current limit, with no projected new limit.
        setBiddingLimitText(false);

        payNowRedButtonLLyt.setOnClickListener(v -> {
            // Taps with an empty deposit field are ignored.
            if (requireDepositEditText.getText().length() > 0) {

                // The terms dialog receives the deposit as a digit string. The callback passed
                // here chooses the payment path.
                AddDepositTermsDialog addDepositTermsDialog = new AddDepositTermsDialog(getDigits(requireDepositEditText.getText().toString()), () -> {

                    // With network payment enabled, the saved-cards screen opens through launcher,
                    // whose OK result closes this screen with RESULT_OK.
                    if (depositInfo.isEnableNetworkPayment()) {

                        Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                        intent.putExtra("isFromSavedCards", false);
                        intent.putExtra("depositamount", getDigits(requireDepositEditText.getText().toString()));
                        intent.putExtra("DEPOSIT_INFO", depositInfo);
                        launcher.launch(intent);

                    } else {
                        // Otherwise the payment URL opens in a web view. Amount is passed as an
                        // int, so the deposit digits must fit the int range. The result goes to
                        // the host activity under request code 106, not to this fragment.
                        Intent paymentIntent = new Intent(getActivity(), WebViewActivity.class);
                        paymentIntent.putExtra("data", depositInfo.getPaymentURL());
                        paymentIntent.putExtra("IS_CREDITCARD_PAYMENT", true);
                        paymentIntent.putExtra("Amount", Integer.parseInt(getDigits(requireDepositEditText.getText().toString())));
                        paymentIntent.putExtra("AUCTION_TYPE", "" + depositAuctionType.getValue());
                        paymentIntent.putExtra("AUCTION_NODE", new AuctionNode(depositAuctionType.getValue()));
                        requireActivity().startActivityForResult(paymentIntent, 106);
                    }
                    // The tracking event is logged on both paths once the chosen screen has been
                    // started.
                    Util.trackInAppsFB_FlyerEvent(getContext(), "af_deposit_online");
                });
                addDepositTermsDialog.show(requireActivity().getSupportFragmentManager(), addDepositTermsDialog.getTag());
            }
        });
    }

    /**
     * Shows the lot header only when CURRENT_PRICE is passed. The item is picked by argument key
     * in the order LOT_NUMBER, PLATE_ID, mobileid. The first key present decides the title, the
     * image and the item id sent to fetchDepositLimit; with none of them, no deposit request is
     * made.
     */
    private void setupBidderDepositLimitView() {
        if (getArguments() != null && getArguments().containsKey("CURRENT_PRICE")) {

            clBiddingLayout.setVisibility(View.VISIBLE);
            currentPricePhraseText.setText(phrases.getPhrase("lblCurrentPrice"));
            lotTitleText.setText(getArguments().getString("title"));
            // Hidden by default, so plate and mobile items show no lot line.
            lotNumberText.setVisibility(View.GONE);
            if (getArguments().containsKey("LOT_NUMBER")) {
                lotNumberText.setVisibility(View.VISIBLE);
                // PROPERTY_ID, when present, replaces the lot label with an ID label, but the
                // deposit request still uses LOT_NUMBER.
                if (getArguments().containsKey("PROPERTY_ID")) {
                    lotNumberText.setText("ID #" + getArguments().getInt("PROPERTY_ID"));
                } else {
                    lotNumberText.setText(phrases.getPhrase("lblLot") + " #" + getArguments().getInt("LOT_NUMBER"));
                }

                try {
                    // Image load failures are swallowed so that setup continues past a bad image
                    // path.
                    EAHelper.loadImageWithoutAnim(lotImage.getContext(), getArguments().getString("IMAGE_PATH"), lotImage, itemLoadingImageView, null);
                } catch (Exception ignore) {
                }
                fetchDepositLimit(getArguments().getInt("auctiontypeid"), getArguments().getInt("LOT_NUMBER"));
            } else if (getArguments().containsKey("PLATE_ID")) {
                // Plate titles append the plate number, so a title X with number 123 reads X-123.
                lotTitleText.setText(getArguments().getString("title") + "-" + (getArguments().getInt("PLATE_NUMBER")));
                try {
                    EAHelper.loadPlateImage(lotImage.getContext(), (getArguments().getString("PLATE_CDN")), getArguments().getString("title"), "" + getArguments().getInt("PLATE_NUMBER"), lotImage, itemLoadingImageView, false);
                } catch (Exception e) {
                }
                // PLATE_ID arrives as a string and is parsed. A missing value throws through
                // requireNonNull, and a non-numeric one throws through parseInt.
                fetchDepositLimit(getArguments().getInt("auctiontypeid"), Integer.parseInt(Objects.requireNonNull(getArguments().getString("PLATE_ID"))));
            } else if (getArguments().containsKey("mobileid")) {
                // Mobile items have no image, so the image views, the image card and the
                // skywardsAndMobileId text are hidden.
                lotImage.setVisibility(View.GONE);
                itemLoadingImageView.setVisibility(View.GONE);
                biddingImgCardView.setVisibility(View.GONE);
                skywardsAndMobileId.setVisibility(View.GONE);
                fetchDepositLimit(getArguments().getInt("auctiontypeid"), getArguments().getInt("mobileid"));
            }

            // Language code 0 puts the currency symbol before the price; any other language puts
            // it after.
            if (Consts.CURRENTLANGUAGE == 0) {
                currentPriceValueText.setText(getPhrase("lblAEDNewSymbol") + " " + getArguments().getString("CURRENT_PRICE"));
            } else {
                currentPriceValueText.setText(getArguments().getString("CURRENT_PRICE") + " " + getPhrase("lblAEDNewSymbol"));
            }

        } else {
            clBiddingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets hasError before calling validateAmount, which reads it to enable or disable the pay
     * button. An error also resets the limit text to the current limit.
     */
    private void showErrorBorder(boolean isShow) {
        if (isShow) {
            requireBidLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
            depositLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
            fieldSeparatorView.setBackgroundColor(getResources().getColor(R.color.ea_red));
            setBiddingLimitText(false);
            hasError = true;
        } else {
            requireBidLLyt.setBackgroundResource(R.drawable.new_text_field_border);
            depositLLyt.setBackgroundResource(R.drawable.new_text_field_border);
            fieldSeparatorView.setBackgroundColor(getResources().getColor(R.color.light_grey_border));
            hasError = false;
            setBiddingLimitText(true);
        }
        validateAmount();
    }

    /**
     * With true and a non-empty bid, it shows the projected limit as current limit plus bid, so
     * 100,000 plus 50,000 gives 150,000. Otherwise it hides that line and writes the current limit
     * into bidLimitText. In the true case bidLimitText is left untouched and keeps its last value.
     */
    private void setBiddingLimitText(boolean isIncreased) {
        if (isIncreased && requireBidEditText.length() > 0) {
            newBiddingLimitText.setVisibility(View.VISIBLE);
            try {
                String phrase = (phrases.getPhrase("lblNewBiddingLimitAmount"));
                long bidAmount = 0;
                try {
                    bidAmount = Long.parseLong(getDigits(requireBidEditText.getText().toString()));
                } catch (Exception ignored) {
                }

                long newBid = depositLimit.getLimit() + bidAmount;
                String text = phrase + " " + Util.getReadablePriceWithoutAED(newBid);
                SpannableString styledText = new SpannableString(text);
                // The bold span starts at the end of the phrase, so it covers the separating space
                // and the amount.
                styledText.setSpan(new StyleSpan(Typeface.BOLD), phrase.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newBiddingLimitText.setText(styledText);
            } catch (Exception e) {
            }

        } else {
            newBiddingLimitText.setVisibility(View.GONE);
            try {
                String phrase = (phrases.getPhrase("lblYourcurrentbiddinglimitis"));
                String text = phrase + " " + Util.getReadablePriceWithoutAED(depositLimit.getLimit());
                SpannableString styledText = new SpannableString(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), phrase.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bidLimitText.setText(styledText);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set only by showErrorBorder and read by validateAmount.
     */
    boolean hasError = false;

    private void validateAmount() {
        // Both fields must hold text and no error may be flagged. setEnabled and setClickable keep
        // the button's state in step with its colour.
        if (requireBidEditText.length() > 0 && requireDepositEditText.length() > 0 && !hasError) {
            payNowRedButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_red);

            payNowRedButtonLLyt.setEnabled(true);
            payNowRedButtonLLyt.setClickable(true);
        } else {
            payNowRedButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);

            payNowRedButtonLLyt.setEnabled(false);
            payNowRedButtonLLyt.setClickable(false);
        }
    }

    /**
     * Fills the summary card with the payment method text and the auction type's title and icon.
     * selectedPaymentMethod must be set, since its text is read without a check.
     */
    private void setAuctionType(IncreaseDepositActivity.DepositAuctionType depositAuctionType, View newAuctionTypeDeposit) {
        ImageView iconImageView = newAuctionTypeDeposit.findViewById(R.id.iconImageView);
        TextView titleTextView = newAuctionTypeDeposit.findViewById(R.id.titleTextView);
        TextView paymentModeTextView = newAuctionTypeDeposit.findViewById(R.id.paymentModeView);
        TextView paymentMethodTitleTextView = newAuctionTypeDeposit.findViewById(R.id.paymentMethodTitleView);
        paymentModeTextView.setText(selectedPaymentMethod.getText());
        setBold(paymentModeTextView);

        setBold(titleTextView);
        if (Consts.CURRENTLANGUAGE == 0) {
            setBold(paymentMethodTitleTextView);
        }

        switch (depositAuctionType) {
            case CARS_PLATES:
                titleTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
                paymentMethodTitleTextView.setText(phrases.getPhrase("lblPaymentMethodNew"));
                iconImageView.setImageDrawable(getContext().getDrawable(R.drawable.cars_icon));
                break;
            case PROPERTIES:
                titleTextView.setText(phrases.getPhrase("lblProperties"));
                paymentMethodTitleTextView.setText(phrases.getPhrase("lblPaymentMethodNew"));
                iconImageView.setImageDrawable(getContext().getDrawable(R.drawable.property_deposit_icon));
            default:
                break;

        }
    }

    /**
     * Colours a step indicator's card and labels it. The first parameter shadows the field of the
     * same name, so any indicator view may be passed in.
     */
    private void setNavigationIndicator(View auctionTypeLLyt, String phrase, int color, boolean isBold) {
        CardView auctionTypeCardView = auctionTypeLLyt.findViewById(R.id.auctionTypeCardView);
        TextView auctionTypeTextView = auctionTypeLLyt.findViewById(R.id.auctionTypeTextView);
        auctionTypeTextView.setText(phrase);
        if (isBold) {
            setBold(auctionTypeTextView);
        }
        // Right gravity matches the right-to-left layout chosen for language code 1.
        if (Consts.CURRENTLANGUAGE == 1) {
            auctionTypeTextView.setGravity(Gravity.RIGHT);
        }
        auctionTypeCardView.setCardBackgroundColor(getResources().getColor(color));
    }

    private void setClickListeners() {
        uploadSlipLLyt.setOnClickListener(v -> {
            // The receipt screen gets only the auction type and is started without waiting for a
            // result.
            Intent intent = new Intent(requireActivity(), NewUploadReceiptActivity.class);
            intent.putExtra("DEPOSIT_AUCTION_TYPE", depositAuctionType);
            startActivity(intent);
        });
        copyIbanTextImageView.setOnClickListener(v -> {
            // Copies whatever the sheet currently shows, so it follows the bank last picked.
            Util.copyTextToClipboard(requireActivity(), ibanTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard"));
        });
        copySwiftTextImageView.setOnClickListener(v -> {
            Util.copyTextToClipboard(requireActivity(), swiftCodeTextView.getText().toString(), phrases.getPhrase("lblCopiedToClipBoard"));
        });
        closeTextView.setOnClickListener(v -> closeBankBottomView());
        previousButtonLLyt.setOnClickListener(v -> {
            // Previous closes the whole host activity.
            requireActivity().finish();
        });
    }

    /**
     * Hides the dim overlay and the sheet together, undoing what the account-details button
     * showed.
     */
    private void closeBankBottomView() {
        transparentViewLLyt.setVisibility(View.GONE);
        accountDetailsBottomView.setVisibility(View.GONE);
    }

    /**
     * The path string doubles as the request key matched in onAPIResponse. No progress dialog is
     * shown for this request, though its reply still calls dismissProgressDialog.
     */
    private void fetchBankDetails() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("common/getbanksinfo", BankDepositInfos.class, params, false);
    }

    /**
     * Shows a progress dialog that onAPIResponse dismisses, and sends the auction type id and item
     * id along with the user data.
     */
    private void fetchDepositLimit(int auctionTypeId, int itemId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        params.put("auctiontypeid", auctionTypeId + "");
        params.put("itemid", itemId + "");
        placeRequest("account/deposits", DepositVO.class, params, false);
    }

    /**
     * One-shot skips for the two API writes in onAPIResponse: a watcher that sees a flag set
     * clears it and skips the margin and cross-field work for that change. Both watchers share
     * these flags and test isFirstTextFromApi first, so the first field written consumes it.
     */
    boolean isFirstTextFromApi = false, isSecondTextFromApi = false;

    @Override
    public void onAPIResponse(Object data, String reqNumber) {
        super.onAPIResponse(data, reqNumber);
        // Dismissed for every reply, whichever request it answers.
        dismissProgressDialog();
        if (reqNumber.equals("common/getbanksinfo")) {
            bankDepositInfos = (BankDepositInfos) data;
            setupBankDetails(bankDepositInfos);
        } else if (reqNumber.equals("account/deposits")) {
            DepositVO depositVO = (DepositVO) data;
            if (depositVO.getDepositLimit() != null && !depositVO.getDepositLimit().isEmpty()) {
                // Every limit that carries both suggested values overwrites the fields, so the
                // last such entry wins. Entries missing either value are ignored.
                for (DepositLimit depositLimit1 : depositVO.getDepositLimit()) {
                    if (depositLimit1.getToGetDeposit() != null && depositLimit1.getToGetLimit() != null) {
                        // Each flag is raised just before its write, so each write's onTextChanged
                        // consumes one flag and the userInput echo logic never runs.
                        // afterTextChanged still formats the text, because the flag is already
                        // cleared by then.
                        isFirstTextFromApi = true;
                        requireDepositEditText.setText(formatNumberWithCommas(depositLimit1.getToGetDeposit().toString()));
                        Log.d("requireDepositEditText", "requireDepositEditText: -->  " + requireDepositEditText.getText().toString());
                        isSecondTextFromApi = true;
                        requireBidEditText.setText(formatNumberWithCommas(depositLimit1.getToGetLimit().toString()));
                        // Clears the error border and, since both fields are now filled, enables
                        // the pay button.
                        showErrorBorder(false);
                    }
                }
            }
        }
    }

    /**
     * Builds the horizontal bank tab list and preselects the first bank by id, showing its
     * details. An empty list leaves the sheet's earlier details in place.
     */
    private void setupBankDetails(BankDepositInfos bankDepositInfos) {
        bankNamesAdapter = new BankNamesAdapter(bankDepositInfos.getBankDepositInfoArrayList(), bankNamesRecyclerView, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        bankNamesRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 0)));
        bankNamesRecyclerView.setLayoutManager(linearLayoutManager);
        bankNamesRecyclerView.setAdapter(bankNamesAdapter);
        if (bankDepositInfos.getBankDepositInfoArrayList().size() > 0) {
            BankDepositInfo bankDepositInfo = bankDepositInfos.getBankDepositInfoArrayList().get(0);
            bankNamesAdapter.setSelectedPositionId(bankDepositInfo.getId());
            setBankDetails(bankDepositInfo);
        }
        bankNamesAdapter.notifyDataSetChanged();
    }

    private void setBankDetails(BankDepositInfo bankDepositInfo) {
        // The share action is rebound on each selection, so it shares the bank last shown. Its
        // labels are fixed English text, not phrases.
        shareAccountDetailsLLyt.setOnClickListener(v -> {
            StringBuilder sb = new StringBuilder();
            sb.append("Bank: ").append(bankDepositInfo.getBankName())
                    .append("\nAccount Name: ").append(bankDepositInfo.getAccName())
                    .append("\nAccount Number: ").append(bankDepositInfo.getAccNumber())
                    .append("\nIBAN: ").append(bankDepositInfo.getIBAN())
                    .append("\nSwift Code: ").append(bankDepositInfo.getSwiftCode())
                    .append("\nRouting Number: ").append(bankDepositInfo.getRoutingNumber());
            Util.showSharingDialog(requireActivity(), "Emirates Auction Bank Account", sb.toString());

        });
        bankAccountNameTextView.setText(bankDepositInfo.getBankName());
        accountNameTextView.setText(bankDepositInfo.getAccName());
        accountNoTextView.setText(bankDepositInfo.getAccNumber());
        ibanTextView.setText(bankDepositInfo.getIBAN());
        swiftCodeTextView.setText(bankDepositInfo.getSwiftCode());
        routingNumberTextView.setText(bankDepositInfo.getRoutingNumber());
    }

    @Override
    public void onSelectBank(BankDepositInfo bankDepositInfo) {
        // Called by the adapter when a bank is tapped. The adapter is then refreshed so the new
        // selection is drawn.
        setBankDetails(bankDepositInfo);
        bankNamesAdapter.notifyDataSetChanged();
    }

    // Convert digits to English (0-9) for parsing/validation
    private String toEnglishDigits(String input) {
        // Null gives an empty string. Each digit maps by its offset from its block's zero, so
        // U+0663 minus U+0660 is 3 and gives '3'. All other characters pass through unchanged.
        if (input == null) return "";
        StringBuilder sb = new StringBuilder(input.length());
        for (char c : input.toCharArray()) {
            // Arabic-Indic digits: U+0660..U+0669
            if (c >= '\u0660' && c <= '\u0669') {
                sb.append((char) ('0' + (c - '\u0660')));
            }
            // Eastern Arabic-Indic digits (Persian variant): U+06F0..U+06F9
            else if (c >= '\u06F0' && c <= '\u06F9') {
                sb.append((char) ('0' + (c - '\u06F0')));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // Strip everything except digits, normalized to English digits
    private String getDigits(String input) {
        // Converts first and then strips, so Arabic-Indic digits survive: U+0661, U+0662, a comma
        // and U+0663 become 123. Input with no digits gives an empty string, which Long.parseLong
        // rejects.
        if (input == null) return "";
        String normalized = toEnglishDigits(input);
        return normalized.replaceAll("[^0-9]", "");
    }

    // Format a numeric string with thousand separators (en-US)
    private String formatNumberWithCommas(String raw) {
        // Locale.US keeps ASCII digits and comma grouping whatever the device locale, which
        // getDigits can read back. For example, 1234567 becomes 1,234,567. Values beyond the long
        // range reach the fallback.
        if (raw == null || raw.isEmpty()) return "";
        try {
            long value = Long.parseLong(raw);
            return NumberFormat.getInstance(Locale.US).format(value);
        } catch (NumberFormatException e) {
            // In case raw contains extra chars (should not if sanitized), fallback to raw
            return raw;
        }
    }

    /**
     * Moves the EditText text towards the center once it has content and keeps the
     * input formatted with thousand separators.
     */
    public void setEditTextWithCenterText(final Context context, final EditText editText,
                                          int defaultTopDp, int defaultBottomDp,
                                          final OnEditTextChangeListener onEditTextChangeListener) {
        // The EditText's layout params must be margin params, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
        final int defaultTopMargin = Util.dipToPixels(context, defaultTopDp);
        final int defaultBottomMargin = Util.dipToPixels(context, defaultBottomDp);
        marginLayoutParams.topMargin = defaultTopMargin;
        marginLayoutParams.bottomMargin = defaultBottomMargin;

        // Centred margins: with 5 and 10 dp the average is 7 dp by integer division. The top
        // becomes 7 + 4 = 11 dp and the bottom 7 − 4 = 3 dp, each converted to pixels separately.
        int avgDp = (defaultTopDp + defaultBottomDp) / 2;
        final int defaultCenterMargin = Util.dipToPixels(context, avgDp) + Util.dipToPixels(context, 4);
        final int defaultCenterBottomMargin = Util.dipToPixels(context, avgDp) - Util.dipToPixels(context, 4);

        setBold(editText);
        editText.addTextChangedListener(new TextWatcher() {
            // Raised while this watcher rewrites its own text. The watcher is also removed during
            // the rewrite, so the cross-field listener never sees a reformat.
            boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFirstTextFromApi) {
                    isFirstTextFromApi = false;
                } else if (isSecondTextFromApi) {
                    isSecondTextFromApi = false;
                } else {
                    // Empty text restores the default margins; any text uses the centred ones.
                    if (s.length() == 0) {
                        marginLayoutParams.topMargin = defaultTopMargin;
                        marginLayoutParams.bottomMargin = defaultBottomMargin;
                    } else {
                        marginLayoutParams.topMargin = defaultCenterMargin;
                        marginLayoutParams.bottomMargin = defaultCenterBottomMargin;
                    }
                    editText.requestLayout();
                    // The listener runs here, before afterTextChanged reformats, so it may see
                    // unformatted text such as 1,2345. It parses with getDigits, which ignores the
                    // commas.
                    if (onEditTextChangeListener != null && !isUpdating) {
                        onEditTextChangeListener.onTextChange(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips its own rewrites and any pending API write.
                if (isUpdating || isFirstTextFromApi || isSecondTextFromApi) return;

                String current = s.toString();
                String digits = getDigits(current);

                // Text with no digits, such as a lone comma, is wiped to empty. The wipe runs with
                // the watcher removed, so the listener is not told about the wipe itself.
                if (digits.isEmpty()) {
                    // If user typed non-digits only or cleared fields, keep field empty
                    if (!current.isEmpty()) {
                        isUpdating = true;
                        editText.removeTextChangedListener(this);
                        editText.setText("");
                        try {
                            editText.setSelection(0);
                        } catch (Exception ignored) {}
                        editText.addTextChangedListener(this);
                        isUpdating = false;
                    }
                    return;
                }

                String formatted = formatNumberWithCommas(digits);

                // Rewrites only when the grouping changed, which also stops the cycle once the
                // text is already formatted.
                if (!formatted.equals(current)) {
                    isUpdating = true;

                    // Preserve cursor position across reformatting
                    int selStart = 0;
                    try {
                        selStart = editText.getSelectionStart();
                    } catch (Exception ignored) {}
                    if (selStart < 0) selStart = 0;

                    // Temporarily remove listener to avoid recursion
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);

                    // Adjust cursor by delta length (simple approach)
                    int delta = formatted.length() - current.length();
                    int newSel = selStart + delta;

                    int len = 0;
                    try {
                        len = (editText.getText() == null) ? 0 : editText.getText().length();
                    } catch (Exception ignored) {
                        len = formatted.length();
                    }

                    // Clamped to [0, text length] so setSelection gets a valid index. If
                    // setSelection still fails, the fallback puts the cursor at the end.
                    newSel = Math.max(0, Math.min(len, newSel));
                    try {
                        editText.setSelection(newSel);
                    } catch (Exception e) {
                        try {
                            editText.setSelection(Math.max(0, Math.min(len, formatted.length())));
                        } catch (Exception ignored) {}
                    }

                    // The watcher is reattached before isUpdating drops, so later user edits are
                    // handled again.
                    editText.addTextChangedListener(this);
                    isUpdating = false;
                }
            }
        });
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is created, as
     * the Activity Result API requires. On RESULT_OK the host activity finishes with RESULT_OK and
     * an empty intent; any other result leaves this screen open.
     */
    private final ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent returnedIntent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK, returnedIntent);
                    requireActivity().finish();
                }
            });
}
