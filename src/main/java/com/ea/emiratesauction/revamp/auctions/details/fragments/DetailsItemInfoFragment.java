/*
 * Shows the information section of an auction details screen: title, location, feature tags, end
 * time with an add-to-calendar button, a prayer-time banner, an ended-auction card, property
 * reopening terms and a plate direct-sale note. newInstance stores the auction, the item-info
 * source and the click listener directly on the instance. init binds every view, fills the
 * one-time content and localized labels, and wires the calendar button. onUpdateData, also run by
 * localizeWidgets, reads the current auction details and switches between the end-time row, the
 * prayer banner and the ended card. Gallery-only data is read through two helpers that return null
 * unless the details are gallery-based for this auction.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.revamp.auctions.details.adapter.DetailsTagsAdapter;
import com.ea.emiratesauction.revamp.auctions.details.adapter.ReopenPropertyAuctionInfoAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnGeneralClickListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.model.Tags;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.UnderlineHelper;
import com.ea.emiratesauction.util.Util;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DetailsItemInfoFragment extends BaseFragment {

    /**
     * Auction flags (online, plate, direct, property, physical, previous results) decide which
     * sections are shown in both init and onUpdateData.
     */
    private Auction auction;
    /**
     * Supplies the item and its details; when null, init stops after the tags and location and
     * onUpdateData does nothing.
     */
    private IRecentItemInfo recentItemInfo;
    private TextView detailsTitleTextView, infoTextView, tvTimeEnd, itemSubTitleTextView;
    private ConstraintLayout layoutAuctionEnd;
    /**
     * Told through auctionEndedShow each time onUpdateData switches to the ended card.
     */
    private OnGeneralClickListener onGeneralClickListener;
    private LinearLayout layoutLocation;
    private ConstraintLayout layoutPrayerBanner, layoutInfoPlates , layoutBackgroundAuctionEnded;
    private LinearLayout layoutAuctionEnded;
    private LinearLayout layoutAmount;
    private TextView tvAuctionStatus, tvAuctionEndedDate, tvAuctionEndedPrice, tvAuctionEndedTitle,
            tvAuctionEndedPriceTitle, tvCurrentSymbolAuctionEnded;
    private LinearLayout layoutPropertyReopen;
    private RecyclerView rvReopenPropertyAuction;
    private TextView tvReopeningAmountDescription;
    private TextView tvReopeningAmount;
    private TextView addToCalenderView;
    /**
     * Used both as the log tag and as the value returned by getTagName.
     */
    public static final String TAG = "DetailsItemInfoFragment";


    /**
     * The three values go into fields, not into the Bundle, so the Bundle set on the fragment
     * carries no entries.
     */
    public static DetailsItemInfoFragment newInstance(Auction auction,
                                                      IRecentItemInfo recentItemInfo,
                                                      OnGeneralClickListener onGeneralClickListener) {
        Bundle args = new Bundle();

        DetailsItemInfoFragment fragment = new DetailsItemInfoFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.onGeneralClickListener = onGeneralClickListener;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        // Layout whose root view is handed to init for the lookups below.
        return R.layout.details_new_item_info;
    }

    @Override
    public void init(View view) {
        // All views are bound first because the helpers called later and onUpdateData read these
        // fields rather than looking views up again.
        detailsTitleTextView = view.findViewById(R.id.detailsTitleTextView);
        infoTextView = view.findViewById(R.id.infoTextView);
        tvTimeEnd = view.findViewById(R.id.tvTimeEnd);
        layoutAuctionEnd = view.findViewById(R.id.layoutAuctionEnd);
        layoutLocation = view.findViewById(R.id.layoutLocation);
        itemSubTitleTextView = view.findViewById(R.id.itemSubTitleTextView);
        layoutPrayerBanner = view.findViewById(R.id.layoutPrayerBanner);
        layoutAuctionEnded = view.findViewById(R.id.layoutAuctionEnded);
        layoutBackgroundAuctionEnded = view.findViewById(R.id.layoutBackgroundAuctionEnded);
        tvAuctionStatus = view.findViewById(R.id.tvAuctionStatus);
        tvAuctionEndedDate = view.findViewById(R.id.tvAuctionEndedDate);
        tvAuctionEndedPrice = view.findViewById(R.id.tvAuctionEndedPrice);
        tvAuctionEndedTitle = view.findViewById(R.id.tvAuctionEndedTitle);
        tvAuctionEndedPriceTitle = view.findViewById(R.id.tvAuctionEndedPriceTitle);
        tvCurrentSymbolAuctionEnded = view.findViewById(R.id.tvCurrentSymbolAuctionEnded);
        layoutPropertyReopen = view.findViewById(R.id.layoutPropertyReopen);
        rvReopenPropertyAuction = view.findViewById(R.id.rvReopenPropertyAuction);
        tvReopeningAmountDescription = view.findViewById(R.id.tvReopeningAmountDescription);
        tvReopeningAmount = view.findViewById(R.id.tvReopeningAmount);
        layoutAmount = view.findViewById(R.id.layoutAmount);
        addToCalenderView = view.findViewById(R.id.addToCalenderView);
        layoutInfoPlates = view.findViewById(R.id.layoutInfoPlates);
        RecyclerView fetaturesTagsView = view.findViewById(R.id.rv_featuresTags);


        // The end-time row starts visible only for online auctions outside previous results;
        // onUpdateData can still hide it or swap it for the ended card.
        if (auction != null && auction.isAuctionOnline() && !auction.isPreviousResults()) {
            layoutAuctionEnd.setVisibility(View.VISIBLE);
        }
        // The plate direct-sale note needs both a plate auction and a direct sale; otherwise its
        // layout keeps its default visibility.
        if (auction != null && auction.isPlate() && auction.hasDirect()) {
            layoutInfoPlates.setVisibility(View.VISIBLE);
        }


        // Tags exist only for gallery-based details; a null or empty list hides the tag list
        // entirely.
        ArrayList<Tags> tags = this.getFeatureTags();
        if (tags == null || tags.isEmpty()) {
            fetaturesTagsView.setVisibility(View.GONE);
        } else {
            // A Flexbox manager in row direction with FLEX_START lays the tags out side by side
            // from the start edge.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireActivity());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            fetaturesTagsView.setLayoutManager(layoutManager);
            fetaturesTagsView.setVisibility(View.VISIBLE);
            fetaturesTagsView.setAdapter(new DetailsTagsAdapter(tags));

        }
        // For a property the location row is shown only when gallery Info is present; with no Info
        // the row is left untouched. Non-property auctions always hide it.
        if (auction != null && auction.isProperty()) {
            Info auctionInfo = this.getAuctionInfo();
            if (auctionInfo != null) {
                layoutLocation.setVisibility(View.VISIBLE);
                itemSubTitleTextView.setText(auctionInfo.getEmirateLocation());
            }
        } else {
            layoutLocation.setVisibility(View.GONE);
        }

        if (recentItemInfo != null) {


            BaseAuctionItem baseAuctionItem = recentItemInfo.getBaseAuctionItem();
            // The title is shown only when gallery Info exists and has no plate. Escaped "\\n"
            // sequences become real line breaks, so "Villa\\nDubai" prints on two lines.
            if (baseAuctionItem != null && baseAuctionItem.getTitle() != null) {
                try {
                    Info auctionInfo = this.getAuctionInfo();
                    if ((auctionInfo != null) && (auctionInfo.getPlate() == null)) {
                        detailsTitleTextView.setText(baseAuctionItem.getTitle().replace("\\n", "\n"));
                        // Even with text set, containsTitle decides whether the title view is
                        // visible.
                        detailsTitleTextView.setVisibility(baseAuctionItem.containsTitle() ? View.VISIBLE : View.GONE);
                        // Arabic titles of certain surplus item types need their mixed text direction fixed
                        try {
                            // The cast to Surplus throws for other item types, and the inner catch
                            // then keeps the title already set above. Only item types 2 and 3 get
                            // the direction-fixed text.
                            if (Consts.CURRENTLANGUAGE == 1) {
                                Surplus surplus = (Surplus) baseAuctionItem;
                                if (surplus.getItemType() == 2 || surplus.getItemType() == 3) {
                                    String title = baseAuctionItem.getTitle().replace("\\n", "\n");
                                    title = Util.fixMixedDirection(title);
                                    detailsTitleTextView.setText(title);
                                }
                            }
                        } catch (Exception e){

                        }
                    } else {
                        detailsTitleTextView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any failure while reading the title only logs, leaving the title view in
                    // whatever state it reached.
                    Log.d(TAG, "init: ");
                }

            } else {
                detailsTitleTextView.setVisibility(View.GONE);
            }


            // The reopen section needs a property auction in previous results. The price uses US
            // grouping, so 1250000 shows as "1,250,000".
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null) {
                AuctionInfo auctionInfo = recentItemInfo.getBaseAuctionDetails().getAuctionInfo();
                if (auctionInfo != null && auction.isProperty() && auction.isPreviousResults()) {
                    tvReopeningAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getPriceToReOpen()));
                    layoutPropertyReopen.setVisibility(View.VISIBLE);
                    loadReopenPropertyAuction();
                } else {
                    layoutPropertyReopen.setVisibility(View.GONE);
                }
            }
            // Labels are filled whether or not their sections end up visible, so a later
            // visibility change needs no extra text setup.
            loadPrayerBannerViews(view);
            loadAddToCalendarView(view);
            loadAuctionEndDateViews(view);
            loadPropertyReopenViews(view);
            loadDirectSalePlatePurchaseViews(view);

            // The click handler uses the item and details captured during init. It adds an entry
            // only when an English end date exists, titled with the "ends on" phrase, a space and
            // the readable end date.
            addToCalenderView.setOnClickListener(viewInner -> {

                if (baseAuctionItem != null && baseAuctionDetails != null
                        && baseAuctionDetails.getAuctionInfo() != null
                        && baseAuctionDetails.getAuctionInfo().getEndDateEn() != null) {
                    Util.addToCalendarDetail(getActivity(), PhrasesManager.getInstance().getPhrase("lblAuctionEndsOn") + " " +
                                    baseAuctionDetails.getAuctionInfo().getEndDateReadable(),
                            baseAuctionDetails.getAuctionInfo().getEndDateEn());

                }
            });


        }

    }

    /**
     * Fills the static labels of the property reopening section from phrase keys.
     */
    private void loadPropertyReopenViews(View view) {
        TextView tvReopeningAuction = view.findViewById(R.id.tvReopeningAuction);
        TextView tvYouNeedToPay = view.findViewById(R.id.tvYouNeedToPay);
        TextView tvPercentageStartingPrice = view.findViewById(R.id.tvPercentageStartingPrice);
        TextView tvAdditionalInformation = view.findViewById(R.id.tvAdditionalInformation);
        tvReopeningAuction.setText(phrases.getPhrase("lblReopeningAuction"));
        tvYouNeedToPay.setText(phrases.getPhrase("lblYouNeedToPay"));
        tvPercentageStartingPrice.setText(phrases.getPhrase("lbl10PercentStartPrice"));
        tvAdditionalInformation.setText(phrases.getPhrase("lblAdditionalInfo"));
    }

    /**
     * Only the two ended-card headings are set here; status, date and price are filled in
     * onUpdateData.
     */
    private void loadAuctionEndDateViews(View view) {
        tvAuctionEndedTitle.setText(phrases.getPhrase("lblAuctionEndedRevamp"));
        tvAuctionEndedPriceTitle.setText(phrases.getPhrase("lblEndedPrice"));
    }

    /**
     * Sets the "ends on" heading and the calendar button text; the button's visibility is decided
     * in onUpdateData.
     */
    private void loadAddToCalendarView(View view) {
        TextView tvTitleTimeEnd = view.findViewById(R.id.tvTitleTimeEnd);
        tvTitleTimeEnd.setText(phrases.getPhrase("lblEndsOn"));
        addToCalenderView.setText(phrases.getPhrase("btnAddtocalendar"));
    }

    private void loadPrayerBannerViews(View view) {
        TextView tvPrayerBannerTitle = view.findViewById(R.id.tvPrayerBannerTitle);
        TextView tvPrayerBannerDesc = view.findViewById(R.id.tvPrayerBannerDesc);

        // The whole message gets the regular font and black color. Then the first occurrence of
        // the bold phrase gets the bold font. For "Bidding pauses during prayer times" with
        // "prayer times", start is 22 and end is 34. When the phrase is missing, no bold span is
        // added.
        String simpleExampleText = phrases.getPhrase("msgPrayerTimes");
        String boldText = phrases.getPhrase("prayerTimesBoldText");

        // Language 0 uses the inter fonts; any other language uses the gess fonts, for both
        // weights.
        Typeface tfRegular = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0
                ? R.font.inter_regular : R.font.gess_roboto);
        Typeface tfBold = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0
                ? R.font.inter_bold : R.font.gess_bold);

        SpannableString spannableString = new SpannableString(simpleExampleText);
        spannableString.setSpan(new CustomTypefaceSpan("", tfRegular), 0, simpleExampleText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, simpleExampleText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = simpleExampleText.indexOf(boldText);
        if (start != -1) {
            int end = start + boldText.length();
            spannableString.setSpan(new CustomTypefaceSpan("", tfBold), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrayerBannerDesc.setText(spannableString);
        tvPrayerBannerTitle.setText(phrases.getPhrase("lblPleaseNoteRevamp"));
    }

    /**
     * The reopen terms list is built from the phrase under msgReopeneingAuctionDesc through
     * EAUtil. The payment-mode description is filled right after.
     */
    private void loadReopenPropertyAuction() {
        ReopenPropertyAuctionInfoAdapter reopenPropertyAuctionInfoAdapter = new ReopenPropertyAuctionInfoAdapter(EAUtil.getArrayListFromPhrase("msgReopeneingAuctionDesc"));
        rvReopenPropertyAuction.setAdapter(reopenPropertyAuctionInfoAdapter);
        updatePropertyReopeningDesc(tvReopeningAmountDescription);
    }

    private void loadDirectSalePlatePurchaseViews(View view) {
        TextView tvPlateDirectSalePurchase = view.findViewById(R.id.tvPlateDirectSalePurchase);
        TextView tvPlateDirectSalePurchaseDesc = view.findViewById(R.id.tvPlateDirectSalePurchaseDesc);
        tvPlateDirectSalePurchase.setText(phrases.getPhrase("lblPleaseNoteRevamp"));
        tvPlateDirectSalePurchaseDesc.setText(phrases.getPhrase("msgPlatePaymentConfirmation"));
    }

    /**
     * Underlines the two payment-mode phrases where they appear inside the title text. The
     * callback receives the tapped phrase and compares it with each subtitle.
     */
    private void updatePropertyReopeningDesc(TextView textView) {
        String title = phrases.getPhrase("lblReopeningAuctionPaymentModes");
        String visaSubtitle = phrases.getPhrase("lblManagersChequeRevamp");
        String mastercardSubtitle = phrases.getPhrase("lblBankTransferRevamp");
        UnderlineHelper.underlineMultiplePhrases(textView, title, Arrays.asList(visaSubtitle, mastercardSubtitle), selectedPhrase -> {
            if (selectedPhrase.equals(visaSubtitle)) {

            } else if (selectedPhrase.equals(mastercardSubtitle)) {

            }
        }, false);

    }

    @Override
    public void onUpdateData() {
        if (recentItemInfo != null) {

            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null) {

                AuctionInfo auctionInfo = baseAuctionDetails.getAuctionInfo();
                if (auctionInfo != null) {
                    // The readable end date and the calendar button are refreshed together;
                    // needAddToCalendarText alone decides whether the button appears.
                    tvTimeEnd.setText(baseAuctionDetails.getAuctionInfo().getEndDateReadable());
                    addToCalenderView.setVisibility(auctionInfo.needAddToCalendarText() ?
                            View.VISIBLE : View.GONE);
                }

                // The banner shows only for non-direct auctions outside previous results once
                // prayer time has started; in every other case it is hidden.
                if ((auction != null && !auction.hasDirect())
                        && baseAuctionDetails.isPrayerTimeStarts() && !auction.isPreviousResults()) {
                    layoutPrayerBanner.setVisibility(View.VISIBLE);
                } else {
                    layoutPrayerBanner.setVisibility(View.GONE);
                }

                // The ended or running logic covers non-plate auctions and online auctions, never
                // previous results. Offline plate auctions keep the visibility set in init.
                if (auctionInfo != null && (auction.isPlate() == false || auction.isAuctionOnline()) && !auction.isPreviousResults()) {
                    // For a non-physical auction that has ended, the listener is notified and the
                    // ended card replaces the end-time row. The card also hides the prayer banner
                    // that may have been shown just above.
                    if (auctionInfo.showAuctionEndedLayout() && !auction.isPhysical()) {
                        onGeneralClickListener.auctionEndedShow();
                        layoutAuctionEnd.setVisibility(View.GONE);
                        layoutAuctionEnded.setVisibility(View.VISIBLE);
                        layoutPrayerBanner.setVisibility(View.GONE);
                        tvAuctionStatus.setText(auctionInfo.getWinTitle());
                        tvAuctionEndedDate.setText(auctionInfo.getEndDateReadable());
                        // When the end price must be hidden, its heading and the amount row go
                        // together; otherwise the price uses US grouping, such as 85000 becoming
                        // "85,000".
                        if (auctionInfo.isEndPriceNeedsToHide()) {
                            tvAuctionEndedPriceTitle.setVisibility(View.GONE);
                            layoutAmount.setVisibility(View.GONE);
                        } else {
                            tvAuctionEndedPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getPrice()));
                            tvAuctionEndedPriceTitle.setVisibility(View.VISIBLE);
                            layoutAmount.setVisibility(View.VISIBLE);
                        }
                        // With a win color, all texts turn dark on the light background, and the
                        // status chip is tinted with "#" plus the win color, such as "#2E7D32".
                        // Without one, the texts turn white on the black background and the status
                        // is hidden.
                        if (auctionInfo.isWinColorAvailable()) {
                            int textColor = Color.parseColor("#1A1A1A");
                            tvAuctionEndedTitle.setTextColor(textColor);
                            tvAuctionEndedDate.setTextColor(textColor);
                            tvAuctionEndedPriceTitle.setTextColor(textColor);
                            tvCurrentSymbolAuctionEnded.setTextColor(textColor);
                            tvAuctionEndedPrice.setTextColor(textColor);
                            Util.updateDrawableColor(tvAuctionStatus, "#" + auctionInfo.getWincolor());
                            tvAuctionStatus.setVisibility(View.VISIBLE);
                            layoutAuctionEnded.setBackgroundResource(R.drawable.prayer_note_background);
                        } else {
                            tvAuctionEndedTitle.setTextColor(Color.WHITE);
                            tvAuctionEndedDate.setTextColor(Color.WHITE);
                            tvAuctionEndedPriceTitle.setTextColor(Color.WHITE);
                            tvCurrentSymbolAuctionEnded.setTextColor(Color.WHITE);
                            tvAuctionEndedPrice.setTextColor(Color.WHITE);
                            tvAuctionStatus.setVisibility(View.GONE);
                            layoutAuctionEnded.setBackgroundResource(R.drawable.bg_auction_ended_black);
                        }
                    } else {
                        // While the auction is running, the ended card is hidden. Physical
                        // auctions hide the end-time row; all others show it.
                        layoutAuctionEnded.setVisibility(View.GONE);
                        if (auction != null && auction.isPhysical()) {
                            layoutAuctionEnd.setVisibility(View.GONE);
                        } else {
                            layoutAuctionEnd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }


        }
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {
        // A locale change only reruns onUpdateData; labels set from phrases in init are not
        // refreshed here.
        onUpdateData();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        // Reports the back press as not handled by this fragment.
        return false;
    }

    private ArrayList<Tags> getFeatureTags() {
        // Tags come only from gallery-based details for this auction; any other case returns null,
        // which hides the tag list.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(this.auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getTags();
        } else
            return null;
    }

    private Info getAuctionInfo() {
        // Uses the same gallery check as getFeatureTags. The null it returns for other auctions
        // hides the title and leaves the property location unset.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(this.auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo();
        } else
            return null;
    }
}
