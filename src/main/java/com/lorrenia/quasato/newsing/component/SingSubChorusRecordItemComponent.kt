/*
 * Renders one chorus-recording card from the Recordings in RecordingItemModel. It shows the cover
 * and avatar images, the user name, the description, the song title and artist joined by an
 * underscore, and a formatted join count. Every bind attaches three click listeners again, and
 * each captures the current model. A tap sends its item to the ChorusRecordClickListener and then
 * logs one analytics event, where element_name tells the three targets apart. The holder sets the
 * cover size once, from the screen width, when it is created.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.UserModel
import databinding.ComponentSingSubChorusRecordItemBinding

class SingSubChorusRecordItemComponent constructor(val onItemClickListener: ChorusRecordClickListener) :
    LegoComponent<SingSubChorusRecordItemComponent.ViewHolder, SingSubChorusRecordItemComponent.RecordingItemModel>() {


    override fun getViewHolder(parent: ViewGroup): ViewHolder {

        val binding = ComponentSingSubChorusRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The listeners are set again on every bind, so after recycling a tap reports the model bound
     * last.
     */
    override fun onBindData(holder: ViewHolder, model: RecordingItemModel) {


        val songInfo = model.recording


        // Both image loads are skipped when the context fails isValidContext, and the image views
        // are then left as they are.
        holder.itemView.context.takeIf(Context::isValidContext)?.let { Glide.with(it) }
            ?.load(songInfo.recording?.cover_image)
            ?.into(holder.binding.ivCover)
        holder.itemView.context.takeIf(Context::isValidContext)?.let { Glide.with(it) }
            ?.load(songInfo.user?.avatar)
            ?.into(holder.binding.ivAvatar)

        holder.binding.txtUserName.text = songInfo.user?.name
        holder.binding.txtDesc.text = songInfo.recording?.recordingDesc
        // The title and artist are joined with an underscore, for example "Song" and "Artist"
        // become "Song_Artist".
        holder.binding.txtSongName.text =
            songInfo.song?.title + "_" + songInfo.song?.artist
        // joins is a string. toLongOrNull gives null when it is missing or not numeric, and
        // formatCount's result is put into the chorus_join_count string.
        holder.binding.txtJoinCount.text =
            ResourceUtils.getString(
                R.string.chorus_join_count,
                formatCount(songInfo.recording?.joins?.toLongOrNull())
            )
        holder.itemView.setOnClickListener {
            onItemClickListener.onRecordClick(model.recording)
            // All three clicks use the same event name. element_name is "2" for the card, "0" for
            // the user area and "1" for the join button, and index is read when the tap happens.
            AnalyticsTracker2.track(
                "sing_newsingforyou_duelmorepage_click",
                AnalyticsTracker2.EventBuilder()
                    .put("index", "${holder.bindingAdapterPosition}")
                    .put("recording_id", model.recording.recording?.id)
                    .put("r_info", model.recording.rInfo)
                    .put("element_name", "2"),
            )
        }
        holder.binding.layoutUser.setOnClickListener {
            // The user model passed to the callback can be null.
            onItemClickListener.onUserClick(model.recording.user)
            AnalyticsTracker2.track(
                "sing_newsingforyou_duelmorepage_click",
                AnalyticsTracker2.EventBuilder()
                    .put("index", "${holder.bindingAdapterPosition}")
                    .put("recording_id", model.recording.recording?.id)
                    .put("r_info", model.recording.rInfo)
                    .put("element_name", "0"),
            )

        }

        holder.binding.btnJoin.setOnClickListener {
            onItemClickListener.onActionClick(model.recording)
            AnalyticsTracker2.track(
                "sing_newsingforyou_duelmorepage_click",
                AnalyticsTracker2.EventBuilder()
                    .put("index", "${holder.bindingAdapterPosition}")
                    .put("recording_id", model.recording.recording?.id)
                    .put("r_info", model.recording.rInfo)
                    .put("element_name", "1"),
            )
        }
    }

    interface ChorusRecordClickListener {
        /**
         * item点击
         */
        fun onRecordClick(record: Recordings)

        /**
         * 用户信息点击
         */
        fun onUserClick(user: UserModel?)

        /**
         * Called from the join button with the whole recording.
         */
        fun onActionClick(record: Recordings)

    }

    class RecordingItemModel constructor(
        val recording: Recordings,
        var isShow: Boolean = false
    )

    class ViewHolder constructor(val binding: ComponentSingSubChorusRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {

        //封面尺寸
        private val coverSize: Int = ScreenUtils2.getScreenWidth() - dpToPx(32)

        init {
            // Integer division comes before scaling. With 984, the width is 492 and the height is
            // 492 × 1.12 = 551.04, truncated to 551.
            binding.ivCover.setLayoutSize(coverSize / 2, (coverSize / 2 * 1.12f).toInt())
        }
    }
}
