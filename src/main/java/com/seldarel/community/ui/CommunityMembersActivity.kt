/*
 * Shows a community's member list. initData reads the community id (a Long or numeric String
 * extra), closes the page when the id is 0, and otherwise requests members while a loading view is
 * shown. Observers registered in initViewModel push the member list, single-item updates and
 * removal state into the LegoAdapter, and the load-more helper calls viewModel.loadMore as the
 * RecyclerView scrolls. Login and action events from AppEventBus reload the list, and their
 * subscriptions are handed to addDispose. The optional can-edit extra reveals a button that opens
 * the remove-or-block deep link.
 */
package com.seldarel.community.ui

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import bus.AppEventBus
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunityMemberComponent
import com.seldarel.community.ui.component.CommunityTitleComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.seldarel.community.viewmodel.CommunityMembersViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.LoginEvent
import databinding.CommunityMembersBinding
import dialog.DialogHelper
import event.ActionEvent
import refresh.LoadMoreHelper as LoadMoreHelper2
import login.DialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import router.CommunityRouter
import router.DeepLinkRouter

class CommunityMembersActivity : BaseActivity<CommunityMembersBinding>() {

    /**
     * Both are lazy, so the helper and adapter are created on first use in initView rather than at
     * construction.
     */
    private val loadMoreHelper by lazy { createLoadMoreHelper() }
    private val adapter by lazy { createAdapter() }
    private val viewModel: CommunityMembersViewModel by viewModels()
    /**
     * Set in initData, and 0 means no usable id, in which case the page finishes.
     */
    private var communityId: Long = 0
    /**
     * Read once on first access, and it is false when the extra is missing, is neither Boolean nor
     * String, or is an unparseable string.
     */
    private val canEdit: Boolean by lazy { readCanEditExtra() }

    override fun getLayout(): CommunityMembersBinding = CommunityMembersBinding.inflate(layoutInflater)

    override fun initEvents() {
    }

    private fun readCanEditExtra(): Boolean {
        // Extras of an unexpected type are ignored
        val onTypeError = { message: String -> }
        var canEditValue = false
        val extra = intent?.extras?.get("community_can_edit")
        if (extra != null) {
            if (extra is Boolean) {
                canEditValue = extra
            } else if (extra !is String) {
                onTypeError("Error origin type: " + extra.javaClass.name)
            } else {
                // The strict parser accepts only "true" or "false", so "True" or "1" give null and
                // the value stays false.
                extra.toBooleanStrictOrNull()?.let { canEditValue = it }
            }
        }
        return canEditValue
    }

    private fun openRemoveOrBlockPage() {
        // communityId is passed under the community_id key, and DeepLinkRouter opens the resulting
        // URL from this activity.
        val url = CommunityRouter.buildUrl(
            "sm://community/member/remove_or_block",
            mapOf(
                "community_id" to communityId
            )
        )
        DeepLinkRouter.open(this, url)
    }

    override fun initData() {
        super.initData()
        // Extras of an unexpected type are ignored
        val onTypeError = { message: String -> }
        var id = 0L
        val extra = intent?.extras?.get("community_id")
        if (extra != null) {
            if (extra is Long) {
                id = extra
            } else if (extra !is String) {
                onTypeError("Error origin type: " + extra.javaClass.name)
            } else {
                // "123" yields 123, while anything unparseable keeps 0, and the page then finishes
                // below.
                extra.toLongOrNull()?.let { id = it }
            }
        }
        communityId = id
        if (communityId == 0L) {
            finish()
            // Returning here skips analytics, the member request and the bus subscriptions for a
            // missing id.
            return
        }
        // The block-members button is shown and wired only for editors, otherwise it keeps its
        // layout visibility.
        if (canEdit) {
            binding.ivBlockingMembers.setVisible()
            binding.ivBlockingMembers.setOnDebouncedClick { openRemoveOrBlockPage() }
        }
        AnalyticsTracker2.track(
            "community_member_page_show", AnalyticsTracker2.EventBuilder()
                .param("community_id", communityId)
        )
        // The loader stays visible until showMembers hides it when a list arrives.
        binding.loading.setVisible()
        viewModel.getMembers(communityId)
        binding.ivBack.setOnDebouncedClick {
            onBackClicked()
        }
        // Both bus streams are observed on the main thread because their handlers call into the
        // view model, and each subscription goes to addDispose.
        AppEventBus.instance().ofType(LoginEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                reloadOnLogin(it)
            }?.let { addDispose(it) }
        AppEventBus.instance().ofType(ActionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                reloadOnActionEvent(it)
            }?.let { addDispose(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-to-refresh is disabled, so paging runs only through the load-more listener, whose
        // onRefresh does nothing.
        binding.refreshLayout.isEnabled = false
        setupComponents()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {

            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {
            }
        })
    }

    private fun createLoadMoreHelper(): LoadMoreHelper2 = LoadMoreHelper2()

    private fun createAdapter(): LegoAdapter = LegoAdapter()

    override fun initViewModel() {
        super.initViewModel()
        // Observing with this ties each LiveData handler to the activity's lifecycle.
        viewModel.getMembersLiveData().observe(this, ::showMembers)
        viewModel.getItemUpdates().observe(this, ::applyMemberUpdate)
        viewModel.getRemoveState().observe(this, ::refreshOnChange)
    }

    private fun showMembers(items: List<Any>) {
        adapter.q(items)
        binding.loading.setGone()
    }

    private fun applyMemberUpdate(item: Any) {
        adapter.w(item)
    }

    /**
     * Only a true state hides the loading footer and sets load-more according to
     * viewModel.hasCallback(), and false is ignored.
     */
    private fun refreshOnChange(isRemove: Boolean) {
        if (isRemove) {
            loadMoreHelper.hideLoadingItem()
            loadMoreHelper.setLoadMoreEnabled(viewModel.hasCallback())
        }
    }

    /**
     * Both reload handlers ignore the event's contents and refetch the list for the current
     * community.
     */
    private fun reloadOnLogin(event: LoginEvent) {
        viewModel.getMembers(communityId)
    }

    private fun reloadOnActionEvent(event: ActionEvent) {
        viewModel.getMembers(communityId)
    }

    // Configures the adapter and registers the list components
    private fun setupComponents() {
        adapter.D(true)
        adapter.z(true)
        adapter.x(CommunityTitleComponent())
        adapter.x(CommunityMemberComponent(memberListener))
        adapter.x(EmptyComponent { onEmptyRetry() })
    }

    /**
     * Retrying from the empty component shows the loader again and refetches, just like the
     * initial load.
     */
    private fun onEmptyRetry() {
        binding.loading.setVisible()
        viewModel.getMembers(communityId)
    }

    /**
     * Property initialisers run during construction, before initView calls setupComponents, so the
     * member component receives an initialised listener.
     */
    private val memberListener = object : CommunityMemberComponent.FollowActionListener {
        override fun onFollow(userId: String?, userName: String?) {
            if (UserManager.isLogin()) {
                DialogBuilder(this@CommunityMembersActivity).show(true).subscribeSafely()
                    ?.let { addDispose(it) }
            } else {
                showRemoveDialog(userId, userName)
            }
        }

        override fun onUnfollow(userId: String?, userName: String?) {
            if (UserManager.isLogin()) {
                DialogBuilder(this@CommunityMembersActivity).show().subscribe { result ->
                    if (result) viewModel.getMembers(communityId)
                }?.let { addDispose(it) }
            } else {
                viewModel.followMember(userId)
            }
        }
    }

    private fun showRemoveDialog(userId: String?, userName: String?) {
        // isAlive is checked both before building the dialog and again before show, so a finishing
        // activity gets no dialog.
        if (!isAlive) return
        val removeRes = R.string.community_remove
        DialogHelper.showAlertDialog(
            this,
            "",
            "${ResourceUtils.getString(removeRes)} $userName?" +
                ResourceUtils.getString(R.string.community_remove_member_tip),
            ResourceUtils.getString(removeRes),
            { dialog, which -> onConfirmRemove(userId, dialog, which) },
            ResourceUtils.getString(R.string.cancel),
            { dialog, which -> onCancelRemove(dialog, which) }
        )?.takeIf { isAlive }?.show()
    }

    private fun onConfirmRemove(userId: String?, dialog: DialogInterface, which: Int) {
        viewModel.unfollowMember(userId)
        dialog.dismiss()
    }

    private fun onCancelRemove(dialog: DialogInterface, which: Int) {
        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel()
    }

    private fun onBackClicked() {
        finish()
    }
}
