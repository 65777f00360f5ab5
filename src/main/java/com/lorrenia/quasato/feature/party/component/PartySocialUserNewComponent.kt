/*
 * Shows one suggested social contact per list row: avatar, name, an optional room-card badge with
 * animation and type label, an optional suggestion line, and a coloured avatar ring. The component
 * passes socialType and dismissEvent into each ViewHolder it inflates, and onBindData hands the
 * bean to ViewHolder.bind. bind stores the bean so that the click listener, attached once when the
 * holder is built, always acts on the row currently shown. A click on a live entry opens the live
 * room, and any other entry opens its party room by deep link; dismissEvent runs after either one.
 * Each bind of a live entry also sends an analytics show event.
 */
package com.lorrenia.quasato.feature.party.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.HomePartySocialBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.R
import databinding.PartySocialUserNewBinding
import livelauncher.LiveOpenHelper
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * socialType ends up in the room deep link's source tag as "friendsrelationpage_<socialType>".
 * dismissEvent runs after every click that navigates.
 */
class PartySocialUserNewComponent(
    private val socialType: String,
    private val dismissEvent: () -> Unit
) :
    LegoComponent<PartySocialUserNewComponent.ViewHolder, HomePartySocialBean>() {
    class ViewHolder(
        private val binding: PartySocialUserNewBinding,
        private val socialType: String,
        private val dismissEvent: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by bind and read by the click handler, so a click before the first bind does
         * nothing.
         */
        private var currentBean: HomePartySocialBean? = null

        /**
         * The listener is attached once per holder, not on each bind, so recycled rows do not
         * stack listeners. It finds its data through currentBean instead.
         */
        init {
            binding.root.setOnClickListener { onItemClick(it) }
        }

        // Live entries open the live room, the others open the party room.
        private fun onItemClick(view: View) {
            // let only scopes the nullable bean here; the null check inside returns from
            // onItemClick itself.
            currentBean.let {
                // Both live paths set this to false, so a live entry never also opens the party
                // room link.
                var onlyEnterRoom = true

                if (it == null) {
                    return
                }
                if (it.isLive()) {
                    val index = it.index.toString()
                    val userId = it.userInfo?.id
                    // With liveData present, the helper opens the room from the model and its
                    // rInfo. Without it, a live URL is built from the user id and the row's index
                    // and opened as a deep link.
                    it.liveData?.let { liveModel ->
                        LiveOpenHelper.openLiveRoom(
                            view.context,
                            liveModel,
                            "native_social_enter",
                            "native_social_enter",
                            liveModel.rInfo
                        )
                        onlyEnterRoom = false
                    } ?: run {
                        DeepLinkRouter.open(
                            view.context, CommunityRouter.buildLiveUrl(
                                userId,
                                "native_social_enter",
                                index
                            )
                        )
                        onlyEnterRoom = false
                    }
                }
                if (onlyEnterRoom) {
                    it.roomId.toString()
                        .let { room ->
                            DeepLinkRouter.open(
                                view.context,
                                CommunityRouter.buildRoomUrl(
                                    room,
                                    "native_social_enter",
                                    "friendsrelationpage_$socialType"
                                )
                            )
                        }
                }
                // Reached after either navigation, but not when currentBean is null because of the
                // early return.
                dismissEvent.invoke()
            }
        }

        fun bind(data: HomePartySocialBean) {
            currentBean = data
            val roomCardUiInfo = data.roomCardUiInfo
            // Images load only when the context is valid, so the room icon's visibility is also
            // updated only inside this block.
            itemView.context?.let { context ->
                val glide = if (context.isContextValid()) Glide.with(context) else null
                // The image gets a center crop and then a circle crop, with the default avatar as
                // both placeholder and error image.
                glide?.load(data.userInfo?.profileImage ?: "")?.transform(l_2())
                    ?.placeholder(R.drawable.default_avatar)?.error(R.drawable.default_avatar)?.circleCrop()
                    ?.into(binding.ivSocialAvatar)
                // With no room card the icon is hidden; otherwise the icon shows the animation
                // from modeAnimation.
                if (roomCardUiInfo == null) {
                    binding.ivSocialRoomInfoIcon.isVisible = false
                } else {
                    (if (binding.ivSocialRoomInfoIcon.context.isContextValid()) {
                        Glide.with(binding.ivSocialRoomInfoIcon)
                    } else null)?.load(roomCardUiInfo.modeAnimation)?.into(binding.ivSocialRoomInfoIcon)
                    binding.ivSocialRoomInfoIcon.isVisible = true
                }
            }
            binding.tvSocialName.text = data.userInfo?.stageName ?: ""
            // Without a suggestion, the text is cleared and the view made invisible rather than
            // gone, so the row keeps its height.
            if (!NumberFormatUtils.isEmpty(data.suggestReason)) {
                binding.tvSocialRoomInfoDesc.text = data.suggestReason
                binding.tvSocialRoomInfoDesc.isVisible = true
            } else {
                binding.tvSocialRoomInfoDesc.text = ""
                binding.tvSocialRoomInfoDesc.isInvisible = true
            }
            // The type label shows only when a room card exists. Its rounded background takes
            // avatarBorderColor with a 10dp size.
            binding.tvSocialRoomInfoType.isVisible = roomCardUiInfo?.let { true } ?: let { false }
            binding.tvSocialRoomInfoType.text = roomCardUiInfo?.let { it.roomType } ?: ""
            binding.tvSocialRoomInfoType.background = ColorUtils.createRoundBackground(
                roomCardUiInfo?.let { it.avatarBorderColor },
                10.dp
            )
            // The ring colour comes from the same avatarBorderColor, with Color.WHITE passed as
            // the fallback.
            binding.rflSocialAvatar.applyRingColor(
                ColorUtils.parseColor(
                    data.roomCardUiInfo?.let { it.avatarBorderColor },
                    Color.WHITE
                )
            )

            // The event fires on every bind of a live entry, so a row scrolled back into view is
            // logged again.
            if (data.isLive()) {
                AnalyticsTracker.track(
                    "live_liveroom_position_show",
                    AnalyticsTracker.EventBuilder()
                        .put("target_uid", data.liveData?.creatorUid)
                        .put("live_id", data.liveData?.live_id.toString())
                        .put("liveroom_source", "native_social_enter")
                )
            }
        }
    }

    /**
     * Inflated without attaching to the container, since the RecyclerView attaches the row itself.
     */
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding =
            PartySocialUserNewBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding, socialType, dismissEvent)
    }

    override fun onBindData(viewHolder: ViewHolder, model: HomePartySocialBean) {
        viewHolder.bind(model)
    }
}
