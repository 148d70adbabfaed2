/*
 * Collects a payment receipt: a photo of the slip, the paid amount, a transaction date and, unless
 * hidden by a phrase flag, a transaction number, then sends them in one image upload. onCreateView
 * builds the form, live validators and defaults. Clicks open a date picker, an image picker
 * activity or a help image, or start the send. The picker's result arrives in onActivityResult and
 * fills imagePath, which the send step needs. The send step checks amount, transaction number and
 * image in that order, starts an ImageUploadTask with this fragment as listener, and the
 * onUploadDone callbacks close the screen on success.
 */
package com.ea.emiratesauction.checkout.sop.payment.uploadrecipt;

import android.app.Activity;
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
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.modal.ResultConstant;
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

public class CheckoutUploadReceiptFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Views read again at send time: transDate holds the chosen date as MM/DD/YYYY text, and
     * cameraTxtView changes its label once a photo is set.
     */
    private TextView transDate, cameraTxtView, uploadFromTxt;
    private EditText uploadAmount, uploadTransNumber;
    private Integer amount;

    private GoogleMap mMap;
    /**
     * imagePath is empty until onActivityResult gets a picked image; the send step refuses to
     * upload while it is null or empty.
     */
    private String imagePath, mode;
    private ImageView whereToImg;
    /**
     * Read once in onCreateView and checked again at send time, so the hidden field is neither
     * validated nor posted.
     */
    boolean isHideTransactionNumberField;

    private Uri imageUri;
    /**
     * depositType and auctionType come from the fragment arguments and are posted as "deposittype"
     * and "auctiontype"; they stay 0 when no arguments were given.
     */
    private int depositType,auctionType,payAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_uploadreceipt, null);

        cameraTxtView = mView.findViewById(R.id.camera_lbl);
        cameraTxtView.setText(phrases.getPhrase("btnTakePicture"));
        mView.findViewById(R.id.upload_camerabtn).setOnClickListener(this);
        mView.findViewById(R.id.upload_albumBtn).setOnClickListener(this);

        uploadFromTxt = mView.findViewById(R.id.lbl1);
        // The flag counts as true only when the phrase equals "TRUE" in any letter case; a missing
        // phrase leaves it false.
        String hideTranField = phrases.getPhrase("hideTransactionNumberField");
        if (hideTranField != null) {
            isHideTransactionNumberField = hideTranField.equalsIgnoreCase("TRUE");
        }
        if (Util.isTablet(mView.getContext())) {
            uploadFromTxt.setText(phrases.getPhrase("lblUploadfrom") + " " + phrases.getPhrase("lblPhotoAlbum"));
        } else {
            uploadFromTxt.setText(phrases.getPhrase("lblUploadfrom"));
            TextView lbl2Txt = mView.findViewById(R.id.lbl2);
            lbl2Txt.setText(phrases.getPhrase("lblPhotoAlbum"));
        }
        ((TextView) mView.findViewById(R.id.upload_amounttxt)).setText(phrases.getPhrase("lblAmountinAED"));
        uploadAmount = mView.findViewById(R.id.upload_amount);
        uploadTransNumber = mView.findViewById(R.id.upload_transnumber);
        // format(Object) needs a Number here; any other type in "Amount" makes NumberFormat throw.
        // For example 25000 is shown as "25,000".
        if (getArguments() != null) {
            if (getArguments().get("Amount") != null) {
                uploadAmount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(getArguments().get("Amount")));
            }
        }
        // df is used only to parse the typed text; dfnd writes it back with grouping but no
        // fraction digits.
        DecimalFormat df = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        df.setDecimalSeparatorAlwaysShown(true);
        final DecimalFormat dfnd = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

        // Keeps the amount grouped with commas as the user types and shows or hides the "enter
        // amount" error row.
        uploadAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Reformat with grouping separators while keeping the cursor position
                uploadAmount.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = uploadAmount.getText().length();
                    // Grouping commas are stripped before parsing, so "1,2345" becomes "12345", is
                    // parsed to 12345 and is written back as "12,345".
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = uploadAmount.getSelectionStart();
                    uploadAmount.setText(dfnd.format(n));
                    endlen = uploadAmount.getText().length();
                    // The cursor moves by the change in length: typing the fourth digit of "1234"
                    // with the cursor at 4 gives "1,234", length 5, so the cursor goes to 4 + 1 =
                    // 5.
                    int sel = (cp + (endlen - inilen));
                    if (sel >= 0 && sel <= uploadAmount.getText().length()) {
                        uploadAmount.setSelection(sel);
                    } else {
                        // Reached when the shifted position falls outside the new text; the cursor
                        // then goes one before the end.
                        uploadAmount.setSelection(uploadAmount.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }
                uploadAmount.addTextChangedListener(this);

                // The error check uses the edited text, so clearing the field shows the "enter
                // amount" message and a red border at once.
                if (editable.toString().length() > 0) {
                    if (mView.findViewById(R.id.upload_incrcamt_layout) != null) {
                        ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.GONE);
                    }
                    uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.shape_transclucentwhite_lightgreyborder));
                } else {
                    if (mView.findViewById(R.id.upload_incrcamt_layout) != null) {
                        ((RelativeLayout) mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
                    }
                    uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
                    (mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.upload_incrctamt_msg)).setText(phrases
                            .getPhrase("msgEnterAmount"));
                    uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }
        });

        // Validates the transaction number on each edit: empty shows the "enter number" message,
        // non-alphanumeric text shows the alphanumeric message, and valid text hides the row and
        // restores the normal border.
        uploadTransNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    if (isValidAlphanumeric(editable.toString().trim())) {
                        if (mView.findViewById(R.id.upload_incrcttransnum_layout) != null) {
                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.GONE);
                        }
                        uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(
                                R.drawable.shape_transclucentwhite_lightgreyborder));
                    } else {
                        if (mView.findViewById(R.id.upload_incrcttransnum_layout) != null) {
                            ((RelativeLayout) mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                        }
                        uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(
                                R.drawable.red_square_border));
                        if (mView.findViewById(R.id.upload_incrcttransnum_msg) != null) {
                            ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg)).setText(phrases.getPhrase("errrorTransactionNumShouldBeAlphanumeric"));
                        }

                    }
                } else {
                    (mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg)).setText(phrases
                            .getPhrase("msgEnterTransactionNumber"));
                    uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
            }

        });

        String dateStr = phrases.getPhrase("lblDate");
        // Labels are uppercased only when the current language index is 0.
        if (Consts.CURRENTLANGUAGE == 0) {
            dateStr = dateStr.toUpperCase();
        }
        ((TextView) mView.findViewById(R.id.upload_datetxt)).setText(dateStr);

        transDate = (TextView) mView.findViewById(R.id.upload_calendartxt);
        // The date starts as today; the picker can only change it to a day no later than today.
        transDate.setText(getDateFormat(Calendar.getInstance()));
        transDate.setOnClickListener(this);
        mView.findViewById(R.id.upload_calendarbtn).setOnClickListener(this);

        whereToImg = (ImageView) mView.findViewById(R.id.upload_refimage);
        whereToImg.setOnClickListener(this);

        String dateTxtStr = phrases.getPhrase("lblTransactionNumber");
        if (Consts.CURRENTLANGUAGE == 0) {
            dateTxtStr = dateTxtStr.toUpperCase();
        }
        ((TextView) mView.findViewById(R.id.upload_transtxt)).setText(dateTxtStr);

        ((TextView) mView.findViewById(R.id.upload_whereto)).setText(phrases
                .getPhrase("lblWheretofindtransactionnumber"));
        mView.findViewById(R.id.upload_whereto).setOnClickListener(this);

        // INVISIBLE keeps the space these views take in the layout, so the form below does not
        // shift.
        if (isHideTransactionNumberField) {
            mView.findViewById(R.id.upload_transtxt).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.upload_transnumber).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.upload_whereto).setVisibility(View.INVISIBLE);
        }
        String btnSendReceipt = phrases.getPhrase("btnSendReceipt");
        if (Consts.CURRENTLANGUAGE == 0) {
            btnSendReceipt = btnSendReceipt.toUpperCase();
        }
        ((Button) mView.findViewById(R.id.upload_sendbtn)).setText(btnSendReceipt);
        mView.findViewById(R.id.upload_sendbtn).setOnClickListener(this);

        // On tablets the reference image is shown inline; a fallback address is used when the
        // phrase is empty.
        if (Util.isTablet(mView.getContext())) {
            String imgUrl = phrases.getPhrase("urlWhereToFindTransactionNumber");
            if (imgUrl.equals(""))
            {
                imgUrl = "http://auctions.example/App_Themes/Home_en/Images/eib-slip.gif";
            }
            Picasso
                    .get()
                    .load(imgUrl)
                    .into(whereToImg);
        }

        Bundle args = getArguments();
        if (args != null) {
            // Defaults 4 and 1 apply only when arguments exist but lack these keys.
            depositType = args.getInt("DEPOSIT_TYPE",4);
            auctionType = args.getInt("AUCTION_TYPE",1);
        }
        // On phones with language index 1, both labels get 5 extra pixels of top padding.
        if (!Util.isTablet(getActivity())) {
            if (Consts.CURRENTLANGUAGE == 1) {
                cameraTxtView.setPadding(cameraTxtView.getPaddingLeft(), cameraTxtView.getPaddingTop() + 5, cameraTxtView.getPaddingRight(), cameraTxtView.getPaddingBottom());
                uploadFromTxt.setPadding(uploadFromTxt.getPaddingLeft(), uploadFromTxt.getPaddingTop() + 5, uploadFromTxt.getPaddingRight(), uploadFromTxt.getPaddingBottom());
            }
        }
        return mView;
    }

    /**
     * Only ASCII letters and digits pass; the empty string also matches, so callers test emptiness
     * first.
     */
    private boolean isValidAlphanumeric(String text) {
        String pattern = "^[a-zA-Z0-9]*$";
        return text.matches(pattern);
    }

    /**
     * Builds month/day/year with two-digit month and day and a four-digit year in US digits, for
     * example the fifth of March gives "03/05/" followed by the year; the same text is posted as
     * "transactiondate".
     */
    private String getDateFormat(Calendar cal) {
        String formattedDate = "";
        formattedDate += String.format(Locale.US, "%tm", cal);
        formattedDate += "/" + String.format(Locale.US, "%td", cal);
        formattedDate += "/" + String.format(Locale.US, "%tY", cal);

        Log.i(LOG_TAG, formattedDate);
        return formattedDate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the picker activity's success code; other results leave imagePath and the
        // preview unchanged.
        if ((requestCode == RequestConstant.FROMCAMERA) && (resultCode == ResultConstant.FROMCAMERA_SUCCESS)) {
            // imagePath is set from the "data" extra before the checks, so it keeps the new path
            // even when the file is missing or will not decode and no preview is shown.
            imagePath = data.getExtras().getString("data");
            File file = new File(imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (file.exists() && bitmap != null) {
                final Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                final int pos = data.getExtras().getInt("IMAGE_POSITION");
                imagePath = data.getExtras().getString("data");
                ((ImageView) mView.findViewById(R.id.upload_image)).setImageBitmap(bitmap);
                // The camera label changes once a photo is shown.
                cameraTxtView.setText(phrases.getPhrase("btnRetakePhoto"));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Every click first passes an empty map; only the send path later replaces it with the
        // upload parameters.
        setUserData(new HashMap<String, String>());

        if (v.getId() == R.id.upload_calendarbtn || v.getId() == R.id.upload_calendartxt) {
            Calendar now = Calendar.getInstance();

            DatePickerDialog mDatePickerDialog =
                    new DatePickerDialog(getActivity(),
                            this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH));
            // Capping the picker at the current time stops future transaction dates from being
            // chosen.
            mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            mDatePickerDialog.show();
        } else if (v.getId() == R.id.upload_camerabtn || v.getId() == R.id.upload_albumBtn) {
            Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
            // The same picker activity serves both buttons; the extra tells it whether to take a
            // new photo or choose an existing one.
            intent.putExtra("CAMERAOPTIONS", v.getId() == R.id.upload_camerabtn ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
            startActivityForResult(intent, RequestConstant.FROMCAMERA);

        } else if (v.getId() == R.id.upload_refimage || v.getId() == R.id.upload_whereto) {
            String imgUrl = phrases.getPhrase("urlWhereToFindTransactionNumber");
            IQImageViewDialog mCancelBookedCarDialog = new IQImageViewDialog(imgUrl);
            mCancelBookedCarDialog.setTargetFragment(this, 820);
            mCancelBookedCarDialog.show(getFragmentManager().beginTransaction(), "WHERE_TO_FIND_TRANSACTION");
        } else if (v.getId() == R.id.upload_sendbtn) {
            // Only the exact text "0" is treated as zero; "0.5" or "00" pass this check.
            if (uploadAmount.getText().toString().length() == 0 || uploadAmount.getText().toString().equals("0")) {
                (mView.findViewById(R.id.upload_incrcamt_layout)).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.upload_incrctamt_msg)).setText(phrases
                        .getPhrase("msgEnterAmount"));
                uploadAmount.setBackgroundDrawable(getActivity().getResources().getDrawable(
                        R.drawable.red_square_border));
                return;
            }
            // The transaction number is checked only when its field is shown: empty first, then
            // alphanumeric, and each failure stops the send.
            if (!isHideTransactionNumberField) {
                if (uploadTransNumber.getText().toString().trim().length() == 0) {
                    (mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg)).setText(phrases
                            .getPhrase("msgEnterTransactionNumber"));
                    uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
                    return;
                }
                if (!isValidAlphanumeric(uploadTransNumber.getText().toString().trim())) {
                    (mView.findViewById(R.id.upload_incrcttransnum_layout)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.upload_incrcttransnum_msg)).setText(phrases
                            .getPhrase("errrorTransactionNumShouldBeAlphanumeric"));
                    uploadTransNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
                    return;
                }
            }

            // The image check comes last, so field errors are shown before the missing-image
            // toast.
            if (imagePath == null || imagePath.equals("")) {
                showToast(phrases.getPhrase("msgChooseImage"));
                return;
            }

            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            UploadData data = new UploadData();

            HashMap<String, String> postParams = new HashMap<>();

            postParams.put("format", "jpg");
            if (getArguments() != null && getArguments().containsKey("INVOICE_ID")) {
                postParams.put("invoiceId", getArguments().get("INVOICE_ID") + "");
            }

            // Grouping commas are removed so "12,345" is posted as "12345".
            postParams.put("amount", uploadAmount.getText().toString().replace(",", ""));

            postParams.put("deposittype", depositType + "");

            postParams.put("transactiondate", transDate.getText().toString());

            // The same flag that hid the field keeps "transactionnumber" out of the request.
            if (!isHideTransactionNumberField) {
                postParams.put("transactionnumber", uploadTransNumber.getText().toString().trim());
            }

            postParams.put("auctiontype",auctionType+"");
            postParams.put("DOC_TYPE", "jpg");
            postParams.put("DOC_KEY", "image");
            setUserData(postParams);
            data.setParams(postParams);
            data.setApiMethod("checkout/cars/uploadreceipt");
            // The request is authorised with the stored session token, and the picked file path
            // becomes the image to upload.
            data.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
            data.setImageUri(Uri.parse((new File(imagePath).getPath())));
            ImageUploadTask imageUploadTask = new ImageUploadTask(mView.getContext(), data);
            // Setting this fragment as listener routes the server reply into one of the
            // onUploadDone methods below.
            imageUploadTask.setListener(this);
            imageUploadTask.execute("");
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity is cast by device type, so phones must host this in a
        // BaseSlidingACBActivity and tablets in a BaseTabletDialogActivity, or the cast throws.
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases
                    .getPhrase("lblUploadPaymentreceipt"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases
                    .getPhrase("lblUploadPaymentreceipt"));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are replaced, so the time of day stays current; monthOfYear is
        // zero-based, as Calendar.set expects.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(year, monthOfYear, dayOfMonth);
        transDate.setText(getDateFormat(newCalendar));
    }

    /**
     * Parses the JSON reply into BaseVO; an error reply shows its message and leaves the form open
     * for another try.
     */
    @Override
    public void onUploadDone(String tag, JSONObject response) {
        super.onUploadDone(tag, response);
        Gson gson = new Gson();
        final BaseVO resp = gson.fromJson(response.toString(), BaseVO.class);
        if (resp.isError()) {
            showToast(resp.getError().getErrorMessage());
        } else {
            showToast(phrases.getPhrase("lblreceipthasbeenuploadedsuccessfully"));
            try {
                // On success the app's external files directory is deleted; a failure there is
                // only printed, so the success flow still goes on.
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsHandler.sendSuccessDepositEvent(getActivity(),"bank",uploadAmount.getText().toString());
            // RESULT_OK is set before going back so the calling activity can see the upload
            // succeeded.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().onBackPressed();

        }
    }

    /**
     * Same handling as the JSON overload, for a reply that arrives as a raw string; both overloads
     * must be kept in step when either changes.
     */
    @Override
    public void onUploadDone(String tag, String response) {
        super.onUploadDone(tag, response);
        Gson gson = new Gson();
        final BaseVO resp = gson.fromJson(response, BaseVO.class);
        if (resp.isError()) {
            showToast(resp.getError().getErrorMessage());
        } else {
            showToast(phrases.getPhrase("lblreceipthasbeenuploadedsuccessfully"));
            try {
                Util.deleteDir(getContext().getExternalFilesDir(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsHandler.sendSuccessDepositEvent(getActivity(),"bank",uploadAmount.getText().toString());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().onBackPressed();

        }
    }
}
