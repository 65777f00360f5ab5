/*
 * Renders a card of suggested robot replies. It shows up to two reply texts at a time from the
 * bean's list. When there are more than two, a "more" control steps through the list two at a time
 * and wraps around. Tapping a text passes that item and the bean's replySayHiId to the optional
 * listener. The title text depends on whether the model is a question, and the title colour
 * depends on hasPageBackground at bind time. The paging position is stored in ReplyBindModel, not
 * in the holder.
 */
package com.lorrenia.chatlib.chat.component.robot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R.color
import com.lorrenia.chatlib.bean.ReplyTextRobotItem
import com.lorrenia.chatlib.bean.ReplyTextRobotResp
import com.lorrenia.chatlib.chat.component.SkinAwareComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.resource.R.string
import databinding.CommonItemChatRobotGroupBinding
import skin.SkinResources

class ChatReplyRobotComponent(
    val interaction: ReplyClickListener?,
) : LegoComponent<ChatReplyRobotComponent.Holder, ChatReplyRobotComponent.ReplyBindModel>(),
    SkinAwareComponent {

    override var skinInfo: SkinResources.SkinInfo? = null

    override var hasPageBackground: Boolean? = null

    interface ReplyClickListener {
        /**
         * Receives the tapped reply item and the replySayHiId of the list it came from.
         */
        fun onReplyClick(text: ReplyTextRobotItem, replySayHiId: Long)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        val binding = CommonItemChatRobotGroupBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    /**
     * With an empty reply list this returns before touching any view, so the holder keeps whatever
     * it showed before.
     */
    override fun onBindData(holder: Holder, model: ReplyBindModel) {
        holder.binding.run {
            if (model.bean.replyItems.isEmpty()) {
                return
            }
            // Each "more" tap adds 2 to the model's position and rebinds the same holder. With 5
            // items, positions 0, 2 and 4 show index pairs (0,1), (2,3) and (4,0).
            if (model.bean.replyItems.size > 2) {
                paddings.alpha = 0.08f
                more.visibility = View.VISIBLE
                more.setOnClickListener {
                    model.position = model.position + 2
                    onBindData(holder, model)
                }
            } else {
                paddings.alpha = 0f
                more.visibility = View.GONE
            }
            // The modulo keeps the index inside the list. For example, position 4 with 5 items
            // gives indexes 4 and 0.
            val beanItem = model.bean.replyItems[model.position % model.bean.replyItems.size]
                .apply { text1.text = text }
            // With exactly two items both texts show and "more" is hidden. With one item only
            // text1 shows.
            if (model.bean.replyItems.size >= 2) {
                text2.visibility = View.VISIBLE
                val beanItem2 =
                    model.bean.replyItems[(model.position + 1) % model.bean.replyItems.size]
                text2.text = beanItem2.text
                text2.setOnClickListener {
                    interaction?.onReplyClick(
                        beanItem2,
                        model.bean.replySayHiId
                    )
                }
            } else {
                text2.visibility = View.GONE
            }
            // The listener is null-checked, so taps do nothing when no interaction was supplied.
            text1.setOnClickListener {
                interaction?.onReplyClick(
                    beanItem,
                    model.bean.replySayHiId
                )
            }
            // 头部文字
            if (model.isQuestion()) {
                title.text =
                    ResourceUtils.formatString(string.chat_robot_question_title, model.targetName)
            } else {
                title.text = ResourceUtils.getString(string.chat_robot_reply_title)
            }
            // A null hasPageBackground is treated like false and gets the plain title colour.
            if (hasPageBackground != true) {
                title.setTextColor(ResourceUtils.getColor(color.chat_robot_title_text))
            } else {
                title.setTextColor(ResourceUtils.getColor(color.chat_robot_title_text_on_background))
            }
        }
    }

    class Holder(binding: CommonItemChatRobotGroupBinding) : BindingViewHolder<CommonItemChatRobotGroupBinding>(binding)
    class ReplyBindModel(val bean: ReplyTextRobotResp, private val question: Boolean, val targetName: String?) {
        fun isQuestion() = question
        /**
         * Starts at 0 and only grows through "more" taps. Because it lives on the model, the
         * paging offset stays as long as the same model instance is bound.
         */
        var position: Int = 0
    }
}
