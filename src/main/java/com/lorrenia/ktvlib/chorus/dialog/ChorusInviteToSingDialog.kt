/*
 * Invite-to-chorus dialog built on the bottom-styled base. It fills the content with a string
 * formatted from the level, relabels the secondary button and lists the chorus members' avatars.
 * Because show passes no mode, the primary button counts down and its callback runs when time runs
 * out.
 */
package com.lorrenia.ktvlib.chorus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import databinding.ChorusInviteToSingBinding

class ChorusInviteToSingDialog : BaseBottomCountDownDialog<ChorusInviteToSingBinding>() {

    private var countDownBinding: ChorusInviteToSingBinding? = null

    override fun getContentView(): TextView? {
        return countDownBinding?.contentView
    }

    override fun getPrimaryCountdownView(): TextView? {
        return countDownBinding?.primaryButton
    }

    override fun getSecondaryCountdownView(): TextView? {
        return countDownBinding?.secondaryButton
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ChorusInviteToSingBinding.inflate(inflater, container, false).also {
            this.countDownBinding = it
        }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The content text the parent set from KEY_CONTENT is replaced below, and a missing level
        // is formatted as an empty string.
        val level = arguments?.getString(KEY_LEVEL)
        val chorus = arguments?.getParcelableArrayList<UserInfo>(KEY_CHORUS)
        countDownBinding?.contentView?.text = ResourceUtils.getString(R.string.e, level ?: "")
        // Only the secondary label is fixed here, because the primary label is rewritten on each
        // tick.
        countDownBinding?.secondaryButton?.setText(R.string.s)
        chorus?.let { users ->
            countDownBinding?.avatarList?.setItemList(users.map {
                it.userAvatar
            })
        }
    }

    override fun getCountDownTime(): Long {
        // The duration comes from the room's extra bean rather than from the arguments; 0 or a
        // missing bean gives 5 seconds, while a value of 8 gives 8.
        val time = AppHolder.getRoomManager().getRoomExtraBean()?.chorusSongsJoinFrameSecond ?: 0
        return if (time == 0) {
            5L
        } else {
            time.toLong()
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            level: String?,
            chorus: ArrayList<UserInfo>?,
            onSecondary: (() -> Unit)?,
            onPrimary: (() -> Unit)?
        ) {
            ChorusInviteToSingDialog().apply {
                // Only the level and the chorus list go into the arguments bundle, while the
                // callbacks are kept as plain fields.
                arguments = bundleOf(KEY_LEVEL to level, KEY_CHORUS to chorus)
                secondaryCallback = onSecondary
                primaryCallback = onPrimary
            }.safeShow(fragmentManager, ChorusInviteToSingDialog::class.java.simpleName)
        }

        private const val KEY_LEVEL = "level"
        private const val KEY_CHORUS = "chorus"
    }
}
