/*
 * Shows a gate pass screen for a purchased item: its image, localized title, lot number, a paid or
 * unpaid status tag and the pass's QR code image. The item and the pass arrive as serializable
 * arguments under "CAR_SOP_LIST" and "GATE_PASS". They are read in onCreateView before setupView
 * runs, and setupView uses both, so the arguments are expected to carry them.
 */
package com.ea.emiratesauction.checkoutnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.GatePass;
import com.ea.emiratesauction.util.Util;

public class GatePassFragment extends BaseFragment {

    private AuctionBaseSOP auctionBaseSOP;
    private ImageView itemImageView, itemLoadingImageView, progressImage, imageQRCode;
    private TextView itemNameTextView, lotNumberTextView, statusTextView;

    private GatePass gatePass;
    private View itemDetailsLLyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_gatepass_layout, null);


        // 1 is the Arabic language
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Each argument is read only when its key is present; otherwise the field stays null.
        if (getArguments() != null && getArguments().containsKey("CAR_SOP_LIST")) {
            auctionBaseSOP = (AuctionBaseSOP) getArguments().getSerializable("CAR_SOP_LIST");
        }

        if (getArguments() != null && getArguments().containsKey("GATE_PASS")) {
            gatePass = ((GatePass) getArguments().getSerializable("GATE_PASS"));
        }




        setupView();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView() {
        itemDetailsLLyt = mView.findViewById(R.id.itemDetailsLLyt);
        itemImageView = itemDetailsLLyt.findViewById(R.id.itemImageView);

        progressImage = itemDetailsLLyt.findViewById(R.id.progressImage);
        itemNameTextView = itemDetailsLLyt.findViewById(R.id.itemNameTextView);
        lotNumberTextView = itemDetailsLLyt.findViewById(R.id.lotNumberTextView);
        statusTextView = mView.findViewById(R.id.statusTextView);
        imageQRCode = mView.findViewById(R.id.imageQRCode);
        itemLoadingImageView = mView.findViewById(R.id.itemLoadingImageView);

        // An outstanding amount of zero or less counts as paid. For example, 0 shows "lblPaid"
        // with the paid colour, while 150 shows "lblNotPaid" with the unpaid colour. The colour
        // comes from a string resource passed to Util.updateStatusTag.
        if (auctionBaseSOP.getCarSOPAuctionInfo().getOutstandingAmount() <= 0) {
            statusTextView.setText(phrases.getPhrase("lblPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_paid_status));
        } else {
            statusTextView.setText(phrases.getPhrase("lblNotPaid"));
            Util.updateStatusTag(statusTextView, requireActivity().getString(R.string.color_unpaid_status));
        }

        loadCarImage(itemImageView, progressImage, auctionBaseSOP.getImage());
        // Uses the English title when Consts.isEnglish() is true, otherwise the Arabic title.
        itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());
        // Builds the lot line from the "lblLotHash" phrase and the lot number, with an empty third
        // text, through Util.setBold.
        Util.setBold(lotNumberTextView,
                phrases.getPhrase("lblLotHash"),
                auctionBaseSOP.getCarSOPAuctionInfo().getLot().toString(),
                "",
                0xFF434343);

        setBold(itemNameTextView);

        // The QR image is requested only when the URL is non-empty and the fragment still has an
        // activity. The same QR view is passed as both the image and the sizing view.
        if (!gatePass.getQRCodeUrl().isEmpty() && getActivity() != null)
            Util.loadCdnImageWithFullWidthHeight(
                    getActivity(),
                    gatePass.getQRCodeUrl(),
                    imageQRCode,
                    imageQRCode,
                    itemLoadingImageView);
    }

    /**
     * Loads the item image from its CDN path into imageView, with progressImage passed alongside
     * it.
     */
    private void loadCarImage(ImageView imageView, ImageView progressImage, String image) {
        Util.loadCdnImage(getActivity(), image, imageView, null, progressImage);
    }
}
