/*
 * Shows one community card with its cover, its title and a join button, and sends taps on the card
 * or the button to navigation, tracking or the supplied listener. The click handlers are attached
 * once, when the holder is created, and read the holder's model at tap time. onBindData must
 * therefore store the model on the holder for taps to act on the item shown. The button label and
 * the tap on it both depend on the same test: whether the user has joined or created the
 * community.
 */
package com.lorrenia.quasato.share.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.share.model.CommunityPopularItemBean
import com.lorrenia.quasato.share.view.SMCommunitiesView
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.CommunityItemBinding
import tracker.CommunityTracker
import imageloader.loadImage
import router.CommunityRouter

class SMCommunitiesComponent(val listener: SMCommunitiesView.CommunityClickListener?) :
        LegoComponent<SMCommunitiesComponent.ViewHolder, SMCommunitiesComponent.CommunityModel>() {
    /**
     * The handlers are set once per holder rather than on each bind, so a recycled holder must
     * rely on it.model to tell which community was tapped.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(ResourceUtils.getLayoutInflater(), parent).also {
        it.binding.root.setOnDebouncedClick {
            val item = it.model?.item
            // A tap does nothing until a model with a non-null cId has been bound.
            if (item?.cId != null) {
                CommunityTracker.track("community_recordingfinishpage_card_showcommunity_click", item.cId, item.rInfo)
                CommunityRouter.openCommunity(it.binding.root.context, item.cId)
            }
        }
        it.binding.tvJoin.setOnDebouncedClick {
            val item = it.model?.item
            if (item?.cId != null) {
                // Members and the community's creator are taken to the community instead of joining it.
                if (item.isJoin != true && item.createUserId.toString() != UserManager.getUserId()) {
                    CommunityTracker.track("community_recordingfinishpage_card_click", item.cId, item.rInfo)
                    listener?.onCommunityJoinClick(item.cId, item.title)
                } else {
                    CommunityRouter.openCommunity(it.binding.root.context, item.cId)
                }
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: CommunityModel) {
        // The handlers from getViewHolder read this field; without it they would act on the item
        // bound before, or on none.
        viewHolder.model = model
        viewHolder.binding.tvCommunityName.text = model.item?.title
        viewHolder.binding.ivCommunityAvatar.loadImage(model.item?.cover)
        // This fires on every bind, so a card that scrolls off and back into view is logged as
        // shown again.
        CommunityTracker.track("community_recordingfinishpage_card_showcommunity_show", model.item?.cId, model.item?.rInfo)
        // This is the exact negation of the join tap's test, so "joined" appears on precisely the
        // cards where the button opens the community instead of joining.
        if (model.item?.isJoin == true || model.item?.createUserId.toString() == UserManager.getUserId()) {
            viewHolder.binding.tvJoin.text = ResourceUtils.getString(R.string.community_joined)
        } else {
            viewHolder.binding.tvJoin.text = ResourceUtils.getString(R.string.community_join)
        }
    }


    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BindingModelViewHolder<CommunityItemBinding, CommunityModel>(inflater, parent, CommunityItemBinding::inflate)

    class CommunityModel(@JvmField var communityId: String?, @JvmField var item: CommunityPopularItemBean?)
}
