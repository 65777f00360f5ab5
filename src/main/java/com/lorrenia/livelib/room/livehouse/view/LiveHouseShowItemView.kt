/*
 * Renders one show row: avatar, name, a status line, and an action area. The action area's content
 * depends on whether the show is live, ended or upcoming, and on the follow state. setData fills
 * everything and rebinds every click handler to the given model, so calling it again reuses the
 * view for another item. Following goes through a confirmation dialog and then a follow request,
 * whose FollowCallback only logs success. The fans group icon opens its link either through an
 * event or through the deep link router.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import webevent.OpenDeeplinkEvent
import com.lorrenia.live.model.FansGroupInfoBean
import com.lorrenia.livelib.bean.LiveHouseShowBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.expandTouchArea
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import account.CurrentUserIdProvider
import ra0.e_2
import databinding.LiveHouseShowItemBinding
import network.ApiSubscriber
import userevent.OpenProfileEvent
import dialog.DialogBuilder
import router.CommunityRouter
import router.DeepLinkRouter
import tracking.LiveShowTracker
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import imageloader.loadImage
import room.RoomManager
import org.libpag.PAGFile

class LiveHouseShowItemView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private val binding: LiveHouseShowItemBinding

    init {
        binding = LiveHouseShowItemBinding.inflate(LayoutInflater.from(context), this, true)
        // Enlarges the tap area of the three small action views by the same amount.
        binding.ivFansGroup.expandTouchArea(7f)
        binding.btnFollow.expandTouchArea(7f)
        binding.tvGo.expandTouchArea(7f)
    }

    private fun bindFansGroup(ivFansGroup: ImageView, fansGroupInfo: FansGroupInfoBean?) {
        if (fansGroupInfo != null) {
            ivFansGroup.visibility = View.VISIBLE
            ivFansGroup.loadImage(fansGroupInfo.icon)
            ivFansGroup.setOnDebouncedClick {
                AnalyticsTracker.logClick("live_livehouse_fans_entry_click")
                val h5Link = fansGroupInfo.h5Link
                // A link with a non-empty heightPercent query parameter is wrapped in an
                // OpenDeeplinkEvent and handed to e_2.c().e. A missing or empty parameter falls
                // back to opening the link directly through DeepLinkRouter.
                if (!TextUtils.isEmpty(UrlParamUtils.getQueryParameter(h5Link, "heightPercent"))) {
                    e_2.c().e(OpenDeeplinkEvent(h5Link, null))
                } else {
                    DeepLinkRouter.open(ivFansGroup.context, h5Link)
                }
            }
        } else {
            ivFansGroup.visibility = View.GONE
        }
    }

    /**
     * CheckResult is suppressed because the result of the follow call is not kept.
     */
    @SuppressLint("CheckResult")
    fun setData(model: LiveHouseShowBean) {
        binding.ivAvatar.loadAvatar(model.showProfile, false)
        binding.tvName.text = model.showName
        // isShowing is checked first, so a model flagged as both showing and stopped is displayed
        // as showing.
        if (model.isShowing) {
            binding.tvStatus.text = ResourceUtils.getString(R.string.live_house_showing)
            binding.ivClock.visibility = View.INVISIBLE
            binding.pagAnimView.visibility = View.VISIBLE
            binding.pagAnimView.setComposition(PAGFile.Load(context.assets, "pag/live_house_showing.pag"))
            binding.pagAnimView.play()
        } else if (model.isStop) {
            binding.tvStatus.text = ResourceUtils.getString(R.string.live_house_show_ended)
            binding.ivClock.visibility = View.GONE
            binding.pagAnimView.visibility = View.GONE
        } else {
            // Upcoming shows list the start and stop times. Each is scaled by 1000, formatted with
            // the HH_MM pattern, and joined with a hyphen, giving text such as 20:00-21:30.
            binding.tvStatus.text = DateFormatUtil.format(model.startTime * 1000, DateFormatType.HH_MM.value) + "-" + DateFormatUtil.format(model.stopTime * 1000, DateFormatType.HH_MM.value)
            binding.ivClock.visibility = View.VISIBLE
            binding.ivClock.flipForRtl()
            binding.pagAnimView.visibility = View.GONE
        }

        // A live show by someone else offers follow until followed, then the fans group. The
        // current user's own live show gets only the fans group. An ended show gets the go button
        // only when the room config allows it. Anything else hides the whole action area.
        if (model.isShowing) {
            binding.flAction.visibility = View.VISIBLE
            binding.tvGo.visibility = View.GONE
            if (model.showUid != CurrentUserIdProvider.getCurrentUserId()) {
                if (!model.follow) {
                    binding.btnFollow.visibility = View.VISIBLE
                    binding.ivFansGroup.visibility = View.GONE
                } else {
                    binding.btnFollow.visibility = View.GONE
                    bindFansGroup(binding.ivFansGroup, model.fansGroupInfo)
                }
            } else {
                bindFansGroup(binding.ivFansGroup, model.fansGroupInfo)
            }
        } else if (model.isStop && RoomManager.getRoomConfig().isShowGoEntry()) {
            binding.flAction.visibility = View.VISIBLE
            binding.tvGo.visibility = View.VISIBLE
            binding.btnFollow.visibility = View.GONE
            binding.ivFansGroup.visibility = View.GONE
        } else{
            binding.flAction.visibility = View.GONE
        }

        binding.btnFollow.setOnDebouncedClick {
            // Only unfollowed models react. The follow request, with source live_house, is sent
            // only when the dialog callback reports success.
            if (!model.follow) {
                DialogBuilder(context)
                    .show(true, null)
                    .O0 { success ->
                        if (success) {
                            UserManager.follow("live_house", model.showUid.toString())
                                .a(FollowCallback(model))
                        }
                    }
            }

        }
        binding.tvGo.setOnDebouncedClick {
            // Opens the show owner's live room with source native_live_house.
            DeepLinkRouter.open(binding.tvGo.context, CommunityRouter.getLiveRoomUrl(
                model.showUid,
                "native_live_house",
                12
            ))
        }
        binding.ivAvatar.setOnDebouncedClick {
            // Builds a minimal UserInfo from the row's uid, name and profile image, and hands it
            // on to open the profile.
            val profile = UserInfo(model.showUid, model.showName)
            profile.profile_image = model.showProfile
            e_2.c().e(OpenProfileEvent(profile))
        }
    }

    /**
     * Network errors, API errors and finish are ignored. Only a successful follow is logged, with
     * the show list source and the show uid.
     */
    class FollowCallback(private val bean: LiveHouseShowBean) : ApiSubscriber<FollowResponseBean>() {
        override fun onNetError(e: Throwable) {
        }

        override fun onApiError(code: Int, msg: String) {
        }

        override fun onSuccess(response: FollowResponseBean) {
            LiveShowTracker.logFollow("live_house_show_list", true, bean.showUid.toString())
        }

        override fun onFinish() {
        }
    }
}
