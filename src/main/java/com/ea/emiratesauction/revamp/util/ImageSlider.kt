/*
 * A RelativeLayout that shows SlideModel images in a ViewPager2 with a row of indicator dots,
 * styled from ImageSlider XML attributes. setImageList builds or refreshes a ViewPager2Adapter2,
 * then setAdapter posts the first page selection and setupDots builds the dots and a page
 * callback. Right-to-left order comes from reversing the list given to the adapter while the pager
 * itself stays LTR, so public indexes are mirrored between caller order and pager positions. Dots
 * stay hidden until the adapter reports a loaded image through onImageLoadStatus.
 */
package com.ea.emiratesauction.revamp.util

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.interfaces.ItemChangeListener
import com.denzcoskun.imageslider.models.SlideModel
import com.ea.emiratesauction.R

class ImageSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ImageLoadListener {

    private var viewPager: ViewPager2
    private var pagerDots: LinearLayout
    /**
     * True when the adapter holds the list reversed; every conversion between caller indexes and
     * pager positions checks it.
     */
    private var isRTL: Boolean = false
    private var placeholder: Int = R.drawable.placeholder_small
    private var imageCount: Int = 0
    private var cornerRadius: Int = 0
    private var errorImage: Int = R.drawable.placeholder_small
    private var selectedDot: Int = R.drawable.selected_dot
    private var unselectedDot: Int = R.drawable.not_selected
    /**
     * One ImageView per image, indexed in caller order; null until setupDots runs.
     */
    private var dots: Array<ImageView?>? = null
    private var titleBackground: Int = R.drawable.default_gradient
    private var itemChangeListener: ItemChangeListener? = null
    private var textAlign: String = "LEFT"
    private var indicatorAlign: String = "CENTER"
    private var textColor: String = "#FFFFFF"
    private var noDots: Boolean = false
    /**
     * Last pager position reported by the page callback, an index into the possibly reversed
     * adapter list.
     */
    private var currentPage: Int = 0
    private var viewPagerAdapter: ViewPager2Adapter2? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Last list passed in, kept in caller order and never reversed; used to skip identical rebinds
     * and to rebuild the adapter list when the direction changes.
     */
    private var currentImageList: List<SlideModel>? = null

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.image_slider, this, true)
        viewPager = view.findViewById(R.id.view_pager)
        pagerDots = view.findViewById(R.id.pager_dots)
        isRTL = false
        // currentImageList is still null here, so this only applies layout directions.
        setSwipeDirection(isRTL)
        view.apply {
            // Each attribute falls back to the field's current default when it is absent from the
            // XML.
            val ta = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ImageSlider,
                defStyleAttr,
                defStyleAttr
            )
            val actualCorner = ta.getInt(R.styleable.ImageSlider_iss_corner_radius, 0)
            cornerRadius = actualCorner
            errorImage = ta.getResourceId(R.styleable.ImageSlider_iss_error_image, errorImage)
            placeholder = ta.getResourceId(R.styleable.ImageSlider_iss_placeholder, placeholder)
            selectedDot = ta.getResourceId(R.styleable.ImageSlider_iss_selected_dot, selectedDot)
            unselectedDot =
                ta.getResourceId(R.styleable.ImageSlider_iss_unselected_dot, unselectedDot)
            titleBackground =
                ta.getResourceId(R.styleable.ImageSlider_iss_title_background, titleBackground)
            noDots = ta.getBoolean(R.styleable.ImageSlider_iss_no_dots, noDots)
            textAlign = ta.getString(R.styleable.ImageSlider_iss_text_align) ?: textAlign
            indicatorAlign =
                ta.getString(R.styleable.ImageSlider_iss_indicator_align) ?: indicatorAlign
            textColor = ta.getString(R.styleable.ImageSlider_iss_text_color) ?: textColor
            ta.recycle()
        }
    }

    /**
     * Keeps the slider, pager and the pager's inner RecyclerView LTR so swiping never flips; only
     * the dot row follows isRTL, and reversing the image list supplies the rest.
     */
    private fun applyLayoutDirection(isRTL: Boolean) {
        this.layoutDirection = View.LAYOUT_DIRECTION_LTR
        viewPager.layoutDirection = View.LAYOUT_DIRECTION_LTR
        pagerDots.layoutDirection =
            if (isRTL) LAYOUT_DIRECTION_RTL
            else LAYOUT_DIRECTION_LTR

        // The safe cast skips this step when the pager's first child is not a RecyclerView.
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        recyclerView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    fun setImageList(
        newList: List<SlideModel>,
        scaleType: ScaleTypes? = null,
        placeholderView: View,
        itemClickListener: ItemClickListener
    ) {
        setImageList(newList, scaleType, placeholderView, itemClickListener, 0)
    }

    /**
     * initialIndex is in caller order and only takes effect when the list differs, because an
     * identical list returns before any paging.
     */
    fun setImageList(
        newList: List<SlideModel>,
        scaleType: ScaleTypes? = null,
        placeholderView: View,
        itemClickListener: ItemClickListener,
        initialIndex: Int
    ) {
        // Skip rebinding when the list is unchanged
        if (isSameList(currentImageList, newList)) return

        currentImageList = newList

        // An empty list clears the adapter if one exists and hides the dots, but leaves the dot
        // views and the pager position untouched.
        if (newList.isEmpty()) {
            viewPagerAdapter?.updateImages(newList)
            pagerDots.visibility = GONE
            return
        }

        // Dots are hidden on every rebind and reappear only after onImageLoadStatus reports a
        // load.
        pagerDots.visibility = GONE

        val adapterList =
            if (isRTL) newList.reversed()
            else newList

        // The adapter is built once, so scaleType, placeholderView, itemClickListener and styling
        // from the first call stay in effect; later calls only swap the images.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = ViewPager2Adapter2(
                context = context,
                imageList = adapterList,
                cornerRadius = cornerRadius,
                errorImage = errorImage,
                placeholder = placeholder,
                placeholderView = placeholderView,
                titleBackground = titleBackground,
                scaleType = scaleType,
                textAlign = textAlign,
                textColor = textColor,
                itemClickListener = itemClickListener,
                imageLoadListener = this
            )
            viewPager.adapter = viewPagerAdapter
        } else {
            viewPagerAdapter?.updateImages(adapterList)
        }

        applyLayoutDirection(isRTL)
        // Receives the unreversed list because setAdapter does its own mirroring.
        setAdapter(newList, initialIndex)
    }

    private fun setAdapter(imageList: List<SlideModel>, initialIndex: Int = 0) {
        viewPager.offscreenPageLimit = 1
        imageCount = imageList.size

        // Posted to the pager's queue so the page is chosen after the current pass has handled the
        // new adapter data.
        viewPager.post {
            applyLayoutDirection(isRTL)

            // Falls back from initialIndex to currentPage and then to 0. Example: with 4 images,
            // initialIndex 1 and isRTL true, mappedIndex is 4 - 1 - 1 = 2.
            val safeIndex = when {
                initialIndex in 0 until imageCount -> initialIndex
                currentPage < imageCount -> currentPage
                else -> 0
            }

            val mappedIndex =
                if (isRTL) imageCount - 1 - safeIndex
                else safeIndex

            viewPager.setCurrentItem(mappedIndex, false)
        }

        // With one image or noDots set, neither dots nor the page callback are created, so swipes
        // do not update currentPage.
        if (!noDots && imageList.size > 1)
            setupDots(imageList.size)
    }

    private fun setupDots(size: Int) {
        pagerDots.gravity = getGravityFromAlign(indicatorAlign)
        pagerDots.removeAllViews()
        dots = arrayOfNulls(size)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels.
        params.setMargins(3, 0, 3, 0)
        for (i in 0..<size) {
            dots!![i] = ImageView(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, unselectedDot))
            }
            pagerDots.addView(dots!![i], params)
        }
        // Matches pager position 0 before any page event; in RTL that position holds the last
        // image in caller order.
        val indexToSelect = if (isRTL) size - 1 else 0
        dots!![indexToSelect]?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                selectedDot
            )
        )

        // Removes the previous callback so repeated list updates do not stack listeners.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Converts the pager position back to caller order: with 5 images in RTL, position
                // 0 is index 4.
                val adjustedPosition = if (isRTL) (size - 1) - position else position
                dots?.forEach {
                    it?.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            unselectedDot
                        )
                    )
                }
                // Guards against a pager position beyond the size captured when these dots were
                // built.
                if (adjustedPosition in 0..<size) {
                    dots?.get(adjustedPosition)?.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            selectedDot
                        )
                    )
                }
                // The listener receives the caller-order index, not the pager position.
                itemChangeListener?.onItemChanged(adjustedPosition)
            }
        }.also { pageChangeCallback = it })
    }

    /**
     * Matching ignores case; anything other than RIGHT or LEFT centres the dots.
     */
    private fun getGravityFromAlign(textAlign: String): Int {
        return when (textAlign.uppercase()) {
            "RIGHT" -> Gravity.RIGHT
            "LEFT" -> Gravity.LEFT
            else -> Gravity.CENTER
        }
    }

    /**
     * Returns the caller-order index by mirroring the pager position in RTL.
     */
    fun getCurrentItem(): Int {
        val current = viewPager.currentItem
        return if (isRTL) (imageCount - 1) - current else current
    }

    /**
     * Out-of-range indexes are ignored; valid ones are mirrored in RTL and applied without
     * animation.
     */
    fun setCurrentItem(index: Int) {
        if (index in 0 until imageCount) {
            val targetIndex = if (isRTL) imageCount - 1 - index else index
            viewPager.setCurrentItem(targetIndex, false)
        }
    }

    /**
     * Sends the stored list to the adapter again in the new order and keeps the pager position
     * unless the direction actually flipped.
     */
    fun setSwipeDirection(isRTL: Boolean) {
        val directionChanged = this.isRTL != isRTL
        this.isRTL = isRTL

        // Slider layout direction always LTR
        applyLayoutDirection(isRTL)

        currentImageList?.let { list ->
            val adapterList =
                if (isRTL) list.reversed()
                else list

            viewPagerAdapter?.updateImages(adapterList)

            // Mirrors the stored pager position when the direction changes. With 5 images, position 1 becomes 3.
            val mappedIndex =
                if (directionChanged) adapterList.size - 1 - currentPage
                else currentPage

            viewPager.setCurrentItem(mappedIndex, false)
        }
    }


    /**
     * Called by the adapter; dots appear only for more than one image, and a failed load hides
     * them.
     */
    override fun onImageLoadStatus(isLoaded: Boolean) {
        pagerDots.visibility = if (isLoaded && imageCount > 1)
            VISIBLE else GONE
    }

    /**
     * Down and move events stop scrolling parents from taking the gesture; up and cancel let the
     * parent intercept again and call performClick.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Disallow parent (e.g., ScrollView) from intercepting touch events
                parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Allow parent to handle scrolling again
                parent.requestDisallowInterceptTouchEvent(false)
                performClick()
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun isSameList(oldList: List<SlideModel>?, newList: List<SlideModel>?): Boolean {
        // A null side counts as different, so the first call always binds.
        if (oldList == null || newList == null) return false
        if (oldList.size != newList.size) return false

        for (i in newList.indices) {
            val oldItem = oldList[i]
            val newItem = newList[i]

            // Compare image URL and title instead of object reference
            if (oldItem.imageUrl != newItem.imageUrl || oldItem.title != newItem.title) {
                return false
            }
        }
        return true
    }

}
