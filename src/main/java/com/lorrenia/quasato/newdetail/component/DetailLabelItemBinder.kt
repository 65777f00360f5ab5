/*
 * Binds SmDetailLabel items into the personal-tag layout as tappable chips. The view holder takes
 * the chip text from the topic or from the ranking info, depending on the label type, and appends
 * an inline badge for official topics. It can also repaint the chip in a dark scheme when the
 * optional LabelStyleCallback asks for one at bind time. Each bind attaches a new TopicClickAction
 * holding that item, which logs a click event and then opens the topic's action URL.
 */
package com.lorrenia.quasato.newdetail.component

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.PersonalTagBinding
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.general.bean.SmDetailLabel
import span.DrawableSpan
import analytics.AnalyticsTracker
import account.AccountManager2

class DetailLabelItemBinder(
    private val styleCallback: LabelStyleCallback?
) : ViewHolderDelegate<DetailLabelItemBinder.DetailLabelViewHolder, SmDetailLabel>() {

    override fun createViewHolder(parent: ViewGroup): DetailLabelViewHolder {
        val binding = PersonalTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailLabelViewHolder(binding)
    }

    override fun onBindViewHolder2(holder: DetailLabelViewHolder, item: SmDetailLabel) {
        holder.bindLabel(item)

        // The callback is asked again on every bind, so the style can change between binds. A null
        // callback counts the same as a false answer.
        if (styleCallback?.isDarkStyle() == true) {
            // Only topic labels get the white tag icon. Ranking labels get only the dark text
            // colour and background.
            holder.applyDarkStyle(item.labelType == "topic")
        }

        with(holder.binding.tvTagName) {
            setOnClickAction(TopicClickAction(holder, item))
        }
    }

    class DetailLabelViewHolder(val binding: PersonalTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun applyDarkStyle(hasIcon: Boolean) {
            binding.tvTagName.setTextColor(ResourceUtils.getColor(R.color.white))
            binding.tvTagName.background = ResourceUtils.getDrawable(R.drawable.bg_detail_music_use_dark)
            if (hasIcon) {
                binding.tvTagName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.personal_tag_icon_white, 0, 0, 0)
            }
        }

        /**
         * The label may be null and every access is null-safe, so a null label leaves the text
         * null and adds no badge.
         */
        fun bindLabel(label: SmDetailLabel?) {
            // set title: topic name for topics, rank text otherwise
            val title = if (label?.labelType == "topic") {
                label?.topic?.name
            } else {
                label?.rankingInfo?.rankText
            }
            binding.tvTagName.text = title

            // add V mark
            val isOfficial = label?.topic?.isOfficial == true
            if (isOfficial) {
                // The DrawableSpan draws over this single placeholder character, covering index 0
                // to 1. The space appended just before it keeps a gap between the title and the
                // badge.
                val spannableIcon = SpannableString(" ")
                val drawable = ResourceUtils.getDrawable(R.drawable.ic_official_tag)
                // A drawable shown in a span needs explicit bounds, so it is given a square whose
                // side is the configured icon dimension in pixels.
                val size = ResourceUtils.getDimension(R.dimen.normal_official_topic_icon).toInt()
                drawable.setBounds(0, 0, size, size)
                spannableIcon.setSpan(
                    DrawableSpan(drawable, 2),
                    0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvTagName.append(" ")
                binding.tvTagName.append(spannableIcon)
            }
        }
    }

    /**
     * Implements the () -> Unit that setOnClickAction expects, and keeps the holder and item that
     * were bound when the action was attached.
     */
    class TopicClickAction(val viewHolder: DetailLabelViewHolder, val model: SmDetailLabel) : () -> Unit {
        override fun invoke() {
            onTopicClick()
        }

        private fun onTopicClick() {
            // The click is logged before navigating, with the current page and source page read
            // from the account manager.
            AnalyticsTracker.getInstance().logClick(AccountManager2.getInstance().getCurrentPage(),
                "topic_btn",
                AccountManager2.getInstance().getSourcePage(),
                null
            )
            val context = viewHolder.binding.tvTagName.context
            // Only a label that carries a topic has an action URL. For a ranking label this is
            // null and is passed to the router unchanged.
            val actionUrl = model.topic?.actionUrl
            DeeplinkRouter.open(context, actionUrl)
        }
    }

    interface LabelStyleCallback {
        fun isDarkStyle(): Boolean
    }
}
