/*
 * Collects a deposit receipt (amount, transaction date, an optional transaction number and a
 * photo), checks it and uploads it with ImageUploadTask to the account/uploadreceipt method.
 * onCreateView fills the labels from phrases and installs live checks on the two text fields. The
 * camera and album buttons start PickDocumentCameraActivity, and its result sets imagePath. The
 * send button runs validateAndUpload, which reads imagePath, depositType, auctionType and
 * isHideTransactionNumberField. The task reports back to one of the onUploadDone overloads, which
 * show the outcome and, on success, clear the app's external files directory and leave the screen.
 */
package com.ea.emiratesauction.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.dialogs.IQImageViewDialog;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.UploadData;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as the click listener for every button here and as the listener for the date picker
 * dialog, so onClick and onDateSet receive those events.
 */
public class UploadReceiptFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private ImageView whereToImg;
    private Uri imageUri;
    private TextView transDate;
    private EditText uploadAmount, uploadTransNumber;

    private String mode;
    /**
     * Path of the picked or captured image, set only in onActivityResult; validateAndUpload
     * refuses to send while it is null or empty.
     */
    private String imagePath;
    private int payAmount;
    private int depositType, auctionType;
    private GoogleMap mMap;
    private TextView cameraTxtView, uploadFromTxt;
    /**
     * When true, the transaction number views are hidden, and validateAndUpload skips both number
     * checks and leaves out the transactionnumber parameter.
     */
    boolean isHideTransactionNumberField;

    public UploadReceiptFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_uploadreceipt, null);

        cameraTxtView = (TextView) mView.findViewById(R.id.camera_lbl);
        cameraTxtView.setText(phrases.getPhrase("btnTakePicture"));

        mView.findViewById(R.id.upload_camerabtn).setOnClickListener(this);
        mView.findViewById(R.id.upload_albumBtn).setOnClickListener(this);

        uploadFromTxt = (TextView) mView.findViewById(R.id.lbl1);
        // The flag turns true only when this phrase equals TRUE in any letter case; a null phrase
        // leaves it false, so the number is shown and required.
        String hideTransactionNumberFiled = phrases.getPhrase("hideTransactionNumberField");
        if (hideTransactionNumberFiled != null) {
            isHideTransactionNumberField = hideTransactionNumberFiled.equalsIgnoreCase("TRUE") ? true : false;
        }

        //Tablet
        if (!Util.isTablet(mView.getContext())) {
            // Phones show the two label parts in separate views; tablets join them in lbl1 with a
            // space between.
            uploadFromTxt.setText(phrases.getPhrase("lblUploadfrom"));
            ((TextView) mView.findViewById(R.id.lbl2)).setText(phrases.getPhrase("lblPhotoAlbum"));
        } else {
            uploadFromTxt.setText(phrases.getPhrase("lblUploadfrom") + " " + phrases.getPhrase("lblPhotoAlbum"));
        }

        ((TextView) mView.findViewById(R.id.upload_amounttxt)).setText(phrases.getPhrase("lblAmountinAED"));
        uploadAmount = (EditText) mView.findViewById(R.id.upload_amount);
        uploadTransNumber = (EditText) mView.findViewById(R.id.upload_transnumber);

        if (getArguments() != null) {
            if (getArguments().get("Amount") != null) {
                // Formats the Amount argument with US grouping, e.g. 5000 becomes "5,000"; the
                // amount watcher is attached only further down, so this setText is not reformatted
                // by it.
                uploadAmount.setText(""+NumberFormat.getNumberInstance(Locale.US).format(getArguments().get("Amount")));
            }
        }

        // df is used only to parse, with '.' as decimal and ',' as grouping; dfnd formats the
        // display with grouping and no fraction digits, so a typed point vanishes at once and a
        // fraction is rounded away (1234.7 shows as 1,235).
        final DecimalFormat df = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        df.setDecimalSeparatorAlwaysShown(true);

        final DecimalFormat dfnd = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

        uploadAmount.addTextChangedListener(new TextWatcher() {

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                }

                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    // The listener is detached while the text is
                                                    // rewritten so setText doesn't re-enter
                                                    // afterTextChanged, and it is attached again after
                                                    // the try block.
                                                    uploadAmount.removeTextChangedListener(this);
                                                    try {
                                                        int inilen,
                                                                endlen;

                                                        // Length before reformatting, used with the length
                                                        // afterwards to shift the cursor.
                                                        inilen = uploadAmount.getText().length();

                                                        // Only the grouping separator (a comma) is
                                                        // stripped before parsing.
                                                        String v = s.toString()
                                                                .replace(String
                                                                                .valueOf(df.getDecimalFormatSymbols()
                                                                                        .getGroupingSeparator()),
                                                                        "");
                                                        // Empty or non-numeric text throws ParseException,
                                                        // which is caught and ignored, leaving the text as
                                                        // typed.
                                                        Number n = df.parse(v);

                                                        int cp = uploadAmount.getSelectionStart();
                                                        uploadAmount.setText(dfnd.format(n));

                                                        endlen = uploadAmount.getText().length();
                                                        // The cursor moves by the change in length so it
                                                        // stays after the same digit: typing 4 after "123"
                                                        // gives "1234" (length 4, cursor 4), reformatted to
                                                        // "1,234" (length 5), so the cursor goes to 4 + (5 -
                                                        // 4) = 5.
                                                        int sel = (cp + (endlen - inilen));
                                                        if (sel >= 0 && sel <= uploadAmount.getText().length()) {
                                                            uploadAmount.setSelection(sel);
                                                        } else {
                                                            // A position outside the text falls back to one
                                                            // before the end.
                                                            uploadAmount.setSelection(uploadAmount.getText().length() - 1);
                                                        }
                                                    } catch (NumberFormatException nfe) {
                                                    } catch (ParseException e) {
                                                    }

                                                    uploadAmount.addTextChangedListener(this);
                                                    // Non-empty text hides the amount error box and
                                                    // restores the normal border; empty text shows the
                                                    // enter-amount message with a red border.
                                                    if (s.toString().length() > 0) {
                                                        if (mView.findViewById(R.id.upload_incrcamt_layout) != null) {
                                                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.GONE);
                                                        }
                                                        uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_transclucentwhite_lightgreyborder));
                                                    } else {
                                                        if (mView.findViewById(R.id.upload_incrcamt_layout) != null) {
                                                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
                                                        }
                                                        uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                                                        ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
                                                        ((TextView) mView.findViewById(R.id.upload_incrctamt_msg))
                                                                .setText(phrases.getPhrase("msgEnterAmount"));
                                                        uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                                                    }
                                                }
                                            }
        );

        // Live check of the transaction number: empty text shows the enter-number message, text
        // with anything but letters and digits shows the alphanumeric error, and valid text hides
        // the error box.
        uploadTransNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // The trimmed text is checked, so surrounding spaces pass here, matching
                    // validateAndUpload, which also trims before checking and sending.
                    if (isValidAlphanumeric(s.toString().trim())) {
                        if (mView.findViewById(R.id.upload_incrcttransnum_layout) != null) {
                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.GONE);
                        }
                        uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_transclucentwhite_lightgreyborder));
                    } else {
                        if (mView.findViewById(R.id.upload_incrcttransnum_layout) != null) {
                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                        }
                        uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        if (mView.findViewById(R.id.upload_incrcttransnum_msg) != null) {
                            ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg)).setText(phrases.getPhrase("errrorTransactionNumShouldBeAlphanumeric"));
                        }
                    }
                } else {
                    ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg))
                            .setText(phrases.getPhrase("msgEnterTransactionNumber"));
                    uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                }
            }
        });

        String datePhrase = phrases.getPhrase("lblDate");
        // Upper-cased only when Consts.CURRENTLANGUAGE is 0; other values keep the phrase as is.
        // The transaction number label and the send button follow the same rule.
        datePhrase = Consts.CURRENTLANGUAGE == 0 ? datePhrase.toUpperCase() : datePhrase;
        ((TextView) mView.findViewById(R.id.upload_datetxt)).setText(datePhrase);

        transDate = (TextView) mView.findViewById(R.id.upload_calendartxt);
        // Starts on today's date; this text, as shown, is what validateAndUpload sends as
        // transactiondate.
        transDate.setText(getDateFormat(Calendar.getInstance()));
        // The date text and the calendar button both open the date picker in onClick.
        transDate.setOnClickListener(this);
        mView.findViewById(R.id.upload_calendarbtn).setOnClickListener(this);

        whereToImg = (ImageView) mView.findViewById(R.id.upload_refimage);
        // Tapping the reference image opens the same help dialog as the where-to-find label.
        whereToImg.setOnClickListener(this);

        String transactionNumberlabel = phrases.getPhrase("lblTransactionNumber");
        transactionNumberlabel = Consts.CURRENTLANGUAGE == 0 ? transactionNumberlabel.toUpperCase() : transactionNumberlabel;
        ((TextView) mView.findViewById(R.id.upload_transtxt)).setText(transactionNumberlabel);

        ((TextView) mView.findViewById(R.id.upload_whereto)).setText(phrases.getPhrase("lblWheretofindtransactionnumber"));
        mView.findViewById(R.id.upload_whereto).setOnClickListener(this);

        // INVISIBLE hides these views but keeps their space in the layout.
        if(isHideTransactionNumberField){
            mView.findViewById(R.id.upload_transtxt).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.upload_transnumber).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.upload_whereto).setVisibility(View.INVISIBLE);
        }

        String sendReceiptlabel = phrases.getPhrase("btnSendReceipt");
        sendReceiptlabel = Consts.CURRENTLANGUAGE == 0 ? sendReceiptlabel.toUpperCase() : sendReceiptlabel;
        ((Button) mView.findViewById(R.id.upload_sendbtn)).setText(sendReceiptlabel);

        mView.findViewById(R.id.upload_sendbtn).setOnClickListener(this);

        //Tablet

        if (Util.isTablet(mView.getContext())) {
            // On tablets the help image is loaded straight into whereToImg, with a built-in
            // address used when the phrase is empty.
            String url = phrases.getPhrase("urlWhereToFindTransactionNumber");
            if (url.equals("")) {
                url = "http://auction-site.example/App_Themes/Home_en/Images/eib-slip.gif";
            }

            int width = Consts.dip;
            int height = Consts.dip;
            Picasso.get()
                    .load(url)
                    .into(whereToImg);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to 4 and 1; with no arguments at all, both fields stay 0 and
            // are sent as "0".
            depositType = bundle.getInt("DEPOSIT_TYPE", 4);
            auctionType = bundle.getInt("AUCTION_TYPE", 1);
        }

        // On phones, when Consts.CURRENTLANGUAGE is 1, both labels get 5 extra pixels of top
        // padding.
        if(!Util.isTablet(getActivity()) && Consts.CURRENTLANGUAGE == 1) {
            cameraTxtView.setPadding(cameraTxtView.getPaddingLeft(), cameraTxtView
                            .getPaddingTop() + 5,
                    cameraTxtView.getPaddingRight(), cameraTxtView.getPaddingBottom());

            uploadFromTxt.setPadding(uploadFromTxt.getPaddingLeft(), uploadFromTxt
                            .getPaddingTop() + 5,
                    uploadFromTxt.getPaddingRight(), uploadFromTxt.getPaddingBottom());
        }
        return mView;
    }

    /**
     * Accepts only ASCII letters and digits; the * also lets an empty string match, so the callers
     * test for empty text first.
     */
    private boolean isValidAlphanumeric(String str){
        // It is defining a pattern
        String strRegex = "^[a-zA-Z0-9]*$";
        return str.matches(strRegex);
    }

    private String getDateFormat(Calendar c) {
        // Builds zero-padded month/day/four-digit year with US digits, e.g. month 3 and day 7 give
        // "03/07/" followed by the year; both today's date and picked dates use this format.
        String utilDate = String.format(Locale.US, "%tm", c) + "/" + String.format(Locale.US, "%td", c) + "/" + String.format(Locale.US, "%tY", c);
        Log.i(LOG_TAG, utilDate);
        return utilDate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 matches the request code used in onClick; only result code 203 is handled, and the
        // picked file path comes in the "data" extra.
        if (requestCode == 102 && resultCode == 203) {
            imagePath = data.getExtras().getString("data");
            File imgFile = new File(imagePath);

            // Util.rotateImage runs on the file before decoding, so the preview is decoded from
            // the file as that call leaves it.
            Util.rotateImage(imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            // The preview and the retake label change only when the file exists and decodes to a
            // bitmap.
            if (imgFile.exists() && bitmap != null) {
                ((ImageView) mView.findViewById(R.id.upload_image)).setImageBitmap(bitmap);
                cameraTxtView.setText(phrases.getPhrase("btnRetakePhoto"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Runs before any button is handled; validateAndUpload later replaces this empty map with
        // the upload parameters.
        setUserData(new HashMap<String, String>());

        switch (view.getId()) {
            case R.id.upload_calendarbtn:
            case R.id.upload_calendartxt:
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today, Calendar's zero-based month matching what
                // DatePickerDialog expects, and setMaxDate blocks future dates.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.upload_camerabtn:
            case R.id.upload_albumBtn:
                Intent in = new Intent(getActivity(), PickDocumentCameraActivity.class);
                // The extra tells the picker activity whether to take a photo or choose one,
                // depending on which button was tapped.
                in.putExtra("CAMERAOPTIONS", view.getId() == R.id.upload_camerabtn ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(in, 102);
                break; 
            case R.id.upload_sendbtn:
                validateAndUpload();
                break;
            case R.id.upload_refimage:
            case R.id.upload_whereto:
                // Shows the help image from the urlWhereToFindTransactionNumber phrase, with this
                // fragment as target under request code 820.
                IQImageViewDialog helpDlg = new IQImageViewDialog(phrases.getPhrase("urlWhereToFindTransactionNumber"));
                helpDlg.setTargetFragment(this, 820);
                helpDlg.show(getFragmentManager().beginTransaction(), "WHERE_TO_FIND_TRANSACTION");
                break;
            default:
                break;
        }
    }

    private void validateAndUpload() {
        // Checks stop at the first failure, in the order amount, transaction number, image. The
        // field holds grouped text, so only empty text or exactly "0" is rejected here.
        if (uploadAmount.getText().toString().length() == 0 || uploadAmount.getText().toString().equals("0")) {
            ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.upload_incrctamt_msg))
                    .setText(phrases.getPhrase("msgEnterAmount"));
            uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
            return;
        }

        // Both number checks apply only while the field is shown.
        if (!isHideTransactionNumberField && uploadTransNumber.getText().toString().trim().length() == 0) {
            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg))
                    .setText(phrases.getPhrase("msgEnterTransactionNumber"));
            uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
            return;
        }
        if (!isHideTransactionNumberField && !isValidAlphanumeric(uploadTransNumber.getText().toString().trim())) {
            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg))
                    .setText(phrases.getPhrase("errrorTransactionNumShouldBeAlphanumeric"));
            uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
            return;
        }

        // A missing image is reported by a toast, not by an error box like the text fields.
        if (imagePath == null || imagePath.equals("")) {
            showToast(phrases.getPhrase("msgChooseImage"));
            return;
        }

        // The progress dialog is shown before the task starts.
        showProgressDialog(phrases.getPhrase("lblPleaseWait"));
        UploadData data = new UploadData();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("format", "jpg");
        // Grouping commas are stripped, e.g. "12,345" is sent as "12345".
        params.put("amount", uploadAmount.getText().toString().replace(",",""));
        params.put("deposittype", "" + depositType);
        params.put("transactiondate", transDate.getText().toString());
        if(!isHideTransactionNumberField){
            params.put("transactionnumber", uploadTransNumber.getText().toString().trim());
        }
        params.put("auctiontype", "" + auctionType);
        params.put("DOC_TYPE", "jpg");
        params.put("DOC_KEY", "image");

        // The same map is handed to setUserData, replacing the empty map set at the start of
        // onClick.
        setUserData(params);

        data.setParams(params);
        data.setApiMethod("account/uploadreceipt");
        // The session token from SessionManager is the request's auth key.
        data.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
        data.setImageUri(Uri.parse(new File(imagePath).getPath()));

        ImageUploadTask task = new ImageUploadTask(mView.getContext(), data);
        // Registers this fragment so the task's result reaches onUploadDone.
        task.setListener(this);
        task.execute("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // On phones the host must be a BaseSlidingACBActivity and on tablets a
        // BaseTabletDialogActivity; any other host fails the cast.
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblUploadPaymentreceipt"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases.getPhrase("lblUploadPaymentreceipt"));
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        transDate.setText(getDateFormat(c));
    }

    @Override
    public void onUploadDone(String tag, JSONObject data) {
        super.onUploadDone(tag, data);
        Gson gSon = new Gson();
        // The JSON reply is mapped onto BaseVO, and its isError decides between the success and
        // failure paths.
        BaseVO vo = gSon.fromJson(data.toString(), BaseVO.class);
        if (!vo.isError()) {
            showToast(phrases.getPhrase("lblreceipthasbeenuploadedsuccessfully"));
            try {
                // On success the app's whole external files directory is deleted; any exception
                // there is only printed and the steps after it still run.
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The amount is reported as displayed, grouping commas included.
            AnalyticsHandler.sendSuccessDepositEvent(getActivity(), "bank", uploadAmount.getText().toString());
            // Leaving through onBackPressed closes the form after a successful upload.
            getActivity().onBackPressed();
        } else {
            // On failure the form stays open with its values, and the server's error message is
            // shown and reported.
            showToast(vo.getError().getErrorMessage());

            AnalyticsHandler.sendFailedDepositEvent(getActivity(), "bank", uploadAmount.getText().toString(), vo.getError().getErrorMessage());
        }
    }

    @Override
    public void onUploadDone(String tag, String data) {
        super.onUploadDone(tag, data);

        // Outside a live build any string reply counts as success without being parsed; only live
        // builds parse it into BaseVO and branch on isError.
        if(!Util.isLiveBuild()){
            showToast(phrases.getPhrase("lblreceipthasbeenuploadedsuccessfully"));
            try {
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getActivity().onBackPressed();

        } else{
            Gson gSon = new Gson();
            BaseVO vo = gSon.fromJson(data.toString(), BaseVO.class);
            if (vo.isError()) {
                AnalyticsHandler.sendFailedDepositEvent(getActivity(), "bank", uploadAmount.getText().toString(), vo.getError().getErrorMessage());

                showToast(vo.getError().getErrorMessage());
            } else {
                showToast(phrases.getPhrase("lblreceipthasbeenuploadedsuccessfully"));
                try {
                    Util.deleteDir(getContext().getExternalFilesDir(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsHandler.sendSuccessDepositEvent(getActivity(), "bank", uploadAmount.getText().toString());
                getActivity().onBackPressed();
            }
        }
    }
}
