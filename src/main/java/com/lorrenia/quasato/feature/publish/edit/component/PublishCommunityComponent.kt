/*
 * Renders one selectable community row in a recycler list. getViewHolder attaches a row click that
 * reports the selection indicator view and the currently bound model's id and item to the
 * listener. onBindData fills in the cover, title, description and selected state. onViewVisible
 * sends one exposure analytics event per model, and the event depends on which list the model came
 * from.
 */
package com.lorrenia.quasato.feature.publish.edit.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.PublishCommunityItemBinding
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityItem
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

class PublishCommunityComponent(private val onCheckedChangeListener: CommunityClickListener) : TraceLegoComponent<PublishCommunityComponent.ViewHolder, PublishCommunityComponent.CommunityModel>() {

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<PublishCommunityItemBinding, CommunityModel>(inflater, container, PublishCommunityItemBinding::inflate)

    /**
     * All fields are mutable. isShow is flipped by onViewVisible, so its value lasts as long as
     * the model instance does.
     */
    class CommunityModel(
        var communityId: String?,
        var item: CommunityItem?,
        var checked: Boolean = false,
        var moreCommunity: Boolean = false,//是不是来着更多社团列表
        var isShow: Boolean = false,//当前社团曝光过了吗
    )

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(ResourceUtils.getLayoutInflater(), container)
        viewHolder.binding.root.setOnClickListener {
            // The handler is set once per holder and reads viewHolder.model only when the row is
            // clicked, so it always reports the model bound most recently. A click before the
            // first bind passes null for both the id and the item.
            onCheckedChangeListener.onCommunityClick(viewHolder.binding.sure, viewHolder.model?.communityId, viewHolder.model?.item)
        }
        return viewHolder
    }

    override fun onBindData(viewHolder: ViewHolder, model: CommunityModel) {
        viewHolder.model = model
        // The Glide request is skipped when the cover's context is no longer alive, so the row
        // keeps whatever image it had.
        viewHolder.binding.cover?.takeIf { it.context.isAlive() }?.let { Glide.with(it) }?.load(model.item?.cover)?.into(viewHolder.binding.cover)
        viewHolder.binding.title.text = model.item?.title
        viewHolder.binding.des.text = model.item?.desc
        // The description is hidden when it is null or empty. For example, "" gives length 0,
        // which hides it, while "abc" gives 3, which shows it.
        viewHolder.binding.des.visibility = if ((model.item?.desc?.length) ?: 0 > 0) View.VISIBLE else View.GONE
        viewHolder.binding.sure.isSelected = model.checked
    }

    override fun onViewVisible(holder: ViewHolder, model: CommunityModel) {
        // The once-only flag lives on the model rather than the holder, so scrolling the row back
        // into view does not report it again. Binding a new model instance does report it again.
        if (!model.isShow) {
            model.isShow = true
            // moreCommunity true sends the plain show event. False sends the joined_show event.
            if (model.moreCommunity) {
                AnalyticsTracker.track("community_capturetextpage_postpage_show", AnalyticsTracker.EventBuilder().put("community_id", model.communityId))
            } else {
                AnalyticsTracker.track("community_capturetextpage_postpage_joined_show", AnalyticsTracker.EventBuilder().put("community_id", model.communityId))
            }
        }
    }

    interface CommunityClickListener {
        fun onCommunityClick(view: View, communityId: String?, item: CommunityItem?)
    }
}
