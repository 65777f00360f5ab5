/*
 * Renders a detail label as a tag that opens the topic's deep link when tapped. onBindData sets
 * the text through bindLabel, then picks a style. When the optional StyleCallback reports enabled,
 * applyTopicStyle recolors the tag and adds the styled icon for topics; otherwise only topic
 * labels get the plain topic icon.
 */
package com.lorrenia.quasato.newdetail.component

import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.general.bean.SmDetailLabel
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.starmakerapp.R.drawable
import databinding.ItemTagBinding
import router.DeepLinkRouter
import span.DrawableSpan

class PersonalTagsComponent(private val styleCallback: StyleCallback?) : LegoComponent<PersonalTagsComponent.ViewHolder, SmDetailLabel>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(ItemTagBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: SmDetailLabel) {
        viewHolder.bindLabel(model)
        // A null callback counts as disabled, so a component built without one takes the unstyled
        // branch.
        val isEnabled = styleCallback?.isEnabled() == true
        val isTopic = model.labelType == "topic"
        if (isEnabled) {
            viewHolder.applyTopicStyle(isTopic)
        } else if (isTopic) {
            viewHolder.showLabelIcon()
        }
        // The click is debounced and passes the topic's actionUrl, which is null when the label
        // has no topic.
        viewHolder.binding.tvTagName.setOnDebouncedClick {
            DeepLinkRouter.open(viewHolder.binding.tvTagName.context, model.topic?.actionUrl)
        }
    }

    interface StyleCallback {
        fun isEnabled(): Boolean
    }


    class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindLabel(model: SmDetailLabel?) {
            // Topic labels show the topic name. Any other label type, including a null model,
            // shows the ranking text, so the text is null when rankingInfo is missing.
            if (model?.labelType == "topic") {
                binding.tvTagName.text = model.topic?.name
            } else {
                binding.tvTagName.text = model?.rankingInfo?.rankText
            }
            val isOfficial = model?.topic?.isOfficial == true
            if (isOfficial) {
                // A single-space SpannableString carries the official icon as a span over its one
                // character. It is appended after an extra space so the icon sits apart from the
                // name.
                val spannable = SpannableString(" ")
                val drawable = ResourceUtils.getDrawable(com.lorrenia.quasato.general.R.drawable.ic_official_topic)
                // The icon is sized as a square from the official_icon_size dimension, truncated
                // to whole pixels.
                val drawableSize = ResourceUtils.getDimension(dimen.official_icon_size).toInt()
                drawable.setBounds(0, 0, drawableSize, drawableSize)
                drawable!!.let { spannable.setSpan(DrawableSpan(it, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                binding.tvTagName.append(" ")
                binding.tvTagName.append(spannable)
            }

        }

        fun applyTopicStyle(isTopic: Boolean) {
            binding.tvTagName.setTextColor(ResourceUtils.getColor(color.personal_tag_text))
            binding.tvTagName.background = ResourceUtils.getDrawable(drawable.bg_personal_tag)
            if (isTopic) {
                binding.tvTagName.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable.ic_topic_tag_styled, 0, 0, 0)
            }
        }

        fun showLabelIcon() {
            binding.tvTagName.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable.ic_topic_tag, 0, 0, 0)
        }

    }
}
