/*
 * Builds a grid of share targets from a list of PlayDetailMoreModel, four per horizontal row,
 * inside itemContainer, and reports taps to a PlayDetailShareListener. setMoreList creates the
 * rows and addRowItems fills each one. updateItem later refreshes one item by searching the view
 * tree for a tag equal to the model's type. The more button reports onCancel.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import config.AppConfig

import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.PlayDetailMoreModel

import databinding.PlayDetailMoreBinding

import java.util.ArrayList

class PlayDetailMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private lateinit var binding: PlayDetailMoreBinding
    var listener: PlayDetailShareView.PlayDetailShareListener? = null

    init {
        binding = PlayDetailMoreBinding.bind(
            inflate(context, R.layout.play_detail_more, this)
        )
        binding.moreButton.setOnClickListener {
            listener?.onCancel()
        }
    }

    /**
     * Row r covers indexes r*4 up to r*4+4, clipped to the list size. With 7 items, row 1 holds
     * indexes 4 to 6.
     */
    private fun addRowItems(row: Int, moreList: ArrayList<PlayDetailMoreModel>, linearLayout: LinearLayout) {
        val start = row * 4
        val end = minOf(start + 4, moreList.size)
        for (i in start until end) {
            moreList.getOrNull(i)?.let { model ->
                val item = PlayDetailMoreItemView(context)
                linearLayout.addView(item)

                item.setData(model)
                // The listener hears the tap before the AppConfig change for types 6, 25 and 26 is
                // made.
                item.setOnClickListener {
                    listener?.onMoreShare(model)
                    // 点击后关闭对应类型的开关
                    if (model.type == 6) {
                        AppConfig.changeDownloadFreeChannel(false)
                    } else if (model.type == 25) {
                        AppConfig.changeDownloadFreeTranscript(false)
                    } else if (model.type == 26) {
                        AppConfig.changeDownloadFreeBackgroundPlay(false)
                    }
                }
            }
        }
    }

    companion object

    fun setMoreList(moreList: ArrayList<PlayDetailMoreModel>?) {
        // A null list adds nothing. Every other call appends rows to those already present.
        moreList ?: return
        // This is integer division plus one. 5 items give 2 rows, while 8 items give 3 rows, and
        // the last of those holds no items.
        val rows = moreList.size / 4 + 1
        for (i in 0 until rows) {
            val rowLinear = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            addRowItems(i, moreList, rowLinear)
            binding.itemContainer.addView(rowLinear)
            (rowLinear.layoutParams as LayoutParams).apply {
                topMargin = 24f.dpToPx()
            }
        }
    }

    fun updateItem(model: PlayDetailMoreModel) {
        val view = findChildByTag(this@PlayDetailMoreView, model.type)
        val item = view as? PlayDetailMoreItemView
        item?.setData(model)
    }

    /**
     * Searches depth first and returns the first descendant whose tag equals the value. A
     * ViewGroup passed as root is not compared itself, and a miss makes updateItem do nothing.
     */
    private fun findChildByTag(root: View, tag: Int): View? {
        return when (root) {
            is ViewGroup -> {
                for (i in 0 until root.childCount) {
                    val view = root.getChildAt(i)
                    if (view.tag == tag) return view
                    val findChild = findChildByTag(view, tag)
                    if (findChild != null) return findChild
                }
                null
            }
            else -> {
                if (root.tag == tag) root else null
            }
        }
    }
}
