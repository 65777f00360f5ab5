/*
 * Shows a chat notice that invites the user to join a family and ends in a tappable link.
 * ChatFamilyJoinGuideModel.bindFamily stores the family name and stamps the message time with the
 * current clock. onBindData formats the notice and appends link text whose JoinGuideClickSpan
 * opens the family page. The text colour depends on hasPageBackground, which the component exposes
 * through SkinAwareComponent and reads here.
 */
package com.lorrenia.chatlib.chat.component.system

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatPrivateUserFamilyBean
import com.lorrenia.chatlib.chat.component.SkinAwareComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import skin.SkinResources

class ChatFamilyJoinGuideComponent :
    LegoComponent<ChatFamilyJoinGuideComponent.ViewHolder, ChatFamilyJoinGuideComponent.ChatFamilyJoinGuideModel>(),
    SkinAwareComponent {
    override var skinInfo: SkinResources.SkinInfo? = null
    override var hasPageBackground: Boolean? = null
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.ze)
        val container: ViewGroup = itemView.findViewById(R.id.L2)
    }

    class ChatFamilyJoinGuideModel : MessageModel() {
        var familyName: String? = null
        var guideShown = false

        /**
         * Returns the same model so it can be built and used in one expression; messageTime is the
         * moment of this call, not the time of any server message.
         */
        fun bindFamily(familyBean: ChatPrivateUserFamilyBean): ChatFamilyJoinGuideModel {
            familyName = familyBean.familyName
            messageTime = System.currentTimeMillis()
            return this
        }
    }

    /**
     * Keeps ClickableSpan's default link styling but clears the shadow and background tint on the
     * paint, so the link sits flat in the notice text.
     */
    abstract class JoinGuideLinkSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.clearShadowLayer()
            ds.bgColor = Color.TRANSPARENT
        }
    }


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = ResourceUtils.getLayoutInflater().inflate(R.layout.chat_item_notification, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: ChatFamilyJoinGuideModel) {
        // A new span is built on every bind, so it always refers to this holder and the current
        // model.
        val clickSpan = JoinGuideClickSpan(viewHolder, model)
        var text =
            ResourceUtils.getString(SharedR.string.r6, model.familyName)!!
        setClickSpan(
            viewHolder,
            text,
            ResourceUtils.getString(SharedR.string.q6),
            clickSpan,
            SharedR.color.G0
        )
        if (!model.guideShown) {
            model.guideShown = true
        }
        viewHolder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        viewHolder.container.setBackgroundResource(R.color.r)
        // Both null and false select R.color.p; only an explicit true selects R.color.o.
        if (hasPageBackground != true) {
            viewHolder.textView.setTextColor(ResourceUtils.getColor(R.color.p))
        } else {
            viewHolder.textView.setTextColor(ResourceUtils.getColor(R.color.o))
        }

    }

    /**
     * Appends a space and clickText after content, then covers only clickText with the click span
     * and the colour span; for example, content of length 10 gives start 11 and end 11 plus the
     * length of clickText.
     */
    private fun setClickSpan(
        viewHolder: ViewHolder,
        content: String?,
        clickText: String,
        clickableSpan: ClickableSpan,
        color: Int
    ) {
        val builder = StringBuilder()
        builder.append(content)
        builder.append(" ")
        val start = builder.length
        builder.append(clickText)
        val end = builder.length
        val spannableString = SpannableStringBuilder(builder.toString())
        val foregroundColorSpan = ForegroundColorSpan(ResourceUtils.getColor(color))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at either
        // edge.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            foregroundColorSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight hides the pressed highlight on the link.
        viewHolder.textView.movementMethod = LinkMovementMethod.getInstance()
        viewHolder.textView.text = spannableString
        viewHolder.textView.highlightColor = Color.TRANSPARENT
    }

}
