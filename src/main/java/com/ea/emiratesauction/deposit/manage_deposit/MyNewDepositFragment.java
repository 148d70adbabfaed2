/*
 * Shows the user's deposit and bidding-limit screen: two limit cards (car plates/others and
 * properties), navigation rows to payment slips and the deposit summary, an increase-limit card,
 * and a bottom sheet of bank account details. setupView wires the views once from onCreateView and
 * draws the cards from values cached by SessionManager. Every onResume then requests
 * account/deposits, and tapping the account details bar requests common/getbanksinfo. Both replies
 * arrive in onAPIResponse, which stores the result and either redraws the cards or fills the bank
 * sheet. Bank taps come back through onSelectBank.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.ext.StylesKt;

import java.util.HashMap;

public class MyNewDepositFragment extends BaseFragment implements OnBankSelectListener {
    View othersDepositLLyt, propertyDepositLLyt, previousPaymentLLyt, depositSummaryLLyt, accountDetailsLLyt;
    /**
     * Latest account/deposits response; null until the first reply arrives, so the summary intent
     * can carry null and the increase-limit card ignores taps until then.
     */
    DepositVO depositVO;
    // Deposit Info UI
    private View transparentViewLLyt;
    TextView closeTextView;
    private View accountDetailsBottomView;
    TextView eaBankAccountTextView;
    RecyclerView bankNamesRecyclerView;
    BankNamesAdapter bankNamesAdapter;
    TextView bankTextView, accountTextView,
            accountNameTextView, accountNoTextView, ibanTextView, swiftCodeTextView, routingNumberTextView;
    ImageView copyIbanTextImageView, copySwiftTextImageView;
    /**
     * Last common/getbanksinfo response, replaced on each fetch.
     */
    BankDepositInfos bankDepositInfos;
    TextView bankAccountNameTextView;
    LinearLayout shareAccountDetailsLLyt;
    TextView shareDetailsTextView;
    TextView accountNoLabelTextView,ibanLabelTextView,swiftCodeLabelTextView,routingNumberLabelTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container; language 1 switches the whole tree to right-to-left.
        mView = inflater.inflate(R.layout.layout_new_deposit, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setupView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the payment or increase-deposit screens
        // refetches deposits and redraws the cards.
        fetchDeposit();
    }

    /**
     * Needs mView already inflated; it resolves every view, sets localized labels, and draws the
     * cards from cached session values before any network reply.
     */
    private void setupView() {
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        accountDetailsBottomView = mView.findViewById(R.id.accountDetailsBottomView);
        bankNamesRecyclerView = mView.findViewById(R.id.bankNamesRecyclerView);
        othersDepositLLyt = mView.findViewById(R.id.othersDepositLLyt);
        propertyDepositLLyt = mView.findViewById(R.id.propertyDepositLLyt);
        previousPaymentLLyt = mView.findViewById(R.id.previousPaymentLLyt);
        depositSummaryLLyt = mView.findViewById(R.id.depositSummaryLLyt);
        accountDetailsLLyt = mView.findViewById(R.id.accountDetailsLLyt);
        // Bottom View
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

        // Set texts
        eaBankAccountTextView.setText(phrases.getPhrase("lblEABankAccounts"));
        bankTextView.setText(phrases.getPhrase("lblBank"));
        accountTextView.setText(phrases.getPhrase("lblAccountName"));
        accountNoLabelTextView.setText(phrases.getPhrase("lblAccountNumber"));
        ibanLabelTextView.setText(phrases.getPhrase("lblIBAN"));
        swiftCodeLabelTextView.setText(phrases.getPhrase("lblSwiftCode"));
        routingNumberLabelTextView.setText(phrases.getPhrase("lblRoutingNumber"));
        shareDetailsTextView.setText(phrases.getPhrase("btnShareAccountDetails"));
        closeTextView.setText(phrases.getPhrase("lblClose"));
        // Set Bold Style
        setBold(eaBankAccountTextView);
        setBold(bankAccountNameTextView);
        setBold(accountNameTextView);
        setBold(accountNoTextView);
        setBold(ibanTextView);
        setBold(swiftCodeTextView);
        setBold(routingNumberTextView);
        setBold(closeTextView);
        // Setup Views
        setNextNavigationBar(previousPaymentLLyt, R.drawable.document_deposit_icon, phrases.getPhrase("lblPreviousPaymentSlips"));
        setNextNavigationBar(depositSummaryLLyt, R.drawable.deposit_sum_icon, phrases.getPhrase("lblDepositSummary"));
        setInfoBar(accountDetailsLLyt, phrases.getPhrase("lblMoreDepositTransferRequired"),
                phrases.getPhrase("btnAccountDetails"), R.drawable.bg_rounded_login_black);

        // Draws the cards from session values right away; the same method runs again when the
        // deposits reply arrives.
        setDepositValues();
        setClickListeners();
    }

    private void setDepositValues() {
        // Session values are stored as strings; each must parse as a number or Double.parseDouble
        // throws and the screen fails to build.
        double othersLimit = Double.parseDouble(SessionManager.getOthersLimit(requireActivity()));
        double othersTotalLimit = Double.parseDouble(SessionManager.getOtherTotalLimit(requireActivity()));
        double othersActiveDeposit = Double.parseDouble(SessionManager.getOthersDeposit(requireActivity()));
        double propertyLimit = Double.parseDouble(SessionManager.getPropertyLimit(requireActivity()));
        double propertyTotalLimit = Double.parseDouble(SessionManager.getPropertyTotalLimit(requireActivity()));
        double propertyActiveDeposit = Double.parseDouble(SessionManager.getPropertyDeposit(requireActivity()));

        // Type 0 labels the card as car plates/others and 9 as properties; see
        // setDepositLimitView.
        setDepositLimitView(othersDepositLLyt, othersLimit, othersTotalLimit, othersActiveDeposit,
                0, true);
        setDepositLimitView(propertyDepositLLyt, propertyLimit, propertyTotalLimit, propertyActiveDeposit,
                9, true);
    }

    private void setClickListeners() {
        // Shows the dim overlay and the sheet first, then fetches bank info; the sheet's fields
        // are filled only when the reply reaches setupBankDetails.
        accountDetailsLLyt.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.VISIBLE);
            accountDetailsBottomView.setVisibility(View.VISIBLE);
            fetchBankDetails();
        });
        previousPaymentLLyt.setOnClickListener(v -> startActivity(new Intent(requireActivity(),
                PaymentListActivity.class)));
        depositSummaryLLyt.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), DepositSummaryActivity.class);
            intent.putExtra("data", depositVO);
            startActivity(intent);
        });
        // Copies whatever IBAN is currently displayed, so it follows the selected bank.
        copyIbanTextImageView.setOnClickListener(v -> Util.copyTextToClipboard(requireActivity(), ibanTextView.getText().toString(),
                phrases.getPhrase("lblCopiedToClipBoard")));
        copySwiftTextImageView.setOnClickListener(v -> Util.copyTextToClipboard(requireActivity(), swiftCodeTextView.getText().toString(),
                phrases.getPhrase("lblCopiedToClipBoard")));
        closeTextView.setOnClickListener(v -> closeBankBottomView());
    }

    /**
     * Called for the first bank after a fetch and for each bank tapped; it replaces the share
     * listener so the shared text always describes the bank shown.
     */
    private void setBankDetails(BankDepositInfo bankDepositInfo) {
        shareAccountDetailsLLyt.setOnClickListener(view -> {
            StringBuilder builder = new StringBuilder();
            // Labels here are literal English strings, unlike the sheet's labels, which come from
            // phrases.
            builder.append("Bank: ");
            builder.append(bankDepositInfo.getBankName());
            builder.append("\nAccount Name: ");
            builder.append(bankDepositInfo.getAccName());
            builder.append("\nAccount Number: ");
            builder.append(bankDepositInfo.getAccNumber());
            builder.append("\nIBAN: ");
            builder.append(bankDepositInfo.getIBAN());
            builder.append("\nSwift Code: ");
            builder.append(bankDepositInfo.getSwiftCode());
            builder.append("\nRouting Number: ");
            builder.append(bankDepositInfo.getRoutingNumber());
            Util.showSharingDialog(requireActivity(), "Example Bidding House Bank Account",
                    builder.toString());
        });
        bankAccountNameTextView.setText(bankDepositInfo.getBankName());
        accountNameTextView.setText(bankDepositInfo.getAccName());
        accountNoTextView.setText(bankDepositInfo.getAccNumber());
        ibanTextView.setText(bankDepositInfo.getIBAN());
        swiftCodeTextView.setText(bankDepositInfo.getSwiftCode());
        routingNumberTextView.setText(bankDepositInfo.getRoutingNumber());
    }

    private void closeBankBottomView() {
        transparentViewLLyt.setVisibility(View.GONE);
        accountDetailsBottomView.setVisibility(View.GONE);
    }

    private void fetchDeposit() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("account/deposits", DepositVO.class,
                params, false);
    }

    /**
     * Called each time the account details bar is tapped, so the bank list is fetched again every
     * time the sheet opens.
     */
    private void fetchBankDetails() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest("common/getbanksinfo", BankDepositInfos.class,
                params, false);
    }

    /**
     * Builds a fresh adapter and horizontal layout on every reply; this fragment is passed as the
     * listener so bank taps reach onSelectBank.
     */
    private void setupBankDetails(BankDepositInfos bankDepositInfos) {
        bankNamesAdapter = new BankNamesAdapter(bankDepositInfos.getBankDepositInfoArrayList(),
                bankNamesRecyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false);
        bankNamesRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(),0)));
        bankNamesRecyclerView.setLayoutManager(layoutManager);
        bankNamesRecyclerView.setAdapter(bankNamesAdapter);

        // With an empty list nothing is selected and the sheet keeps whatever text it showed
        // before; otherwise the first bank is preselected by id and displayed.
        if (bankDepositInfos.getBankDepositInfoArrayList().size() > 0) {
            BankDepositInfo firstBankInfo = bankDepositInfos.getBankDepositInfoArrayList().get(0);
            bankNamesAdapter.setSelectedPositionId(firstBankInfo.id);
            setBankDetails(firstBankInfo);
        }
        bankNamesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAPIResponse(Object response, String apiName) {
        super.onAPIResponse(response, apiName);
        // The progress dialog is dismissed for every reply before dispatching on apiName; the
        // names must match the paths passed to placeRequest.
        dismissProgressDialog();
        if (apiName.equals("account/deposits")) {
            depositVO = (DepositVO) response;
            // Passes the new limit to Util.updatedDeposit before redrawing; setDepositValues still
            // reads its numbers from SessionManager.
            Util.updatedDeposit(depositVO.getDepositLimit());
            setDepositValues();
        } else if (apiName.equals("common/getbanksinfo")) {
            bankDepositInfos = (BankDepositInfos) response;
            setupBankDetails(bankDepositInfos);
        }
    }

    /**
     * Fills one reusable navigation row; for language 1 the title is right-aligned and the arrow
     * points left.
     */
    private void setNextNavigationBar(View parentView, int iconId, String title) {
        ImageView iconImageView = parentView.findViewById(R.id.iconImageView);
        TextView titleTextView = parentView.findViewById(R.id.titleTextView);
        ImageView nextArrowImageView = parentView.findViewById(R.id.nextArrowImageView);

        setBold(titleTextView);
        if (Consts.CURRENTLANGUAGE == 1) {
            titleTextView.setGravity(Gravity.RIGHT);
        }

        titleTextView.setText(title);
        iconImageView.setImageResource(iconId);
        nextArrowImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ?
                R.drawable.red_left_arrow : R.drawable.red_arrow_right);
    }

    /**
     * Fills the account-details info bar, then also sets up the separate increase-limit card,
     * which is looked up in mView rather than in parentView.
     */
    private void setInfoBar(View parentView, String infoText, String title, int backgroundId) {
        TextView descriptionTextView = parentView.findViewById(R.id.descriptionTextView);
        View buttonLLyt = parentView.findViewById(R.id.buttonLLyt);
        TextView buttonTitleTextView = parentView.findViewById(R.id.buttonTitleTextView);

        setBold(descriptionTextView);

        descriptionTextView.setText(infoText);
        buttonTitleTextView.setText(title);
        buttonLLyt.setBackgroundResource(backgroundId);

        setDepositNowView();
    }

    private void setDepositNowView() {
        View addDepositNowLLyt = mView.findViewById(R.id.addDepositNowLLyt);
        TextView depositTextView = addDepositNowLLyt.findViewById(R.id.depositTextView);
        TextView empowerYourBiddingTextView = addDepositNowLLyt.findViewById(R.id.empowerYourBiddingTextView);
        ImageView depositImageView = addDepositNowLLyt.findViewById(R.id.depositImageView);

        depositTextView.setText(phrases.getPhrase("lblIncreaseBiddingLimit"));
        empowerYourBiddingTextView.setText(phrases.getPhrase("lblEmbarakYourJourney"));
        depositImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.white_arrow_left : R.drawable.white_arrow_right);
        // Only language 0 gets the English card background; any other value gets the Arabic one.
        addDepositNowLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.add_deposit_card : R.drawable.add_deposit_card_ar);

        addDepositNowLLyt.setOnClickListener((v) -> {
            // Taps are ignored until the deposits reply has set depositVO, since DepositInfo is
            // built from its limit and payment fields.
            if (depositVO != null) {
                Intent i = new Intent(requireActivity(), IncreaseDepositActivity.class);
                i.putExtra("DEPOSIT_INFO", new DepositInfo(depositVO.getDepositLimit(), depositVO.getPaymentUrl(),
                        depositVO.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.DEPOSIT));
                startActivity(i);
            }
        });
    }

    /**
     * Draws one limit card. limit is the unused part of the total: with totalLimit 100000 and
     * depositLimit 30000, limit is 70000, the bidding limit shown is totalLimit - limit = 30000,
     * and the text reads remaining of 100000.
     */
    private void setDepositLimitView(View parentView, final double depositLimit, final double totalLimit
            , final double activeDeposit, int depositType, boolean hasDepositLimit) {
        TextView depositNameTextView = parentView.findViewById(R.id.depositNameTextView);
        TextView biddingLimitValueTextView = parentView.findViewById(R.id.biddingLimitValueTextView);
        TextView remainingTextView = parentView.findViewById(R.id.remainingTextView);
        TextView totalValueTextView = parentView.findViewById(R.id.totalValueTextView);
        TextView increaseTextView = parentView.findViewById(R.id.increaseTextView);
        LinearLayout increaseLimitFullLLyt = parentView.findViewById(R.id.increaseLimitFullLLyt);
        View increaseLimitShortLLyt = parentView.findViewById(R.id.increaseLimitShortLLyt);
        ImageView remainingViewBar = parentView.findViewById(R.id.remainingViewBar);
        ImageView greyViewBar = parentView.findViewById(R.id.greyViewBar);
        ImageView greyViewBarAr = parentView.findViewById(R.id.greyViewBarAr);
        ImageView arrowImageView = parentView.findViewById(R.id.arrowImageView);
        ImageView carsAndPropertyImageView = parentView.findViewById(R.id.iv_cars_and_property);

        // Active deposit
        TextView activeDepositTextView = parentView.findViewById(R.id.activeDepositTextView);
        TextView activeDepositAmountTextView = parentView.findViewById(R.id.activeDepositAmountTextView);
        TextView biddingLimitTextView = parentView.findViewById(R.id.biddingLimitTextView);
        LinearLayout activeDepositLLyt = parentView.findViewById(R.id.activeDepositLLyt);

        // Visibility is reset on each call, so a redraw after the deposits reply starts from the
        // same state; only the grey bar for the current language direction is shown.
        activeDepositLLyt.setVisibility(View.VISIBLE);
        arrowImageView.setVisibility(View.GONE);
        increaseLimitFullLLyt.setVisibility(View.GONE);
        increaseLimitShortLLyt.setVisibility(View.GONE);
        greyViewBar.setVisibility(Consts.CURRENTLANGUAGE == 0 ? View.VISIBLE : View.GONE);
        greyViewBarAr.setVisibility(Consts.CURRENTLANGUAGE == 1 ? View.VISIBLE : View.GONE);

        setBold(depositNameTextView);
        setBold(activeDepositAmountTextView);
        applyGradientOnTextView(depositNameTextView);

        remainingViewBar.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.remaining_limit_img_ar : R.drawable.remaining_limit_img);
        arrowImageView.setImageResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.red_left_arrow : R.drawable.red_arrow_right);

        activeDepositTextView.setText(phrases.getPhrase("lblActiveDepositAED"));
        biddingLimitTextView.setText(phrases.getPhrase("lblBiddingLimit"));

        double limit = totalLimit - depositLimit;
        // Posted because remainingViewBar has no width until it is laid out; the grey bar is then
        // sized as a share of that width.
        remainingViewBar.post(() -> {
            final ImageView barImageView = Consts.CURRENTLANGUAGE == 0 ? greyViewBar : greyViewBarAr;
            try {
                if (totalLimit > 0) {
                    // Grey width is limit / totalLimit of the bar: 70000 / 100000 on a 400 px bar
                    // gives 280 px; the product is cast to int and then divided by 100, so
                    // fractions are truncated.
                    barImageView.getLayoutParams().width = (int) ((((float) limit / (float) totalLimit)
                            * 100.0f * remainingViewBar.getWidth())) / 100;
                } else {
                    // With no total limit, a non-positive depositLimit fills the whole bar, while
                    // a positive one leaves the width from the layout unchanged.
                    if (depositLimit <= 0) {
                        barImageView.getLayoutParams().width = remainingViewBar.getWidth();
                    }
                }
                barImageView.requestLayout();
                barImageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        increaseTextView.setText(phrases.getPhrase("lblIncrease"));

        // Amounts are cast to long, dropping any fraction before formatting.
        remainingTextView.setText(phrases.getPhrase("lblRemainingOf") + " " +
                Util.getReadablePriceWithoutAED((long) totalLimit));
        biddingLimitValueTextView.setText("" +
                Util.getReadablePriceWithoutAED((long) (totalLimit - limit)));
        activeDepositAmountTextView.setText("" + Util.getReadablePriceWithoutAED((long) activeDeposit));

        totalValueTextView.setVisibility(View.GONE);

        // Any other type value keeps the name and icon from the layout.
        if (depositType == 0) {
            depositNameTextView.setText(phrases.getPhrase("lblCarPlatesOthers"));
            carsAndPropertyImageView.setImageResource(R.drawable.icon_car_and_other);
        } else if (depositType == 9) {
            depositNameTextView.setText(phrases.getPhrase("lblProperties"));
            carsAndPropertyImageView.setImageResource(R.drawable.icon_property);
        }
    }

    private void applyGradientOnTextView(TextView depositNameTextView) {
        StylesKt.setGradientTextView(
                depositNameTextView, R.color.deposit_grad1,
                R.color.deposit_grad2,
                R.color.deposit_grad3);
    }

    @Override
    public void onSelectBank(BankDepositInfo bankDepositInfo) {
        setBankDetails(bankDepositInfo);
        bankNamesAdapter.notifyDataSetChanged();
    }
}
