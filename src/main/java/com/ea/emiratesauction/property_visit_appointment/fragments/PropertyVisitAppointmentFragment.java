/*
 * Lets the user pick a visit date and time slot for a property and submit an appointment request,
 * either attending in person or naming a representative with a phone number. onCreateView reads
 * the API version and property info from the arguments. onViewCreated wires the views and sends
 * the available-dates request, whose response builds the calendar. Picking an enabled day looks up
 * its server id in dateToIdMap and requests that day's time slots, and picking a slot fills
 * selectedTime and selectedTimeID. After each change updateSubmitBtn recomputes the submit
 * button's "enable"/"disable" tag, and onAPIResponse routes each reply by URL to the calendar, the
 * slot list or a result bottom sheet.
 */
package com.ea.emiratesauction.property_visit_appointment.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.property_visit_appointment.adapter.SelectedSlotsVisitAdapter;
import com.ea.emiratesauction.property_visit_appointment.model.AvailableDates;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentVisit;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;
import com.ea.emiratesauction.property_visit_appointment.model.ScheduleAppointmentResponse;
import com.ea.emiratesauction.property_visit_appointment.utils.AlternateMarginItemDecoration;
import com.ea.emiratesauction.property_visit_appointment.utils.AvailableDatesDecorator;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.property_visit_appointment.utils.DisabledDateDecorator;
import com.ea.emiratesauction.property_visit_appointment.utils.SelectedDateDecorator;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.threeten.bp.LocalDate;

public class PropertyVisitAppointmentFragment extends BaseFragment {

    private MaterialCalendarView materialCalendarView;
    private RecyclerView rvAvailableSlots;
    /**
     * Display-formatted text of the picked day, shown in the cancel and success dialogs; null
     * until a day is selected, and its emptiness is one of the conditions that keeps submit
     * disabled.
     */
    private String selectedDate;
    /**
     * Normalized Date of the picked day; used as the dateToIdMap lookup key and as the day of the
     * calendar event in addToCalendar.
     */
    private Date selectedDateForCalendar;
    private PropertyInfo propertyInfo;

    private EditText etRepresentativeName;
    private TextView textYes, textNo , mobileError , tvNextAvailableAppointment;
    /**
     * True means the user attends in person and the representative section is hidden. It starts
     * true, so a fresh screen needs only a date and a slot to enable submit, and it is sent as
     * isdelegate "0".
     */
    private boolean isYesSelected = true;
    private CountryCodePicker pickEditMobileCountryCode;
    private MaterialEditText mobileNumberEditText;
    private RelativeLayout switchLayout;
    private ImageView iconInfo;
    /**
     * Passed as the version of every placeRequest call; stays "" when there is no arguments
     * bundle, and becomes "v3" when the bundle lacks the "version" key.
     */
    private String apiVersion = "";
    private View toggleCircle , mobileLLyt, userNameSeparatorView , view1;
    private ConstraintLayout layoutRepresentativeDetails;
    /**
     * An empty selectedTime means no slot is chosen; it is reset to "" whenever a new day is
     * selected. The two ids are what the submit request sends, not the display strings.
     */
    private String selectedTime = "",selectedDateID = "",selectedTimeID = "";
    private TextView tvChoseAvailableTime;
    private ScrollView scrollViewParent;
    private LinearLayout payNowGreyButtonLLyt;
    /**
     * Each available entry is stored under both its raw parsed Date and its normalized Date, both
     * mapping to the same server date id, so a lookup by the normalized selection finds it.
     */
    private final HashMap<Date, Integer> dateToIdMap = new HashMap<>();
    /**
     * isNumberAvailable holds the last phone-validity verdict used by
     * isRepresentativeStatusAvailable; isFirstTime lets parseAvailableDates set the next-available
     * label only once.
     */
    private boolean isNumberAvailable = false,isFirstTime = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_property_visit_schedule, null);

        // Consts.CURRENTLANGUAGE equal to 1 flips the whole inflated layout to right-to-left,
        // which toggleSwitch later reads through switchLayout's layout direction.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (getArguments() != null) {
            apiVersion = getArguments().getString("version", "v3");

            // propertyInfo stays null without arguments; getAvailableDates then returns early, so
            // no calendar, slots or submit ever appear.
            propertyInfo = (PropertyInfo) getArguments().getSerializable("propertyInfo");
        }

        return mView;
    }

    /**
     * Switches the error label, the mobile field border and the separator colour together, so the
     * three never disagree; INVISIBLE keeps the label's space so the layout does not jump.
     */
    private void updateUserNameBackground(boolean isError) {
        mobileError.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
        mobileLLyt.setBackgroundResource(isError ? R.drawable.new_textfield_border_red : R.drawable.new_text_field_border);
        userNameSeparatorView.setBackgroundColor(Color.parseColor(isError ? "#e61a05" : "#dedede"));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvAuctionDate = view.findViewById(R.id.tvAuctionDate);
        tvNextAvailableAppointment = view.findViewById(R.id.tvNextAvailableAppointment);
        tvChoseAvailableTime = view.findViewById(R.id.tvChoseAvailableTime);
        TextView tvWhoWillAttend = view.findViewById(R.id.tvWhoWillAttend);
        TextView tvRepresentativeDetail = view.findViewById(R.id.tvRepresentativeDetail);
        TextView tvFullNameRepresentative = view.findViewById(R.id.tvFullNameRepresentative);
        TextView tvContactNumber = view.findViewById(R.id.tvContactNumber);
        TextView previousTextView = view.findViewById(R.id.previousTextView);
        TextView payNowTextView = view.findViewById(R.id.payNowTextView);
        LinearLayout previousButtonLLyt = view.findViewById(R.id.previousButtonLLyt);
        iconInfo = view.findViewById(R.id.iconInfo);
        rvAvailableSlots = view.findViewById(R.id.rvAvailableSlots);
        AlternateMarginItemDecoration alternateMarginItemDecoration = new AlternateMarginItemDecoration(20, 20, 2);
        rvAvailableSlots.addItemDecoration(alternateMarginItemDecoration);
        layoutRepresentativeDetails = view.findViewById(R.id.layoutRepresentativeDetails);
        scrollViewParent = view.findViewById(R.id.scrollViewParent);
        etRepresentativeName = view.findViewById(R.id.etRepresentativeName);
        payNowGreyButtonLLyt = view.findViewById(R.id.payNowGreyButtonLLyt);
        textYes = view.findViewById(R.id.textYes);
        textNo = view.findViewById(R.id.textNo);
        mobileLLyt = view.findViewById(R.id.mobileLLyt);
        pickEditMobileCountryCode = view.findViewById(R.id.pickEditMobileCountryCode);
        userNameSeparatorView = view.findViewById(R.id.userNameSeparatorView);
        mobileNumberEditText = view.findViewById(R.id.mobileNumberEditText);
        mobileError = view.findViewById(R.id.mobileError);
        toggleCircle = view.findViewById(R.id.toggleCircle);
        switchLayout = view.findViewById(R.id.switchLayout);
        materialCalendarView = view.findViewById(R.id.materialCalendarView);
        view1 = view.findViewById(R.id.view1);

        // Every label comes from the phrases lookup by key, so text follows the current language
        // rather than string resources.
        mobileError.setText(phrases.getPhrase("repNumberPlaceholder"));
        textYes.setText(phrases.getPhrase("btnYes"));
        textNo.setText(phrases.getPhrase("BtnNo"));
        tvAuctionDate.setText(phrases.getPhrase("lblChooseSuitableDate"));
        tvChoseAvailableTime.setText(phrases.getPhrase("lblChooseAvailableTime"));
        tvWhoWillAttend.setText(phrases.getPhrase("lblWillYouAttend"));
        tvRepresentativeDetail.setText(phrases.getPhrase("lblRepDetails"));
        tvFullNameRepresentative.setText(phrases.getPhrase("lblFullname"));
        tvContactNumber.setText(phrases.getPhrase("btnContactNumber"));
        previousTextView.setText(phrases.getPhrase("btnCancel"));
        payNowTextView.setText(phrases.getPhrase("lblSubmit"));
        etRepresentativeName.setHint(phrases.getPhrase("repNamePlaceholder"));
        mobileNumberEditText.setHint(phrases.getPhrase("lblEnterMobileNumber"));
        Util.setHint(mobileNumberEditText, getPhrase("txtMobileNumberPlaceHolder"));

        setBold(etRepresentativeName);
        setBold(textYes);
        setBold(textNo);
        setBold(mobileNumberEditText);
        setBold(tvAuctionDate);
        setBold(tvNextAvailableAppointment);
        setBold(tvChoseAvailableTime);
        setBold(tvWhoWillAttend);
        setBold(tvRepresentativeDetail);
        setBold(previousTextView);
        setBold(payNowTextView);

        // With no day or no slot picked there is nothing to lose, so Cancel closes the activity at
        // once; with both picked it asks for confirmation first.
        previousButtonLLyt.setOnClickListener(view1 -> {
            if (selectedDate == null || selectedDate.isEmpty() || selectedTime == null || selectedTime.isEmpty())
                requireActivity().finish();

            else showCancellingAppointmentDialog();

        });


        switchLayout.setOnClickListener(view2 -> toggleSwitch());

        // The switch position depends on measured widths, which are zero before layout. The
        // listener removes itself on the first pass, so initializeSwitchState runs once with real
        // sizes.
        switchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initializeSwitchState();
            }
        });

        // Every keystroke in the representative name re-evaluates submit, since an empty name
        // blocks it when attending by representative.
        etRepresentativeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The tag, not the view's enabled state, gates the request: the button stays clickable and
        // ignores taps while tagged "disable".
        payNowGreyButtonLLyt.setOnClickListener(v -> {
            if (payNowGreyButtonLLyt.getTag().equals("enable")) {
                addPropertyAppointmentRequest(isYesSelected);
            }
        });

        // Linking the field to the picker lets the picker judge the number against the selected
        // country, which setUserNameValidity depends on.
        pickEditMobileCountryCode.registerCarrierNumberEditText(mobileNumberEditText);

        // Gaining focus clears the error styling so the user can retype without the red border.
        mobileNumberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mobileError.setVisibility(View.INVISIBLE);
                updateUserNameBackground(false);
            }

        });
        mobileNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobileNo = Objects.requireNonNull(mobileNumberEditText.getText()).toString();
                if (mobileNo.isEmpty()) {
                    mobileError.setVisibility(View.INVISIBLE);
                    updateUserNameBackground(false);
                    enableOtpButtonIfNeeded(false);
                } else {
                    if (Util.isPhoneNumber(mobileNo)) {
                        setUserNameValidity();
                    } else {
                        enableOtpButtonIfNeeded(false);
                        updateUserNameBackground(true);
                    }
                }
            }
        });

        // Sent last, after every view the response handler touches (iconInfo, calendar, slot list)
        // has been looked up.
        getAvailableDates();

    }

    /**
     * Records the phone verdict and recomputes submit at once, so the button follows each validity
     * change.
     */
    private void enableOtpButtonIfNeeded(boolean isEnable) {
        isNumberAvailable = isEnable;
        updateSubmitBtn();
    }

    /**
     * True when attending in person; otherwise the number must be valid and the name non-empty.
     * Example: No selected, name "A", invalid number gives false.
     */
    private boolean isRepresentativeStatusAvailable() {
        return isYesSelected || (isNumberAvailable && !(etRepresentativeName.getText().toString().isEmpty()));
    }

    /**
     * Disabled when the day is missing, the slot is missing or the representative details are
     * incomplete. The tag set here is what the submit click listener checks.
     */
    private void updateSubmitBtn() {
        if(selectedDate == null || selectedDate.isEmpty() || selectedTime == null || selectedTime.isEmpty() || !isRepresentativeStatusAvailable()) {
            payNowGreyButtonLLyt.setTag("disable");
            payNowGreyButtonLLyt.setBackgroundResource(R.drawable.bg_paynow_disable);
        } else {
            payNowGreyButtonLLyt.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
            payNowGreyButtonLLyt.setTag("enable");
        }
    }

    /**
     * Replaces the picker's validity listener on each call, so only one is active. The verdict
     * arrives through the callback, not at return. An invalid verdict with an empty field is
     * ignored because the text watcher already handles empty input.
     */
    public void setUserNameValidity() {
        pickEditMobileCountryCode.setPhoneNumberValidityChangeListener(isValidNumber -> {
            if (isValidNumber) {
                updateUserNameBackground(false);
                enableOtpButtonIfNeeded(true);
            } else if (mobileNumberEditText.length() > 0) {
                updateUserNameBackground(true);
                enableOtpButtonIfNeeded(false);
            }
        });
    }

    /**
     * Yes hides the representative section and whitens the Yes label; No whitens the No label,
     * shows the section and scrolls toward the bottom once a slot is chosen. The keyboard is
     * hidden first in both cases.
     */
    private void colorChange() {
        Util.hideKeyboard(requireActivity());
        if (isYesSelected) {
            layoutRepresentativeDetails.setVisibility(View.GONE);
            textYes.setTextColor(Color.WHITE);
            textNo.setTextColor(Color.parseColor("#828282"));
        }
        else {
            textYes.setTextColor(Color.parseColor("#828282"));
            textNo.setTextColor(Color.WHITE);
            scrollToBottom(scrollViewParent.getChildAt(0).getBottom());
            layoutRepresentativeDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls only after a slot is chosen. The scroll is posted with a 50 ms delay, so it runs on
     * a later main-thread message instead of immediately.
     */
    private void scrollToBottom(int bottom){
        if(!selectedTime.isEmpty())
            scrollViewParent.postDelayed(() -> scrollViewParent.smoothScrollTo(0, bottom),50);
    }

    /**
     * Travel distance is the switch width minus the circle width minus both paddings. Example: 200
     * wide, circle 80, paddings 10 each gives 100. The value is applied without the RTL sign flip
     * that toggleSwitch uses.
     */
    private void initializeSwitchState() {
        colorChange();
        float initialPosition = isYesSelected ? 0 : switchLayout.getWidth() - toggleCircle.getWidth() - switchLayout.getPaddingRight() - switchLayout.getPaddingLeft();
        toggleCircle.setTranslationX(initialPosition);
    }

    /**
     * Flips the choice, then animates the circle for 300 ms to 0 for Yes, or to the travel
     * distance for No, negated in RTL. Example: a travel of 100 becomes -100 in RTL.
     */
    private void toggleSwitch() {
        isYesSelected = !isYesSelected;
        boolean isRTL = switchLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float endPosition = isYesSelected ? 0 : isRTL ? (switchLayout.getWidth() - toggleCircle.getWidth() - switchLayout.getPaddingRight() - switchLayout.getPaddingLeft()) * -1
                : switchLayout.getWidth() - toggleCircle.getWidth() - switchLayout.getPaddingRight() - switchLayout.getPaddingLeft();

        toggleCircle.animate()
                .translationX(endPosition)
                .setDuration(300)
                .setUpdateListener(animation -> {
                    float animatedFraction = animation.getAnimatedFraction();
                    // Called on every animation frame from the halfway point on, not just once, so
                    // colorChange must tolerate repeated calls.
                    if (animatedFraction >= 0.5f) colorChange();
                })
                .start();

        // Switching to No clears both fields. The mobile text watcher then marks the number
        // unavailable, so the representative must be entered fresh; switching back to Yes leaves
        // them untouched.
        if(!isYesSelected) {
            etRepresentativeName.setText("");
            mobileNumberEditText.setText("");
        }

        // Recomputed immediately because isYesSelected has changed; colorChange never touches the
        // submit state.
        updateSubmitBtn();
    }

    /**
     * Reuses the shared general appointment layout, hiding the count, go-back button and divider.
     * The single button only dismisses, leaving the user on this screen to pick another slot.
     */
    private void showTimeSlotNotAvailableDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);

        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null)
            totalCountBooked.setVisibility(View.GONE);
        if (tvGoBack != null)
            tvGoBack.setVisibility(View.GONE);
        if (view != null)
            view.setVisibility(View.GONE);
        if (tvSlotsTitle != null)
            tvSlotsTitle.setText(phrases.getPhrase("lblSlotUnavailable"));
        if (tvDescSlots != null)
            tvDescSlots.setText(phrases.getPhrase("msgUnavailabilityofSlot"));
        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setText(phrases.getPhrase("lblReqDiffSlot"));

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);

        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setOnClickListener(view1 -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Same shared layout, but with go-back and divider visible. The message fills its placeholders
     * with selectedDate and selectedTime. Cancelling finishes the activity; going back only
     * dismisses.
     */
    @SuppressLint("SetTextI18n")
    private void showCancellingAppointmentDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);

        ImageView imgSlotsNotAvailable = dialog.findViewById(R.id.imgSlotsNotAvailable);
        if (imgSlotsNotAvailable != null)
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_cancelling_appointment);
        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null)
            totalCountBooked.setVisibility(View.GONE);
        if (tvGoBack != null)
            tvGoBack.setVisibility(View.VISIBLE);
        if (view != null)
            view.setVisibility(View.VISIBLE);
        if (tvSlotsTitle != null)
            tvSlotsTitle.setText(phrases.getPhrase("lblAreYouSureCancel"));
        if (tvDescSlots != null)
            tvDescSlots.setText(CalendarUtils.replaceMultiplePlaceholders(phrases.getPhrase("msgAreYouSureCancelAppointmentReq"),selectedDate,selectedTime));
        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setText(phrases.getPhrase("lblCancelAppointment"));
        if (tvGoBack != null)
            tvGoBack.setText(phrases.getPhrase("lblGoBack"));

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);
        setBold(tvGoBack);

        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setOnClickListener(view2 -> {
                dialog.dismiss();
                requireActivity().finish();
            });
        if (tvGoBack != null)
            tvGoBack.setOnClickListener(view3 -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Shown for any failed request and for any unexpected submit status. Its button only
     * dismisses; nothing is resent automatically.
     */
    private void showErrorDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);

        ImageView imgSlotsNotAvailable = dialog.findViewById(R.id.imgSlotsNotAvailable);
        if (imgSlotsNotAvailable != null)
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_connection_error);
        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null)
            totalCountBooked.setVisibility(View.GONE);
        if (tvGoBack != null)
            tvGoBack.setVisibility(View.GONE);
        if (view != null)
            view.setVisibility(View.GONE);
        if (tvSlotsTitle != null)
            tvSlotsTitle.setText(phrases.getPhrase("lblWentWrong"));
        if (tvDescSlots != null)
            tvDescSlots.setText(phrases.getPhrase("msgReqUncompletion"));
        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setText(phrases.getPhrase("lblDonateTry"));

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);

        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setOnClickListener(view1 -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Shown when the submit status is -1. Dismissing keeps the current selections, so the user can
     * change the schedule and submit again.
     */
    private void showDuplicatePropertyDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);

        ImageView imgSlotsNotAvailable = dialog.findViewById(R.id.imgSlotsNotAvailable);
        if (imgSlotsNotAvailable != null)
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_duplicate_property);
        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null)
            totalCountBooked.setVisibility(View.GONE);
        if (tvGoBack != null)
            tvGoBack.setVisibility(View.GONE);
        if (view != null)
            view.setVisibility(View.GONE);
        if (tvSlotsTitle != null)
            tvSlotsTitle.setText(phrases.getPhrase("lblDublicateScheduleDetected"));
        if (tvDescSlots != null)
            tvDescSlots.setText(phrases.getPhrase("lblDublicateScheduleDetectedMsg"));
        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setText(phrases.getPhrase("lblChangeSchedule"));

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);

        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setOnClickListener(view1 -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Summarises the booked property, day and slot. Dismissal by any route finishes the activity
     * through the dismiss listener.
     */
    @SuppressLint("SetTextI18n")
    private void scheduleAppointmentSuccessDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_appointment_schedule);

        TextView tvAppointmentTitle = dialog.findViewById(R.id.tvAppointmentTitle);
        TextView tvDescAppointment = dialog.findViewById(R.id.tvDescAppointment);
        TextView tvPropertyID = dialog.findViewById(R.id.tvPropertyID);
        TextView tvPropertyName = dialog.findViewById(R.id.tvPropertyName);
        TextView tvDate = dialog.findViewById(R.id.tvDate);
        TextView tvDateValue = dialog.findViewById(R.id.tvDateValue);
        TextView tvTime = dialog.findViewById(R.id.tvTime);
        TextView tvTimeValue = dialog.findViewById(R.id.tvTimeValue);
        TextView tvAddToCalender = dialog.findViewById(R.id.tv_AddtoCalender);
        TextView tvMyAppointments = dialog.findViewById(R.id.tvMyAppointments);
        ImageView imageProperty = dialog.findViewById(R.id.imageProperty);
        ImageView progressImageView = dialog.findViewById(R.id.progressImageView);

        ConstraintLayout viewAddToCalendar = dialog.findViewById(R.id.viewAddToCalendar);

        // propertyInfo is non-null here: without it no date request is made, so no day, no slot
        // and no submit can happen.
        Util.loadCdnImage(requireActivity(), propertyInfo.getPropertyImage(), imageProperty, null, progressImageView);

        if (viewAddToCalendar != null)
            viewAddToCalendar.setOnClickListener(v -> addToCalendar(propertyInfo, selectedDateForCalendar,selectedTime));

        setBold(tvAppointmentTitle);
        setBold(tvPropertyName);
        setBold(tvDateValue);
        setBold(tvTimeValue);
        setBold(tvAddToCalender);
        setBold(tvMyAppointments);

        if (tvAppointmentTitle != null)
            tvAppointmentTitle.setText(phrases.getPhrase("lblAppointmentScheduled"));
        if (tvDescAppointment != null)
            tvDescAppointment.setText(phrases.getPhrase("msgAppointmentSuccessfullyScheduled"));
        if (tvAddToCalender != null)
            tvAddToCalender.setText(phrases.getPhrase("btnAddtocalendar"));
        if (tvMyAppointments != null)
            tvMyAppointments.setText(phrases.getPhrase("lblMyAppointments"));

        dialog.setOnDismissListener(dialogInterface -> {
            dialog.dismiss();
            requireActivity().finish();
        });

        if (tvPropertyID != null)
            tvPropertyID.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAppointmentPropertyId"), propertyInfo.getPropertyId()));
        if (tvPropertyName != null)
            tvPropertyName.setText(propertyInfo.getPropertyTitle());
        if (tvDate != null)
            tvDate.setText(phrases.getPhrase("lblDate"));
        if (tvDateValue != null)
            tvDateValue.setText(selectedDate);
        if (tvTime != null)
            tvTime.setText(phrases.getPhrase("lblTime"));
        if (tvTimeValue != null)
            tvTimeValue.setText(selectedTime);

        if (tvMyAppointments != null) {
            tvMyAppointments.setOnClickListener(view1 -> {
                // A reschedule id other than -1 means this screen edited an existing appointment,
                // so it just finishes instead of opening the appointments list.
                if (propertyInfo.getRescheduleID() != -1) {
                    requireActivity().finish();
                    return;
                }
                dialog.dismiss();
                startActivity(new Intent(requireActivity(), MyAppointmentsActivity.class));
                // Set before finishing, so the account screen that opens can read which menu entry
                // to select.
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
                requireActivity().finish();
            });
        }

        dialog.show();
    }

    /**
     * Shown when no dates are available. Its dismiss listener finishes the activity, so the
     * contact-support button both closes this screen and opens ContactUsActivity.
     */
    private void showFullyBookedAppointmentDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);

        ImageView imgSlotsNotAvailable = dialog.findViewById(R.id.imgSlotsNotAvailable);
        if (imgSlotsNotAvailable != null)
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_fully_booked);
        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null)
            totalCountBooked.setVisibility(View.GONE);
        if (tvGoBack != null)
            tvGoBack.setVisibility(View.GONE);
        if (view != null)
            view.setVisibility(View.GONE);
        if (tvSlotsTitle != null)
            tvSlotsTitle.setText(phrases.getPhrase("lblAppointmentFullyBooked"));
        if (tvDescSlots != null)
            tvDescSlots.setText(phrases.getPhrase("msgAppointmentFullyBooked"));
        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setText(phrases.getPhrase("btnContactSupport"));

        dialog.setOnDismissListener(dialogInterface -> requireActivity().finish());

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);

        if (tvRequestDifferentSlot != null)
            tvRequestDifferentSlot.setOnClickListener(view1 -> {
                dialog.dismiss();
                startActivity(new Intent(requireActivity(), ContactUsActivity.class));
            });

        dialog.show();
    }

    /**
     * Converts the response's date strings into CalendarDay values for the decorators and fills
     * dateToIdMap along the way. An unparseable entry is skipped; any other failure ends the loop
     * and returns the days gathered so far.
     */
    public Set<CalendarDay> parseAvailableDates(PropertyAppointmentVisit additDetails) {
        Set<CalendarDay> eventDates = new HashSet<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try{
            // Only the first response sets the next-available label, from list entry 0. A failure
            // here leaves the label untouched and does not block the parsing below.
            if (isFirstTime) {

                Date firstDate = sdf.parse(Objects.requireNonNull(additDetails.getAvailableDatesList().get(0)).getAvailableDate());

                if (firstDate != null) {
                    String msg = MessageFormat.format("{0} {1}", phrases.getPhrase("lblNextAvailableDate"), CalendarUtils.getFormattedDate(firstDate));
                    tvNextAvailableAppointment.setText(msg);
                }
                isFirstTime = false;
            }

        }catch (Exception ignored) {

        }

        try {

            // The cast needs the list to be an ArrayList at runtime; a list of any other type
            // lands in the outer catch and yields an empty set.
            ArrayList<AvailableDates> mAvailableDatesList = (ArrayList<AvailableDates>) additDetails.getAvailableDatesList();

            for (int i = 0; i < mAvailableDatesList.size(); i++) {
                try {

                    Date parsedDate = sdf.parse(mAvailableDatesList.get(i).getAvailableDate());
                    dateToIdMap.put(parsedDate, mAvailableDatesList.get(i).getId());

                    Date normalizedDate = CalendarUtils.normalizeDate(parsedDate);
                    dateToIdMap.put(normalizedDate, mAvailableDatesList.get(i).getId());

                    if (parsedDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(parsedDate);

                        // Calendar.MONTH is zero-based while LocalDate.of is one-based. Example: a
                        // "03" month field gives Calendar.MONTH 2, and the +1 restores 3.
                        CalendarDay calendarDay = CalendarDay.from(LocalDate.of(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DAY_OF_MONTH)));

                        eventDates.add(calendarDay);
                    }

                } catch (ParseException ignored) { }
            }


        } catch (Exception e) { }

        return eventDates;
    }

    /**
     * Returns the first day of the month holding the first available date. Months before it cannot
     * be shown, but earlier days in that month stay visible. Any failure falls back to the first
     * of the current month.
     */
    public CalendarDay getFirstMonthDate(PropertyAppointmentVisit response) {

        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

            java.time.LocalDate parsedDate = java.time.LocalDate.parse(Objects.requireNonNull(response.getAvailableDatesList().get(0)).getAvailableDate(), formatter);

            java.time.LocalDate firstDate = parsedDate.withDayOfMonth(1);
            // java.time is used for parsing, but CalendarDay takes the threetenbp LocalDate, so
            // the fields are copied across.
            return CalendarDay.from(LocalDate.of(firstDate.getYear(), firstDate.getMonthValue(), firstDate.getDayOfMonth()));

        }catch (Exception ignored) {
            LocalDate currentDate = LocalDate.now();
            LocalDate firstDate = currentDate.withDayOfMonth(1);
            return CalendarDay.from(firstDate);
        }
    }

    /**
     * The minimum date is committed before the decorators are added; all three decorators share
     * the same enabled set.
     */
    private void setCalendarView(PropertyAppointmentVisit propertyMoreDetails) {

        materialCalendarView.state().edit()
                .setMinimumDate(getFirstMonthDate(propertyMoreDetails))
                .commit();

        Set<CalendarDay> enabledDates = parseAvailableDates(propertyMoreDetails);
        materialCalendarView.addDecorator(new DisabledDateDecorator(enabledDates));
        materialCalendarView.addDecorator(new AvailableDatesDecorator(enabledDates));

        SelectedDateDecorator selectedDateDecorator = new SelectedDateDecorator(enabledDates);
        materialCalendarView.addDecorator(selectedDateDecorator);


        // On selection, the day is highlighted and normalized, its display text is stored and the
        // slot is cleared. Slots are requested only when the day has a server id. Submit is
        // recomputed, which now disables it because selectedTime is "". Deselection only clears
        // the highlight and keeps the stored day.
        materialCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (selected) {
                selectedDateDecorator.setSelectedDate(date);
                materialCalendarView.invalidateDecorators();

                selectedDateForCalendar = CalendarUtils.normalizeDate(date);
                selectedDate = CalendarUtils.getFormattedDate(selectedDateForCalendar);
                selectedTime = "";

                // Looks up by the normalized form, matching the normalized key stored for each
                // entry; a day without an entry triggers no slot request.
                Integer id = dateToIdMap.get(selectedDateForCalendar);
                if (id != null) getAvailableTimes(String.valueOf(id));

                updateSubmitBtn();

            } else {
                selectedDateDecorator.setSelectedDate(null);
                materialCalendarView.invalidateDecorators();
            }
        });
    }

    /**
     * Replies are matched by exact URL strings, which must equal the strings passed to
     * placeRequest.
     */
    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);

        if (url.equals("dxbpropertyonline/getavaildatesbyprop")) {

            Util.dismissProgressDialog();

            PropertyAppointmentVisit propertyAppointmentVisit = (PropertyAppointmentVisit) response;

            try {
                iconInfo.setVisibility(View.VISIBLE);

                // An empty list shows the fully booked dialog, which finishes the activity on
                // dismiss. A null list throws inside the try, and the catch leaves the screen
                // without a calendar.
                if (propertyAppointmentVisit.getAvailableDatesList().isEmpty()) {
                    iconInfo.setVisibility(View.GONE);
                    showFullyBookedAppointmentDialog();
                }
                else setCalendarView(propertyAppointmentVisit);

            } catch (Exception ignored) {}
        }

        else if (url.equals("dxbpropertyonline/getavailtimessbydate")) {

            Util.dismissProgressDialog();

            PropertyAppointmentVisit propertyAppointmentVisit = (PropertyAppointmentVisit) response;
            // The time header, switch and divider appear only once slots arrive, so the attendance
            // choice is never offered before a day is picked.
            iconInfo.setVisibility(View.GONE);
            tvChoseAvailableTime.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);

            // The adapter callback stores the slot's display text and its id, then recomputes
            // submit and scrolls so the attendance section comes into view.
            SelectedSlotsVisitAdapter slotsAdapter = new SelectedSlotsVisitAdapter((ArrayList) propertyAppointmentVisit.getAvailableTimesList(), (selectedTime, id) -> {
                PropertyVisitAppointmentFragment.this.selectedTime = selectedTime;
                this.selectedTimeID = id;
                updateSubmitBtn();

                scrollToBottom(scrollViewParent.getChildAt(0).getBottom());
            });

            rvAvailableSlots.setAdapter(slotsAdapter);
            scrollToBottom(rvAvailableSlots.getBottom());
        }

        else if (url.equals("dxbpropertyonline/addpropertyappointmentrequest")) {

            try {

                Util.dismissProgressDialog();
                ScheduleAppointmentResponse addPropertyAppointmentResponse = (ScheduleAppointmentResponse) response;
                // Status 3 opens the success dialog, -1 the duplicate dialog, 1 or 2 the
                // slot-unavailable dialog, and any other value the error dialog; a bad cast also
                // shows the error dialog.
                int statusCode = addPropertyAppointmentResponse.getStatusCode();

                if (statusCode == 3) scheduleAppointmentSuccessDialog();

                else if (statusCode == -1) showDuplicatePropertyDialog();

                else if (statusCode == 1 || statusCode == 2) showTimeSlotNotAvailableDialog();
                else showErrorDialog();

            } catch (Exception ignored) {
                showErrorDialog();
            }
        }
    }

    /**
     * Runs for a failure on any of the three URLs and always shows the same error dialog.
     */
    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);

        Util.dismissProgressDialog();
        showErrorDialog();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the property id and its end date, and shows a progress dialog that the dates reply
     * dismisses.
     */
    private void getAvailableDates() {

        if(propertyInfo == null) return;

        Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> propertiesListHashMap = new HashMap<>();
        propertiesListHashMap.put("endDate", propertyInfo.getEndDate());
        propertiesListHashMap.put("propertyid", propertyInfo.getPropertyId());

        setUserData(propertiesListHashMap);

        placeRequest("dxbpropertyonline/getavaildatesbyprop", apiVersion, PropertyAppointmentVisit.class, propertiesListHashMap, false);

    }

    /**
     * Records the day's id for the later submit before sending. Unlike the other two requests, it
     * shows no progress dialog.
     */
    private void getAvailableTimes(String id) {

        this.selectedDateID = id;

        HashMap<String, String> propertiesListHashMap = new HashMap<>();
        propertiesListHashMap.put("dateid", id);

        setUserData(propertiesListHashMap);
        placeRequest("dxbpropertyonline/getavailtimessbydate", apiVersion, PropertyAppointmentVisit.class, propertiesListHashMap, false);
    }

    /**
     * isdelegate is "0" in person and "1" for a representative, who adds name, country code and
     * mobile. The reschedule id is sent only when it is not -1; for example, id 42 adds "id"="42"
     * and turns the request into a reschedule.
     */
    private void addPropertyAppointmentRequest(boolean attendInPerson) {
        Util.showProgressDialog(requireActivity(), "");

        HashMap<String, String> propertiesListHashMap = new HashMap<>();
        propertiesListHashMap.put("dateid", selectedDateID);
        propertiesListHashMap.put("lot", propertyInfo.getLot());
        propertiesListHashMap.put("timeid", selectedTimeID);
        propertiesListHashMap.put("isdelegate", attendInPerson ? "0" : "1");
        if (!attendInPerson) {
            propertiesListHashMap.put("name", etRepresentativeName.getText().toString());
            propertiesListHashMap.put("code", pickEditMobileCountryCode.getSelectedCountryCode());
            propertiesListHashMap.put("mobile", Objects.requireNonNull(mobileNumberEditText.getText()).toString());
        }
        if (propertyInfo.getRescheduleID() != -1) {
            propertiesListHashMap.put("id", String.valueOf(propertyInfo.getRescheduleID()));
        }

        setUserData(propertiesListHashMap);

        placeRequest("dxbpropertyonline/addpropertyappointmentrequest", apiVersion, ScheduleAppointmentResponse.class, propertiesListHashMap, false);
    }

    /**
     * Opens the device calendar's event editor prefilled with the title, the description, and
     * start and end times built from the selected day. The start and end hours are read from the
     * slot text by CalendarUtils.extractHour.
     */
    private void addToCalendar(PropertyInfo propertyInfo, Date selectedDate,String selectedTime) {

        if (propertyInfo == null || selectedDate == null || selectedTime == null) return;

        try {

            int hourFrom = CalendarUtils.extractHour(selectedTime,true);
            int hourTo = CalendarUtils.extractHour(selectedTime,false);

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");

            String eventTitle = getPhrase("lblEmiratesAuction") + " - " + propertyInfo.getPropertyTitle();
            intent.putExtra("title", eventTitle);

            String eventDescription = propertyInfo.getPropertyTitle();
            intent.putExtra("description", eventDescription);

            Calendar eventTime = Calendar.getInstance();
            eventTime.setTime(selectedDate);
            // Minutes, seconds and milliseconds are zeroed, so if extractHour gives 10 and 12, the
            // event spans 10:00 to 12:00 local time on the selected day.
            eventTime.set(Calendar.HOUR_OF_DAY, hourFrom);
            eventTime.set(Calendar.MINUTE, 0);
            eventTime.set(Calendar.SECOND, 0);
            eventTime.set(Calendar.MILLISECOND, 0);

            long startMillis = eventTime.getTimeInMillis();

            // End time shares the start's date and zeroed minutes, only the hour differs
            eventTime.set(Calendar.HOUR_OF_DAY, hourTo);
            long endMillis = eventTime.getTimeInMillis();

            intent.putExtra("beginTime", startMillis);
            intent.putExtra("endTime", endMillis);

            intent.putExtra("allDay", false);

            // Any failure, including no app able to handle the intent, is swallowed, and the
            // success dialog stays open.
            startActivity(intent);

        } catch (Exception ignored) { }
    }

}
