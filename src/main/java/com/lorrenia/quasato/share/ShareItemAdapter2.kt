/*
 * Displays share destinations in a RecyclerView, each cell showing an icon and a name, and reports
 * taps to a ShareItemListener. setItems replaces the whole backing list and triggers a full
 * rebind. bindRecording stores an UploadHelper that onBindViewHolder consults to dim items that
 * cannot be shared. Because bindRecording does not notify the adapter, calling it before setItems
 * lets the first bind already apply the dimming.
 */
package com.lorrenia.quasato.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.share.ui.ShareRecordGridLayout

import app.core.Recording

import org.libpag.R

class ShareItemAdapter2 : RecyclerView.Adapter<ShareItemAdapter2.ShareItemViewHolder>() {
    private var recording: Recording? = null
    private var uploadHelper: UploadHelper? = null
    private val itemModels: ArrayList<ShareItemModel> = ArrayList()
    private var listener: ShareRecordGridLayout.ShareItemListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareItemViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(com.melodi.android.melodi.R.layout.item_share, parent, false)
        return ShareItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareItemViewHolder, position: Int) {
        val item = itemModels[position]
        // The in-app share type shows the app_name string resource instead of its raw type name.
        if (item.shareTypeName == ShareType.TYPE_IN_APP.type) {
            holder.shareNameTxt.setText(ResourceUtils.getString(R.string.app_name))
        } else {
            holder.shareNameTxt.setText(item.shareTypeName)
        }
        holder.iconImg.setImageResource(item.icon)
        // The item is captured per bind, so a recycled holder reports whichever item it was most
        // recently bound to.
        holder.shareLayout.setOnClickListener(View.OnClickListener { v: View? ->
            dispatchItemClick(
                item,
                v
            )
        })
        // When no helper has been bound, alpha is left untouched, so the view keeps whatever value
        // it already had.
        if (uploadHelper != null) {
            // Items that cannot be shared are dimmed
            if (uploadHelper!!.isShareEnabled(item)) {
                holder.itemView.setAlpha(1.0f)
            } else {
                holder.itemView.setAlpha(0.5f)
            }
        }
    }

    private fun dispatchItemClick(itemModel: ShareItemModel, v: View?) {
        // With no listener set, taps are silently ignored.
        if (listener != null) {
            listener!!.onShareItemSelected(itemModel)
        }
    }

    fun setListener(listener: ShareRecordGridLayout.ShareItemListener?) {
        this.listener = listener
    }

    fun bindRecording(recording: Recording, uploadHelper: UploadHelper) {
        this.recording = recording
        this.uploadHelper = uploadHelper
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    fun setItems(shareItemModels: List<ShareItemModel>) {
        itemModels.clear()
        itemModels.addAll(shareItemModels)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemModels.size
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; views are resolved lazily by
     * bindView on first access.
     */
    inner class ShareItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImg: ImageView by bindView(com.melodi.android.melodi.R.id.item_share_icon)
        val shareNameTxt: TextView by bindView(com.melodi.android.melodi.R.id.item_share_name)
        val shareLayout: LinearLayout by bindView(com.melodi.android.melodi.R.id.item_share_layout)
    }
}
