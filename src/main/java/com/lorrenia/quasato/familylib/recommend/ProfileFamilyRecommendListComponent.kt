/*
 * Binds one recommended-user row: it inflates a NotificationShower binding, fills the avatar,
 * name, level tail lights and reason from the model's bean, and picks between the invite/ignore
 * buttons and the invited marker. Invite and ignore taps go to the injected Interaction, and a tap
 * on the row itself opens the user's profile by deep link. The caller decides the invited state by
 * setting BucketViewModel.isInvited and then asking for a rebind, which runs onBindData again with
 * the same model.
 */
package com.lorrenia.quasato.familylib.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.shared.view.R
import databinding.NotificationShower
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * interaction receives the invite and ignore taps, so the owner of this component decides what
 * those actions do.
 */
class ProfileFamilyRecommendListComponent(val interaction: Interaction) :
    LegoComponent<ProfileFamilyRecommendListComponent.Holder, ProfileFamilyRecommendListComponent.BucketViewModel>() {

    class Holder(val binding: NotificationShower) : RecyclerView.ViewHolder(binding.root)

    interface Interaction {
        fun openInvite(model: BucketViewModel, context: Context)
        fun ignoreUser(model: BucketViewModel)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        val binding = NotificationShower.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindData(holder: Holder, model: BucketViewModel) {
        val binding = holder.binding

        // The Glide load runs only when avatarImage exists and its context is still valid, so
        // nothing is loaded into a view whose context is no longer valid.
        binding.avatarImage?.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(model.bean.user?.avatar)?.p0(R.drawable.H2)?.into(binding.avatarImage)
        binding.nameText.text = model.bean.user?.name

        // 直播等级
        TailLightFactory.getUserLevelTailLight(model.bean.user?.userLevel ?: 0)?.createViews(LayoutInflater.from(binding.root.context), binding.tailLightContainer)?.forEach { binding.tailLightContainer.addView(it) }
        // User level falls back to 0 when user is null; if a factory returns null, no views are
        // added to the container for that light.
        TailLightFactory.getAnchorLevelTailLight(model.bean.user?.anchorLevelModel)?.createViews(LayoutInflater.from(binding.root.context), binding.tailLightContainer)?.forEach { binding.tailLightContainer.addView(it) }

        // 推荐理由
        binding.reasonText.text = model.bean.reason

        // A row counts as invited if either the local flag or the server status says so, e.g.
        // isInvited=false with inviteStatus equal to INVITE_STATUS_INVITED still hides both
        // buttons.
        if (model.isInvited || model.bean.inviteStatus == ProfileRecommendUser.INVITE_STATUS_INVITED) {
            binding.ignoreButton.isVisible = false
            binding.inviteButton.isVisible = false
            binding.invitedView.isVisible = true
        } else {
            binding.ignoreButton.isVisible = true
            binding.inviteButton.isVisible = true
            binding.invitedView.isVisible = false
        }

        // Listeners are reassigned on every bind, so a recycled holder always acts on the model it
        // currently shows.
        binding.inviteButton.setOnClickListener {
            interaction.openInvite(model, it.context)
        }
        binding.ignoreButton.setOnClickListener {
            interaction.ignoreUser(model)
        }
        holder.binding.root.setOnClickListener {
            // The profile URL carries the source tag "family_recommend"; userID is passed through
            // even when user is null.
            DeepLinkRouter.openUrl(it.context, CommunityRouter.buildUserProfileUrl(model.bean.user?.userID, "family_recommend"))
        }
    }


    /**
     * isInvited is a var so the row's state can be changed in place without replacing the list
     * item.
     */
    class BucketViewModel(
        val bean: ProfileRecommendUser,
        var isInvited: Boolean = false
    )
}
