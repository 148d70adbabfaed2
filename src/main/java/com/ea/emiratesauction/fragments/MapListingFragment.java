/*
 * Shows the properties of a listing as markers on a Google map, with a reusable info window, an
 * optional venue bar with a directions button, and a current-location button fed by network
 * location updates. The host passes the data through setListData and fragment arguments before the
 * view exists. onResume then asks the child map fragment for the map, and onMapReady runs
 * startMap, readItems and plotMarkers, which parse coordinates, move the camera and draw one
 * marker per located property. mMarkersHashMap links each drawn marker to its CustomMarker, so the
 * info window adapter and the touch listeners can find the property behind a tap. onDestroyView
 * stops location updates and drops the map and markers, so the next resume rebuilds them.
 */
package com.ea.emiratesauction.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.mapUtils.MapWrapperLayout;
import com.ea.emiratesauction.mapUtils.OnInfoWindowElemTouchListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.CustomMarker;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as its own view click listener, location listener and map-ready callback, so all three
 * roles read and write the same fields below.
 */
public class MapListingFragment extends Fragment implements View.OnClickListener, LocationListener, OnMapReadyCallback {
    private GoogleMap mMap;
    /**
     * Markers parsed from the listing. readItems only appends to this list, so it is cleared in
     * onDestroyView and before each re-read in updateListingData to keep markers from being drawn
     * twice.
     */
    private ArrayList<CustomMarker> mMyMarkersArray = new ArrayList<CustomMarker>();
    /**
     * Coordinates of the last property that readItems parsed with a position; the loop overwrites
     * them for each property, and the bottom bar's direction icon routes to them.
     */
    private double lat, lng;
    private SupportMapFragment mMapFragment;
    private RelativeLayout directionLyt;
    private IQProgressDialog progressDialog;
    private View mMapView;
    private PhrasesManager phrases;
    /**
     * Links each marker on the map to the CustomMarker it was drawn from. It is rebuilt on every
     * readItems and read by the info window adapter and the detail touch listener.
     */
    private HashMap<Marker, CustomMarker> mMarkersHashMap;
    private ImageView closeImg;
    /**
     * showBottomBar is flipped only by toggleBottomNavigationBar. isLocationMap selects
     * title-style markers without the custom info window, and isZoom makes readItems zoom to level
     * 16.
     */
    private boolean showBottomBar = false, isLocationMap, isZoom;
    /**
     * Last position reported by the network provider; it stays null until the first update, and
     * until then the current-location button does nothing.
     */
    private LatLng latLng;
    /**
     * Properties searched by openDetailsScreen; readItems reloads them from listData, and setList
     * can replace them.
     */
    List<Property> list;
    private LocationManager locationManager;
    /**
     * Minimum time in milliseconds and minimum distance in metres between location updates, as
     * passed to requestLocationUpdates.
     */
    private static final long MIN_TIME = 4000;
    private static final float MIN_DISTANCE = 1000;
    /**
     * Must be set through setListData before onMapReady, because readItems reads its properties
     * without a null check.
     */
    PropertyListingVO listData;
    private final static int PERMISSION_ACCESS_COARSE_LOCATION = 1;
    MapWrapperLayout mapWrapperLayout;
    AuctionNode auctionNode;
    private String previousScreenTitle;
    private SearchFilterFragment searchFilterFrag;

    /**
     * A single bubble view that is reused for every marker; getInfoContents refills all of its
     * fields each time a window is shown.
     */
    private ViewGroup infoWindow;

    /**
     * Touch handlers for the bubble's elements; each is told the current marker in getInfoContents
     * before the window is drawn.
     */
    private OnInfoWindowElemTouchListener closeListener, detailLytListener, directionLytListener;

    private TextView viewDetailTxt;
    private boolean isAuctionLocation;

    protected int getLayoutId() {
        return R.layout.fragment_map_list;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phrases = PhrasesManager.getInstance();
        // Records whether this is the first view for this instance; an earlier view is detached
        // from its parent before a new one is inflated in its place.
        boolean firstView = mMapView == null;
        if (mMapView != null) {
            ViewGroup parent = (ViewGroup) mMapView.getParent();
            if (parent != null)
                parent.removeView(mMapView);
        }
        try {
            mMapView = inflater.inflate(R.layout.fragment_map_list, null);

            // The dialog is dismissed in plotMarkers, once the markers are on the map, if it is
            // showing by then.
            progressDialog = new IQProgressDialog();
            progressDialog.init(mMapView.getContext(), "");

            // The fragment needs an arguments bundle; a missing boolean key reads as false and a
            // missing title reads as an empty string.
            isLocationMap = getArguments().getBoolean("IS_LOCATION_MAP");
            isAuctionLocation = getArguments().getBoolean("IS_AUCTIONLOCATION");
            previousScreenTitle = getArguments().getString("title", "");
            // toggleBottomNavigationBar flips showBottomBar and returns the new value. On a fresh
            // instance it returns true, so this branch hides the bar. A second onCreateView on the
            // same instance keeps the current value.
            if (!(firstView ? toggleBottomNavigationBar() : showBottomBar)) {
                // Bottom bar branch: shows the venue bar and the current-location button and
                // routes their clicks to onClick.
                mMapView.findViewById(R.id.property_map_bottombar).setVisibility(View.VISIBLE);
                mMapView.findViewById(R.id.property_map_currentlocaitonimg).setVisibility(View.VISIBLE);
                ((ImageView) mMapView.findViewById(R.id.property_map_currentlocaitonimg)).setOnClickListener(this);
                ((ImageView) mMapView.findViewById(R.id.property_map_directionicon)).setOnClickListener(this);
                // Venue and address are filled only when listData was set before the view was
                // created; language 0 selects English. An empty property list makes get(0) throw,
                // and the catch leaves the venue texts unchanged.
                if (null != listData && null != listData.getAuctionVenue()) {
                    try {
                        setVenueName(Consts.CURRENTLANGUAGE == 0 ?
                                listData.getAuctionVenue().getEn() : listData.getAuctionVenue().getAr(),
                                Consts.CURRENTLANGUAGE == 0 ?
                                        listData.getProperties().get(0).getInfo().getAddressEn() :
                                        listData.getProperties().get(0).getInfo().getAddressAr());
                    } catch (Exception e) {
                    }
                }
            } else {
                mMapView.findViewById(R.id.property_map_bottombar).setVisibility(View.GONE);
                mMapView.findViewById(R.id.property_map_currentlocaitonimg).setVisibility(View.GONE);
            }

            // The wrapper layout is needed later by initialiseInfoWindow to forward touches to the
            // bubble.
            mapWrapperLayout = (MapWrapperLayout) mMapView.findViewById(R.id.map_relative_layout);
        } catch (InflateException e) {
        }
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // When the helper returns true, updates start at once; otherwise requestLocation runs from
        // onRequestPermissionsResult if the first result is granted.
        if (Util.checkAndRequestLocationPermission(getActivity(), 105)) {
            requestLocation();
        }

        try {
            // The auction node travels on to the search filter, the details screen, the info
            // window's label choice and setTitle.
            auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Phones get a SearchFilterFragment built with the same node, while tablets hosted by
        // AuctionListingActivity hide its sort option instead.
        if (!Util.isTablet(getActivity())) {
            searchFilterFrag = new SearchFilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AUCTION_NODE", auctionNode);
            searchFilterFrag.setArguments(bundle);
        } else {
            if (getActivity() instanceof AuctionListingActivity) {
                AuctionListingActivity auctionListingActivity = (AuctionListingActivity) getActivity();

                auctionListingActivity.toggleSortByVisibility(View.GONE);
            }
        }
        // For auction type 25 the fallback title used by setTitle becomes the lblAjPlates phrase.
        if (auctionNode.getAuctionType() == 25) {
            previousScreenTitle = phrases.getPhrase("lblAjPlates");
        }
        try {
            // When IS_ZOOM is absent it defaults to false, and readItems then chooses the zoom
            // from the number of properties.
            isZoom = getArguments().getBoolean("IS_ZOOM", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMapView;
    }

    /**
     * Registers for network-provider updates only, and only when fine or coarse location is
     * granted. Any exception from the location manager is caught, so the map works without a
     * current position.
     */
    private void requestLocation() {
        try {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * The request code is not checked, and only the first result decides; a grant starts updates
     * through requestLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the first time it requests the map asynchronously, and after that
        // it reinstalls the marker listeners; the title is then rebuilt from the arguments.
        setUpMapIfNeeded();
        setTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Stops location callbacks to this fragment. Nulling mMap makes the next onResume request the
     * map again, and clearing the marker list keeps the next readItems from appending to old
     * entries.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        mMap = null;
        mMyMarkersArray.clear();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap != null) {
            // A tap shows the marker's window and centres the camera only when latitude is above 0
            // and longitude is 0 or more; other markers open without moving. Returning true
            // replaces the map's default tap behaviour.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker mMarker) {
                    mMarker.showInfoWindow();
                    if (getMap() != null) {
                        if (mMarker.getPosition().latitude > 0 && mMarker.getPosition().longitude >= 0) {
                            getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude)));
                        }
                    }

                    return true;
                }
            });
            // Taps on the window as a whole do nothing; taps on its elements are handled by the
            // touch listeners attached in initialiseInfoWindow.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    return;
                }
            });
            return;
        }
        // Obtain the map asynchronously from the SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * Stores the map, hides zoom controls and plots the markers. Location maps keep the map's
     * default info window, which shows the marker title set in plotMarkers.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        if (mMap != null)
            startMap();
        if (!isLocationMap) {
            initialiseInfoWindow();
        }
    }

    private void initialiseInfoWindow() {

        // The wrapper gets the map and 59 dp converted to pixels by getPixelsFromDp.
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 59));

        // The bubble is inflated once, laid out left to right for language 0 and right to left
        // otherwise.
        infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.map_bubble, null);
        infoWindow.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        /**
         * Touch listeners attached to the elements of our info window.
         * The info window is rendered as an image by the map, so a special touch listener
         * is used instead of plain click listeners on the views.
         */
        directionLyt = (RelativeLayout) infoWindow.findViewById(R.id.bottomDirectionLyt);
        viewDetailTxt = (TextView) infoWindow.findViewById(R.id.viewDetailTxt);
        closeImg = (ImageView) infoWindow.findViewById(R.id.closeImg);

        String directionTxt = phrases.getPhrase("lblViewPropertyDetails");
        SpannableString content = new SpannableString(directionTxt);
        // The underline span covers the whole phrase, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        viewDetailTxt.setText(content);

        // Opens the maps app with the tapped marker as destination. Locale.ENGLISH keeps a dot as
        // decimal separator whatever the device locale. If that activity cannot be started, the
        // exception is caught and nothing happens.
        directionLytListener = new OnInfoWindowElemTouchListener(directionLyt) {
            protected void onClickConfirmed(View v, Marker marker) {
                try {
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", marker.getPosition().latitude, marker.getPosition().longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        };
        directionLyt.setOnTouchListener(directionLytListener);

        // Suspended properties do not open details. If the lookup of the property throws, the
        // exception is caught and details are still opened.
        detailLytListener = new OnInfoWindowElemTouchListener(viewDetailTxt) {
            protected void onClickConfirmed(View v, Marker marker) {
                try {
                    if (mMarkersHashMap.get(marker).getProperty().getAuctionInfo().isSuspended()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                openDetailsScreen(marker);
            }
        };
        viewDetailTxt.setOnTouchListener(detailLytListener);

        closeListener = new OnInfoWindowElemTouchListener(closeImg) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                marker.hideInfoWindow();
            }
        };
        closeImg.setOnTouchListener(closeListener);
        // The elements also get this fragment as click listener, but onClick has no action for
        // their ids, so only the touch listeners act on them.
        infoWindow.setClickable(false);

        directionLyt.setOnClickListener(this);
        viewDetailTxt.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        // getInfoWindow returns null, so the map keeps its default frame and calls getInfoContents
        // for the inner view.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                // Each listener and the wrapper learn which marker is open, so a touch on the
                // bubble is matched to that marker's position and property.
                directionLytListener.setMarker(marker);
                detailLytListener.setMarker(marker);
                closeListener.setMarker(marker);
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);

                final CustomMarker m = mMarkersHashMap.get(marker);
                TextView txtTitle = (TextView) infoWindow.findViewById(R.id.txtTitle);
                TextView txtDescription = (TextView) infoWindow.findViewById(R.id.txtDescription);
                TextView txtBedroomNo = (TextView) infoWindow.findViewById(R.id.txtBedroomNo);
                TextView txtBathroomNo = (TextView) infoWindow.findViewById(R.id.txtBathroomNo);
                TextView txtBalconyNo = (TextView) infoWindow.findViewById(R.id.txtBalconyNo);
                TextView txtBedroom = (TextView) infoWindow.findViewById(R.id.txtBedroom);
                TextView txtBathroom = (TextView) infoWindow.findViewById(R.id.txtBathroom);
                TextView txtBalcony = (TextView) infoWindow.findViewById(R.id.txtBalcony);
                TextView directionTxt = (TextView) infoWindow.findViewById(R.id.directionTxt);
                ImageView img = (ImageView) infoWindow.findViewById(R.id.imgProperty);
                TextView lotTextView = (TextView) infoWindow.findViewById(R.id.lotTextView);

                directionTxt.setText(phrases.getPhrase("lblDirectionstothisproperty"));

                BigDecimal decimalLat = new BigDecimal(marker.getPosition().latitude);
                BigDecimal roundedLat = decimalLat.round(new MathContext(8, RoundingMode.HALF_UP));
                String newLat = roundedLat.toString();

                BigDecimal decimalLong = new BigDecimal(marker.getPosition().longitude);
                BigDecimal roundedLong = decimalLong.round(new MathContext(8, RoundingMode.HALF_UP));
                String newLong = roundedLong.toString();

                // Property auctions label the bubble with the property id; other auctions show the
                // lot number.
                if (lotTextView != null) {

                    if (auctionNode.isProperty())
                        lotTextView.setText(phrases.getPhrase("lblPropId") + " # " + m.getProperty().getInfo().getPropertyId());
                    else
                        lotTextView.setText(phrases.getPhrase("lblLotHash") + m.getProperty().getAuctionInfo().getLot());

                }
                // The bubble is reused across markers, so the detail slots are cleared first, or a
                // marker with fewer details would show another marker's values.
                txtBedroom.setText("");
                txtBedroomNo.setText("");
                txtBathroom.setText("");
                txtBathroomNo.setText("");
                txtBalcony.setText("");
                txtBalconyNo.setText("");
                if (Consts.CURRENTLANGUAGE == 0) {

                    txtTitle.setText(m.getProperty().getTitleEn());
                    // The description shows only when non-empty. Literal backslash-n sequences
                    // become line breaks; "-\n" and "|\n" are replaced first so the dash or bar
                    // goes too. For example "A-\nB" becomes "A<br/>B", which Html.fromHtml renders
                    // on two lines.
                    if (m.getProperty().getInfo().getDescriptionEn() != null && m.getProperty().getInfo().getDescriptionEn().length() > 0) {
                        txtDescription.setVisibility(View.VISIBLE);
                        txtDescription.setText(Html.fromHtml(m.getProperty().getInfo().getDescriptionEn().replace("-\\n", "<br/>")
                                .replace("|\\n", "<br/>").replace("\\n", "<br/>")));
                    } else
                        txtDescription.setVisibility(View.GONE);
                    // The first three key/value pairs fill the bedroom, bathroom and balcony slots
                    // in that order. With fewer pairs, the index error is caught, and the
                    // remaining slots stay blank.
                    try {
                        List<String> keyList = m.getProperty().getDetailsEn().getKeys();
                        List<String> valueList = m.getProperty().getDetailsEn().getValues();
                        if (keyList.get(0) != null && valueList.get(0) != null) {
                            txtBedroom.setText(keyList.get(0) + ":");
                            txtBedroomNo.setText("" + valueList.get(0));
                        }
                        if (keyList.get(1) != null && valueList.get(1) != null) {
                            txtBathroom.setText(keyList.get(1) + ":");
                            txtBathroomNo.setText("" + valueList.get(1));
                        }
                        if (keyList.get(2) != null && valueList.get(2) != null) {
                            txtBalcony.setText(keyList.get(2) + ":");
                            txtBalconyNo.setText("" + valueList.get(2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }

                } else {

                    // Arabic branch: same steps, using the Arabic title, description and details.
                    txtTitle.setText(m.getProperty().getTitleAr());
                    if (m.getProperty().getInfo().getDescriptionAr() != null && m.getProperty().getInfo().getDescriptionAr().length() > 0) {
                        txtDescription.setVisibility(View.VISIBLE);
                        txtDescription.setText(Html.fromHtml(m.getProperty().getInfo().getDescriptionAr().replace("-\\n", "<br/>")
                                .replace("|\\n", "<br/>").replace("\\n", "<br/>")));
                    } else
                        txtDescription.setVisibility(View.GONE);
                    try {
                        List<String> keyList = m.getProperty().getDetailsAr().getKeys();
                        List<String> valueList = m.getProperty().getDetailsAr().getValues();
                        if (keyList.get(0) != null && valueList.get(0) != null) {
                            txtBedroom.setText(keyList.get(0) + ":");
                            txtBedroomNo.setText("" + valueList.get(0));
                        }
                        if (keyList.get(1) != null && valueList.get(1) != null) {
                            txtBathroom.setText(keyList.get(1) + ":");
                            txtBathroomNo.setText("" + valueList.get(1));
                        }
                        if (keyList.get(2) != null && valueList.get(2) != null) {
                            txtBalcony.setText(keyList.get(2) + ":");
                            txtBalconyNo.setText("" + valueList.get(2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }

                try {
                    // The image URL gets its size tokens replaced, Picasso loads it into the
                    // bubble, and a failure is logged with the URL.
                    final String imgUrl = getImageUrl(m.getProperty().getImage());
                    Picasso.get().load(imgUrl).into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.i("onError - ", imgUrl);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Returning the view containing InfoWindow contents
                return infoWindow;

            }


            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Converts dp to pixels by multiplying with the display density and rounding to nearest
     * through +0.5 and truncation; for example 59 dp at density 1.5 gives 88.5 + 0.5 = 89 px.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Calls setUpMapIfNeeded first, so before the map is ready this starts an async request and
     * returns null; afterwards it reinstalls the marker listeners and returns the map.
     */
    protected GoogleMap getMap() {
        setUpMapIfNeeded();
        return mMap;
    }

    /**
     * Errors that escape readItems, such as listData not being set, end in a toast; errors in
     * single properties are caught inside the loop.
     */
    protected void startMap() {
        try {
            readItems();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Problem reading list of markers.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void setListData(PropertyListingVO propertyListData) {
        listData = propertyListData;
    }

    private void readItems() throws JSONException {
        // A fresh map is built each time, so markers from an earlier read no longer resolve to a
        // property.
        mMarkersHashMap = new HashMap<Marker, CustomMarker>();
        ArrayList<LatLng> keys = new ArrayList<LatLng>();
        list = listData.getProperties();

        for (int i = 0; i < list.size(); i++) {
            try {
                Info info = list.get(i).getInfo();
                // Coordinates are parsed only when both strings are present and non-empty; a
                // non-numeric value throws and the catch below skips the rest of that property.
                if (info.getLatitude() != null && info.getLongitude() != null & info.getLatitude().length() > 0 && info.getLongitude().length() > 0) {
                    this.lat = Double.parseDouble(info.getLatitude());
                    this.lng = Double.parseDouble(info.getLongitude());
                    mMyMarkersArray.add(new CustomMarker("Property", "icon1", lat, lng, list.get(i)));
                    // Camera choice: with isZoom every located property moves to zoom 16, so the
                    // last one wins. A single property uses zoom 12. Otherwise only index 0 moves
                    // the camera, to zoom 7, so with three properties where the first has no
                    // position the camera does not move here.
                    if (isZoom) {
                        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
                    } else {
                        if (list.size() == 1) {
                            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));
                        } else if (i == 0) {
                            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 7));
                        }
                    }
                }


                // Each image is fetched into a throwaway ImageView that is never shown, so
                // Picasso's default caches may already hold it when the bubble loads the same URL.
                if (list.get(i).getImage() != null) {
                    try {
                        String imgUrl = getImageUrl(list.get(i).getImage());
                        if (imgUrl != null && imgUrl.length() > 0) {
                            Picasso.get().load(imgUrl).into(new ImageView(getContext()), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The listing activity is told about the new data after parsing and before the markers are
        // drawn.
        if (getActivity() instanceof AuctionListingActivity) {
            AuctionListingActivity auctionListingActivity = (AuctionListingActivity) getActivity();
            auctionListingActivity.onListDataUpdated();
        }
        plotMarkers(mMyMarkersArray);
    }

    /**
     * Draws each CustomMarker with the locator icon and records it in mMarkersHashMap, then
     * dismisses the progress dialog.
     */
    private void plotMarkers(ArrayList<CustomMarker> markers) {

        for (int i = 0; i < markers.size(); i++) {
            CustomMarker customMarker = markers.get(i);
            MarkerOptions options = new MarkerOptions()
                    .position(
                            new LatLng(customMarker.getmLatitude(), customMarker
                                    .getmLongitude()));
            options.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.locator));
            // Location maps title each marker with the property title in the current language.
            // Other maps start with the index and then switch to the property id, which
            // openDetailsScreen parses back; id 1234 becomes the title "1234".
            if (isLocationMap) {
                options.title(Consts.CURRENTLANGUAGE == 0 ? markers.get(i).getProperty().getInfo().getTitleEn()
                        : markers.get(i).getProperty().getInfo().getTitleAr());
            } else {
                options.title("" + i);
            }
            Marker marker = mMap.addMarker(options);

            // The title carries the property id used to open its details
            if (isLocationMap) {
                marker.setTitle(Consts.CURRENTLANGUAGE == 0 ? markers.get(i).getProperty().getInfo().getTitleEn()
                        : "" + markers.get(i).getProperty().getInfo().getTitleAr());
            } else {
                marker.setTitle("" + markers.get(i).getProperty().getInfo().getPropertyId());
            }

            mMarkersHashMap.put(marker, customMarker);

        }
        if (progressDialog != null) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    /**
     * Needs mMapView to be inflated. It writes the venue name and address and the direction label,
     * upper-cased.
     */
    public void setVenueName(String venueName, String venueAddress) {
        ((TextView) mMapView.findViewById(R.id.property_map_propertyname)).setText(venueName);
        ((TextView) mMapView.findViewById(R.id.property_map_propertyaddress)).setText(venueAddress);
        ((TextView) mMapView.findViewById(R.id.property_map_directiontxt)).setText(phrases.getPhrase("btnDirection").toUpperCase());

    }

    public void toggleSearchOptionsVisibility() {
    }

    /**
     * Flips the flag and returns the new value: false becomes true and true becomes false.
     */
    public boolean toggleBottomNavigationBar() {
        if (showBottomBar) {
            showBottomBar = false;
        } else {
            showBottomBar = true;
        }
        return showBottomBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Moves the camera to the latest network fix; before any fix arrives the tap does
            // nothing.
            case R.id.property_map_currentlocaitonimg:
                if (getMap() != null) {
                    if (latLng != null)
                        getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
                break;
            case R.id.property_map_directionicon:
                // Routes to the lat and lng of the last parsed property. %f prints six decimals,
                // so 25.2 becomes "25.200000".
                try {
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", lat, lng);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                break;
            case R.id.bottomDirectionLyt:
                break;
        }

    }

    /**
     * Finds the property whose id equals the numeric marker title. Numeric titles exist only on
     * non-location maps, which are also the only maps with the detail listener. When no id
     * matches, p stays null.
     */
    private void openDetailsScreen(Marker marker) {
        Property p = null;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getInfo().getPropertyId() == Integer.parseInt(marker.getTitle())) {
                p = list.get(index);
                break;
            }
        }
        Intent intent;
        // Tablets open TabletDetailsView and phones DetailsViewActivity. The payload is
        // PropertyMapActivity.AUCTION_DATA as JSON when it is set; otherwise it is the matched
        // property.
        if (Util.isTablet(getActivity())) {
            intent = new Intent(getActivity(), TabletDetailsView.class);
        } else {
            intent = new Intent(getActivity(), DetailsViewActivity.class);
        }
        intent.putExtra("AUCTION_NODE", auctionNode);
        String dataStr = new Gson().toJson(PropertyMapActivity.AUCTION_DATA != null ? PropertyMapActivity.AUCTION_DATA : p);

        intent.putExtra("data", dataStr);
        getActivity().startActivity(intent);
    }

    /**
     * Only stores the fix; the camera moves only when the current-location button is tapped.
     */
    @Override
    public void onLocationChanged(Location location) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Replaces the searched list; the next readItems overwrites it again from listData.
     */
    public void setList(List<Property> listData) {
        this.list = listData;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * Location maps always redraw. Other maps redraw only when the listing is non-empty and the
     * marker count differs from the property count. With 10 properties of which 2 lack
     * coordinates, 8 differs from 10, so every call redraws. Before the map is ready, mMap is null
     * and the exception is caught.
     */
    public void updateListingData() {
        try {
            if (isLocationMap) {
                mMyMarkersArray.clear();
                mMap.clear();
                readItems();
            } else {
                if (listData.getProperties().size() > 0) {
                    if (mMyMarkersArray.size() != listData.getProperties().size()) {
                        mMyMarkersArray.clear();
                        mMap.clear();
                        readItems();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Replaces every literal [w] and [h] token with the configured width and height; with 400 and
     * 300, "img_[w]x[h].jpg" becomes "img_400x300.jpg". A null URL throws, which both callers
     * catch or avoid.
     */
    public String getImageUrl(String imageURL) {

        int width = Util.IMAGE_WIDTH;
        int height = Util.IMAGE_HEIGHT;

        return imageURL.replaceAll("\\[w\\]", "" + width).replaceAll("\\[h\\]", "" + height);
    }

    public void setTitle() {
        // LOT_NUMBER reads as 0 when absent. Property nodes show "lblPropId # n"; others show
        // lblLotHash with the number appended directly.
        boolean isCars = getArguments().getBoolean("IS_CARS", false);
        String screenTitle = "";
        int lotNumber = getArguments().getInt("LOT_NUMBER");
        phrases = PhrasesManager.getInstance();
        if (auctionNode != null && auctionNode.isProperty()) {
            screenTitle = phrases.getPhrase("lblPropId") + " # " + lotNumber;
        } else {
            screenTitle = phrases.getPhrase("lblLotHash") + lotNumber;
        }


        if (isCars) {
            if (getActivity() instanceof PropertyMapActivity) {
                ((PropertyMapActivity) getActivity()).setActionBarTitle(screenTitle);
            } else if (getActivity() instanceof AuctionListingActivity) {
                ((AuctionListingActivity) getActivity()).setActionBarTitle(screenTitle);
            }
        } else {
            if (isAuctionLocation) {
                ((PropertyMapActivity) getActivity()).setActionBarTitle(screenTitle);
            } else {
                if (getActivity() instanceof PropertyMapActivity) {
                    ((PropertyMapActivity) getActivity()).setActionBarTitle(screenTitle);
                }
            }
        }

        // In PropertyMapActivity a lot number of 0 or less replaces the title with the title
        // passed in the arguments, or with the plates phrase for auction type 25.
        try {
            if (getActivity() instanceof PropertyMapActivity) {
                if (lotNumber <= 0) {
                    ((PropertyMapActivity) getActivity()).setActionBarTitle(previousScreenTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        // Reports the screen name to the base activity, with a vehicles path for cars and a
        // property-map name otherwise; an exception from this step is caught.
        try {
            if (isCars) {
                ((BaseSlidingACBActivity) getActivity()).sendGAViewScreen(phrases.getPhrase("lblVehiclesandMachinery", 0) + "/" + phrases.getPhrase(
                        "lblLocationMapVehicles", 0));
            } else {
                ((BaseSlidingACBActivity) getActivity()).sendGAViewScreen(phrases.getPhrase("lblPropertyMap", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }


}
