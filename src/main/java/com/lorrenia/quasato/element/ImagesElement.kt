package com.lorrenia.quasato.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.shared.view.GridElement
import imageloader.ImageLoader

/**
 * A post's pictures in a grid: one picture fills the row, two or four go two to a row, others three
 * to a row, each cell square unless [setAspect] asked otherwise. A tap on a picture goes to the
 * [ItemClickListener] with its index.
 */
class ImagesElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    private var listener: ItemClickListener? = null

    /** 0: square cells; otherwise a single picture keeps its own height over width. */
    private var aspect = 0

    private var images: List<ImageRespBean>? = null

    /** The pictures shown. */
    val data: List<ImageRespBean>? get() = images

    fun setAspect(aspect: Int) {
        this.aspect = aspect
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /** The same, for callers that listen through GridElement's listener. */
    fun setOnItemClickListener(listener: GridElement.ItemClickListener) {
        this.listener = ItemClickListener { view, index -> listener.onInterceptItemClick(view, index) }
    }

    fun setData(images: List<ImageRespBean>?) {
        this.images = images
        bind()
    }

    private fun bind() {
        removeAllViews()
        val shown = images.orEmpty()
        val columns = when (shown.size) {
            1 -> 1
            2, 4 -> 2
            else -> 3
        }
        columnCount = columns
        val cellWidth = ((width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels) - paddingLeft - paddingRight) / columns
        shown.forEachIndexed { index, image ->
            val cellHeight = if (aspect != 0 && shown.size == 1 && image.width > 0) cellWidth * image.height / image.width else cellWidth
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LayoutParams().apply {
                    width = cellWidth
                    height = cellHeight
                }
                setOnClickListener { listener?.onItemClick(it, index) }
            }
            addView(view)
            ImageLoader.with(context).load(image.url).centerCrop().into(view)
        }
    }
}
