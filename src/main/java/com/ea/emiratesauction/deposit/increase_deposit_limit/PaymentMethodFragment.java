/*
 * Shows the payment-method step of the increase-deposit flow for the chosen auction type.
 * onCreateView builds the screen at once when the arguments carry deposit info; otherwise it first
 * loads the deposits from the server and builds the screen in onAPIResponse. setupView fills one
 * card per payment method. A tap on a card or on its list of points stores selectedPaymentMethod,
 * highlights the card and opens either the cheque instruction screen or the pay-upload screen,
 * passing the method, the auction type and the deposit info. A successful pay-upload result
 * finishes the host activity with RESULT_OK, and onResume clears the selection whenever the screen
 * comes back.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.PaymentMethod;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class PaymentMethodFragment extends BaseFragment {

    LinearLayout containerLLyt;
    /**
     * Step indicators and payment cards are bound in setupView, so these stay null until it has
     * run.
     */
    View auctionTypeLLyt, paymentMethodLLyt,payUploadLLyt, debitCardLLyt, bankDepositLLyt, chequeLLyt, newAuctionTypeDeposit;
    TextView nextTextView, nextRedTextView, previousTextView, selectAuctionTextView;
    LinearLayout nextRedButtonLLyt, nextGreyButtonLLyt;
    /**
     * A card tap sets this just before moveNextScreen reads it, and resetAll sets it back to null.
     */
    PaymentMethod selectedPaymentMethod;
    IncreaseDepositActivity.DepositAuctionType depositAuctionType;
    View previousButtonLLyt;
    /**
     * Only filled on the fetch path; putDepositExtra falls back to it when the arguments carry no
     * DEPOSIT_INFO.
     */
    DepositVO depositVO;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only the pay-upload screen is launched through it. RESULT_OK is
     * passed up by finishing the host with an empty RESULT_OK intent, while any other code leaves
     * the user on this screen.
     */
    private ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    requireActivity().setResult(Activity.RESULT_OK, intent);
                    requireActivity().finish();
                }
            }
    );

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_payment_method_layout, null);
        // A language value of 1 flips the whole layout to right-to-left; setNavigationIndicator
        // checks the same value to right-align its labels.
        if( Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection( View.LAYOUT_DIRECTION_RTL);
        containerLLyt = mView.findViewById(R.id.containerLLyt);
        // Read before setupView, which chooses the cards from it; if the key is missing the field
        // stays null and no payment card is wired.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_AUCTION_TYPE")) {
            depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getArguments().getSerializable("DEPOSIT_AUCTION_TYPE");
        }
        // Deposit info passed in means no network call; otherwise the container stays hidden until
        // the deposits response arrives.
        if (getArguments() != null && getArguments().containsKey("DEPOSIT_INFO")) {
            setupView();
        }
        else {
            fetchDeposit();
            containerLLyt.setVisibility(View.GONE);
        }

        return mView;
    }

    private void fetchDeposit() {
        // The progress dialog shown here is dismissed in onAPIResponse.
        this.showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The request path doubles as the response tag that onAPIResponse compares against.
        placeRequest("account/deposits", DepositVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String TAG) {
        super.onAPIResponse(response, TAG);
        // The dialog is dismissed for any tag, but only the deposits response builds the view.
        dismissProgressDialog();
        if (TAG.equals("account/deposits")) {
            depositVO = (DepositVO) response;
            // The fetched limit is stored through Util before the screen is built from the
            // response.
            Util.updatedDeposit(depositVO.getDepositLimit());
            containerLLyt.setVisibility(View.VISIBLE);
            setupView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from either next screen, so the user comes back to no selected card and
        // the grey Next. On the fetch path this can run before setupView has bound the cards, and
        // resetAll's catch absorbs that case.
        resetAll();
    }

    private void setupView() {
        auctionTypeLLyt = mView.findViewById(R.id.auctionTypeLLyt);
        paymentMethodLLyt = mView.findViewById(R.id.paymentMethodLLyt);
        payUploadLLyt = mView.findViewById(R.id.payUploadLLyt);
        selectAuctionTextView = mView.findViewById(R.id.selectAuctionTextView);
        previousButtonLLyt = mView.findViewById(R.id.previousButtonLLyt);
        previousTextView = mView.findViewById(R.id.previousTextView);
        debitCardLLyt = mView.findViewById(R.id.debitCardLLyt);
        bankDepositLLyt = mView.findViewById(R.id.bankDepositLLyt);
        chequeLLyt = mView.findViewById(R.id.chequeLLyt);
        nextRedButtonLLyt = mView.findViewById(R.id.nextRedButtonLLyt);
        nextGreyButtonLLyt = mView.findViewById(R.id.nextGreyButtonLLyt);
        nextTextView = mView.findViewById(R.id.nextTextView);
        nextRedTextView = mView.findViewById(R.id.nextRedTextView);
        setBold(nextTextView);
        setBold(nextRedTextView);
        newAuctionTypeDeposit = mView.findViewById(R.id.auctionTypeDepositLLyt);
        selectAuctionTextView.setText(phrases.getPhrase("lblSelectPaymentMethod"));
        previousTextView.setText(phrases.getPhrase("lblPrevious"));
        nextTextView.setText(phrases.getPhrase("btnCameraNext"));
        nextRedTextView.setText(phrases.getPhrase("btnCameraNext"));
        setBold(selectAuctionTextView);
        setBold(previousTextView);
        // Three indicators: the finished auction-type step in black, this step in red and the
        // pay-upload step in grey and not bold.
        setNavigationIndicator(auctionTypeLLyt, phrases.getPhrase("lblAuctionType"), R.color.deposit_black, true);
        String payLater = phrases.getPhrase("lblPaymentMethodNew");
        setNavigationIndicator(paymentMethodLLyt, payLater, R.color.ea_red, true);
        setNavigationIndicator(payUploadLLyt, phrases.getPhrase("lblPayUpload"), R.color.deposit_grey, false);
        // Any other auction type leaves the header card as inflated.
        if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.CARS_PLATES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.CARS_PLATES, newAuctionTypeDeposit);
        } else if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES) {
            setAuctionType(IncreaseDepositActivity.DepositAuctionType.PROPERTIES, newAuctionTypeDeposit);
        }

        if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.CARS_PLATES) {
            handlePaymentTapView(debitCardLLyt, PaymentMethod.CAR_DEBIT_CARD, phrases.getPhrase("lblDebitOrCreditCard"), R.drawable.card_icon);
            handlePaymentTapView(bankDepositLLyt, PaymentMethod.CAR_BANK_DEPOSIT, phrases.getPhrase("lblBankDepositTransfer"), R.drawable.bank_black_icon);
            handlePaymentTapView(chequeLLyt, PaymentMethod.CAR_CHEQUE, phrases.getPhrase("lblChequenew"), R.drawable.cheque_black_icon);
        } else if (depositAuctionType == IncreaseDepositActivity.DepositAuctionType.PROPERTIES) {
            debitCardLLyt.setVisibility(View.GONE);
            handlePaymentTapView(bankDepositLLyt, PaymentMethod.PROPERTY_BANK_DEPOSIT, phrases.getPhrase("lblBankDepositTransfer"), R.drawable.bank_black_icon);
            handlePaymentTapView(chequeLLyt, PaymentMethod.PROPERTY_MANAGER_CHEQUE, phrases.getPhrase("lblManagersCheque"), R.drawable.manager_cheque_icon);
        }
        // The red Next is visible only between toggleView and the next resetAll, so it repeats the
        // move for the selection still held.
        nextRedButtonLLyt.setOnClickListener(v -> {
            moveNextScreen();
        });
    }

    private void moveNextScreen() {
        // Both cheque methods go through the instruction screen first; every other method goes
        // straight to pay-upload.
        if (selectedPaymentMethod == PaymentMethod.CAR_CHEQUE
                || selectedPaymentMethod == PaymentMethod.PROPERTY_MANAGER_CHEQUE) {
            Intent chequeInstructionIntent = new Intent(getActivity(), ChequeInstructionActivity.class);
            chequeInstructionIntent.putExtra("SELECTED_PAYMENT_METHOD", selectedPaymentMethod);
            chequeInstructionIntent.putExtra("DEPOSIT_AUCTION_TYPE", depositAuctionType);
            putDepositExtra(chequeInstructionIntent);
            // Started with request code 100 instead of through launcher, so this screen's result
            // never reaches the launcher callback.
            startActivityForResult(chequeInstructionIntent, 100);
        } else {
            Intent ccIntent = new Intent(getActivity(), PayUploadActivity.class);
            // The whole argument bundle is copied first so that the explicit extras added after it
            // replace any keys with the same name.
            Bundle bundle = getArguments();
            if (bundle != null) {
                ccIntent.putExtras(bundle);
            }
            ccIntent.putExtra("SELECTED_PAYMENT_METHOD", selectedPaymentMethod);
            ccIntent.putExtra("DEPOSIT_AUCTION_TYPE", depositAuctionType);
            putDepositExtra(ccIntent);
            launcher.launch(ccIntent);
        }
    }

    private void putDepositExtra(Intent intent) {
        // Deposit info passed in takes priority. Otherwise it is built from the fetched deposit as
        // a DEPOSIT transaction, and with neither source the intent carries no DEPOSIT_INFO.
        if(getArguments()!= null && getArguments().containsKey("DEPOSIT_INFO")) {
            intent.putExtra("DEPOSIT_INFO", getArguments().getSerializable("DEPOSIT_INFO"));
            return;
        }
        if(depositVO != null) {
            intent.putExtra("DEPOSIT_INFO",
                    new DepositInfo(depositVO.getDepositLimit(),
                            depositVO.getPaymentUrl(),
                            depositVO.getNetworkIntPaymentModel(),
                            DepositInfo.TransactionNature.DEPOSIT
                    ));
        }
    }

    /**
     * Fills one payment card with a title, an icon and a list of points, and makes both the card
     * and its list select that method and move on.
     */
    private void handlePaymentTapView(View view, PaymentMethod paymentMethod, String title, int res) {
        RecyclerView recyclerView = view.findViewById(R.id.paymentPointsRecyclerView);
        PointsAdapter pointsAdapter = new PointsAdapter(getPaymentMethodsPoints(paymentMethod));
        TextView titleTextView = view.findViewById(R.id.paymentTypeTitleText);
        ImageView buttonImageView = view.findViewById(R.id.iconImageView);

        titleTextView.setText(title);
        setBold(titleTextView);
        buttonImageView.setImageResource(res);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(pointsAdapter);

        // moveNextScreen opens the next screen for this card and toggleView highlights it,
        // keeping the selection. On return, onResume clears the selection and the highlight and
        // shows the grey Next again.
        view.setOnClickListener(v -> {
            // Must be set before moveNextScreen, which picks the next screen from this field.
            selectedPaymentMethod = paymentMethod;
            moveNextScreen();
            toggleView(view);
        });
        // Touches on the list go to the RecyclerView, not to the card's click listener, so an
        // ACTION_DOWN on the list is treated as a card tap. Returning false lets the list keep the
        // gesture. Because the listener fires on press, a drag that starts on the list also opens
        // the next screen.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        selectedPaymentMethod = paymentMethod;
                        moveNextScreen();
                        toggleView(view);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Each card call sets this again with the same action, which closes the host activity to
        // return to the previous step.
        previousButtonLLyt.setOnClickListener(v -> {
            requireActivity().finish();
        });
    }

    /**
     * Always returns true; the callers ignore the result.
     */
    private boolean toggleView(View view) {
        LinearLayout borderLinearLayout = view.findViewById(R.id.cardViewDepositBorderLLyt);
        CheckBox borderCheckBox = view.findViewById(R.id.auctionTermCheckbox);
        // resetAll sets selectedPaymentMethod to null, so the value is saved and restored around
        // that call; without this the red Next would act on null.
        PaymentMethod selected = selectedPaymentMethod;
        resetAll();
        selectedPaymentMethod = selected;
        borderCheckBox.setChecked(true);
        borderLinearLayout.setVisibility(View.VISIBLE);
        nextRedButtonLLyt.setVisibility(View.VISIBLE);
        nextGreyButtonLLyt.setVisibility(View.GONE);
        return true;
    }

    private void resetAll() {
        // The catch covers calls made before setupView has bound these fields, when findViewById
        // on a null field throws. The hidden debit card is reset as well for properties.
        try {
            selectedPaymentMethod = null;
            debitCardLLyt.findViewById(R.id.cardViewDepositBorderLLyt).setVisibility(View.GONE);
            bankDepositLLyt.findViewById(R.id.cardViewDepositBorderLLyt).setVisibility(View.GONE);
            chequeLLyt.findViewById(R.id.cardViewDepositBorderLLyt).setVisibility(View.GONE);
            ((CheckBox) debitCardLLyt.findViewById(R.id.auctionTermCheckbox)).setChecked(false);
            ((CheckBox) bankDepositLLyt.findViewById(R.id.auctionTermCheckbox)).setChecked(false);
            ((CheckBox) chequeLLyt.findViewById(R.id.auctionTermCheckbox)).setChecked(false);
            nextRedButtonLLyt.setVisibility(View.GONE);
            nextGreyButtonLLyt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one step label and colours its card; isBold false leaves the label in regular weight.
     */
    private void setNavigationIndicator(View view, String text, int colorId, boolean isBold) {
        CardView cardView = view.findViewById(R.id.auctionTypeCardView);
        TextView textView = view.findViewById(R.id.auctionTypeTextView);
        textView.setText(text);
        if (isBold) {
            setBold(textView);
        }
        if (Consts.CURRENTLANGUAGE == 1)
            textView.setGravity(Gravity.RIGHT);
        cardView.setCardBackgroundColor(getResources().getColor(colorId));
    }

    // Sets the icon and title for the selected auction type
    private void setAuctionType(IncreaseDepositActivity.DepositAuctionType depositAuctionType, View view) {
        ImageView imageView = view.findViewById(R.id.iconImageView);
        TextView textView = view.findViewById(R.id.titleTextView);
        setBold(textView);
        // Any other type leaves the title and icon as they are in the layout.
        switch (depositAuctionType) {
            case CARS_PLATES:
                textView.setText(phrases.getPhrase("lblCarPlatesOthers"));
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.cars_icon));
                break;
            case PROPERTIES:
                textView.setText(phrases.getPhrase("lblProperties"));
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.property_deposit_icon));
                break;
        }
    }

    /**
     * Maps each method to a phrase key that Util.parsePointsList turns into rows, for example
     * PROPERTY_BANK_DEPOSIT to lblPaymentDescriptionBDForProperties. Any other method gets an
     * empty array, so its list shows no rows.
     */
    private PointsModel[] getPaymentMethodsPoints(PaymentMethod paymentMethod) {
        switch (paymentMethod) {
            case CAR_DEBIT_CARD:
                return Util.parsePointsList("lblPaymentDescriptionCCForOthers");
            case CAR_BANK_DEPOSIT:
                return Util.parsePointsList("lblPaymentDescriptionBDForOthers");
            case CAR_CHEQUE:
                return Util.parsePointsList("lblPaymentDescriptionCHQForOthers");
            case PROPERTY_BANK_DEPOSIT:
                return Util.parsePointsList("lblPaymentDescriptionBDForProperties");
            case PROPERTY_MANAGER_CHEQUE:
                return Util.parsePointsList("lblPaymentDescriptionMCForProperties");
            default:
                return new PointsModel[]{};
        }
    }
}
