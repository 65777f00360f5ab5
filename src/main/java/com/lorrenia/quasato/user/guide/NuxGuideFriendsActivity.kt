/*
 * Shows recommended families and friends during new-user setup, lets the user tick them, then
 * joins the ticked families and follows the ticked friends before closing. onCreate sets up the
 * views and listeners, then loads data through the presenter. recommendCallback builds one family
 * header item followed by friend rows, and keeps the choice in selectedFriends and in each item's
 * checked flag. submitSelections sends two independent requests, and the screen finishes only
 * after both the friendsDone and familyDone flags are set. Remote config decides whether the top
 * or bottom button is shown and whether items start ticked.
 */
package com.lorrenia.quasato.user.guide

import account.AccountManager2
import abtest.AbTestManager
import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import callback.ResponseCallback
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.component.FamilyItemModel
import com.lorrenia.quasato.user.component.FriendItemModel
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest
import com.lorrenia.quasato.user.model.RecommendFriendModel
import config.ZiLiaoConfigManager
import gm0.a_2
import launcher.ActivityLauncher
import launcher.openFacebook
import notifier.NotifierRegistry
import app.util.collections.ParamMap
import app.session.UserPrefs
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper
import response.BaseResponse
import response.ContestResponse
import rxutil.RxSchedulers
import vl0.o_2

class NuxGuideFriendsActivity : MVPActivity<RecommendFriendPresenter, UserItems>(), UserItems {

    private val mRvFriends: RecyclerView by bindView(R.id.Y2)
    private val mTvNext: TextView by bindView(R.id.k)
    private val mIvFindFriendContacts: ImageView by bindView(R.id.o1)
    private val mIvFindFriendFacebook: ImageView by bindView(R.id.p1)
    private val tvComplete: TextView by bindView(R.id.x3)
    private val mToolbar: Toolbar by bindView(R.id.p3)
    /**
     * The adapter is created on first use and receives this page's name.
     */
    private val adapter by lazy { TagGuideAdapter(pageName) }
    private val loadingHelper by lazy { LoadingView2(this) }
    /**
     * Friends to follow on submit: filled by the default selection in onSuccess and changed by
     * each toggle in the list.
     */
    private val selectedFriends = ArrayList<FriendItemModel.FriendItem>()
    /**
     * Every friend row built from the response; its checked flags mirror the user's toggles.
     */
    private val allFriends by lazy { ArrayList<FriendItemModel.FriendItem>() }
    private var familyItem: FamilyItemModel.FamilyItem? = null
    /**
     * Completion flags for the follow and family-join steps; onStepDone needs both to be true, and
     * nothing resets them.
     */
    private var friendsDone = false
    private var familyDone = false

    override fun getPageName(): String = "nux_guide_friends"

    override fun createPresenter(): RecommendFriendPresenter = RecommendFriendPresenterImpl()

    /**
     * Both lists are cleared before fetching, so a reload starts with no selection; the callback's
     * disposable is handed to addDisposable.
     */
    private fun loadData() {
        selectedFriends.clear()
        allFriends.clear()
        loadingHelper.show()
        presenter().fetchRecommendFriends().subscribe(recommendCallback)
        addDisposable(recommendCallback.disposable)
    }

    private fun setupViews() {
        // A config value of 0 shows the top-right text button, and any other value shows the
        // bottom button; the exposure event records which one was shown.
        if (ZiLiaoConfigManager.getDefaultFriendGuideButtonPosition() == 0) {
            mTvNext.visibility = View.VISIBLE
            tvComplete.visibility = View.GONE
            AnalyticsTracker.getInstance().trackExposure("nux_guide_friends", "top_right", null, null)
        } else {
            mTvNext.visibility = View.GONE
            tvComplete.visibility = View.VISIBLE
            AnalyticsTracker.getInstance().trackExposure("nux_guide_friends", "bottom", null, null)
        }
        var nextButtonText = ZiLiaoConfigManager.followNextButtonText
        // TextUtils.isEmpty treats null as empty, so a missing or blank configured label falls
        // back to the string resource.
        nextButtonText = if (TextUtils.isEmpty(nextButtonText)) ResourceUtils.getString(R.string.D) else nextButtonText
        mTvNext.text = nextButtonText
        // Clearing the navigation icon removes the toolbar's back arrow, matching the ignored back
        // press below.
        mToolbar.navigationIcon = null
        mRvFriends.layoutManager = LinearLayoutManager(this)
        mRvFriends.adapter = adapter
        mRvFriends.addOnScrollListener(ScrollLoadListener())
        mIvFindFriendContacts.setOnClickListener {
            // Each find-friend icon checks the network first and shows a toast instead of opening
            // its screen when offline.
            if (!NetworkUtils2.isNetworkAvailable(this@NuxGuideFriendsActivity)) {
                showShort(getString(CommonR.string.L))
            } else {
                ActivityLauncher.openContacts(this)
            }
        }
        mIvFindFriendFacebook.setOnClickListener {
            if (!NetworkUtils2.isNetworkAvailable(this@NuxGuideFriendsActivity)) {
                showShort(getString(CommonR.string.L))
            } else {
                ActivityLauncher.openFacebook(this)
            }
        }
        val abElement = AbTestManager.getTestElement("join_family_guide", AbElement::class.java)
        // This only records the current time as the last time the join-family guide was shown, and
        // only when the test element reports open.
        if (abElement?.open() == true) {
            UserPrefs.setLastShowJoinFamilyGuideTime(System.currentTimeMillis())
        }
    }

    private fun initListeners() {
        adapter.tagSelectListener = object : TagGuideAdapter.OnTagSelectedListener {
            override fun onTagSelected(model: FriendItemModel.FriendItem, selected: Boolean) {
                if (selected) selectedFriends.add(model) else
                    selectedFriends.remove(model)
                // The match is on an exact, case-sensitive userId, so the flag is set on the
                // stored item even if the adapter passes back a different instance.
                val dstModel = allFriends.firstOrNull { it.userId.equals(model.userId, ignoreCase = false) }
                if (dstModel != null) dstModel.checked = selected
            }
        }
        // Both buttons submit the same way and differ only in the click label they track.
        mTvNext.setOnClickListener {
            submitSelections()
            AnalyticsTracker.getInstance().trackClick("nux_guide_friends", "top_right", null, null)
        }
        tvComplete.setOnClickListener {
            submitSelections()
            AnalyticsTracker.getInstance().trackClick("nux_guide_friends", "bottom", null, null)
        }
    }

    private val recommendCallback = object : ResponseCallback<RecommendFriendModel>() {
        override fun onSuccess(model: RecommendFriendModel) {
            val items = ArrayList<Any>()
            // A grey value of 0 pre-ticks every family and friend, and any other value leaves them
            // unticked.
            val selectAll = ZiLiaoConfigManager.getDefaultChooseFriendsGrey() == 0
            model.families?.forEach { it.checked = selectAll }
            if (!model.families.isNullOrEmpty()) {
                AnalyticsTracker.getInstance().trackExposure(pageName, "recommend_family", pageTag, null)
            }
            // The family header is always the first item, even when families is null or empty. Its
            // last argument is read before this response's friends are appended.
            FamilyItemModel.FamilyItem(model.families, model.bootTitle, model.bootContent, allFriends.isNotEmpty()).let {
                items.add(it)
                familyItem = it
            }
            if (!model.friends.isNullOrEmpty()) {
                // Pre-ticked friends also go into selectedFriends, so submitting without touching
                // the list still follows them.
                val selected = ZiLiaoConfigManager.getDefaultChooseFriendsGrey() == 0
                model.friends!!.forEach { item ->
                    FriendItemModel.FriendItem().apply {
                        // a friend without an id stops the whole list from being built
                        userId = item.id ?: return
                        nickName = item.name
                        tag = item.tag
                        avatar = item.avatar
                        verifiedInfo = item.verifiedInfoModel
                        followState = item.isFollow
                        display = item.display
                        mutualFriendCount = item.mutualFriendTotal
                        mutualFriendName = item.mutualFriendName
                        if (selected) {
                            checked = true
                            selectedFriends.add(this)
                        } else {
                            checked = false
                        }
                        allFriends.add(this)
                    }
                }
            }
            // The header is expanded only when there is at least one friend row, and the friend
            // rows follow it in the list.
            if (!allFriends.isNullOrEmpty()) {
                familyItem?.setExpanded(true)
                items.addAll(allFriends)
            } else familyItem?.setExpanded(false)
            adapter.submitItems(items)
        }

        override fun onComplete() {
            loadingHelper.hide()
            // The sticky header is updated 100 ms later, giving the newly submitted items time to
            // lay out.
            mRvFriends.postDelayed({ StickyHeaderHelper.update(mRvFriends) }, 100)
        }

        override fun onError(code: Int, msg: String?) {
            // A load error closes the screen after the toast; because back is ignored, this is how
            // the user leaves when nothing loaded.
            showShort(msg ?: getString(CommonR.string.u0))
            finish()
        }

        override fun onFailure(tr: Throwable) {
            showShort(getString(CommonR.string.L))
            finish()
        }
    }

    private val followCallback = object : ResponseCallback<BaseResponse>() {
        override fun onSuccess(response: BaseResponse) {
            // Tracks the list size and the chosen count; for example, 10 friends with 3 ticked
            // gives total 10 and choose_count 3.
            val totalFrNum = allFriends.size
            val selectedFrNum = selectedFriends.size
            AnalyticsTracker.getInstance().trackEvent(pageName,
                    "request",
                    "pymk",
                    sourceName, MapUtils.toMap("result", "success", "total", totalFrNum, "choose_count", selectedFrNum))
        }

        override fun onComplete() {
            // The friends step is marked done in onComplete rather than in onSuccess.
            friendsDone = true
            onStepDone()
        }

        override fun onError(code: Int, msg: String?) {
            showShort(msg ?: getString(R.string.U))
            // The result is logged as the code in text; for example, code 500 gives "failed: 500".
            AnalyticsTracker.getInstance().trackEvent(pageName,
                    "request",
                    "pymk",
                    sourceName, MapUtils.toMap("result", String.format("failed: %s", code.toString())))
        }

        override fun onFailure(tr: Throwable) {
            showShort(getString(CommonR.string.L))
        }
    }

    private val familyJoinCallback = object : ResponseCallback<ContestResponse>() {
        // The response body is not used; only completion drives the flow.
        override fun onSuccess(response: ContestResponse) {
        }

        override fun onComplete() {
            familyDone = true
            onStepDone()
        }

        override fun onError(code: Int, msg: String?) {
            showShort(msg ?: getString(CommonR.string.u0))
        }

        override fun onFailure(tr: Throwable) {
            showShort(getString(CommonR.string.L))
        }
    }

    /**
     * Whichever of the two steps completes last hides the loading view and closes the screen.
     */
    private fun onStepDone() {
        if (friendsDone && familyDone) {
            loadingHelper.hide()
            finish()
        }
    }

    private fun submitSelections() {
        // The loading view shown here is hidden in onStepDone once both steps are done.
        loadingHelper.show()
        val selectedFamilies = ArrayList<Int>()
        familyItem?.families?.forEach {
            // Ticked families whose id is null are skipped, and the remaining ids are converted
            // with toInt.
            if (it.checked) selectedFamilies += it.id?.toInt() ?: return@forEach
        }
        if (selectedFamilies.isNotEmpty()) {
            ApiClient.getInstance().patchJoinFamily(PatchJoinFamilyRequest().apply { familyIds = selectedFamilies }).observeOn(RxSchedulers.main()).subscribe(familyJoinCallback)
            addDisposable(familyJoinCallback.disposable)
        } else {
            // With no family ticked, the step is marked done at once so onStepDone can still
            // finish when the friend step completes.
            familyDone = true
            onStepDone()
        }
        // The family count is tracked on every submit, including a count of 0.
        UserEventTracker.trackFamilyCount(selectedFamilies.size, AccountManager2.getAccount().getUserId(), AccountManager2.getAccount().getToken())
        if (selectedFriends.isNotEmpty()) {
            presenter().followUsers(ArrayList<String>().apply {
                selectedFriends.forEach {
                    // Friends whose userId is null are left out of the follow request.
                    add(it.userId ?: return@forEach)
                }
            }).subscribe(followCallback)
            // Each selected friend is tracked separately through trackFollowClick, with a fresh
            // empty ParamMap and the friend's mutualFriendName.
            o_2.fromIterable(selectedFriends).subscribeOn(a_2.b()).subscribe {
                it.run {
                    val trackerMap = ParamMap<String, Any>()
                    UserEventTracker.trackFollowClick(userId, AccountManager2.getAccount().getUserId(), AccountManager2
                            .getAccount().getToken(), mutualFriendName, trackerMap)
                }
            }
            addDisposable(followCallback.disposable)
        } else {
            friendsDone = true
            onStepDone()
        }
    }

    override fun finish() {
        // When this activity is the root of its task, ActivityLauncher.finishToHome is called
        // before the normal finish.
        if (isTaskRoot) ActivityLauncher.finishToHome(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nux_guide_friends)
        setupViews()
        initListeners()
        loadData()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Registers this activity with NotifierRegistry after creation, passing false as the
        // second argument.
        NotifierRegistry.getInstance().register(this, false)
    }

    /**
     * super is not called, so the back key does nothing; the screen closes only through finish.
     */
    override fun onBackPressed() {
        //disable
    }

}
