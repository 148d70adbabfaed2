/*
 * Binds a list of auction categories into a RecyclerView as small or large cards, picking the card
 * from each entry's card type and filling status, time text and icon from the first of the online,
 * physical or direct groups that has items. When a sale has an hour or less left, a per-entry
 * CountDownTimer ticks the remaining time. Near the end it may start a blinking colour loop that,
 * after a configured number of colour legs, hands off to a slide-and-shrink animation. Timers,
 * animators, blink counts and a set of cancelled keys all share one key, the entry's type as a
 * string. onViewRecycled, onPauseAdapter and refreshData tear that state down so callbacks stop
 * touching reused views.
 */
package com.ea.emiratesauction.revamp_home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.DateUtilsCustom;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.AutoResizeTextView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HomeAuctionItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to get the shared video players and to read and write the last blinked asset id through
     * SessionManager.
     */
    private final Context context;
    /**
     * Kept by reference: refreshData clears and refills this same list object, so the list the
     * caller passed in changes with it.
     */
    private final ArrayList<Auction> mainAuctionList;
    private final OnItemClickListener onItemClickListener;
    private final PhrasesManager phrasesManager;
    /**
     * The view types returned by getItemViewType; onCreateViewHolder treats any value other than
     * VIEW_SMALL_CARD as a large card.
     */
    private static final int VIEW_SMALL_CARD = 1;
    private static final int VIEW_LARGE_CARD = 2;
    /**
     * Read once from Util in the constructor; only showHomeVideos can be re-read later, through
     * updateHomeVideos.
     */
    private boolean isLoadFromGlide = false, showHomeVideos = false, showPhysicalCountdown = false;
    /**
     * A threshold in seconds: blinking starts once the countdown's remaining seconds drop below
     * it. With 0 it never starts, because remaining seconds are never negative, and onPauseAdapter
     * then skips clearing blink state.
     */
    private int homeAnimationTimeInterval = 0;

    /**
     * At most one running countdown per type key; startCountdown cancels and replaces any timer
     * already stored under the same key.
     */
    private final Map<String, CountDownTimer> timerMap = new HashMap<>();

    //Blinking
    private final Map<String, ValueAnimator> activeAnimators = new HashMap<>();
    /**
     * Counts finished colour legs per key; blinkingEndingItems compares it with
     * homeAnimationToggleCount to decide when blinking stops.
     */
    private final Map<String, Integer> blinkCountMap = new HashMap<>();
    /**
     * The three colours the blink legs move between: black or light grey as the resting colour,
     * red as the alert colour.
     */
    private final int COLOR_BLACK = Color.BLACK;
    private final int COLOR_RED = Color.parseColor("#ce0e2d");
    private final int COLOR_LIGHT_GREY = Color.parseColor("#F1EEEE");
    /**
     * Number of colour legs before the slide hand-off. For example, with 3 the legs run black to
     * red, red to black, black to red, then the flip animation starts.
     */
    private int homeAnimationToggleCount = 0;
    /**
     * Keys whose blinking was stopped. Animator callbacks check this set and return early, so a
     * cancelled chain neither repaints a view nor starts its next leg. A key leaves the set when a
     * countdown re-arms blinking or a new leg starts.
     */
    private final Set<String> canceledItemIds = new HashSet<>();


    /**
     * The configuration flags and the blink interval and count are read once here. Changing them
     * in Util later affects this adapter only through updateHomeVideos or a new adapter.
     */
    public HomeAuctionItemsAdapter(Context context, OnItemClickListener onItemClickListener, ArrayList<Auction> mainAuctionList) {
        this.context = context;
        this.mainAuctionList = mainAuctionList;
        this.onItemClickListener = onItemClickListener;
        phrasesManager = PhrasesManager.getInstance();
        isLoadFromGlide = Util.isLoadFromGlide();
        showHomeVideos = updateHomeVideos();
        showPhysicalCountdown = Util.isShowPhysicalCountdown();
        homeAnimationTimeInterval = Util.getHomeAnimationTimeInterval();
        homeAnimationToggleCount = Util.getHomeBlinkCount();

        // Stable ids come from getItemId, which uses the entry's type. Entries therefore need
        // distinct types, or they would share an id and the same timer and animator keys.
        setHasStableIds(true);
    }

    /**
     * Re-reads the video flag and stores it. It does not notify the adapter, so cards already on
     * screen pick up the change only when they are bound again.
     */
    public boolean updateHomeVideos() {
        showHomeVideos = Util.isHomeVideoShows();
        return showHomeVideos;
    }

    @Override
    public long getItemId(int position) {
        // The type value doubles as the stable id and, as a string, as the key for every timer and
        // animation map.
        return mainAuctionList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_SMALL_CARD, including an unexpected card type, inflates
        // the large layout.
        if (viewType == VIEW_SMALL_CARD) {
            return new SmallItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_home, parent, false));
        } else {
            return new LargeItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_large_home, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Guards against binding a holder that has no adapter position; nothing is reset or set in
        // that case.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        Auction auction = mainAuctionList.get(position);
        // This string is the key for timers and blink state. getItemIdFromHolder builds the same
        // string, which lets onViewRecycled find what to cancel.
        String currentAuctionType = auction.getType().toString();

        if (holder instanceof SmallItemView) {
            SmallItemView smallItemView = (SmallItemView) holder;
            final String titlePhraseKey = auction.getTitlephraseKey();
            final String auctionTypeTitle = phrasesManager.getPhrase(titlePhraseKey);
            // Holders are reused, so each bind first undoes what an earlier bind or blink left
            // behind: fonts, sizes, backgrounds, hidden overlays, cleared animations and black
            // time text.
            Util.setBold(smallItemView.tvAuctionTypeName);
            Util.setBold(smallItemView.tvTimeRemaining);

            smallItemView.tvAuctionTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            smallItemView.tvTimeRemaining.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

            smallItemView.tvAuctionTypeName.setText(auctionTypeTitle);
            smallItemView.tvNumbers.setText(String.valueOf(auction.getCount()));
            smallItemView.viewbackground.setBackgroundResource(R.drawable.bg_item_1);
            smallItemView.viewbackground.clearAnimation();
            smallItemView.viewBlur.setBackgroundResource(R.drawable.bg_item_1);
            smallItemView.layoutBlinking.setBackgroundResource(0);
            smallItemView.layoutBlinking.clearAnimation();
            smallItemView.viewBlur.setVisibility(View.GONE);
            smallItemView.viewBlur.clearAnimation();
            smallItemView.viewbackground.setVisibility(View.GONE);
            smallItemView.tvTimeRemaining.setTextColor(COLOR_BLACK);

            // Sizes the blink overlay to match layoutBlinking's width and right margin so it
            // covers the same strip. getWidth is 0 before the first layout pass, so on a fresh
            // holder the overlay gets width 0 until a later bind.
            ViewGroup.LayoutParams params = smallItemView.viewbackground.getLayoutParams();
            params.width = smallItemView.layoutBlinking.getWidth();
            ((ViewGroup.MarginLayoutParams) params).rightMargin = ((ViewGroup.MarginLayoutParams) smallItemView.layoutBlinking.getLayoutParams()).rightMargin;
            smallItemView.viewbackground.setLayoutParams(params);

            // An empty icon URL falls back to a bundled drawable chosen by type; otherwise the
            // icon is loaded from the CDN. getImageForIcon must not return null here.
            if (auction.getImageForIcon().isEmpty()) {
                @DrawableRes int image = Util.getDrawableNew(auction.getType());
                Util.loadCdnImageWithResource(holder.itemView.getContext(), image, smallItemView.image_plate, null, smallItemView.progresslayout_frames, -1, isLoadFromGlide);
            } else {
                Util.loadCdnImageNew(holder.itemView.getContext(), auction.getImageForIcon(),  smallItemView.image_plate, null, smallItemView.progresslayout_frames);
            }

            // Default time icon and visibility; the branches below override them for notify,
            // calendar, purchase or request states.
            smallItemView.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction_black);
            smallItemView.icon_time_remaining.setVisibility(View.VISIBLE);

            // The request-plate icon stays hidden except in the coming-soon branch for plate
            // entries.
            smallItemView.imageRequestPlate.setVisibility(View.GONE);

            // Priority order: online items win over physical, physical over direct. If none of the
            // three has items, the card shows coming soon.
            if (auction.getOnline() != null && auction.getOnline().getCount() > 0) {
                if (auction.getOnline().getCount() == 0) {
                    smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                    smallItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    smallItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymeblack);
                    smallItemView.icon_time_remaining.setVisibility(View.VISIBLE);
                } else {
                    // getEndDate is treated as seconds left, since startCountdown multiplies it by
                    // 1000. With 3600 as the cut-off, 1800 starts a live countdown, while 7200
                    // just shows the server's display date.
                    long totalSeconds = auction.getOnline().getEndDate();
                    smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblOnlineBidding"));
                    if (totalSeconds <= 3600) {
                        startCountdown(currentAuctionType, holder, totalSeconds, auction);
                    } else {
                        smallItemView.tvTimeRemaining.setText(auction.getOnline().getUpDatedDisplayDate());
                    }
                }
            } else if (auction.getPhysical() != null && auction.getPhysical().getCount() > 0) {
                if (auction.getPhysical().getCount() == 0) {
                    smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                    smallItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    smallItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymeblack);
                    smallItemView.icon_time_remaining.setVisibility(View.VISIBLE);
                } else {
                    smallItemView.icon_time_remaining.setVisibility(View.VISIBLE);
                    smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblPhysicalAuction"));

                    // A physical sale gets a live countdown only when the flag is on; otherwise
                    // the card shows a day-and-month date with a calendar icon.
                    if (showPhysicalCountdown) {
                        long totalSeconds = auction.getPhysical().getEndDate();
                        if (totalSeconds <= 3600) {
                            startCountdown(currentAuctionType, holder, totalSeconds, auction);
                        } else {
                            String displayDate = auction.getPhysical().getUpDatedDisplayDate();
                            smallItemView.tvTimeRemaining.setText(displayDate);
                        }

                    } else {
                        // The second argument is true when Consts.CURRENTLANGUAGE equals 1, so the
                        // date formatting follows the current language setting.
                        String date = DateUtilsCustom.getDayMonth(auction.getPhysical().getDateEn(), Consts.CURRENTLANGUAGE == 1);
                        smallItemView.tvTimeRemaining.setText(date);
                        smallItemView.icon_time_remaining.setImageResource(R.drawable.calendar_deposit_icon);
                    }
                }
            } else if (auction.getDirect() != null && auction.getDirect().getCount() > 0) {
                // A direct sale has no time limit here, so the card shows a purchase prompt
                // instead of a countdown.
                smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblDirectSale"));
                smallItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblPurchaseNow"));
                smallItemView.icon_time_remaining.setImageResource(R.drawable.icon_purchases);
            } else {
                smallItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                // Plate entries offer a request action with their own icon instead of the
                // notify-me bell.
                if (!auction.isPlate()) {
                    smallItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    smallItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymeblack);
                    smallItemView.icon_time_remaining.setVisibility(View.VISIBLE);
                } else {
                    smallItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblRequest"));
                    smallItemView.icon_time_remaining.setVisibility(View.GONE);
                    smallItemView.imageRequestPlate.setVisibility(View.VISIBLE);
                }
            }

            // The item-count badge is hidden when the entry reports zero items.
            if (auction.getCount() == 0) {
                smallItemView.layoutNoOfItems.setVisibility(View.GONE);
            } else {
                smallItemView.layoutNoOfItems.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof LargeItemView) {
            // The large card has no font or text-size reset, unlike the small one. Bold styling is
            // applied once in the LargeItemView constructor.
            LargeItemView largeItemView = (LargeItemView) holder;
            final String titlePhraseKey = auction.getTitlephraseKey();
            final String auctionTypeTitle = phrasesManager.getPhrase(titlePhraseKey);

            largeItemView.tvAuctionTypeName.setText(auctionTypeTitle);

            // Resets the visibility that the physical, request and video branches may have changed
            // on a reused holder.
            largeItemView.tvAuctionTypeName.setVisibility(View.VISIBLE);
            largeItemView.tvAuctionStatus.setVisibility(View.VISIBLE);
            largeItemView.layoutEndingNow.setVisibility(View.VISIBLE);
            largeItemView.imageRequestPlate.setVisibility(View.GONE);
            largeItemView.icon_time_remaining.setVisibility(View.VISIBLE);

            largeItemView.tvNumbers.setText(String.valueOf(auction.getCount()));

            largeItemView.viewbackground.setVisibility(View.GONE);
            largeItemView.tvAuctionStatusSubTitle.setVisibility(View.GONE);

            // Clears any view animation left on the overlay and shows the static image; the video
            // branch below may switch the player back on.
            largeItemView.viewbackground.setAnimation(null);
            largeItemView.playerView.setVisibility(View.GONE);
            largeItemView.image_plate.setVisibility(View.VISIBLE);

            // Same overlay sizing as the small card, but measured from layoutEndingNowDummy. The
            // same zero-width rule applies before layout.
            ViewGroup.LayoutParams params = largeItemView.viewbackground.getLayoutParams();
            params.width = largeItemView.layoutEndingNowDummy.getWidth();
            ((ViewGroup.MarginLayoutParams) params).rightMargin = ((ViewGroup.MarginLayoutParams) largeItemView.layoutEndingNowDummy.getLayoutParams()).rightMargin;
            largeItemView.viewbackground.setLayoutParams(params);

            // The large card uses the background URL, falling back to the bundled drawable for the
            // type when it is empty.
            if (auction.getBackgroundURL().isEmpty()) {
                @DrawableRes int image = Util.getDrawableNew(auction.getType());
                Util.loadCdnImageWithResource(holder.itemView.getContext(), image, largeItemView.image_plate, null, largeItemView.progresslayout_frames, -1, isLoadFromGlide);
            } else {
                Util.loadCdnImageNew(holder.itemView.getContext(), auction.getBackgroundURL(),  largeItemView.image_plate, null, largeItemView.progresslayout_frames);
            }

            // Cars and property cards attach a shared player from their singletons, so every card
            // of that kind shows the same player. If getting or attaching it throws, the player
            // view is hidden and the static image stays.
            if (showHomeVideos && (auction.isCars() || auction.isProperty())) {
                if (auction.isCars()) {
                    try {
                        largeItemView.playerView.setVisibility(View.VISIBLE);
                        SimpleExoPlayer player = CarsVideoPlayerSingleton.getPlayer(context);
                        largeItemView.playerView.setPlayer(player);
                        largeItemView.playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        largeItemView.playerView.setVisibility(View.GONE);
                    }
                } else if (auction.isProperty()) {
                    try {
                        largeItemView.playerView.setVisibility(View.VISIBLE);
                        SimpleExoPlayer player = PropertyVideoPlayerSingleton.getPlayer(context);
                        largeItemView.playerView.setPlayer(player);
                        largeItemView.playerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        largeItemView.playerView.setVisibility(View.GONE);
                    }
                }
            }

            largeItemView.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction);
            // Same online, physical, direct and coming-soon priority as the small card, with white
            // icons for the darker large layout.
            if (auction.getOnline() != null && auction.getOnline().getCount() > 0) {

                // Sets a subtitle phrase for skyward entries and hides the subtitle otherwise.
                if (auction.isSkyWard()) {
                    largeItemView.tvAuctionStatusSubTitle.setText(phrasesManager.getPhrase("lblCollaborationWithEmiratesFoundation"));
                    largeItemView.tvAuctionStatusSubTitle.setVisibility(View.VISIBLE);
                } else {
                    largeItemView.tvAuctionStatusSubTitle.setVisibility(View.GONE);
                }

                if (auction.getOnline().getCount() == 0) {
                    largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                    largeItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    largeItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymewhite);
                } else {
                    largeItemView.tvAuctionStatus.setVisibility(View.VISIBLE);
                    long totalSeconds = auction.getOnline().getEndDate();
                    largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblOnlineBidding"));
                    // Same one-hour cut-off as the small card, passing the typed holder;
                    // startCountdown checks the holder's class again itself.
                    if (totalSeconds <= 3600) {
                        startCountdown(currentAuctionType, largeItemView, totalSeconds, auction);
                    } else {
                        largeItemView.tvTimeRemaining.setText(auction.getOnline().getUpDatedDisplayDate());
                    }
                }
            } else if (auction.getPhysical() != null && auction.getPhysical().getCount() > 0) {
                if (auction.getPhysical().getCount() == 0) {
                    largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                    largeItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    largeItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymewhite);
                } else {
                    // The physical branch fills the texts, then hides the type name, status and
                    // ending-now block, and never starts a countdown on the large card.
                    largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblOnlineBidding"));
                    largeItemView.tvTimeRemaining.setText(auction.getPhysical().getDisplayDate());
                }

                largeItemView.tvAuctionTypeName.setVisibility(View.GONE);
                largeItemView.tvAuctionStatus.setVisibility(View.GONE);
                largeItemView.layoutEndingNow.setVisibility(View.GONE);

            } else if (auction.getDirect() != null && auction.getDirect().getCount() > 0) {
                largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblDirectSale"));
                largeItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblPurchaseNow"));
                largeItemView.icon_time_remaining.setImageResource(R.drawable.icon_purchases);
            } else {
                largeItemView.tvAuctionStatus.setText(phrasesManager.getPhrase("lblComingSoon"));
                // Mobile and skyward entries that have no active sale offer a request action
                // instead of notify-me.
                if (auction.isMobile() || auction.isSkyWard()) {
                    largeItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblRequest"));
                    largeItemView.icon_time_remaining.setVisibility(View.GONE);
                    largeItemView.imageRequestPlate.setVisibility(View.VISIBLE);
                } else {
                    largeItemView.tvTimeRemaining.setText(phrasesManager.getPhrase("lblNotifyMe"));
                    largeItemView.icon_time_remaining.setImageResource(R.drawable.icon_notifymewhite);
                    largeItemView.icon_time_remaining.setVisibility(View.VISIBLE);
                    largeItemView.imageRequestPlate.setVisibility(View.GONE);
                }
            }

            // Runs after every branch, so a skyward entry always ends with its subtitle shown,
            // even where a branch above hid it.
            try {
                if (auction.isSkyWard()) {
                    largeItemView.tvAuctionStatusSubTitle.setText(phrasesManager.getPhrase("lblCollaborationWithEmiratesFoundation"));
                    largeItemView.tvAuctionStatusSubTitle.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                //do nothing
            }

            // Same item-count badge rule as the small card.
            if (auction.getCount() == 0) {
                largeItemView.layoutNoOfItems.setVisibility(View.GONE);
            } else {
                largeItemView.layoutNoOfItems.setVisibility(View.VISIBLE);
            }
        }

        // The listener captures the auction from this bind. A reused holder gets a new listener
        // each time it is bound, so a tap reports the current entry.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onAuctionItemClickListener(auction);
            }
        });
    }

    /**
     * Starts a per-second countdown of totalSeconds for the key, after cancelling any timer
     * already running under it. The timer holds this holder, so onViewRecycled must cancel it when
     * the holder is reused. Any exception while building or starting the timer is swallowed,
     * leaving the card's existing text.
     */
    private void startCountdown(String itemId, RecyclerView.ViewHolder holder, long totalSeconds, Auction currentItem) {
        try {
            if (timerMap.containsKey(itemId)) {
                CountDownTimer existingTimer = timerMap.get(itemId);
                if (existingTimer != null) {
                    existingTimer.cancel();
                }
            }

            // The total length is totalSeconds times 1000 ms with a 1000 ms tick. For example, 90
            // seconds gives about 90 ticks before onFinish.
            CountDownTimer timer = new CountDownTimer(totalSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59,400 ms left shows as 59 seconds.
                    long secondsRemaining = millisUntilFinished / 1000;

                    String timeRemaining = Util.getTimeFromSeconds(secondsRemaining, true);
                    try {
                        // Blinking is armed only below the configured threshold and only when
                        // isNeedBlinking says this asset has not blinked yet.
                        if (secondsRemaining < homeAnimationTimeInterval && isNeedBlinking(currentItem)) {
                            // While a blink animator for this key is still running, the tick
                            // returns here, so the time text is not refreshed on that tick.
                            if (activeAnimators.containsKey(itemId) && Objects.requireNonNull(activeAnimators.get(itemId)).isRunning()) {
                                return;
                            }
                            // Records this asset as blinked for its type. From then on
                            // isNeedBlinking returns false for it, and blinking starts at most
                            // once per asset until the asset id changes. getOnline is non-null
                            // here because isNeedBlinking required hasOnline.
                            SessionManager.updateRecentBlinkingAssetId(context, currentItem.getType(), currentItem.getOnline().getAssetId());

                            // The leg count starts at zero only if no count exists yet. The key is
                            // taken out of the cancelled set so the animator callbacks act again.
                            blinkCountMap.putIfAbsent(itemId, 0);
                            canceledItemIds.remove(itemId);

                            if (holder instanceof LargeItemView) {
                                LargeItemView lHolder = (LargeItemView) holder;
                                lHolder.viewbackground.setVisibility(View.VISIBLE);
                                blinkingEndingItems(lHolder, COLOR_BLACK, COLOR_RED, itemId, false);
                            } else if (holder instanceof SmallItemView) {
                                SmallItemView sHolder = (SmallItemView) holder;
                                sHolder.viewbackground.setVisibility(View.VISIBLE);
                                // Clears any view animation on the small card's blinking area
                                // before the overlay colour loop starts.
                                sHolder.layoutBlinking.setAnimation(null);
                                blinkingEndingItems(sHolder, COLOR_LIGHT_GREY, COLOR_RED, itemId, false);
                            }
                        }
                    }catch (Exception e){
                        //do nothing
                    }

                    // Writes the formatted remaining time on every tick that was not returned
                    // early above.
                    if (holder instanceof SmallItemView) {
                        ((SmallItemView) holder).tvTimeRemaining.setText(timeRemaining);
                    } else if (holder instanceof LargeItemView) {
                        ((LargeItemView) holder).tvTimeRemaining.setText(timeRemaining);
                    }
                }

                @Override
                public void onFinish() {
                    // Only drops the map entry; the label keeps the last tick's text.
                    timerMap.remove(itemId);
                }
            };
            // Stored before start so a later startCountdown or onViewRecycled for the same key can
            // find and cancel it.
            timerMap.put(itemId, timer);
             timer.start();

        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Runs one 1000 ms colour leg from fromColor to toColor on the overlay. When a leg ends, it
     * either starts the next leg with the colours swapped and flipFlag inverted, or, once enough
     * legs have finished, hands off to the flip animation. The chain continues through listener
     * callbacks rather than by looping.
     */
    private void blinkingEndingItems(RecyclerView.ViewHolder holder, int fromColor, int toColor, String itemID, boolean flipFlag) {

        // A cancelled key starts no new leg; this stops the chain after clearBlinkingAnimation or
        // onViewRecycled.
        if (canceledItemIds.contains(itemID)) {
            return;
        }
        // ArgbEvaluator blends the two colours per channel, so the overlay fades smoothly instead
        // of jumping.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.setDuration(1000);
        colorAnimation.addUpdateListener(animator -> {
            if (canceledItemIds.contains(itemID)) {
                return;
            }
            int color = (int) animator.getAnimatedValue();
            // A new rounded GradientDrawable is built on each frame with the current colour and
            // the shared corner-radius dimension.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);

            if (holder instanceof LargeItemView) {
                LargeItemView lHolder = (LargeItemView) holder;
                float radius = lHolder.viewbackground.getResources().getDimension(R.dimen.round_corner_radius);
                drawable.setCornerRadius(radius);
                lHolder.viewbackground.setBackground(drawable);
            } else if (holder instanceof SmallItemView) {
                SmallItemView sHolder = (SmallItemView) holder;
                float radius = sHolder.viewbackground.getResources().getDimension(R.dimen.round_corner_radius);
                drawable.setCornerRadius(radius);
                sHolder.viewbackground.setBackground(drawable);

                // Partway into each small-card leg the foreground swaps. Leaving rest colour
                // (flipFlag false) gives white text and the light icon over red; returning
                // (flipFlag true) restores black text and the dark icon.
                if (animator.getAnimatedFraction() >= 0.2f) {
                    if (flipFlag) {
                        sHolder.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction_black);
                        sHolder.tvTimeRemaining.setTextColor(COLOR_BLACK);
                    } else {
                        sHolder.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction);
                        sHolder.tvTimeRemaining.setTextColor(Color.WHITE);
                    }
                }
            }
        });

        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                try {
                    if (canceledItemIds.contains(itemID)) {
                        return;
                    }
                    //COUNT PROCESSING
                    int currentCount = blinkCountMap.get(itemID);
                    blinkCountMap.put(itemID, currentCount + 1);
                    // Hand-off test. With homeAnimationToggleCount 2, the first leg makes the
                    // count 1 and chains, and the second makes it 2 and triggers the flip. A value
                    // of 0 or less hands off after the first leg.
                    if (blinkCountMap.get(itemID) >= homeAnimationToggleCount) {
                        if (holder instanceof LargeItemView) {
                            //convert from blinking to dynamic size view
                            LargeItemView lHolder = (LargeItemView) holder;
                            flipAndSlideViewAnimationLargeView(lHolder.layoutEndingNow, lHolder);
                        } else if (holder instanceof SmallItemView) {
                            //convert from blinking to dynamic size view
                            SmallItemView sHolder = (SmallItemView) holder;
                            // Sets the small card to the red-state look (full alpha, white text,
                            // light icon) before its flip animation starts.
                            sHolder.viewbackground.setAlpha(1f);
                            sHolder.viewBlur.setBackgroundResource(R.drawable.bg_item_1);
                            sHolder.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction);
                            sHolder.tvTimeRemaining.setTextColor(Color.WHITE);

                            flipAndSlideViewAnimationSmallView(sHolder.layoutBlinking, sHolder);
                        }

                        //RESET
                        blinkCountMap.put(itemID, 0);

                        activeAnimators.remove(itemID);
                        return;
                    }

                    // Alternates direction. A leg that ended on red (flipFlag false) is followed
                    // by red back to the rest colour with flipFlag true, and so on. Each new leg
                    // replaces the stored animator for the key.
                    if (holder instanceof LargeItemView) {
                        LargeItemView lHolder = (LargeItemView) holder;
                        blinkingEndingItems(lHolder, flipFlag ? COLOR_BLACK : COLOR_RED, flipFlag ? COLOR_RED : COLOR_BLACK, itemID, !flipFlag);
                    } else if (holder instanceof SmallItemView) {
                        SmallItemView sHolder = (SmallItemView) holder;
                        blinkingEndingItems(sHolder, flipFlag ? COLOR_LIGHT_GREY : COLOR_RED, flipFlag ? COLOR_RED : COLOR_LIGHT_GREY, itemID, !flipFlag);
                    }

                } catch (Exception e) {
                    // A failure in the end handling, such as a missing count, cancels this
                    // animator, whose cancel callback then drops the tracked entry.
                    colorAnimation.cancel();
                }
            }

            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // Cancelling a leg drops its tracking entry, so the countdown's running-animator
                // check no longer finds it.
                activeAnimators.remove(itemID);
            }
        });

        // Started before it is stored, then the key is taken out of the cancelled set so this
        // leg's callbacks are honoured.
        colorAnimation.start();
        activeAnimators.put(itemID, colorAnimation); // Store the animator for tracking
        canceledItemIds.remove(itemID);
    }

    /**
     * Cancels every countdown, then empties the map. It loops over a copy of the values so the map
     * itself is changed only after the loop.
     */
    private void removeExistingTimerCounters() {
        if (!timerMap.isEmpty()) {

            List<CountDownTimer> list = new ArrayList<>(timerMap.values());
            for (CountDownTimer timer : list) {
                timer.cancel();
            }
            timerMap.clear();
        }
    }

    /**
     * Marks every tracked key as cancelled before cancelling its animator. Any end callback that
     * still fires then returns without chaining a new leg. Leg counts are cleared for all keys,
     * tracked or not.
     */
    private void clearBlinkingAnimation() {
        if (!activeAnimators.isEmpty()) {
            List<String> keys = new ArrayList<>(activeAnimators.keySet());
            for (String key : keys) {
                ValueAnimator animator = activeAnimators.get(key);
                canceledItemIds.add(key);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
            activeAnimators.clear();
        }
        blinkCountMap.clear();
    }

    /**
     * Stops all timers and, when blinking is configured, all blink chains; refills the shared list
     * in place; then rebinds everything. A null argument leaves the list empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshData(ArrayList<Auction> newItems) {
        onPauseAdapter();
        mainAuctionList.clear();
        if (newItems != null) {
            mainAuctionList.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Blinks only online entries with a positive asset id, and only when that id differs from the
     * one last stored for this type. If nothing is stored yet, the ids differ and the entry
     * blinks.
     */
    private boolean isNeedBlinking(Auction currentItem) {

        if (currentItem.hasOnline() && currentItem.getOnline().getAssetId() > 0) {
            Long recentBlinkingAssetId = SessionManager.getRecentBlinkingAssetId(context, currentItem.getType());

            return !Objects.equals(currentItem.getOnline().getAssetId(), recentBlinkingAssetId);
        }

        return false;
    }

    /**
     * Prefers the card type from the data. If reading it throws, it falls back to a fixed set of
     * types that get the large card; any other type gets the small card.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return mainAuctionList.get(position).getCardType();
        } catch (Exception e) {
            if (isLarge(mainAuctionList.get(position).getType())) {
                return VIEW_LARGE_CARD;
            } else {
                return VIEW_SMALL_CARD;
            }
        }
    }

    private boolean isLarge(int type) {
        // The fixed set of type values that get the large card when the card type cannot be read.
        return type == 4 || type == 9 || type == 39;
    }

    @Override
    public int getItemCount() {
        return mainAuctionList.size();
    }

    /**
     * Cancels this holder's countdown and blink chain so they stop writing into a view that is
     * about to show another entry. The key comes from the holder's current adapter position. When
     * that position is NO_POSITION, nothing is cancelled.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        String itemId = getItemIdFromHolder(holder);
        if (!timerMap.isEmpty()) {
            if (itemId != null && timerMap.containsKey(itemId)) {
                CountDownTimer timerToRemove = timerMap.get(itemId);
                if (timerToRemove != null) {
                    timerToRemove.cancel();
                }
                timerMap.remove(itemId);
            }
        }
        if (itemId != null && activeAnimators.containsKey(itemId)) {
            // Marked cancelled before cancelling, so the animator's end callback does not chain
            // another leg onto the recycled view.
            canceledItemIds.add(itemId);
            ValueAnimator blinkAnimator = activeAnimators.remove(itemId);
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
            }
            blinkCountMap.remove(itemId);
        }
    }

    /**
     * Rebuilds the same type-string key that onBindViewHolder uses; it returns null when the
     * holder has no adapter position.
     */
    private String getItemIdFromHolder(RecyclerView.ViewHolder holder) {
        int index = holder.getAdapterPosition();
        if (index != RecyclerView.NO_POSITION) {
            return mainAuctionList.get(index).getType().toString();
        }
        return null;
    }

    /**
     * Stops all timers, plus blink state when the interval is non-zero, so nothing keeps ticking
     * or animating while the screen is paused. refreshData also calls it before swapping data.
     */
    public void onPauseAdapter() {
        removeExistingTimerCounters();
        if (homeAnimationTimeInterval != 0) {
            clearBlinkingAnimation();
        }
    }

    /**
     * Over 300 ms the ending-now block slides up by half its height while fading out, then slides
     * back in from below while fading in. When the slide-out ends, the red overlay shrinks to zero
     * width over 600 ms and is then hidden along with the blur.
     */
    public void flipAndSlideViewAnimationLargeView(View view, LargeItemView holder) {

        holder.viewBlur.setVisibility(View.VISIBLE);
        // Initialize animations
        float slideDistance = view.getHeight() / 2f;

        // First slide animation
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationY", 0f, -slideDistance);
        slideOut.setDuration(300);

        // Fade out animation
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(300);

        // Slide in animation (from bottom)
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", slideDistance, 0f);
        slideIn.setDuration(300);

        // Fade in animation
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(300);

        // Swap content during first slide
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swap content here
                view.setTranslationY(slideDistance);

                holder.viewbackground.setVisibility(View.VISIBLE);
                // The overlay's current width is the starting point for the shrink; it is sampled
                // when the slide-out ends, not when the flip begins.
                int originalWidth = holder.viewbackground.getWidth();
                ValueAnimator widthShrinkAnimator = ValueAnimator.ofInt(originalWidth, 0);
                widthShrinkAnimator.setDuration(600);

                widthShrinkAnimator.addUpdateListener(animator -> {
                    int newWidth = (int) animator.getAnimatedValue();
                    ViewGroup.LayoutParams params1 = holder.viewbackground.getLayoutParams();
                    params1.width = newWidth;
                    holder.viewbackground.setLayoutParams(params1);

                    ((ViewGroup.MarginLayoutParams) params1).rightMargin = originalWidth - newWidth;
                    holder.viewbackground.setLayoutParams(params1);
                });
                widthShrinkAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the shrink finishes, the overlay and the blur are both hidden,
                        // leaving the card in its normal state.
                        holder.viewbackground.setVisibility(View.GONE);
                        holder.viewBlur.setVisibility(View.GONE);
                    }
                });

                widthShrinkAnimator.start();
            }
        });

        // Create animation sets
        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(slideOut, fadeOut);

        AnimatorSet slideInSet = new AnimatorSet();
        slideInSet.playTogether(slideIn, fadeIn);

        // Play everything in sequence
        AnimatorSet finalAnimation = new AnimatorSet();
        // Plays the out pair (slide plus fade) and then the in pair, each pair running its two
        // animators together.
        finalAnimation.playSequentially(slideOutSet, slideInSet);
        finalAnimation.start();
    }

    /**
     * Same slide-out, slide-in and width-shrink sequence as the large card, applied to
     * layoutBlinking. The overlay switches to the bg_item_5 background before the flip. Once the
     * shrink is half done, text and icon return to black. Unlike the large card, the blur stays
     * visible at the end.
     */
    public void flipAndSlideViewAnimationSmallView(View view, SmallItemView viewHolder) {

        viewHolder.viewBlur.setVisibility(View.VISIBLE);
        // Replaces the red GradientDrawable from the blink legs with a drawable background for the
        // collapse.
        viewHolder.viewbackground.setBackgroundResource(R.drawable.bg_item_5);

        // Initialize animations
        float slideDistance = view.getHeight() / 2f;

        // First slide animation
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationY", 0f, -slideDistance);
        slideOut.setDuration(300);

        // Fade out animation
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(300);

        // Slide in animation (from bottom)
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", slideDistance, 0f);
        slideIn.setDuration(300);

        // Fade in animation
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(300);

        // Swap content during first slide
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swap content here
                view.setTranslationY(slideDistance);

                viewHolder.viewbackground.setVisibility(View.VISIBLE);
                // Starting width for the shrink; width and right margin keep summing to it on
                // every frame.
                int originalWidth = viewHolder.viewbackground.getWidth();
                ValueAnimator widthShrinkAnimator = ValueAnimator.ofInt(originalWidth, 0);
                widthShrinkAnimator.setDuration(600);
                widthShrinkAnimator.addUpdateListener(animator -> {
                    int newWidth = (int) animator.getAnimatedValue();
                    ViewGroup.LayoutParams params1 = viewHolder.viewbackground.getLayoutParams();
                    params1.width = newWidth;
                    viewHolder.viewbackground.setLayoutParams(params1);

                    ((ViewGroup.MarginLayoutParams) params1).rightMargin = originalWidth - newWidth;
                    viewHolder.viewbackground.setLayoutParams(params1);

                    // From the halfway point of the shrink, the small card's foreground goes back
                    // to black text and the dark icon, undoing the white look set before the
                    // hand-off.
                    if (animator.getAnimatedFraction() >= 0.5f) {
                        viewHolder.viewbackground.setAlpha(1f);
                        viewHolder.viewBlur.setBackgroundResource(R.drawable.bg_item_1);
                        viewHolder.icon_time_remaining.setImageResource(R.drawable.icon_time_remainning_auction_black);
                        viewHolder.tvTimeRemaining.setTextColor(COLOR_BLACK);
                    }
                });
                widthShrinkAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The collapsed overlay is hidden but the blur stays visible with the
                        // bg_item_1 background.
                        viewHolder.viewbackground.setVisibility(View.GONE);
                        viewHolder.viewBlur.setVisibility(View.VISIBLE);
                    }
                });

                widthShrinkAnimator.start();

            }
        });

        // Create animation sets
        AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(slideOut, fadeOut);

        AnimatorSet slideInSet = new AnimatorSet();
        slideInSet.playTogether(slideIn, fadeIn);

        // Play everything in sequence
        AnimatorSet finalAnimation = new AnimatorSet();
        finalAnimation.playSequentially(slideOutSet, slideInSet);
        finalAnimation.start();

    }

    /**
     * Implemented by the host to receive the auction bound to the card that was tapped.
     */
    public interface OnItemClickListener {
        void onAuctionItemClickListener(Auction auction);
    }

    /**
     * Caches the large layout's child views once per holder. image_plate is bound to the
     * viewBorderPlate id, and the player's on-screen controls are turned off. Any failure while
     * doing so, including a missing player view, is ignored. Three labels are made bold here once,
     * rather than on each bind.
     */
    public static class LargeItemView extends RecyclerView.ViewHolder {
        TextView tvAuctionTypeName;
        TextView tvNumbers;
        TextView tvAuctionStatus;
        ImageView imageRequestPlate;
        CardView layoutNoOfItems;
        ImageView image_plate;
        ImageView progresslayout_frames;
        TextView tvTimeRemaining;
        ImageView icon_time_remaining;
        View viewbackground;
        LinearLayout layoutEndingNow, layoutEndingNowDummy;
        View viewBlur;
        TextView tvAuctionStatusSubTitle;
        PlayerView playerView;

        public LargeItemView(View itemView) {
            super(itemView);
            tvAuctionTypeName = itemView.findViewById(R.id.tvAuctionTypeName);
            tvNumbers = itemView.findViewById(R.id.tvNumbers);
            tvAuctionStatus = itemView.findViewById(R.id.tvAuctionStatus);

            imageRequestPlate = itemView.findViewById(R.id.imageRequestPlate);
            layoutNoOfItems = itemView.findViewById(R.id.layoutNoOfItems);
            image_plate = itemView.findViewById(R.id.viewBorderPlate);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);

            tvTimeRemaining = itemView.findViewById(R.id.tvTimeRemaining);
            icon_time_remaining = itemView.findViewById(R.id.icon_time_remaining);
            viewbackground = itemView.findViewById(R.id.viewbackground);
            layoutEndingNow = itemView.findViewById(R.id.layoutEndingNow);
            layoutEndingNowDummy = itemView.findViewById(R.id.layoutEndingNowDummy);
            viewBlur = itemView.findViewById(R.id.viewBlur);
            tvAuctionStatusSubTitle = itemView.findViewById(R.id.tvAuctionStatusSubTitle);
            playerView = itemView.findViewById(R.id.playerView);
            try {
                playerView.setUseController(false);
            } catch (Exception ignored) {
            }
            Util.setBold(tvNumbers);
            Util.setBold(tvAuctionStatus);
            Util.setBold(tvAuctionTypeName);
        }
    }

    /**
     * Caches the small layout's child views once per holder. The type-name and time labels are
     * auto-resizing text views, and layoutBlinking is the area the blink overlay is sized against.
     * Only the count and status labels are made bold here; the other two are made bold on every
     * bind.
     */
    public static class SmallItemView extends RecyclerView.ViewHolder {
        AutoResizeTextView tvAuctionTypeName;
        AutoResizeTextView tvTimeRemaining;
        TextView tvNumbers;
        TextView tvAuctionStatus;

        CardView layoutNoOfItems;
        ImageView image_plate;
        ImageView progresslayout_frames;

        ImageView icon_time_remaining, imageRequestPlate;

        ConstraintLayout layoutBlinking;
        View viewbackground, viewBlur;

        public SmallItemView(View itemView) {
            super(itemView);
            tvAuctionTypeName = itemView.findViewById(R.id.tvAuctionTypeName);
            tvTimeRemaining = itemView.findViewById(R.id.tvTimeRemaining);
            tvNumbers = itemView.findViewById(R.id.tvNumbers);
            tvAuctionStatus = itemView.findViewById(R.id.tvAuctionStatus);

            layoutNoOfItems = itemView.findViewById(R.id.layoutNoOfItems);
            image_plate = itemView.findViewById(R.id.image_plate);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);

            icon_time_remaining = itemView.findViewById(R.id.icon_time_remaining);
            imageRequestPlate = itemView.findViewById(R.id.imageRequestPlate);
            layoutBlinking = itemView.findViewById(R.id.layoutBlinking);
            viewbackground = itemView.findViewById(R.id.viewbackground);
            viewBlur = itemView.findViewById(R.id.viewBlur);
            Util.setBold(tvNumbers);
            Util.setBold(tvAuctionStatus);
        }
    }
}
