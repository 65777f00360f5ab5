/*
 * Binds one coach recording to a list row. The row shows the recording's cover, its description
 * and a shadow text. Tapping the row logs an analytics event with the coach and recording ids,
 * then opens the recording detail page through a deep link built from the recording's smId. Every
 * value is read from the model on each bind, so recycled holders show the current item.
 */
package com.lorrenia.quasato.feature.sing.practics.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.PracticeTeachRecordItemBinding
import router.CommunityRouter
import router.DeepLinkRouter

class PracticeTeachRecordItemComponent : LegoComponent<PracticeTeachRecordItemComponent.Holder, PracticeTeachRecordItemComponent.PracticeTeachRecordItemModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder = Holder(
        PracticeTeachRecordItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindData(holder: Holder, model: PracticeTeachRecordItemModel) {
        // Glide is only obtained when the view's context passes isContextValid; otherwise the
        // safe-call chain stops and no load is started for this bind.
        holder.binding.ivCover.let { view -> view.context.isContextValid().takeIf { valid -> valid }?.let { Glide.with(view) } }
            ?.load(model.recording.recording?.cover_image)
            ?.into(holder.binding.ivCover)

        // A null inner recording gives a null description, and the same null path feeds the cover
        // URL, the analytics ids and the detail URL below.
        holder.binding.tvDesc.text = model.recording.recording?.recordingDesc
        holder.binding.tvShadow.text = model.shadowText
        // The listener is set again on every bind, so the lambda always captures the model bound
        // most recently to this holder.
        holder.itemView.setOnClickListener {
            AnalyticsTracker2.logEvent(
                "sing_learntab_coachcover_click",
                AnalyticsTracker2.EventBuilder()
                    .put("coach_uid", model.recording.userId)
                    .put("recording_id", model.recording.recording?.id)
                    .put("sm_id", model.recording.recording?.smId)
            )
            // The event is logged before navigation. The detail URL is built even when smId is
            // null, and handling that case is left to CommunityRouter.
            DeepLinkRouter.open(
                holder.itemView.context,
                CommunityRouter.getRecordingDetailUrl(
                    model.recording.recording?.smId
                )
            )
        }
    }

    class Holder(
        val binding: PracticeTeachRecordItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class PracticeTeachRecordItemModel(
        val recording: Recordings,
        val shadowText: String?
    )
}
