/*
 * Screen that loads the user's traffic details, lets them edit three fields (Emirates ID, owner
 * name in English, traffic profile number) and submits them. onCreateView wires the fields and
 * starts the load with getProfileInfo, and BaseFragment's placeRequest later delivers the result
 * to onAPIResponse, which prefills any non-empty values. Each edit re-runs
 * validateFieldsAndToggleSubmit, so the submit button is enabled only while all three fields pass
 * their checks. Submitting calls updateProfileDate. A successful update shows a custom toast, and
 * the host activity finishes once that toast is hidden.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.EmiratesId;
import com.ea.emiratesauction.modal.TrafficDataUpdate;
import com.ea.emiratesauction.modal.TrafficFile;
import com.ea.emiratesauction.modal.TrafficInfoVO;
import com.ea.emiratesauction.search_filters.util.CustomTextInputView;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Holds three input views and the submit button, looked up once in onCreateView and read again by
 * the validators and by updateProfileDate.
 */
public class TrafficFileUploadFragmentNew extends BaseFragment {

    private CustomTextInputView emirateIdInputView;
    private CustomTextInputView ownerEnglishNameInputView;
    private CustomTextInputView trafficProfileInputView;
    private Button btn_submit;

    /**
     * Set first from the "data" argument and then replaced when the account/trafficinfo response
     * arrives.
     */
    private TrafficInfoVO trafficVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mView = inflater.inflate(R.layout.layout_uploadtrafficfile_new, null);
        // When the language setting is 1, the whole inflated view is mirrored right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Requires arguments to be set, otherwise getArguments() is null and this throws; if the
        // "data" key is absent, Gson returns null for a null string.
        String trafficInfoJson = getArguments().getString("data");
        Gson gson = new Gson();
        trafficVO = gson.fromJson(trafficInfoJson, TrafficInfoVO.class);

        ((TextView) mView.findViewById(R.id.tvTrafficProfileDesc)).setText(phrases.getPhrase("lblUpdateBeforeProcedding"));

        emirateIdInputView = mView.findViewById(R.id.emirate_id_input_view);
        ownerEnglishNameInputView = mView.findViewById(R.id.owner_english_name_input_view);
        trafficProfileInputView = mView.findViewById(R.id.traffic_profile_input_view);

        TextView tvIncludesTrafficNumber = mView.findViewById(R.id.tvIncludesTrafficNumber);
        tvIncludesTrafficNumber.setText(phrases.getPhrase("btnIncludesTCNumber"));

        btn_submit = mView.findViewById(R.id.btn_submit);


        // Each hint goes through setRequired, so a trailing asterisk in the phrase is drawn red.
        setRequired(emirateIdInputView, phrases.getPhrase("lblEIDNumber"));
        setRequired(ownerEnglishNameInputView, phrases.getPhrase("lblOwnerNameInEnglish"));
        setRequired(trafficProfileInputView, phrases.getPhrase("lblTrafficProfileNumber"));

        btn_submit.setText(phrases.getPhrase("lblSubmit"));
        //Disable the button untill all field correctly filed
        btn_submit.setEnabled(false);
        btn_submit.setOnClickListener(v -> updateProfileDate());
        tvIncludesTrafficNumber.setOnClickListener(v -> {
            DocumentsIncludeTrafficCodeBottomSheet expireBottomSheet = new DocumentsIncludeTrafficCodeBottomSheet(requireActivity(), phrases);
            expireBottomSheet.show(requireActivity().getSupportFragmentManager(), expireBottomSheet.getTag());
        });

        // Only digits and hyphens can be typed, at most 18 characters, which is exactly the
        // formatted length 3+1+4+1+7+1+1.
        emirateIdInputView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        emirateIdInputView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // For traffic profile - numeric only with 11 digits limit
        trafficProfileInputView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // The 11-character cap matches the upper bound that isTrafficProfileValid accepts.
        trafficProfileInputView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});


        // Rewrites the Emirates ID text into grouped form after every edit, then re-validates the
        // form.
        TextWatcher emiratesIdWatcher = new TextWatcher() {
            private boolean isFormatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires this watcher again synchronously; the flag makes that
                // nested call return at once, which prevents endless recursion.
                if (isFormatting) return;
                isFormatting = true;

                String cleanText = s.toString();
                String formattedText = formatEmiratesId(cleanText);
                // The whole text is replaced; for example, typing the digits 784123 yields
                // "784-123", and a stray hyphen typed by the user is stripped and re-placed.
                s.replace(0, s.length(), formattedText);

                isFormatting = false;

                // Runs only in the outer call, after the text has reached its final formatted
                // form.
                validateFieldsAndToggleSubmit();
            }
        };

        // One instance is shared by the name and profile fields, because both only need a re-check
        // of the whole form.
        TextWatcher anyFieldWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Validate on every edit - not just after full validity
                validateFieldsAndToggleSubmit();

            }
        };


        emirateIdInputView.getEditText().addTextChangedListener(emiratesIdWatcher);
        ownerEnglishNameInputView.getEditText().addTextChangedListener(anyFieldWatcher);
        trafficProfileInputView.getEditText().addTextChangedListener(anyFieldWatcher);


        // Starts the load; the progress dialog stays up until onAPIResponse or onErrorResponse
        // dismisses it.
        getProfileInfo();


        return mView;

    }


    /**
     * A null or empty hint is passed through unchanged. Otherwise a final "*" is coloured red; for
     * "Name*" the span covers index 4 to 5.
     */
    private void setRequired(CustomTextInputView customTextInputView, String hint) {

        if (hint != null && !hint.isEmpty()) {
            SpannableString spannableString = new SpannableString(hint);
            if (hint.endsWith("*")) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), hint.length() - 1, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            customTextInputView.setHint(new SpannableStringBuilder(spannableString));
        } else customTextInputView.setHint(hint);
    }

    @Override
    public void onAPIResponse(Object response, String TAG) {
        // Dismissed for every response, whatever its tag.
        dismissProgressDialog();

        // Matched with contains, while the fetch branch below uses equals, so the update tag,
        // which starts with "account/trafficinfo", never reaches the TrafficInfoVO cast.
        if (TAG.contains("account/trafficinfo/update")) {
            TrafficDataUpdate update = new TrafficDataUpdate();
            update = (TrafficDataUpdate)response;
            // Only a non-error update shows the toast. That toast's hide callback finishes the
            // activity, while an error result leaves the screen open.
            if(!update.isError()){
               
                showCustomToast(phrases.getPhrase("msgProfileUpdatedSuccessfully"));
            }
        }

        //Get TrafficInfo
        if (TAG.equals("account/trafficinfo")) {

            trafficVO = new TrafficInfoVO();
            trafficVO = (TrafficInfoVO) response;

            //Populate filed using web service data if available
            String ownerName = trafficVO.getTraffic().getNameOnCertificate();
            if (ownerName != null && !ownerName.isEmpty()) {
                // setText fires the field watchers, so the submit state is re-evaluated after
                // prefilling; the cursor is then moved to the end.
                ownerEnglishNameInputView.setText(trafficVO.getTraffic().getNameOnCertificate());
                ownerEnglishNameInputView.getEditText().setSelection(ownerEnglishNameInputView.getEditText().getText().length());
            }

            EmiratesId eid = trafficVO.getTraffic().getEmiratesId();
            if (eid != null && eid.getEmiratesId() != null && !eid.getEmiratesId().isEmpty()) {
                // Formatting here means a server value without hyphens is shown grouped; the
                // watcher then sees already-formatted text and leaves it the same.
                String formatted = formatEmiratesId(eid.getEmiratesId());
                emirateIdInputView.setText(formatted);
                emirateIdInputView.getEditText().setSelection(emirateIdInputView.getEditText().getText().length());
            }
            TrafficFile file = trafficVO.getTraffic().getTrafficFile();
            if (file != null && file.getUnifiedNumber() != null && !file.getUnifiedNumber().isEmpty()) {
                trafficProfileInputView.setText(trafficVO.getTraffic().getTrafficFile().getUnifiedNumber());
                trafficProfileInputView.getEditText().setSelection(trafficProfileInputView.getEditText().getText().length());
            }

        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String TAG) {
        dismissProgressDialog();

        // Only connection and server errors show a message; any other VolleyError just closes the
        // progress dialog.
        if (error instanceof NoConnectionError) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        } else if (error instanceof ServerError) {
            showToast(phrases.getPhrase("errServerError"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones the host is cast to MyAccountActivity, so this fragment must be hosted there;
        // on tablets the title is not set.
        if (!Util.isTablet(getActivity()))
            ((MyAccountActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblUpdateYourInfo"));
        sendGAViewScreen(phrases.getPhrase("lblUpdateYourInfo", 0));
    }


    /**
     * Sends the current field texts as typed, apart from the Emirates ID, whose hyphens are
     * removed so that 15 digits are sent.
     */
    private void updateProfileDate() {
        showProgressDialog(phrases.getPhrase("lblPleaseWait"));
        HashMap<String, String> insMap = new HashMap<>();
        insMap.put("nameoncertificate", ownerEnglishNameInputView.getText());
        insMap.put("unifiednumber", trafficProfileInputView.getText());
        insMap.put("emiratesNumber", emirateIdInputView.getText().replace("-", ""));
        placeRequest("account/trafficinfo/update", TrafficDataUpdate.class, insMap, true);
    }

    private void getProfileInfo() {
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> map = new HashMap<>();
        // The request map is filled by setUserData before the fetch.
        setUserData(map);
        placeRequest("account/trafficinfo", TrafficInfoVO.class, map, false);
    }

    // Keep digits only and format Emirates ID as 784-1234-1234567-1
    private String formatEmiratesId(String input) {
        // Non-digits are dropped, and at most 15 digits are kept.
        String digitsOnly = input.replaceAll("[^0-9]", "");

        StringBuilder formatted = new StringBuilder();
        int length = digitsOnly.length();

        for (int i = 0; i < length && i < 15; i++) {
            // Hyphens go before digit indexes 3, 7 and 14, giving 3-4-7-1 groups;
            // "784123412345671" becomes "784-1234-1234567-1".
            if (i == 3 || i == 7 || i == 14) {
                formatted.append('-');
            }
            formatted.append(digitsOnly.charAt(i));
        }

        return formatted.toString();
    }
    private boolean isEmiratesIdValid(String emiratesId) {
        if (TextUtils.isEmpty(emiratesId)) return false;

        // Length: 3-4-7-1 -> 3 + 1 + 4 + 1 + 7 + 1 + 1 = 18 chars
        if (emiratesId.length() != 18) return false;

        // Hyphen positions (0-based): after 3 digits -> idx 3, after 7 digits -> idx 8, after 14 digits -> idx 16
        if (emiratesId.charAt(3) != '-' || emiratesId.charAt(8) != '-' || emiratesId.charAt(16) != '-') {
            return false;
        }

        // Ensure exactly 15 digits across all parts
        String noHyphens = emiratesId.replace("-", "");
        // Once the length is 18 and the three hyphen slots hold hyphens, this fails only if
        // another hyphen appears elsewhere.
        if (noHyphens.length() != 15) return false;

        // Rejects any remaining character that is not an ASCII digit.
        for (char c : noHyphens.toCharArray()) {
            if (c < '0' || c > '9') return false;
        }

        return true;
    }

    /**
     * Needs at least two whitespace-separated words; "Ab" fails and "Ab Cd" passes.
     */
    private boolean isOwnerNameValid(String name) {
        if (name == null) return false;
        String trimmed = name.trim();
        // At least 2 tokens separated by whitespace
        String[] tokens = trimmed.split("\\s+");
        if (trimmed.isEmpty() || tokens.length < 2) return false;

        // Allow Unicode letters and spaces (avoid symbols/digits)
        return name.matches("[\\p{L} ]+");
    }

    /**
     * Accepts 7 to 11 ASCII digits; "1234567" passes and "123456" fails.
     */
    private boolean isTrafficProfileValid(String profile) {
        if (TextUtils.isEmpty(profile)) return false;
        // Numeric only and reasonable length (7 to 11 digits)
        int len = profile.length();
        if (len < 7 || len > 11) return false;
        for (int i = 0; i < len; i++) {
            char c = profile.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    /**
     * Reads all three fields on every call, so an edit to one field re-checks the others too; the
     * button is enabled only when all pass.
     */
    private void validateFieldsAndToggleSubmit() {
        String eid = emirateIdInputView.getText();
        String ownerName = ownerEnglishNameInputView.getText();
        String profile = trafficProfileInputView.getText();

        boolean eidOk = isEmiratesIdValid(eid);
        boolean nameOk = isOwnerNameValid(ownerName);
        boolean profileOk = isTrafficProfileValid(profile);

        if (btn_submit != null) {
            btn_submit.setEnabled(eidOk && nameOk && profileOk);
        }
    }
    /**
     * Shows a short toast with a green tick icon near the bottom of the screen.
     */
    public void showCustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_snackbar,
                requireActivity().findViewById(R.id.custom_toast_container));

        TextView text = layout.findViewById(R.id.toast_text);
        text.setText(message);

        ImageView icon = layout.findViewById(R.id.toast_icon);
        icon.setImageResource(R.drawable.tick_green_circle);

        Toast toast = new Toast(requireActivity().getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        // When the toast hides, the activity is finished; getActivity is checked because the
        // fragment may already be detached by then.
        toast.addCallback(new Toast.Callback() {
            @Override
            public void onToastHidden() {
                super.onToastHidden();
                if (getActivity() != null) getActivity().finish();
            }
        });

        toast.show();
    }




}
