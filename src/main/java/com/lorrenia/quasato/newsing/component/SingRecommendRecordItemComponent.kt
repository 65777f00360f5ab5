/*
 * Binds a recording duel card twice as wide as a live card plus an 8 dp gap. Click listeners are
 * attached once per holder in getViewHolder and forward the adapter position at click time to one
 * of three callbacks. onBindData sizes the cover, loads the cover and avatar images and fills the
 * texts. The show event fires once per RecordItemModel through its isShown flag.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.format
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ItemSingRecommendRecordBinding
import transformation.CoverTransformation

class SingRecommendRecordItemComponent(val onItemClickListener: RecordItemClickListener) :
    TraceLegoComponent<SingRecommendRecordItemComponent.ViewHolder, SingRecommendRecordItemComponent.RecordItemModel>() {

    /**
     * For example, on a 1080 px screen where dpToPx(8F) yields 24 px, this is 1080 / 2.5 * 2 + 24
     * = 888 px.
     */
    private val targetWidth = (ScreenUtils2.screenWidth() / 2.5F * 2 + dpToPx(8F)).toInt()

    interface RecordItemClickListener {
        /**
         * 点击头像
         */
        fun onAvatarClick(position: Int)

        /**
         * 点击封面
         */
        fun onCoverClick(position: Int)

        /**
         * 点击整个item，仅在非封面和头像区域
         */
        fun onItemClick(position: Int)
    }

    class ViewHolder(val binding: ItemSingRecommendRecordBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemSingRecommendRecordBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
        ).apply {
            itemView.setLayoutWidth(targetWidth)
        }.also {
            // These listeners are set here rather than in onBindData, so each holder gets them
            // exactly once. The avatar and cover areas have their own listeners for clicks inside
            // them.
            it.itemView.setOnClickListener { _ ->
                onItemClickListener.onItemClick(it.absoluteAdapterPosition)
            }
            it.binding.avatarClickArea.setOnClickListener { _ ->
                onItemClickListener.onAvatarClick(it.absoluteAdapterPosition)
            }
            it.binding.coverClickArea.setOnClickListener { _ ->
                onItemClickListener.onCoverClick(it.absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: RecordItemModel) {
        val recordings = model.recordings
        // The cover is half the card wide with a 1.125 height ratio. An 888 px card gives 444 x
        // 499.5, which is truncated to 499 px.
        val ivWidth = targetWidth / 2
        val ivHeight = ivWidth * 1.125F
        holder.binding.ivCover.let { view ->
            view.setLayoutWidth(targetWidth / 2)
            view.setLayoutHeight(ivHeight.toInt())
        }
        // The cover goes through CoverTransformation, while the avatar below loads without one.
        holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
            ?.load(recordings.recording?.cover_image)?.G0(CoverTransformation(holder.itemView.context))
            ?.into(holder.binding.ivCover)
        holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
            ?.load(recordings.user.avatar)?.into(holder.binding.ivAvatar)
        holder.binding.tvUserName.text = recordings.user.name
        holder.binding.tvDesc.text = recordings.recording.recordingDesc
        holder.binding.tvSongName.text = "${recordings.song?.title}_${recordings.song?.artist}"
        // joins is a string. A non-numeric or missing value becomes null before format(), and the
        // result fills string Vj0.
        holder.binding.tvJoinCount.text = ResourceUtils.getString(R.string.Vj0, recordings.recording.joins?.toLongOrNull().format())
    }

    override fun onViewVisible(holder: ViewHolder, model: RecordItemModel) {
        // isShown lives on the model, so the event fires once per model however often the card
        // scrolls back into view.
        if (model.isShown) return
        model.isShown = true
        AnalyticsTracker2.logEvent(
            "sing_newsingforyou_duelcard_show",
            AnalyticsTracker2.EventBuilder().put("recording_id", model.recordings.recording.id)
                .putInt("list_index", holder.absoluteAdapterPosition)
                .put("r_info", model.recordings.rInfo)
        )
    }

    /**
     * Wraps Recordings with a mutable isShown flag that onViewVisible sets after logging.
     */
    class RecordItemModel(@JvmField val recordings: Recordings, @JvmField var isShown: Boolean = false)
}
