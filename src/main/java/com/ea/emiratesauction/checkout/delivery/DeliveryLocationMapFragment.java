/*
 * Lets the user pick a delivery point on a map, look up what that point costs to deliver to, and
 * move on to the address or export screen that fits the answer. A map tap, the current-location
 * button, a Places search result and the last known device location all end in
 * navigateToCurrentLocation. That method stores selectedLatLng, redraws and bounces the single
 * marker, and starts a background reverse-geocode that fills the address text. The proceed button
 * sends selectedLatLng to the recovery-price endpoint, and onAPIResponse then opens a
 * local-delivery prompt, an export prompt or an unavailable-service prompt. Picking a country by
 * hand instead goes through the country picker, which is filled from the export-countries request
 * made when the view is created.
 */
package com.ea.emiratesauction.checkout.delivery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.checkout.address.CheckoutAddressActivity;
import com.ea.emiratesauction.checkout.address.CheckoutAddressFragment;
import com.ea.emiratesauction.checkout.country.picker.CountryNode;
import com.ea.emiratesauction.checkout.country.picker.CountryPicker;
import com.ea.emiratesauction.checkout.country.picker.OnCountryPickerListener;
import com.ea.emiratesauction.checkout.delivery.export.ExportDeliveryActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.CheckoutExportCountriesVO;
import com.ea.emiratesauction.modal.CheckoutExportCountry;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Delivery Location in Checkout Step Fragment.
 */

public class DeliveryLocationMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnCountryPickerListener {

    public static final String TAG = "DeliveryLocationMapFragment";

    /**
     * Request code passed with the coarse-location permission request in setUpMap;
     * onRequestPermissionsResult does not check it.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 0x01;
    /**
     * Tag values kept on satelliteImageView to record the current map type; startMap compares the
     * tag with the literal 2, which equals SATELLITE_VIEW after boxing.
     */
    private static final Integer SATELLITE_VIEW = 2;
    private static final Integer NORMAL_VIEW = 1;
    private static final int REQUEST_CODE_CONFIRM_ADDRESS = 100;
    /**
     * Code that will be passed to onActivityResult which delivers the result from the Place Autocomplete
     */
    private static final int REQUEST_CODE_PLACES = 101;


    /**
     * Last recovery-price reply; exportCountry reads it to attach the recovery string, and it
     * stays null until fetchRecoveryPrice has been answered.
     */
    RecoveryPrice recoveryPrice;
    GoogleMap googleMap;
    /**
     * Point that is sent to the recovery-price request and passed on as "lati"/"longi"; it is set
     * both by map taps and by navigateToCurrentLocation.
     */
    LatLng selectedLatLng;
    private Runnable mAnimation;
    TextView titleTextView;
    Bundle bundle;
    CheckoutAddressFragment checkoutAddressFragment;
    ImageView satelliteImageView;
    /**
     * Last known device location; it stays null until onConnectLocation gets a fix, and while it
     * is null the current-location button does nothing.
     */
    LatLng currentLatLng;
    String lotString;
    TextView deliveryChargesPhraseTextView;
    Button fullAddressFromMapButton, enterManualAddressButton;
    String recoveryPriceFromList;
    ProgressBar addressProgressBar;
    LinearLayout currentLocationLLyt;
    /**
     * Country name of the most recent reverse-geocoded pin, used in the unavailable-service
     * prompt; a lookup that finds no address leaves the previous value in place.
     */
    String currentMarkerPinCountry;
    Marker currentMarker;
    private GoogleApiClient googleApiClient;
    /**
     * selectedCountryId and selectedCountryName are filled either from a recovery-price reply or
     * from manuallySelectedCountry before they are sent on as extras.
     */
    String invoiceId = "", SOPNumber = "", selectedCountryId, selectedCountryName;
    private Handler mHandler = new Handler();
    CheckoutExportCountriesVO exportCountriesVO;
    private CountryPicker countryPicker;
    CheckoutExportCountry manuallySelectedCountry;
    String addressStr = "";
    /**
     * Counter for reverse-geocode requests; each fetchAddress takes the next value, and a result
     * is applied only if it still matches this field.
     */
    private int addressRequestId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        invoiceId = bundle.getString("INVOICE_ID");
        SOPNumber = bundle.getString("SOP_NUMBER", "");
        recoveryPriceFromList = bundle.getString("recoveryPriceFromList");
        lotString = bundle.getString("LOTS_STRING");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused when the fragment's view is rebuilt, so
        // listeners are attached only once. setUpMap and the export-countries request below still
        // run on every call.
        if (mView == null) {
            try {
                mView = inflater.inflate(R.layout.checkout_delivery_location_map, null);
                fullAddressFromMapButton = (Button) mView.findViewById(R.id.fullAddressFromMapButton);
                enterManualAddressButton = (Button) mView.findViewById(R.id.enterManualAddressButton);
                titleTextView = (TextView) mView.findViewById(R.id.titleTextView);
                titleTextView.setText(PhrasesManager.getInstance().getPhrase("lblSelectLocationTitle"));
                deliveryChargesPhraseTextView = (TextView) mView.findViewById(R.id.deliveryChargesPhraseTextView);

                // The picker is created empty; onAPIResponse fills it with countries once the
                // export-countries reply arrives.
                countryPicker = new CountryPicker.Builder().with(getContext())
                        .listener(this)
                        .build();

                fullAddressFromMapButton.setText(PhrasesManager.getInstance().getPhrase("btnAddressFromMap"));
                enterManualAddressButton.setText(PhrasesManager.getInstance().getPhrase("btnAddressEnterManually"));

                addressProgressBar = (ProgressBar) mView.findViewById(R.id.addressProgressBar);
                addressProgressBar.getIndeterminateDrawable().setColorFilter(
                        Color.RED, PorterDuff.Mode.MULTIPLY);


                satelliteImageView = (ImageView) mView.findViewById(R.id.satelliteImageView);
                satelliteImageView.setTag(NORMAL_VIEW);
                // The icon shows the mode a tap will switch to: in normal mode it shows the
                // satellite icon, and after switching it shows the normal-map icon. googleMap must
                // already be set by onMapReady before a tap.
                satelliteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (satelliteImageView.getTag().equals(NORMAL_VIEW)) {
                            satelliteImageView.setImageResource(R.drawable.normalmap);
                            satelliteImageView.setTag(SATELLITE_VIEW);
                            googleMap.setMapType(googleMap.MAP_TYPE_SATELLITE);
                        } else {
                            satelliteImageView.setImageResource(R.drawable.satlitemap);
                            satelliteImageView.setTag(NORMAL_VIEW);
                            googleMap.setMapType(googleMap.MAP_TYPE_NORMAL);
                        }


                    }
                });


                fullAddressFromMapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the selected point for pricing; the reply is handled in
                        // onAPIResponse, which chooses the prompt to show.
                        fetchRecoveryPrice();

                    }
                });

                enterManualAddressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen country comes back through onSelectCountry.
                        countryPicker.showDialog(getActivity().getSupportFragmentManager());

                    }
                });

                currentLocationLLyt = (LinearLayout) mView.findViewById(R.id.currentLocationLLyt);
                currentLocationLLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateToCurrentLocation(currentLatLng, true, true);
                    }
                });

                // Tapping the address text opens the Places search instead of editing the text in
                // place.
                deliveryChargesPhraseTextView.setOnClickListener(view -> startAutocompleteIntent());
            } catch (InflateException e) {
                e.printStackTrace();
            }
        }
        setUpMap();
        // The progress dialog is dismissed in onAPIResponse when the export-countries reply
        // arrives.
        showProgressDialog("");
        placeRequest("checkout/cars/getexportcountries", CheckoutExportCountriesVO.class, new HashMap<String, String>(), false);

        return mView;
    }


    /**
     * Requests only address components, coordinates and viewport, which is all fillInAddress and
     * navigateToCurrentLocation use. The layout direction is forced left-to-right before the
     * search screen opens, and onActivityResult resets it when the result comes back.
     */
    private void startAutocompleteIntent() {

        // Set the fields to specify which types of place data to return after the user has made a selection
        List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.VIEWPORT);
        getActivity().setTheme(R.style.red);

        setLocaleForPlaces(true);

        // Start the autocomplete activity
        Intent intent =
                new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .setHint(PhrasesManager.getInstance().getPhrase("txtSearchPlaceHolder"))
                        .build(getContext());
        startActivityForResult(intent, REQUEST_CODE_PLACES);
    }

    /**
     * Changes only the layout direction of the shared resource configuration. Passing true always
     * gives "en" (left-to-right); passing false gives "ar" (right-to-left) unless CURRENTLANGUAGE
     * is 0.
     */
    private void setLocaleForPlaces(boolean isEnglish) {
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale((isEnglish || Consts.CURRENTLANGUAGE == 0) ? "en" : "ar"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Opens the address confirmation screen. With a recovery price, the country fields were
     * already set by onAPIResponse and the price and point are attached; with null, the country is
     * taken from manuallySelectedCountry, which onSelectCountry sets before it calls this.
     */
    private void loadAddressFromMap(RecoveryPrice recoveryPrice) {
        Intent intent = new Intent(getActivity(), CheckoutAddressActivity.class);


        // Copies all the original arguments (invoice, SOP number, lots) so the next screen gets
        // the same checkout context.
        if (getArguments() != null)
            intent.putExtras(bundle);

        if (recoveryPrice != null) {

            intent.putExtra("recoveryPrice", recoveryPrice.getRecoveryString());

            if (selectedLatLng != null) {
                intent.putExtra("lati", selectedLatLng.latitude);
                intent.putExtra("longi", selectedLatLng.longitude);
            }
        } else {
            selectedCountryId = "" + manuallySelectedCountry.getCountryId();
            selectedCountryName = "" + manuallySelectedCountry.getCountryEn();
        }

        intent.putExtra("country", "" + selectedCountryId);
        intent.putExtra("countryName", selectedCountryName);


        startActivityForResult(intent, REQUEST_CODE_CONFIRM_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the address is confirmed, the host activity closes and ends this checkout step.
        if (requestCode == REQUEST_CODE_CONFIRM_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }

        // The direction is put back, right-to-left unless CURRENTLANGUAGE is 0, for every places
        // result, whether the search succeeded or was canceled.
        if (requestCode == REQUEST_CODE_PLACES) {
            setLocaleForPlaces(false);
        }

        if (requestCode == REQUEST_CODE_PLACES && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Place place = Autocomplete.getPlaceFromIntent(data);


                Log.d(TAG, "Place: " + place.getAddressComponents());
                fillInAddress(place);

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The user canceled the operation.
            Log.i(TAG, "User canceled autocomplete");
        }
    }

    /**
     * Builds a one-line address from the first type of each component. Street number is inserted
     * in front and route is appended after a space, so "12" and "Main St" give "12 Main St" in
     * either order. Postal code and its suffix combine the same way, as "12345-6789". The five
     * parts are always joined with ", ", even when some of them are empty.
     */
    private void fillInAddress(Place place) {
        // Get each component of the address from the place details
        // and fill the corresponding fields on the form.
        AddressComponents components = place.getAddressComponents();
        String city = "";
        String area = "";
        String country = "";
        StringBuilder streetAddress = new StringBuilder();
        StringBuilder cityAddress = new StringBuilder();

        if (components != null) {
            for (AddressComponent addressComponent : components.asList()) {
                try {
                    // A component whose type list is null or empty is skipped, and a failure on
                    // one component is logged without stopping the loop.
                    if (addressComponent.getTypes() != null && !addressComponent.getTypes().isEmpty())
                        switch (addressComponent.getTypes().get(0)) {

                            case "street_number":
                                streetAddress.insert(0, addressComponent.getName());
                                break;

                            case "route":
                                streetAddress.append(" ");
                                streetAddress.append(addressComponent.getShortName());
                                break;

                            case "country":
                                country = addressComponent.getName();
                                break;

                            case "locality":
                                city = addressComponent.getName();
                                break;

                            case "administrative_area_level_1":
                                area = addressComponent.getShortName();
                                break;

                            case "postal_code":
                                cityAddress.insert(0, addressComponent.getName());
                                break;

                            case "postal_code_suffix":
                                cityAddress.append("-").append(addressComponent.getName());
                                break;

                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        addressStr = streetAddress + ", " + cityAddress + ", " + city + ", " + area + ", " + country;
        deliveryChargesPhraseTextView.setText(addressStr);
        // navigateToCurrentLocation clears the text just set and starts a reverse-geocode, so the
        // line shown in the end comes from fetchAddress. The Places line stays in addressStr only
        // until that lookup answers.
        navigateToCurrentLocation(place.getLatLng(), true, true);
    }

    private void setUpMap() {
        // Assumes the layout holds a SupportMapFragment with id map; onMapReady is called later,
        // once the map is ready.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);

        }
        // The client is connected in onStart and disconnected in onStop; onConnected then reads
        // the last known location.
        googleApiClient = new GoogleApiClient.Builder(getActivity(), this, this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblDeliveryMapTitle"));
    }

    /**
     * Sends the user data and, when a point has been selected, its latitude as GX, its longitude
     * as GY, and the invoice id. With no point selected, only the user data is sent.
     */
    public void fetchRecoveryPrice() {
        showProgressDialog("");

        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        if (selectedLatLng != null) {
            params.put("GX", "" + selectedLatLng.latitude);
            params.put("GY", "" + selectedLatLng.longitude);
            params.put("invoiceId", invoiceId);
        }

        placeRequest("checkout/cars/getrecoveryprice", RecoveryPrice.class, params, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        googleMap.setOnMapClickListener(
                new GoogleMap.OnMapClickListener() {
                    public void onMapClick(LatLng point) {

                        // Map taps keep the current zoom and skip animation; only the marker and
                        // the address change.
                        selectedLatLng = point;
                        navigateToCurrentLocation(point, false, false);

                    }
                });

        navigateToCurrentLocation(currentLatLng, true, false);


    }

    /**
     * Single entry point for choosing a point: a null point is ignored. The proceed button stays
     * disabled and the spinner stays visible until the matching fetchAddress call posts its final
     * UI update. The my-location layer is turned on only when fine or coarse location has been
     * granted.
     */
    private void navigateToCurrentLocation(LatLng point, boolean changeZoom, boolean animateCurrentLocation) {
        if (point != null) {
            selectedLatLng = point;

            startMap(point, changeZoom, animateCurrentLocation);
            deliveryChargesPhraseTextView.setText("");
            fullAddressFromMapButton.setEnabled(false);
            addressProgressBar.setVisibility(View.VISIBLE);
            fetchAddress(point.latitude, point.longitude);
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Keeps one marker on the map by removing the previous one before adding the new one, then
     * bounces it. Zoom level 15 is applied only when changeZoom is true, with animation or as an
     * instant move. The map type is then set again from the toggle's tag.
     */
    protected void startMap(LatLng latLng, boolean changeZoom, boolean animateCurrentLocation) {


        try {
            if (currentMarker != null) {
                currentMarker.remove();
            }


            MarkerOptions markerOptions = new MarkerOptions().position(latLng);

            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.locator));


            currentMarker = googleMap.addMarker(markerOptions);
            onMarkerClick(currentMarker);


            if (changeZoom) {
                if (animateCurrentLocation)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                else
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (satelliteImageView.getTag() != null && satelliteImageView.getTag().equals(2)) {
                googleMap.setMapType(googleMap.MAP_TYPE_SATELLITE);
            } else {
                googleMap.setMapType(googleMap.MAP_TYPE_NORMAL);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        dismissProgressDialog();

        if (url.contains("checkout/cars/getrecoveryprice")) {
            recoveryPrice = (RecoveryPrice) response;

            if (!recoveryPrice.isError()) {
                // Export replies lead to the export screen, and local replies lead to a cost
                // confirmation. In both cases the country id and name are stored from the reply
                // after the dialog is shown, so the later tap on Proceed in the local dialog reads
                // them.
                if (recoveryPrice.getIsForExport()) {

                    deliveryOutsideUAEPrompt(recoveryPrice);

                } else {
                    showPrompt(recoveryPrice);
                }
                selectedCountryId = "" + recoveryPrice.getCountryId();
                selectedCountryName = recoveryPrice.getCountryNameEn();

            } else {

                if (recoveryPrice.getError().getCode().equalsIgnoreCase("1001")){
                    showUnavailableExportPrompt(currentMarkerPinCountry);
                    return;
                }

            }
        }
        super.onAPIResponse(response, url);
        if (url.contains("checkout/cars/getexportcountries")) {

            exportCountriesVO = (CheckoutExportCountriesVO) response;
            List<CountryNode> countryNodes = new ArrayList<>();
            // A country enters the picker only if a drawable named "flag_" plus its lowercase ISO
            // code exists; for "AE" the lookup is "flag_ae". getIdentifier returns 0 when nothing
            // matches, so the resId > 0 check drops that country. The display name is English when
            // CURRENTLANGUAGE is 0 and Arabic otherwise.
            for (CheckoutExportCountry exportCountry : exportCountriesVO.getMobileCodes()){
                try {
                    String code = exportCountry.getISOCode();
                    int resId = -1;
                    try {
                        resId = getContext().getResources().getIdentifier("flag_"+code.toLowerCase(Locale.ENGLISH), "drawable", getContext().getPackageName());
                    }catch (Exception e){
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                    if (resId>0){
                        CountryNode countryNode = new CountryNode(exportCountry.getISOCode(), (Consts.CURRENTLANGUAGE==0 ? exportCountry.getCountryEn() : exportCountry.getCountryAr()), "", -1, "", exportCountry.getPriority());
                        countryNodes.add(countryNode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
            countryPicker.setCountries(countryNodes);
        }
    }

    /**
     * Uses the device's country code, or "ae" when the device reports an empty code.
     */
    private String getUserCurrentCountryCode() {

        String code = Util.getDeviceCountryCode(getContext());
        if (code.length() > 0)
            return code;
        else
            return "ae";
    }

    @Override
    public void onConnected(Bundle bundle) {

        try {
            // onConnectLocation runs here only when the helper reports that permission is already
            // granted. Otherwise it runs from onRequestPermissionsResult once the user grants
            // access.
            if (Util.checkAndRequestLocationPermission(getActivity(), 105)) {
                onConnectLocation();
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

    /**
     * Returns early unless fine or coarse location is granted. getLastLocation may return null,
     * and then currentLatLng keeps its old value. The camera moves only for the first fix, so a
     * later reconnect does not pull the view away from a point the user chose.
     */
    private void onConnectLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            boolean shouldMoveCam = currentLatLng==null;
            if (currentLocation != null) {
                currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                if (shouldMoveCam) {
                    navigateToCurrentLocation(currentLatLng, true, false);
                }
            }

            Log.i("onMapReady", "" + currentLatLng);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and the request code is ignored, so a grant from
        // either permission request leads to onConnectLocation.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onConnectLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Cancels any bounce still running before starting a 100 ms bounce on the new marker. The
     * animation runs on mHandler's looper and updates itself in BounceAnimation.run. Returning
     * false matches the usual marker-click contract of not consuming the event.
     */
    public boolean onMarkerClick(final Marker marker) {

        final long start = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mAnimation);
        mAnimation = new BounceAnimation(start, 100, marker, mHandler);
        mHandler.post(mAnimation);

        return false;
    }

    @Override
    public void onSelectCountry(CountryNode country) {
        // AE always opens the manual address screen with no recovery price. Other countries with a
        // priority above 0 open the export screen. The rest get the unavailable-service prompt,
        // named after the picker entry or, when that name is empty, after the last geocoded pin
        // country.
        manuallySelectedCountry = exportCountriesVO.getCheckoutExportCountry(country);

        if (country.getCode().equalsIgnoreCase("AE")) {
            loadAddressFromMap(null);
            return;
        } else if (exportCountriesVO != null) {
            if (country.getPriority()>0) {
                exportCountry(exportCountriesVO.getCheckoutExportCountry(country).getCountryId(), exportCountriesVO.getCheckoutExportCountry(country).getCountryEn());
            }else{
                String countryName = country.getName()!=null && country.getName().length()>0 ? country.getName() : currentMarkerPinCountry;
                showUnavailableExportPrompt(countryName);
            }
        }


    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * A class for animating the marker
     */
    private static class BounceAnimation implements Runnable {
        /**
         * Moves the marker's vertical anchor from 2.2 down to 1.0 along a bounce curve. At anchor
         * 1.0 the bottom of the icon rests on the point; at 2.2 the icon is drawn 1.2 icon heights
         * higher.
         */
        private final long mDuration;
        private final long mStart;
        private final Interpolator mInterpolator;
        private final Marker mMarker;
        private final Handler mHandler;

        private BounceAnimation(long start, long duration, Marker marker, Handler handler) {
            mStart = start;
            mDuration = duration;
            mInterpolator = new BounceInterpolator();
            mMarker = marker;
            mHandler = handler;
        }

        @Override
        public void run() {
            // At elapsed 0 the interpolation is 0, so t is 1 and the anchor is 1.0 + 1.2 = 2.2.
            // Once the interpolation reaches 1 or more, t is clamped to 0, the anchor settles at
            // 1.0, and the task stops reposting itself.
            long elapsed = SystemClock.uptimeMillis() - mStart;
            float t = Math.max(
                    1 - mInterpolator.getInterpolation((float) elapsed
                            / mDuration), 0);
            mMarker.setAnchor(0.5f, 1.0f + 1.2f * t);

            if (t > 0.0) {
                // Post again 1ms later.
                mHandler.postDelayed(this, 1);
            }
        }
    }

    /**
     * Opens the export delivery screen with the original arguments plus the chosen country. The
     * recovery string is added only when a price reply has been received. Request code 0 is not
     * handled in onActivityResult, so returning from this screen does not close the host activity.
     */
    public void exportCountry(int countryId, String countryEn) {
        selectedCountryId = "" + countryId;
        Intent intent = new Intent(getContext(), ExportDeliveryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("country", "" + countryId);
        intent.putExtra("invoiceId", invoiceId);
        intent.putExtra("countryName", countryEn);

        if (recoveryPrice != null) {

            intent.putExtra("recoveryPrice", recoveryPrice.getRecoveryString());

        }

        startActivityForResult(intent, 0);
    }

    /**
     * Geocoder.getFromLocation blocks, so the lookup runs on a new thread and all view changes are
     * posted back with runOnUiThread. Each call starts its own thread, and only the latest call
     * writes the shared addressStr and currentMarkerPinCountry on the UI thread.
     */
    public void fetchAddress(double latitude, double longitude) {
        // The request id is taken on the calling thread before the worker starts. All checks
        // against addressRequestId happen in the posted UI runnables, so the counter is read and
        // written only on the UI thread.
        final double finalLatitude = latitude;
        final double finalLongitude = longitude;
        final int requestId = ++addressRequestId;
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder;
                List<Address> addresses = null;

                try {
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());

                    try {
                        // Any geocoder failure is swallowed and leaves addresses null, which leads
                        // to the "invalidlocation" text below.
                        addresses = geocoder.getFromLocation(finalLatitude, finalLongitude, 1); // 1 is the max number of results returned
                    } catch (Exception e) {
                    }

                    if (addresses != null && addresses.size() != 0) {

                        Address address = addresses.get(0);
                        String pinCountry = null;
                        try {
                            pinCountry = address.getCountryName();
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }

                        ArrayList<String> addressFragments = new ArrayList<String>();
                        String foundAddress;

                        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop
                        // does not run and the "invalidlocation" phrase is used. Only the first
                        // line is shown.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                            addressFragments.add(address.getAddressLine(i));
                        if (addressFragments.size() > 0) {
                            foundAddress = addressFragments.get(0);
                        } else {
                            foundAddress = phrases.getPhrase("invalidlocation");
                        }
                        final String finalPinCountry = pinCountry;
                        final String finalAddress = foundAddress;
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer fetchAddress call has changed addressRequestId, so
                                    // this stale result is dropped rather than overwriting the
                                    // newer address.
                                    if (requestId != addressRequestId) return;
                                    currentMarkerPinCountry = finalPinCountry;
                                    addressStr = finalAddress;
                                    deliveryChargesPhraseTextView.setText(addressStr);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        final String finalAddress = phrases.getPhrase("invalidlocation");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestId != addressRequestId) return;
                                addressStr = finalAddress;
                                deliveryChargesPhraseTextView.setText(addressStr);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the lookup succeeded, so the button and spinner are restored
                // for the latest request even after an exception.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestId != addressRequestId) return;
                            fullAddressFromMapButton.setEnabled(true);
                            addressProgressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Shows the total from the reply as the added cost, for example "<msgCostAdded>:\n" followed
     * by the readable amount. Proceed opens the address screen with this price; Cancel does
     * nothing.
     */
    private void showPrompt(RecoveryPrice recoveryPrice) {
        try {
            String title = phrases.getPhrase("lblDeliveryAvailableAlertMessage");
            String text = phrases.getPhrase("msgCostAdded") + ":" + "\n" + Util.getReadablePrice(recoveryPrice.getTotalAmount());
            String positiveButton = phrases.getPhrase("btnProceed");
            String negativeButton = phrases.getPhrase("btnCancel");

            Runnable positiveRunnable = new Runnable() {
                @Override
                public void run() {
                    loadAddressFromMap(recoveryPrice);
                }
            };

            Runnable negativeRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            DialogUtils.showCustomDialog(getActivity().getSupportFragmentManager(), title, text, positiveButton, negativeButton, true, positiveRunnable, negativeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

    /**
     * Proceed goes to the export screen with the country id and English name from the reply;
     * Cancel does nothing.
     */
    private void deliveryOutsideUAEPrompt(RecoveryPrice recoveryPrice) {
        try {
            String title = phrases.getPhrase("lblDeliveryOutsideUAE");
            String text = phrases.getPhrase("lblExportAvailableAlertMessage");
            String positiveButton = phrases.getPhrase("btnProceed");
            String negativeButton = phrases.getPhrase("btnCancel");

            Runnable positiveRunnable = new Runnable() {
                @Override
                public void run() {
                    exportCountry(recoveryPrice.getCountryId(), recoveryPrice.getCountryNameEn());
                }
            };

            Runnable negativeRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            DialogUtils.showCustomDialog(getActivity().getSupportFragmentManager(), title, text, positiveButton, negativeButton, true, positiveRunnable, negativeRunnable);

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * The SOP number is sent under the key invoiceId, along with the lots string. Request code 201
     * is not handled in onActivityResult.
     */
    private void moveToEnquiry(String countryName) {
        Intent intent = new Intent(getActivity(), EnquiryActivity.class);

        intent.putExtra("apimethod", "cars/");
        intent.putExtra("Country", countryName);
        intent.putExtra("invoiceId", SOPNumber);
        intent.putExtra("lotsString", lotString);
        startActivityForResult(intent, 201);

    }

    private void showUnavailableExportPrompt(String countryName) {
        try {
            // The COUNTRY# placeholder in the phrase is replaced by the quoted country name; Oman,
            // for instance, becomes "Oman" inside quotes. A null name would appear as the text
            // null in quotes.
            String text = phrases.getPhrase("lblServiceNotAvailableMsg").trim().replace("COUNTRY#", "\"" + countryName + "\"");
            String title = phrases.getPhrase("lblServiceNotAvailableTitle");
            String positiveButton = phrases.getPhrase("btnSendRequest");
            String negativeButton = phrases.getPhrase("btnCancel");


            Runnable positiveRunnable = new Runnable() {
                @Override
                public void run() {
                    moveToEnquiry(countryName);
                }
            };

            Runnable negativeRunnable = new Runnable() {
                @Override
                public void run() {
                }
            };
            DialogUtils.showCustomDialog(getActivity().getSupportFragmentManager(), title, text, positiveButton, negativeButton, true, positiveRunnable, negativeRunnable);

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

}
