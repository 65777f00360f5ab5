/*
 * Shows image attachments in a three-column grid, followed by an add tile while fewer than nine
 * images are listed. Tile taps are relayed to a Listener. Every change to models goes through
 * refreshItems, which rebuilds the adapter list and reports the image count. Changes come from
 * bind, setImages, appendImages and removeImage. onCreate attaches the layout manager and adapter,
 * so it must run before images can appear.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindChildView
import com.lorrenia.starmakerapp.R
import element.Bindable

class ImageElementView : RelativeLayout, Bindable<ImageAttachment>, ImageElementComponent.ItemInteraction,
    ImageElementAddComponent.AddInteraction {
    var interaction: Listener? = null
    private val recyclerView: RecyclerView by bindChildView(R.id.hv)
    /**
     * Images in display order. Adapter positions index straight into this list because the add
     * tile is always placed after them.
     */
    private val models: MutableList<ImageAttachment.Item> by lazy {
        mutableListOf<ImageAttachment.Item>()
    }
    val type: Int
        get() = 2

    private val mAdapter: ImageElementAdapter by lazy {
        // Passes this view as both interactions, so tile taps come back here and are forwarded to
        // interaction.
        ImageElementAdapter(this, this)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, intStyDef: Int) : super(
        context,
        attrs,
        intStyDef
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.ud, this, true)
    }

    private fun refreshItems() {
        val list: MutableList<Any> = mutableListOf()
        list.addAll(models)
        // The add tile is shown only while fewer than 9 entries are listed.
        if (list.size < 9) {
            list.add(ImageElementAddComponent.AddItemModel())
        }
        mAdapter.q(list)
        // The reported count excludes the add tile. For example, 3 images give a list of 4 entries
        // but onCountChanged(3).
        interaction?.onCountChanged(models.size)
        if (list.size == 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    override fun onDeleteClick(itemAdapterPosition: Int) {
        interaction?.onDeleteClick(itemAdapterPosition)
    }

    override fun onAddClick() {
        interaction?.onAddClick()
    }

    override fun onItemClick(itemAdapterPosition: Int) {
        // Hands over the live models list, not a copy, so the listener sees later changes to it.
        interaction?.onItemClick(models, itemAdapterPosition)
    }

    fun appendImages(imageList: List<ImageAttachment.Item>?) {
        // A null or empty list adds nothing but still refreshes, so the add tile and count are
        // still updated.
        if (imageList?.isNotEmpty() == true) {
            models.addAll(imageList)
        }
        refreshItems()
    }

    override fun bind(data: ImageAttachment?) {
        // Clearing first makes bind replace the images rather than append to them.
        models.clear()
        appendImages(data?.getItems())
    }

    fun removeImage(itemAdapterPosition: Int) {
        // Expects a position from an image tile tap. removeAt throws for any index outside models,
        // such as the add tile's position or -1.
        models.removeAt(itemAdapterPosition)
        refreshItems()
    }

    override fun onCreate() {
        // The view starts hidden, and the first refreshItems call sets its visibility.
        visibility = View.GONE
        recyclerView.layoutManager = GridLayoutManager(this.context, 3)
        recyclerView.adapter = mAdapter
    }

    fun setImages(data: List<ImageAttachment.Item>?) {
        models.clear()
        appendImages(data)
    }

    interface Listener {
        fun onDeleteClick(itemAdapterPosition: Int)
        fun onAddClick()
        fun onItemClick(models: MutableList<ImageAttachment.Item>, idx: Int)
        fun onCountChanged(num: Int)
    }

    companion object
}
