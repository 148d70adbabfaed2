/*
 * Shows the two office contact entries from the "common/contactus" response, plus a map with one
 * marker per office. onCreateView sends the request, and onAPIResponse stores the result, starts
 * map loading and binds entry 0. Tapping the other office header rebinds the text fields,
 * telephone numbers and coordinates through setOtherDetails. The map arrives asynchronously in
 * onMapReady, which adds both markers; startMap's call to getMap then attaches the marker
 * listener. The directions button and a marker tap share the coordinates of the office last
 * selected. Each phone view opens the dialer, the e-mail view opens an e-mail chooser, and the
 * send button opens the enquiry screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUs;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.modal.ResultConstant;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own click listener for every tappable view and as the map-ready callback, so one
 * onClick switch routes all taps by view id.
 */
public class ContactUsFragment extends BaseFragment implements OnMapReadyCallback {

    private TextView abuDbText, dubaiTxt, address, addressTxt, telephone, telephone1, fax, faxTxt, email, emailTxt, timing, timingTxt, telephoneTxt;
    private ContactUsVO contactsVo;
    /**
     * Coordinates stay as strings until use and always belong to the office last passed to
     * setOtherDetails; they are parsed only when the camera moves or a directions intent is built.
     */
    private String latitude, longitude, officeLocation;
    private Button directionBtn, sendBtn;
    private LinearLayout adblayout, dubaiLayout;
    /**
     * Stays null until onMapReady; setOtherDetails and setUpMapIfNeeded test it to choose between
     * working on the map now and waiting for the async callback.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    /**
     * Numbers of the selected office, read by the two dial branches of onClick, so a dial tap
     * always uses the office shown at that moment.
     */
    private String firstTel,secondTel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, and the view is kept in mView so setOtherDetails
        // can look up its views after the response arrives.
        mView = inflater.inflate(R.layout.layout_contactus, null);

        adblayout = (LinearLayout) mView.findViewById(R.id.contactus_abudhabi_layout);
        dubaiLayout = (LinearLayout) mView.findViewById(R.id.contactus_dubai_layout);

        adblayout.setOnClickListener(this);
        dubaiLayout.setOnClickListener(this);

        directionBtn = (Button) mView.findViewById(R.id.contactus_directions_btn);
        directionBtn.setOnClickListener(this);

        // The progress dialog stays up until onAPIResponse dismisses it; the request path is also
        // the tag that onAPIResponse compares against.
        showProgressDialog("");
        placeRequest("common/contactus", ContactUsVO.class, new HashMap<String, String>(), false);

        return mView;
    }

    @Override
    public void onAPIResponse(Object response, String requestTag) {
        dismissProgressDialog();
        // The requestTag check keeps any other response from being cast to ContactUsVO.
        if (requestTag.equals("common/contactus")) {
            contactsVo = new ContactUsVO();
            contactsVo = (ContactUsVO) response;

            // Map setup is started before the fields are bound; on first load mMap is still null,
            // so this only requests the map and the markers come later in onMapReady.
            setUpMapIfNeeded();
            setOtherDetails(R.id.contactus_abudhabi_layout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three static flags mark Contact Us as the highlighted side menu entry and clear
        // the other two; they are set on every resume so the menu stays correct after returning
        // from another screen.
        SideMenuFragment.isContactUsSelected = true;
        SideMenuFragment.isAboutUsSelected = false;
        SideMenuFragment.isHelpFaqSelected = false;
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblContactus"));

        // Send Google Analytics Code For Contact Us
        sendGAViewScreen(phrases.getPhrase("lblContactus", 0));
    }

    /**
     * Finds every view again and resets all label texts on each call, then copies either entry 0
     * (Abu Dhabi layout id) or entry 1 (any other id) into the value fields. It needs contactsVo
     * to hold at least two entries, each with at least two telephone numbers; otherwise the get
     * calls throw.
     */
    private void setOtherDetails(int layout_id) {

        abuDbText = (TextView) mView.findViewById(R.id.contactus_abudhabi);
        abuDbText.setText(phrases.getPhrase("lblAbuDhabi"));
        dubaiTxt = (TextView) mView.findViewById(R.id.contactus_dubai);
        dubaiTxt.setText(phrases.getPhrase("lblDubai"));
        address = (TextView) mView.findViewById(R.id.contactus_address);
        addressTxt = (TextView) mView.findViewById(R.id.contactus_address_txt);
        addressTxt.setText(phrases.getPhrase("lblAddress") + ":");
        telephone = (TextView) mView.findViewById(R.id.contactus_tel);
        telephoneTxt = (TextView) mView.findViewById(R.id.contactus_tel_txt);
        telephoneTxt.setText(phrases.getPhrase("labltelephone") + ":");
        telephone1 = (TextView) mView.findViewById(R.id.contactus_tel1);

        telephone.setOnClickListener(this);
        telephone1.setOnClickListener(this);

        fax = (TextView) mView.findViewById(R.id.contactus_fax);
        faxTxt = (TextView) mView.findViewById(R.id.contactus_fax_txt);
        faxTxt.setText(phrases.getPhrase("lblfax") + ":");
        email = (TextView) mView.findViewById(R.id.contactus_email);
        emailTxt = (TextView) mView.findViewById(R.id.contactus_email_txt);
        emailTxt.setText(phrases.getPhrase("lblEmail") + ":");
        timing = (TextView) mView.findViewById(R.id.contactus_timing);
        timingTxt = (TextView) mView.findViewById(R.id.contactus_timing_txt);
        timingTxt.setText(phrases.getPhrase("lblworkinghours") + ":");
        sendBtn = (Button) mView.findViewById(R.id.contactus_sendmsg_btn);
        sendBtn.setText(phrases.getPhrase("btnsendamessage"));
        sendBtn.setOnClickListener(this);

        // directionBtn was found in onCreateView, so only its label is set here.
        directionBtn.setText(phrases.getPhrase("btnDirections"));

        // Only the chosen bottom bar is made visible here; hiding the other bar is left to the
        // onClick branches.
        if (layout_id == R.id.contactus_abudhabi_layout) {
            mView.findViewById(R.id.contactus_abudhabi_layoutbottombar).setVisibility(View.VISIBLE);
            // When Consts.CURRENTLANGUAGE is 0 the En getters are used; any other value picks the
            // Ar getters, and the same rule sets officeLocation and timing.
            address.setText((Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(0).getAddressEn() : contactsVo.getContactUs().get(0).getAddressAr()));

            firstTel = contactsVo.getContactUs().get(0).getTelephone().get(0);
            SpannableString content1 = new SpannableString(firstTel);
            // Underlines the whole number over the range 0 to length; the view also has a click
            // listener that dials this same string.
            content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
            telephone.setText(content1);

            secondTel = contactsVo.getContactUs().get(0).getTelephone().get(1);
            SpannableString content2 = new SpannableString(secondTel);
            content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
            telephone1.setText(content2);

            fax.setText(contactsVo.getContactUs().get(0).getFax());

            SpannableString content = new SpannableString(contactsVo.getContactUs().get(0).getEmail());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            email.setText(content);
            // The e-mail listener is attached on each bind; the address shown here is not the one
            // the click handler sends to, which reads the lblsupportemail phrase.
            email.setOnClickListener(this);

            latitude = contactsVo.getContactUs().get(0).getLatitude();
            longitude = contactsVo.getContactUs().get(0).getLongitude();
            officeLocation = (Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(0).getAddressEn() : contactsVo.getContactUs().get(0).getAddressAr());
            timing.setText(Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(0).getWorkingHoursEn() : contactsVo.getContactUs().get(0).getWorkingHoursAr());

            // Zoom level 10 frames the selected office once the map is ready; until then
            // onMapReady frames entry 0 itself. Both coordinates must parse as doubles or
            // parseDouble throws here.
            if (mMap != null) getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 10));
        } else {
            // Mirrors the Abu Dhabi branch field for field, but reads entry 1.
            mView.findViewById(R.id.contactus_dubai_layoutbottombar).setVisibility(View.VISIBLE);
            address.setText((Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(1).getAddressEn() : contactsVo.getContactUs().get(1).getAddressAr()));

            firstTel = contactsVo.getContactUs().get(1).getTelephone().get(0);
            SpannableString content1 = new SpannableString(firstTel);
            content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
            telephone.setText(content1);

            secondTel = contactsVo.getContactUs().get(1).getTelephone().get(1);
            SpannableString content2 = new SpannableString(secondTel);
            content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
            telephone1.setText(content2);

            fax.setText(contactsVo.getContactUs().get(1).getFax());

            SpannableString content = new SpannableString(contactsVo.getContactUs().get(1).getEmail());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            email.setText(content);
            email.setOnClickListener(this);

            timing.setText(Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(1).getWorkingHoursEn() : contactsVo.getContactUs().get(1).getWorkingHoursAr());
            latitude = contactsVo.getContactUs().get(1).getLatitude();
            longitude = contactsVo.getContactUs().get(1).getLongitude();
            officeLocation = (Consts.CURRENTLANGUAGE == 0 ? contactsVo.getContactUs().get(1).getAddressEn() : contactsVo.getContactUs().get(1).getAddressAr());

            // Moves the camera to the office just bound, but only once the map exists; before
            // onMapReady, startMap frames entry 0 instead.
            if (mMap != null) getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 10));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactus_sendmsg_btn:
                // The enquiry screen is started for a result under
                // ResultConstant.ENQUIRY_ACTIVITY, with -1 as LOT_NUMBER.
                Intent mIntent = new Intent(getActivity(), EnquiryActivity.class);
                mIntent.putExtra("LOT_NUMBER", -1);
                startActivityForResult(mIntent, ResultConstant.ENQUIRY_ACTIVITY);
                break;
            case R.id.contactus_abudhabi_layout:
                mView.findViewById(R.id.contactus_abudhabi_layoutbottombar).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.contactus_dubai_layoutbottombar).setVisibility(View.GONE);
                // abuDbText and dubaiTxt are assigned only in setOtherDetails, so these branches
                // expect the first response to have been handled already.
                abuDbText.setEnabled(true);
                dubaiTxt.setEnabled(false);
                setOtherDetails(R.id.contactus_abudhabi_layout);
                break;
            case R.id.contactus_dubai_layout:
                mView.findViewById(R.id.contactus_abudhabi_layoutbottombar).setVisibility(View.GONE);
                mView.findViewById(R.id.contactus_dubai_layoutbottombar).setVisibility(View.VISIBLE);
                abuDbText.setEnabled(false);
                dubaiTxt.setEnabled(true);
                setOtherDetails(R.id.contactus_dubai_layout);
                break;
            case R.id.contactus_directions_btn:
                // Nothing happens until the response has arrived. The destination is the selected
                // office, not the marker tapped.
                if (contactsVo != null) {
                    try {
                        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                        // locale, and %f prints six decimals; for example latitude "1.5" and
                        // longitude "2.25" give daddr=1.500000,2.250000.
                        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(latitude), Double.parseDouble(longitude));

                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        // Pinning the intent to the Google Maps activity makes startActivity throw
                        // when that app is missing; the catch swallows it, as it also does a
                        // coordinate that fails to parse.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.contactus_email:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setData(Uri.parse("mailto:" + phrases.getPhrase("lblsupportemail")));
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{phrases.getPhrase("lblsupportemail")});
                // message/rfc822 narrows the chooser to apps that handle e-mail messages.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Send Email"));
                break;

            case R.id.contactus_tel:
                try{
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; a device with no dialer throws, and the catch turns that into the
                    // localized toast.
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:"+firstTel));
                    startActivity(call);
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
                }
                break;

            case R.id.contactus_tel1:
                try{
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:"+secondTel));
                    startActivity(call);
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
                }
                break;
        }
    }

    /**
     * Attaches the marker listeners when the map is available; otherwise
     * requests the map asynchronously from the child map fragment.
     */

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap != null) {
            // The Map is verified. It is now safe to manipulate the map.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                // Returning true consumes the tap, so the map skips its default marker behaviour
                // and the directions intent is the only reaction; the intent is built exactly as
                // in the directions button branch.
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    if (contactsVo != null) {
                        try {
                            String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(latitude), Double.parseDouble(longitude));

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });


            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                }
            });
            return;
        } else {
            // The map is a child fragment found by id in this layout; getMapAsync calls onMapReady
            // on this fragment once the map can be used.
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mMapFragment.getMapAsync(this);
        }

    }

    /**
     * Calls setUpMapIfNeeded first, so when the map exists each call re-attaches the listeners
     * before returning it; while mMap is null it starts one more async request and returns null.
     */
    protected GoogleMap getMap() {
        setUpMapIfNeeded();
        return mMap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Built-in zoom buttons are turned off; the zoom is set only by the level-10 camera moves.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (mMap != null) {
            startMap();
        }
    }

    protected void startMap() {
        try {
            // Markers are added in order, entry 0 then entry 1. If entry 1's coordinates fail to
            // parse, entry 0's marker stays, the camera never moves and the toast is shown. A null
            // contactsVo or a short list ends the same way through the catch.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(contactsVo.getContactUs().get(0).getLatitude()), Double.parseDouble(contactsVo.getContactUs().get(0).getLongitude())));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.locator));
            mMap.addMarker(markerOptions);

            markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(contactsVo.getContactUs().get(1).getLatitude()), Double.parseDouble(contactsVo.getContactUs().get(1).getLongitude())));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.locator));
            mMap.addMarker(markerOptions);

            // Going through getMap here, with mMap now set, is what attaches the marker click
            // listener on first load.
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(contactsVo.getContactUs().get(0).getLatitude()), Double.parseDouble(contactsVo.getContactUs().get(0).getLongitude())), 10));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Problem reading address.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String requestTag) {
        super.onErrorResponse(error, requestTag);
    }
}
