/*
 * Shows one physical auction's details: its date, its venue, a first media item (a video in an
 * AndExoPlayerView or an image), and buttons for requirements, calendar or physical registration,
 * pre-registration and the map. onCreateView picks a layout by device type and language, binds
 * whichever views that layout has, sets labels and listeners, then calls updateData. updateData
 * reloads the listing from AuctionsManager and can run again later to refresh the screen; it
 * restarts the player only when the video URL changes. Orientation state reaches the fragment
 * through onConfigurationChanged, which resizes the media area. The code casts the host activity
 * to AuctionListingActivity in several places.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.ListMediaItem;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.potyvideo.library.AndExoPlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class AdPhysicalLocationFragment extends BaseFragment {

    private TextView auctionDate;
    private TextView auctionPlacename;
    private TextView auctionTime;
    private TextView auctionViewonMap;
    View mediaView, requirementsOnlyView;
    View requirmentsRLyt;
    private Button requirementBtn;
    TextView requirementsTextView, listToBeAuctionedTextView;
    private Button addToCalendarBtn;
    private Button preRegisterBtn;

    /**
     * Changed only by onConfigurationChanged; the click overlay reads it to decide which
     * orientation to request next.
     */
    private boolean isLandscape;
    /**
     * Replaced on every updateData call, so onClick and updateButtons always see the latest
     * fetched listing.
     */
    private ListingDataVO listingDataVO;
    private TextView auctionArea;
    AndExoPlayerView andExoPlayerView;
    /**
     * URL last handed to the player by updateData, or null until a video has loaded; it stops the
     * same source from being loaded twice and gates isMediaVisible and onConfigurationChanged.
     */
    String videoSourceLink;
    /**
     * Raw list captured once in onCreateView; isVideoVisible and isImageVisible read this list,
     * not the one refreshed by updateData.
     */
    ArrayList mediaItems;
    View mediaFrameClick;
    ImageView mediaImageView, progressImageView, phyBgImageView;
    AuctionNode auctionNode;
    boolean showOnlyRequirements;
    /**
     * Venue coordinates as strings, copied with the date and venue text and later passed to the
     * map screen; they stay null if the listing lacked a date or a venue.
     */
    private String latitude;
    private String longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PhrasesManager phrases = PhrasesManager.getInstance();
        // The arguments must carry AUCTION_NODE; the code uses the node without a null check.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        showOnlyRequirements = getArguments().getBoolean("VISIBLE_ONLY_REQUIREMENTS", false);
        // The listing is looked up by auction type in the shared manager; its media list may be
        // null or empty, which the checks below allow for.
        listingDataVO = AuctionsManager.getInstance().getAuctionData(auctionNode.getAuctionType());
        mediaItems = listingDataVO.getListMediaItems();

        // Tablets with at least one media item get the media layout in either language. Tablets
        // without media use CURRENTLANGUAGE 1 for the top-bar Arabic layout and anything else for
        // the default. Phones use 0 for the default and any other value for the Arabic one, so a
        // value of 2 gives the Arabic layout on a phone but the default on a tablet.
        if (Util.isTablet(getActivity()) && mediaItems != null && mediaItems.size() > 0) {
            mView = inflater.inflate(R.layout.layout_adplatesphysicalauction_tablet_media, null);
        } else if (Util.isTablet(getActivity())) {
            Util.setLocale(getActivity(), "en");
            if (Consts.CURRENTLANGUAGE == 1)
                mView = inflater.inflate(R.layout.physicalauction_topbar_arlayout, null);
            else
                mView = inflater.inflate(R.layout.layout_adplatesphysicalauction, null);
        } else {
            if (Consts.CURRENTLANGUAGE == 0) {
                mView = inflater.inflate(R.layout.layout_adplatesphysicalauction, null);
            } else {
                mView = inflater.inflate(R.layout.layout_adplatesphysicalauction_arb, null);
            }
        }

        // The transaction targets requirementsTabletView, so every tablet layout must contain a
        // container with that id; the nested fragment gets the same auction node.
        if (Util.isTablet(getActivity())) {
            RequirementsFragment fragment = new RequirementsFragment();
            Bundle args = new Bundle();
            args.putSerializable("AUCTION_NODE", auctionNode);
            fragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.requirementsTabletView, fragment).commit();
        }

        // Several of these views exist only in some layout variants, which is why later code
        // null-checks them before use.
        phyBgImageView = (ImageView) mView.findViewById(R.id.phyBgImageView);
        mediaView = mView.findViewById(R.id.mediaView);
        mediaFrameClick = mView.findViewById(R.id.mediaFrameClick);
        andExoPlayerView = (AndExoPlayerView) mView.findViewById(R.id.andExoPlayerView);
        mediaImageView = (ImageView) mView.findViewById(R.id.mediaImageView);
        progressImageView = (ImageView) mView.findViewById(R.id.progressImageView);
        requirementsTextView = (TextView) mView.findViewById(R.id.requirementsTextView);
        requirmentsRLyt = mView.findViewById(R.id.requirmentsRLyt);
        requirementsOnlyView = mView.findViewById(R.id.requirementsCardView);
        listToBeAuctionedTextView = (TextView) mView.findViewById(R.id.listToBeAuctionedTextView);
        // The list heading appears only in some layouts, and its presence also sets a fixed
        // background color on the whole root view.
        if (listToBeAuctionedTextView != null) {
            listToBeAuctionedTextView.setTypeface(listToBeAuctionedTextView.getTypeface(), Typeface.BOLD);
            listToBeAuctionedTextView.setText(phrases.getPhrase("lblListOfItems"));
            mView.setBackgroundColor(Color.parseColor("#fef8f6"));
        }
        if (requirementsTextView != null)
            requirementsTextView.setText(phrases.getPhrase("btnRequirements"));
        // The requirements card opens the same screen as the requirements button and passes along
        // the same auction node.
        if (requirementsOnlyView != null)
            requirementsOnlyView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), RequirementsActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                startActivity(intent);
            });

        // Both checks inspect the first media item only. An image item is loaded from the CDN with
        // a progress image and the click overlay is hidden; a video item keeps the overlay so that
        // taps can switch orientation.
        if (isImageVisible()) {
            mediaImageView.setVisibility(View.VISIBLE);
            ListMediaItem mediaItem = getMediaItem(mediaItems);
            Util.loadCdnImage(getActivity(), mediaItem.getMainURL(), mediaImageView, null, progressImageView);
            mediaFrameClick.setVisibility(View.GONE);
        } else if (isVideoVisible()) {
            mediaImageView.setVisibility(View.GONE);
            mediaFrameClick.setVisibility(View.VISIBLE);
        }
        ((TextView) mView.findViewById(R.id.adphysical_auction_auctiontxt)).setText(phrases
                .getPhrase("lblAuction") + " : ");
        ((TextView) mView.findViewById(R.id.adphysical_location_auctiontxt)).setText(phrases
                .getPhrase("lblLocation") + " : ");
        auctionDate = ((TextView) mView.findViewById(R.id.adphysical_auction_date));
        auctionPlacename = ((TextView) mView
                .findViewById(R.id.adphysical_location_placename));
        auctionViewonMap = ((TextView) mView
                .findViewById(R.id.adphysical_location_viewonmap));

        // auction view on map
        String btnText = phrases.getPhrase("btnMap");
        // The span covers the whole label so the map text looks like a link.
        SpannableString content = new SpannableString(btnText);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        auctionViewonMap.setText(content);

        requirementBtn = (Button) mView
                .findViewById(R.id.adphysical_requirements_btn);


        addToCalendarBtn = (Button) mView
                .findViewById(R.id.adphysical_addtocalendar_btn);

        preRegisterBtn = (Button) mView
                .findViewById(R.id.adphysical_preregister_btn);

        // requirementBtn and addToCalendarBtn are used without null checks, so every layout
        // variant must include them; preRegisterBtn is optional.
        requirementBtn.setText(phrases.getPhrase("btnRequirements"));
        addToCalendarBtn.setText(phrases.getPhrase("btnAddtocalendar"));
        if (preRegisterBtn != null)
            preRegisterBtn.setText(phrases.getPhrase("lblPhysicalPreRegister"));

        // When the host has physical registration turned on, the calendar button changes role: its
        // label comes from the host's registration title phrase key and it turns red. onClick then
        // opens a web view instead of a calendar entry.
        if (isAllowPhysicalRegistration()) {
            addToCalendarBtn.setText(phrases.getPhrase(((AuctionListingActivity) getActivity()).getPhysicalRegistration().getTitle()));
            addToCalendarBtn.setBackgroundColor(getResources().getColor(R.color.ea_red));
            addToCalendarBtn.setTextColor(getResources().getColor(R.color.white));

        }


        // This first load does not record videoSourceLink, so the updateData call further down
        // sets the same source again and records it.
        if (mediaItems != null && mediaItems.size() > 0 && mediaView != null) {
            ListMediaItem mediaItem = getMediaItem(mediaItems);
            mediaView.setVisibility(View.VISIBLE);
            if (mediaItem.isVideoType()) {
                andExoPlayerView.setFullScreenStatus(true);
                andExoPlayerView.setVisibility(View.VISIBLE);
                andExoPlayerView.setSource(mediaItem.getMainURL());
                andExoPlayerView.setPlayWhenReady(true);
            } else if (mediaItem.isImageType()) {
            }
        } else {
            if (mediaView != null)
                mediaView.setVisibility(View.GONE);
        }

        // Non-car auctions take the media background from a phrase holding hex digits without the
        // leading '#', so a phrase of "1a2b3c" becomes "#1a2b3c". A bad color string or a null
        // mediaView is caught and logged.
        try {
            if (!auctionNode.isCars()) {
                String bgPhysical = phrases.getPhrase("lblPhyMediaBg");
                mediaView.setBackgroundColor(Color.parseColor("#" + bgPhysical));
            } else {
                mediaView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Mobile auctions hide the calendar button whenever the layout has a media area;
        // updateButtons repeats this rule so the button does not reappear.
        if (auctionNode.isMobile()) {
            if (mediaView != null)
                addToCalendarBtn.setVisibility(View.GONE);
        }

        updateButtons();

        // This fragment acts as the click listener, and onClick dispatches on the view id.
        auctionViewonMap.setOnClickListener(this);
        // Date and venue are filled in only when both exist; CURRENTLANGUAGE 0 selects the English
        // text and any other value selects the Arabic text.
        if (listingDataVO != null && listingDataVO.getAuctionDate() != null && listingDataVO.getAuctionVenue() != null) {

            auctionDate.setText(Consts.CURRENTLANGUAGE == 0 ? listingDataVO.getAuctionDate().getEn() : listingDataVO.getAuctionDate().getAr());
            auctionPlacename.setText(Consts.CURRENTLANGUAGE == 0 ? listingDataVO.getAuctionVenue().getEn() : listingDataVO.getAuctionVenue().getAr());
            latitude = listingDataVO.getAuctionVenue().getLat();
            longitude = listingDataVO.getAuctionVenue().getLong();
        }
        requirementBtn.setOnClickListener(this);
        addToCalendarBtn.setOnClickListener(this);
        if (preRegisterBtn != null)
            preRegisterBtn.setOnClickListener(this);

        // updateData runs after the listeners are set; it also applies the requirements-section
        // visibility that onCreateView does not set itself.
        updateData();
        // On non-car auctions a tap on the video overlay requests the opposite of the last
        // orientation reported through onConfigurationChanged.
        if (mediaItems != null && mediaItems.size() > 0 && mediaView != null) {
            ListMediaItem mediaItem = getMediaItem(mediaItems);
            if (mediaFrameClick != null && mediaItem.isVideoType())
                mediaFrameClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!auctionNode.isCars())
                            if (isLandscape) {
                                setPortraitMode();
                            } else {
                                setLandscapeMode();
                            }
                    }
                });
        }

        // The post runs after layout, when the root has real dimensions. The background image
        // takes the root's width and height and is shown only once the width is above zero, and
        // any failure is logged.
        mView.post(() -> {
            try {
                if (phyBgImageView != null) {
                    ViewGroup.LayoutParams params = phyBgImageView.getLayoutParams();
                    if (mView.getWidth() > 0) {
                        params.width = mView.getWidth();
                        params.height = mView.getHeight();
                        phyBgImageView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return mView;
    }

    /**
     * When pre-registration is allowed, the pre-register button replaces the calendar button and
     * turns green with the registered label once the user is registered. Otherwise the calendar
     * button returns, except for mobile auctions that have a media area. Nothing changes when the
     * layout has no pre-register button.
     */
    public void updateButtons() {
        if (preRegisterBtn != null)
            if (listingDataVO.isAllowPreRegister()) {
                preRegisterBtn.setVisibility(View.VISIBLE);
                addToCalendarBtn.setVisibility(View.GONE);
                if (listingDataVO.isRegistered()) {
                    preRegisterBtn.setBackgroundColor(getResources().getColor(R.color.color_green));
                    preRegisterBtn.setText(phrases.getPhrase("lblPhysicalRegistered"));
                }
            } else {
                preRegisterBtn.setVisibility(View.GONE);
                addToCalendarBtn.setVisibility(auctionNode.isMobile() && mediaView != null ? View.GONE : View.VISIBLE);
            }
    }

    /**
     * Exceptions such as a detached fragment or a host of another type are caught and logged, so
     * the orientation request is skipped.
     */
    public void setPortraitMode() {
        try {
            AuctionListingActivity activity = (AuctionListingActivity) getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors setPortraitMode with a landscape request and the same error handling.
     */
    public void setLandscapeMode() {
        try {
            AuctionListingActivity activity = (AuctionListingActivity) getActivity();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the overlay's bottom margin to 60 dp when true and 0 otherwise, converted to pixels;
     * the overlay's parameters must be RelativeLayout ones or the cast throws.
     */
    public void setClickViewBottomMargin(boolean setView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaFrameClick.getLayoutParams();
        params.setMargins(0, 0, 0, Util.dipToPixels(getActivity(), setView ? 60 : 0));
        mediaFrameClick.setLayoutParams(params);
    }

    /**
     * The flag is always stored, but the layout changes only after updateData has loaded a video,
     * a media area exists and the first item is a video. Landscape hides the requirements
     * sections, lets the player fill its parent, unmutes it and shows its controls. Portrait
     * restores the sections chosen by showOnlyRequirements, sets the height from
     * media_player_heights, mutes the player and hides its controls.
     */
    public void onConfigurationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (andExoPlayerView != null && videoSourceLink != null && mediaView != null) {
            if (!isVideoVisible()) {
                return;
            }
            andExoPlayerView.setFullScreenStatus(!isLandscape);
            if (showOnlyRequirements) {
                requirementsOnlyView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                listToBeAuctionedTextView.setVisibility(View.VISIBLE);
                requirmentsRLyt.setVisibility(View.GONE);
            } else {
                requirmentsRLyt.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                requirementsOnlyView.setVisibility(View.GONE);
                listToBeAuctionedTextView.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            // Inside each branch isLandscape is already fixed, so the conditional height always
            // takes the branch's own side.
            if (isLandscape) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int) getResources().getDimension(R.dimen.media_player_height);
                mediaView.setLayoutParams(layoutParams);
                setClickViewBottomMargin(true);
                andExoPlayerView.setUnMute();
                andExoPlayerView.setShowController(true);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int) getResources().getDimension(R.dimen.media_player_heights);
                mediaView.setLayoutParams(layoutParams);
                setClickViewBottomMargin(false);
                andExoPlayerView.setMute();
                andExoPlayerView.setShowController(false);
            }
        }
    }

    /**
     * True once updateData has handed a video URL to an existing player view.
     */
    public boolean isMediaVisible() {
        if (andExoPlayerView != null && videoSourceLink != null) {
            return true;
        }
        return false;
    }

    /**
     * Any exception raised while reading the first item makes the answer false rather than
     * reaching the caller.
     */
    public boolean isVideoVisible() {
        try {
            ListMediaItem mediaItem = getMediaItem(mediaItems);
            return mediaItem.isVideoType();
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Same check as isVideoVisible for images, except that the exception is logged.
     */
    public boolean isImageVisible() {
        try {
            ListMediaItem mediaItem = getMediaItem(mediaItems);
            return mediaItem.isImageType();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    public boolean isLandscape() {
        return isLandscape;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses when the fragment pauses and, in onResume, restarts only for video
        // items.
        if (isVideoVisible() && andExoPlayerView != null)
            andExoPlayerView.pausePlayer();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isVideoVisible() && andExoPlayerView != null)
            andExoPlayerView.setPlayWhenReady(true);
    }

    /**
     * Returns the first element cast to ListMediaItem, or a new empty ListMediaItem when the list
     * is null or empty, so callers never receive null. A first element of another type throws
     * ClassCastException because the list is raw.
     */
    public ListMediaItem getMediaItem(ArrayList mediaItemList) {
        ListMediaItem mediaItem = null;
        if (mediaItemList != null && mediaItemList.size() > 0) {
            mediaItem = (ListMediaItem) mediaItemList.get(0);

        } else {
            mediaItem = new ListMediaItem();
        }
        return mediaItem;
    }

    /**
     * Reloads the listing and applies it to the existing views. For a video item the player is
     * reset only when the URL differs from videoSourceLink: if A is playing, a refresh with A
     * leaves playback alone, while a refresh with B sets source B and records it. Image items are
     * not reloaded here. An empty list hides the media area. The method then reapplies the mobile
     * rule, the buttons, the date and venue, and the requirements visibility.
     */
    public void updateData() {

        listingDataVO = AuctionsManager.getInstance().getAuctionData(auctionNode.getAuctionType());
        ArrayList<ListMediaItem> listMediaItems = listingDataVO.getListMediaItems();
        if (listMediaItems != null && listMediaItems.size() > 0 && mediaView != null) {
            ListMediaItem mediaItem = getMediaItem(listMediaItems);
            if (mediaItem.isVideoType()){
                if (videoSourceLink == null || !videoSourceLink.equals(mediaItem.getMainURL())) {
                    mediaView.setVisibility(View.VISIBLE);
                    andExoPlayerView.setFullScreenStatus(true);
                    andExoPlayerView.setVisibility(View.VISIBLE);
                    andExoPlayerView.setSource(mediaItem.getMainURL());
                    andExoPlayerView.setPlayWhenReady(true);
                    videoSourceLink = mediaItem.getMainURL();
                }
            }
        } else {
            if (mediaView != null)
                mediaView.setVisibility(View.GONE);
        }
        if (auctionNode.isMobile()) {
            if (mediaView != null)
                addToCalendarBtn.setVisibility(View.GONE);
        }
        updateButtons();

        auctionViewonMap.setOnClickListener(this);
        if (listingDataVO != null && listingDataVO.getAuctionDate() != null && listingDataVO.getAuctionVenue() != null) {

            auctionDate.setText(Consts.CURRENTLANGUAGE == 0 ? listingDataVO.getAuctionDate().getEn() : listingDataVO.getAuctionDate().getAr());
            auctionPlacename.setText(Consts.CURRENTLANGUAGE == 0 ? listingDataVO.getAuctionVenue().getEn() : listingDataVO.getAuctionVenue().getAr());
            latitude = listingDataVO.getAuctionVenue().getLat();
            longitude = listingDataVO.getAuctionVenue().getLong();
        }
        // requirmentsRLyt is not null-checked, so every layout must contain it; the card and the
        // list heading are optional.
        if (showOnlyRequirements) {
            requirmentsRLyt.setVisibility(View.GONE);
            if (requirementsOnlyView != null)
                requirementsOnlyView.setVisibility(View.VISIBLE);
            if (listToBeAuctionedTextView != null)
                listToBeAuctionedTextView.setVisibility(View.VISIBLE);
        } else {
            requirmentsRLyt.setVisibility(View.VISIBLE);
            if (requirementsOnlyView != null)
                requirementsOnlyView.setVisibility(View.GONE);
            if (listToBeAuctionedTextView != null)
                listToBeAuctionedTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the flag from the host, so any host other than AuctionListingActivity throws
     * ClassCastException.
     */
    private boolean isAllowPhysicalRegistration() {
        return ((AuctionListingActivity)getActivity()).isPhysicalRegistrationEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adphysical_addtocalendar_btn:
                if (isAllowPhysicalRegistration()) {
                    // The host stores the registration URL and title as phrase keys, which are
                    // resolved through the phrases lookup before the web view opens.
                    String physicalregisterUrl = phrases.getPhrase(((AuctionListingActivity) getActivity()).getPhysicalRegistration().getUrl());
                    String title = phrases.getPhrase(((AuctionListingActivity) getActivity()).getPhysicalRegistration().getTitle());
                    Util.openWebView(getActivity(), physicalregisterUrl, title);
                } else
                    addToCalendar();

                break;
            case R.id.adphysical_requirements_btn:
                Intent intent = new Intent(getActivity(), RequirementsActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                startActivity(intent);
                break;
            case R.id.adphysical_location_viewonmap:
                // The map screen receives the fragment's arguments, the action bar title and a
                // flag. The venue travels as a PropertyListingVO holding one Property whose Info
                // carries the stored coordinates, serialized with Gson into the static
                // PropertyMapActivity.AUCTION_DATA field rather than the intent.
                Intent mapIntent = new Intent(getActivity(), PropertyMapActivity.class);
                mapIntent.putExtras(getArguments());
                mapIntent.putExtra("title", ((BaseSlidingACBActivity) getActivity()).getActionBarTitle());
                PropertyListingVO propertyListingVO = new PropertyListingVO();

                if (listingDataVO.getAuctionVenue() != null)
                    propertyListingVO.setAuctionVenue(listingDataVO.getAuctionVenue());

                Info info = new Info();
                info.setLatitude(latitude);
                info.setLongitude(longitude);

                Property property = new Property();
                property.setInfo(info);

                ArrayList<Property> properties = new ArrayList<>();
                properties.add(property);

                propertyListingVO.setProperties(properties);

                PropertyMapActivity.AUCTION_DATA = new Gson().toJson(propertyListingVO);
                mapIntent.putExtra("IS_AUCTIONLOCATION", true);
                startActivity(mapIntent);
                break;
            // Users without a valid session are sent to login. A registration request is placed
            // only when pre-registration is allowed and the user is not yet registered, so later
            // taps do nothing.
            case R.id.adphysical_preregister_btn:
                if (SessionManager.isUserSessionValid(getActivity())) {
                    if (listingDataVO.isAllowPreRegister() && !listingDataVO.isRegistered()) {
                        ((AuctionListingActivity) getActivity()).placeRequestToPreRegister();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an edit intent with the calendar event MIME type, a fixed title, the localized venue
     * and a start time parsed from the listing's date string. When there is no venue no date is
     * read, so parsing fails and the handler ends the method without opening the calendar.
     */
    private void addToCalendar() {
        try {
            String eventdata = "";
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");

            intent.putExtra("title", "EMIRATES AUCTION");
            if (listingDataVO.getAuctionVenue() != null) {
                String location = Consts.CURRENTLANGUAGE == 0 ? listingDataVO.getAuctionVenue()
                        .getEn() : listingDataVO.getAuctionVenue().getAr();
                intent.putExtra("eventLocation", location);
                eventdata = listingDataVO.getAuctionDate().getDate();

            }

            // The date text must match this pattern, including a zone name for "z"; "HH" is the
            // 24-hour field.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
            // GMT is set as the formatter's zone before parsing, and the Locale.ENGLISH above
            // keeps month and zone names from depending on the device language.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dates = sdf.parse(eventdata);
            GregorianCalendar calD = new GregorianCalendar();
            calD.setTime(dates);
            intent.putExtra("allDay", false);

            // beginTime is in epoch milliseconds; only a start time is supplied and allDay is
            // false.
            long startTime = calD.getTimeInMillis();
            intent.putExtra("beginTime", startTime);

            startActivity(intent);
        } catch (Exception e) {
            // Any failure, whether from parsing or from having no activity to handle the intent,
            // is only logged, so the tap has no visible effect.
            e.printStackTrace();
            e.printStackTrace();
        }
    }
}
