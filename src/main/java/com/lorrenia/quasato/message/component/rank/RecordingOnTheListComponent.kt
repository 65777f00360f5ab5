/*
 * Shows a ranking-list message row with its title, cover, song name and optional rank tag.
 * getViewHolder inflates AppR.layout.ba and installs one click listener. That listener reads the
 * model back from the R.id.J1 tag, which onBindData refreshes on each bind, so a recycled row
 * opens the redirectUrl of the model it currently shows. Covers load through bindCover and
 * loadImage, which start no Glide load for a destroyed activity or a context that is not alive.
 */
package com.lorrenia.quasato.message.component.rank

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.rank.RecordingOnTheListModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.starmakerapp.R as AppR
import transform.RoundedCornerTransform

class RecordingOnTheListComponent(val listener: MessageLegoAdapter.MessageListener?) : LegoComponent<RecordingOnTheListComponent.ViewHolder, RecordingOnTheListModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(AppR.layout.ba, parent, false)
        val vh = ViewHolder(view)

        vh.itemView.setOnClickListener {
            // Reading the model at click time lets one listener serve every model bound to this
            // holder. A null redirectUrl or listener ignores the tap.
            val tag = it.getTag(R.id.J1)
            if (tag is RecordingOnTheListModel) {
                tag.redirectUrl?.let { url ->
                    listener?.onUrlClick(url)
                }
            }
        }
        return vh
    }

    override fun onBindData(vh: ViewHolder, model: RecordingOnTheListModel) {
        vh.itemView.setTag(R.id.J1, model)
        vh.tvTitle.text = model.buildMessageContent(vh.tvTitle.context)
        bindCover(vh.ivCover, model.recordingCover)
        vh.tvSongName.text = ResourceUtils.safeString(model.songName)

        // Only the first rank tag is shown. A null or empty list hides the badge with GONE.
        val tag = model.recordingTagList?.getOrNullAt(0)
        if (tag == null) {
            vh.tvRankTag.visibility = View.GONE
        } else {
            vh.tvRankTag.visibility = View.VISIBLE
            vh.tvRankTag.background = RecordingRankTagBean.getTagBackground(tag.rankType)
            vh.tvRankTag.text = ResourceUtils.safeString(tag.desc)
        }

    }

    private fun bindCover(imageView: ImageView, coverUrl: String?) {
        val targetContext = imageView.context
        // Glide.with is not called for an activity that is already destroyed.
        if (targetContext is Activity) {
            if (!targetContext.isActivityDestroyed()) {
                loadImage(targetContext, coverUrl, imageView)
            }
        } else {
            loadImage(targetContext!!, coverUrl, imageView)
        }
    }

    private fun loadImage(ctx: Context?, coverUrl: String?, imageView: ImageView) {
        // The chain stops at the first null. ResourceR.drawable.M shows while loading and on
        // failure. The cover gets 2f corners on its left side only, with no animation.
        ctx?.takeIf { it.isContextAlive }
            ?.run { Glide.with(this) }
            ?.load(coverUrl)
            ?.error(ResourceR.drawable.M)
            ?.placeholder(ResourceR.drawable.M)
            ?.transform(RoundedCornerTransform(imageView.context, 2f, RoundedCornerTransform.CornerSide.LEFT))
            ?.dontAnimate()
            ?.into(imageView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(AppR.id.vM)
        val ivCover: ImageView by bindView(AppR.id.jg)
        val tvSongName: TextView by bindView(AppR.id.JL)
        val tvRankTag: TextView by bindView(AppR.id.fK)
    }
}
