/*
 * Shows a prompt inviting the user to join a community, filled with its title, description and
 * cover. The companion show takes the community info and a confirm callback, shows nothing if the
 * info or the manager is null, and stores both values in fields before displaying the fragment.
 * bindData fills the views and logs a show event, and the single confirm button runs the callback
 * and then dismisses.
 */
package com.seldarel.community.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.seldarel.community.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import image.ImageLoader
import databinding.CommunityGuideJoinBinding
import widget.ThemedDialog

/**
 * Community - Guide Join On Post Dialog
 *
 * 提示加入公会弹窗
 */
class CommunityGuideJoinOnPostDialog : MVVMBaseDialogFragment<CommunityGuideJoinBinding>() {

    /**
     * Both fields are set only by show, not kept in arguments, so after the system recreates the
     * dialog the info is null and bindData closes it.
     */
    private var communityInfo: BasicCommunityInfo? = null

    private var onConfirm: (() -> Unit)? = null

    /**
     * The callback runs before the dismiss is requested.
     */
    private fun onConfirmClicked() {
        onConfirm?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * With info present, binds title, description and cover, then logs the show event with the
     * community id as a string, or null when cId is null.
     */
    override fun bindData() {
        super.bindData()
        if (communityInfo == null) {
            dismissAllowingStateLoss()
            return
        }

        binding.txtTitle.text = communityInfo?.title
        binding.txtDesc.text = communityInfo?.desc
        ImageLoader.load(binding.ivCover, communityInfo?.cover)
        AnalyticsTracker2.logEvent(
            "community_nomember_pop_show",
            AnalyticsTracker2.Params().putString("community_id", communityInfo?.cId?.toString())
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.txtConfirm.setOnDebouncedClick { onConfirmClicked() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityGuideJoinBinding =
        CommunityGuideJoinBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Same window setup as the exit dialog: community animation style and cancel on outside
        // tap, which closes without running onConfirm.
        return ThemedDialog(context ?: activity as Context, R.style.CommunityDialogTheme).also {
            it.window?.run {
                attributes = attributes.apply {
                    windowAnimations = R.style.CommunityDialogAnimation
                }
            }
            it.setCanceledOnTouchOutside(true)
        }
    }

    companion object {

        fun show(fm: FragmentManager?, communityInfo: BasicCommunityInfo?, confirm: (() -> Unit)?) {
            // Info is checked before the manager; either being null drops the call and the
            // callback silently.
            if (communityInfo == null) return
            if (fm == null) return

            CommunityGuideJoinOnPostDialog().apply {
                onConfirm = confirm
                this.communityInfo = communityInfo
            }.let {
                // Uses the class name as the fragment tag.
                it.showFragment(fm, "CommunityGuideJoinOnPostDialog")
            }
        }
    }
}
