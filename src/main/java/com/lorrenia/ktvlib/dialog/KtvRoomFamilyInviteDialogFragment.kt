/*
 * Shows a full-screen invitation to join a family, filled from a KtvRoomFamilyInviteNotify and a
 * room id that newInstance stores before the dialog is shown. initView copies the notify fields
 * into the binding, loads the cover, shows up to three member avatars and wires the close, join
 * and family-interest buttons. The join click sets dismissedByJoin before dismissing, so onDismiss
 * still calls the listener but skips the close analytics event. onStart styles the dialog window
 * each time the dialog starts.
 */
package com.lorrenia.ktvlib.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.KtvRoomFamilyInviteNotify
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import databinding.KtvRoomFamilyInviteBinding
import router.DeepLinkRouter
import java.util.ArrayList

/**
 * 家族邀请通知 弹窗 fragment
 */
class KtvRoomFamilyInviteDialogFragment :
    MVVMBaseDialogFragment<KtvRoomFamilyInviteBinding>() {

    /**
     * Read by initView and every analytics call; when null, the text views get null and the avatar
     * row is hidden.
     */
    private var notify: KtvRoomFamilyInviteNotify? = null
    private var dismissListener: DismissListener? = null
    /**
     * Set only by the join click, so onDismiss can tell a join apart from any other dismissal.
     */
    private var dismissedByJoin: Boolean = false
    /**
     * Sent as the room_id parameter in all three analytics events.
     */
    private var roomId: Long? = 0L

    interface DismissListener {
        fun onDismiss();
    }

    /**
     * Filled by resetAvatars in avatar1, avatar2, avatar3 order, so cover index i lands in slot i.
     */
    private val avatarList: ArrayList<AvatarView> by lazy {
        ArrayList()
    }

    /**
     * Hiding all three slots first leaves any slot without a cover gone, and clearing before
     * adding keeps the list at exactly three entries if initView runs again.
     */
    private fun resetAvatars() {
        binding.avatar1.visibility = View.GONE
        binding.avatar2.visibility = View.GONE
        binding.avatar3.visibility = View.GONE
        avatarList.clear()
        avatarList.add(binding.avatar1)
        avatarList.add(binding.avatar2)
        avatarList.add(binding.avatar3)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.tvFamilyName.text = notify?.familyName
        binding.tvFamilyId.text = ResourceUtils.getFormattedString(com.lorrenia.quasato.shared.resource.R.string.family_id_format, notify?.familyId)
        binding.tvMemberNum.text = notify?.familyMemberNum
        binding.tvMessage.text = notify?.message
        binding.tvBtnJoin.text = notify?.button?.title

        // 封面
        binding.ivCover.let {
            val radius = dpToPx(6)
            // Built only when the context exists and passes isAlive; otherwise it is null, and the
            // main request below stops at the same check.
            val placeholder = it.context?.takeIf { isAlive(it) }?.let { Glide.with(it) }
                ?.load(R.drawable.family_cover_placeholder)?.transform(
                    l_2(),
                    g0_2(radius)
                )
            // The placeholder request is both the thumbnail while the cover loads and the error
            // image, with the same transforms and 6 dp radius so they match.
            it.context?.takeIf { isAlive(it) }?.let { Glide.with(it) }
                ?.load(notify?.familyCover)
                ?.thumbnail(placeholder)?.transform(l_2(), g0_2(radius))
                ?.error(placeholder)
                ?.into(it)
        }

        // 头像
        resetAvatars()
        binding.clUsersIcon.visibility = if (notify?.userCoverList?.isNotEmpty() == true) View.VISIBLE else View.GONE
        // take(3) caps the covers at the three slots, so the index never goes past 2; five covers
        // show the first three, one cover shows only avatar1.
        notify?.userCoverList?.takeIf { it.isNotEmpty() }?.take(3)?.forEachIndexed { index, userCover ->
            avatarList[index].visibility = View.VISIBLE
            avatarList[index].loadAnimatedAvatar(userCover)
        }

        // 关闭
        binding.ivClose.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }

        // 加入
        binding.tvBtnJoin.setOnDebouncedClick {
            // Set before the dismissal so the flag is already true when onDismiss reads it.
            dismissedByJoin = true
            dismissAllowingStateLoss()
            val link = notify?.button?.deeplink
            // With a null or empty deeplink the dialog still closes and the click is still
            // tracked, just with no navigation.
            if (!link.isNullOrEmpty()) {
                DeepLinkRouter.open(context, link)
            }

            AnalyticsTracker2.track(
                "voice_voiceroom_rcmdfamilypopupjoin_click", AnalyticsTracker2.EventBuilder()
                    .param("room_id", roomId)
                    .param("family_id", notify?.familyId)
            )
        }

        // 家族权益
        val familyInterestLink = notify?.familyInterestLink?.takeIf { it.isNotEmpty() }
        // The button is shown and wired only for a non-empty link, otherwise it keeps its layout
        // visibility; unlike join, this click does not dismiss.
        if (familyInterestLink != null) {
            binding.tvBtnFamilyInterest.visibility = View.VISIBLE
            binding.tvBtnFamilyInterest.setOnDebouncedClick {
                DeepLinkRouter.open(context, familyInterestLink)
                AnalyticsTracker2.track(
                    "voice_voiceroom_rcmdfamilypopupbnft_click", AnalyticsTracker2.EventBuilder()
                        .param("room_id", roomId)
                        .param("family_id", notify?.familyId)
                )
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KtvRoomFamilyInviteBinding {
        return KtvRoomFamilyInviteBinding.inflate(inflater, container, false)
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is created.
        setStyle(STYLE_NORMAL, com.lorrenia.quasato.shared.view.R.style.FamilyInviteDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is destroyed, later dismissals notify no one.
        dismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismissal, join included; only the close event below is skipped after a
        // join.
        dismissListener?.onDismiss()
        if (dismissedByJoin) {
            return
        }
        AnalyticsTracker2.track(
            "voice_voiceroom_rcmdfamilypopupclose_click", AnalyticsTracker2.EventBuilder()
                .param("room_id", roomId)
                .param("family_id", notify?.familyId)
        )
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow: Window? = dialog?.window
        dialogWindow?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The changed attributes are assigned back to the window so the 0.5 dim takes effect.
        dialogWindow?.attributes?.run {
            dimAmount = 0.5f
            dialogWindow.attributes = this
        }
        // The window fills the screen in both directions.
        dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object {
        /**
         * @param data 数据内容
         */
        fun newInstance(
            data: KtvRoomFamilyInviteNotify,
            roomId: Long
        ): KtvRoomFamilyInviteDialogFragment {
            // State goes straight into fields rather than arguments, so it exists only on this
            // instance.
            val fragment = KtvRoomFamilyInviteDialogFragment()
            fragment.notify = data
            fragment.roomId = roomId
            return fragment
        }
    }

}
