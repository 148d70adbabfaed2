/*
 * A bottom-sheet step that asks the user to confirm a bid before it is sent. The factory stores
 * the auction, the item-info source, the listener, the bid amount and a confirmation id, and
 * `init` reads them once the view exists. `init` binds views, sets localized labels, wires the
 * buttons, builds the optional item title, and then calls `onUpdateData` to fill in the time and
 * prices from the current auction info. The host can later push changes through `onItemEnding`,
 * `updateEndingNowView` and `updateBidNowButtonClickEvent`. These keep the confirm button's
 * enabled state and its "enable"/"Disable" tag in step.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.details.dialog.BaseBottomSheetDialog;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;

import java.text.NumberFormat;
import java.util.Locale;

public class DetailsConfirmBidFragment extends BaseBottomSheetDialog {

    public static final String TAG = "DetailsConfirmBidFragment";

    /**
     * Widgets
     */
    private TextView biddingAedMinIncrementTextView, biddingMinIncrementTextView,
            biddingCurrentPriceTextView, aedCurrentPrice, biddingPriceTextView, tvTimeEnding;
    private Button confirmBidButton;
    /**
     * Values
     */
    private IRecentItemInfo recentItemInfo;
    private Auction auction;
    private long biddingPrice;
    private IConfirmBidListener iConfirmBidListener;
    private String bidConfirmId;

    /**
     * Fields are assigned directly on the new instance rather than through arguments.
     * `bidConfirmId` may be null, and then confirming only dismisses the sheet.
     */
    public static DetailsConfirmBidFragment newInstance(Auction auction, IRecentItemInfo iRecentItemInfo, IConfirmBidListener iConfirmBidListener, long biddingPrice, String bidConfirmId) {
        DetailsConfirmBidFragment detailsConfirmBidFragment = new DetailsConfirmBidFragment();
        detailsConfirmBidFragment.auction = auction;
        detailsConfirmBidFragment.recentItemInfo = iRecentItemInfo;
        detailsConfirmBidFragment.biddingPrice = biddingPrice;
        detailsConfirmBidFragment.bidConfirmId = bidConfirmId;
        detailsConfirmBidFragment.iConfirmBidListener = iConfirmBidListener;
        return detailsConfirmBidFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_confirm_bid;
    }

    @Override
    public void init(View rootView) {
        aedCurrentPrice = rootView.findViewById(R.id.aedCurrentPrice);
        biddingCurrentPriceTextView = rootView.findViewById(R.id.biddingCurrentPriceTextView);
        biddingAedMinIncrementTextView = rootView.findViewById(R.id.biddingAedMinIncrementTextView);
        biddingMinIncrementTextView = rootView.findViewById(R.id.biddingMinIncrementTextView);
        TextView cancelBidButton = rootView.findViewById(R.id.cancelBidButton);
        TextView tvDetails = rootView.findViewById(R.id.tv_details);
        confirmBidButton = rootView.findViewById(R.id.confirmBidButton);
        tvTimeEnding = rootView.findViewById(R.id.tvTimeEnding);
        biddingPriceTextView = rootView.findViewById(R.id.biddingPriceTextView);
        TextView tvTimeLeft = rootView.findViewById(R.id.auctionEndsInTextView);
        tvTimeLeft.setText(phrases.getPhrase("lblTimeLeft"));

        TextView tvConfirmBidTitle = rootView.findViewById(R.id.tvConfirmBidTitle);
        tvConfirmBidTitle.setText(phrases.getPhrase("lblConfirmBidRevamp"));

        confirmBidButton.setText(phrases.getPhrase("btnConfirmRevamp"));
        cancelBidButton.setText(phrases.getPhrase("btnCancelRevamp"));
        // The sheet is dismissed before the listener is told, so the listener runs with this
        // dialog already closing. The confirmation event is sent only when an id was supplied.
        confirmBidButton.setOnClickListener(view -> {
            dismiss();
            if (bidConfirmId != null) {
                iConfirmBidListener.onHandleConfirmBidEvent(bidConfirmId);
            }
        });

        // A non-blank confirm-bid title is shown as a styled "prefix + title" line. A blank or
        // null title hides the details text. When `recentItemInfo` is null, the view keeps its
        // layout default.
        if (recentItemInfo != null) {
            String text = recentItemInfo.getBaseAuctionItem().getConfirmBidTitle();
            if (text != null && !text.trim().isEmpty()) {
                updateText(tvDetails, text);
            } else {
                tvDetails.setVisibility(View.GONE);
            }
        }

        // For plate auctions the details line is hidden even if a title was set just above.
        if (auction != null && auction.isPlate()) {
            tvDetails.setVisibility(View.GONE);
        }

        // Cancel also dismisses first. It then returns the user to editing the bid through
        // `onEditPlaceBid`, if a listener exists.
        cancelBidButton.setOnClickListener(view -> {
            dismiss();
            if (iConfirmBidListener != null)
                iConfirmBidListener.onEditPlaceBid();
        });

        onUpdateData();
    }

    @Override
    public void localizeWidgets(EALocale locale) {
        aedCurrentPrice.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        biddingAedMinIncrementTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Time, current price and minimum increment are set only when auction info is available. The
     * user's bid amount is always shown. All amounts use US number formatting whatever the app
     * language, so 12500 becomes "12,500".
     */
    @Override
    public void onUpdateData() {
        AuctionInfo auctionInfo = getAuctionInfo();
        if (auctionInfo != null) {
            tvTimeEnding.setText(auctionInfo.getEndTimeReadable());
            biddingCurrentPriceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getPrice()));
            biddingMinIncrementTextView.setText("" + NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getMinIncrement()));
            // Confirm is enabled only while the auction reports a positive end time. An end time
            // of zero or less disables it.
            confirmBidButton.setEnabled(auctionInfo.getEndTime() > 0 ? true : false);
        }
        biddingPriceTextView.setText("" + NumberFormat.getNumberInstance(Locale.US).format(biddingPrice));

    }

    /**
     * Any exception while walking the item-info chain, such as a null `recentItemInfo` or null
     * details, dismisses the sheet and yields null. A normally returned null does not dismiss.
     */
    private AuctionInfo getAuctionInfo() {
        try {
            return recentItemInfo.getBaseAuctionDetails().getAuctionInfo();
        } catch (Exception e) {
            // Ignore
        }
        dismiss();
        return null;
    }

    /**
     * Re-enables confirm only after `updateBidNowBtn(false)` has tagged it "Disable" and the new
     * total is above zero. The tag comparison is case-sensitive.
     */
    public void updateBidNowButtonClickEvent(long totalBidPrice) {
        if (totalBidPrice > 0 && confirmBidButton.getTag().equals("Disable")) {
            updateBidNowBtn(true);
        }
    }

    /**
     * The ending message turns the inherited `colorTimeEnding` colour when `endTime` is at or
     * below 300, and black otherwise.
     */
    public void onItemEnding(String endingMessage, long endTime) {
        tvTimeEnding.setText(endingMessage);
        tvTimeEnding.setTextColor(endTime <= 300 ? colorTimeEnding : Color.BLACK);
    }


    public void updateEndingNowView() {
        tvTimeEnding.setText(phrases.getPhrase("lblItemEnding"));
        updateBidNowBtn(false);
    }

    /**
     * Clickable and enabled are always set together. The tag records the state so
     * `updateBidNowButtonClickEvent` can tell that the button was disabled here.
     */
    private void updateBidNowBtn(boolean textOnlyClose) {
        confirmBidButton.setClickable(textOnlyClose);
        confirmBidButton.setEnabled(textOnlyClose);
        if (textOnlyClose) {
            confirmBidButton.setTag("enable");
        } else {
            confirmBidButton.setTag("Disable");
        }
    }

    /**
     * Fonts are picked by `Consts.CURRENTLANGUAGE`: value 0 uses the inter faces and any other
     * value uses the gess faces. Example: with a 4-character prefix and a 6-character title, the
     * prefix span covers 0–4 and the bold title span covers 5–11. In right-to-left mode the two
     * added marks stretch the title span to 5–13.
     */
    private void updateText(TextView textView, String text) {
        if (text != null && !text.isEmpty()) {

            Typeface typeface = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_medium : R.font.gess_medium);
            Typeface bold = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_bold : R.font.gess_bold);

            String onA = phrases.getPhrase("lblOnA");

            // left-to-right marks keep the title's direction in right-to-left layouts
            if (Consts.CURRENTLANGUAGE != 0)
                text = "\u200e" + text + "\u200e";

            String fullText = onA + " " + text;

            SpannableString spannableString = new SpannableString(fullText);
            int endIndex = onA.length();
            // The title is located by its first occurrence in the combined string. It is searched
            // for after the marks were added, so the bold span includes them.
            int titleStartIndex = fullText.indexOf(text);
            int titleEndIndex = titleStartIndex + text.length();

            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", typeface);
            spannableString.setSpan(customTypefaceSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            CustomTypefaceSpan boldSpan = new CustomTypefaceSpan("", bold);
            spannableString.setSpan(boldSpan, titleStartIndex, titleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), titleStartIndex, titleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
        }
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    public interface IConfirmBidListener {
        void onHandleConfirmBidEvent(String bidConfirmId);

        void onCloseConfirmBidFragment();

        void onEditPlaceBid();
    }
}
