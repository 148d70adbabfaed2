/*
 * Turns each SlideModel into one full-page ImageView whose picture Glide loads from the slide's
 * URL. updateImages swaps the whole list and rebinds every page. A page's scale type comes from
 * its slide, or from the adapter's scaleType when the slide has none. The Glide listener hides the
 * single shared placeholderView on a successful load and reports each success or failure to
 * imageLoadListener.
 */
package com.ea.emiratesauction.revamp.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel

/**
 * The pages of ImageSlider: one image per page (slides carry no title here, so the title styling
 * arguments are not used), loaded from its URL with the placeholder and
 * error image. The placeholder view is hidden once an image has loaded; every load reports to
 * imageLoadListener, and a tap on a page goes to itemClickListener.
 */
class ViewPager2Adapter2(
    private val context: Context,
    private var imageList: List<SlideModel>,
    cornerRadius: Int,
    private val errorImage: Int,
    private val placeholder: Int,
    private val placeholderView: View?,
    titleBackground: Int,
    private val scaleType: ScaleTypes?,
    textAlign: String,
    textColor: String,
    private val itemClickListener: ItemClickListener?,
    private val imageLoadListener: ImageLoadListener?
) : RecyclerView.Adapter<ViewPager2Adapter2.PageHolder>() {

    /**
     * The holder's view is the ImageView itself, so binding works on imageView directly with no
     * layout to inflate or search.
     */
    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Replaces the list and redraws every page, because notifyDataSetChanged carries no item-level
     * change information; getItemCount then reports the new size.
     */
    fun updateImages(newList: List<SlideModel>) {
        imageList = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = imageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(context)
        // The image fills its parent in both directions, so scaleType alone decides how the
        // picture fits the page.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val slide = imageList[position]
        // A slide's own scale type wins, and the adapter's value is used only when the slide has
        // none. Example: slide null and adapter CENTER_CROP gives CENTER_CROP.
        val type = slide.scaleType ?: scaleType
        // Any other type, including null when neither is set, maps to FIT_CENTER.
        holder.imageView.scaleType = if (type == ScaleTypes.CENTER_CROP) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        // The click listener is set again on every bind because holders are reused for other
        // positions; it doesn't pass the position on.
        holder.imageView.setOnClickListener { itemClickListener?.onItemSelected() }
        // Loading into a reused ImageView replaces any earlier Glide request on that view.
        // placeholder shows while loading and errorImage after a failure.
        Glide.with(context).load(slide.imageUrl).placeholder(placeholder).error(errorImage)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    imageLoadListener?.onImageLoadStatus(false)
                    // Returning false lets Glide go on and put the error image into the view.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // placeholderView is shared by all pages, so the first page to load hides it
                    // for the whole slider, and later loads leave it hidden.
                    placeholderView?.visibility = View.GONE
                    imageLoadListener?.onImageLoadStatus(true)
                    // false again, so Glide still sets the drawable on the view itself.
                    return false
                }
            })
            .into(holder.imageView)
    }
}
