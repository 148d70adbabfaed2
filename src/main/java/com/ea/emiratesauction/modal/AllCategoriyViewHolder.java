/*
 * Groups view references for three kinds of auction list rows: plates, mobile numbers, and one
 * shared layout for cars, properties and surplus. Each holder is a non-static inner class that
 * also extends the outer class. So one AllCategoriyViewHolder-typed variable can hold any of them,
 * but creating one needs an enclosing instance, as in outer.new PlatesViewHolder(). No field is
 * assigned here: whatever inflates a row must fill every view it later reads, and an unset field
 * stays null.
 */
package com.ea.emiratesauction.modal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.view.CustomLinearLayout;

/**
 * Has no fields of its own; it serves as the common type for the holders and as the enclosing
 * instance they require.
 */
public class AllCategoriyViewHolder {


    /**
     * Plate rows keep several image views for the plate and for a bike variant, plus viewOnCarBtn
     * and deleteBtn, next to the bid, watch, share and won views found in every holder.
     */
    public class PlatesViewHolder extends AllCategoriyViewHolder {

        public RelativeLayout plateLyt;
        public TextView plateNumberTxt;
        public LinearLayout watchLyt;
        public TextView watchTxt;
        public TextView bidsTxt;
        public LinearLayout bidNowLyt;
        public TextView bidFrontTxt;
        public ImageView deleteImg;
        public TextView timeRemainingTxt;
        public TextView priceTxt;
        public TextView shareTxt;
        public TextView viewOnCarTxt;
        public ImageView plateImageView;
        public ImageView plateCdnImageView;
        public ImageView plateCdnImageViewProgressAnimation;
        public TextView plateCodeTxt;
        public ImageView watchImg;
        public ImageView progresslayout_frames;
        public TextView minIncrementTxt;
        public TextView bikeTextView;
        public LinearLayout whiteBgLinearLayout;
        public RelativeLayout whiteBgRelativeLayout;
        public RelativeLayout plateImageViewRLyt;
        public ImageView bikeImageView;
        public RelativeLayout bikeViewRLyt;
        public Button viewOnCarBtn;
        public Button deleteBtn;
        public View plateCdnLyt;
        public LinearLayout shareLyt;
        public LinearLayout myWonLayout;
        public TextView myWonTxtView;
    }


    /**
     * Mobile-number rows add views for the number, its code and a star image;
     * colorBgRelativeLayout is declared as CustomLinearLayout, so whatever is assigned to it must
     * be that view type.
     */
    public class MobileNumberViewHolder  extends AllCategoriyViewHolder{

        public ImageView deleteImg;
        public LinearLayout watchLyt;
        public TextView watchTxt;
        public TextView txtBids;
        public LinearLayout bidNowLyt;
        public TextView bidFrontTxt;
        public TextView timeRemainingTxt;
        public TextView priceTxt;
        public TextView shareTxt;
        public TextView mobileNumberTxt;
        public ImageView starImg;
        public ImageView watchImg;
        public RelativeLayout frontWholeWhiteLayout;
        public RelativeLayout frontWholeWhiteLayoutMobile;
        public LinearLayout bidsLLyt;
        public TextView mobileStdCode;
        public LinearLayout hashLLyt;
        public LinearLayout shareLyt;
        public View front;
        public LinearLayout myWonLayout;
        public TextView myWonTxtView;
        public LinearLayout colorBgLinearLayout;
        public CustomLinearLayout colorBgRelativeLayout;


    }


    /**
     * One holder type serves car, property and surplus rows, which share name and sub-name text,
     * lot text, an image and a suspended-state image on top of the common bid, watch, share and
     * won views.
     */
    public class CarPropertySurplusViewHolder extends AllCategoriyViewHolder{


        public LinearLayout whiteBgLinearLayout;
        public RelativeLayout whiteBgRelativeLayout;
        public ImageView image;


        public TextView carName;
        public TextView subName;
        public TextView lotTxt;
        public ImageView detailsIconImageView;

        public TextView txtBids;
        public ImageView timeRemainingImage;
        public RelativeLayout bidLyt;
        public TextView bidTxt;
        public TextView priceTxt;
        public TextView shareTxt;
        public TextView timeRemainingTxt;
        public TextView bidFrontTxt;
        public ImageView deleteImg;
        public TextView watchTxt;
        public ImageView progresImg;
        public ImageView suspendedImageView;
        public ImageView watchImg;
        public LinearLayout bidNowLyt;
        public LinearLayout shareLyt;
        public LinearLayout watchLyt;
        public LinearLayout myWonLayout;
        public TextView myWonTxtView;
    }

}
