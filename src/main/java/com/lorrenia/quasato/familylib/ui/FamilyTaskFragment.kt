/*
 * Shows the family daily-task list and reacts to whatever the presenter pushes through the
 * FamilySceneView callbacks. Task data is copied into one shared taskItems list and handed to
 * FamilyTaskAdapter, and the adapter reports user actions back through createTaskActions, which
 * routes them to the presenter, the deep link router, dialogs or MultiTaskRewardAdHelper. While a
 * check-in or scene detail dialog is open, dialogShowing and pendingRefresh hold back scene text;
 * on dismiss, any held-back refresh runs through showLoading4 and the header is redrawn from the
 * cached userBank. After the collect or exchange dialog closes, the fragment records the task card
 * and sub-task and calls reorderTasks to move or drop the finished card.
 */
package com.lorrenia.quasato.familylib.ui

import analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DayOfWeek
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyExpBean
import com.lorrenia.quasato.familylib.bean.FamilySceneText
import com.lorrenia.quasato.familylib.bean.FamilyTaskBaseBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean
import com.lorrenia.quasato.familylib.bean.ShareConfigBean
import com.lorrenia.quasato.familylib.bean.VisitorMergeAssetsBean
import com.lorrenia.quasato.familylib.component.FamilyTaskActions
import com.lorrenia.quasato.familylib.component.ShareAwardComponent
import com.lorrenia.quasato.familylib.dialog.MergeAssetsDialog
import com.lorrenia.quasato.familylib.presenter.FamilyTaskPresenter
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroAdRewardDialogFragment
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroDescFragment
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroDialogFragment
import com.lorrenia.quasato.familylib.utils.MultiTaskRewardAdHelper
import com.lorrenia.quasato.familylib.view.FamilyTaskHeadUserView
import com.lorrenia.quasato.shared.ad.rewarded.view.DialogRewardFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2 as AnalyticsHelper
import config.AppConfig
import app.deeplink.DeepLinks
import app.deeplink.FamilyUrlResolver
import app.deeplink.DeeplinkRouter as Router
import dialogs.DialogUtils
import family.FamilyScenePresenter
import family.FamilySceneView
import familynav.FamilyNavigator
import app.ixtatro.IxtaTroData
import reward.RewardListener
import session.UserManager
import app.session.UserPrefs

class FamilyTaskFragment : MVPFragment<FamilyScenePresenter, FamilySceneView>(), FamilySceneView, MultiTaskRewardAdHelper.AdRewardCallback {

    /**
     * True only while the check-in dialog or the scene detail dialog is open; showSceneText checks
     * it to decide whether to wait.
     */
    private var dialogShowing: Boolean = false
    /**
     * Set when scene text arrives while a dialog is open, then cleared on dismiss after exactly
     * one showLoading4 call.
     */
    private var pendingRefresh: Boolean = false
    /**
     * These bindView delegates find views by id and are read through the by-properties below, so
     * they are only used from onViewCreated onward.
     */
    private val taskHeaderUserViewProp = bindView<FamilyTaskHeadUserView>(this, R.id.T1)
    private val contentContainerProp = bindView<ContentContainer>(this, R.id.v0)
    private val rvListProp = bindView<RecyclerView>(this, R.id.y0)
    private val middleLineProp = bindView<TextView>(this, R.id.v4)
    private val tvTaskStatusProp = bindView<TextView>(this, R.id.n6)
    private val showError = bindView<TextView>(this, R.id.m6)
    private val bottomLayoutProp = bindView<LinearLayout>(this, R.id.B)
    /**
     * Callbacks given to the adapter that turn item clicks into presenter calls, navigation,
     * dialogs or ad requests.
     */
    private val createTaskActions = object : FamilyTaskActions {
        override fun onDismiss() {
            // The description dialog's action passes DayOfWeek.SUNDAY's number, as a string,
            // through onJumpLink to presenter.sendMessage.
            IxtaTroDescFragment().apply {
                setOnActionListener { onJumpLink(DayOfWeek.SUNDAY.number.toString()) }
                showDialog(this@FamilyTaskFragment.childFragmentManager, IxtaTroDescFragment::class.java.name)
            }
        }

        // Only scrolls the list back to the first item; it does not reload anything.
        override fun onRefresh() {
            rvList.scrollToPosition(0)
        }

        fun showLoginDialog() {
            // createAlertDialog may return null, and then the elvis return shows nothing; the
            // positive button opens the download URL with ACTION_VIEW before dismissing.
            val dialog: SMAlertDialog = DialogUtils.createAlertDialog(
                activity, "",
                ResourceUtils.getString(R.string.u1),
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.I), { dialog: DialogInterface?, which: Int ->
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.DownloadConfig.downloadUrl)))
                    dialog?.dismiss()
                },
                ResourceUtils.getString(com.lorrenia.common.R.string.a), { dialog: DialogInterface?, which: Int ->
                    dialog?.dismiss()
                }) ?: return
            dialog.show()
        }

        // Needs an attached activity to use as the dialog context; when detached, the click is
        // ignored.
        override fun onExchangeClick() {
            activity?.let {
                showExpDialog(it)
            }
        }

        // Showing the ad is left to the helper, which reports a finished reward later through
        // onAdRewardReady.
        override fun onAdShow(adConfigBean: AdConfigBean) {
            helper.handleRewardAdClick(adConfigBean)
        }

        // The ad place and total come from the clicked list item, so the helper can tie the ad to
        // that task.
        override fun onAdTaskClaim(adConfigBean: AdConfigBean, bean: FamilyTaskListBean) {
            helper.loadAd(adConfigBean, bean.adPlace, bean.total)
        }

        // When isAdEnabled is true, the login dialog replaces sharing. Otherwise an empty codeName
        // with a non-empty defaultUrl goes to presenter.openDeepLink, and the !! holds because of
        // that check. For example, codeName null with defaultUrl "x" opens "x". Every other mix is
        // resolved with the "dailytask" source and opened by the router.
        override fun onCodeShare(codeName: String?, defaultUrl: String?) {
            if (isAdEnabled()) {
                showLoginDialog()
            } else {
                if (TextUtils.isEmpty(codeName) && !TextUtils.isEmpty(defaultUrl)) {
                    presenter.openDeepLink(defaultUrl!!)
                } else {
                    Router.open(context, FamilyUrlResolver.resolve(codeName, "dailytask"))
                }
            }
        }

        override fun onJumpLink(deepLink: String) {
            presenter.sendMessage(deepLink)
        }

        // This presenter flag gates both onCodeShare and onTaskComplete.
        override fun isAdEnabled(): Boolean {
            return presenter.isSceneOpen()
        }

        // Same gate as onCodeShare: when isAdEnabled is true the login dialog is shown and the
        // presenter is not told the task was completed.
        override fun onTaskComplete(type: String, bean: FamilyTaskListBean, isBatch: Boolean, taskBean: FamilyTaskBean?) {
            if (isAdEnabled()) {
                showLoginDialog()
            } else {
                presenter.completeTask(type, bean, isBatch, taskBean)
            }
        }

        // Only hands the mark URL to the presenter.
        override fun markTaskComplete(markUrl: String) {
            presenter.markTaskComplete2(markUrl)
        }

        override fun onCompleteAll() {
        }

    }

    /**
     * Each lazy is built on first access. The helper and loading view capture activity and context
     * at that moment, so they must first be touched while the fragment is attached.
     */
    private val taskItemsLazy = lazy { ArrayList<Any>() }
    private val loadingHelperLazy = lazy { LoadingView2(context) }
    private val helperLazy = lazy { MultiTaskRewardAdHelper(activity, this) }

    /**
     * The page name falls back to an empty string when the host activity is not an SMBaseActivity.
     */
    private val taskAdapterLazy = lazy {
        FamilyTaskAdapter(
            (activity as? SMBaseActivity)?.pageName ?: "",
            createTaskActions
        )
    }

    /**
     * taskItems is the one list passed to submitItems; showTasks replaces its contents and
     * showShare inserts into it.
     */
    private val taskItems by taskItemsLazy
    private val loadingHelper by loadingHelperLazy
    private val helper by helperLazy
    private val taskAdapter by taskAdapterLazy
    private val taskHeaderUserView by taskHeaderUserViewProp
    private val contentContainer by contentContainerProp
    private val rvList by rvListProp
    private val middleLine by middleLineProp
    private val tvTaskStatus by tvTaskStatusProp
    private val tvTaskShoppingMall by showError
    private val bottomLayout by bottomLayoutProp

    /**
     * taskListBean and taskBean are set by the collect and exchange dismiss callbacks just before
     * reorderTasks reads them.
     */
    private var taskListBean: FamilyTaskListBean? = null
    private var taskBean: FamilyTaskBean? = null
    /**
     * Cached bank data shown in the header each time a task dialog is dismissed.
     */
    private var userBank: FamilyUserBankBean? = null
    /**
     * Stays null until showShareResult supplies a URL; until then the mall click does nothing.
     */
    private var familyMallUrl: String? = null
    /**
     * Holds visitor merge assets until showMergeAssets shows them once and clears them.
     */
    private var mergeAssets: VisitorMergeAssetsBean? = null

    /**
     * Called after every showTasks so the scene data follows the task list.
     */
    private fun refreshScene() {
        presenter.refreshScene()
    }

    /**
     * Wires the list and the click handlers once the views exist; a tap on the warning reloads the
     * whole scene.
     */
    private fun initViews() {
        rvList.adapter = taskAdapter
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.itemAnimator = DefaultItemAnimator()
        contentContainer.setWarningClickListener {
            presenter.loadScene()
        }
        tvTaskStatus.setOnClickListener {
            // The family id may be null when there is no current user or family, and it is passed
            // to getFamilyReportUrl as is.
            val familyId = UserManager.getCurrentUser()?.family?.familyId
            Router.open(context, DeepLinks.getFamilyReportUrl(familyId))
            AnalyticsTracker.getInstance().logClick("family_task", "status_task_members", sourceName, null)
        }
        tvTaskShoppingMall.setOnClickListener {
            familyMallUrl?.let {
                Router.open(context, it)
                AnalyticsTracker.getInstance().logClick("family_task", "family_mall", sourceName, null)
            }
        }
    }

    /**
     * The positive button hands navigation to FamilyNavigator; the negative button and an outside
     * touch only close the dialog.
     */
    private fun showExpDialog(context: Context) {
        val alertDialog = SMAlertDialog.Builder(context)
            .setMessage(R.string.B1)
            .setImage(R.drawable.c0)
            .setNegativeButton(com.lorrenia.common.R.string.a) { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
            }
            .setPositiveButton(com.lorrenia.quasato.general.R.string.V) { dialog: DialogInterface?, which: Int ->
                FamilyNavigator.navigate(context)
                dialog?.dismiss()
            }
            .create()
        // The dismiss listener clears this local reference after the dialog closes.
        var taskDialog: SMAlertDialog? = alertDialog
        alertDialog.setCanceledOnTouchOutside(true)
        taskDialog?.setOnDismissListener {
            taskDialog = null
        }
        taskDialog?.show()
    }

    /**
     * The toast takes priority over the reward dialog, and mergeAssets is nulled in every branch,
     * so each value is shown at most once.
     */
    private fun showMergeAssets() {
        if (mergeAssets == null) return
        if (!mergeAssets?.toast.isNullOrBlank()) {
            showShort(mergeAssets?.toast)
        } else if (!isEmptyOrNull(mergeAssets?.reward)) {
            MergeAssetsDialog.newInstance(mergeAssets).also {
                it.showDialogFragment(parentFragmentManager, MergeAssetsDialog::class.java.name)
            }
        }
        mergeAssets = null
    }

    /**
     * Puts the card of a just-finished task in its final place, or removes it, using taskBean as
     * the card and taskListBean as the sub-task. Nothing happens when the card has no sub-task
     * list, an empty one, or, for a single sub-task, when it is missing from the adapter or
     * already last.
     */
    private fun reorderTasks() {
        if (taskListBean == null) return
        taskBean?.let { item ->
            item.list?.let { list ->
                val size = list.size
                // Index of the last adapter item, the place a finished card is moved to.
                val realPosition = taskAdapter.items.size - 1
                val position = taskAdapter.items.indexOf(item)
                // Single sub-task case. For example, with 5 items and the card at 1, an ordinary
                // card is moved to 4 with notifyItemMoved(1, 4).
                if (size == 1 && position != -1 && position != realPosition) {
                    if (taskBean!!.type != "family_guide_card" && taskBean!!.type != "risingstar_task") {
                        taskAdapter.items.remove(item)
                        taskAdapter.items.add(realPosition, item)
                        taskAdapter.notifyItemMoved(position, realPosition)
                        return
                    }
                    // The guide and rising-star cards are removed instead of moved, and the whole
                    // list is rebound.
                    taskAdapter.items.remove(taskBean)
                    taskAdapter.notifyDataSetChanged()
                } else if (size > 1) {
                    // A sub-task counts as done when its status is 2; the card moves only when
                    // every sub-task is done.
                    val allDone = list.count { it.status == 2 } == list.size
                    if (allDone && position != -1 && position != realPosition) {
                        // A finished rising-star card is dropped; other finished cards go to the
                        // end like the single-sub-task case.
                        if (taskBean!!.type == "risingstar_task") {
                            taskAdapter.items.remove(item)
                            taskAdapter.notifyDataSetChanged()
                        } else {
                            taskAdapter.items.remove(item)
                            taskAdapter.items.add(realPosition, item)
                            taskAdapter.notifyItemMoved(position, realPosition)
                        }
                    } else {
                        // Not every sub-task is done, so the adapter reorders inside the card
                        // instead. For example, with 3 sub-tasks and the finished one at 0, it
                        // calls bindTask(card, sub-task, 0, 2).
                        val pos = list.indexOf(taskListBean!!)
                        val realPos = list.size - 1
                        if (pos != -1 && pos != realPos) {
                            taskAdapter.bindTask(taskBean!!, taskListBean!!, pos, realPos)
                        }
                    }
                }
            }
        }
    }


    /**
     * Called by the helper once a rewarded ad is ready. It does nothing if the activity is no
     * longer alive.
     */
    override fun onAdRewardReady(params: HashMap<String, Any?>) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // An A/B config decides which reward dialog is shown. Either way, a reward clears the
            // helper's rewarded flag and reloads the scene.
            if (DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad2").isIxtaTroReward) {
                IxtaTroAdRewardDialogFragment.show(
                    activity, "multi_task", adSource = "daily_task_ad",
                    listener = object : RewardListener {
                        override fun onRewarded() {
                            helper.setRewarded(false)
                            presenter.loadScene()
                        }
                    },
                    params = params
                )
            } else {
                DialogRewardFragment.show(activity, "multi_task", callback = object : RewardListener {
                    override fun onRewarded() {
                        helper.setRewarded(false)
                        presenter.loadScene()
                    }
                }, params = params)
            }
        }
    }

    /**
     * Resolves the link with the same "dailytask" source used for code sharing.
     */
    override fun openUrl(presentUrl: String?) {
        Router.open(context, FamilyUrlResolver.resolve(presentUrl, "dailytask"))
    }

    /**
     * Visitor bank data is only cached for later dialog dismissals. Other data reaches the header
     * only while the helper is not marked rewarded, so a watched check-in ad holds back header
     * updates until the flag is cleared.
     */
    override fun showBank(data: FamilyUserBankBean, isVisitor: Boolean) {
        if (isVisitor) {
            userBank = data
        } else if (!helper.isRewarded()) {
            taskHeaderUserView.setData(data, isVisitor)
            helper.setRewarded(false)
        }
    }

    /**
     * Hides the loading view opened by showProgress, or by showEmpty, which calls it.
     */
    override fun hideLoading() {
        loadingHelper.dismiss()
    }

    /** The deep link presenter's wait for a task's server link. */
    override fun showEmpty() = showProgress()

    override fun showProgress() {
        loadingHelper.show()
    }

    /**
     * Shows the one-time scene text dialog only when the text is non-null. While another dialog is
     * open it sets pendingRefresh and returns, and it records
     * UserPrefs.hasShowFamilyTaskNewUserDialog before showing.
     */
    override fun showSceneText(familySceneText: FamilySceneText) {
        familySceneText.text?.let { text ->
            if (UserPrefs.hasShowFamilyTaskNewUserDialog2) return
            if (dialogShowing) {
                pendingRefresh = true
                return
            }
            val ctx: Context = context ?: return
            UserPrefs.hasShowFamilyTaskNewUserDialog = true
            val view = LayoutInflater.from(ctx).inflate(R.layout.family_task_scene_text, null).apply {
                findViewById<TextView>(R.id.C7).also {
                    it.text = text
                }
            }
            // Both buttons in the inflated layout only close the dialog.
            DialogUtils.createDialog(ctx, view, false)?.run {
                show()
                findViewById<View>(R.id.C2)?.setOnClickListener {
                    dismiss()
                }
                findViewById<View>(R.id.d0)?.setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    /**
     * Inflates the layout without attaching it; the binding happens later in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_task, container, false)

    }

    /**
     * The helper is released before super.onDestroy, and touching it here creates it if it was
     * never used.
     */
    override fun onDestroy() {
        helper.release()
        super.onDestroy()
    }

    /**
     * Ad playback is paused and resumed with the fragment.
     */
    override fun onPause() {
        super.onPause()
        helper.onPauseAd()
    }

    override fun onResume() {
        super.onResume()
        helper.onResumeAd()
    }

    /**
     * needFoldCheckInCard stays true from onViewCreated until the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        UserPrefs.needFoldCheckInCard = false
    }

    /**
     * Records the time of entry and sets the fold flag before the views are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserPrefs.needFoldCheckInCard = true
        UserPrefs.lastEnterDailyTask = System.currentTimeMillis()
        initViews()
    }

    /**
     * Shows the connection warning only when the adapter has no items, and clears the header. A
     * list that is already shown stays as it is.
     */
    override fun hideLoading2() {
        if (taskAdapter.itemCount == 0) {
            contentContainer.setWarningConnectMessage(ResourceUtils.getString(com.lorrenia.common.R.string.u))
            contentContainer.showWarningWithIcon(ResourceUtils.getString(com.lorrenia.common.R.string.L))
            taskHeaderUserView.setData(null, false)
        }
    }

    /**
     * The presenter gets the host activity's intent, which may be null when detached.
     */
    override fun createPresenter(): FamilyScenePresenter {
        val familyTaskPresenter = FamilyTaskPresenter()
        familyTaskPresenter.setIntent(activity?.intent)
        return familyTaskPresenter
    }

    /**
     * On dismiss, the header is redrawn from the cached userBank as a visitor. The card and
     * sub-task are then recorded for reorderTasks.
     */
    override fun showCheckInSuccess(data: FamilyTaskCheckInDialogDataBean, itemBean: FamilyTaskListBean, bean: FamilyTaskBean?) {
        FamilyTaskDialogCollectFragment.show(activity, data, object : DialogDismissCallback {
            override fun onDismiss() {
                taskHeaderUserView.setData(userBank, true)
                taskBean = bean
                taskListBean = itemBean
                reorderTasks()
            }
        })
    }


    /**
     * The insert index is 2 when a FamilyExpBean is in the list, otherwise 1. The list must
     * already be at least that long: a one-item list without an experience card gets the share
     * card appended at 1. The show event is logged only when shareConfig is set.
     */
    override fun showShare(bean: ShareConfigBean?) {
        bean?.also {
            // The share card goes below the experience card when one is present
            var exPosition = taskItems.find { it is FamilyExpBean }?.let { 2 } ?: 1
            if (!it.isEmpty() && taskItems.size >= exPosition) {
                if (it.shareConfig != null) {
                    AnalyticsHelper.logEvent("common_dailytaskpage_share_show")
                }
                taskItems.add(exPosition, ShareAwardComponent.ShareAwardModel(it))
                taskAdapter.submitItems(taskItems)
            }
        }
    }


    override fun getPageTitle(): String = "dailytaskpage"

    /**
     * Visitor assets wait in mergeAssets until the check-in dialog closes; for others they show at
     * once.
     */
    override fun showVisitorAssets(data: VisitorMergeAssetsBean, isVisitor: Boolean) {
        mergeAssets = data
        if (!isVisitor) {
            showMergeAssets()
        }
    }

    /**
     * With no URL, members show only the status text and hide the mall link and divider, and with
     * no members the whole bottom bar is hidden. With a URL, the mall link and bar are always
     * shown; members also get the status text, the divider and a show event.
     */
    override fun showShareResult(hasMembers: Boolean, url: String?) {
        familyMallUrl = url
        if (url.isNullOrEmpty()) {
            if (hasMembers) {
                tvTaskStatus.setVisibility(View.VISIBLE)
                middleLine.setVisibility(View.GONE)
                tvTaskShoppingMall.setVisibility(View.GONE)
                tvTaskStatus.text = ResourceUtils.getString(R.string.C1)
                bottomLayout.setVisibility(View.VISIBLE)
            } else {
                bottomLayout.setVisibility(View.GONE)
            }
        } else {
            if (hasMembers) {
                tvTaskStatus.text = ResourceUtils.getString(R.string.D1)
                tvTaskStatus.setVisibility(View.VISIBLE)
                middleLine.setVisibility(View.VISIBLE)
                AnalyticsTracker.getInstance().logShow("family_task", "status_task_members", sourceName, null)
            } else {
                tvTaskStatus.setVisibility(View.GONE)
                middleLine.setVisibility(View.GONE)
            }
            tvTaskShoppingMall.setVisibility(View.VISIBLE)
            bottomLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The message replaces the content only when the list is empty; otherwise it is dropped.
     */
    override fun showToast(toast: String?) {
        if (taskAdapter.itemCount == 0) {
            contentContainer.setWarningConnectMessage(ResourceUtils.getString(com.lorrenia.common.R.string.u))
            contentContainer.showWarningMessage(toast)
            taskHeaderUserView.setData(null, false)
        }
    }

    /**
     * Sets the auto-refresh preference and rebinds every visible item.
     */
    override fun showLoading() {
        UserPrefs.otherAutoRefresh = true
        taskAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the presenter's scene; dialog dismiss callbacks also call it when pendingRefresh is
     * set.
     */
    override fun showLoading4() {
        presenter.clearScene()
    }

    /**
     * Same dismiss handling as showCheckInSuccess, with the exchange dialog.
     */
    override fun showCheckInDialog(data: FamilyTaskCheckInDialogDataBean, itemBean: FamilyTaskListBean, bean: FamilyTaskBean?) {
        FamilyTaskDialogExchangeFragment.show(activity, data, object : DialogDismissCallback {
            override fun onDismiss() {
                taskHeaderUserView.setData(userBank, true)
                taskBean = bean
                taskListBean = itemBean
                reorderTasks()
            }
        })
    }

    /**
     * Marks a dialog open so scene text waits until it closes. On dismiss it shows pending merge
     * assets, runs any held-back refresh and redraws the header.
     */
    override fun showCheckInDialog(data: FamilyTaskCheckInDialogDataBean) {
        dialogShowing = true
        FamilyTaskDialogCheckInFragment.show(activity, data,
            object : DialogDismissCallback {
                override fun onDismiss() {
                    dialogShowing = false
                    showMergeAssets()
                    if (pendingRefresh) {
                        pendingRefresh = false
                        showLoading4()
                    }
                    taskHeaderUserView.setData(userBank, true)
                }
            }, {
                // The dialog reports whether items changed, and only then is the list rebound.
                if (it)
                    taskAdapter.notifyDataSetChanged()
            },
            {
                // The coroutine runs in the fragment's lifecycle scope. It stores the watched flag
                // in the helper, and a scene reload is triggered only when no ad was watched.
                val watched = it
                lifecycleScope.launch {
                    helper.setRewarded(watched)
                    if (!watched) {
                        presenter.loadScene()
                    }
                }
            })
    }

    /**
     * Bank updates made inside the dialog are cached and shown on the header when the dialog
     * closes, together with any held-back refresh.
     */
    override fun showSceneDetail(data: IxtaTroData?) {
        dialogShowing = true
        IxtaTroDialogFragment().also {
            it.setData(data)
            it.setOnDismissListener { _ ->
                dialogShowing = false
                if (pendingRefresh) {
                    pendingRefresh = false
                    showLoading4()
                }
                taskHeaderUserView.setData(userBank, true)
            }
            it.setOnBankUpdateListener(object : IxtaTroDialogFragment.OnBankUpdateListener {
                override fun onBankUpdate(bean: FamilyUserBankBean) {
                    userBank = bean
                }
            })
            it.showDialog(childFragmentManager, BaseFullScreenDialogFragment::class.java.name)
        }
    }

    /**
     * Replaces the list contents and submits the same list object. The content state is shown only
     * for a non-empty result, so an empty one leaves the warning logic to hideLoading2 and
     * showToast. The scene is refreshed every time.
     */
    override fun showTasks(data: List<FamilyTaskBaseBean>) {
        if (taskItems.size > 0) taskItems.clear()
        taskItems.addAll(data)
        taskAdapter.submitItems(taskItems)
        if (taskItems.size > 0) {
            contentContainer.showContentState()
        }
        refreshScene()
    }
}
