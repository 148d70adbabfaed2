/*
 * Collects a bank deposit or bank transfer receipt (image, reference number, amount, deposit date
 * and receipt type) and uploads it through an image upload task. onCreateView reads the auction
 * type and an optional invoice id from the arguments, then setupView binds views and labels and
 * setClickListeners wires the handlers. Every input change ends in enableUploadButton, which
 * enables upload only when all five values are present. uploadReceipt builds the request
 * parameters and starts ImageUploadTask with this fragment as listener. On success the
 * onUploadDone callbacks show an "under approval" panel, whose buttons either leave the screen or
 * call resetFields for another upload.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.UploadData;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the date picker opened from the date row reports the chosen day
 * back through onDateSet.
 */
public class NewUploadReceiptFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private LinearLayout photoFrameLLyt, depositDateLLyt, bankDepositLLyt, bankTransferLLyt;
    private ImageView removePreviewImageView;
    private ImageView previewImageView;
    private TextView uploadReceiptTextView, maxFileSizeTextView, bankDepositTextView, bankTransferTextView,
                     bankDepositText, bankTransferText, receiptTypeTextView, bankDepositTransferText, aedTextView,
                     exactAmtText;
    private TextView depositDateText;
    private View receiptUnderApprovalBottomView, transparentViewLLyt;
    /**
     * Set from the picker activity's result and cleared together with bitmap; uploadReceipt builds
     * the image URI from it.
     */
    private String imagePath;
    /**
     * Decoded preview of the picked image; a non-null value is the image condition in
     * enableUploadButton.
     */
    private Bitmap bitmap;
    private MaterialEditText receiptReferEditText, amountReceiptEditText;
    private Button uploadButton;
    /**
     * Reset to today's date each time the picker opens and used only as its initial selection.
     */
    int mYear, mMonth, mDay;
    /**
     * True while either expanded receipt-type layout is shown; it records only that a type is
     * chosen, not which one.
     */
    private boolean selectedReceiptType;
    IncreaseDepositActivity.DepositAuctionType depositAuctionType;
    /**
     * True only when a non-empty INVOICE_ID argument is given; it switches the API method, adds
     * invoiceId to the request and changes the left button of the success panel.
     */
    boolean isCarCheckout = false;
    String sopId;

    public NewUploadReceiptFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_upload_receipt, null);
        // When the language setting is 1, the whole layout is mirrored right-to-left; setupView
        // also right-aligns the two edit texts in that case.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Left null when the argument is absent, but uploadReceipt calls getValue on it, so this
        // argument is needed before any upload.
        if(getArguments() != null && getArguments().containsKey("DEPOSIT_AUCTION_TYPE")){
            depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getArguments().getSerializable("DEPOSIT_AUCTION_TYPE");
        }

        if (getArguments() != null && getArguments().containsKey("INVOICE_ID")) {
            sopId = getArguments().getString("INVOICE_ID");
            // A null or empty invoice id leaves isCarCheckout false, so the regular deposit
            // endpoint is used.
            isCarCheckout = sopId != null && sopId.length() > 0;
        }

        // setupView must run first: it binds every field that setClickListeners uses, and
        // setClickListeners ends with a performClick that calls enableUploadButton on those views.
        setupView();
        setClickListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        photoFrameLLyt = (LinearLayout) mView.findViewById(R.id.photoFrameLLyt);
        removePreviewImageView = (ImageView) mView.findViewById(R.id.removePreviewImageView);
        previewImageView = (ImageView) mView.findViewById(R.id.previewImageView);
        depositDateLLyt = (LinearLayout) mView.findViewById(R.id.depositDateLLyt);
        depositDateText = (TextView) mView.findViewById(R.id.depositDateText);
        bankDepositTextView = (TextView) mView.findViewById(R.id.bankDepositTextView);
        bankTransferTextView = (TextView) mView.findViewById(R.id.bankTransferTextView);
        receiptReferEditText = (MaterialEditText) mView.findViewById(R.id.receiptReferEditText);
        amountReceiptEditText = (MaterialEditText) mView.findViewById(R.id.amountReceiptEditText);
        if (Consts.CURRENTLANGUAGE == 1) {
            receiptReferEditText.setGravity(Gravity.RIGHT);
            amountReceiptEditText.setGravity(Gravity.RIGHT);
        }
        uploadReceiptTextView = (TextView) mView.findViewById(R.id.uploadReceiptTextView);
        maxFileSizeTextView = (TextView) mView.findViewById(R.id.maxFileSizeTextView);
        bankDepositLLyt = (LinearLayout) mView.findViewById(R.id.bankDepositLLyt);
        bankTransferLLyt = (LinearLayout) mView.findViewById(R.id.bankTransferLLyt);
        bankDepositText = (TextView) mView.findViewById(R.id.bankDepositText);
        bankTransferText = (TextView) mView.findViewById(R.id.bankTransferText);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        receiptUnderApprovalBottomView = mView.findViewById(R.id.receiptUnderApprovalBottomView);
        aedTextView = (TextView) mView.findViewById(R.id.aedTextView);
        bankDepositTransferText = (TextView) mView.findViewById(R.id.bankDepositTransferText);
        receiptTypeTextView = (TextView) mView.findViewById(R.id.receiptTypeTextView);
        uploadButton = (Button) mView.findViewById(R.id.uploadButton);
        exactAmtText = (TextView) mView.findViewById(R.id.exactAmtText);


        // Both fields re-evaluate the upload button after each edit, and the amount field also
        // loses leading zeros.
        addTextWatchers(receiptReferEditText);
        addTextWatchers(amountReceiptEditText);

        // Starts unselected; setClickListeners later preselects bank deposit by simulating a
        // click.
        selectedReceiptType = false;
        bankDepositTransferText.setText(phrases.getPhrase("lblBankTransferOrDepoReceipt"));
        receiptTypeTextView.setText(phrases.getPhrase("lblReceiptType"));
        bankDepositTextView.setText(phrases.getPhrase("lblBankDeposit"));
        bankDepositText.setText(phrases.getPhrase("lblBankDeposit"));
        bankTransferTextView.setText(phrases.getPhrase("lblBankTransfer"));
        bankTransferText.setText(phrases.getPhrase("lblBankTransfer"));
        uploadReceiptTextView.setText(phrases.getPhrase("lbluploadreceipt"));
        maxFileSizeTextView.setText(phrases.getPhrase("lblAddImageMsg"));
        receiptReferEditText.setHint(phrases.getPhrase("lblReceiptRefNo"));
        amountReceiptEditText.setHint(phrases.getPhrase("lblAmountOnReceipt"));
        depositDateText.setHint(phrases.getPhrase("lblDateOfDeposit"));
        aedTextView.setText(phrases.getPhrase("lblAEDNewSymbol"));

        Util.setBold(exactAmtText, phrases.getPhrase("lblExactAmtMsg"), phrases.getPhrase("lblAEDNewSymbol"), "", 0xFF999999);

        uploadButton.setText(phrases.getPhrase("lbluploadreceipt"));

        // Replaced in setClickListeners by the lambda that opens the date picker, because a view
        // keeps only one click listener.
        depositDateLLyt.setOnClickListener(this);

        // Depends on isCarCheckout, which onCreateView sets before calling setupView.
        handleReceiptUploadView();
    }

    private void handleReceiptUploadView() {

        // set words under receipt upload div slide up
        TextView leftTextView        = (TextView) receiptUnderApprovalBottomView.findViewById(R.id.leftTextView);
        TextView rightTextView       = (TextView) receiptUnderApprovalBottomView.findViewById(R.id.rightTextView);
        TextView titleTextView       = (TextView) receiptUnderApprovalBottomView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) receiptUnderApprovalBottomView.findViewById(R.id.descriptionTextView);
        // In checkout flow the left button reads as back; otherwise it leads to the manage
        // deposits screen.
        leftTextView.setText(phrases.getPhrase(isCarCheckout ? "btnBack" : "lblManageDeposit"));
        rightTextView.setText(phrases.getPhrase("lblNewReceipt"));
        titleTextView.setText(phrases.getPhrase("lblReceiptUnderApproval"));
        // The phrase marks its line breaks with "~", which become real newlines here.
        descriptionTextView.setText(phrases.getPhrase("lblReceiptUploadSuccessMsg").replace("~", "\n"));

        // set listeners on words under receipt upload div
        leftTextView.setOnClickListener(v -> {
            // In checkout, finishing returns to the screen that started this flow; otherwise the
            // deposits screen is opened first so finishing does not drop the user further back.
            if (isCarCheckout) {
                requireActivity().finish();
            } else {
                //  navigate to manage deposits page
                startActivity(new Intent(requireActivity(), MyNewDepositActivity.class));
                requireActivity().finish();
            }
        });
        // Clears the form and hides the success panel so a second receipt can be entered.
        rightTextView.setOnClickListener(v -> resetFields());
    }

    private void setClickListeners() {

        // set on click listeners on views
        photoFrameLLyt.setOnClickListener(view -> showPhotoChooses());

        // Clears both the path and the bitmap, which disables upload until a new image is picked.
        removePreviewImageView.setOnClickListener(view -> {
            removePreviewImageView.setVisibility(View.GONE);
            previewImageView.setVisibility(View.GONE);
            photoFrameLLyt.setVisibility(View.VISIBLE);
            imagePath = null;
            bitmap = null;
            enableUploadButton();
        });

        depositDateLLyt.setOnClickListener(view -> {
            // Sets the process-wide default locale to English; getDateFormat's String.format calls
            // then format with it.
            Locale.setDefault(Locale.ENGLISH);
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    this, mYear, mMonth, mDay);
            // Caps the picker at the current moment so a future deposit date can't be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        });

        // Tapping a collapsed type label expands its layout and collapses the other type, so at
        // most one type is expanded at a time.
        bankDepositTextView.setOnClickListener(view -> {
            bankDepositTextView.setVisibility(View.GONE);
            bankDepositLLyt.setVisibility(View.VISIBLE);
            bankTransferLLyt.setVisibility(View.GONE);
            bankTransferTextView.setVisibility(View.VISIBLE);
            selectedReceiptType = true;
            enableUploadButton();
        });

        bankTransferTextView.setOnClickListener(view -> {
            bankTransferTextView.setVisibility(View.GONE);
            bankTransferLLyt.setVisibility(View.VISIBLE);
            bankDepositLLyt.setVisibility(View.GONE);
            bankDepositTextView.setVisibility(View.VISIBLE);
            selectedReceiptType = true;
            enableUploadButton();
        });

        // Tapping an expanded type collapses it again and clears the selection, which disables
        // upload.
        bankDepositLLyt.setOnClickListener(view -> {
            bankDepositTextView.setVisibility(View.VISIBLE);
            bankDepositLLyt.setVisibility(View.GONE);
            selectedReceiptType = false;
            enableUploadButton();
        });

        bankTransferLLyt.setOnClickListener(view -> {
            bankTransferTextView.setVisibility(View.VISIBLE);
            bankTransferLLyt.setVisibility(View.GONE);
            selectedReceiptType = false;
            enableUploadButton();
        });

        uploadButton.setOnClickListener(view -> uploadReceipt());

        // set initial state of params
        bankDepositTextView.performClick();
    }

    /**
     * Unlike the initial state, both receipt types end collapsed and unselected. Clearing the edit
     * texts fires their watchers, so enableUploadButton runs and the button ends disabled.
     */
    private void resetFields() {
        // reset fields after receipt success & retry for second upload

        bankDepositLLyt.setVisibility(View.GONE);
        bankTransferLLyt.setVisibility(View.GONE);
        bankDepositTextView.setVisibility(View.VISIBLE);
        bankTransferTextView.setVisibility(View.VISIBLE);
        selectedReceiptType = false;

        receiptReferEditText.setText("");
        amountReceiptEditText.setText("");
        depositDateText.setText("");

        imagePath = null;
        bitmap = null;
        previewImageView.setVisibility(View.GONE);
        removePreviewImageView.setVisibility(View.GONE);
        photoFrameLLyt.setVisibility(View.VISIBLE);

        // Hides the overlay and panel that handleOnReceiptSuccess showed.
        transparentViewLLyt.setVisibility(View.GONE);
        receiptUnderApprovalBottomView.setVisibility(View.GONE);
    }

    private void showPhotoChooses() {

        // Both options start the same picker activity with request code 102 and differ only in the
        // CAMERAOPTIONS extra; any other option value does nothing.
        final UploadDocumentOptionsDialog dialog = new UploadDocumentOptionsDialog(phrases, false, option -> {

            // 1: take a photo, 2: choose from gallery
            if (option == 1) {

                Intent i = new Intent(getActivity(), PickDocumentCameraActivity.class);
                i.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                startActivityForResult(i, 102);

            } else if (option == 2) {

                Intent i = new Intent(getActivity(), PickDocumentCameraActivity.class);
                i.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(i, 102);
            }
        });
        dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request 102 with result code 203 from the picker is handled; the picked file path
        // comes in the "data" extra.
        if (requestCode == 102 && resultCode == 203) {

            imagePath = intent.getExtras().getString("data");
            // If decoding fails, bitmap stays null: the preview stays hidden and the button stays
            // disabled, though imagePath keeps the path.
            bitmap = ImageUtil.decodeFile(imagePath);
            if (bitmap != null) {
                previewImageView.setVisibility(View.VISIBLE);
                removePreviewImageView.setVisibility(View.VISIBLE);
                previewImageView.setImageBitmap(bitmap);
                photoFrameLLyt.setVisibility(View.GONE);
            }

            enableUploadButton();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based, as the Calendar fields expect; the time of day is left at the
        // current time, and only the date is used.
        calendar.set(year, monthOfYear, dayOfMonth);

        depositDateText.setText(getDateFormat(calendar));
        enableUploadButton();
    }

    private String getDateFormat(Calendar calendar) {

        // %tm and %td are zero-padded and the month is one-based, so monthOfYear 0 and dayOfMonth
        // 9 give "01/09/" followed by the four-digit year. The text is sent unchanged as
        // transactiondate.
        String date = String.format("%tm", calendar) + "/" + String.format("%td", calendar) + "/" + String.format("%tY", calendar);
        Log.i(LOG_TAG, date);
        return date;
    }

    private void enableUploadButton() {

        // The two text fields only need a length above zero, so a value of spaces passes here
        // although the reference is trimmed when sent.
        boolean isEnabled = (bitmap != null)
                && (amountReceiptEditText.getText().toString().length() > 0)
                && (receiptReferEditText.getText().toString().length() > 0)
                && selectedReceiptType
                && (depositDateText.getText().toString().length() > 0);

        uploadButton.setEnabled(isEnabled);
        // White text marks the enabled state and gray the disabled one.
        uploadButton.setTextColor(Color.parseColor(isEnabled ? "#FFFFFF" : "#7b7b7b"));
    }

    private void addTextWatchers(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes a leading zero from the amount; the reference number keeps its zeros.
                // setText re-enters this watcher, so zeros are stripped one at a time: "007"
                // becomes "07" and then "7". A lone "0" becomes empty.
                if (editText == amountReceiptEditText && editText.getText().toString().startsWith("0")) {
                    if (editText.getText().toString().length() > 1) {
                        editText.setText(editText.getText().toString().substring(1));
                    } else {
                        editText.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs after the nested setText calls of the zero stripping, so the button
                // follows the final text.
                enableUploadButton();
            }
        });
    }

    /**
     * Sends the receipt details to the server and uploads the receipt image.
     */
    public void uploadReceipt() {

        showProgressDialog(phrases.getPhrase("lblPleaseWait"));
        UploadData uploadData = new UploadData();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("format", "jpg");
        if (isCarCheckout) {
            params.put("invoiceId", sopId);
        }
        // Thousand separators are removed, so "1,500" is sent as "1500".
        params.put("amount", amountReceiptEditText.getText().toString().replace(",", ""));
        // The deposit type is the fixed value "4" whichever receipt type is selected.
        params.put("deposittype", "4");
        params.put("transactiondate", depositDateText.getText().toString());
        // The reference is trimmed here, while enableUploadButton checks the untrimmed text.
        params.put("transactionnumber", receiptReferEditText.getText().toString().trim());
        params.put("auctiontype", "" + depositAuctionType.getValue());
        params.put("DOC_TYPE", "jpg");
        params.put("DOC_KEY", "image");

        setUserData(params);

        uploadData.setParams(params);
        // The endpoint follows isCarCheckout: the checkout endpoint also gets invoiceId in the
        // parameters.
        uploadData.setApiMethod(isCarCheckout ? "checkout/cars/uploadreceipt" : "account/uploadreceipt");
        uploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
        // Image is uploaded in this case
        uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
        ImageUploadTask imageUploadTask = new ImageUploadTask(mView.getContext(), uploadData);
        // This fragment receives the result through onUploadDone or onErrorUpload.
        imageUploadTask.setListener(this);
        imageUploadTask.execute("");
    }

    /**
     * Hides the keyboard and shows the overlay and success panel; the form stays filled until
     * resetFields runs.
     */
    private void handleOnReceiptSuccess() {
        Util.hideKeyboard(requireActivity());
        transparentViewLLyt.setVisibility(View.VISIBLE);
        receiptUnderApprovalBottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadDone(String tag, JSONObject result) {
        super.onUploadDone(tag, result);

        Gson gson = new Gson();
        // The JSON response is mapped to BaseVO; when it has no error, the app's external files
        // directory is cleared through Util.deleteDir before the success panel is shown.
        BaseVO baseVO = gson.fromJson(result.toString(), BaseVO.class);
        if (!baseVO.isError()) {
            try {
                // A failure while deleting is only printed, so it never blocks the success panel.
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleOnReceiptSuccess();
        } else {
            // The form keeps its values, so the user can correct them and upload again.
            showToast(baseVO.getError().getErrorMessage());
        }
    }

    @Override
    public void onUploadDone(String tag, String result) {
        super.onUploadDone(tag, result);
        // Outside live builds, any string response counts as success without being parsed; live
        // builds parse it into BaseVO like the JSON callback.
        if (!Util.isLiveBuild()) {
            try {
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleOnReceiptSuccess();
        } else {
            Gson gson = new Gson();
            BaseVO baseVO = gson.fromJson(result, BaseVO.class);
            if (baseVO.isError()) {
                showToast(baseVO.getError().getErrorMessage());
            } else {
                try {
                    Util.deleteDir(getContext().getExternalFilesDir(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleOnReceiptSuccess();
            }
        }
    }
    @Override
    public void onErrorUpload(String result, BaseVO baseVO) {
        // No handling beyond the base class, so the form stays as it was after a failed upload.
        super.onErrorUpload(result, baseVO);
    }

}//End of class
