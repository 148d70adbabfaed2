/*
 * Shows a paid vehicle inspection report section on an item details screen, and lets the user
 * either pay for the report or open it once it is ready. init binds the views, and through
 * handleInspectionReport it sets the fixed labels, the two-column feature grid and its expand
 * toggle. onUpdateData then reads the PaidInspectionRequest from recentItemInfo and shows one of
 * three layouts based on its status. The pay button shown while the report is available leads to
 * proceedPaymentInspectionReport, which opens either a saved-cards screen or a checkout page built
 * from a payment URL. btnFullInspectionReport and tvInspectionReportReady are assigned only in
 * handleInspectionReport, so onUpdateData relies on init having run first.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.adapter.PaidInspectionFeaturesAdapter;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.NetworkIntPayment;
import com.ea.emiratesauction.modal.PaidInspectionRequest;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.GridSpacingItemDecoration;
import com.ea.emiratesauction.util.Util;

public class DetailsPaidInspectionFragment extends BaseFragment {
    public static final String TAG = "DetailsPaidInspectionFragment";
    /**
     * Holds the lot as text. It is set in init from the recent item or, failing that, in
     * onUpdateData from the auction info. While it is null, both opening the report and paying
     * return early.
     */
    private String lotNumber = null;
    private Auction auction;
    private LinearLayout layoutViewInspectionReport;

    private IRecentItemInfo recentItemInfo;
    private View inspectionAvailable;
    private Button btnFullInspectionReport;
    private PaidInspectionFeaturesAdapter paidInspectionFeaturesAdapter;

    private View inspectionRequestedReady;

    private LinearLayout layoutPaidInspection;
    private TextView tvPaidInspectionAmount;

    private TextView tvInspectionReportStatus;
    private TextView tvInspectionReportReady;


    public DetailsPaidInspectionFragment() {
    }

    /**
     * The values are kept only in fields and not in a Bundle, so a fragment that the system
     * rebuilds through the empty constructor starts with auction and recentItemInfo set to null.
     */
    public static DetailsPaidInspectionFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsPaidInspectionFragment fragment = new DetailsPaidInspectionFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_paid_inspection;
    }

    @Override
    public void init(View view) {
        // String.valueOf turns the lot into text, for example 1234 becomes "1234". The READY click
        // handler later parses this text back to an int.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionItem() != null) {
            lotNumber = String.valueOf(recentItemInfo.getBaseAuctionItem().getLot());
        }

        inspectionAvailable = view.findViewById(R.id.inspectionAvailable);
        inspectionRequestedReady = view.findViewById(R.id.inspectionRequestedReady);
        layoutPaidInspection = view.findViewById(R.id.layoutPaidInspection);
        tvPaidInspectionAmount = view.findViewById(R.id.tvPaidInspectionAmount);
        tvInspectionReportStatus = view.findViewById(R.id.tvInspectionReportStatus);
        layoutViewInspectionReport = view.findViewById(R.id.layoutViewInspectionReport);

        // This must run before onUpdateData, because it assigns btnFullInspectionReport and
        // tvInspectionReportReady, which the status cases use.
        handleInspectionReport(view);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean needToShow() {
        // The section appears only for car auctions that also carry an inspection request. auction
        // must be non-null here, because it is dereferenced before the other check.
        return auction.isCars() && (getPaidInspectionRequest() != null);
    }

    /**
     * Each link in the chain is null-checked, so callers only need to test the result for null.
     */
    private PaidInspectionRequest getPaidInspectionRequest() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null) {
            if (recentItemInfo.getBaseAuctionDetails().getPaidInspectionRequest() != null) {
                return recentItemInfo.getBaseAuctionDetails().getPaidInspectionRequest();
            }
        }
        return null;
    }

    @Override
    public void onUpdateData() {

        // Any exception, for example from missing details or auction info, is swallowed and leaves
        // lotNumber null.
        try {
            if (lotNumber == null) {
                lotNumber = String.valueOf(recentItemInfo.getBaseAuctionDetails().getAuctionInfo().getLot());
            }
        } catch (Exception e) {
        }


        final PaidInspectionRequest paidInspectionRequest = getPaidInspectionRequest();

        if (paidInspectionRequest != null) {
            layoutPaidInspection.setVisibility(View.VISIBLE);

            PaidInspectionRequest.ReportStatus status = paidInspectionRequest.getStatus();

            // All three status sections are hidden first, so only the ones for the current status
            // become visible. A status with no case below leaves them all hidden while the outer
            // layout stays visible.
            inspectionAvailable.setVisibility(View.GONE);
            inspectionRequestedReady.setVisibility(View.GONE);
            layoutViewInspectionReport.setVisibility(View.GONE);

            switch (status) {

                case REQUEST_AVAILABLE: {
                    // The label shows the amount alone, while the click handler passes
                    // String.valueOf of the amount plus the VAT.
                    tvPaidInspectionAmount.setText(String.valueOf(paidInspectionRequest.getPaidInspectionAmount()));
                    inspectionAvailable.setVisibility(View.VISIBLE);

                    // The listener is replaced on every update, so it always captures the latest
                    // request. Users without a valid session are sent to login instead of payment.
                    btnFullInspectionReport.setOnClickListener(view -> {
                        if (SessionManager.isUserSessionValid(getActivity())) {
                            proceedPaymentInspectionReport(String.valueOf(paidInspectionRequest.getPaidInspectionAmount()
                                    + paidInspectionRequest.getPaidInspectionVat()));
                        } else {
                            openLogin();
                        }
                    });
                }
                break;

                // Once the report has been requested, the report link is shown but greyed out and
                // neither enabled nor clickable until the status becomes READY.
                case REQUESTED: {
                    tvInspectionReportReady.setTextColor(Color.parseColor("#B0B0B0"));
                    layoutViewInspectionReport.setVisibility(View.VISIBLE);
                    layoutViewInspectionReport.setEnabled(false);
                    layoutViewInspectionReport.setClickable(false);
                    inspectionRequestedReady.setVisibility(View.VISIBLE);
                    tvInspectionReportStatus.setText(phrases.getPhrase("lblInspectionRequestReceivedDesc"));
                }
                break;

                case READY: {
                    tvInspectionReportReady.setTextColor(Color.WHITE);
                    inspectionRequestedReady.setVisibility(View.VISIBLE);
                    layoutViewInspectionReport.setVisibility(View.VISIBLE);
                    layoutViewInspectionReport.setEnabled(true);
                    layoutViewInspectionReport.setClickable(true);

                    tvInspectionReportStatus.setText(phrases.getPhrase("lblInspectionReportGeneratedDesc"));

                    // Clicking opens the report URL in DocumentViewActivity, keyed by the lot
                    // number.
                    layoutViewInspectionReport.setOnClickListener(view -> {
                        String url = paidInspectionRequest.getInspectionReportUrl();

                        // Without a URL or a lot number the click does nothing, which also keeps
                        // Integer.parseInt from running on null.
                        if (url == null || url.isEmpty() || lotNumber == null) {
                            return;
                        }

                        Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                        intent.putExtra("LOT_NUMBER", Integer.parseInt(lotNumber));
                        intent.putExtra("IS_DOCS_LIST", false);
                        intent.putExtra("data", url);
                        startActivity(intent);
                    });
                }
                break;
            }
        } else {
            layoutPaidInspection.setVisibility(View.GONE);
        }
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * Sets the static texts and the feature list, and stores the two views that onUpdateData
     * changes later.
     */
    private void handleInspectionReport(View view) {

        RecyclerView rvAdvantages = view.findViewById(R.id.rv_advantages);
        LinearLayout allSpecsLayout = view.findViewById(R.id.allSpecsLayout);
        TextView tvViewMorePaidInspection = view.findViewById(R.id.tvViewMorePaidInspection);
        ImageView iconArrow = view.findViewById(R.id.iconArrow);
        TextView tvAmountDetails = view.findViewById(R.id.tv_amount_details);
        TextView tvInspectionDescription = view.findViewById(R.id.tv_inspection_description);
        TextView tvInspectionTitle = view.findViewById(R.id.tv_inspection_title);
        btnFullInspectionReport = view.findViewById(R.id.btnFullInspectionReport);

        // Converts 12dp of horizontal spacing and 8dp of vertical spacing to pixels for the
        // current screen. At a density of 2.0 these become 24 and 16 pixels.
        final int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        final int spacingInPixelsVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        tvAmountDetails.setText(phrases.getPhrase("lblVatDesc"));

        tvViewMorePaidInspection.setText(phrases.getPhrase("lblViewMoreSpecs"));

        tvInspectionTitle.setText(phrases.getPhrase("lblPaidInspectionReportTitle"));

        tvInspectionDescription.setText(phrases.getPhrase("lblInspectionIncludes"));

        btnFullInspectionReport.setText(phrases.getPhrase("lblGetFullReport"));


        paidInspectionFeaturesAdapter = new PaidInspectionFeaturesAdapter(Util.getPaidInspectionList());
        // The span count of 2 lays the features out as a two-column grid.
        rvAdvantages.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, spacingInPixelsVertical));
        rvAdvantages.setAdapter(paidInspectionFeaturesAdapter);

        // The arrow and label are chosen from isShowFullData as read before onMoreClicked runs.
        // When full data is showing, the arrow returns to 0 degrees and the label goes back to
        // "view more".
        allSpecsLayout.setOnClickListener(view1 -> {
            if (paidInspectionFeaturesAdapter.isShowFullData()) {
                iconArrow.setRotation(0);
                tvViewMorePaidInspection.setText(phrases.getPhrase("lblViewMoreSpecs"));
            } else {
                iconArrow.setRotation(180);
                tvViewMorePaidInspection.setText(phrases.getPhrase("lblViewLessSpecs"));
            }

            paidInspectionFeaturesAdapter.onMoreClicked();
        });

        final TextView tvInspectionReport = view.findViewById(R.id.tvInspectionReport);
        final TextView tvInspectionReportDesc = view.findViewById(R.id.tvInspectionReportDesc);
        // This field is assigned here because onUpdateData recolours it in the REQUESTED and READY
        // cases.
        tvInspectionReportReady = view.findViewById(R.id.tvInspectionReportReady);

        tvInspectionReport.setText(phrases.getPhrase("lblPaidInspectionReportTitle"));
        tvInspectionReportDesc.setText(phrases.getPhrase("lblInspectionIncludes"));

        tvInspectionReportReady.setText(phrases.getPhrase("lblPreviewReport"));

    }

    /**
     * Chooses between two payment routes using isEnableNetworkPayment. Any exception is swallowed,
     * so a failure simply leaves the user on this screen.
     */
    private void proceedPaymentInspectionReport(String amount) {
        try {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails == null || lotNumber == null) {
                return;
            }

            if (baseAuctionDetails.isEnableNetworkPayment()) {
                // The saved-cards route passes the amount as a string, a DepositInfo tagged
                // PAID_INSPECTION, and the lot number as IDS.
                Intent savedCards = new Intent(requireActivity(), SavedCardsActivity.class);
                savedCards.putExtra("isFromSavedCards", false);
                savedCards.putExtra("depositamount", amount);

                DepositInfo depositInfo = new DepositInfo(
                        baseAuctionDetails.getNetworkIntPaymentModel(),
                        DepositInfo.TransactionNature.PAID_INSPECTION
                );

                savedCards.putExtra("DEPOSIT_INFO", depositInfo);
                savedCards.putExtra("IDS", lotNumber);
                requireActivity().startActivity(savedCards);
            } else {
                // The checkout route runs only when a NetworkIntPayment model exists; otherwise
                // nothing happens.
                NetworkIntPayment networkIntPayment = baseAuctionDetails.getNetworkIntPaymentModel();
                if (networkIntPayment != null) {
                    String url = baseAuctionDetails.getPaymentUrl();
                    // The {0} placeholder becomes "e" when CURRENTLANGUAGE is 0 and "a" for any
                    // other value.
                    url = url.replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"));
                    url = url.concat("&pType=" + networkIntPayment.getPType());
                    url = url.concat("&auctiontype=" + networkIntPayment.getAuctionType());
                    url = url.concat("&ids=" + lotNumber);
                    url = url.concat("&aid=" + 0);
                    url = url.concat("&dmethodid=" + 0);
                    url = url.concat("&callback=eaandroidcallback");
                    url = url.concat("&amount=" + amount);
                    // This strips "type=dep&" after the query has been built. For example,
                    // "pay?type=dep&lang={0}" ends up as "pay?lang=e&pType=..." followed by the
                    // other appended parameters.
                    url = url.replace("type=dep&", "");

                    // The session token is appended last, after every other parameter and after
                    // the "type=dep&" removal.
                    url = url.concat("&authToken=" + SessionManager.getSessionToken(getActivity()));
                    // The extras mark this as a car paid-inspection checkout rather than a direct
                    // checkout.
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("DIRECT_CHECKOUT", false);
                    intent.putExtra("IS_CARS_CHECKOUT", true);
                    intent.putExtra("paidinspection", true);
                    intent.putExtra("url", url);
                    // Started from the activity, so request code CHECKOUT_PAYMENT is delivered to
                    // the host activity's onActivityResult, not to this fragment.
                    requireActivity().startActivityForResult(intent, ItemDetailsActivity.CHECKOUT_PAYMENT);
                }
            }
        } catch (Exception ignore) {
        }
    }
}
