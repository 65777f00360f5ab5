/*
 * Shows a recording card in a buddy chat message and wires up its three tap targets. bindRecord
 * fills the cover, title, grade, video flag and a count line from the model's record data, and the
 * chorus flag decides whether the join count or the view count is shown. The duet button, the play
 * icon and the whole container each run the click-logging callback first. Each then offers its
 * default action to the shared interaction and starts a duet or playback by recording id only when
 * the interaction returns false.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.shared.resource.R
import databinding.ChatBuddyRecordBinding
import imageloader.load

class ChatBuddyRecordComponent :
    ChatBuddyBaseComponent<ChatBuddyRecordComponent.ChatBuddyRecordHolder, ChatBuddyRecordComponent.RecordModel>() {

    override fun getModelClass(): Class<*> = RecordModel::class.java

    override fun isSelf(): Boolean = false

    override fun createBuddyViewHolder(parent: ViewGroup): ChatBuddyRecordHolder {
        return ChatBuddyRecordHolder(
            ChatBuddyRecordBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindBuddyContent(holder: ChatBuddyRecordHolder, model: RecordModel) {
        // The log callback is built on each bind, so it logs the model currently bound to this
        // holder.
        holder.bindRecord(model, commonInteraction, logClickEventCall = { logClickEvent(model) })
    }

    open class ChatBuddyRecordHolder(private val binding: ChatBuddyRecordBinding) :
        ChatBuddyBaseComponent.ChatBuddyBaseHolder(binding.root) {

        private fun onDuetClick(
            function: () -> Unit,
            commonInteraction: CommonInteraction,
            model: ChatBuddyBaseComponent.ChatBuddyBaseModel,
            view: View
        ) {
            // Logging runs before dispatch, so the click is logged whether or not the interaction
            // takes it over.
            function()
            val duet = { startDuet(view, model) }
            // Run the default action only when the interaction did not handle the click
            if (!commonInteraction.dispatchClick(view, model, duet)) duet()
        }

        private fun startDuet(view: View, model: ChatBuddyBaseComponent.ChatBuddyBaseModel) {
            // A missing record or recording id gives an empty string, which is still passed on to
            // start the duet.
            val recordingId = model.buddyRecord?.recordingId.orEmpty()
            ChatUtils.startDuet(view.context, recordingId)
        }

        private fun onPlayClick(
            function: () -> Unit,
            commonInteraction: CommonInteraction,
            model: ChatBuddyBaseComponent.ChatBuddyBaseModel,
            view: View
        ) {
            function()
            val play = { playRecord(view, model) }
            if (!commonInteraction.dispatchClick(view, model, play)) play()
        }

        private fun playRecord(view: View, model: ChatBuddyBaseComponent.ChatBuddyBaseModel) {
            val recordingId = model.buddyRecord?.recordingId.orEmpty()
            ChatUtils.playRecord(view.context, recordingId)
        }

        private fun onCoverClick(
            function: () -> Unit,
            commonInteraction: CommonInteraction,
            model: ChatBuddyBaseComponent.ChatBuddyBaseModel,
            view: View
        ) {
            function()
            // A cover tap leads to the same playback call as the play icon, through a separate
            // method.
            val play = { playRecordFromCover(view, model) }
            if (!commonInteraction.dispatchClick(view, model, play)) play()
        }

        private fun playRecordFromCover(view: View, model: ChatBuddyBaseComponent.ChatBuddyBaseModel) {
            val recordingId = model.buddyRecord?.recordingId.orEmpty()
            ChatUtils.playRecord(view.context, recordingId)
        }

        fun bindRecord(
            model: ChatBuddyBaseComponent.ChatBuddyBaseModel,
            commonInteraction: CommonInteraction,
            logClickEventCall: () -> Unit
        ) {
            val buddyRecord = model.buddyRecord
            // The same placeholder drawable is passed for both drawable arguments of load, and a
            // null cover URL is passed through unchanged.
            binding.recordCover.load(
                buddyRecord?.coverImage,
                R.drawable.record_cover_placeholder,
                R.drawable.record_cover_placeholder
            )
            binding.recordTitle.text = buddyRecord?.title.orEmpty()
            val grade = buddyRecord?.grade.orEmpty()
            // The grade stays hidden when the record or its grade is missing or empty.
            binding.recordGrade.isVisible = grade.isNotEmpty()
            binding.recordGrade.text = grade
            // A missing record counts as neither video nor chorus, so it shows the view count and
            // the play icon.
            val video = buddyRecord?.isVideo ?: false
            val chorus = buddyRecord?.isChorus ?: false
            binding.recordVideoFlagIv.isVisible = video
            binding.recordCount.text = if (chorus) {
                // When formatCount gives null, the text falls back to 0 before it is inserted into
                // the join-count string.
                val join = (buddyRecord?.joins.formatCount() ?: 0).toString()
                ResourceUtils.getString(R.string.record_join_count, join)
            } else {
                val view = (buddyRecord?.views.formatCount() ?: 0).toString()
                ResourceUtils.getString(R.string.record_view_count, view)
            }
            // Exactly one of the duet button and the play icon is visible, chosen by the chorus
            // flag.
            binding.recordDuetBtn.isVisible = chorus
            binding.recordPlayIv.isVisible = !chorus
            // Listeners are replaced on every bind so each one captures the model now bound, and
            // the hidden button of the pair still keeps its listener.
            binding.recordDuetBtn.setOnClickListener { onDuetClick(logClickEventCall, commonInteraction, model, it) }
            binding.recordPlayIv.setOnClickListener { onPlayClick(logClickEventCall, commonInteraction, model, it) }
            binding.recordContainer.setOnClickListener { onCoverClick(logClickEventCall, commonInteraction, model, it) }
        }
    }

    open class RecordModel : ChatBuddyBaseComponent.ChatBuddyBaseModel()
}
