/*
 * Shows a list of auction properties as price-labelled markers on a satellite Google map, with a
 * horizontal listing strip whose selection follows the map. Properties arrive through newInstance
 * or setItemLocationInfoArrayList and are turned into ItemLocationInfo points. Those points are
 * re-plotted whenever the selection changes from a marker tap, a card tap or an address
 * suggestion. The selection state (selectedPropertyID, selectedLatLng) and the camera flags are
 * shared by all of these paths, and plotItems reads them to decide where the camera goes. Plotting
 * needs the GoogleMap delivered to onMapReady, so data changes made earlier only update the lists
 * and adapters. Watch-list taps go through EAHelper.toggleWatch and show an inflated undo toast or
 * a bottom-sheet confirmation.
 */
package com.ea.emiratesauction.revamp.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.PropertyListingAdapter;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.PropertySuggestionsAdapter;
import com.ea.emiratesauction.revamp.auctions.models.SearchUiItem;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IListingDataToTopBarListener;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.ItemLocationInfo;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener, OnHandleItemEventListener, IListingHandleListener {
    public static final String TAG = "MapFragment";
    private String name;
    private String address;
    /**
     * Coordinates of the current selection, used to centre the camera and as the destination of
     * the directions intent.
     */
    private LatLng selectedLatLng;
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    private TextView nameTextView;
    private TextView addressTextView;
    private TextView directionLabelTextView;
    private LinearLayout directionLLyt;
    private RecyclerView rvPropertyList;
    private View mapBottomBar;
    /**
     * Holds whatever list the caller passed, cast unchecked to Property; every later access treats
     * the entries as Property.
     */
    private ArrayList<Property> propertyArrayList;
    private Auction auction;
    /**
     * Marker data derived from propertyArrayList; it is rebuilt each time that list is replaced so
     * the two stay in step.
     */
    private ArrayList<ItemLocationInfo> itemLocationInfoArrayList = new ArrayList<>();
    private IListingDataToTopBarListener iListingDataToTopBarListener;
    /**
     * Links each plotted marker back to its item so a tap can recover the property id; it is
     * cleared and refilled on every plot.
     */
    private HashMap<Marker, ItemLocationInfo> markersMap = new HashMap<>();
    private RecyclerView rcPropertySuggestion;
    private RelativeLayout searchAddressHintLayout;
    private PropertySuggestionsAdapter propertySuggestionsAdapter;
    private PropertyListingAdapter propertyListingAdapter;

    /**
     * View inflated from addedToWatchViewStub; it stays null until the first add toast, because a
     * ViewStub can be inflated only once and the result is then reused.
     */
    private View addToWatchViewStub;
    /**
     * Stub for the add toast; it is consumed by its first inflate call.
     */
    private ViewStub addedToWatchViewStub;

    /**
     * Stub for the removed toast; like the add stub, it is inflated at most once.
     */
    private ViewStub removedViewStub;

    /**
     * Inflated removed toast, or null before its first use.
     */
    private View removedFromWatchViewStub;
    /**
     * False until the camera is first placed at the fixed zoom 12; after that, placements keep the
     * user's zoom instead.
     */
    private boolean hasInitialCameraPositionSet = false;
    /**
     * Zoom recorded whenever the camera settles; -1 means none is known yet, so plotItems falls
     * back to the live camera zoom.
     */
    private float lastKnownZoomLevel = -1f;
    /**
     * One-shot flag set when the list is replaced, so the next plot redraws the markers without
     * moving the camera; plotItems clears it.
     */
    private boolean maintainCameraOnNextPlot = false;

    /**
     * Address text last picked from the suggestion list.
     */
    private String selectedText = "";

    /**
     * Fields are assigned directly on the new instance and nothing goes into an arguments Bundle.
     * searchText must not be null because it is trimmed; a non-blank value is pushed into the top
     * bar's search state before the fragment is shown.
     */
    public static MapFragment newInstance(String name, Auction auction, String address, String searchText, ArrayList<? extends BaseAuctionItem> propertyArrayList, IListingDataToTopBarListener iListingDataToTopBarListener) {
        MapFragment fragment = new MapFragment();
        fragment.name = name;
        fragment.auction = auction;
        fragment.address = address;
        fragment.propertyArrayList = (ArrayList<Property>) propertyArrayList;
        fragment.iListingDataToTopBarListener = iListingDataToTopBarListener;
        if (iListingDataToTopBarListener != null && !searchText.trim().isEmpty()) {
            iListingDataToTopBarListener.resetTopBarSearchState(searchText, true);
        }
        return fragment;
    }

    /**
     * Replaces the data set while keeping the camera still: it rebuilds the marker points and the
     * listing adapter, then flags the next plot to skip camera movement. It needs the view to
     * exist, because the adapter uses rvPropertyList and requireActivity. If the map is not ready
     * yet, the flag stays set and is consumed by the first plot that onMapReady triggers, which
     * then also skips the initial zoom-12 placement.
     */
    public void setItemLocationInfoArrayList(ArrayList<? extends BaseAuctionItem> propertyArrayList) {
        this.propertyArrayList = (ArrayList<Property>) propertyArrayList;
        this.itemLocationInfoArrayList = getItemLocationInfos();
        setPropertyListingAdapter(this.propertyArrayList);
        maintainCameraOnNextPlot = true;
        initItems();
    }

    @Override
    public int getLayout() {
        return R.layout.maps_view;
    }

    /**
     * Binds the views, hides the directions button, builds the marker points and a horizontal
     * listing, and defaults the selection to the first property when none is set. Any exception
     * while picking that default is swallowed, leaving selectedPropertyID at -1 and selectedLatLng
     * null.
     */
    @Override
    public void init(View view) {
        nameTextView = view.findViewById(R.id.nameTextView);
        addressTextView = view.findViewById(R.id.addressTextView);
        directionLabelTextView = view.findViewById(R.id.directionLabelTextView);
        directionLLyt = view.findViewById(R.id.directionLLyt);
        mapBottomBar = view.findViewById(R.id.mapBottomBar);
        rvPropertyList = view.findViewById(R.id.rvPropertyList);
        rcPropertySuggestion = view.findViewById(R.id.rv_maps_address_list_id);
        searchAddressHintLayout = view.findViewById(R.id.rl_maps_address_list_id);
        addedToWatchViewStub = view.findViewById(R.id.vs_add_to_watchlist_id);
        removedViewStub = view.findViewById(R.id.vs_removed_from_watchlist_id);
        // Cleared so the toasts are inflated again from this view's stubs rather than reusing
        // views from an earlier layout.
        addToWatchViewStub = null;
        removedFromWatchViewStub = null;

        if (this.name != null && this.name.length() > 0) {
            nameTextView.setText(this.name);
        }

        if (this.address != null && this.address.length() > 0) {
            addressTextView.setText(this.address);
        }

        directionLLyt.setOnClickListener(this);
        directionLLyt.setVisibility(View.GONE);
        itemLocationInfoArrayList = getItemLocationInfos();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
        rvPropertyList.setLayoutManager(layoutManager);
        setPropertyListingAdapter(propertyArrayList);
        try {
            // Only picks a default when nothing is selected; a selection already made is kept.
            if (selectedPropertyID == -1) {
                if (this.propertyArrayList != null && !this.propertyArrayList.isEmpty()) {
                    Property property = this.propertyArrayList.get(0);
                    if (property != null && property.getInfo() != null) {
                        selectedPropertyID = property.getInfo().getPropertyId();
                        selectedLatLng = new LatLng(property.getInfo().getLatitudeDouble(), property.getInfo().getLongitudeDouble());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps each Property to an ItemLocationInfo holding its coordinates, title, current price and
     * property id, keeping list order. A null list yields an empty result. Each property's info
     * and auction info are dereferenced, so they must be non-null here.
     */
    private ArrayList<ItemLocationInfo> getItemLocationInfos() {
        ArrayList<Property> properties = this.propertyArrayList;
        ArrayList<ItemLocationInfo> itemLocationInfoArrayList = new ArrayList<>();
        if(properties != null) {
            for (BaseAuctionItem item : properties) {
                if (item instanceof Property) {
                    Info info = ((Property) item).getInfo();
                    itemLocationInfoArrayList.add(new ItemLocationInfo(info
                            .getLatitudeDouble(), info.getLongitudeDouble(), item.getTitle(), item.getAuctionInfo().getCurrentPrice(), info.getPropertyId()));
                }
            }
        }
        return itemLocationInfoArrayList;
    }

    /**
     * Builds a fresh adapter on every call, passing this fragment for both listener parameters, so
     * the adapter's callbacks land in the handlers below. A null list is passed through unchanged.
     */
    public void setPropertyListingAdapter(ArrayList<Property> propertyArrayList) {
        propertyListingAdapter = new PropertyListingAdapter(requireActivity(), rvPropertyList, auction, propertyArrayList, EAItemsViewType.LIST_VIEW_MAP, this, this);
        rvPropertyList.setAdapter(propertyListingAdapter);
    }

    /**
     * Does nothing until showSuggestedAddressRecyclerview(true) has created the suggestions
     * adapter.
     */
    public void searchAddressWithText(String text) {
        if (propertySuggestionsAdapter != null) {
            propertySuggestionsAdapter.filter(text);
        }
    }

    /**
     * Builds the suggestion rows: a listing header with one item per distinct emirate location,
     * then a divider and an area header with one item per distinct property location. Each item
     * carries the first property found with that location. For example, properties in emirates A,
     * A, B give two emirate items, linked to the first and third property. Requires
     * propertyArrayList and each property's info to be non-null; the duplicate check is a linear
     * List.contains.
     */
    private void setPropertySuggestionAdapter() {
        List<SearchUiItem> searchUiItemList = new ArrayList<>();

        searchUiItemList.add(new SearchUiItem.Header(phrases.getPhrase("lblListing")));
        List<String> emirateLocations = new ArrayList<>();
        for (Property property : propertyArrayList) {
            String emirateLocation = property.getInfo().getEmirateLocation();
            if (!emirateLocations.contains(emirateLocation)) {
                emirateLocations.add(emirateLocation);
                searchUiItemList.add(new SearchUiItem.Item(emirateLocation, property));
            }
        }

        searchUiItemList.add(new SearchUiItem.Divider(""));
        searchUiItemList.add(new SearchUiItem.Header(phrases.getPhrase("lblArea")));
        List<String> areaLocations = new ArrayList<>();
        for (Property property : propertyArrayList) {
            String areaLocation = property.getInfo().getPropertyLocation();
            if (!areaLocations.contains(areaLocation)) {
                areaLocations.add(areaLocation);
                searchUiItemList.add(new SearchUiItem.Item(areaLocation, property));
            }
        }

        // The adapter is rebuilt from scratch each time, so any earlier filter text is dropped.
        propertySuggestionsAdapter = new PropertySuggestionsAdapter(
                searchUiItemList,
                (address, selectedProperty) -> {
                    isShowAllLocations = true;
                    selectedText = address;
                    handleItemClickEvent(selectedProperty);
                    showSuggestedAddressRecyclerview(false);
                    Util.hideKeyboard(requireActivity());
                    if (iListingDataToTopBarListener != null) {
                        iListingDataToTopBarListener.resetTopBarSearchState(address, true);
                        iListingDataToTopBarListener.handleSearchQuery(address);
                    }
                }
        );
        rcPropertySuggestion.setAdapter(propertySuggestionsAdapter);
    }

    /**
     * isShow is unboxed, so it must not be null. Showing rebuilds the suggestions from the current
     * properties and reveals the panel only when the adapter reports at least one row. Hiding only
     * sets the panel gone.
     */
    public void showSuggestedAddressRecyclerview(Boolean isShow) {

        if (isShow) {
            setPropertySuggestionAdapter();
            if (propertySuggestionsAdapter != null && propertySuggestionsAdapter.getItemCount() > 0 && searchAddressHintLayout != null) {
                searchAddressHintLayout.setVisibility(View.VISIBLE);
            }
        } else if (searchAddressHintLayout != null) {
            searchAddressHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Map setup runs on every resume. The map itself is requested only once, while the marker
     * click listener is installed again whenever the map already exists. The bottom bar is hidden
     * on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        mapBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void localizeWidgets(EALocale eaLocale) {
        directionLabelTextView.setText(PhrasesManager.getInstance().getPhrase("btnDirection"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Stores the map, switches it to satellite view without zoom buttons, and records the zoom
     * each time the camera settles so later re-plots keep the user's zoom. Markers are plotted
     * before setUpMapIfNeeded attaches the tap handler.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.setOnCameraIdleListener(() -> {
            // A failure reading the camera keeps the previously recorded zoom.
            try {
                lastKnownZoomLevel = this.googleMap.getCameraPosition().zoom;
            } catch (Exception e) {
            }
        });
        initItems();
        setUpMapIfNeeded();
    }

    /**
     * Guards against data arriving before onMapReady; onMapReady calls this again once the map
     * exists, so no data is missed.
     */
    private void initItems() {
        if (googleMap != null) {
            plotItems();
        }
    }

    /**
     * Redraws every marker, giving the selected one the highlighted icon and a higher z-index so
     * it draws above overlapping markers. It then places the camera. If the keep-camera flag is
     * set, it stops after drawing the markers. Otherwise it centres on the marker whose id matches
     * the selection, or on the first item when none matches. The first placement uses zoom 12;
     * later ones reuse the recorded zoom.
     */
    private void plotItems() {
        googleMap.clear();
        markersMap.clear();
        Marker selectedMarker = null;
        for(int index= 0; index < itemLocationInfoArrayList.size(); index++) {
            ItemLocationInfo item = itemLocationInfoArrayList.get(index);
            // The selected marker is the one whose property id equals selectedPropertyID; while
            // that is -1, normally no marker is highlighted.
            boolean isSelected = item.getPropertyID().equals(selectedPropertyID);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(item.getLatitude(), item.getLongitude()))
                    .icon(
                            EAUtil.getMarkerBitmapFromView(requireActivity()
                                    , EAUtil.formatPrice(item.getCurrentPriceStr())
                                    , isSelected)
                    )
                    .zIndex(isSelected ? 1.0F : 0.0F);
            Marker marker = googleMap.addMarker(markerOptions);
            // The tag is the item's index in itemLocationInfoArrayList, but tap handling looks
            // items up through markersMap instead.
            marker.setTag(index);
            markersMap.put(marker, item);
            if (isSelected) {
                selectedMarker = marker;
            }
        }
        // The flag is cleared here, so only one redraw skips camera movement.
        if (maintainCameraOnNextPlot) {
            maintainCameraOnNextPlot = false;
            return;
        }
        // Needs both a selected location and a marker in the current list that matches the
        // selected id.
        if (selectedLatLng != null && selectedMarker != null) {
            if (!hasInitialCameraPositionSet) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        selectedMarker.getPosition(),
                        12f
                ));
                hasInitialCameraPositionSet = true;
                lastKnownZoomLevel = 12f;
            } else {
                // For example, if the user pinches to zoom 15 and the camera settles,
                // lastKnownZoomLevel becomes 15, so selecting another card recentres at 15 rather
                // than snapping back to 12.
                float zoom = lastKnownZoomLevel > 0f ? lastKnownZoomLevel : googleMap.getCameraPosition().zoom;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        selectedMarker.getPosition(),
                        zoom
                ));
            }
        } else if (!itemLocationInfoArrayList.isEmpty()) {
            // Fallback: the first item's coordinates become the selected location, but
            // selectedPropertyID is left unchanged.
            selectedLatLng = new LatLng(itemLocationInfoArrayList.get(0).getLatitude(), itemLocationInfoArrayList.get(0).getLongitude());
            if (!hasInitialCameraPositionSet) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        selectedLatLng,
                        12f
                ));
                hasInitialCameraPositionSet = true;
                lastKnownZoomLevel = 12f;
            } else {
                float zoom = lastKnownZoomLevel > 0f ? lastKnownZoomLevel : googleMap.getCameraPosition().zoom;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        selectedLatLng,
                        zoom
                ));
            }
        }
    }

    private void moveCamera(Marker marker, int zoomLevel) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(
                        marker.getPosition().latitude,
                        marker.getPosition().longitude
                ),
                zoomLevel
        ));
    }

    /**
     * Makes sure the map has been requested and, once it is available, installs the marker tap
     * handler. Before onMapReady the map is null, so the handler is installed from onMapReady's
     * own call.
     */
    private void setUpMapIfNeeded() {
        initSupportMapFragmentIfNeeded();
        if (googleMap != null) {
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                // A tap selects the marker's property, brings its card into view and redraws so
                // the highlight moves. Returning false lets the map still run its default marker
                // handling. A marker missing from markersMap throws inside the try; the exception
                // is caught and printed, after selectedLatLng has already been updated.
                @Override
                public boolean onMarkerClick(Marker marker) {
                    selectedLatLng = marker.getPosition();
                    nameTextView.setText(marker.getTitle());
                    mapBottomBar.setVisibility(View.GONE);
                    try {
                        ItemLocationInfo itemLocationInfo = markersMap.get(marker);
                        selectedPropertyID = itemLocationInfo.getPropertyID();
                        scrollToCenteredPosition(getPositionByPropertyID(selectedPropertyID));
                        plotItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Linear search for the listing index of the card with the given property id; returns -1 when
     * nothing matches.
     */
    private int getPositionByPropertyID(int propertyID) {
        for(int index =0; index < propertyArrayList.size(); index++) {
            if (propertyArrayList.get(index).getInfo().getPropertyId().equals(propertyID)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Moves the layout manager straight to the position without animation, so the card becomes
     * visible. Nothing happens when the RecyclerView has no layout manager.
     */
    private void scrollToCenteredPosition(int position) {
        RecyclerView.LayoutManager layoutManager = rvPropertyList.getLayoutManager();
        if (layoutManager != null) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(requireActivity()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(position);
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Looks up the map fragment from the layout once and requests the map asynchronously;
     * onMapReady receives the result. The map fragment must exist under R.id.map in the child
     * fragment manager.
     */
    private void initSupportMapFragmentIfNeeded() {
        if (supportMapFragment == null) {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * The directions button opens the selected coordinates as a navigation destination; without a
     * selection it does nothing. Locale.ENGLISH keeps '.' as the decimal separator whatever the
     * device locale, so the coordinates stay parseable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.directionLLyt:
                if (selectedLatLng != null) {
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", selectedLatLng.latitude, selectedLatLng.longitude);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // Naming an explicit component means the intent resolves only when that maps
                    // app is installed.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Called for card taps and suggestion picks. The item must be a Property; any other type
     * throws ClassCastException, which is caught and printed before the selection changes. It sets
     * the selection, redraws, letting the camera follow unless a keep-camera plot is pending, then
     * scrolls the listing to the card.
     */
    @Override
    public void handleItemClickEvent(BaseAuctionItem baseAuctionItem) {
        try {
            Property property = (Property) baseAuctionItem;
            selectedLatLng = new LatLng(property.getInfo().getLatitudeDouble(), property.getInfo().getLongitudeDouble());
            selectedPropertyID = property.getInfo().getPropertyId();
            plotItems();
            scrollToCenteredPosition(getPositionByPropertyID(selectedPropertyID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleItemClickCrossEvent(BaseAuctionItem baseAuctionItem) {

    }

    @Override
    public void handleItemClickViewOnCarEvent(BaseAuctionItem baseAuctionItem) {

    }

    @Override
    public void handleFooterClickEvent(Auction auction) {

    }

    @Override
    public void handlePlaceBid(BaseAuctionItem baseAuctionItem) {

    }

    @Override
    public void handleDocSignature(String lotNumber) {

    }

    @Override
    public void handleBookItem(BaseAuctionItem baseAuctionItem, boolean addToCart, Plate plate) {

    }

    @Override
    public void handleReservedPlate(Plate plate) {

    }

    @Override
    public void bidOnAuctionItem(BaseAuctionItem baseAuctionItem) {

    }

    /**
     * Returning false leaves back handling to the caller.
     */
    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void handlePreviousResultsClickEvent() {

    }

    @Override
    public void onViewOnMobileClick(Surplus surplus) {

    }

    /**
     * Receives the item's current watch state. A watched item inside a watch-list auction goes
     * through a confirmation sheet first. Every other case posts its work 150 ms later and checks
     * again that the fragment is still attached, since it may detach during the delay.
     */
    @Override
    public void toggleWatch(int position, BaseAuctionItem baseAuctionItem, boolean isWatching) {
        if (!isAdded() || getActivity() == null) return;

        if (isWatching) {
            if (auction != null && (auction.getTag() != null && auction.getTag().equals(EAAuctionType.PLACE_HOLDER_WATCHING) ||
                    auction.isMyWatchList())) {
                showUnWatchDialog(position, baseAuctionItem);
            } else {
                // Removing outside the watch list sends the request, then marks the item unwatched
                // locally without waiting for the response, refreshes its card and offers undo.
                // Errors in that local update are swallowed.
                if (baseAuctionItem != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || getActivity() == null) return;
                            Util.showProgressDialog(getActivity(), "");
                            EAHelper.toggleWatch(getActivity(), baseAuctionItem, auction, new OnNetworkResponseListener() {
                                @Override
                                public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
                                    Util.dismissProgressDialog();
                                    hideLoadingDialog();
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Util.dismissProgressDialog();
                                    hideLoadingDialog();
                                }
                            }, false, false);
                            try {
                                baseAuctionItem.getAuctionInfo().setIsWatching(0);
                                propertyListingAdapter.notifySpeceficPosition(position);
                                showRemovedFromWatchListToast(baseAuctionItem, position);
                            } catch (Exception e) {
                                //do nothing
                            }
                        }
                    }, 150);
                }
            }
        } else {
            // Adding: the toast and progress dialog appear only for logged-in users, but the
            // toggle request is sent in either case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getActivity() == null) return;
                    if (isUserLoggedIn()) {
                        showAddToWatchListToast(baseAuctionItem, position);
                        Util.showProgressDialog(getActivity(), "");
                    }
                    EAHelper.toggleWatch(getActivity(), baseAuctionItem, auction, new OnNetworkResponseListener() {
                        @Override
                        public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }
                    }, false, false);
                }
            }, 150);
        }
    }

    /**
     * Inflates the add toast on first use and reuses it afterwards, hiding the removed toast so
     * only one is visible. Undo sends another toggle and marks the item unwatched locally before
     * the response arrives. The toast auto-hides 3 seconds after it is shown.
     */
    public void showAddToWatchListToast(BaseAuctionItem baseAuctionItem, int position) {
        if (this.addToWatchViewStub == null) {
            this.addToWatchViewStub = addedToWatchViewStub.inflate();
        }
        if (this.removedFromWatchViewStub != null && this.removedFromWatchViewStub.getVisibility() == View.VISIBLE) {
            this.removedFromWatchViewStub.setVisibility(View.GONE);
        }
        TextView title = this.addToWatchViewStub.findViewById(R.id.tv_add_to_watch_title_id);
        TextView item = this.addToWatchViewStub.findViewById(R.id.tv_add_to_watch_item_text_id);
        TextView tvUndo = this.addToWatchViewStub.findViewById(R.id.tv_undo_id);

        title.setText(phrases.getPhrase("lblAddedToWishlist"));
        tvUndo.setText(phrases.getPhrase("lblUndo"));

        // The item line is shown only when the item has auction info with an auction type; for a
        // non-Property item it is shown with empty text.
        String msg = "";
        item.setVisibility(View.GONE);
        try {
            if (baseAuctionItem != null) {
                AuctionInfo auctionInfo = baseAuctionItem.getAuctionInfo();
                if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                    if (baseAuctionItem instanceof Property) {
                        msg = ((Property) baseAuctionItem).getTitle();
                    }
                    item.setVisibility(View.VISIBLE);
                    item.setText(msg);
                }
            }
        } catch (Exception e) {
            //nada
        }

        tvUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseAuctionItem != null) {
                    //make API CALL
                    Util.showProgressDialog(getActivity(), "");
                    EAHelper.toggleWatch(getActivity(), baseAuctionItem, auction, new OnNetworkResponseListener() {
                        @Override
                        public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }
                    }, false, false);
                    baseAuctionItem.getAuctionInfo().setIsWatching(0);
                    propertyListingAdapter.notifySpeceficPosition(position);
                }
                addToWatchViewStub.setVisibility(View.GONE);
            }
        });

        this.addToWatchViewStub.setVisibility(View.VISIBLE);

        new android.os.Handler().postDelayed(() -> addToWatchViewStub.setVisibility(View.GONE), 3000);
    }

    /**
     * Mirror of the add toast: it inflates once, hides the add toast, and its undo sends a toggle
     * and marks the item watched again locally. The close icon hides it without a request, and it
     * also auto-hides after 3 seconds.
     */
    public void showRemovedFromWatchListToast(BaseAuctionItem baseAuctionItem, int position) {
        if (this.removedFromWatchViewStub == null) {
            this.removedFromWatchViewStub = removedViewStub.inflate();
        }
        if (this.addToWatchViewStub != null && this.addToWatchViewStub.getVisibility() == View.VISIBLE) {
            this.addToWatchViewStub.setVisibility(View.GONE);
        }
        TextView title = this.removedFromWatchViewStub.findViewById(R.id.tv_title_id);
        TextView tvUndo = this.removedFromWatchViewStub.findViewById(R.id.tv_undo_id);
        ImageView imageView = this.removedFromWatchViewStub.findViewById(R.id.iv_close_toast_id);

        title.setText(phrases.getPhrase("lblItemRemovedWatchlistMsg"));
        tvUndo.setText(phrases.getPhrase("lblUndo"));

        tvUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseAuctionItem != null) {
                    //make API CALL
                    Util.showProgressDialog(getActivity(), "");
                    EAHelper.toggleWatch(getActivity(), baseAuctionItem, auction, new OnNetworkResponseListener() {
                        @Override
                        public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoadingDialog();
                            Util.dismissProgressDialog();
                        }
                    }, false, false);
                    baseAuctionItem.getAuctionInfo().setIsWatching(1);
                    propertyListingAdapter.notifySpeceficPosition(position);
                }
                removedFromWatchViewStub.setVisibility(View.GONE);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removedFromWatchViewStub.setVisibility(View.GONE);
            }
        });
        this.removedFromWatchViewStub.setVisibility(View.VISIBLE);

        new android.os.Handler().postDelayed(() -> removedFromWatchViewStub.setVisibility(View.GONE), 3000);
    }

    /**
     * Asks for confirmation before un-watching, in a bottom sheet. Any failure while building it
     * is swallowed and no sheet appears.
     */
    private void showUnWatchDialog(int position, BaseAuctionItem baseAuctionItem) {
        if (!isAdded() || getActivity() == null) return;
        try {
            BottomSheetDialog webDialog = new BottomSheetDialog(getActivity(), R.style.MyBottomSheetDialogNew);
            webDialog.setContentView(R.layout.bottom_sheet_unwatch);
            TextView tvTitle = webDialog.findViewById(R.id.tvTitleUnwatch);
            TextView tvRemove = webDialog.findViewById(R.id.tvRemoveItem);
            TextView tvCancel = webDialog.findViewById(R.id.tv_cancal);
            TextView detailText = webDialog.findViewById(R.id.tv_details);
            try {
                String msg = "";
                if (auction != null && baseAuctionItem != null && detailText != null) {
                    AuctionInfo auctionInfo = baseAuctionItem.getAuctionInfo();
                    if (auctionInfo != null && auctionInfo.getItemAuctionType() != null) {
                        if (baseAuctionItem instanceof Property) {
                            // The id is passed as a String so MessageFormat does not apply number
                            // grouping. For example, property id 1234 gives a second line of lot
                            // phrase, " # ", property-id phrase and "1234", rather than "1,234".
                            msg = ((Property) baseAuctionItem).getTitle() + "\n" + phrases.getPhrase("lblLot") + " # " + MessageFormat.format("{0} {1}", phrases.getPhrase("lblPropertyID"), String.valueOf(((Property) baseAuctionItem).getInfo().getPropertyId()));
                        }
                        detailText.setVisibility(View.VISIBLE);
                        detailText.setText(msg);
                    }
                }
            } catch (Exception e) {
                //nada
            }
            // Each view is null-checked because the dialog's findViewById returns null for an id
            // missing from the layout.
            if (tvTitle != null)
                tvTitle.setText(phrases.getPhrase("lblunwatchthisitem"));
            if (tvCancel != null)
                tvCancel.setText(phrases.getPhrase("BtnNo"));
            if (tvCancel != null)
                tvCancel.setOnClickListener(v -> webDialog.dismiss());
            if (tvRemove != null) {
                tvRemove.setText(phrases.getPhrase("btnYesPlease"));
                // Confirming closes the sheet, sends the toggle and marks the item unwatched
                // locally before the response arrives.
                tvRemove.setOnClickListener(v -> {
                    webDialog.dismiss();
                    if (baseAuctionItem != null) {
                        //make API CALL
                        Util.showProgressDialog(getActivity(), "");
                        EAHelper.toggleWatch(getActivity(), baseAuctionItem, auction, new OnNetworkResponseListener() {
                            @Override
                            public void onResponse(Object response, String requestType, int requestCode, Bundle bundle) {
                                hideLoadingDialog();
                                Util.dismissProgressDialog();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideLoadingDialog();
                                Util.dismissProgressDialog();
                            }
                        }, false, false);
                        baseAuctionItem.getAuctionInfo().setIsWatching(0);
                        propertyListingAdapter.notifySpeceficPosition(position);
                    }
                });
            }
            // Touching outside or pressing back dismisses the sheet without any change.
            webDialog.setCanceledOnTouchOutside(true);
            webDialog.setCancelable(true);
            webDialog.show();
        } catch (Exception e) {
            //nada
        }
    }

    @Override
    public void onUpdateData() {
    }

    @Override
    public void shareAuctionItem(BaseAuctionItem baseAuctionItem) {

    }

    @Override
    public void onUpdateHeaderCount(View headerView) {
    }

    boolean isShowAllLocations = true;
    /**
     * Property id of the current selection; it stays -1 until init defaults it to the first
     * property or the user selects one.
     */
    private int selectedPropertyID = -1;

    @Override
    public boolean isReadyForNotifyDataSetChanged() {
        return false;
    }
}
