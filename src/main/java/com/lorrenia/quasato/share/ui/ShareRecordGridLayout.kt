/*
 * A grid that builds one inflated cell per ShareItemModel and places item i at row i / columnCount
 * and column i % columnCount. Taps on a cell go to an optional ShareItemListener. Each cell is
 * tagged with its item's typeId, and setVideoUnableShare uses these tags to find and dim specific
 * targets, so it only has an effect after setShareItems has run. When textColor is set before
 * setShareItems, it is applied to the label of every cell that call creates.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.ShareType

class ShareRecordGridLayout(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs) {

    var mShareItemListener: ShareItemListener? = null
    /**
     * This is read only when a cell is created, so changing it later does not recolor existing
     * cells. When it is null, each label keeps the color from its layout.
     */
    var textColor: Int? = null

    /**
     * A width of 0 with weight 1 in both specs makes the columns share the width evenly. For
     * example, with columnCount 4, position 5 goes to row 1, column 1. Each cell also gets a 24 dp
     * top margin.
     */
    private fun createItemLayoutParams(position: Int): LayoutParams {
        val lp = LayoutParams(ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        val rowSpec = GridLayout.spec(position / columnCount, 1f)
        val colSpec = GridLayout.spec(position % columnCount, 1f)
        lp.topMargin = ResourceUtils.dpToPx(24)
        lp.rowSpec = rowSpec
        lp.columnSpec = colSpec
        return lp
    }


    /**
     * Uses the app name as the label for the in-app type and the item's own name otherwise. The
     * click listener is set on the inner item_rl view, not on the inflated root.
     */
    private fun createShareItemView(bean: ShareItemModel): View {
        val shareItemView = View.inflate(context, R.layout.component_play_detail_share, null)
        val iv = shareItemView.findViewById(R.id.item_icon) as ImageView
        val name = shareItemView.findViewById(R.id.item_name) as TextView
        val itemView = shareItemView.findViewById(R.id.item_rl) as View
        textColor?.let {
            name.setTextColor(it)
        }
        if (bean.shareTypeName == ShareType.TYPE_IN_APP.type) {
            name.text = ResourceUtils.getString(R.string.app_name)
        } else {
            name.text = bean.shareTypeName
        }
        iv.setImageResource(bean.icon)
        itemView.setOnClickListener { onShareItemClick(bean, it) }
        // The tag is the boxed typeId, and findViewWithTag matches tags with equals, so
        // setVideoUnableShare can find this cell by the numeric value.
        shareItemView.tag = bean.typeId
        return shareItemView
    }

    private fun onShareItemClick(bean: ShareItemModel, v: View) {
        mShareItemListener?.onShareItemSelected(bean)
    }




    /**
     * Old cells are removed first, so a null or empty list leaves the grid empty. Each item's list
     * index decides its grid position.
     */
    fun setShareItems(list: List<ShareItemModel>?) {
        removeAllViews()
        if (list.isNullOrEmpty()) return
        for (i in 0..(list.size - 1)) {
            val item = list[i]
            val itemView = createShareItemView(item)
            val lp = createItemLayoutParams(i)
            addView(itemView, lp)
        }
    }

    // Dims the video share targets when the video cannot be shared.
    fun setVideoUnableShare(videoUnableShare: Boolean) {
        // A target that has no cell in the grid is skipped by the null-safe call. Passing false
        // brings each found cell back to full opacity.
        findViewWithTag<View>(ShareType.TYPE_INSTAGRAM.typeId)?.apply {
            this.alpha = if (videoUnableShare) 0.5f else 1.0f
        }
        findViewWithTag<View>(ShareType.TYPE_YOUTUBE.typeId)?.apply {
            this.alpha = if (videoUnableShare) 0.5f else 1.0f
        }
        findViewWithTag<View>(ShareType.TYPE_FACEBOOK_VIDEO.typeId)?.apply {
            this.alpha = if (videoUnableShare) 0.5f else 1.0f
        }
    }

    interface ShareItemListener {
        fun onShareItemSelected(bean: ShareItemModel)
    }
}
