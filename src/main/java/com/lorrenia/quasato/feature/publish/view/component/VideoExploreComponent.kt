/*
 * Binds a capture's video info into an explore list item. Sizing and corner shaping are done by
 * the shared base view holder, while the play icon, the Glide cover load and the remove button are
 * handled here. A partial bind carrying the size payload repeats only the sizing and leaves the
 * cover untouched. Every created holder gets the same list, widths and click listener.
 */
package com.lorrenia.quasato.feature.publish.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.VideoExploreBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.publish.view.vh.ExploreBaseViewHolder

class VideoExploreComponent(
    val recyclerView: RecyclerView,
    val oneWidth: Int,
    val twoWidth: Int,
    val onClick: View.OnClickListener
) :
    LegoComponent<VideoExploreComponent.ViewHolder, CaptureInfo>() {


    override fun onBindData(viewHolder: ViewHolder, model: CaptureInfo) {
        viewHolder.bindLayout(model.videoInfo.outputVideoWidth, model.videoInfo.outputVideoHeight)
        viewHolder.playView.visibility = View.VISIBLE
        val coverUrl = model.videoInfo.coverInfo?.pictureItemInfo?.outputPath
        val coverView = viewHolder.coverImage
        // Load the cover only while the view's context is still usable
        val requestManager: RequestManager? =
            if (coverView != null && coverView.context.isContextAlive()) Glide.with(coverView) else null
        requestManager?.load(coverUrl)?.into(viewHolder.coverImage)
        // The remove button is hidden when the origin video path starts with "http"; a null path
        // leaves it visible.
        viewHolder.remove.visibility =
            if (model.videoInfo.originVideoOutputFilePath?.startsWith("http") == true) View.GONE else View.VISIBLE
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // Inflated without a parent, so the root's XML layout params are not applied; bindLayout
        // assigns the item's size instead.
        return ViewHolder(
            VideoExploreBinding.inflate(LayoutInflater.from(container.context)).root,
            recyclerView,
            oneWidth,
            twoWidth,
            onClick
        )
    }

    override fun onBindData(viewHolder: ViewHolder, model: CaptureInfo, payloads: MutableList<Any>?) {
        // Null or empty payloads defer to the base implementation; otherwise only "payload_size"
        // entries act, each one re-running bindLayout, and any other payload is ignored.
        if (payloads.isNullOrEmpty()) {
            super.onBindData(viewHolder, model, payloads)
        } else {
            payloads.forEach {
                if (it == "payload_size") {
                    viewHolder.bindLayout(
                        model.videoInfo.outputVideoWidth,
                        model.videoInfo.outputVideoHeight
                    )
                }
            }
        }
    }

    class ViewHolder(
        view: View,
        recyclerView: RecyclerView,
        oneWidth: Int,
        twoWidth: Int,
        onClick: View.OnClickListener
    ) : ExploreBaseViewHolder(
        view, recyclerView, oneWidth, twoWidth, onClick
    )
}
