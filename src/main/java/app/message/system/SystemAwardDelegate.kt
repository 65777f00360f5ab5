/*
 * Binds a system award message: content, button label, formatted time, read or unread background
 * and a nested three-column grid of rewards fed by MessageAwardAdapter. The model's actionUrl
 * drives the row: it is the tracking id, the row tag that onItemAction passes to the listener's
 * onAvatarClick, and the deeplink opened by both the right-side button and the avatar. Each bind
 * builds a new nested adapter and layout manager and sets fresh click listeners, so a recycled
 * holder takes these from the current model.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.message.action.MessageAwardAdapter
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemAwardModel

class SystemAwardDelegate(
    private var listener: MessageListAdapter.Listener?
) : MessageAdapter<SystemAwardDelegate.AwardHolder, SystemAwardModel>() {

    override fun getTrackingId(model: SystemAwardModel?): String? {
        return model?.actionUrl
    }

    override fun createViewHolder2(parent: ViewGroup): AwardHolder {
        return AwardHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_system_message_award, parent, false)
        )
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.let { recordingId ->
            listener?.onAvatarClick(recordingId)
        }
    }

    override fun onBindViewHolder(
        holder: AwardHolder,
        model: SystemAwardModel
    ) {
        // The tag holds actionUrl for onItemAction; if actionUrl is null the safe cast yields null
        // and the listener is skipped.
        holder.itemView.tag = model.actionUrl
        holder.content.text = model.content
        holder.rightCover.text = model.buttonValue ?: ""
        // updateTime is multiplied by 1000, treating it as seconds and turning it into
        // milliseconds, e.g. 90 becomes 90000; a null time passes null to the formatter.
        holder.timeStamp.text =
            DateFormatter.format(model.updateTime?.let { it * 1000 }, DateFormatType.MM_DD_HH_MM_EN.value)
        // Only an explicit true counts as read; false or null get the unread background.
        if (model.isRead == true) {
            holder.itemView.setBackgroundResource(R.drawable.bg_comment_item)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.system_unread_item_bg_clicked_gray)
        }

        // The nested adapter is created per bind with the message's actionUrl and then given the
        // rewards list.
        val adapter = MessageAwardAdapter(model.actionUrl)
        holder.rvAwardList.adapter = adapter
        adapter.setAwards(model.rewards)
        holder.rvAwardList.layoutManager = GridLayoutManager(holder.content.context, 3)
        holder.rightCover.setOnClickListener {
            onRightCoverClick(holder, model, it)
        }

        holder.avatar.setOnClickListener {
            onAvatarClick(holder, model, it)
        }
    }

    private fun onRightCoverClick(holder: AwardHolder, model: SystemAwardModel, view: View) {
        DeeplinkRouter.open(holder.avatar.context, model.actionUrl)
    }

    private fun onAvatarClick(holder: AwardHolder, model: SystemAwardModel, view: View) {
        DeeplinkRouter.open(holder.avatar.context, model.actionUrl)
    }

    class AwardHolder(itemView: View) : MessageEmptyHolder(itemView) {
        val avatar: CircleImageView by bindView(R.id.item_message_avatar)
        val content: TextView by bindView(R.id.item_message_content)
        val rightCover: TextView by bindView(R.id.iv_cover)
        val timeStamp: TextView by bindView(R.id.item_timestamp)
        val rvAwardList: RecyclerView by bindView(R.id.rv_award_list)
    }
}
