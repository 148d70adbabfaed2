/*
 * Loads the signed-in user's property-visit appointments on every resume and shows them through
 * MyAppointmentsAdapter, or shows an empty view when there are none. Requests go out through
 * placeRequest with a path string and return in onAPIResponse, which routes on that same string.
 * Cancelling opens a bottom sheet that needs a non-blank reason before it sends the cancel
 * request; on success it shows a confirmation and reloads the list. Rescheduling opens
 * PropertyVisitAppointmentActivity with a PropertyInfo built from the appointment. Adding to the
 * calendar hands a prefilled event to the device calendar editor.
 */
package com.ea.emiratesauction.property_visit_appointment.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.property_visit_appointment.adapter.MyAppointmentsAdapter;
import com.ea.emiratesauction.property_visit_appointment.model.Appointments;
import com.ea.emiratesauction.property_visit_appointment.model.MyAppointmentResponse;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class represents my Appointments fragment
 */
public class MyAppointmentsFragment extends BaseFragment {

    private RecyclerView rvMyAppointments;
    private ConstraintLayout layoutEmptyView;
    /**
     * Set when Cancel is tapped and read later by the success dialog for its date and time text;
     * it keeps its value across list reloads.
     */
    private Appointments selectedAppointmentsForCancel = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // ----------------- SETTING UP view ------------------
        mView = inflater.inflate(R.layout.fragment_my_appointments, null);
        // Language code 1 forces right-to-left layout; any other value keeps the default
        // direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutEmptyView = view.findViewById(R.id.layoutEmptyView);
        TextView tvTitleEmptyView = view.findViewById(R.id.tvTitleEmptyView);
        TextView tvDescEmptyView = view.findViewById(R.id.tvDescEmptyView);

        // Only the empty-view title is bolded; the description keeps its normal weight.
        setBold(tvTitleEmptyView);

        tvTitleEmptyView.setText(phrases.getPhrase("lblNoAppointmentsSchedule"));
        tvDescEmptyView.setText(phrases.getPhrase("msgNoAppointmentsDesc"));
        rvMyAppointments = view.findViewById(R.id.rvMyAppointments);
    }

    @Override
    public void onAPIResponse(Object result, final String requestURL) {
        // The base class sees every response first; this method then handles only the two paths
        // below.
        super.onAPIResponse(result, requestURL);

        // Must match the path used in getMyPropertyVisitAppointments exactly, or the response is
        // never bound.
        if (requestURL.equals("dxbpropertyonline/getmyappointments")) {
            // Both branches dismiss the progress dialog shown just before their request was
            // placed.
            Util.dismissProgressDialog();
            MyAppointmentResponse myAppointmentResponse = (MyAppointmentResponse) result;
            // A null response, a null list and an empty list all count as no appointments; the
            // adapter is cleared so rows from an earlier load do not stay on screen.
            if (myAppointmentResponse == null || myAppointmentResponse.getMyAppointmentsList() == null || myAppointmentResponse.getMyAppointmentsList().isEmpty()) {
                rvMyAppointments.setAdapter(null);
                layoutEmptyView.setVisibility(View.VISIBLE);
            } else {
                layoutEmptyView.setVisibility(View.GONE);
                // A new adapter is built on every successful load, replacing the previous one with
                // fresh listeners.
                MyAppointmentsAdapter adapter = new MyAppointmentsAdapter(myAppointmentResponse.getMyAppointmentsList(), new MyAppointmentsAdapter.OnlClickListener() {
                    @Override
                    public void onCancelAppointment(final Appointments appointments) {
                        // Stored before the dialog opens so the success dialog can still name this
                        // appointment once the server confirms.
                        selectedAppointmentsForCancel = appointments;
                        showCancelAppointmentDialog(String.valueOf(selectedAppointmentsForCancel.getAppointmentId()));
                    }

                    @Override
                    public void onRescheduleAppointment(final Appointments appointments) {
                        // The extras go into PropertyVisitAppointmentActivity, which passes them
                        // on as its fragment's arguments: version "v3" plus a PropertyInfo with
                        // the property id, end date, lot, name, image and appointment id.
                        startActivity(new Intent(requireActivity(), PropertyVisitAppointmentActivity.class).putExtra("version", "v3").putExtra("propertyInfo", new PropertyInfo(appointments.getPropertyId(), appointments.getEndDate(), appointments.getLot(), appointments.getPropertyName(), appointments.getImage(), appointments.getAppointmentId())));
                    }

                    @Override
                    public void onAddToCalendarAppointment(final Appointments appointments) {
                        // Only name, date text and time text reach the calendar; addToCalendar
                        // parses the date and time itself.
                        addToCalendar(appointments.getPropertyName(), appointments.getDateDetails().getDate(), appointments.getTimeDetails().getTime());
                    }
                });
                rvMyAppointments.setAdapter(adapter);
            }
        } else if (requestURL.equals("dxbpropertyonline/cancelmyappointment")) {
            Util.dismissProgressDialog();
            BaseVO response = (BaseVO) result;
            // Only a non-error response shows the confirmation and reloads; an error response just
            // ends the progress dialog here.
            if (!response.isError()) {
                showCancellationSuccessfullyDialog();
                // The list is refetched so it shows the server's state after the cancellation.
                getMyPropertyVisitAppointments();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here, not once at creation, refreshes the list after returning from the
        // reschedule screen.
        getMyPropertyVisitAppointments();
    }

    private void showCancelAppointmentDialog(final String appointmentId) {
        // Every view lookup below can return null on a dialog, so each use is guarded.
        final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_cancel_appointment);
        TextView tvCancelAppointment = dialog.findViewById(R.id.tvCancelAppointment);
        TextView chargesMsgTextView = dialog.findViewById(R.id.chargesMsgTextView);
        TextView tvCancelationReason = dialog.findViewById(R.id.tvCancelationReason);
        final TextView tvCancelAppointmentBtn = dialog.findViewById(R.id.tvCancelAppointmentBtn);
        TextView tvDescAppointment = dialog.findViewById(R.id.tvDescAppointment);
        final EditText etCancelationReason = dialog.findViewById(R.id.etCancelationReason);
        final TextView tvWordCount = dialog.findViewById(R.id.tvWordCount);

        setBold(tvCancelAppointment);
        setBold(chargesMsgTextView);
        setBold(tvCancelationReason);
        setBold(tvCancelAppointmentBtn);

        if (tvCancelAppointmentBtn != null) {
            tvCancelAppointmentBtn.setText(phrases.getPhrase("lblCancelAppointment"));
        }
        if (tvCancelAppointment != null) {
            tvCancelAppointment.setText(phrases.getPhrase("lblCancelAppointment"));
        }
        if (tvDescAppointment != null) {
            tvDescAppointment.setText(phrases.getPhrase("lblSureWantToCancel"));
        }
        if (chargesMsgTextView != null) {
            chargesMsgTextView.setText(phrases.getPhrase("msgCancellingBeforeAppointment"));
        }
        if (tvCancelationReason != null) {
            tvCancelationReason.setText(phrases.getPhrase("lblCancelReason"));
        }
        if (etCancelationReason != null) {
            etCancelationReason.setHint(phrases.getPhrase("lblEnterCancelationReason"));
            // While a finger is down the parent may not intercept the gesture, so the multi-line
            // reason field can scroll on its own; ACTION_UP hands control back. Returning false
            // lets the EditText still handle the touch normally.
            etCancelationReason.setOnTouchListener((view, event) -> {
                if (view.getId() == R.id.etCancelationReason) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() == MotionEvent.ACTION_UP)) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            });
            etCancelationReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

                }

                @Override
                public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                    if (tvCancelAppointmentBtn != null) {
                        // Counts characters, not words. Example: 37 typed characters show
                        // "37/500".
                        final int length = charSequence == null ? 0 : charSequence.length();
                        if (tvWordCount != null)
                            tvWordCount.setText(MessageFormat.format("{0}/500", String.valueOf(length)));
                        if (charSequence != null) {
                            // A reason of only spaces leaves the button disabled. The tag is the
                            // state the click handler reads. Until the first text change no tag is
                            // set, so the button ignores taps from the start.
                            if (TextUtils.isEmpty(charSequence.toString().trim())) {
                                tvCancelAppointmentBtn.setTag("disable");
                                tvCancelAppointmentBtn.setBackgroundResource(R.drawable.bg_paynow_disable);
                            } else {
                                tvCancelAppointmentBtn.setTag("enable");
                                tvCancelAppointmentBtn.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                            }
                        }

                    }
                }

                @Override
                public void afterTextChanged(final Editable editable) {

                }
            });
        }
        if (tvCancelAppointmentBtn != null) {
            tvCancelAppointmentBtn.setOnClickListener(v -> {
                // Compares against the tag, so a tap on the disabled style does nothing.
                if ("enable".equals(tvCancelAppointmentBtn.getTag())) {
                    // The dialog closes before the request; the reason is sent as typed, without
                    // trimming.
                    dialog.dismiss();
                    if (etCancelationReason != null) {
                        cancelAppointment(appointmentId, etCancelationReason.getText().toString());
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Reuses the general appointment layout as a plain confirmation by hiding its count, go-back
     * and divider views; the remaining button is relabelled Continue and only closes the sheet.
     */
    private void showCancellationSuccessfullyDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_general_appointment);
        TextView tvSlotsTitle = dialog.findViewById(R.id.tvSlotsTitle);
        TextView tvDescSlots = dialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = dialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = dialog.findViewById(R.id.tvGoBack);
        View view = dialog.findViewById(R.id.view);
        TextView tvRequestDifferentSlot = dialog.findViewById(R.id.tvRequestDifferentSlot);



        if (totalCountBooked != null) {
            totalCountBooked.setVisibility(View.GONE);
        }
        if (tvGoBack != null) {
            tvGoBack.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (tvSlotsTitle != null) {
            tvSlotsTitle.setText(phrases.getPhrase("lblAppointmentCancelled"));
        }
        // The message's placeholders are filled with the cancelled appointment's date and time;
        // without a stored appointment the text is left as the layout set it.
        if (tvDescSlots != null && selectedAppointmentsForCancel!=null) {
            tvDescSlots.setText(CalendarUtils.replaceMultiplePlaceholders(phrases.getPhrase("msgAppointmentSuccessfullyCancelled"), selectedAppointmentsForCancel.getDateDetails().getDate(), selectedAppointmentsForCancel.getTimeDetails().getTime()));
        }
        if (tvRequestDifferentSlot != null) {
            tvRequestDifferentSlot.setText(phrases.getPhrase("lblContinue"));
        }

        setBold(tvSlotsTitle);
        setBold(tvRequestDifferentSlot);

        if (tvRequestDifferentSlot != null) {
            tvRequestDifferentSlot.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so the host activity always performs its normal back handling.
        return false;
    }

    private void getMyPropertyVisitAppointments() {
        // Dismissed in onAPIResponse once the matching response arrives.
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> params = new HashMap<>();
        // Apart from what setUserData adds, no extra parameters are sent.
        setUserData(params);
        // Version "v3"; the result is parsed as MyAppointmentResponse and delivered to
        // onAPIResponse under this same path.
        placeRequest("dxbpropertyonline/getmyappointments", "v3", MyAppointmentResponse.class, params, false);
    }

    private void cancelAppointment(final String id, final String note) {
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> params = new HashMap<>();
        // Sent under the keys id and note; the note is the reason typed in the cancel dialog.
        params.put("id", id);
        params.put("note", note);
        setUserData(params);
        placeRequest("dxbpropertyonline/cancelmyappointment", "v3", BaseVO.class, params, false);
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void addToCalendar(final String propertyName, final String dateOfAppointment, final String timeOfAppointment) {
        // If any value is missing, nothing happens and no message is shown.
        if (propertyName == null || dateOfAppointment == null || timeOfAppointment == null) return;
        try {
            // Expects an abbreviated English month, a two-digit day, a comma and a four-digit
            // year, whatever the app language is.
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            final Date date = sdf.parse(dateOfAppointment);
            // Start and end hours both come from the one time string, with true selecting the
            // start hour.
            final int startHour = CalendarUtils.extractHour(timeOfAppointment, true);
            int endHour = CalendarUtils.extractHour(timeOfAppointment, false);
            Intent intent = new Intent(Intent.ACTION_EDIT);
            // ACTION_EDIT on the event item type opens the calendar's event editor prefilled, so
            // the user still confirms the event there.
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, getPhrase("lblEmiratesAuction") + " - " + propertyName);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, propertyName);
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(date);
            beginTime.set(Calendar.HOUR_OF_DAY, startHour);
            // Minutes, seconds and milliseconds are zeroed so the event starts exactly on the
            // hour. Example: start hour 10 and end hour 11 give 10:00 to 11:00.
            beginTime.set(Calendar.MINUTE, 0);
            beginTime.set(Calendar.SECOND, 0);
            beginTime.set(Calendar.MILLISECOND, 0);
            long startMillis = beginTime.getTimeInMillis();
            // Only the hour changes on the same Calendar, so the end falls on the same day as the
            // start.
            beginTime.set(Calendar.HOUR_OF_DAY, endHour);
            long endMillis = beginTime.getTimeInMillis();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            // A date that fails to parse, or a device with no app that handles the intent, ends in
            // the catch below with nothing shown to the user.
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
