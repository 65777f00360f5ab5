/*
 * Renders one entry of the home party social list, either a party room or a live user, as a Lego
 * component. The component only builds ViewHolders, passing socialType and dismissEvent, and
 * forwards each model to bind. bind stores the bean in currentBean, which the click listener
 * created once in init reads on every tap to route to a live room, a user profile or a party room
 * through DeepLinkRouter before calling dismissEvent. bind also loads the cover, draws an avatar
 * inline before the description when one exists, builds tail-light labels and toggles the pulsing
 * live indicator.
 */
package com.lorrenia.quasato.feature.party.component

import com.bumptech.glide.request.target.SimpleTarget as i_2
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.transition.Transition as d_2
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import graphics.ColorTools.withAlpha
import com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.HomePartySocialBean
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.ActivityViewExtensions as CenteredImageSpan
import com.lorrenia.quasato.core.toolkit.StringUtils
import router.CommunityRouter
import router.DeepLinkRouter
import taillight.TailLightLabel
import viewbinding.HomePartySocialItemBinding

/**
 * socialType ends up in the party room source as friendsrelationpage_<socialType>; dismissEvent
 * runs after a tap that navigates.
 */
class PartySocialUserComponent(private val socialType: String, private val dismissEvent: () -> Unit) : LegoComponent<PartySocialUserComponent.ViewHolder, HomePartySocialBean>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(HomePartySocialItemBinding.inflate(LayoutInflater.from(container.context), container, false), socialType, dismissEvent)
    }

    override fun onBindData(viewHolder: ViewHolder, model: HomePartySocialBean) {
        viewHolder.bind(model)
    }


    class ViewHolder(private val binding: HomePartySocialItemBinding, private val socialType: String, private val dismissEvent: () -> Unit) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Live users open the live room or their profile, others open their party room
            binding.root.setOnClickListener {

                // isLive is null only before the first bind; that case takes the party room
                // branch, where the missing roomId returns early.
                val isLive = currentBean?.isLive()

                if (isLive != null && isLive) {
                    // The list index doubles as the trace id of the live room link.
                    val traceId = currentBean?.index.toString()
                    val id = currentBean?.userInfo?.id
                    // A live user who is broadcasting now enters the live room; otherwise their
                    // profile opens.
                    if (currentBean?.isLiving == true) {
                        DeepLinkRouter.openLink(
                            it.context,
                            CommunityRouter.enterLiveRoom(
                                id,
                                value = "native_social_enter",
                                traceId = traceId
                            )
                        )
                    } else {
                        DeepLinkRouter.openLink(
                            it.context,
                            CommunityRouter.openUserProfile(id)
                        )
                    }
                } else {
                    // Without a roomId the tap ends here, with no navigation and no dismissEvent.
                    val roomId = currentBean?.roomId?.toString() ?: return@setOnClickListener
                    DeepLinkRouter.openLink(
                        it.context,
                        CommunityRouter.enterPartyRoom(roomId, "native_social_enter", "friendsrelationpage_$socialType")
                    )
                }

                dismissEvent.invoke()
            }
        }

        /**
         * Written by bind and read by the listener at tap time, so a tap acts on the most recently
         * bound bean.
         */
        private var currentBean: HomePartySocialBean? = null
        fun bind(data: HomePartySocialBean) {
            currentBean = data
            itemView.context.takeIf { it.isContextValid() }?.let { context -> Glide.with(context) }
                ?.load(data.coverImageUrl)
                ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.base_user_icon_default)
                ?.error(com.lorrenia.quasato.shared.resource.R.drawable.base_user_icon_default)
                ?.into(binding.ivCover)

            // Only positive indexes get a room id label; INVISIBLE rather than GONE keeps its
            // layout space.
            if (data.index > 0) {
                binding.tvRoomId.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.room_id_format, data.index)
                binding.tvRoomId.visibility = View.VISIBLE
            } else {
                binding.tvRoomId.visibility = View.INVISIBLE
            }

            // An empty description hides the line. With an avatar URL the text is set later by
            // DescribeDrawableTarget once Glide delivers the circle-cropped image; without one the
            // plain description is shown.
            if (TextUtils.isEmpty(data.describe)) {
                binding.tvDescribe.visibility = View.GONE
            } else {
                binding.tvDescribe.visibility = View.VISIBLE
                data.userInfo?.let {
                    if (TextUtils.isEmpty(it.profileImage)) {
                        binding.tvDescribe.text = data.describe
                    } else {
                        itemView.context.takeIf { context -> context.isContextValid() }?.let { context -> Glide.with(context) }
                            ?.load(it.profileImage)
                            ?.circleCrop()
                            ?.into(DescribeDrawableTarget(data, binding))
                    }
                }
            }
            binding.tvOnline.text = StringUtils.formatNum(data.onlineUser.toLong())
            binding.tvRoomName.text = data.roomName
            // Each tag's gradient ends fall back to the accent colour when a colour string is
            // empty or fails to parse; a null tagList is passed on as null.
            binding.tagView.setLabels(data.tagList?.map {
                TailLightLabel().apply {
                    gradientColors = Pair(
                        if (TextUtils.isEmpty(it.startColor)) {
                            ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.accent)
                        } else {
                            ColorUtils.parseColorOrDefault(it.startColor, ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.accent))
                        },
                        if (TextUtils.isEmpty(it.endColor)) {
                            ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.accent)
                        } else {
                            ColorUtils.parseColorOrDefault(it.endColor, ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.accent))
                        }
                    )
                    labelText = it.text
                    labelTextColor = it.textColor
                }
            })
            // The pulse runs only when the item is live and currently living; otherwise it is
            // stopped, so a holder rebound from a living item stops animating.
            if (data.isLive() && data.isLiving) {
                binding.vLiveStatus.visibility = View.VISIBLE
                binding.vLiveStatusBg.background = createLiveStatusBackground()
                binding.vLiveStatusBg.visibility = View.VISIBLE
                binding.vLiveStatus.startPulse()
            } else {
                binding.vLiveStatus.visibility = View.INVISIBLE
                binding.vLiveStatusBg.visibility = View.INVISIBLE
                binding.vLiveStatus.stopPulse()
            }
            // Covers every live item, living or not, on each bind; a missing live_id is
            // stringified and sent as the text null.
            if (data.isLive()) {
                AnalyticsTracker2.track(
                    "live_liveroom_position_show",
                    AnalyticsTracker2.EventBuilder()
                        .param("target_uid", data.liveData?.creatorUid)
                        .param("live_id", (data.liveData?.live_id).toString())
                        .param("liveroom_source", "native_social_enter")
                )
            }
        }

        /**
         * Rounded 6dp rectangle with a top-to-bottom gradient from live_status_bg_start to the
         * accent colour at alpha 179, created anew on each living bind.
         */
        private fun createLiveStatusBackground() = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6.dp.toFloat()
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            setColors(intArrayOf(ResourceUtils.getColor(R.color.live_status_bg_start), withAlpha(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.accent), 179)))
        }

        // Shows the describe text with the loaded avatar as a leading inline image
        class DescribeDrawableTarget(private val bean: HomePartySocialBean, private val binding: HomePartySocialItemBinding) : i_2<Drawable>() {
            /**
             * Prefixes the description with two spaces and puts the 18dp-square avatar span over
             * the first one, leaving the second as a gap before the text, then replaces the view's
             * text.
             */
            override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                val string = SpannableString("  ${bean.describe}")
                resource.setBounds(0, 0, ResourceUtils.dp2px(18), ResourceUtils.dp2px(18))
                val imageSpan = CenteredImageSpan(resource)
                binding.tvDescribe.compoundDrawablePadding = 14
                string.setSpan(imageSpan, 0, 1, 1)
                binding.tvDescribe.text = string
            }
        }

    }

}
