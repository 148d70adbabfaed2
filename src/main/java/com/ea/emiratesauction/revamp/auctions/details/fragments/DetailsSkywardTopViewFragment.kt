/*
 * Shows a Skywards membership card at the top of an auction details screen: the holder's name and
 * number, a card background chosen by category, a language-specific logo, and an optional button
 * that opens MembershipCardBottomSheet with the card image. init binds the views first, then sets
 * the top image visibility, then fills in the data, and onUpdateData repeats only the fill step.
 * The OnImageSave callback given to newInstance is passed on to the sheet, which calls it when the
 * user taps download.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ea.emiratesauction.R
import com.ea.emiratesauction.modal.Auction
import com.ea.emiratesauction.modal.Consts
import com.ea.emiratesauction.revamp.auctions.details.sheets.MembershipCardBottomSheet
import com.ea.emiratesauction.revamp.base.BaseFragment
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo
import com.ea.emiratesauction.revamp.model.MobileDetails
import com.ea.emiratesauction.revamp.type.EALocale
import com.ea.emiratesauction.revamp.type.SkywardsCategory

class DetailsSkywardTopViewFragment : BaseFragment() {

    /**
     * This is the source of every displayed value and is set only by newInstance. When it is null,
     * as on an instance built through the empty constructor, populateDataToViews leaves the views
     * as laid out.
     */
    private var recentItemInfo: IRecentItemInfo? = null
    private var auction: Auction? = null
    private lateinit var skywardsTypeText: TextView
    private lateinit var skywardsNumberText: TextView
    private lateinit var ll_view_membership: LinearLayout
    private lateinit var skywardCardBgLayout: ImageView
    /**
     * This is read only inside the click listener that populateDataToViews installs, and that
     * listener is set only when recentItemInfo is non-null. An instance created without
     * newInstance arguments therefore never reads this field.
     */
    private lateinit var onImageSave: OnImageSave
    private lateinit var tvViewMemberShipCard: TextView
    private lateinit var iconSkywardLogo: ImageView
    private lateinit var ivImageTopViewSkywards: ImageView

    companion object {
        val TAG = DetailsSkywardTopViewFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(
            auction: Auction?,
            recentItemInfo: IRecentItemInfo?,
            onImageSave: OnImageSave
        ) = DetailsSkywardTopViewFragment().apply {
            this.auction = auction
            this.recentItemInfo = recentItemInfo
            this.onImageSave = onImageSave
        }
    }

    override fun getLayout() = R.layout.details_skywards_view

    /**
     * Order matters here: both later steps use the lateinit views that initViewsAndListeners
     * assigns, and reading them earlier throws UninitializedPropertyAccessException.
     */
    override fun init(view: View) {
        initViewsAndListeners(view)
        handleTransParentView()
        populateDataToViews()
    }

    private fun populateDataToViews() {
        recentItemInfo?.let { itemInfo ->
            val details = itemInfo.baseAuctionDetails as MobileDetails
            skywardsTypeText.text = details.name
            skywardsNumberText.text = details.mobileNumber
            // The button shows only when a card image URL exists and the
            // membershipCardShowForSkywards phrase flag is enabled. The listener is attached even
            // when the flag hides the button, and each call replaces the previous listener, so
            // onUpdateData does not stack them.
            if (!details.membershipCardImageURL.isNullOrEmpty()) {
                if (phrases.enable("membershipCardShowForSkywards")) {
                    ll_view_membership.visibility = View.VISIBLE
                } else {
                    ll_view_membership.visibility = View.GONE
                }
                ll_view_membership.setOnClickListener {
                    MembershipCardBottomSheet.newInstance(
                        details.membershipCardImageURL,
                        onImageSave
                    ).show(parentFragmentManager, "")
                }
            } else {
                ll_view_membership.visibility = View.GONE
            }
            // The background is set only while the fragment is attached to an activity. The when
            // has no else branch, so the compiler requires it to cover every value
            // SkywardsCategory can take. categoryId is converted with toInt before the lookup.
            activity?.let {
                skywardCardBgLayout.setImageResource(
                    when (SkywardsCategory.SkywardsCategoryFromId(
                        details.categoryId.toInt()
                    )) {
                        SkywardsCategory.BLUE -> R.drawable.icon_sw_blue_card_bg
                        SkywardsCategory.SILVER -> R.drawable.icon_sw_silver_card_bg
                        SkywardsCategory.GOLD -> R.drawable.icon_sw_gold_card_bg
                        SkywardsCategory.PLATINUM -> R.drawable.platinum_card_bg
                    }
                )
            }
        }

    }

    private fun handleTransParentView() {
        val status = phrases.enable("skywardsTopToolbarImage")
        // The top image stays hidden whether the toolbar image is enabled or not
        if (status) {
            ivImageTopViewSkywards.visibility = View.GONE
            return
        }
        ivImageTopViewSkywards.visibility = View.GONE
    }

    /**
     * Besides binding views, this picks the logo from Consts.CURRENTLANGUAGE (0 selects the _en
     * drawable, any other value the _ar one) and sets the button label from the
     * lblViewMembershipCard phrase.
     */
    private fun initViewsAndListeners(rootView: View) {
        skywardsTypeText = rootView.findViewById(R.id.tv_membership_type)
        skywardsNumberText = rootView.findViewById(R.id.tv_sw_number_id)
        skywardCardBgLayout = rootView.findViewById(R.id.iv_card_bg_id)
        ll_view_membership = rootView.findViewById(R.id.ll_view_membership)
        tvViewMemberShipCard = rootView.findViewById(R.id.tvViewMemberShipCard)
        iconSkywardLogo = rootView.findViewById(R.id.iconSkywardLogo)
        ivImageTopViewSkywards = rootView.findViewById(R.id.ivImageTopViewSkywards)
        if (Consts.CURRENTLANGUAGE == 0) {
            iconSkywardLogo.setImageResource(R.drawable.icon_skywards_logo_details_en)
        } else {
            iconSkywardLogo.setImageResource(R.drawable.icon_skywards_logo_details_ar)
        }
        tvViewMemberShipCard.text = phrases.getPhrase("lblViewMembershipCard")


    }

    override fun getTagName() = TAG

    override fun needToShow(): Boolean = true

    /**
     * This refreshes text, button and background from recentItemInfo without rebinding views or
     * touching the top image.
     */
    override fun onUpdateData() {
        populateDataToViews()
    }

    override fun onHandleBackPress(): Boolean = false

    override fun localizeWidgets(locale: EALocale) {

    }

    /**
     * This receives the card image URL when the user taps download in MembershipCardBottomSheet;
     * this fragment only passes the implementation through.
     */
    interface OnImageSave {
        fun onImageSave(imgURL: String)
    }
}
