/*
 * Builds the system tip shown to a new user, with a clickable word that opens the new-user room. A
 * localized word is placed into a formatted tip string, and a helper colors that word and attaches
 * the click span to it. An announcement icon span is then put in front of the text. The layout is
 * chosen by roomMode when the holder is created.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageNewUserLoginTipBean
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.core.view.CircleImageView
import navigation.FragmentFactory

class MessageNewUserLoginTipBinder(private val roomMode: Int) :
    BaseItemViewBinder<MessageNewUserLoginTipBean, MessageNewUserLoginTipBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: MessageNewUserLoginTipBean) {
        val message = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.xs)
        // The same message string is both the formatted argument and the word searched for below,
        // so the clickable range covers exactly the inserted text.
        val tip = ResourceUtils.formatString(com.lorrenia.quasato.shared.resource.R.string.ws, message)
        val stringBuilder = SpannableStringBuilder(tip)
        val spannableString = StringUtils.replaceWordToSpanTextWithColor(
            stringBuilder,
            message, message,
            0, Color.WHITE,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the room of the bound item. The item is captured, so each bind creates
                    // a new span.
                    FragmentFactory.gotoNewUserRoom(widget.context, item.roomId)
                }

                // Super is not called, so this span sets no link color of its own. It only turns
                // on anti-aliasing and an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isAntiAlias = true
                    ds.isUnderlineText = true
                }
            }, R.color.i0
        )
        // Inserted at index 0 after the spans are set. The builder shifts the existing spans right
        // by the icon's length, so they still cover the word.
        spannableString.insert(0, item.announcementNormalIconSpan)
        holder.txtTip.text = spannableString
        // Without LinkMovementMethod the TextView never sends touches to the ClickableSpan.
        holder.txtTip.movementMethod = LinkMovementMethod()
        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // roomMode 0 uses M9. Any other value uses L9.
        val layout =
            if (roomMode == 0) R.layout.M9
            else R.layout.L9
        return ViewHolder(inflater.inflate(layout, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTip by bindView<TextView>(R.id.Az)
        val civAvatar: CircleImageView by bindView(R.id.s2)
    }
}
