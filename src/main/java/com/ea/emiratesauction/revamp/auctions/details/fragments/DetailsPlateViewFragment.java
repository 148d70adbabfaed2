/*
 * Shows the top of a plate auction's details: two plate images, a "view on vehicle" entry, a
 * motorbike or classic badge, and a reserved badge. newInstance stores the auction, plate, suffix
 * list and show-on-plate flag before any view exists. init binds the views, loads the images,
 * wires the button that opens ViewOnCarActivity, and then applies updateViewForPlate. onUpdateData
 * later takes the plate and flag from the shared IRecentItemInfo and runs the same update again;
 * for direct auctions it also toggles the reserved badge.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.PlateDetails;
import com.ea.emiratesauction.revamp.model.PlateSuffixInfo;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DetailsPlateViewFragment extends BaseFragment {

    public static final String TAG = DetailsPlateViewFragment.class.getSimpleName();

    private Auction auction;
    private Plate plate;
    private ArrayList<PlateSuffixInfo> plateSuffixInfoList;
    private LinearLayout layoutViewOnCar,layoutViewOnMotorBike, layoutReservedPlate;
    private boolean showViewOnCar;
    private IRecentItemInfo recentItemInfo;
    private ImageView viewOnCarImage, iconMotorBikeView;
    private TextView viewOnCarText,tvViewOnBike;


    /**
     * plate must be non-null, because its suffix list and flag are read at once; showViewOnCar
     * changes again only in onUpdateData.
     */
    public static DetailsPlateViewFragment newInstance(Auction auction, Plate plate, IRecentItemInfo recentItemInfo) {
        DetailsPlateViewFragment fragment = new DetailsPlateViewFragment();
        fragment.auction = auction;
        fragment.plate = plate;
        fragment.plateSuffixInfoList = plate.getPlateSuffixInfo();
        fragment.showViewOnCar = plate.isShowOnPlateOption();
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.detail_plate_topview;
    }

    @Override
    public void init(View view) {
        layoutViewOnCar = view.findViewById(R.id.layoutViewOnCar);
        layoutViewOnMotorBike = view.findViewById(R.id.layoutViewOnMotorBike);
        ImageView plateCdnImageViewSmall = view.findViewById(R.id.plateCdnImageViewSmall);
        ImageView plateProgressImageViewSmall = view.findViewById(R.id.plateProgressImageViewSmall);
        ImageView plateCdnImageViewLong = view.findViewById(R.id.plateCdnImageViewLong);
        ImageView plateProgressImageViewLong = view.findViewById(R.id.plateProgressImageViewLong);
        layoutReservedPlate = view.findViewById(R.id.layoutReservedPlate);
        viewOnCarImage = view.findViewById(R.id.viewOnCarImage);
        viewOnCarText = view.findViewById(R.id.viewOnCarText);
        iconMotorBikeView = view.findViewById(R.id.iconMotorBikeView);
        // When Consts.CURRENTLANGUAGE is 1, the badge's motorbike icon is mirrored horizontally,
        // as getBikeIcon also does for the button icon.
        if (Consts.CURRENTLANGUAGE == 1){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_motorbike_revamp);
                iconMotorBikeView.setImageBitmap(Util.mirrorBitmapHorizontal(bitmap));
        }

        // Needs at least two entries: index 1 feeds the small image views and index 0 the long
        // ones; with a null list or a single entry, neither image is loaded.
        if (plateSuffixInfoList != null && plateSuffixInfoList.size() > 1) {
            PlateSuffixInfo smallPlateSuffixInfo = plateSuffixInfoList.get(1);
            PlateSuffixInfo longPlateSuffixInfo = plateSuffixInfoList.get(0);
            EAUtil.loadPlateImage(requireContext(), smallPlateSuffixInfo.getSuffix(), smallPlateSuffixInfo.getPlateCode(), smallPlateSuffixInfo.getPlateNumber(), plateCdnImageViewSmall, plateProgressImageViewSmall,true);
            EAUtil.loadPlateImage(requireContext(), longPlateSuffixInfo.getSuffix(), longPlateSuffixInfo.getPlateCode(), longPlateSuffixInfo.getPlateNumber(), plateCdnImageViewLong, plateProgressImageViewLong,true);
        }

        // Reads the plate field at click time, so after onUpdateData the newer plate is sent: its
        // code as "data" and the whole object as Gson JSON under "objectdata".
        layoutViewOnCar.setOnClickListener(v -> {
            Intent i = new Intent(requireActivity(), ViewOnCarActivity.class);
            i.putExtra("data", plate.getPlateCode());
            Gson gson = new Gson();
            String json = gson.toJson(plate);
            i.putExtra("objectdata", json);
            requireActivity().startActivity(i);
        });

        // Same view id as viewOnCarText, so updateViewForPlate overwrites this text for bike and
        // classic plates.
        TextView tv_view_on_car = view.findViewById(R.id.viewOnCarText);
        tvViewOnBike = view.findViewById(R.id.tvViewOnBike);
        TextView tvReserved = view.findViewById(R.id.tvReserved);

        tv_view_on_car.setText(phrases.getPhrase("btnViewonCar"));
        tvViewOnBike.setText(phrases.getPhrase("lblForMotorBike"));
        tvReserved.setText(phrases.getPhrase("lblReserved"));

        // Must run after every view above is bound, since it sets their visibility and text.
        updateViewForPlate(plate);
    }

    /**
     * Decodes the drawable again on every call; the mirrored copy is used when CURRENTLANGUAGE is
     * 1.
     */
    private Bitmap getBikeIcon() {
        Bitmap bitmap = BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.motorbike);
        if (Consts.CURRENTLANGUAGE == 1) {
            bitmap = Util.mirrorBitmapHorizontal(bitmap);
        } return bitmap;
    }

    /**
     * For a bike with the flag set, the car button is reused with the bike icon and text and the
     * motorbike badge is hidden; with the flag unset, only the badge shows. For other plates the
     * button follows the flag; classic plates switch to the classic icon and text, and with the
     * flag unset the motorbike badge is reused as a classic label. A plain car plate leaves the
     * badge as it was, and a null plate changes nothing.
     */
    private void updateViewForPlate(Plate plate) {
        if (plate != null) {
            if (plate.isBike()) {

                if (showViewOnCar){
                    viewOnCarImage.setImageBitmap(getBikeIcon());
                    viewOnCarText.setText(phrases.getPhrase("btnViewonBike"));
                    layoutViewOnCar.setVisibility(View.VISIBLE);
                    layoutViewOnMotorBike.setVisibility(View.GONE);
                } else {
                    layoutViewOnMotorBike.setVisibility(View.VISIBLE);
                    layoutViewOnCar.setVisibility(View.GONE);
                }
            } else {
                layoutViewOnCar.setVisibility(showViewOnCar ? View.VISIBLE : View.GONE);

                if (!plate.isClassic()){
                    viewOnCarText.setText(phrases.getPhrase("btnViewonCar"));
                    viewOnCarImage.setImageResource(R.drawable.icon_car_revamp);

                } else {
                    viewOnCarText.setText(phrases.getPhrase("btnViewOnClassicCar"));
                    viewOnCarImage.setImageResource(R.drawable.icon_classic_car);
                    if (!showViewOnCar) {
                        layoutViewOnMotorBike.setVisibility(View.VISIBLE);
                        iconMotorBikeView.setImageResource(R.drawable.icon_classic_car);
                        tvViewOnBike.setText(phrases.getPhrase("lblClassicCar"));
                    }
                }
            }
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {
        // recentItemInfo must be non-null here; details that are not PlateDetails are ignored.
        BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
        if (baseAuctionDetails instanceof PlateDetails) {
            PlateDetails plateDetails = (PlateDetails) baseAuctionDetails;
            // The reserved badge is only touched for direct auctions, so otherwise it keeps its
            // current visibility.
            if (auction.hasDirect()) {
                boolean inCartOtherBidder = plateDetails.getIsInCartOtherBidder();
                layoutReservedPlate.setVisibility(inCartOtherBidder ? View.VISIBLE  : View.GONE );
            }
            // Any exception in reading the new plate or redrawing is swallowed, and the views stay
            // as they were.
            try {
                plate = plateDetails.getPlate();
                showViewOnCar = plate.isShowOnPlateOption();
                updateViewForPlate(plate);
            } catch (Exception ignored) { }
        }
    }
}
