/*
 * Shows a tablet contact screen: a list of locations beside a map, plus a panel of head-office
 * details and a panel for the chosen location. onCreateView wires the views and sends one
 * contactus2 request. onAPIResponse then fills the head-office panel, binds the location list and
 * shows the first location; each list tap repeats that display for the tapped row. Map drawing
 * goes through setUpMapIfNeeded, which either draws at once or parks the location in
 * contactVoForMap until onMapReady delivers the map. A single onClick handles email, dial, enquiry
 * and directions taps, and directions use the row last stored in selectedPosition.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.adapter.ContactUsListAdapter;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactDetails;
import com.ea.emiratesauction.modal.ContactVO;
import com.ea.emiratesauction.modal.ResultConstant;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the listener for list rows, the tappable views and the async map, so every callback
 * lands in this one instance and shares its fields.
 */
public class ContactUsTabletFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnMapReadyCallback {

    private ListView listView;
    private ContactUsListAdapter adapter;
    private ArrayList<ContactVO> contactsArray;
    /**
     * Row last tapped. It starts at 0, which matches the row highlighted after loading, and only
     * the directions branch of onClick reads it.
     */
    private int selectedPosition;
    /**
     * Scratch span reused for each underlined phone number or email; every use rebuilds it before
     * setting it on a single view.
     */
    private SpannableString content;
    private TextView headOff_email,telephoneDetail1,telephoneDetail2;

    /**
     * Null until onMapReady runs; setUpMapIfNeeded checks it to choose between drawing now and
     * asking for the map.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private LinearLayout location_direction_layout;
    private Button contactBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_contactus_tab_view, null);
        listView = mView.findViewById(R.id.locationsListView);
        listView.setOnItemClickListener(this);
        // The dialog stays up until onAPIResponse or onErrorResponse dismisses it.
        showProgressDialog("");
        // The path string doubles as the request id that onAPIResponse matches, so change both
        // together; the params map is empty.
        placeRequest("common/contactus2", ContactDetails.class, new HashMap<String, String>(), false);

        telephoneDetail1 = mView.findViewById(R.id.headOff_tel);
        telephoneDetail2 = mView.findViewById(R.id.headOff_tel1);
        // The two head-office numbers and the email route taps to onClick; they are wired here but
        // filled only when the response arrives.
        telephoneDetail1.setOnClickListener(this);
        telephoneDetail2.setOnClickListener(this);

        headOff_email = mView.findViewById(R.id.headOff_email);
        headOff_email.setOnClickListener(this);

        contactBtn = mView.findViewById(R.id.headOff_sendmsg_btn);
        contactBtn.setText(phrases.getPhrase("btnsendamessage"));
        contactBtn.setOnClickListener(this);

        location_direction_layout = mView.findViewById(R.id.location_direction_layout);
        location_direction_layout.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flags read by the side menu; only the Contact Us flag is set, so the menu
        // highlights that entry.
        SideMenuFragment.isContactUsSelected = true;
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;

        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblContactus"));
        // Reports a screen view named by the lblContactus phrase, fetched with the extra 0
        // argument.
        sendGAViewScreen(phrases.getPhrase("lblContactus", 0));
    }

    @Override
    public void onAPIResponse(Object responceData, String requestId) {
        dismissProgressDialog();
        // Any other request id falls to the else branch, which shows a toast and finishes the host
        // activity.
        if (requestId.equals("common/contactus2")) {
            ContactDetails contactDetails = (ContactDetails) responceData;
            // Whether the head-office numbers show depends on the location list being non-empty;
            // with an empty list both numbers are hidden.
            if (contactDetails.getContactList().size() > 0) {
                ((TextView) mView.findViewById(R.id.headOff_tel_txt)).setText(phrases
                        .getPhrase("labltelephone"));
                ((TextView) mView.findViewById(R.id.location_tel_txt)).setText(phrases
                        .getPhrase("labltelephone"));

                content = new SpannableString(contactDetails.getTelephone().get(0));
                // Underlining the whole text marks it as tappable; onClick later reads the plain
                // text back through getText().
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                telephoneDetail1.setText(content);
                telephoneDetail1.setVisibility(View.VISIBLE);

                // The second number shows only when it exists and is not an empty entry; otherwise
                // it is hidden, just as for a one-item list.
                if (contactDetails.getTelephone().size() > 1) {
                    if(!contactDetails.getTelephone().get(1).equalsIgnoreCase("")) {
                        content = new SpannableString(contactDetails.getTelephone().get(1));
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        telephoneDetail2.setText(content);
                        telephoneDetail2.setVisibility(View.VISIBLE);
                    }else {
                        telephoneDetail2.setVisibility(View.GONE);
                    }
                } else {
                    telephoneDetail2.setVisibility(View.GONE);
                }
            } else {
                telephoneDetail1.setVisibility(View.GONE);
                telephoneDetail2.setVisibility(View.GONE);
            }

            ((TextView) mView.findViewById(R.id.headOff_fax_txt)).setText(phrases.getPhrase("lblfax"));
            ((TextView) mView.findViewById(R.id.location_fax_txt)).setText(phrases.getPhrase("lblfax"));
            ((TextView) mView.findViewById(R.id.headOff_fax)).setText(contactDetails.getFax());

            ((TextView) mView.findViewById(R.id.headOff_email_txt)).setText(phrases.getPhrase("lblEmail"));
            // The email is underlined for display, but onClick mails the lblsupportemail phrase
            // rather than this text.
            content = new SpannableString(contactDetails.getEmail());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ((TextView) mView.findViewById(R.id.headOff_email)).setText(content);
            ((TextView) mView.findViewById(R.id.location_email_txt)).setText(phrases.getPhrase("lblEmail"));
            headOff_email.setText(content);


            // The adapter and contactsArray share the response's list, and onClick's directions
            // branch indexes it by selectedPosition. The list is not empty here (checked above),
            // so get(0) below finds the first location.
            contactsArray = new ArrayList<ContactVO>();
            contactsArray = contactDetails.getContactList();
            adapter = new ContactUsListAdapter(getActivity(), contactsArray, 0);
            listView.setAdapter(adapter);
            // Highlighting row 0 matches selectedPosition's initial 0 and the location drawn
            // below.
            adapter.setSelectedIndex(0);
            adapter.notifyDataSetChanged();
            // On the first response mMap is still null, so this call only requests the map; the
            // pin appears once onMapReady runs.
            setUpMapIfNeeded(contactsArray.get(0));
            setOtherContactDetials(contactsArray.get(0));
        } else {
            showToast(phrases.getPhrase("msgContactUsNotAvailable"));
            getActivity().finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestID) {
        // Only the dialog is cleared; the list stays empty and no message is shown.
        dismissProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the same list as contactsArray, so this position also indexes
        // contactsArray in the directions branch.
        ContactVO contact = (ContactVO) adapter.getItem(position);
        selectedPosition = position;
        setUpMapIfNeeded(contact);
        setOtherContactDetials(contact);
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * If the map is not ready yet, this requests it and keeps city for onMapReady. Once the map
     * exists, this installs listeners and redraws the map for city.
     */
    private void setUpMapIfNeeded(ContactVO city) {
        if (mMap != null) {
            // Returning true consumes marker taps, so the map neither centres on the pin nor opens
            // an info window.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker arg0) {
                    return true;
                }
            });
            // Info-window taps are accepted and ignored.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker arg0) {

                }
            });
            // Clearing first drops the previous location's pins, so only the new location's pins
            // show.
            mMap.clear();
            startMap(city);


        } else {
            // The map fragment is a child declared in the layout; getMapAsync later calls
            // onMapReady on this fragment.
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
            // A second tap before the map arrives overwrites this value, so every pending
            // onMapReady draws the latest location.
            contactVoForMap = city;
            mMapFragment.getMapAsync(ContactUsTabletFragment.this);
        }

    }
    /**
     * Location waiting for the map; only setUpMapIfNeeded writes it.
     */
    ContactVO contactVoForMap;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Zoom buttons are hidden; the zoom level itself comes from startMap.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (mMap != null) {
            // Draws without installing the marker listeners; those are added on the next
            // setUpMapIfNeeded call, once mMap is set.
            startMap(contactVoForMap);
        }
    }

    /**
     * Parses the location's latitude and longitude strings, pins them with the locator icon and
     * centres the camera at zoom 10. For example, "25.1" and "55.2" place the pin at (25.1, 55.2).
     * A string that is not a number, or null, throws before any marker is added, so the catch
     * leaves the map without a pin or camera move.
     */
    protected void startMap(ContactVO city) {
        try {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(city.getLatitude()), Double.parseDouble(city.getLongitude())));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(
                    R.drawable.locator));
            mMap.addMarker(markerOptions);

            MarkerOptions item_markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(city.getLatitude()), Double.parseDouble(city.getLongitude())));
            item_markerOptions.icon(BitmapDescriptorFactory.fromResource(
                    R.drawable.locator));
            mMap.addMarker(item_markerOptions);

            LatLng home = new LatLng(Double.parseDouble(city.getLatitude()), Double.parseDouble(city.getLongitude()));
            // Moves the camera without animation, re-centring even if the user had panned away.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(home, 10.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The head-office and location email views share this branch, and both send to the same
        // support address.
        if (id == R.id.headOff_email || id == R.id.location_email) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setData(Uri.parse("mailto:" + phrases.getPhrase("lblsupportemail")));
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{phrases.getPhrase("lblsupportemail")});
            // The message/rfc822 type limits the chooser to apps that handle email.
            i.setType("message/rfc822");
            startActivity(Intent.createChooser(i, "Send Email"));
        } else if (id == R.id.headOff_tel || id == R.id.location_tel) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + ((TextView) v).getText().toString().trim()));
                startActivity(callIntent);
            } catch (Exception e) {
                // On a device with no dialer, startActivity throws and the user gets a toast
                // instead of a crash.
                e.printStackTrace();
                showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
            }
        } else if (id == R.id.headOff_tel1 || id == R.id.location_tel1) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + ((TextView) v).getText().toString().trim()));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
            }
        } else if (id == R.id.headOff_sendmsg_btn) {
            Intent it = new Intent(getActivity(), EnquiryActivity.class);
            // The result comes back to onActivityResult under the ResultConstant.ENQUIRY_ACTIVITY
            // request code.
            it.putExtra("LOT_NUMBER", -1);
            startActivityForResult(it, ResultConstant.ENQUIRY_ACTIVITY);
        } else if (id == R.id.location_direction_layout) {
            try {
                // selectedPosition is 0 until a row is tapped; before the list loads,
                // contactsArray is null and the catch swallows the failure.
                ContactVO contact = contactsArray.get(selectedPosition);
                String latitude = Double.parseDouble(contact.getLatitude()) + "";
                String longitude = Double.parseDouble(contact.getLongitude()) + "";
                String format = "http://maps.google.com/maps?daddr=%f,%f";
                // Locale.ENGLISH keeps a period as the decimal mark, and %f prints six decimals,
                // so 25.2 and 55.3 give daddr=25.200000,55.300000.
                String uri = String.format(Locale.ENGLISH,
                        format, Double.parseDouble(latitude
                        ), Double.parseDouble(longitude
                ));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                // Pins the intent to the Google Maps app; if that app is missing, startActivity
                // throws and the catch only logs.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }

    }



    /**
     * Fills the location panel from one location: phones, fax, email, labels and working hours. It
     * runs for row 0 after loading and for each tapped row, so every branch sets visibility both
     * ways to undo the previous location's state.
     */
    public void setOtherContactDetials(ContactVO city) {

        // A null or empty phone list hides both location numbers and the border between them.
        if (city.getTelephone() != null && city.getTelephone().size() > 0){
            content = new SpannableString(city.getTelephone().get(0));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ((TextView) mView.findViewById(R.id.location_tel)).setText(content);
            ((TextView) mView.findViewById(R.id.location_tel)).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.location_tel)).setVisibility(View.VISIBLE);

            // The border shows only alongside a second number that is not an empty entry.
            if (city.getTelephone().size() > 1) {
                if(!city.getTelephone().get(1).equalsIgnoreCase("")) {
                    content = new SpannableString(city.getTelephone().get(1));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    ((TextView) mView.findViewById(R.id.location_tel1)).setText(content);
                    ((TextView) mView.findViewById(R.id.location_tel1)).setOnClickListener(this);
                    ((TextView) mView.findViewById(R.id.headOff_tel_border)).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.location_tel1)).setVisibility(View.VISIBLE);
                }else {
                    ((TextView) mView.findViewById(R.id.headOff_tel_border)).setVisibility(View.GONE);
                    ((TextView) mView.findViewById(R.id.location_tel1)).setVisibility(View.GONE);
                }

            } else {
                ((TextView) mView.findViewById(R.id.headOff_tel_border)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.location_tel1)).setVisibility(View.GONE);
            }
        }else {
            ((TextView) mView.findViewById(R.id.location_tel)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.headOff_tel_border)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.location_tel1)).setVisibility(View.GONE);
        }


        ((TextView) mView.findViewById(R.id.location_fax)).setText(city.getFax());

        content = new SpannableString(city.getEmail());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        ((TextView) mView.findViewById(R.id.location_email)).setText(content);
        ((TextView) mView.findViewById(R.id.location_email)).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.location_workinghrs_txt))
                .setText(phrases.getPhrase("lblworkinghours"));
        ((TextView) mView.findViewById(R.id.property_map_directiontxt))
                .setText(phrases.getPhrase("lblGetDirection"));
        // Working hours come last; if neither hours list has entries, the previous location's
        // hours stay on screen.
        setWorkingHours(city);
    }

    /**
     * Uses the En list when CURRENTLANGUAGE is 0 and that list has entries; otherwise it uses the
     * Ar list, so language 0 with an empty En list falls back to Ar. At most the first two entries
     * show, joined by a newline; for example, ["Sun-Thu 8-5", "Sat 9-1"] gives two lines.
     */
    public void setWorkingHours(ContactVO city) {
        if (Consts.CURRENTLANGUAGE == 0 && city.getWorkingHoursEn().size() > 0) {
            // With two or more entries dummyTxt is removed from the layout; with one entry it
            // becomes INVISIBLE and keeps its space.
            if (city.getWorkingHoursEn().size() > 1) {
                ((TextView) mView.findViewById(R.id.location_workinghrs)).setText(city.getWorkingHoursEn().get(0) + "\n" + city.getWorkingHoursEn().get(1));
                ((TextView) mView.findViewById(R.id.dummyTxt)).setVisibility(View.GONE);
            } else {
                ((TextView) mView.findViewById(R.id.location_workinghrs)).setText(city.getWorkingHoursEn().get(0));
                ((TextView) mView.findViewById(R.id.dummyTxt)).setVisibility(View.INVISIBLE);
            }

        } else if (city.getWorkingHoursAr().size() > 0) {
            if (city.getWorkingHoursAr().size() > 1) {
                ((TextView) mView.findViewById(R.id.location_workinghrs)).setText(city.getWorkingHoursAr().get(0) + "\n" + city.getWorkingHoursAr().get(1));
                ((TextView) mView.findViewById(R.id.dummyTxt)).setVisibility(View.GONE);
            } else {
                ((TextView) mView.findViewById(R.id.location_workinghrs)).setText(city.getWorkingHoursAr().get(0));
                ((TextView) mView.findViewById(R.id.dummyTxt)).setVisibility(View.INVISIBLE);
            }
        }
    }


}
