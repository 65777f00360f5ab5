/*
 * An activity that shows two community lists in a tab pager, with an optional create button and a
 * create tip that is shown once. Three intent extras are read lazily: the starting tab key,
 * whether to show the create button, and an activity id that is passed to the pager adapter.
 * initView sets up the back and create clicks, builds the pager, sets the create button's
 * visibility and schedules the tip for 5000 ms later. The tip is shown only if the button is
 * visible, AppConfig reports it has not been shown, and the button's context passes
 * isActivityValid. The popup is kept so onDestroy can dismiss it.
 */
package com.seldarel.community.ui

import android.os.Bundle
import android.view.View
import adapter.CommunityPagerAdapter
import com.seldarel.community.dialog.ApplicationTipPopup
import com.therouter.TheRouter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.GeneralTabBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import config.AppConfig
import databinding.ActivityUsersAggregateCommunityBinding
import dialog.DialogBuilder

class UsersAggregateCommunityPage : BaseActivity<ActivityUsersAggregateCommunityBinding>() {

    /**
     * Read once, on first access. In setupPager, "recommend" selects page 1, and any other value,
     * including a missing extra, selects page 0.
     */
    private val tabKey: String? by lazy { intent.getStringExtra("tab_key") }
    // The flag may arrive as a Boolean or as a "true"/"false" string
    private val showCreate: Boolean by lazy {
        val onError: (String) -> Unit = {}
        var result = false
        // If the intent has no extras or no such key, the result stays false.
        val value = intent?.extras?.get("show_create")
        if (value != null) {
            // Any other type, or a string other than exactly "true" or "false", leaves the result
            // false, because toBooleanStrictOrNull is case-sensitive and returns null for anything
            // else.
            when (value) {
                is Boolean -> result = value
                is String -> value.toBooleanStrictOrNull()?.let { result = it }
                else -> onError("Error origin type: " + value.javaClass.name)
            }
        }
        result
    }
    private val activityId : String? by lazy { intent.getStringExtra("activity_id") }

    /**
     * Null until showCreateTip runs to completion. It is kept only so onDestroy can dismiss it.
     */
    private var createPopup: ApplicationTipPopup? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            handleBackClick()
        }
        binding.ivCreate.setOnDebouncedClick {
            handleCreateClick()
        }
        setupPager()
        // The tip check below repeats this condition, so the delayed call does nothing when the
        // button is hidden.
        binding.ivCreate.visibility = if (shouldShowCreate()) View.VISIBLE else View.GONE
        binding.ivCreate.postDelayedIfAttached({
            handleCreateHold()
        }, 5000)
    }

    override fun initListeners() {
        // do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null-safe call covers the case where the tip was never shown, for example when the
        // activity closes within the 5000 ms delay.
        createPopup?.dismiss()
    }

    private fun handleBackClick() {
        finish()
    }

    private fun handleCreateClick() {
        if (UserManager.isLogin()) {
            DialogBuilder(this).showAsToast().showSafely()
        } else {
            TheRouter.build("sm://community/social/create").navigation(this)
        }
    }

    private fun handleCreateHold() {
        showCreateTip()
    }

    private fun shouldShowCreate(): Boolean {
        return showCreate
    }

    private fun showCreateTip() {
        if (!shouldShowCreate()) {
            return
        }
        val settings = AppConfig
        // The flag is set right after the popup is shown, so every later check returns here.
        if (settings.hasShownCreateTip()) {
            return
        }
        val context = binding.ivCreate.context
        // Guards the delayed call, which can run after the activity has stopped being usable.
        if (!context.isActivityValid()) {
            return
        }
        createPopup = ApplicationTipPopup(context!!).also {
            it.show(binding.ivCreate, ResourceUtils.getString(R.string.pc))
        }
        settings.setCreateTipShown(true)
    }

    private fun setupPager() {
        var activityIdParams : String? = null
        if(activityId != null){
            activityIdParams = activityId
        }
        // The adapter receives the activity id, which is null when the extra is absent, and 0 as
        // its second argument.
        val adapter = CommunityPagerAdapter(supportFragmentManager, 0, activityIdParams)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setViewPager(binding.viewPager)
        // Tabs are given to the adapter after the tab layout is bound to the pager, and refresh is
        // then called so the tab layout shows them.
        adapter.setTabs(buildTabs())
        binding.tabLayout.refresh()
        val targetPage = when (tabKey) {
            "recommend" -> 1
            else -> 0
        }
        // Passing false jumps straight to the page without a scroll animation.
        binding.viewPager.setCurrentItem(targetPage, false)
    }

    /**
     * Tab order must match the page mapping in setupPager: index 0 is the "me" list and index 1 is
     * the "recommend" list. Each bean holds an API path template with placeholders, a title string
     * and a key.
     */
    private fun buildTabs(): List<GeneralTabBean> {
        return buildList {
            add(GeneralTabBean("/api/v17/android/{flavor}/{language}/phone/{density}/community/user-community-list", ResourceUtils.getString(R.string.xc), "me"))
            add(GeneralTabBean("/api/v17/android/{flavor}/{language}/phone/{density}/community/official-list", ResourceUtils.getString(R.string.hc), "recommend"))
        }
    }

    override fun pageId(): String {
        return "user_aggregate_community"
    }

    override fun getLayout(): ActivityUsersAggregateCommunityBinding {
        return ActivityUsersAggregateCommunityBinding.inflate(layoutInflater)
    }
}
