/*
 * Shows the property inspection appointment card and sends the user's taps on to dialogs or the
 * booking screen. needToShow limits it to property auctions that have PropertyAppointmentInfo.
 * That info and the Info both come from the gallery details on the shared IRecentItemInfo, or are
 * null when the details are missing or not a gallery auction for this auction. init binds the
 * views, wires the cancel, reschedule and request taps, and renders through
 * updatePropertyAppointmentView, which onUpdateData runs again on each refresh. The taps read the
 * info again when they fire, so they act on the latest data.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.property_visit_appointment.model.Appointments;
import com.ea.emiratesauction.property_visit_appointment.model.DateDetails;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnAppointmentClickListener;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailsPropertyInspectionRequestFragment extends BaseFragment {

    public static final String TAG = DetailsPropertyInspectionRequestFragment.class.getSimpleName();

    private Auction auction;
    private IRecentItemInfo recentItemInfo;
    private LinearLayout layoutRequestAppointment, layoutViewAppointmentControl;
    private TextView tvTitleAppointment, tvDescriptionAppointment, tvAppointmentTime, tvAppointmentDate, tvMonthName, tvMonthDate;
    private ConstraintLayout layoutConfirmedAppointment;
    private OnAppointmentClickListener onAppointmentClickListener;
    private ImageView iconAddToCalender;

    /**
     * auction is needed by needToShow and by the gallery checks; the listener is needed for the
     * cancel, limit and fully booked dialogs.
     */
    public static DetailsPropertyInspectionRequestFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, OnAppointmentClickListener onAppointmentClickListener) {
        DetailsPropertyInspectionRequestFragment fragment = new DetailsPropertyInspectionRequestFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        fragment.onAppointmentClickListener = onAppointmentClickListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_property_inspection_request;
    }

    /**
     * There are two states. When an appointment has been requested, the request button is hidden
     * and the controls and confirmed card are shown; otherwise the request button is shown and the
     * rest hidden. A null info leaves the views unchanged.
     */
    private void updatePropertyAppointmentView(PropertyAppointmentInfo propertyAppointmentInfo) {
        if (propertyAppointmentInfo == null) return;
        if (propertyAppointmentInfo.getIsAppointmentAlreadyRequested()) {
            layoutRequestAppointment.setVisibility(View.GONE);
            layoutViewAppointmentControl.setVisibility(View.VISIBLE);
            layoutConfirmedAppointment.setVisibility(View.VISIBLE);

            // The same title view serves both states, so each branch sets its own color and text.
            tvTitleAppointment.setTextColor(Color.parseColor("#1D8411"));
            tvTitleAppointment.setText(phrases.getPhrase("lblAppointmentConfirmed"));
            tvDescriptionAppointment.setText(phrases.getPhrase("msgAppointmentConfirmation"));

            // With a null appointments object, the date, time and calendar tap keep their earlier
            // values. When it is present, its date and time details are dereferenced without
            // checks.
            Appointments appointments = propertyAppointmentInfo.getAppointments();
            if (appointments != null) {
                DateDetails dateDetails = appointments.getDateDetails();
                tvAppointmentDate.setText(dateDetails.getDate());
                tvAppointmentTime.setText(appointments.getTimeDetails().getTime());
                tvMonthName.setText(dateDetails.getMonthName());
                tvMonthDate.setText(dateDetails.getMonthDate());
                // Each update sets this listener again, so the calendar tap always uses the last
                // appointment drawn. The date string must match the "MMM dd, yyyy" pattern parsed
                // in addToCalendar.
                iconAddToCalender.setOnClickListener(v -> addToCalendar(appointments.getPropertyName(), appointments.getDateDetails().getDate(), appointments.getTimeDetails().getTime()));
            }
        } else {
            tvTitleAppointment.setTextColor(Color.parseColor("#1A1A1A"));
            tvTitleAppointment.setText(phrases.getPhrase("lblLikeToInspect"));
            tvDescriptionAppointment.setText(phrases.getPhrase("lblInspectLocationDesc"));

            layoutRequestAppointment.setVisibility(View.VISIBLE);
            layoutViewAppointmentControl.setVisibility(View.GONE);
            layoutConfirmedAppointment.setVisibility(View.GONE);
        }
    }

    @Override
    public void init(View view) {

        layoutRequestAppointment = view.findViewById(R.id.layoutRequestAppointment);
        layoutViewAppointmentControl = view.findViewById(R.id.layoutViewAppointmentControl);
        tvTitleAppointment = view.findViewById(R.id.tvTitleAppointment);
        tvDescriptionAppointment = view.findViewById(R.id.tvDescriptionAppointment);
        layoutConfirmedAppointment = view.findViewById(R.id.layoutConfirmedAppointment);
        TextView tvCancelAppointment = view.findViewById(R.id.tvCancelAppointment);
        tvAppointmentDate = view.findViewById(R.id.tvAppointmentDate);
        tvAppointmentTime = view.findViewById(R.id.tvAppointmentTime);
        tvMonthName = view.findViewById(R.id.tvMonthName);
        tvMonthDate = view.findViewById(R.id.tvMonthDate);
        iconAddToCalender = view.findViewById(R.id.iconAddToCalender);
        TextView tvRescheduleAppointment = view.findViewById(R.id.tvRescheduleAppointment);


        tvCancelAppointment.setText(phrases.getPhrase("btnCancelRevamp"));
        tvRescheduleAppointment.setText(phrases.getPhrase("lblReschedule"));
        TextView tvRequestAppointment = view.findViewById(R.id.tvRequestAppointment);
        tvRequestAppointment.setText(phrases.getPhrase("lblReqAppointment"));

        // Cancelling needs an existing appointment; the dialog and what follows are left to the
        // listener.
        tvCancelAppointment.setOnClickListener(v -> {
            PropertyAppointmentInfo propertyAppointmentInfo = getPropertyAppointmentInfo();
            if (propertyAppointmentInfo == null) return;
            Appointments appointments = propertyAppointmentInfo.getAppointments();
            if (appointments  != null) {
                onAppointmentClickListener.showCancelAppointmentDialog(appointments);
            }
        });

        // A logged-in user opens the booking screen with version "v3" and the existing
        // appointment's id; a logged-out user is sent to login.
        tvRescheduleAppointment.setOnClickListener(v -> {
            if (isUserLoggedIn()) {
                PropertyAppointmentInfo propertyAppointmentInfo = getPropertyAppointmentInfo();
                if (propertyAppointmentInfo == null) return;
                Appointments appointments = propertyAppointmentInfo.getAppointments();
                if (appointments  != null) {
                    startActivity(new Intent(requireActivity(), PropertyVisitAppointmentActivity.class)
                            .putExtra("version", "v3")
                            .putExtra("propertyInfo", new PropertyInfo(
                                    appointments.getPropertyId(),
                                    appointments.getEndDate(),
                                    appointments.getLot(),
                                    appointments.getPropertyName(),
                                    appointments.getImage(),
                                    appointments.getAppointmentId()
                            )));
                }
            } else {
                openLogin();
            }
        });

        // The first render comes after all the views are bound.
        updatePropertyAppointmentView(getPropertyAppointmentInfo());
        // Not logged in goes to login. Missing info or unavailable booking shows the fully booked
        // dialog. A bidder at the maximum gets the limit dialog. Otherwise the booking screen
        // opens only when both Info and AuctionInfo exist, and nothing happens when either is
        // missing.
        layoutRequestAppointment.setOnClickListener(v -> {
            if (isUserLoggedIn()) {
                PropertyAppointmentInfo propertyAppointmentInfo = getPropertyAppointmentInfo();
                if (propertyAppointmentInfo != null && propertyAppointmentInfo.getIsBookingAvailable()){
                    if (propertyAppointmentInfo.getIsBidderMaxReached()) {
                        onAppointmentClickListener.showRequestLimitReachedDialog(propertyAppointmentInfo);
                    } else {
                        // A null-safe chain, since recentItemInfo and each step of the details can
                        // be null.
                        AuctionInfo  auctionInfo = recentItemInfo!= null && recentItemInfo.getBaseAuctionDetails()!= null
                                &&  recentItemInfo.getBaseAuctionDetails().getAuctionInfo() != null? recentItemInfo.getBaseAuctionDetails().getAuctionInfo(): null;
                        Info info = getInfo();
                        if (info != null && auctionInfo != null){
                            // Property id, end time and lot are narrowed with intValue(). The
                            // appointment id is -1 here, where the reschedule path passes the
                            // existing appointment's id.
                            startActivity(new Intent(requireActivity(), PropertyVisitAppointmentActivity.class)
                                    .putExtra("version", info.getVersion())
                                    .putExtra("propertyInfo", new PropertyInfo(
                                            info.getPropertyId().intValue(),
                                            auctionInfo.getEndTimeValue().intValue(),
                                            auctionInfo.getLot().intValue(),
                                            info.getPropertyTitle(),
                                            info.getImage(),
                                            -1
                                    )));
                        }
                    }
                } else {
                    onAppointmentClickListener.showFullyBookedAppointmentDialog();
                }
            } else {
                openLogin();
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public boolean needToShow() {
        return auction.isProperty() && getPropertyAppointmentInfo() != null;
    }

    @Override
    public void onUpdateData() {
        updatePropertyAppointmentView(getPropertyAppointmentInfo());
    }

    /**
     * getPropertyAppointmentInfo and getInfo share the same guard and return null when it fails.
     */
    private PropertyAppointmentInfo getPropertyAppointmentInfo(){
        if (recentItemInfo  != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)
        ) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getPropertyAppointmentInfo();
        }
        return null;
    }

    private Info getInfo(){
        if (recentItemInfo  != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)
        ) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo();
        }
        return null;
    }


    /**
     * Returns early if any argument is null. The date is parsed in English as a month
     * abbreviation, a two-digit day and a four-digit year. CalendarUtils.extractHour gives the
     * start hour (true) and end hour (false), and the event covers those hours on that day with
     * minutes and seconds zeroed, so hours 10 and 12 give 10:00 to 12:00. ACTION_EDIT opens the
     * calendar app's editor, so the user saves the event. A parse failure, or no app to handle the
     * intent, is swallowed.
     */
    private void addToCalendar(String title, String dateStr, String time) {
        if (title == null || dateStr == null || time == null) return;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            Date date = sdf.parse(dateStr);

            int startHour = CalendarUtils.extractHour(time, true);
            int endHour = CalendarUtils.extractHour(time, false);

            Intent calendarEvent = new Intent(Intent.ACTION_EDIT);
            calendarEvent.setType("vnd.android.cursor.item/event");
            calendarEvent.putExtra(CalendarContract.Events.TITLE, phrases.getPhrase("lblEmiratesAuction")+" - "+ title);
            calendarEvent.putExtra(CalendarContract.Events.DESCRIPTION, title);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long startMillis = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, endHour);
            long endMillis = calendar.getTimeInMillis();

            calendarEvent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
            calendarEvent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
            calendarEvent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);

            startActivity(calendarEvent);
        } catch (Exception e) {
        }
    }

}
