/*
 * Shows a list of invoice entries under header totals for amount, paid amount and balance.
 * onCreateView builds the views, creates an empty InvoiceListingAdapter and shows a loading
 * dialog. Each onResume then requests "checkout/cars". onAPIResponse closes the dialog, reveals
 * the main layout, fills the totals and gives the returned list to the adapter. A tapped row comes
 * back through onClickItem, which either prompts the bidder about missing documents or opens
 * InvoiceDetailsActivity with the fragment arguments and the chosen entry.
 */
package com.ea.emiratesauction.checkout.sop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.details.InvoiceDetailsActivity;
import com.ea.emiratesauction.checkout.sop.download.DownloadSOPActivity;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.AssetCheckOutListing;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceListingFragment extends BaseFragment implements InvoiceItemListener{
    public final static String TAG = "InvoiceListingFragment";

    private ListView listView;
    private InvoiceListingAdapter invoiceListingAdapter;
    private TextView totalAmountLabelTextView;
    private TextView totalAmountValueTextView;
    private TextView paidAmountLabelTextView;
    private TextView paidAmountValueTextView;
    private TextView balanceLabelTextView;
    private TextView balanceValueTextView;

    /**
     * Overwritten by every onCreateView, so it holds this instance's current child manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Assigned only in onAPIResponse, together with the adapter's list; rows exist only after
     * that, so onClickItem can read it when a row is tapped.
     */
    private AssetCheckOutListing assetCheckOutListing;
    Button downloadSOPButton;
    View mainLyt;
    /**
     * Stays 0 when neither "AUCTION_TYPE" nor "CHECKOUT" is among the arguments.
     */
    int auctionType;
    CheckOut checkOut;
    private TextView selectSOPTextView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        mView = inflater.inflate(R.layout.carcheckout_listing, container, false);

        // Hidden until the first response so that empty totals are not shown; the null check
        // allows a layout without this view.
        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
        if(mainLyt != null)
            mainLyt.setVisibility(View.GONE);

        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        listView = (ListView) mView.findViewById(R.id.listView);

        totalAmountLabelTextView = (TextView) mView.findViewById(R.id.totalAmountLabelTextView);
        totalAmountValueTextView = (TextView) mView.findViewById(R.id.totalAmountValueTextView);
        paidAmountLabelTextView = (TextView) mView.findViewById(R.id.paidAmountLabelTextView);
        paidAmountValueTextView = (TextView) mView.findViewById(R.id.paidAmountValueTextView);
        balanceLabelTextView = (TextView) mView.findViewById(R.id.balanceLabelTextView);
        balanceValueTextView = (TextView) mView.findViewById(R.id.balanceValueTextView);

        if(getArguments() != null && getArguments().containsKey("AUCTION_TYPE"))
        {
            auctionType = getArguments().getInt("AUCTION_TYPE");
        }
        // Read after "AUCTION_TYPE", so a CheckOut argument wins: with AUCTION_TYPE 2 and a
        // CheckOut of type 5, auctionType ends up 5. A null value under this key throws on
        // getType.
        if(getArguments() != null && getArguments().containsKey("CHECKOUT"))
        {
            checkOut = (CheckOut) getArguments().getSerializable("CHECKOUT");
           auctionType = checkOut.getType();
        }
        downloadSOPButton = (Button) mView.findViewById(R.id.downloadSOPButton);
        downloadSOPButton.setText(phrases.getPhrase("btnSOPList"));
        downloadSOPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DownloadSOPActivity.class);
                startActivity(intent);
            }
        });

        selectSOPTextView = (TextView) mView.findViewById(R.id.selectSOPTextView);
        selectSOPTextView.setText(phrases.getPhrase("lblSelectInvoiceInfo"));
        totalAmountLabelTextView.setText(phrases.getPhrase("lblCheckOutTotalAmount") + " : ");
        paidAmountLabelTextView.setText(phrases.getPhrase("lblCheckOutTotalAmountPaid") + " : ");
        balanceLabelTextView.setText(phrases.getPhrase("lblCheckOutTotalAmountBalance") + " : ");

        // Posted to the UI thread queue so the three bold typefaces are applied after the current
        // view setup finishes.
        balanceValueTextView.post(new Runnable() {
            @Override
            public void run() {
                balanceLabelTextView.setTypeface(balanceLabelTextView.getTypeface(), Typeface.BOLD);
                balanceValueTextView.setTypeface(balanceValueTextView.getTypeface(), Typeface.BOLD);
                selectSOPTextView.setTypeface(selectSOPTextView.getTypeface(), Typeface.BOLD);
            }
        });
        // Must come after the argument block; built earlier, the adapter would keep the default
        // auctionType 0 and every row would show that icon.
        invoiceListingAdapter = new InvoiceListingAdapter(getContext(), new ArrayList<AssetCheckOut>(), this, auctionType);
        listView.setAdapter(invoiceListingAdapter);

        // Dismissed in onAPIResponse; the request itself starts from onResume, so later resumes
        // refetch without showing this dialog again.
        showProgressDialog(phrases.getPhrase("lblLoading"));

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so returning from the details or download screens reloads the
        // totals and list.
        fetchListing();
    }

    private void fetchListing() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The service string also serves as the identifier that onAPIResponse matches, so the two
        // must stay identical.
        placeRequest("checkout/cars", AssetCheckOutListing.class, params, false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onAPIResponse(Object response, String serviceIdentifier) {
        super.onAPIResponse(response, serviceIdentifier);

        // Done for any service identifier, before the check below, so the dialog closes and the
        // layout appears even for other responses.
        dismissProgressDialog();

        if(mainLyt != null)
            mainLyt.setVisibility(View.VISIBLE);

        if(serviceIdentifier.equals("checkout/cars"))
        {
            assetCheckOutListing = (AssetCheckOutListing) response;
            totalAmountValueTextView.setText(Util.getReadablePrice(assetCheckOutListing.getTotalAmount()));
            paidAmountValueTextView.setText(Util.getReadablePrice(assetCheckOutListing.getTotalPaid()));
            balanceValueTextView.setText(Util.getReadablePrice(assetCheckOutListing.getTotalBalance()));

            // The adapter's setter does not notify, so notifyDataSetChanged is required for the
            // new rows to appear.
            invoiceListingAdapter.setCarCheckOutArrayList(assetCheckOutListing.getAssetArrayList());
            invoiceListingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickItem(AssetCheckOut assetCheckOut) {
        // When the bidder needs document verification, every row tap shows the prompt instead of
        // opening details; a null bidder goes straight to details.
        if(
                (assetCheckOutListing.getBidder() != null && assetCheckOutListing.getBidder().isNeedToShowBidderDocumentsVerificationAlert())
        )
        {
            showPrompt(assetCheckOutListing.getBidder().getBidderVerificationPhraseKey());
        }
        else
        {
            navigateToCarCheckoutDetails(assetCheckOut);
        }
    }

    public void navigateToCarCheckoutDetails(AssetCheckOut assetCheckOut) {
        Intent intent = new Intent(getActivity(), InvoiceDetailsActivity.class);
        // The fragment's arguments, such as "AUCTION_TYPE" or "CHECKOUT", are forwarded to the
        // details screen, and the tapped entry is added under "carcheckout".
        if(getArguments() != null)
            intent.putExtras(getArguments());
        intent.putExtra("carcheckout", assetCheckOut);
        startActivity(intent);
    }

    private void showPrompt(String phraseKey) {
        // Any exception while building or showing the dialog is printed and the prompt is simply
        // not shown.
        try {
            String description;
            // Falls back to the "alertBidderVerificationTitle" phrase when the bidder's key is not
            // among the loaded phrases.
            if (PhrasesManager.getInstance().contains(phraseKey))
                description = phrases.getPhrase(phraseKey);
            else
                description = phrases.getPhrase("alertBidderVerificationTitle");
            new AlertDialog.Builder(getActivity())
                    .setMessage(description)
                    .setCancelable(true)
                    .setPositiveButton(phrases.getPhrase("btnProceedToDocuments"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(getActivity(), MyMissingDocumentsActivity.class));
                            // Finishing the host activity means Back from the documents screen
                            // does not return to this list.
                            getActivity().finish();
                        }
                    }).
                    setNegativeButton(phrases.getPhrase("btnCancel"), new DialogInterface.OnClickListener() {
                        // Cancel only dismisses. The dialog stays cancelable with Back, but
                        // setCanceledOnTouchOutside(false) ignores taps outside it.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show().setCanceledOnTouchOutside(false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
