/*
 * Lets the user pick a delivery location on a Google map, turn it into an address and pass it on
 * to AddAddressActivity. A point comes from the device's last known fix (GoogleApiClient with the
 * fused location API), a tap on the map, or a Places autocomplete result. Each point goes through
 * navigateToCurrentLocation, which moves the marker, clears the labels and deliveryAddress,
 * disables Confirm and starts fetchAddress on a background thread. fetchAddress reverse-geocodes
 * the point and posts results to the UI thread, where addressRequestId drops answers for points
 * that a newer one has replaced. Confirm forwards the fragment arguments plus deliveryAddress,
 * either starting the next screen and finishing, or launching it for a result that is handed back
 * to the caller.
 */
package com.ea.emiratesauction.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AddAddressLocationMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to requestPermissions in setUpMap when coarse location is not yet
     * granted.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;
    public static final String TAG = AddAddressLocationMapFragment.class.getSimpleName();
    private static final Integer SATELLITE_VIEW = 2;
    /**
     * Passed to GoogleMap.setMapType, where 1 is the library's normal map type.
     */
    private static final Integer NORMAL_VIEW = 1;
    /**
     * Device's last known fix, written only by onConnectLocation; it stays null until the first
     * fix, and that first fix is what moves the camera.
     */
    LatLng currentLatLng;
    /**
     * Point under the marker, set by map taps, search results and device fixes alike.
     */
    LatLng selectedLatLng;
    Bundle bundle;
    Marker currentMarker;
    /**
     * Address sent on Confirm; it is null while a lookup is pending or when nothing resolved,
     * which keeps Confirm disabled.
     */
    DeliveryAddress deliveryAddress;
    /**
     * Address passed in under the "address" argument; when present, each newly resolved address
     * takes over the fields it lacks from it via copyMissingDeliveryAddress.
     */
    DeliveryAddress editDeliveryAddress;
    String addressStr = "";
    String addressNameStr = "";
    TextView addressTextView;
    TextView addressNameTextView;
    Button confirmButton;
    TextView searchTextView;
    View currentLocationImageView, currentLocationLLyt, zoomPlusImageView, zoomMinusImageView;
    View searchView;
    private GoogleApiClient googleApiClient;
    /**
     * Bounce currently running, kept so the next marker can cancel its pending frames.
     */
    private Runnable mAnimation;
    private Handler mHandler = new Handler();

    /**
     * Kept so showEnableLocationDialog does not open a second dialog while one is already showing.
     */
    private AlertDialog locationServicesDialog;
    private static final int REQUEST_CODE_CONFIRM_ADDRESS = 100;
    private static final int REQUEST_CODE_PLACES = 101;
    private boolean isFromDelivery;
    /**
     * Bumped by each fetchAddress call; its UI callbacks compare their captured id against it and
     * return early if a newer lookup has started.
     */
    private int addressRequestId;

    /**
     * Used only when isFromDelivery is set: an OK result from AddAddressActivity becomes this
     * activity's result unchanged and the activity finishes, while any other result leaves the map
     * open.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    requireActivity().setResult(Activity.RESULT_OK, data);
                    requireActivity().finish();
                }
            });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();

    }

    GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView survives view recreation, so the setup below runs once; setUpMap further down
        // still runs on every call.
        if (mView == null) {
            try {
                mView = inflater.inflate(R.layout.add_address_location_map, null);
                if (getArguments() != null)
                    editDeliveryAddress = (DeliveryAddress) getArguments().getSerializable("address");
                if (getArguments() != null && getArguments().containsKey("isFromDelivery"))
                    isFromDelivery = getArguments().getBoolean("isFromDelivery", false);

                // Value 1 switches the screen to right-to-left; the same flag right-aligns the
                // address labels after the try block.
                if (Consts.CURRENTLANGUAGE == 1) {
                    mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }

                addressTextView = mView.findViewById(R.id.addressTextView);
                addressNameTextView = mView.findViewById(R.id.addressNameTextView);
                setBold(addressNameTextView);
                confirmButton = mView.findViewById(R.id.confirmButton);
                setBold(confirmButton);

                searchView = mView.findViewById(R.id.searchView);
                searchTextView = mView.findViewById(R.id.searchTextView);
                searchTextView.setText(getPhrase("txtSearchPlaceHolder"));

                currentLocationImageView = mView.findViewById(R.id.currentLocationImageView);
                currentLocationLLyt = mView.findViewById(R.id.currentLocationLLyt);
                // When location services are off this only shows the settings dialog; otherwise it
                // reuses the cached fix or asks the client for one.
                currentLocationLLyt.setOnClickListener(view -> {
                    if (ensureLocationServicesEnabled()) {
                        if (currentLatLng != null)
                            navigateToCurrentLocation(currentLatLng, true, true);
                        else
                            requestCurrentLocation();
                    }
                });

                zoomPlusImageView = mView.findViewById(R.id.zoomPlusImageView);
                // Zooms in two levels from the current camera zoom.
                zoomPlusImageView.setOnClickListener(view -> {
                    if (googleMap == null) return;
                    float zoomLevel = googleMap.getCameraPosition().zoom;
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel + 2));
                });
                zoomMinusImageView = mView.findViewById(R.id.zoomMinusImageView);
                zoomMinusImageView.setOnClickListener(view -> {
                    if (googleMap == null) return;
                    float zoomLevel = googleMap.getCameraPosition().zoom;
                    // Zooms out only while above ZOOM_LEVEL (2): at 3.0 it goes to 1.0, at 2.0
                    // nothing happens.
                    if (zoomLevel > ZOOM_LEVEL) {
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel - 2));
                    }
                });

                searchView.setOnClickListener(view -> {
                    startAutocompleteIntent();
                });

                confirmButton.setText(getPhrase("btnAddressFromMap"));
                confirmButton.setOnClickListener(
                        view -> {
                            // Requires location services to be on. The arguments are copied first,
                            // so the "address" and "isFromDelivery" extras below overwrite any
                            // same-named arguments.
                            if (ensureLocationServicesEnabled()) {
                                Intent intent = new Intent(requireContext(), AddAddressActivity.class);
                                if (getArguments() != null)
                                    intent.putExtras(getArguments());
                                // Replaces the address that came in as an argument with the one
                                // resolved on this screen, which may be null.
                                intent.putExtra("address", deliveryAddress);
                                intent.putExtra("isFromDelivery", isFromDelivery);
                                if (!isFromDelivery) {
                                    startActivity(intent);
                                    requireActivity().finish();
                                } else
                                    launcher.launch(intent);

                            }
                        });


            } catch (InflateException e) {
                e.printStackTrace();
            }

            if (Consts.CURRENTLANGUAGE == 1) {
                addressTextView.setGravity(Gravity.RIGHT);
                addressNameTextView.setGravity(Gravity.RIGHT);
            }
        }

        // Runs on every onCreateView; it registers for the map again and rechecks the permission,
        // but the client is built only once.
        setUpMap();
        return mView;
    }

    private void startAutocompleteIntent() {
        // Address components feed fillInAddress, LAT_LNG places the marker and NAME becomes the
        // label; VIEWPORT is requested as well.
        List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.VIEWPORT, Place.Field.NAME);

        // Switches the activity theme before the autocomplete overlay is launched.
        getActivity().setTheme(R.style.red);
        // Forces an English layout direction while autocomplete is open; onActivityResult restores
        // the app's direction only after a successful pick.
        setLocaleForPlaces(true);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields)
                .setHint(PhrasesManager.getInstance().getPhrase("txtSearchPlaceHolder"))
                .build(getContext());
        startActivityForResult(intent, REQUEST_CODE_PLACES);
    }

    /**
     * Changes only the layout direction of the shared Resources configuration. true gives English;
     * false gives English when CURRENTLANGUAGE is 0 and Arabic otherwise.
     */
    private void setLocaleForPlaces(boolean isEnglish) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        locale = isEnglish || Consts.CURRENTLANGUAGE == 0 ? new Locale("en") : new Locale("ar");
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful Places result is handled; a cancellation from any request code is just
        // logged.
        if (requestCode == REQUEST_CODE_PLACES && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Place place = Autocomplete.getPlaceFromIntent(intent);
                Log.d(TAG, "Place: " + place.getAddressComponents());
                setLocaleForPlaces(false);
                // fillInAddress calls navigateToCurrentLocation, which nulls deliveryAddress and
                // starts a lookup, before its return value is stored here. The lookup's callback
                // later replaces this value only with a non-null geocoder address, then enables
                // Confirm.
                deliveryAddress = fillInAddress(place, place.getName());
                if (editDeliveryAddress != null) {
                    deliveryAddress.copyMissingDeliveryAddress(editDeliveryAddress);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The user canceled the operation.
            Log.i(TAG, "User canceled autocomplete");
        }
    }

    /**
     * Builds the label text and a DeliveryAddress from the Places components, classifying each
     * component by its first type only. For example, street_number "12" and route "Main St" give
     * "12 Main St" in either order, because the number is inserted at index 0 and the route is
     * appended with a space. Parts that are absent leave empty slots, e.g. "12 Main St, , Dubai, ,
     * CountryName".
     */
    private DeliveryAddress fillInAddress(Place place, String addressName) {
        StringBuilder locality = new StringBuilder();
        StringBuilder address = new StringBuilder();
        String city = "";
        String state = "";
        String country = "";
        AddressComponents addressComponents = place.getAddressComponents();

        if (addressComponents != null) {
            for (AddressComponent component : addressComponents.asList()) {
                try {
                    // Components with no types are skipped, and any types after the first are
                    // ignored.
                    if (component.getTypes() != null && !component.getTypes().isEmpty()) {
                        switch (component.getTypes().get(0)) {
                            case "street_number":
                                locality.insert(0, component.getName());
                                break;
                            case "route":
                                locality.append(" ");
                                locality.append(component.getShortName());
                                break;
                            case "locality":
                                city = component.getName();
                                break;
                            case "administrative_area_level_1":
                                state = component.getShortName();
                                break;
                            case "country":
                                country = component.getName();
                                break;
                            case "postal_code":
                                address.insert(0, component.getName());
                                break;

                            case "postal_code_suffix":
                                address.append("-").append(component.getName());
                                break;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Moves the marker and starts the reverse lookup before the labels are set, because
        // navigateToCurrentLocation clears them. The place name set below survives the lookup
        // unless the geocoder returns no lines.
        navigateToCurrentLocation(place.getLatLng(), true, true);
        addressStr = locality + ", " + address + ", " + city + ", " + state + ", " + country;
        addressNameStr = addressName;
        addressTextView.setText(addressStr);
        addressNameTextView.setText(addressNameStr);
        // requireNonNull throws when the place has no coordinates. Only the street part, city,
        // country and coordinates (as decimal strings) go into the DeliveryAddress; state and
        // postal code appear only in the label.
        return new DeliveryAddress(locality.toString(), city, country, "" + Objects.requireNonNull(place.getLatLng()).latitude, "" + place.getLatLng().longitude);
    }


    private void setUpMap() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // Only coarse location is requested, and it is asked through the activity.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
        }
        // Built once per fragment instance; onStart connects it and onStop disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the location settings screen. A
        // connected client reads the fix now; otherwise connecting is started and onConnected
        // reads it.
        requestCurrentLocation();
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


    private static final int ZOOM_LEVEL = 2;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for the zoom buttons and startMap, which need the map object.
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // A tap selects the point without moving the camera.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                selectedLatLng = latLng;
                navigateToCurrentLocation(selectedLatLng, false, false);
            }
        });
        // Applies a fix that arrived before the map was ready; a null currentLatLng does nothing.
        navigateToCurrentLocation(currentLatLng, true, false);
    }

    /**
     * A null latLng does nothing. Otherwise the marker moves, the labels and deliveryAddress are
     * cleared and Confirm stays disabled until fetchAddress finds an address for the point.
     */
    private void navigateToCurrentLocation(LatLng latLng, boolean moveCamera, boolean animate) {
        if (latLng != null) {
            selectedLatLng = latLng;
            startMap(selectedLatLng, moveCamera, animate);
            addressTextView.setText("");
            addressNameStr = "";
            addressNameTextView.setText("");
            confirmButton.setEnabled(false);
            deliveryAddress = null;
            // Each call bumps addressRequestId, so results from any earlier lookup are ignored.
            fetchAddress(selectedLatLng.latitude, selectedLatLng.longitude);
            // Checked on every navigation because the permission may be granted after the map
            // first loads.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Returns the current state and shows the settings dialog as a side effect; callers simply
     * stop when it returns false.
     */
    private boolean ensureLocationServicesEnabled() {
        boolean isEnabled = isLocationServicesEnabled();
        if (!isEnabled) {
            showEnableLocationDialog();
        }
        return isEnabled;
    }

    /**
     * Returns false when detached, so requireContext cannot throw; otherwise it is true if either
     * the GPS or the network provider is on.
     */
    private boolean isLocationServicesEnabled() {
        if (!isAdded()) return false;
        LocationManager lm = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private void showEnableLocationDialog() {
        if (!isAdded()) return;
        if (locationServicesDialog == null || !locationServicesDialog.isShowing()) {
            String title = getPhrase("lblEnableService");
            String message = getPhrase("lblTurnOnLocationService");
            String okButton = getPhrase("lblGotoSettings");
            String cancelButton = getPhrase("btnCancel");

            // The dialog cannot be cancelled with back. Its positive button opens the system
            // location settings, and onResume retries once the user returns.
            locationServicesDialog = new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(okButton, (dialog, which) ->
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(cancelButton, (dialog, which) -> dialog.dismiss())
                    .create();
            locationServicesDialog.show();
        }
    }

    /**
     * Replaces the single marker, starts its bounce, and moves the camera to zoom 15, animated or
     * instant. Any exception is printed and swallowed, such as one thrown while googleMap is still
     * null.
     */
    protected void startMap(LatLng latLng, boolean moveCamera, boolean animate) {
        try {
            if (currentMarker != null)
                currentMarker.remove();
            MarkerOptions pointOption = new MarkerOptions().position(latLng);
            pointOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ea_marker));
            currentMarker = googleMap.addMarker(pointOption);
            onMarkerClick(currentMarker);
            if (moveCamera) {
                if (animate) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                }
            }
            googleMap.setMapType(NORMAL_VIEW);
            googleMap.setMapType(NORMAL_VIEW);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    private String getUserCurrentCountryCode() {
        String countryCode = Util.getDeviceCountryCode(getContext());
        // Falls back to "ae" when the device gives an empty country code.
        return countryCode.length() > 0 ? countryCode : "ae";
    }


    /**
     * A failed connection is ignored, so no device fix is read.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onConnected(Bundle arg0) {
        try {
            // Location is read only when the helper returns true; 105 is the request code passed
            // to it.
            if (Util.checkAndRequestLocationPermission(getActivity(), 105)) {
                onConnectLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three client states: a connected client reads the fix at once, an idle one starts
     * connecting and reads in onConnected, and one already connecting is left alone.
     */
    private void requestCurrentLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                onConnectLocation();
            } else if (!googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private void onConnectLocation() {
        try {
            // The services check runs first so its dialog can show; without either location
            // permission the method returns silently.
            if (!ensureLocationServicesEnabled()) return;
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;

            }
            // To get Last Location from FusedLocationProviderApi
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // Only the first fix moves the camera, so later resumes do not pull the view away from
            // a point the user chose; later fixes just refresh currentLatLng for the
            // current-location button.
            boolean isFirstFix = currentLatLng == null;

            if (lastLocation != null) {
                currentLatLng = new LatLng(
                        lastLocation.getLatitude(), lastLocation.getLongitude());
                if (isFirstFix) {
                    navigateToCurrentLocation(currentLatLng, true, false);
                }
            }
            Log.i("onMapReady", currentLatLng + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Any request code counts: if the first result is granted, the fix is read.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onConnectLocation();
        }
    }

    /**
     * Cancels the previous bounce's pending frames and starts a 100 ms bounce on this marker;
     * always returns false.
     */
    public boolean onMarkerClick(final Marker marker) {
        final long start = SystemClock.uptimeMillis();
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
        }
        mAnimation = new BounceAnimation(start, 100, marker, mHandler);
        mHandler.post(mAnimation);
        return false;
    }

    /**
     * Self-reposting Runnable that drops the marker onto its point by shifting its anchor, one
     * frame per millisecond, until the bounce ends.
     */
    private static class BounceAnimation implements Runnable {
        private final long mStart;
        private final long mDuration;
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
            long elapsed = SystemClock.uptimeMillis() - mStart;
            // t = 1 − bounce(elapsed / duration), floored at 0. At elapsed 0 it is 1, giving
            // anchor y 2.2 so the icon is drawn 1.2 heights above the point; once elapsed passes
            // the duration it reaches 0, giving anchor (0.5, 1) with the bottom-centre on the
            // point.
            float t = Math.max(1f - mInterpolator.getInterpolation((float) elapsed / mDuration), 0);
            mMarker.setAnchor(0.5f, 1f + 1.2f * t);
            // Reposting stops once t reaches 0, leaving the marker anchored on its point.
            if (t > 0.0) {
                mHandler.postDelayed(this, 1);
            }
        }
    }

    @SuppressLint({"NewApi", "NewApi"})
    public void fetchAddress(final double lat, final double lon) {
        // Incremented on the calling thread and captured here; each posted callback compares it
        // with the field before touching the UI.
        final int requestId = ++addressRequestId;
        Thread addAddress = new Thread() {
            public void run() {
                // Geocode
                try {

                    // getFromLocation blocks, which is why the lookup runs on its own thread; the
                    // default locale sets the result language.
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> addresses = null;
                    // Any failure in the lookup is treated the same as finding no result.
                    try {
                        addresses = geocoder.getFromLocation(lat, lon, 1);

                    } catch (Exception e) {
                    }

                    // With no result the label shows the invalidlocation phrase and the name is
                    // cleared; deliveryAddress is left as it is, so Confirm is enabled later only
                    // if another path set it.
                    if (addresses == null || addresses.size() == 0) {
                        try {
                            // After detach getActivity() returns null; the resulting
                            // NullPointerException is caught below.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (requestId != addressRequestId) return;
                                    addressStr = phrases.getPhrase("invalidlocation");
                                    addressNameStr = "";
                                    addressTextView.setText(addressStr);
                                    addressNameTextView.setText(addressNameStr);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Address result = addresses.get(0);
                            List<String> listaddress = new ArrayList<>();
                            DeliveryAddress resolved = null;
                            try {

                                // The first address line is split on "-", and all but the last two
                                // pieces are rejoined with "-" as the street: "A-B-C-D" gives
                                // "A-B", while two or fewer pieces give an empty street. A null
                                // line throws, and the catch leaves resolved null.
                                String locality = addresses.get(0).getAddressLine(0);
                                String city = addresses.get(0).getLocality();
                                String country = addresses.get(0).getCountryName();
                                if (locality.length() > 0) {
                                    String[] strs = locality.split("-");
                                    StringBuffer street = new StringBuffer();
                                    if (strs.length > 2) {
                                        for (int i = 0; i < strs.length - 2; i++) {
                                            street.append(strs[i]).append("-");
                                        }
                                        if (street.length() > 0)
                                            street.deleteCharAt(street.length() - 1);
                                    }

                                    resolved = new DeliveryAddress(street.toString(), city, country, "" + lat, "" + lon);
                                    if (editDeliveryAddress != null) {
                                        resolved.copyMissingDeliveryAddress(editDeliveryAddress);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String line;
                            // Every address line is collected, but only the first is displayed.
                            for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
                                listaddress.add(result.getAddressLine(i));
                            }
                            if (listaddress.size() > 0) {
                                line = listaddress.get(0);
                            } else {
                                line = phrases.getPhrase("invalidlocation");
                            }
                            final String resolvedLine = line;
                            final DeliveryAddress resolvedAddress = resolved;
                            try {
                                getActivity().runOnUiThread(() -> {
                                    if (requestId != addressRequestId) return;
                                    // Only a non-null result replaces deliveryAddress, so an
                                    // address from Places survives a lookup that fails to parse.
                                    if (resolvedAddress != null) deliveryAddress = resolvedAddress;
                                    addressStr = resolvedLine;
                                    // The name is otherwise kept, so a Places name set after this
                                    // lookup started stays visible.
                                    if (listaddress.isEmpty()) addressNameStr = "";
                                    addressTextView.setText(addressStr);
                                    addressNameTextView.setText(addressNameStr);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try so Confirm is re-enabled, when an address is known, whether
                // the lookup succeeded, found nothing or threw.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A stale lookup must not enable Confirm for a point that has since
                            // changed.
                            if (requestId != addressRequestId) return;
                            confirmButton.setEnabled(deliveryAddress != null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        addAddress.start();
    }
}
