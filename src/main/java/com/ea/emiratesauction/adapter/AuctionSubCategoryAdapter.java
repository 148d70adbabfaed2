/*
 * Shows the sub-categories of one AuctionNode in a RecyclerView and opens the auction listing for
 * the row that is tapped. The node picks the row type: mobile nodes and plain nodes use ViewHolder
 * with different layouts, and charity nodes use ViewHolderCharityAuction. onBindViewHolder then
 * fills whichever holder it gets. Both holders send taps to itemClick, which clones the node,
 * applies the row's endpoint, type, nature and template to the clone, builds the Auction through
 * getAuction, and starts AuctionListActivity with both. The direction area of a charity row goes
 * to gotoDirection instead, which hands the venue to PropertyMapActivity through a static field.
 */
package com.ea.emiratesauction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.Online;
import com.ea.emiratesauction.modal.Physical;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SubCategoryItem;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Every row shares auctionNode. itemClick changes only clones of it, so the node stays the same
 * for all rows.
 */
public class AuctionSubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AuctionSubCategory";

    Activity activity;
    AuctionNode auctionNode;
    /**
     * The list is read by position in getItem, getItemCount and both click paths.
     */
    ArrayList<SubCategoryItem> subCategoryItems;
    LayoutInflater inflater;
    /**
     * Labels are looked up by phrase key, so row text follows the current language.
     */
    PhrasesManager phrasesManager;

    public AuctionSubCategoryAdapter(Activity activity, AuctionNode auctionNode, ArrayList<SubCategoryItem> subCategoryItems) {
        this.activity = activity;
        this.subCategoryItems = subCategoryItems;
        this.auctionNode = auctionNode;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        phrasesManager = PhrasesManager.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The mobile check comes first. A node that is both mobile and charity gets the mobile row
        // with a plain ViewHolder, and onBindViewHolder then takes its second branch.
        if (auctionNode.isMobile()) {
            int layoutId = R.layout.auction_sub_category_etisalat_row;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new ViewHolder(inflater.inflate(layoutId, viewGroup, false));

        } else {
            if (auctionNode.isCharityAuction()) {
                int layoutId = R.layout.item_charityauction_physical;
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                return new ViewHolderCharityAuction(inflater.inflate(layoutId, viewGroup, false));
            } else {
                int layoutId = R.layout.auction_sub_category_grid;
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                return new ViewHolder(inflater.inflate(layoutId, viewGroup, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderBase, int i) {
        Log.d(TAG, "Element " + i + " set.");
        SubCategoryItem subCategoryItem = getItem(i);
        // The instanceof test ties the branch to the holder that was actually created, because a
        // charity node can still receive a ViewHolder through the mobile path.
        if (auctionNode.isCharityAuction() && viewHolderBase instanceof ViewHolderCharityAuction) {
            ViewHolderCharityAuction viewHolder = (ViewHolderCharityAuction) viewHolderBase;
            viewHolder.tvAuctionName.setText(subCategoryItem.getName());
            viewHolder.tvDateTime.setText(subCategoryItem.getEndDateString());
            // Online charity rows hide the location, show the "ends in" label and use the online
            // colour and icons. Physical rows show the venue text from getTitle and hide that
            // label.
            if (subCategoryItem.isOnline()) {
                viewHolder.tvAuctionLocation.setVisibility(View.GONE);
                viewHolder.iconLocationPhysical.setVisibility(View.GONE);
                viewHolder.tvAuctionType.setTextColor(Color.parseColor("#4A72AB"));
                viewHolder.tvAuctionType.setText(phrasesManager.getPhrase("lblOnlineTitle"));
                viewHolder.iconDotAuctionType.setImageResource(R.drawable.physical_dot_online);
                viewHolder.tvOnlineAuctionEndsIn.setVisibility(View.VISIBLE);
                viewHolder.tvOnlineAuctionEndsIn.setText(phrasesManager.getPhrase("lblAuctionEndsIn"));
                viewHolder.calendarImageView.setImageResource(R.drawable.icon_calendar_online);
            } else {
                viewHolder.tvAuctionLocation.setVisibility(View.VISIBLE);
                viewHolder.iconLocationPhysical.setVisibility(View.VISIBLE);
                viewHolder.tvAuctionType.setText(phrasesManager.getPhrase("lblPhysicalTitle"));
                viewHolder.tvAuctionLocation.setText(subCategoryItem.getTitle());
                viewHolder.tvAuctionType.setTextColor(Color.parseColor("#965C12"));
                viewHolder.iconDotAuctionType.setImageResource(R.drawable.physical_dot_physical);
                viewHolder.tvOnlineAuctionEndsIn.setVisibility(View.GONE);
                viewHolder.calendarImageView.setImageResource(R.drawable.icon_calendar_physical);
            }
            // The header image loads with the progress frame. The state icon below loads without
            // one.
            Util.loadCdnImage(activity, subCategoryItem.getHeaderImageUrl(), viewHolder.imageViewBackground, null, viewHolder.progresslayout_frames);

            // The icon is hidden with INVISIBLE, not GONE, so it keeps its space and the row
            // layout stays the same size.
            if (subCategoryItem.getIconUrl() != null && !subCategoryItem.getIconUrl().isEmpty()) {
                viewHolder.imageViewState.setVisibility(View.VISIBLE);
                Util.loadCdnImage(activity, subCategoryItem.getIconUrl(), viewHolder.imageViewState, null, null);
            } else {
                viewHolder.imageViewState.setVisibility(View.INVISIBLE);
            }

            // The count and the phrase are joined with a space. For example, 12 items gives "12 "
            // followed by the count label.
            viewHolder.tvAuctionCount.setText(subCategoryItem.getItemCount() + " " + phrasesManager.getPhrase("lblPhysicalItemCountTitle"));

        } else if (viewHolderBase instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) viewHolderBase;
            // findViewById returns null when the inflated layout has no view with that id.
            if (viewHolder.titleTextView != null) {
                viewHolder.titleTextView.setText(subCategoryItem.getTitle());
            }
            // An empty or null icon URL makes the plate invisible but keeps its space.
            if (subCategoryItem.getIconUrl() != null && subCategoryItem.getIconUrl().length() > 0) {
                viewHolder.plateImageViewRLyt.setVisibility(View.VISIBLE);
                Util.loadCdnImage(activity, subCategoryItem.getIconUrl(), viewHolder.logoImageView, null, viewHolder.progresslayout_frames);
            } else {
                viewHolder.plateImageViewRLyt.setVisibility(View.INVISIBLE);
            }
            // The end time is chosen in this order: the numeric end time when it is above zero,
            // then the end-date string when it is non-empty, and otherwise the field is hidden but
            // keeps its space.
            if (subCategoryItem.getEndDateTime() > 0) {
                viewHolder.endTimeTextView.setText(subCategoryItem.getEndDateTime(true) + "");
                viewHolder.endTimeTextView.setVisibility(View.VISIBLE);
            } else if (subCategoryItem.getEndDateString() != null && subCategoryItem.getEndDateString().length() > 0) {
                viewHolder.endTimeTextView.setText(subCategoryItem.getEndDateString());
                viewHolder.endTimeTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.endTimeTextView.setVisibility(View.INVISIBLE);
            }
            // The visibility set here holds only for coming-soon rows. The other branch below
            // hides the title again, so a title shows only on coming-soon rows that have one.
            if (subCategoryItem.getTitle() != null && subCategoryItem.getTitle().length() > 0) {
                viewHolder.titleTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleTextView.setVisibility(View.GONE);
            }
            // A coming-soon row shows the coming-soon phrase in the count field instead of a
            // number.
            if (subCategoryItem.isComingSoon()) {
                viewHolder.arrowImageView.setVisibility(View.INVISIBLE);
                viewHolder.countTextView.setVisibility(View.VISIBLE);
                viewHolder.countTextView.setText(PhrasesManager.getInstance().getPhrase("lblComingSoon"));
                viewHolder.nameTextView.setText(subCategoryItem.getName());

            } else {
                viewHolder.arrowImageView.setVisibility(View.GONE);
                viewHolder.titleTextView.setVisibility(View.GONE);
                viewHolder.nameTextView.setText(subCategoryItem.getName());

                // A count of 0 or less hides the count field. For example, 0 gives INVISIBLE and 7
                // shows "7".
                int restriction = subCategoryItem.getItemCount();
                if (restriction > 0) {
                    viewHolder.countTextView.setVisibility(View.VISIBLE);
                    viewHolder.countTextView.setText(restriction + "");
                } else {
                    viewHolder.countTextView.setVisibility(View.INVISIBLE);
                }
            }
            // The badge is filled only when the layout has one. Language 0 picks left-rounded
            // backgrounds and any other value picks right-rounded ones. Virtual-live is tested
            // before online, so a node that is both gets the live background.
            if (viewHolder.auctionTypeBadgeTextView != null) {
                if (auctionNode.isVirtualLive()) {
                    viewHolder.auctionTypeBadgeTextView.setBackgroundResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.rounded_badge_live_left : R.drawable.rounded_badge_online_right);
                    viewHolder.auctionTypeBadgeTextView.setText(PhrasesManager.getInstance().getPhrase("lblOnlineAuction"));
                } else if (auctionNode.isOnline()) {
                    viewHolder.auctionTypeBadgeTextView.setBackgroundResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.rounded_badge_online_left : R.drawable.rounded_badge_online_right);
                    viewHolder.auctionTypeBadgeTextView.setText(PhrasesManager.getInstance().getPhrase("lblOnlineAuction"));
                } else if (auctionNode.isPhysical()) {
                    viewHolder.auctionTypeBadgeTextView.setBackgroundResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.rounded_badge_physical_left : R.drawable.rounded_badge_physical_right);
                    viewHolder.auctionTypeBadgeTextView.setText(PhrasesManager.getInstance().getPhrase("lblPhysicalAuction"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return subCategoryItems.size();
    }

    /**
     * An out-of-range position is clamped instead of throwing. With 5 items, 7 becomes 4 and -2
     * becomes 0. On an empty list the upper clamp gives -1, and ArrayList.get then throws
     * IndexOutOfBoundsException.
     */
    public SubCategoryItem getItem(int position) {
        if (position < 0) position = 0;
        else if (position >= subCategoryItems.size()) position = subCategoryItems.size() - 1;
        return subCategoryItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView countTextView;
        final TextView titleTextView;
        final TextView nameTextView;
        final TextView endTimeTextView;
        final ImageView logoImageView;
        final ImageView arrowImageView;
        final ImageView progresslayout_frames;
        final View plateImageViewRLyt;
        final TextView auctionTypeBadgeTextView;

        public ViewHolder(View view) {
            super(view);
            // The position is read when the click happens, so it matches the row's current place
            // in the adapter. NO_POSITION is handled in itemClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(getAdapterPosition());
                }
            });
            countTextView = (TextView) view.findViewById(R.id.countTextView);
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            endTimeTextView = (TextView) view.findViewById(R.id.endTimeTextView);
            logoImageView = (ImageView) view.findViewById(R.id.logoImageView);
            arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
            progresslayout_frames = (ImageView) view.findViewById(R.id.progresslayout_frames);
            plateImageViewRLyt = view.findViewById(R.id.plateImageViewRLyt);
            auctionTypeBadgeTextView = (TextView) view.findViewById(R.id.auctionTypeBadgeTextView);
            // Language 1 mirrors the row to right-to-left and swaps in a left-pointing arrow: one
            // drawable for mobile nodes and another for all others. The holder is an inner class,
            // so it reads the adapter's auctionNode.
            if (Consts.CURRENTLANGUAGE == 1) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                if (auctionNode.isMobile()) {
                    arrowImageView.setImageResource(R.drawable.ic_left);
                } else {
                    arrowImageView.setImageResource(R.drawable.left_arrow);
                }
                auctionNode.isOnline();
            }
            nameTextView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }

    /**
     * charity auction
     **/
    public class ViewHolderCharityAuction extends RecyclerView.ViewHolder {
        TextView tvAuctionName;
        TextView tvAuctionLocation;
        ImageView imageView;
        ImageView imageViewState;
        LinearLayout layoutDirection;
        View view;
        TextView tvGetDirection;
        TextView tvDateTime;
        TextView tvParticipate;
        ImageView imageViewBackground;
        ImageView progresslayout_frames;
        ImageView calendarImageView;
        TextView tvAuctionCount;
        LinearLayout layoutParticipate;
        ImageView iconCountPhysical;
        TextView tvAuctionType;
        ImageView iconDotAuctionType;
        ImageView iconLocationPhysical;
        TextView tvOnlineAuctionEndsIn;

        /**
         * Each view is looked up once here. A tap on the whole row or on the participate area
         * opens the listing, and a tap on the direction area opens the venue map.
         */
        public ViewHolderCharityAuction(@NonNull View itemView) {
            super(itemView);
            tvAuctionName = itemView.findViewById(R.id.tvAuctionName);
            tvAuctionLocation = itemView.findViewById(R.id.tvAuctionLocation);
            imageView = itemView.findViewById(R.id.imageView);
            imageViewState = itemView.findViewById(R.id.imageViewState);
            layoutDirection = itemView.findViewById(R.id.layoutDirection);
            view = itemView.findViewById(R.id.view);
            tvGetDirection = itemView.findViewById(R.id.tvGetDirection);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvParticipate = itemView.findViewById(R.id.tvParticipate);
            imageViewBackground = itemView.findViewById(R.id.imageViewBackground);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);
            calendarImageView = itemView.findViewById(R.id.calendarImageView);
            tvAuctionCount = itemView.findViewById(R.id.tvAuctionCount);
            layoutParticipate = itemView.findViewById(R.id.layoutParticipate);
            layoutDirection = itemView.findViewById(R.id.layoutDirection);
            iconCountPhysical = itemView.findViewById(R.id.iconCountPhysical);
            tvAuctionType = itemView.findViewById(R.id.tvAuctionType);
            iconDotAuctionType = itemView.findViewById(R.id.iconDotAuctionType);
            iconLocationPhysical = itemView.findViewById(R.id.iconLocationPhysical);
            tvOnlineAuctionEndsIn = itemView.findViewById(R.id.tvOnlineAuctionEndsIn);

            Util.setBold(tvAuctionName);
            Util.setBold(tvGetDirection);
            Util.setBold(tvParticipate);

            itemView.setOnClickListener(view -> {
                itemClick(getAdapterPosition());
            });

            layoutParticipate.setOnClickListener(view -> {
                itemClick(getAdapterPosition());
            });

            layoutDirection.setOnClickListener(view -> {
                // Without this check, getItem would clamp NO_POSITION (-1) to 0 and open the first
                // row's venue.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                gotoDirection(getItem(getAdapterPosition()));
            });
        }
    }


    /**
     * This only swaps the reference. No notify call is made here, so the RecyclerView redraws only
     * after it is notified elsewhere.
     */
    public void setSubCategoryItems(ArrayList<SubCategoryItem> subCategoryItems1) {
        this.subCategoryItems = subCategoryItems1;
    }

    /**
     * Builds the listing screen for one row. It starts from a clone of the node, lets later row
     * fields override earlier ones, and passes the result to getAuction before starting
     * AuctionListActivity.
     */
    private void itemClick(int position) {
        // Without this check, getItem would clamp -1 to row 0 and open the wrong listing.
        if (position == RecyclerView.NO_POSITION) return;
        SubCategoryItem subCategoryItem = getItem(position);
        // Coming-soon rows ignore taps. No screen opens.
        if (subCategoryItem.isComingSoon()) {
            // do nothing
        } else {
            Intent intent = new Intent(activity, AuctionListActivity.class);
            // A clone is used so changes made for this row do not leak into the node that other
            // rows share.
            AuctionNode auctionNode1 = auctionNode.clone();
            // An empty apiTag means no endpoint override. getAuction then returns the node's
            // auction unchanged.
            String apiTag = "";
            // An API tag sets both the endpoint and apiTag. A redirect URL alone, without an API
            // tag, sets only apiTag here and leaves the clone's endpoint as it was.
            if (subCategoryItem.getAPITag() != null) {
                auctionNode1.setEndPointUrl(subCategoryItem.getAPITag());
                apiTag = subCategoryItem.getAPITag();
                if (auctionNode1.isMobile()) {
                    auctionNode1.setItemType(subCategoryItem.getItemType());
                }
            } else {
                if (subCategoryItem.getRedirectURL() != null) {
                    apiTag = subCategoryItem.getRedirectURL();
                }
            }
            // The submenu id is copied only for online nodes.
            if (auctionNode1.isOnline()) {
                auctionNode1.setSubmenuId(subCategoryItem.getSubMenuItemId());
            }
            if (subCategoryItem.getType() != null) {
                auctionNode1.setAuctionType(subCategoryItem.getType());
                auctionNode1.setAuctionTag(subCategoryItem.getType());
            }

            // The nature changes only when the row carries an online flag. A null flag keeps the
            // node's nature.
            if (subCategoryItem.getIsOnline() != null) {
                auctionNode1.setAuctionNature(subCategoryItem.isOnline() ? AuctionNode.AuctionNature.ONLINE : AuctionNode.AuctionNature.PHYSICAL);
            }
            if (subCategoryItem.getAuctionTemplate() != null) {
                auctionNode1.setAuctionTemplate(subCategoryItem.getAuctionTemplate());
            }
            // A redirect with a non-empty URL overrides any endpoint and apiTag set above.
            if (subCategoryItem.IsRedirect() && subCategoryItem.getRedirectURL() != null && subCategoryItem.getRedirectURL().length() > 0) {
                auctionNode1.setEndPointUrl(subCategoryItem.getRedirectURL());
                apiTag = subCategoryItem.getRedirectURL();
            }
            // For mobile nodes this nature replaces any set above. A count of 0 gives NO_AUCTION.
            // Otherwise the Etisalat flags are tested in order: physical, then direct sale, else
            // online.
            if (auctionNode1.isMobile()) {
                if (subCategoryItem.getItemCount() == 0) {
                    auctionNode1.setAuctionNature(AuctionNode.AuctionNature.NO_AUCTION);
                } else {
                    auctionNode1.setAuctionNature(
                            subCategoryItem.isEtisalatPhysical() ? AuctionNode.AuctionNature.PHYSICAL
                                    : subCategoryItem.isEtisalatDirectSale() ? AuctionNode.AuctionNature.DIRECT
                                    : AuctionNode.AuctionNature.ONLINE);
                }
                intent.putExtra("NUMBER_TYPE", subCategoryItem.getItemType());
            }
            // The auction is built from the finished clone and apiTag, after all the overrides
            // above.
            Auction auction = getAuction(auctionNode1, subCategoryItem, apiTag);
            intent.putExtra("KEY_AUCTION", auction);
            intent.putExtra("title", subCategoryItem.getName());
            intent.putExtra("AUCTION_NODE", auctionNode1);
            // The sub-category id is passed only for nodes that are not charity nodes.
            if (!auctionNode.isCharityAuction()) {
                intent.putExtra("AUCTION_SUB_CATEGORY_ID", subCategoryItem.getSubMenuItemId());
            }
            activity.startActivity(intent);
            // The fade transition is set right after startActivity so it applies to this screen
            // change.
            activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    /**
     * An auction of type 43 is rebuilt per item, as a clone, so the node's auction stays
     * untouched. Any other auction is a clone with the row's endpoint when the row has one; null
     * is returned as is.
     */
    private Auction getAuction(AuctionNode auctionNode1, SubCategoryItem subCategoryItem, String apiTag) {
        Auction auction = auctionNode1.getAuction();
        // Type 43 is checked before the endpoint path below, so such an auction always gets the
        // row's endpoint, even when apiTag is empty.
        if (auction != null && auction.getType() == 43) {
            Auction copyAuction = auction.clone();
            // Only the online variant copies the row's name into the title and phrase key. The
            // physical variant keeps the title of the clone.
            if (subCategoryItem.isOnline()) {
                Online online = new Online();
                online.setCount(subCategoryItem.getItemCount());
                online.setEndDate(subCategoryItem.getEndDateTime());
                copyAuction.setOnline(online);
                // The other variant is cleared so the copy carries only one of online and
                // physical.
                copyAuction.setPhysical(null);
                copyAuction.setTitle(subCategoryItem.getName());
                copyAuction.setTitlephraseKey(subCategoryItem.getName());
            } else {
                // The physical variant takes the row's English and Arabic end dates, and its
                // English and Arabic titles as the venue.
                Physical physical = new Physical();
                physical.setCount(subCategoryItem.getItemCount());
                physical.setDateEn(subCategoryItem.getEndDateEn());
                physical.setDateAr(subCategoryItem.getEndDateAr());
                physical.setVenueEn(subCategoryItem.getTitleEn());
                physical.setVenueAr(subCategoryItem.getTitleAr());
                copyAuction.setOnline(null);
                copyAuction.setPhysical(physical);
            }
            // Both type and tag take the row's type, matching what itemClick sets on the node.
            copyAuction.setType(subCategoryItem.getType());
            copyAuction.setAuctionTemplate(subCategoryItem.getAuctionTemplate());
            copyAuction.setTag(subCategoryItem.getType());
            copyAuction.setEndPointUrl(apiTag);

            return copyAuction;

        }
        // The listing asks its auction's endpoint: the row's own, as the node above has it.
        if (auction != null && !apiTag.isEmpty()) {
            auction = auction.clone();
            auction.setEndPointUrl(apiTag);
        }
        return auction;
    }

    /**
     * Opens the venue map for one item. The venue is passed as JSON in the static
     * PropertyMapActivity.AUCTION_DATA, which has to be set before startActivity. A failed cast or
     * a null venue throws, the catch logs it, and no screen opens.
     */
    private void gotoDirection(SubCategoryItem datum) {
        try {
            Intent intent = new Intent(activity, PropertyMapActivity.class);
            // The new screen gets all the extras of the current screen, and the title and location
            // flag are added on top.
            intent.putExtras(activity.getIntent().getExtras());
            // The title comes from the hosting activity, so this cast ties the direction button to
            // hosts of that type.
            BaseSlidingACBActivity baseSlidingAcbMenuActivity = (BaseSlidingACBActivity) activity;
            intent.putExtra("title", baseSlidingAcbMenuActivity.getActionBarTitle());
            PropertyListingVO data = new PropertyListingVO();

            AuctionVenue auctionVenue = datum.getAuctionVenue();
            data.setAuctionVenue(auctionVenue);

            // The venue coordinates go into a single Property, so the map receives exactly one
            // location.
            Info info = new Info();
            info.setLatitude(auctionVenue.getLat());
            info.setLongitude(auctionVenue.getLong());
            Property property = new Property();
            property.setInfo(info);
            ArrayList<Property> propertyArrayList = new ArrayList<>();
            propertyArrayList.add(property);

            data.setProperties(propertyArrayList);
            // The venue is set in the static field before startActivity, so the new screen can
            // read it when it starts.
            PropertyMapActivity.AUCTION_DATA = new Gson().toJson(data);

            // The location flag is passed along with the static venue data.
            intent.putExtra("IS_AUCTIONLOCATION", true);

            activity.startActivity(intent);

        } catch (Exception e) {
            Log.e(TAG, "Could not open venue map", e);
        }
    }
}
