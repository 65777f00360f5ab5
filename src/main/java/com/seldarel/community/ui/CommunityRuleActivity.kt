/*
 * Shows a community's introduction page: a header with cover, title, description, member count and
 * up to three recommended member avatars, plus a fragment with the rule content. start serializes
 * the CommunityDetailInfo to JSON under the "community_rule" extra, and initData parses it back,
 * calling bindInfo or finishing when the result is null. The avatars, the member count and the
 * member-list button all open the member page through a deep link and log a click event. As the
 * app bar collapses, onOffsetChanged fades in the top bar and header background.
 */
package com.seldarel.community.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.seldarel.community.R
import com.seldarel.community.bean.CommunityDetailInfo
import com.seldarel.community.ui.fragment.CommunityRuleShowFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.startActivitySafely
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ActivityCommunityRuleBinding
import router.CommunityRouter
import router.DeepLinkRouter
import kotlin.math.abs
import kotlin.math.min
import com.lorrenia.quasato.core.toolkit.R as ToolkitR
import com.lorrenia.quasato.shared.resource.R as SharedR

class CommunityRuleActivity : BaseActivity<ActivityCommunityRuleBinding>(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * Does nothing when communityDetailInfo is null; the whole object travels as one JSON
         * string under the key that initData reads.
         */
        fun start(context: Context?, communityDetailInfo: CommunityDetailInfo?) {
            communityDetailInfo ?: return
            val intent = Intent(context, CommunityRuleActivity::class.java).apply {
                putExtra("community_rule", JsonUtils.toJson(communityDetailInfo))
            }
            context ?: return
            context.startActivitySafely(intent)
        }
    }

    override fun pageId(): String = "community_rule"

    override fun initListener() {
        // no implement
    }

    /**
     * Appends the community id as "community_id" to the member page link, opens it, then records
     * the click with the same id.
     */
    private fun openMemberList(cId: Long) {
        val memberPage = CommunityRouter.appendParams("sm://community/member", mapOf("community_id" to cId))
        DeepLinkRouter.open(this, memberPage)
        AnalyticsTracker2.track(
            "community_communityintroduction_member_click",
            AnalyticsTracker2.EventBuilder().put("community_id", cId)
        )
    }

    /**
     * Fills the header views from communityDetailInfo, shows the rule fragment and logs a
     * page-show event; it runs once, from initData.
     */
    @SuppressLint("CommitTransaction")
    private fun bindInfo(communityDetailInfo: CommunityDetailInfo) {
        // Header and body share one background color; an empty or missing bgColor keeps the
        // layout's default.
        communityDetailInfo.bgColor?.takeIf { it.isNotEmpty() }?.let {
            ColorUtils.parseColor(it).apply {
                binding.headerBackground.setBackgroundColor(this)
                binding.bodyBackground.setBackgroundColor(this)
            }
        }

        binding.txtCommunityName.text = communityDetailInfo.title
        binding.txtTitle.text = communityDetailInfo.title

        // Image loads are skipped once the activity is no longer alive, since Glide rejects
        // requests for a destroyed activity.
        if (this.isContextAlive()) {
            Glide.with(this).apply {
                load(communityDetailInfo.cover)
                    .into(binding.imgCover)
            }
        }

        // An empty or missing description hides the view instead of leaving a blank line.
        if (!communityDetailInfo.desc.isNullOrEmpty()) {
            binding.txtDesc.text = communityDetailInfo.desc
        } else {
            binding.txtDesc.setGone()
        }

        // A missing count is formatted as 0; the count's text is then given to highlight to mark
        // it inside the formatted string.
        val memberCount = communityDetailInfo.memberCount ?: 0L
        val memberText =
            ResourceUtils.getString(
                SharedR.string.wc,
                memberCount
            )
        val highlightText =
            NumberFormatUtils.highlight(memberText, communityDetailInfo.memberCount.toString(), 1, null)
        binding.txtMemberCount.text = highlightText

        val avatarViews = listOf(binding.imgAvatar1, binding.imgAvatar2, binding.imgAvatar3)

        // Avatar slot n shows recommendMember[n] when that entry exists and is non-empty,
        // otherwise the slot is gone; with two entries, slots 1 and 2 show and slot 3 is gone. A
        // null or empty list hides the whole avatar row.
        communityDetailInfo.recommendMember?.takeIf { it.isNotEmpty() }?.let { recommendMember ->
            binding.flAvatar.setVisible()
            avatarViews.forEachIndexed { index, avatarView ->
                recommendMember.getOrNull(index)?.takeIf { it.isNotEmpty() }?.let {
                    avatarView.setVisible()
                    avatarView.setOnDebouncedClick {
                        openMemberList(communityDetailInfo.cId ?: 0L)
                    }
                    if (avatarView.context.isContextAlive()) {
                        Glide.with(avatarView).apply {
                            load(it).into(avatarView)
                        }
                    }
                } ?: avatarView.setGone()
            }
        } ?: binding.flAvatar.setGone()

        // The count text and the member-list button open the same page as the avatars; a missing
        // cId is sent as 0.
        binding.txtMemberCount.setOnClickListener {
            openMemberList(communityDetailInfo.cId ?: 0L)
        }
        binding.btnMemberList.setOnClickListener {
            openMemberList(communityDetailInfo.cId ?: 0L)
        }

        // commitNowAllowingStateLoss runs the replace synchronously, so the fragment is attached
        // before the show event is logged, and it does not throw after state has been saved.
        val showFragment = CommunityRuleShowFragment.newInstance(communityDetailInfo)
        supportFragmentManager.beginTransaction()
            .replace(R.id.G2, showFragment)
            .commitNowAllowingStateLoss()

        AnalyticsTracker2.track(
            "community_communityintroduction_page_show",
            AnalyticsTracker2.EventBuilder().put("community_id", communityDetailInfo.cId)
        )
    }

    override fun initData() {
        binding.appBarLayout.addOnOffsetChangedListener(this)
        binding.imbBack.setOnDebouncedClick {
            finish()
        }
        super.initData()
        // When fromJson returns null, the page closes without binding anything.
        val communityDetailInfo = JsonUtils.fromJson(intent.getStringExtra("community_rule"), CommunityDetailInfo::class.java)
        if (communityDetailInfo != null) {
            bindInfo(communityDetailInfo)
        } else {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.txtTitle.disableFallbackLineSpacing()
        binding.txtCommunityName.disableFallbackLineSpacing()
        binding.txtDesc.disableFallbackLineSpacing()
        binding.txtTitle.setTextScrolled(true)
    }

    /**
     * The offset is 0 when fully expanded and turns negative as the bar collapses, so abs gives
     * the collapsed distance, divided by half the screen width minus ToolkitR.dimen.b. A ratio
     * above 1, such as 1.5 after scrolling past that span, is clamped to full opacity.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        // the top bar fades in while the app bar collapses
        val alpha = abs(
            i / (ScreenUtils.getScreenWidth() / 2 - ResourceUtils.getDimen(ToolkitR.dimen.b))
        ).toFloat()
        binding.topBarBackground.setAlpha(min(alpha, 1.0f))
        binding.topBarContent.setAlpha(min(alpha, 1.0f))
        binding.headerBackground.setAlpha(min(alpha, 1.0f))
    }

    override fun getLayout(): ActivityCommunityRuleBinding = ActivityCommunityRuleBinding.inflate(layoutInflater)
}
