/*
 * Shows a bottom sheet about a live house's anchor and lets the viewer follow or unfollow that
 * house, using arguments packed by newInstance. onCreate reads the following flag, and initView
 * then draws the avatar, texts, show status, start time and follow button. A click on the follow
 * area waits on a DialogBuilder stream, and only a true result goes further. That result either
 * sends a follow request straight away or, when the house is already followed, asks for
 * confirmation before unfollowing. After the first draw, the follow button is redrawn only from
 * FollowEvent posts on the event bus whose userID matches the house uid.
 */
package com.lorrenia.livelib.room.livehouse.dialog

import tracker.LiveShowTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiSubscriber
import com.lorrenia.livelib.bean.LiveHouseShowBean
import com.lorrenia.livelib.room.dialog.BaseLiveBottomDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.subscribeAndForget
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import dialogs.DialogHelper
import eventbus.EventBus
import livebinding.LiveHouseAnchorDialogBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import v31.DialogBuilder

class LiveHouseAnchorDialogFragment : BaseLiveBottomDialogFragment<LiveHouseAnchorDialogBinding>() {

    /**
     * Falls back to a default bean when there are no arguments or no parcel under KEY_DATA, so
     * showBean is never null.
     */
    private val showBeanLazy = lazy {
        arguments?.getParcelable<LiveHouseShowBean>(KEY_DATA) ?: LiveHouseShowBean()
    }

    /**
     * Yields 0L when there are no arguments; a Bundle also returns 0 for a missing long key.
     */
    private val houseUidLazy = lazy {
        arguments?.getLong(KEY_HOUSE_UID) ?: 0L
    }

    /**
     * Delegating to the lazies defers the argument reads until first use, after newInstance has
     * attached the bundle.
     */
    private val showBean by showBeanLazy
    private val houseUid by houseUidLazy
    private var following: Boolean = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveHouseAnchorDialogBinding {
        return LiveHouseAnchorDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once from the arguments. After that it changes only through the FollowEvent handler
        // in initObserver.
        following = arguments?.getBoolean(KEY_IS_FOLLOW) == true
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        binding.apply {
            imgAvatar.setAvatarWithBadge(arguments?.getString(KEY_AVATAR))
            tvNickname.text = arguments?.getString(KEY_NICKNAME)
            tvSignature.text = arguments?.getString(KEY_SIGNATURE)

            if (showBean.isShowing) {
                tvShowStatus.text = ResourceUtils.getString(R.string.live_house_showing)
            } else {
                tvShowStatus.text = ResourceUtils.getString(R.string.live_house_not_showing)
            }
            ivLiveHouseClock.flipForRtl()
            // Only a positive startTime is formatted, and it is multiplied by 1000 first, so a
            // stored 120 reaches the formatter as 120000. Zero or a negative value shows the
            // pending text instead.
            if (showBean.startTime > 0) {
                tvShowTime.text = DateFormatUtil.format(
                    showBean.startTime * 1000,
                    DateFormatType.YYYY_MM_DD_HH_MM.value
                )
            } else {
                tvShowTime.text = ResourceUtils.getString(R.string.live_house_time_pending)
            }
            // Uses the flag read in onCreate, which runs before the view exists.
            updateFollowView(following)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListener(savedInstanceState: Bundle?) {
        super.initListener(savedInstanceState)
        binding.lytFollow.setOnDebouncedClick {
            // Whatever this builder shows, its stream must emit true for anything else to happen;
            // a false value leaves the state unchanged.
            DialogBuilder(requireContext())
                .show(true, null, null)
                .subscribe { isChecked ->
                    if (isChecked) {
                        // When already following, the user sees the unfollow confirmation.
                        // Otherwise the follow request goes out at once, with no confirmation.
                        if (following) {
                            showConfirmDialog()
                        } else {
                            // The uid is sent as a string under the "livehouse" type. A success is
                            // tracked here, and the error and finish callbacks are empty.
                            UserManager.follow("livehouse", houseUid.toString())
                                .subscribe(object : ApiSubscriber<FollowResponseBean>() {
                                    override fun onSuccess(model: FollowResponseBean) {
                                        LiveShowTracker.track("live_house_anchor_dialog", true, houseUid.toString())
                                    }

                                    override fun onNetError(throwable: Throwable) {
                                    }

                                    override fun onApiError(code: Int, message: String) {
                                    }

                                    override fun onFinish() {
                                    }
                                })
                        }
                        // Runs on every confirmed click in either branch. Since `following` only
                        // changes later through FollowEvent, this records the flag as it stood
                        // before the click.
                        LiveShowTracker.track("live_house_anchor_dialog", following, houseUid.toString())
                    }
                }
        }
    }

    private fun showConfirmDialog() {
        // Uses an empty title. The message is the formatted prompt, filled with the nickname or an
        // empty string, followed by a fixed suffix.
        DialogHelper.createAlertDialog(
            activity,
            "",
            ResourceUtils.getFormattedString(R.string.unfollow_confirm_format, arguments?.getString(KEY_NICKNAME) ?: "") + ResourceUtils.getString(R.string.unfollow_confirm_suffix),
            ResourceUtils.getString(R.string.unfollow),
            { dialog, _ ->
                UserManager.unfollow("livehouse", houseUid.toString()).subscribeAndForget()
                // The dialog closes right after the unfollow request is fired, without waiting for
                // its result. The button changes only when a matching FollowEvent arrives.
                dialog.cancel()
            },
            ResourceUtils.getString(R.string.cancel),
            { dialog, _ -> dialog.cancel() }
        ).let {
            // The dialog is shown only while the host activity is still valid.
            if (ActivityUtils.isActivityValid(activity)) {
                it.show()
            }
        }
    }

    /**
     * The parameter shadows the field, and callers pass the field's current value. In the
     * following state the icon is hidden and the text gets a fixed dark colour. In the other state
     * the icon shows and the colour comes from resources.
     */
    private fun updateFollowView(following: Boolean) {
        if (following) {
            binding.imgFollow.visibility = View.GONE
            binding.lytFollow.setBackgroundResource(OnlineR.drawable.bg_live_house_following)
            binding.tvFollow.text = ResourceUtils.getString(R.string.following)
            binding.tvFollow.setTextColor(ResourceUtils.parseColor("#32333B"))
        } else {
            binding.imgFollow.visibility = View.VISIBLE
            binding.lytFollow.setBackgroundResource(OnlineR.drawable.bg_live_house_follow)
            binding.tvFollow.text = ResourceUtils.getString(R.string.follow)
            binding.tvFollow.setTextColor(ResourceUtils.getColor(R.color.follow_text))
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Through addDisposable, the subscription joins the fragment's disposables. Events are
        // observed on the main thread because the handler touches views.
        addDisposable(
            EventBus.getDefault()
                .toObservable(FollowEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The event carries a string ID, so the numeric uid is compared in its string
                    // form, the same form the follow and unfollow calls send.
                    if (it.userID == houseUid.toString()) {
                        following = it.isFollow
                        updateFollowView(following)
                    }
                }
        )
    }

    companion object {
        private const val KEY_HOUSE_UID = "key_house_uid"
        private const val KEY_DATA = "key_data"
        private const val KEY_AVATAR = "key_avatar"
        private const val KEY_NICKNAME = "key_nickname"
        private const val KEY_SIGNATURE = "key_signature"
        private const val KEY_IS_FOLLOW = "key_is_follow"

        /**
         * Packs every value into the arguments bundle. A null data parcel later makes showBean
         * fall back to the default bean.
         */
        fun newInstance(
            houseUid: Long,
            avatar: String?,
            nickname: String?,
            signature: String?,
            isFollow: Boolean,
            data: LiveHouseShowBean?
        ): LiveHouseAnchorDialogFragment {
            val bundle = Bundle().apply {
                putLong(KEY_HOUSE_UID, houseUid)
                putString(KEY_AVATAR, avatar)
                putString(KEY_NICKNAME, nickname)
                putString(KEY_SIGNATURE, signature)
                putBoolean(KEY_IS_FOLLOW, isFollow)
                putParcelable(KEY_DATA, data)
            }

            return LiveHouseAnchorDialogFragment().apply {
                arguments = bundle
            }
        }
    }

}
