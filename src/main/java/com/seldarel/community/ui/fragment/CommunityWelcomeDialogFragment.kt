/*
 * Shows a full-screen community welcome dialog whose body is a vertical list of rows built from a
 * CommunityDetailRes. newInstance keeps the detail in a field and puts the join-member tip number
 * into the arguments Bundle. initView reads the tip back, wires every dismiss path, then builds
 * the rows in a fixed order: user row, optional header, content rows, optional footer, forbidden
 * rules, promoted rules. The rows go to a LegoAdapter, and analytics events carrying the community
 * id and role id are sent on show and on confirm.
 */
package com.seldarel.community.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.R.style
import com.seldarel.community.bean.CommunityDetailRes
import com.seldarel.community.ui.component.CommunityWelComeContentComponent
import com.seldarel.community.ui.component.CommunityWelComeContentHeaderComponent
import com.seldarel.community.ui.component.CommunityWelComeRuleComponent
import com.seldarel.community.ui.component.CommunityWelComeUserComponent
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.UserManager
import databinding.WelcomeDialogBinding
import statusbar.StatusBarUtils

class CommunityWelcomeDialogFragment : MVVMBaseDialogFragment<WelcomeDialogBinding>() {
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): WelcomeDialogBinding =
        WelcomeDialogBinding.inflate(inflater, container, false)

    /**
     * Assigned only in newInstance and not stored in the arguments, so when it is null initView
     * dismisses the dialog before building anything.
     */
    private var communityDetail: CommunityDetailRes? = null

    // 加入成员的提示
    private var joinMemberTips: Long = 0

    companion object {
        private const val ARGS_JOIN_MEMBER_TIPS = "join_member_tips"

        /**
         * A null joinMemeber is stored as 0L, so the Bundle always holds a Long for initView to
         * read back.
         */
        fun newInstance(
            communityDetailInfo: CommunityDetailRes?,
            joinMemeber: Long?
        ): CommunityWelcomeDialogFragment {
            val instance = CommunityWelcomeDialogFragment()
            instance.communityDetail = communityDetailInfo
            val args = Bundle()
            args.putLong(ARGS_JOIN_MEMBER_TIPS, joinMemeber ?: 0L)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling setStyle in onCreate means the style is already set when onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, style.c)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            // The window is styled and sized only when it exists; a null window keeps its default
            // size.
            StatusBarUtils.applyWindowStyle(
                dialog.window,
                Color.WHITE,
                true,
                true,
                true
            )
            // Filling the whole screen in both directions is what lets spaceOutside cover the area
            // around the content, so tapping there dismisses.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    @SuppressLint("CommitTransaction")
    override fun initView() {
        super.initView()
        // A missing key falls back to 0, the same value newInstance stores for a null tip.
        arguments?.let {
            joinMemberTips = it.getLong(ARGS_JOIN_MEMBER_TIPS, 0)
        }
        binding.spaceOutside.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        // Swallow clicks on the content so they don't reach the outside area
        binding.layoutContent.setOnClickListener { }

        val communityInfo = communityDetail?.communityInfo
        val welcomeContent = communityDetail?.welcomeContent

        // With no community info, the dialog closes here: no rows are built, no listeners for
        // confirm are set and no show event is sent.
        if (communityInfo == null) {
            dismissAllowingStateLoss()
            return
        }

        val adapter = LegoAdapter()
        adapter.x(CommunityWelComeUserComponent())
        adapter.x(CommunityWelComeContentComponent())
        adapter.x(CommunityWelComeRuleComponent())
        adapter.x(CommunityWelComeContentHeaderComponent())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Rows appear in the order they are added below.
        val items = mutableListOf<Any>()
        items.add(
            CommunityWelComeUserComponent.UserModel2(
                UserManager.getCurrentUser()?.avatar,
                joinMemberTips
            )
        )
        welcomeContent?.let {
            // The header and footer share one model type; the second argument, 1 for preContent
            // and 2 for footerContent, tells them apart.
            welcomeContent.preContent?.let { preContent ->
                items.add(
                    CommunityWelComeContentHeaderComponent.CommunityWelComeContentHeaderModel(
                        preContent,
                        1
                    )
                )
            }
            welcomeContent.content?.let {
                // Each content entry becomes one row, so an empty list adds no rows.
                items.addAll(it.map {
                    CommunityWelComeContentComponent.CommunityWelComeContentModel(
                        it.icon,
                        it.text,
                        it.preText
                    )
                })
            }
            welcomeContent.footerContent?.let {
                items.add(
                    CommunityWelComeContentHeaderComponent.CommunityWelComeContentHeaderModel(
                        it,
                        2
                    )
                )
            }
        }
        communityInfo.forbidReasons?.let {
            // Entries with a null ruleDesc are dropped, e.g. three reasons with one null
            // description give two lines; a non-null but empty list still adds a RuleModel with no
            // lines.
            val data = it.mapNotNull { it.ruleDesc }
            val title = ResourceUtils.getString(string.Fc)
            items.add(
                CommunityWelComeRuleComponent.RuleModel(
                    data,
                    title
                )
            )
        }
        communityInfo.promoteReasons?.let {
            val data = it.mapNotNull { it.ruleDesc }
            val title = ResourceUtils.getString(string.Ec)
            items.add(
                CommunityWelComeRuleComponent.RuleModel(
                    data,
                    title
                )
            )
        }
        // The whole list is passed to the adapter in one call, after every row is built.
        adapter.q(items)
        // The click event reuses communityInfo captured above, and a missing role is sent as -1.
        binding.txtConfirm.setOnDebouncedClick {
            dismissAllowingStateLoss()
            AnalyticsTracker.track(
                "community_community_successfullyjoined_click",
                AnalyticsTracker.Params()
                    .put("community_id", communityInfo.cId)
                    .putInt("type", communityInfo.communityRole?.roleId ?: -1)
            )
        }
        // Sent every time initView gets past the null check, before any user action.
        AnalyticsTracker.track(
            "community_community_successfullyjoined_show",
            AnalyticsTracker.Params()
                .put("community_id", communityInfo.cId)
                .putInt("type", communityInfo.communityRole?.roleId ?: -1)
        )
    }
}
