/*
 * Renders the list footer as one TextView whose text is the model's string followed by a clickable
 * "GO>>" tail. The tail gets a ClickableSpan that forwards taps to the optional ClickListener,
 * plus the silver_exchange_link color. A link movement method is set on every bind so the span can
 * receive taps.
 */
package com.lorrenia.quasato.sliverexchange

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R as AppR

class SilverExchangeFooterComponent(private var listener: ClickListener? = null)
    : LegoComponent<SilverExchangeFooterComponent.ViewHolder, SilverExchangeFooterComponent.FooterModel>() {

    interface ClickListener {
        fun onFooterClick()
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(AppR.layout.item_silver_exchange_footer, container, false)
        return ViewHolder(view)
    }

    private fun assembleFooterString(orgStr: String): SpannableStringBuilder {
        var spanString = SpannableStringBuilder(orgStr + "GO>>")
        val start = orgStr.length
        // The 4 matches the length of "GO>>", so changing the suffix means changing this number.
        // For example, orgStr "Need more?" (10 chars) gives a span from 10 to 14.
        val end = start + 4
        spanString = NumberFormatUtils.setClickSpan(spanString, start, end, object : ClickableSpan() {
            override fun onClick(widget: View) {
                // listener is nullable, so with none passed in, the tap does nothing.
                listener?.onFooterClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Skip the default link styling
            }
        })
        // Colors the same 10..14-style range that received the click span.
        spanString = NumberFormatUtils.setTextColor(spanString, start, end, SharedR.color.silver_exchange_link)
        return spanString
    }

    override fun onBindData(viewHolder: ViewHolder, model: FooterModel) {
        // A null model text turns into an empty prefix, which leaves just "GO>>".
        viewHolder.tvTitle.setText(assembleFooterString(model.text ?: ""))
        // A ClickableSpan reacts only when the TextView has a movement method that handles links.
        viewHolder.tvTitle.movementMethod =
            LinkMovementHelper.getInstance()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.tv_title)
    }

    /**
     * Mutable holder whose text may stay null. onBindData handles that case.
     */
    class FooterModel {
        var text: String? = null
    }

}
