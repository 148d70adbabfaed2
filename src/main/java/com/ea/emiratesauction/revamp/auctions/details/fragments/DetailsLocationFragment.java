/*
 * Shows the location section of an auction details screen: a static map preview, a place name and
 * two tap targets that open the coordinates in a maps app. The auction and IRecentItemInfo are
 * read by needToShow, which returns true only for gallery details with non-empty latitude and
 * longitude strings. The same two objects are read by init, which sets the labels, loads the map
 * image and attaches the click listeners. The coordinate strings are parsed only when a target is
 * tapped. Any exception in a listener is caught and ignored, so the tap then has no effect.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseGalleryAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;

import java.util.Locale;

public class DetailsLocationFragment extends BaseFragment {
     private IRecentItemInfo recentItemInfo;
     private Auction auction;

     public static final String TAG = DetailsLocationFragment.class.getSimpleName();

     /**
      * The values are assigned straight to fields instead of going into an arguments Bundle, so
      * they exist only on the instance built here.
      */
     public static DetailsLocationFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
          DetailsLocationFragment detailsLocationFragment = new DetailsLocationFragment();
          detailsLocationFragment.auction = auction;
          detailsLocationFragment.recentItemInfo = recentItemInfo;

          return detailsLocationFragment;
     }

     @Override
     public int getLayout() {
          return R.layout.details_new_location;
     }

     @Override
     public String getTagName() {
          return TAG;
     }

     @Override
     public boolean onHandleBackPress() {
          return false;
     }

     @Override
     public void init(View rootView) {
          // The phrases lookup is inherited from BaseFragment and supplies the localized label
          // text for each key.
          final String dirLabel = phrases.getPhrase("lblGetDirectionRevamp");
          final String googleMapsLabel = phrases.getPhrase("lblGoogleMaps");

          final TextView locationTitleTextView = rootView.findViewById(R.id.tv_location_title);
          LinearLayout locationDrrectionLayout = rootView.findViewById(R.id.locationDirectionLLyt);
          ImageView imageView = rootView.findViewById(R.id.imageMapView);
          ImageView imageView2 = rootView.findViewById(R.id.itemLoadingImageView);
          LinearLayout googleMapsLayout = rootView.findViewById(R.id.ll_google_maps);

          TextView mapTitleTextView = rootView.findViewById(R.id.mapTitleTextView);
          TextView googleMapsLabelTextView = rootView.findViewById(R.id.tvGoogleMaps);
          TextView dirLabelTextView = rootView.findViewById(R.id.tvGetDirection);

          // A null auction falls through to the inspection title, the same as any auction that is
          // not a property.
          if(auction !=null && auction.isProperty()){
               mapTitleTextView.setText(phrases.getPhrase("lblPropertyLocation"));
          } else {
               mapTitleTextView.setText(phrases.getPhrase("lblInspectionLocation"));
          }
          googleMapsLabelTextView.setText(googleMapsLabel);
          dirLabelTextView.setText(dirLabel);

          // Coordinates and place name are read only for gallery auctions. In every other case,
          // the map, the title and both tap targets keep their layout defaults and get no
          // listeners.
          if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
               BaseGalleryAuctionDetails details = recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails();
               String lat = details.getInfo().getLat();
               String lon = details.getInfo().getLong();
               String location = "";
               // Properties show the emirate location and all other items show the inspection
               // location, matching the section title chosen above.
               if(auction.isProperty()) {
                    location = details.getInfo().getEmirateLocation();
               } else {
                    location = details.getInfo().getInspectionLocation();
               }
               // A null or empty place name hides the title entirely instead of leaving a blank
               // row.
               if(location != null && !location.isEmpty()){
                    locationTitleTextView.setVisibility(View.VISIBLE);
                    locationTitleTextView.setText(location);
               } else {
                    locationTitleTextView.setVisibility(View.GONE);
               }
               // The raw coordinate strings are passed through unparsed. The click handlers below
               // are the only code that converts them to numbers.
               Util.loadMapImageViewInspection(imageView, imageView2, lat, lon, 600, 265, 10);

               locationDrrectionLayout.setOnClickListener(v -> {
                    try {
                         // Locale.ENGLISH keeps '.' as the decimal separator on every device
                         // locale, and %f prints six decimals, so lat "25.2" becomes "25.200000".
                         // A null or non-numeric string throws here and reaches the outer catch.
                         String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(lat), Double.parseDouble(lon));
                         Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                         // The explicit class targets the Maps activity. If it is absent,
                         // ActivityNotFoundException drives the browser fallback below.
                         intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                         // The inner catch only handles the missing Maps activity. A failure of
                         // the browser intent propagates to the outer catch and is ignored.
                         try {
                              startActivity(intent);
                         } catch (ActivityNotFoundException e) {
                              // Maps app not installed, fall back to the browser
                              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                         }
                    } catch (Exception e) {
                    }
               });

               googleMapsLayout.setOnClickListener(v -> {
                    try{
                         // String concatenation uses Double.toString, which does not depend on the
                         // locale, so "25.2" stays "25.2". The q=loc: form drops a pin at the
                         // point instead of asking for directions.
                         String strUri = "http://maps.google.com/maps?q=loc:" + Double.parseDouble(lat) + "," + Double.parseDouble(lon);
                         Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                         // Restricting the intent to the Maps package makes startActivity throw
                         // ActivityNotFoundException when that app is absent, which selects the
                         // https fallback.
                         intent.setPackage("com.google.android.apps.maps");
                         try {
                              startActivity(intent);
                         } catch (ActivityNotFoundException e) {
                              // Maps app not installed, fall back to the browser
                              Uri uri = Uri.parse("https://www.google.com/maps?q=loc:" + Double.parseDouble(lat) + "," + Double.parseDouble(lon));
                              Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                              startActivity(browserIntent);
                         }
                    } catch (Exception e) {
                    }

               });
          }
     }

     @Override
     public boolean needToShow() {
          // Only presence is checked here, not whether the strings parse as numbers. A non-numeric
          // value still shows the section, and the taps then fall into the ignoring catch blocks.
          if (recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
               BaseGalleryAuctionDetails details = recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails();
               String lat = details.getInfo().getLat();
               String lon = details.getInfo().getLong();

               if (lat == null || lat.isEmpty()) {
                    return false;
               }

               if (lon == null || lon.isEmpty()) {
                    return false;
               }

               return true;
          }

          return false;
     }

     /**
      * Everything is bound once in init, so there is no later data to apply.
      */
     @Override
     public void onUpdateData() {

     }

     @Override
     public void localizeWidgets(EALocale locale) {

     }
}
