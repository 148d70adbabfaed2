/*
 * Shows the Skywards membership plan for an auction item: a category header, a horizontal list of
 * bands, a list of benefit items and an optional banner image. init binds the views, attaches both
 * adapters and sets the static phrase text, so it must run before onUpdateData, which touches the
 * lateinit views. onUpdateData reads MobileDetails from recentItemInfo and fills every section.
 * highlightedIndexValue is shared between onUpdateData and scrollToApplicableBand so the band list
 * is only refreshed and re-centred when the applicable band changes. Tapping the spinner opens a
 * bottom sheet whose selection replaces the benefit items and title.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.ea.emiratesauction.R
import com.ea.emiratesauction.document.DocumentViewActivity
import com.ea.emiratesauction.modal.Auction
import com.ea.emiratesauction.modal.Consts
import com.ea.emiratesauction.revamp.auctions.details.adapter.SkywardsBandAdapter
import com.ea.emiratesauction.revamp.auctions.details.adapter.SkywardsBenefitAdapter
import com.ea.emiratesauction.revamp.auctions.details.sheets.ExploreBenefitsBottomSheet
import com.ea.emiratesauction.revamp.base.BaseFragment
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo
import com.ea.emiratesauction.revamp.model.MobileDetails
import com.ea.emiratesauction.revamp.model.SkywardBand
import com.ea.emiratesauction.revamp.model.SkywardBenefits
import com.ea.emiratesauction.revamp.type.EALocale
import com.ea.emiratesauction.revamp.type.SkywardsCategory

class DetailsSkywardPlansFragment : BaseFragment(), View.OnClickListener {


    private var auction: Auction? = null
    /**
     * Source of all displayed data; its baseAuctionDetails is read as MobileDetails by both
     * needToShow and onUpdateData.
     */
    private var recentItemInfo: IRecentItemInfo? = null
    private lateinit var imageSkyCategory: ImageView
    private lateinit var memberShiftBenefitsText: TextView
    private lateinit var selectedBenefitSpinnerText: TextView
    private lateinit var selectedBenefitTitleText: TextView
    private lateinit var learnMoreText: TextView
    private lateinit var rvBenefits: RecyclerView
    private lateinit var rvSkyBands: RecyclerView
    private lateinit var headerLayoutBg: LinearLayout
    private lateinit var imageIACAD: ImageView
    private lateinit var layoutImageBanner: LinearLayout

    private lateinit var iv_bg: ImageView
    /**
     * Cached from the last onUpdateData and handed to the bottom sheet; null until data has
     * arrived.
     */
    private var benefitsList: List<SkywardBenefits>? = null

    private var skywardsBenefitAdapter: SkywardsBenefitAdapter? = null
    /**
     * Stays null if the fragment had no activity when setupSkywardsBandsAdapter ran, and every use
     * goes through a safe call.
     */
    private var skywardsBandAdapter: SkywardsBandAdapter? = null

    override fun getLayout(): Int {
        return R.layout.details_skywards_plans
    }

    /**
     * Views must be bound first, because the adapter setup and setPhrases write to the lateinit
     * fields.
     */
    override fun init(view: View) {
        initViewsAndListeners(view)
        setupBenefitsRecyclerViewAdapter()
        setupSkywardsBandsAdapter()
        setPhrases()
    }

    private fun setPhrases() {
       learnMoreText.text = phrases.getPhrase("lblLearnMore")
    }

    private fun setupBenefitsRecyclerViewAdapter() {
        skywardsBenefitAdapter = SkywardsBenefitAdapter()
        rvBenefits.adapter = skywardsBenefitAdapter
    }
    private fun setupSkywardsBandsAdapter() {
        activity?.let {
            skywardsBandAdapter = SkywardsBandAdapter(it)
            rvSkyBands.adapter = skywardsBandAdapter
        }
        // The decoration is added even when no band adapter was created.
        rvSkyBands.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Only the first band gets a 16dp leading inset: when Consts.CURRENTLANGUAGE is 1
                // it goes on the right edge, otherwise on the left.
                if (position == 0) {
                    try {
                        val padding = dpToPx(view.context, 16)
                        if (Consts.CURRENTLANGUAGE==1) {
                            outRect.right = padding
                        } else {
                            outRect.left = padding
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        })
    }
    /**
     * Starts at -2 because indexOfFirst only returns -1 or a valid index, so the first
     * onUpdateData always counts as a change.
     */
    private var highlightedIndexValue = -2
    /**
     * Truncates toward zero; for example 16dp at density 2.625 gives 42.0, which becomes 42 px.
     */
    private fun dpToPx(activity: Context, dp: Int): Int {
        val scale = activity.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    companion object {

        val TAG: String = DetailsSkywardPlansFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(auction: Auction?, recentItemInfo: IRecentItemInfo?): DetailsSkywardPlansFragment {
            val fragment = DetailsSkywardPlansFragment()
            // Both references are stored directly on the new instance, not in a Bundle.
            fragment.auction = auction
            fragment.recentItemInfo = recentItemInfo
            return fragment
        }
    }

    private fun initViewsAndListeners(view: View) {
        imageSkyCategory = view.findViewById(R.id.iv_sw_type_id)
        memberShiftBenefitsText = view.findViewById(R.id.tv_membership_benefits_title)
        selectedBenefitSpinnerText = view.findViewById(R.id.tv_selected_benefit_id)
        selectedBenefitTitleText = view.findViewById(R.id.tv_selected_benefit_title_id)
        learnMoreText = view.findViewById(R.id.tv_learn_more_id)
        rvBenefits = view.findViewById(R.id.rv_benefits)
        rvSkyBands = view.findViewById(R.id.rv_bands_id)
        headerLayoutBg = view.findViewById(R.id.ll_header_id)
        imageIACAD = view.findViewById(R.id.imageIACAD)
        layoutImageBanner = view.findViewById(R.id.layoutImageBanner)
        iv_bg = view.findViewById(R.id.iv_bg)

        // Only needed for its click listener, so it is not kept in a field.
        val spinnerLayout = view.findViewById<ConstraintLayout>(R.id.spinner_layout)

        spinnerLayout.setOnClickListener(this)
        learnMoreText.setOnClickListener(this)
    }

    private fun populateDataToViews(skywardsDetails: MobileDetails) {
        // The phrase key is built from the category id; for example categoryId 3 reads
        // lblSkywardsMembershipBenefitsTitle_3, and each "~" in the text becomes a line break.
        memberShiftBenefitsText.text = phrases.getPhrase("lblSkywardsMembershipBenefitsTitle_${skywardsDetails.categoryId}").toString().replace("~", "\n")
        val category = SkywardsCategory.SkywardsCategoryFromId(skywardsDetails.categoryId)

        // The when has no else, so it must cover every SkywardsCategory value; adding a category
        // needs a new branch here.
        val drawableId = when (category) {
            SkywardsCategory.BLUE -> R.drawable.blue_sw_header_bg
            SkywardsCategory.SILVER -> R.drawable.silver_sw_header_bg
            SkywardsCategory.GOLD -> R.drawable.gold_sw_header_bg
            SkywardsCategory.PLATINUM -> R.drawable.platinum_header_bg
        }
        iv_bg.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId))
        imageSkyCategory.setImageResource(SkywardsCategory.getSkywardCategoryDrawable(skywardsDetails.categoryId))

    }

    /**
     * The same name is shown both as the section title and in the spinner.
     */
    private fun updateCurrentBenefitData(benefitsName: String) {
        selectedBenefitTitleText.text = benefitsName
        selectedBenefitSpinnerText.text = benefitsName
    }


    override fun getTagName(): String {
        return TAG
    }

    override fun needToShow(): Boolean {
        // False when recentItemInfo is null, its details are not MobileDetails, or
        // haveSkywardsPlan returns false.
        return (recentItemInfo?.baseAuctionDetails as? MobileDetails)?.haveSkywardsPlan() == true
    }

    override fun localizeWidgets(locale: EALocale) {
    }


    override fun onHandleBackPress(): Boolean {
        return false
    }

    override fun onUpdateData() {
        recentItemInfo?.let { auction ->
            val skywardsDetails = auction.baseAuctionDetails as MobileDetails
            populateDataToViews(skywardsDetails)
            benefitsList = skywardsDetails.benefitsListSkywards

            skywardsDetails.skywardBandList?.let { skyApBands ->
                val currentIndexValue = skyApBands.indexOfFirst { band ->
                    band.applicable?.toInt() == 1
                }
                // highlightedIndexValue only changes inside scrollToApplicableBand. With one band,
                // or with no applicable band (index -1), it stays -2, so every update reloads the
                // bands. For example, a first call with index 1 reloads and scrolls, and a later
                // call still at index 1 is skipped.
                if(highlightedIndexValue != currentIndexValue) {
                    skywardsBandAdapter?.updateData(skyApBands)
                    // Scrolling is skipped when there is only one band.
                    if(skyApBands.size>1)scrollToApplicableBand(skyApBands,rvSkyBands)
                }
            }

            skywardsDetails.benefitsListSkywards?.let { benefitsListData ->
                if (benefitsListData.isNotEmpty()) {
                    val skyWardBenefits = benefitsListData[0]
                    skyWardBenefits.benefitItems?.let { benefitItems ->
                        val benefitName = benefitItems.firstOrNull()?.getBenefitName()
                        // The first benefit group is loaded only while the adapter is empty, so
                        // later updates do not overwrite a group the user picked in the bottom
                        // sheet.
                        if (skywardsBenefitAdapter?.itemCount == 0) {
                            skywardsBenefitAdapter?.updateData(benefitItems)
                            skyWardBenefits.getBenefitsName?.let { updateCurrentBenefitData(it) }
                        }
                    }
                }
            }

            val url = phrases.getPhrase("skywardDetailsBannerUrl")
            // Null, empty, or a value equal to the key itself all count as no banner, and the
            // layout is hidden.
            if(url != null && url.isNotEmpty() && url != "skywardDetailsBannerUrl"){
                layoutImageBanner.visibility = View.VISIBLE
                // Glide loads the URL into imageIACAD, scoped to the hosting activity.
                val requestBuilder: RequestBuilder<Drawable> = Glide.with(requireActivity()).load(url)
                requestBuilder.into(imageIACAD)
            }else{
                layoutImageBanner.visibility = View.GONE
            }


        }
    }
    private fun scrollToApplicableBand(list: List<SkywardBand>, recyclerView: RecyclerView) {
        // The index is recomputed here rather than passed in, and it is recorded only after the
        // posted block runs, once the adapter update has been queued.
        val index = list.indexOfFirst { it.applicable?.toInt() == 1 }
        if (index != -1) {
            recyclerView.post {
                try {
                    if(highlightedIndexValue != index) {
                        highlightedIndexValue = index
                        scrollItemToCenter(recyclerView, index)
                    }
                }catch(_: Exception){}
            }
        }
    }
    /**
     * Centres the item at position by placing its start edge half of the leftover width from the
     * list start. For example, a 1080 px list and a 300 px item give an offset of 390.
     */
    fun scrollItemToCenter(recyclerView: RecyclerView, position: Int) {
        recyclerView.post {
            try {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                val view = layoutManager.findViewByPosition(position)

                if (view != null) {
                    val recyclerWidth = recyclerView.width
                    val itemWidth = view.width

                    // Calculate offset to center the item manually
                    val offset = (recyclerWidth - itemWidth) / 2

                    // Posting first lets the RecyclerView measure itself, so width and the child
                    // view are available.
                    layoutManager.scrollToPositionWithOffset(position, offset)
                } else {
                    // If view not available yet (off-screen), ensure it's laid out first
                    recyclerView.scrollToPosition(position)
                    recyclerView.post {
                        val target = layoutManager.findViewByPosition(position)
                        if (target != null) {
                            val recyclerWidth = recyclerView.width
                            val itemWidth = target.width
                            val offset = (recyclerWidth - itemWidth) / 2
                            layoutManager.scrollToPositionWithOffset(position, offset)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Handles the two views registered in initViewsAndListeners.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.spinner_layout -> {
                    // A new sheet is created on each tap. Its callback replaces the benefit items
                    // and sets the title, using an empty string when the name is null.
                    val bottomSheetBenefits = ExploreBenefitsBottomSheet.newInstance()
                    benefitsList?.let {
                        bottomSheetBenefits.sendListData(it) { skyBenefit ->
                            skyBenefit.benefitItems?.let { benefitItems -> skywardsBenefitAdapter?.updateData(benefitItems) }
                           updateCurrentBenefitData(skyBenefit.getBenefitsName ?: "")
                        }
                    }
                    // The sheet is shown even when benefitsList is null, in which case no list is
                    // sent to it.
                    bottomSheetBenefits.show(parentFragmentManager, "")
                }
                R.id.tv_learn_more_id -> {
                    gotoLearnMoreSkyward()
                }
            }
        }
    }

    private fun gotoLearnMoreSkyward() {
        // Does nothing when the fragment is detached. Otherwise it opens DocumentViewActivity
        // flagged as Skywards, with the learn-more link phrase passed as "data" and the page title
        // phrase as "title".
        activity?.let { activity ->
            val intent = Intent(activity, DocumentViewActivity::class.java)
            intent.putExtra("LOT_NUMBER", 0)
            intent.putExtra("IS_DOCS_LIST", false)
            intent.putExtra("documentid", "")
            intent.putExtra("title", phrases.getPhrase("learnMorePageTitle"))
            intent.putExtra("tag", "")
            intent.putExtra("isSkywards", true)
            intent.putExtra("data", phrases.getPhrase("skywardLearnMoreLink"))
            activity.startActivity(intent)
        }
    }

}
