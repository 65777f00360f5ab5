/*
 * Lays out a tweet's images in a grid, with the size and shape of the grid depending on how many
 * images there are. onDataChanged records the image count, sizes the grid container from that
 * count and the first image's width-to-height ratio, then passes the list to the base class. The
 * ImageBridger set in init supplies the column limits, cell positions and item views. It keeps an
 * array of reusable item views that is filled during init and reused by createView. One image
 * keeps its own proportions with all corners rounded, while several images become square tiles one
 * third of the content width wide, with only the grid's outer corners rounded.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.GridElement
import com.lorrenia.quasato.shared.view.R.anim
import image.ImageViewerLauncher

class CommunityImagesElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GridElement<ImageRespBean>(context, attrs, defStyleAttr) {
    /**
     * Size of the most recent data list; createView compares it with getMaxImageNumber() to decide
     * whether to show the count label.
     */
    private var imageCount: Int = 0
    /**
     * Screen width minus 32dp, computed on first use and then kept for as long as the view exists.
     */
    private val originWidthLazy = lazy {
        ScreenUtils2.getScreenWidth() - dp(32)
    }
    private val originWidth by originWidthLazy

    /**
     * Inflates item views ahead of time so that createView can pick up cached views instead of
     * inflating them during binding.
     */
    init {
        val bridger = ImageBridger()
        for (i in 0..getMaxImageNumber()) {
            bridger.obtainItemView(context, i, grdLayout)
        }
        setBridger(bridger)
    }

    override fun inflateLayout() {
        inflate(context, R.layout.layout_community_images_element, this)
    }

    /**
     * Expects a non-empty list, because first() throws on an empty one; a zero height makes the
     * ratio infinite or NaN. The grid is sized before the data is passed to the base class.
     */
    override fun onDataChanged(data: List<ImageRespBean>) {
        imageCount = data.size
        val firstImageRatio = data.first().width.toFloat() / data.first().height
        applyGridLayout(data.size, firstImageRatio)
        super.onDataChanged(data)
    }

    /**
     * For 2 or 4 images the grid is two thirds of originWidth, which fits two tiles of originWidth
     * / 3; other counts above one use the full width for three columns. With originWidth 900, four
     * images get a 600-wide grid of 300-pixel tiles.
     */
    private fun applyGridLayout(imgCount: Int, singleRatio: Float) {
        when (imgCount) {
            1 -> {
                val (w, h) = ImageViewerLauncher.calcImageSize(
                    originWidth, singleRatio
                )
                grdLayout.setLayoutSize(w, h)
            }
            2, 4 -> {
                val w = originWidth * 2 / 3
                val h = LayoutParams.WRAP_CONTENT
                grdLayout.setLayoutSize(w, h)
            }
            else -> {
                val w = originWidth
                val h = LayoutParams.WRAP_CONTENT
                grdLayout.setLayoutSize(w, h)
            }
        }
    }

    private class ImageItemHolder(view: View) {
        val aspectLayout: AspectFrameLayout = view.findViewById(R.id.afl_image)
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val countText: TextView = view.findViewById(R.id.tv_image_count)

    }

    inner class ImageBridger : Bridger<ImageRespBean>() {
        /**
         * Two columns make 2 or 4 images a square block instead of a full row plus a short one.
         */
        override fun getColumnLimit(total: Int): Int {
            return when (total) {
                1 -> 1
                2, 4 -> 2
                else -> 3
            }
        }

        /**
         * With four images, index 3 gives index / 2 = 1 and index % 2 = 1; with five images, index
         * 4 gives 4 / 3 = 1 and 4 % 3 = 1.
         */
        override fun getCell(total: Int, index: Int): Cell {
            return when (total) {
                4 -> Cell(index / 2, 1, index % 2, 1)
                else -> Cell(index / getColumnLimit(total), 1, index % getColumnLimit(total), 1)
            }
        }

        /**
         * Reuses the cached view for this index, starts the Glide load of the image into it, then
         * sets the tile's size and corner radii from its position. The tag holds the image URL.
         */
        override fun createView(total: Int, index: Int, parent: GridLayout, item: ImageRespBean, rowIndex: Int, colIndex: Int): View {
            val itemView = obtainItemView(context, index, parent)
            val relativeLayout: EnhancedRelativeLayout = itemView.findViewById(R.id.erl_image_root)
            val holder = ImageItemHolder(itemView)
            val cornerRadius = dp(8).toFloat()
            itemView.tag = item.url

            //加载图片
            if (context.isValidContext()) {
                val glide = if (context != null && context.isValidContext()) Glide.with(context) else null
                glide?.load(item.url)?.transition(GenericTransitionOptions.with(anim.image_load_anim))?.into(holder.imageView)
            }

            if (total == 1) { //只有一张图片时,直接加载原始比例图片
                // The root gets the same calcImageSize result that applyGridLayout gave the grid,
                // so the single image fills it.
                val singlePicRatio = item.width.toFloat() / item.height.toFloat()
                val (w, h) = ImageViewerLauncher.calcImageSize(
                    originWidth, singlePicRatio
                )
                relativeLayout.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                relativeLayout.setLayoutSize(w, h)
                holder.countText.setGone()
            } else {  //多张图片时,以方形网格显示
                relativeLayout.setCornerRadii(0f, 0f, 0f, 0f)
                // Hidden first because a reused view may still show the label from an earlier
                // binding.
                holder.countText.setGone()
                val column = getColumnLimit(total)
                // Ceiling division: 5 images in 3 columns give 5 / 3 = 1, plus 1 for the
                // remainder, so 2 rows.
                val rowCount = total / column + if ((total % column) > 0) 1 else 0
                var leftTop = 0f
                var rightTop = 0f
                var leftBottom = 0f
                var rightBottom = 0f

                // Only tiles on the grid's outer corners get a radius.
                if (rowIndex == 0) {
                    leftTop = if (colIndex == 0) cornerRadius else 0f
                    rightTop = if (colIndex == column - 1) cornerRadius else 0f
                }

                if (rowIndex == rowCount - 1) {
                    leftBottom = if (colIndex == 0) cornerRadius else 0f
                    // The last image also rounds its bottom-right corner because a partial last
                    // row ends before the final column. With 5 images, index 4 sits in column 1 of
                    // row 1 and is rounded there.
                    rightBottom = if (colIndex == column - 1 || index == total - 1) cornerRadius else 0f
                }
                relativeLayout.setCornerRadii(leftTop, rightTop, leftBottom, rightBottom)
                relativeLayout.setLayoutSize(originWidth / 3, originWidth / 3)
                // Puts the full image count on the last tile when the list holds more images than
                // the maximum.
                if (index == total -1 && imageCount > getMaxImageNumber()) {
                    holder.countText.setVisible()
                    holder.countText.text = ResourceUtils.getString(string.community_images_count, imageCount)
                }
                holder.aspectLayout.setAspectRatio(1f)
            }
            return itemView
        }

        /**
         * Returns the cached view for the index, or else inflates a new one without attaching it
         * to parent. A new view is cached only when the index fits in the array.
         */
        fun obtainItemView(context: Context, index: Int, parent: ViewGroup): View {
            return views.getOrNull(index) ?: LayoutInflater.from(context).inflate(R.layout.item_community_image, parent, false)
                .also {
                    if (index < views.size) {
                        views[index] = it
                    }
                }
        }

        /**
         * One slot per possible image; obtainItemView fills the slots as views are inflated.
         */
        private val views: Array<View?> = arrayOfNulls<View>(getMaxImageNumber())
    }

}
