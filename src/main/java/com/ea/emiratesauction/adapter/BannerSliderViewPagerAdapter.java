/*
 * Builds one pager page per Auction banner, inflating a layout and filling it with the banner
 * image, a layout direction chosen by language, and end-date text whose styles come from phrases.
 * A banner with ending-today data also shows a count and remaining time. Within an hour this
 * becomes a live countdown from one shared CountDownTimer, which writes into whichever page label
 * was assigned last. updateOnlyEndingTodayTime refreshes only that timer from new data, and
 * stopTimer resets it. A tap on a page goes to ending-today, a deep link, a redirect URL, a
 * donation screen or a listing, in that order of priority, and then logs an analytics event.
 */
package com.ea.emiratesauction.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.EndingToday;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class BannerSliderViewPagerAdapter extends PagerAdapter{
	/**
	 * Threshold in seconds. An ending-today value at or below it, e.g. 1800, runs a live
	 * countdown. A value above it, e.g. 7200, shows the formatted date text instead.
	 */
	private static final int MAX_TIME_FOR_COUNTDOWN = 3600; //one hr
	private MainActivity mainActivity;
    private LayoutInflater layoutInflater;
	private List<Auction> banners;
	private PhrasesManager phrasesManager;
	/**
	 * Label the running countdown writes into. Each instantiateItem that shows an ending-today
	 * panel reassigns it, so the timer updates the page built most recently.
	 */
	private TextView endingTodayTextView;
	private CountDownTimer endingTodayTimer;
	/**
	 * Seconds value the current timer was started with. -1 means no timer, and a repeat of the
	 * same value lets startEndingTodayCountdown skip a restart.
	 */
	private long lastEndTime = -1;

	public BannerSliderViewPagerAdapter(MainActivity mainActivity,List<Auction> banners) {
		this.mainActivity = mainActivity;
		this.banners = banners;
		phrasesManager = PhrasesManager.getInstance();
	}

	/**
	 * Only swaps the list reference. The pager sees the new size when it next calls getCount.
	 */
	public void setBanners(List<Auction> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages rather than a failure.
		if(banners				==			null)
			return 0;
		return banners.size();	
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its inflated view, because instantiateItem returns that view as the
		// key object.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i("Banner", "banner:"+position);
		// position indexes banners directly, so it must lie within 0 to getCount()-1.
		final Auction auction = banners.get(position);
		layoutInflater = (LayoutInflater) mainActivity.getSystemService(mainActivity.LAYOUT_INFLATER_SERVICE);
		View itemView = layoutInflater.inflate(R.layout.layout_home_top_banner, null);
		View bannerParentView = itemView.findViewById(R.id.bannerParentView);
		ImageView bannerImageView = itemView.findViewById(R.id.bannerBg);
		ImageView bannerArrowImageView = itemView.findViewById(R.id.bannerArrowImageView);
		TextView bannerEndDateTextView = itemView.findViewById(R.id.bannerEndDateTextView);
		TextView bannerEndDateTitleTextView = itemView.findViewById(R.id.bannerEndDateTitleTextView);
		LinearLayout layoutEndingToday = itemView.findViewById(R.id.layoutEndingToday);
		TextView timeRemainingTextView = itemView.findViewById(R.id.timeRemainingTextView);
		TextView tvEndingAuctionCount = itemView.findViewById(R.id.tvEndingAuctionCount);
		TextView tvEndingToday = itemView.findViewById(R.id.tvEndingToday);
		TextView tvEndingTodayDesc = itemView.findViewById(R.id.tvEndingTodayDesc);

		//add translations

		tvEndingToday.setText(phrasesManager.getPhrase("lblEndingTodayCapitalize"));
		tvEndingTodayDesc.setText(phrasesManager.getPhrase("lblEndingTodaySubtitle"));

	
	Util.loadCdnImageWithParentInvisible(mainActivity,auction.getBannerUrl(), bannerImageView, bannerParentView,null);

	
	// Language value 0 gives a left-to-right page with the right-pointing arrow. Any other value
	// mirrors the page and uses the left arrow.
	if(Consts.CURRENTLANGUAGE					==			0){
		itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		bannerArrowImageView.setImageResource(R.drawable.right_round_arrow);
	}else{
		itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		bannerArrowImageView.setImageResource(R.drawable.left_round_arrow);
	}
	
	// This phrase works as a three-way switch. "1" shows the arrow, "0" hides it but keeps its
	// space, and any other value or a missing phrase removes it from the layout.
	String showBackImage = phrasesManager.getPhrase("showTopBarBackImage");
	
	if(showBackImage != null && showBackImage.equalsIgnoreCase("1")){
		bannerArrowImageView.setVisibility(View.VISIBLE);
	}
	else if(showBackImage != null && showBackImage.equalsIgnoreCase("0")){
		bannerArrowImageView.setVisibility(View.INVISIBLE);
	}
	else{
		bannerArrowImageView.setVisibility(View.GONE);
	}


		// The end date row appears only for an online auction. A null online block hides both the
		// title and the value.
		if(auction.getOnline() == null || !auction.isAuctionOnline()){
			bannerEndDateTextView.setVisibility(View.GONE);
			bannerEndDateTitleTextView.setVisibility(View.GONE);
		}else{
			bannerEndDateTextView.setText(auction.getOnline().getDisplayDateForBanner());
			bannerEndDateTextView.setVisibility(View.VISIBLE);
			bannerEndDateTitleTextView.setVisibility(View.VISIBLE);
		}

		// Each override below applies only when its phrase key exists. Colors go through
		// Color.parseColor, and the size is parsed as a float in dip and applied to both title and
		// value.
		if(phrasesManager.contains("banner_enddatetitle")){
			String bannerendDateTitle = phrasesManager.getPhrase("banner_enddatetitle");
			bannerEndDateTitleTextView.setText(bannerendDateTitle+" : ");
		}

		if(phrasesManager.contains("banner_endtitle_color")) {
			bannerEndDateTitleTextView.setTextColor(Color.parseColor(phrasesManager.getPhrase("banner_endtitle_color")));
		}
		if(phrasesManager.contains("banner_endtimer_color")) {
			bannerEndDateTextView.setTextColor(Color.parseColor(phrasesManager.getPhrase("banner_endtimer_color")));
		}

		if(phrasesManager.contains("banner_endtimertitle_size")) {
			float fontSize = Float.parseFloat(phrasesManager.getPhrase("banner_endtimertitle_size"));
			bannerEndDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
			bannerEndDateTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
		}

		// This page's remaining-time label becomes the shared target of the countdown timer.
		if (auction.getEndingToday() != null) {
			layoutEndingToday.setVisibility(View.VISIBLE);
			endingTodayTextView = timeRemainingTextView;
			final EndingToday endingToday = auction.getEndingToday();
			// The end date is read as whole seconds remaining, and intValue drops any fraction.
			long endTime = endingToday.getEndDate().intValue();
			tvEndingAuctionCount.setText(String.valueOf(endingToday.getCount()));
			// For example, 900 starts a 900,000 ms timer ticking each second. 5000 stops any timer
			// and shows the display date instead.
			if (endTime <= MAX_TIME_FOR_COUNTDOWN) {
				startEndingTodayCountdown(endTime);
			} else {
				stopTimer();
				timeRemainingTextView.setText(endingToday.getDisplayDateWithSpace());
			}
		} else {
			layoutEndingToday.setVisibility(View.GONE);
		}

		// The auction is captured per page, so each tap routes by that page's own banner.
		itemView.setOnClickListener(view -> handleBannerClickListener(auction));

		((ViewPager) container).addView(itemView, 0);
		return itemView;
	}

	/**
	 * Restarts only when the value changes, so repeated calls with the same seconds leave the
	 * running timer alone. Any earlier timer is cancelled first, so only one ticks.
	 */
	private void startEndingTodayCountdown(long endTimeRemaining) {
		if(endTimeRemaining == lastEndTime) {
			return;
		}
		lastEndTime = endTimeRemaining;
		if (endingTodayTimer != null) {
			endingTodayTimer.cancel();
		}
		endingTodayTimer = new CountDownTimer(endTimeRemaining * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				Log.d("CountdownTimerForEndingToday", "onTick" + millisUntilFinished);
				if(endingTodayTextView!=null) {
					// Converts to whole seconds before formatting, e.g. 65,400 ms becomes 65 s.
					String stringTime = Util.getTimeFromSeconds(millisUntilFinished / 1000, true);
					endingTodayTextView.setText(stringTime);
				}
			}

			// At zero the label switches to the "lblItemEnding" phrase.
			public void onFinish() {
				if(endingTodayTextView!=null)
					endingTodayTextView.setText(phrasesManager.getPhrase("lblItemEnding"));
			}
		}.start();
	}


	/**
	 * Stores the new list and scans it in order. Only the first banner with ending-today data
	 * drives the timer, and then the method returns. If no banner has such data, the timer is
	 * stopped. Pages are not rebuilt here.
	 */
	public void updateOnlyEndingTodayTime(List<Auction> banners) {
		this.banners = banners;
			for (Auction auction : banners) {
				if (auction.getEndingToday() != null) {
					final EndingToday endingToday = auction.getEndingToday();
					long endTime = endingToday.getEndDate().intValue();
					if (endTime <= MAX_TIME_FOR_COUNTDOWN) {
						startEndingTodayCountdown(endTime);
					} else {
						stopTimer();
						if (endingTodayTextView != null) {
							endingTodayTextView.setText(endingToday.getDisplayDateWithSpace());
						}
					}
					return;
				}
			}
		stopTimer();
	}

	/*move to ending today listing page*/
	private void navigateToEndingToday(){
		if(mainActivity!=null) {
			// Opens the mixed listing with the ending-today placeholder type, and does nothing
			// without an activity.
			mainActivity.showMixListView(EAAuctionType.PLACE_HOLDER_ENDING_TODAY,null);
		}
	}

	/**
	 * Removes the view that instantiateItem added and returned as the key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

	/**
	 * Also resets lastEndTime to -1, so the next countdown call always starts a fresh timer even
	 * for the previous value.
	 */
	public void stopTimer() {
		if(endingTodayTimer!=null) {
			endingTodayTimer.cancel();
			endingTodayTimer = null;
		}
		lastEndTime = -1;
	}

	/**
	 * With the external flag the URL opens in the system browser through Util. Otherwise
	 * CheckOutActivity receives the URL and a translated title as extras.
	 */
	private void handleBannerRedirection(String url, boolean loadInExternal) {
		if(loadInExternal) {
			Util.openUrlInExternalBrowser(mainActivity,url);
		}else{
			Intent intent = new Intent(mainActivity,CheckOutActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title",phrasesManager.getPhrase("lblWebViewTitle"));
			mainActivity.startActivity(intent);
		}
	}

	/**
	 * Checks in order: ending-today, a non-empty deep link, a non-empty redirect URL, a donation
	 * banner, and otherwise a listing node built from the auction's fields. Ending-today returns
	 * early and sends no analytics. A donation tap logs an empty position.
	 */
	private void handleBannerClickListener(final Auction auction) {
		String tappedPosition = "";
		if(auction.getEndingToday()!=null) {
			navigateToEndingToday();
			return;
		}else if(auction.getDeeplinkUrl()!=null && auction.getDeeplinkUrl().length() > 0){
			mainActivity.openDeepLinkedViewDirectly(auction.getDeeplinkUrl(),auction);
			tappedPosition = auction.getDeeplinkUrl();
		}else if(auction.getRedirectUrl()!=null && auction.getRedirectUrl().length()>0){
			handleBannerRedirection(auction.getRedirectUrl(),auction.isLoadExternal());
			tappedPosition = auction.getRedirectUrl();
		}else if(auction.getDonationBanner()!=null){
			if(auction.getDonationBanner().isEnableRedirection()) {
				Intent intent = new Intent(mainActivity, DonationActivity.class);
				intent.putExtra("apimethod", auction.getEndPointUrl());
				intent.putExtra("DONATION_TYPE_ID", auction.getDonationBanner().getDonationTypeId()+"");
				mainActivity.startActivity(intent);
			}
		} else {
			AuctionNode node = new AuctionNode(auction.getType(),auction.getAuctionNature(),auction.getEndPointUrl(),auction.isGeneric());
			node.setHasSubMenu(auction.hasSubMenu());
			node.setPhraseTitle(auction.getTitlephraseKey());
			node.setAuctionTemplate(auction.getAuctionTemplate());
			mainActivity.openListing(node);
			// A listing tap is logged with the auction type converted to text.
			tappedPosition = auction.getType()+"";
		}

		//log event
		try {
			// Any exception from sending the event is caught and ignored, after navigation has
			// already started.
			AnalyticsHandler.sendHomeBannerPressEvent(mainActivity,tappedPosition);
		}catch (Exception e){}
	}

}
