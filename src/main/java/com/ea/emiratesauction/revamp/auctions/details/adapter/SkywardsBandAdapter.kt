/*
 * Shows Skywards bands as horizontal cards, each two-thirds of the screen width. A band with
 * applicable equal to 1 gets the highlighted background, the current-band label and a gradient
 * price; any other band is dimmed and shows a lock. Drawables and colours are loaded once from the
 * constructor context and shared by all rows. Because rows are recycled, bindData first undoes the
 * gradient, tag and colours left by an earlier bind. applyThreeColorGradient checks a tag token,
 * so a gradient posted for earlier data is not applied to newer data.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ea.emiratesauction.R
import com.ea.emiratesauction.manager.PhrasesManager
import com.ea.emiratesauction.modal.Consts
import com.ea.emiratesauction.revamp.model.SkywardBand
import com.ea.emiratesauction.revamp.util.formatPriceAedSafe

class SkywardsBandAdapter(
    private val context: Context,
    private var listOfSkBands: MutableList<SkywardBand> = mutableListOf()
) :
    RecyclerView.Adapter<SkywardsBandAdapter.SkywardsViewHolder>() {

    /**
     * Each drawable and colour is resolved once per adapter, not on each bind.
     */
    private val selectedBg = ContextCompat.getDrawable(context, R.drawable.shape_skw_selected_bg)
    private val unSelectedBg= ContextCompat.getDrawable(context, R.drawable.shape_gray_round_alpha)
    private val priceSelectedClr= ContextCompat.getColor(context,R.color.black10)
    private val biddingRangeClr= ContextCompat.getColor(context,R.color.clr_sk_band_selected)
    private val arabicCurrentLayoutBg= ContextCompat.getDrawable(context, R.drawable.shape_opo_sided_rounded_sky_ar)
    private val englishCurrentLayoutBg= ContextCompat.getDrawable(context, R.drawable.shape_opo_sided_rounded_sky)

    inner class SkywardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val view1: View = itemView.findViewById(R.id.v_unselected_id)
        private val mainLayout: ConstraintLayout = itemView.findViewById(R.id.cl_main_id)
        private val currentlayout: LinearLayout = itemView.findViewById(R.id.ll_current_id)
        private val tvCurrentTextTitle: TextView = itemView.findViewById(R.id.tv_current_text_id)
        private val tvBidRangeTextTitle: TextView = itemView.findViewById(R.id.tv_bidding_range_id)
        private val tvPriceRangeText: TextView = itemView.findViewById(R.id.tv_price_range_id)
        private val tvDurationText: TextView = itemView.findViewById(R.id.tv_duration_id)
        private val lockImg: ImageView = itemView.findViewById(R.id.iv_lock_id)
        fun bindData(band: SkywardBand) {

            val phraseManager = PhrasesManager.getInstance()
            try {
                val layoutParams = itemView.layoutParams
                // For example, a screen 1080 px wide gives a row 723 px wide. If the row has no
                // layout params yet, the exception is swallowed and the row keeps its inflated
                // width.
                layoutParams.width = (itemView.context.resources.displayMetrics.widthPixels * 0.67).toInt()
                itemView.layoutParams = layoutParams
            }catch (_:Exception){}

            // Removes any gradient shader and pending-gradient token left from a recycled row,
            // then restores the plain colours before the band's own state is applied.
            tvPriceRangeText.paint.shader = null
            tvPriceRangeText.setTag(R.id.tv_price_range_id, null)
            tvPriceRangeText.setTextColor(priceSelectedClr)
            tvDurationText.setTextColor(priceSelectedClr)
            tvBidRangeTextTitle.setTextColor(biddingRangeClr)

            // A value of 0 selects the English-named drawable; any other value selects the
            // Arabic-named one.
            when(Consts.CURRENTLANGUAGE) {
                0->{
                    currentlayout.background=englishCurrentLayoutBg
                }
                else->{
                    currentlayout.background=arabicCurrentLayoutBg
                }
            }

            // Only the exact value 1 counts as the current band; every other value, including 0,
            // gets the locked look.
            when (band.applicable) {
                1 -> {
                    currentlayout.visibility=View.VISIBLE
                    view1.visibility=View.GONE
                    lockImg.visibility=View.GONE
                    mainLayout.background=selectedBg
                    // The gradient is applied last and only on this branch, after the reset above,
                    // so locked cards keep the plain price colour.
                    tvPriceRangeText.applyThreeColorGradient()
                }
                else -> {
                    currentlayout.visibility=View.GONE
                    view1.visibility=View.VISIBLE
                    lockImg.visibility=View.VISIBLE
                    mainLayout.background=unSelectedBg
                }
            }

            tvCurrentTextTitle.text = phraseManager.getPhrase("lblCurrentSkyWardsBand")

            // If bidTo is null, empty or "0", only the start price is shown, as "<symbol> <from>".
            // Otherwise both ends are shown, as "<symbol> <from> - <symbol> <to>".
            if (band.bidTo.isNullOrEmpty() || band.bidTo == "0") {
                tvPriceRangeText.text =
                    phraseManager.getPhrase("lblAEDNewSymbol") + " " +
                            "${band.bidFrom?.formatPriceAedSafe()}"
            } else {
                tvPriceRangeText.text =
                    phraseManager.getPhrase("lblAEDNewSymbol") + " " +
                            "${band.bidFrom?.formatPriceAedSafe()}" + " - " +
                            phraseManager.getPhrase("lblAEDNewSymbol") + " " +
                            "${band.bidTo?.formatPriceAedSafe()}"
            }

            tvBidRangeTextTitle.text = phraseManager.getPhrase("lblBiddingRange")

            // The phrase key is built from the year count. For example, noOfYears 3 looks up
            // "skywardDuration.3".
            tvDurationText.text =
                phraseManager.getPhrase("lblDurationSkyWardsBand") + ": " +
                        phraseManager.getPhrase("skywardDuration."+band.noOfYears)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkywardsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_skywards_band, parent, false)
        return SkywardsViewHolder(view)
    }

    /**
     * Clears and refills the list that was passed to the constructor, then rebinds every row.
     */
    fun updateData(list: List<SkywardBand>) {
        listOfSkBands.clear()
        listOfSkBands.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = listOfSkBands.size

    override fun onBindViewHolder(holder: SkywardsViewHolder, position: Int) {
        holder.bindData(listOfSkBands[position])
    }

    /**
     * It is declared inside the adapter, so this extension can only be called from adapter code. A
     * fresh token marks the latest request, and bindData clears the same tag key to cancel any
     * request still pending.
     */
    fun TextView.applyThreeColorGradient() {
        val self = this
        val token = Any()
        self.setTag(R.id.tv_price_range_id, token)
        // The work is posted so that it runs after the text set in bindData has been laid out. A
        // later bind or reset replaces the token, and then this run exits without changing
        // anything.
        post { // ensure measure happens after layout
            if (self.getTag(R.id.tv_price_range_id) !== token) return@post
            // The width of the rendered text sets the end of the gradient. The gradient runs
            // diagonally from (0,0) to (textWidth, textSize), with stops at the start, middle and
            // end. CLAMP repeats the end colours beyond that span.
            val textWidth = self.paint.measureText(self.text.toString())

            val shader = LinearGradient(
                0f, 0f,
                textWidth,
                self.textSize,
                intArrayOf(0xFFEB2B00.toInt(), 0xFFCE0E2D.toInt(), 0xFFA70B25.toInt()),
                floatArrayOf(0.0f, 0.5f, 1.0f),
                Shader.TileMode.CLAMP
            )

            self.paint.shader = shader
            // Forces a redraw so that the newly set shader is visible.
            self.invalidate()
        }
    }

}
