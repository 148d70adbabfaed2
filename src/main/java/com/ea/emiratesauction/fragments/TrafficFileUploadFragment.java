/*
 * Lets the user view and edit traffic file details: the unified traffic number, the Emirates ID
 * number, the name on the certificate and a photo of the document. onCreateView fills the fields
 * first from the JSON "data" argument and then from an "account/trafficinfo" request, whose answer
 * arrives in onAPIResponse. Three text watchers keep the save button enabled only while
 * enableUploadButtonIfRequired's rules hold. Save runs validateAndUpload. It sends an
 * ImageUploadTask when onActivityResult has stored a picked photo path, and a plain update request
 * otherwise. Results come back through onUploadDone, onAPIResponse or onErrorResponse.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.dialogs.IQImageViewDialog;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.TrafficDataUpdate;
import com.ea.emiratesauction.modal.TrafficInfoVO;
import com.ea.emiratesauction.modal.UploadData;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class TrafficFileUploadFragment extends BaseFragment {
    private TrafficInfoVO trafficVO;
    private EditText trafficFilenumEdit;
    private TextView trafficFileInfotxt;
    private ImageView traffileImageView;
    private Button trafficFileCameraBtn;
    private Button trafficFileUploadImageBtn;
    private Button trafficFileSaveBtn;
    /**
     * Stays empty until onActivityResult stores the path of a picked photo, and validateAndUpload
     * takes the image upload route only when it is non-empty.
     */
    private String imagePath = "";
    private TextView whereTofindTv;
    private ImageView whereTofindImg;
    private TextView trafficFileNum;
    private EditText nameOnCertEt;
    private String nameOnCert;
    /**
     * Holds the update URL with the session token in its query string, which is why onAPIResponse
     * matches update URLs with contains.
     */
    private String feedurl;
    private ProgressBar progressBar;
    /**
     * Starts false and is set only in the name watcher's afterTextChanged, once the name is longer
     * than 3 characters. For shorter names it keeps its last value.
     */
    private boolean isNameValid;
    private EditText eidEditText;
    private TextView eidTextView;

    // Set while the EID field is being reformatted so the resulting change event is skipped
    boolean ignoreUpdate = false;
    /**
     * Text as it was after the last EID change, compared by length so that dashes are re-inserted
     * only when the text grew and deleting characters, dashes included, is left alone.
     */
    String previousEIDText = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_uploadtrafficfile,
                null);
        // Needs a non-null arguments bundle. If "data" is absent, Gson returns null for the null
        // string, trafficVO stays null and the prefill below is skipped until the server response
        // arrives.
        Bundle bundle = getArguments();
        String data = bundle.getString("data");
        Gson gson= new Gson();
        trafficVO =gson.fromJson(data,TrafficInfoVO.class);
        nameOnCert = bundle.getString("name");
        trafficFileNum = (TextView) mView.findViewById(R.id.uploadtraffile_traffilenum_txt);
        trafficFileNum.setText(phrases.getPhrase("lblUnifiedTrafficNumber").toUpperCase());
        trafficFilenumEdit = (EditText) mView.findViewById(R.id.uploadtraffile_traffilenum_edit);

        eidTextView=(TextView) mView.findViewById(R.id.eidTextView);
        eidEditText=(EditText) mView.findViewById(R.id.eidEditText);

        eidTextView.setText(phrases.getPhrase("lblEmiratesIdNumber").toUpperCase());
        eidEditText.setHint(phrases.getPhrase("eidHolder"));


        traffileImageView = (ImageView) mView.findViewById(R.id.uploadtraffile_image);
        progressBar = (ProgressBar) mView.findViewById(R.id.uploadtraffic_progress);
        // Prefills from the passed arguments so the screen shows data before the trafficinfo
        // request answers. The stored image is loaded only when its link is non-null and
        // non-empty.
        if(trafficVO!=null)
        {
            trafficFilenumEdit.setText(trafficVO.getTraffic().getTrafficFile().getUnifiedNumber());
            if(trafficVO.getTraffic().getTrafficFile().getUnifiedLink()!=null&&!trafficVO.getTraffic().getTrafficFile().getUnifiedLink().isEmpty())
            Picasso.get().load(trafficVO.getTraffic().getTrafficFile().getUnifiedLink()).
                    into(target);
        }
        trafficFileInfotxt = (TextView) mView.findViewById(R.id.uploadtraffile_info_txt);
        trafficFileInfotxt.setText(phrases.getPhrase("lblUploadaphotoofyourIDdocument"));

        trafficFileCameraBtn = (Button) mView.findViewById(R.id.uploadtraffile_camera_btn);

        trafficFileUploadImageBtn = (Button) mView.findViewById(R.id.uploadtraffile_upload_btn);

        trafficFileSaveBtn = (Button) mView.findViewById(R.id.uploadtraffile_save_btn);

        trafficFileCameraBtn.setOnClickListener(this);
        trafficFileCameraBtn.setText(phrases.getPhrase("lblTakePhoto"));
        trafficFileUploadImageBtn.setOnClickListener(this);
        trafficFileUploadImageBtn.setText(phrases.getPhrase("lblUploadFromPhotoAlbum").toUpperCase());
        whereTofindTv = (TextView) mView.findViewById(R.id.uploadtraffile_wheretofind);
        String whereTofind = phrases.getPhrase("lblWhereToFindTrafficFile");
        SpannableString content = new SpannableString(whereTofind);
        // The span covers the whole phrase so the text reads as a link, and tapping it opens the
        // where-to-find dialog in onClick.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        whereTofindTv.setText(content);
        whereTofindTv.setOnClickListener(this);
        whereTofindImg = (ImageView) mView.findViewById(R.id.uploadtraffic_wheretofind_img);

        trafficFileSaveBtn.setOnClickListener(this);
        trafficFileSaveBtn.setText(phrases.getPhrase("btnSavenewDocument").toUpperCase());

        nameOnCertEt = (EditText) mView.findViewById(R.id.uploadtraffile_name_et);

        // Returning "" drops the whole inserted chunk and returning null accepts it unchanged. One
        // disallowed character anywhere in a pasted chunk rejects all of it.
        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {

                    if (!Character.isUnicodeIdentifierPart(source.charAt(i))
                            && !(Character.isLetter(source.charAt(i))) && !(Character.isSpace(source.charAt(i)))) {
                        return "";
                    }
                    else if((Character.isSpace(source.charAt(i)))){
                        if(trafficFilenumEdit.getText().toString().lastIndexOf(" ")!=-1&&(trafficFilenumEdit.getText().toString().lastIndexOf(" ")==trafficFilenumEdit.getText().toString().length()-1))
                        {
                            return "";
                        }
                    }
                }
                return null;
            }
        };

        // TextView.setText also runs input filters, so the prefilled values set at onCreateView
        // and in onAPIResponse pass through this filter too.
        trafficFilenumEdit.setFilters(new InputFilter[]{inputFilter});

        // Language value 1 is the one whose server errors use getAr in onAPIResponse. Here the
        // fields are right-aligned and given matching padding.
        if (Consts.CURRENTLANGUAGE == 1) {
            trafficFilenumEdit.setGravity(Gravity.RIGHT);
            trafficFilenumEdit.setPadding(20, 20, 20, 0);
            trafficFileNum.setGravity(Gravity.RIGHT);
            nameOnCertEt.setGravity(Gravity.RIGHT);
            eidEditText.setGravity(Gravity.RIGHT);
            eidEditText.setPadding(20, 20, 20, 0);
            nameOnCertEt.setPadding(20, 20, 20, 0);
        }


        // Any edit hides the incorrect-number message that validateAndUpload shows for an empty
        // number, then re-checks the save button.
        trafficFilenumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                RelativeLayout trafficIncorrectLayout = (RelativeLayout) mView.
                        findViewById(R.id.uploadtraffile_incrttrafnum_layout);
                trafficIncorrectLayout.setVisibility(View.GONE);

                enableUploadButtonIfRequired();


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        eidEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // setText below fires this callback again synchronously. The flag absorbs exactly
                // that one nested event and resets itself, so the reformat does not loop.
                if (ignoreUpdate) {
                    ignoreUpdate = false;
                } else if (eidEditText.getText().length() > previousEIDText.length()) {
                    // Records the text before dashes are re-inserted, so the next typed character
                    // still makes the text longer than this and triggers reformatting.
                    previousEIDText = eidEditText.getText().toString();

                    // Re-insert the dashes to format the ID as XXX-XXXX-XXXXXXX-X
                    String modifiedInput = eidEditText.getText().toString();
                    modifiedInput = modifiedInput.replace("-", "");

                    // Dashes go in after 3, 7 and 14 digits; the indices count the dashes already
                    // added. For 15 digits "784123456789012": inserting at 3 gives 16 characters,
                    // at 8 gives "784-1234-56789012", and at 16 gives "784-1234-5678901-2", the 18
                    // characters enableUploadButtonIfRequired requires.
                    if (modifiedInput.length() >= 3) {
                        modifiedInput = new StringBuilder(modifiedInput).insert(3, "-").toString();
                    }

                    if (modifiedInput.length() >= 8) {
                        modifiedInput = new StringBuilder(modifiedInput).insert(8, "-").toString();
                    }

                    if (modifiedInput.length() >= 16) {
                        modifiedInput = new StringBuilder(modifiedInput).insert(16, "-").toString();
                    }

                    ignoreUpdate = true;
                    eidEditText.setText(modifiedInput);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start of the reformatted text.
                    eidEditText.setSelection(eidEditText.length());
                } else {
                    previousEIDText = eidEditText.getText().toString();
                }

                enableUploadButtonIfRequired();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        TextView nameOnCertTv = (TextView) mView.findViewById(R.id.uploadtraffile_name_txt);
        nameOnCertTv.setText(phrases.getPhrase("lblNameOnCertificate").toUpperCase());
        // The error layout is hidden while typing, and validation runs only in afterTextChanged
        // once the name has more than 3 characters.
        nameOnCertEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                RelativeLayout infoRenewLayout = (RelativeLayout) mView.
                        findViewById(R.id.uploadtraffile_incrtname_layout);
                infoRenewLayout.setVisibility(View.GONE);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameOnCertEt.getText().toString().length() > 3) {
                    if (checkForFirstnameLastname(nameOnCertEt.getText().toString())) {
                        RelativeLayout infoRenewLayout = (RelativeLayout)
                                mView.findViewById(R.id.uploadtraffile_incrtname_layout);
                        infoRenewLayout.setVisibility(View.GONE);
                        nameOnCertEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
                        // The green tick sits on the trailing side: on the right for language 0,
                        // on the left otherwise.
                        if (Consts.CURRENTLANGUAGE == 0) {
                            nameOnCertEt.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0,
                                    R.drawable.tick_green, 0);
                        } else {
                            nameOnCertEt.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.tick_green, 0, 0,
                                    0);
                        }
                        isNameValid = true;
                    } else {
                        nameOnCertEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameOnCertEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        RelativeLayout infoRenewLayout = (RelativeLayout)
                                mView.findViewById(R.id.uploadtraffile_incrtname_layout);
                        infoRenewLayout.setVisibility(View.VISIBLE);
                        TextView incrtmsg = (TextView)
                                mView.findViewById(R.id.uploadtraffile_incrtname_msg);
                        incrtmsg.setText(phrases.getPhrase("lblEnterFirstLast"));
                        isNameValid = false;
                    }
                }

                enableUploadButtonIfRequired();


            }


        });


        // Fetches the current traffic info. The dialog is dismissed in onAPIResponse or
        // onErrorResponse, and the answer is matched there by the exact URL "account/trafficinfo".
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/trafficinfo", TrafficInfoVO.class,
                params, false);

        // For language 1 the error icon moves to the right edge and its message is re-anchored to
        // the icon's left, mirroring the layout.
        if (Consts.CURRENTLANGUAGE == 1) {
            RelativeLayout.LayoutParams trafficNumberIconParams =
                    (android.widget.RelativeLayout.LayoutParams)
                            ((ImageView) mView.findViewById(R.id.uploadtraffile_incrttrafnum_icon)).getLayoutParams();
            trafficNumberIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout.LayoutParams trafficNumberMsgParams = (android.widget.RelativeLayout.LayoutParams) ((TextView) mView.findViewById(R.id.uploadtraffile_incrttrafnum_msg)).getLayoutParams();
            trafficNumberMsgParams.removeRule(RelativeLayout.RIGHT_OF);
            trafficNumberMsgParams.addRule(RelativeLayout.LEFT_OF, R.id.uploadtraffile_incrttrafnum_icon);
            TextView trafficnumbermsg = (TextView) mView.findViewById(R.id.uploadtraffile_incrttrafnum_msg);
            trafficnumbermsg.setLayoutParams(trafficNumberMsgParams);

        }
        return mView;
    }


    /**
     * The save button is on only when the name is valid and longer than 3 characters, the traffic
     * number has at least 6 characters and the EID is exactly 18 characters, which is 15 digits
     * plus the 3 dashes the EID watcher inserts.
     */
    private void enableUploadButtonIfRequired() {
        if (isNameValid && nameOnCertEt.length() > 3 && trafficFilenumEdit.length() >= 6 && eidEditText.length()==18) {
            trafficFileSaveBtn.setEnabled(true);
        } else {
            trafficFileSaveBtn.setEnabled(false);
        }

    }

    /**
     * Returns true only when split(" ") yields more than one part. "Abc Def" and " Abc" pass,
     * while "Abc " fails because split drops the trailing empty part.
     */
    private boolean checkForFirstnameLastname(String firstNameLastName) {
        if (firstNameLastName.contains(" ")) {
            String strParts[] = firstNameLastName.split(" ");
            if (strParts.length > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera and album buttons open the same activity and differ only in the
            // CAMERAOPTIONS extra. Request code 102 is what onActivityResult checks.
            case R.id.uploadtraffile_camera_btn:
            case R.id.uploadtraffile_upload_btn:
                Intent pickDocIntent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                pickDocIntent.putExtra("CAMERAOPTIONS", (v.getId() == R.id.uploadtraffile_camera_btn) ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(pickDocIntent, 102);
                break;


            case R.id.uploadtraffile_save_btn:
                validateAndUpload();
                break;
            case R.id.uploadtraffile_wheretofind:
                // Shows the image at the phrase-supplied URL. Request code 810 is passed as the
                // dialog's target request code.
                IQImageViewDialog imgInfoViewDialog = new IQImageViewDialog(phrases.getPhrase("urlWheretoFindTrafficFile"));
                imgInfoViewDialog.setTargetFragment(TrafficFileUploadFragment.this, 810);
                imgInfoViewDialog.show(getFragmentManager().beginTransaction(), "ADD_INFO");
                break;
            default:
                break;
        }
    }


    /**
     * An empty traffic number shows the required-field error with a red border. Otherwise a
     * request is sent only when both the number and the name are non-blank after trimming. The EID
     * is not checked here; its length rule is enforced through the save button's enabled state.
     */
    private void validateAndUpload() {
        if (trafficFilenumEdit.getText().toString().equals("")) {
            RelativeLayout trafficIncorrectLayout = (RelativeLayout)
                    mView.findViewById(R.id.uploadtraffile_incrttrafnum_layout);
            trafficIncorrectLayout.setVisibility(View.VISIBLE);
            TextView incrtmsg = (TextView)
                    mView.findViewById(R.id.uploadtraffile_incrttrafnum_msg);
            incrtmsg.setText(phrases.getPhrase("errorRequired"));
            trafficFilenumEdit.setBackgroundDrawable(getActivity().getResources().
                    getDrawable(R.drawable.red_square_border));
        } else if (trafficFilenumEdit.getText().toString().trim().length() > 0 && nameOnCertEt.getText().toString().trim().length() > 0) {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("nameoncertificate", nameOnCertEt.getText().toString());
            params.put("unifiednumber", trafficFilenumEdit.getText().toString());
            params.put("emiratesNumber", eidEditText.getText().toString());
            // A new document photo goes up with the details, as the "unifiedfile" part of the same update.
            if (!imagePath.isEmpty()) {
                // The photo route adds the document key and type, plus whatever setUserData adds,
                // and sends everything through ImageUploadTask with this fragment as listener. Its
                // completion reaches onUploadDone, and the return skips the plain request.
                UploadData uploadData = new UploadData();
                params.put("DOC_KEY", "unifiedfile");
                params.put("DOC_TYPE", "image/jpeg");
                setUserData(params);
                uploadData.setParams(params);
                uploadData.setApiMethod("account/trafficinfo/update");
                uploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
                uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
                ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), uploadData);
                uploadTask.setListener(this);
                uploadTask.execute("");
                return;
            }
            // The plain route, with no new photo, passes the token in the URL as well as through
            // placeRequest, and the answer is parsed as TrafficDataUpdate.
            feedurl = "account/trafficinfo/update?authtoken=" + SessionManager.getSessionToken(getActivity());
            placeRequest(feedurl, TrafficDataUpdate.class,
                    params, true);

        }
    }


    @Override
    public void onAPIResponse(Object responseObject, String Url) {
        dismissProgressDialog();
        // The update URL carries the auth token as a query string, so it is matched with contains.
        // The load URL is matched exactly. An update answered with an error shows it and keeps
        // the screen open; otherwise the screen closes.
        if (Url.contains("account/trafficinfo/update")) {
            TrafficDataUpdate trafficDetails = new TrafficDataUpdate();
            trafficDetails = (TrafficDataUpdate) responseObject;
            if (trafficDetails.isError()) {
                showToast(Consts.CURRENTLANGUAGE == 0 ? trafficDetails.getError().getEn() : trafficDetails.getError().getAr());
            } else {
                getActivity().onBackPressed();
            }
        }
        if (Url.equals("account/trafficinfo")) {
            trafficVO = new TrafficInfoVO();
            trafficVO = (TrafficInfoVO) responseObject;
            // On tablets the response is stored but the fields are not refilled from it.
            if (!Util.isTablet(getActivity())) {
                trafficFilenumEdit.setText(trafficVO.getTraffic().getTrafficFile().getUnifiedNumber());
                // Setting the EID goes through the EID watcher, so a value longer than the
                // previous text is stripped of dashes and reformatted.
                eidEditText.setText(trafficVO.getTraffic().getEmiratesId().getEmiratesId());
                // Whether the name can be edited comes from the server flag.
                nameOnCertEt.setEnabled(trafficVO.getTraffic().isNameOnCertificateEnabled());

                // Falls back to the session user name when the server sends no name on the
                // certificate, or an empty one.
                if(trafficVO.getTraffic().getNameOnCertificate() != null && trafficVO.getTraffic().getNameOnCertificate().length() > 0) {
                    nameOnCertEt.setText(trafficVO.getTraffic().getNameOnCertificate());
                }
                else{
                    nameOnCertEt.setText(SessionManager.getSessionUserName(getActivity()));
                }



            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, String url) {
        dismissProgressDialog();
        // Errors other than no-connection and server errors only close the progress dialog,
        // without a message.
        if (volleyError instanceof NoConnectionError) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        } else if (volleyError instanceof ServerError) {
            showToast(phrases.getPhrase("errServerError"));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            // The photo is taken only for result code 203 from the picker. The "data" extra must
            // be a file path, which is decoded for the preview and kept for the next save.
            if (resultCode == 203) {

                imagePath = data.getExtras().getString("data");
                Bitmap bitmap = ImageUtil.decodeFile(imagePath);
                traffileImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only on phones, where the host activity is cast to MyAccountActivity.
        if (!Util.isTablet(getActivity())) {
            ((MyAccountActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblTrafficfileinformation"));
        }

        sendGAViewScreen(phrases.getPhrase("lblTrafficfileinformation", 0));


    }


    @Override
    public void onUploadDone(String fileTag, JSONObject response) {
        // After a photo upload the whole host activity finishes, whereas a successful plain update
        // only goes back with onBackPressed.
        dismissProgressDialog();
        getActivity().finish();
    }

    /**
     * Shows the progress bar while the stored document image loads and hides it on both success
     * and failure; the bitmap is shown only on success.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            traffileImageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

}
