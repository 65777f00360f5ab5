/*
 * Shows the family task card: a RecyclerView of task rows that the presenter fills through the
 * FamilyTaskSubView callbacks. Each row delegate reports clicks to one FamilyTaskActions listener,
 * which sends them to the presenter, the reward-ad helper, the link handler or a dialog. The
 * presenter is built from this fragment's arguments. The ad helper follows resume, pause and
 * destroy. It calls back into onAdRewardReady, which picks a reward dialog by A/B config, and into
 * onAdRewardFinished, which reloads the tasks.
 */
package com.lorrenia.quasato.familylib.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.FamilyTaskActivity
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBaseBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.component.FamilyTaskActions
import com.lorrenia.quasato.familylib.component.FamilyTaskAdapter
import com.lorrenia.quasato.familylib.component.FamilyTaskCheckInComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate2
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate3
import com.lorrenia.quasato.familylib.component.FamilyTaskGroupComponent
import com.lorrenia.quasato.familylib.component.FamilyUserBankComponent
import com.lorrenia.quasato.familylib.presenter.FamilyTaskCheckInPresenterImpl
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroAdRewardDialogFragment
import com.lorrenia.quasato.familylib.utils.MultiTaskRewardAdHelper
import com.lorrenia.quasato.general.base.FamilyRoomInteractionHolder
import androidx.recyclerview.widget.LinearLayoutManager as WrappingLinearLayoutManager
import com.lorrenia.quasato.shared.ad.rewarded.view.DialogRewardFragment

import family.FamilyTaskCheckInPresenter
import family.FamilyTaskSubView

import familynav.FamilyNavigator
import config.AppConfig
import dialogs.DialogUtils

class FamilyTaskCardFragment : MVPFragment<FamilyTaskCheckInPresenter, FamilyTaskSubView>(), FamilyTaskSubView, FamilyRoomInteractionHolder,
    MultiTaskRewardAdHelper.AdRewardCallback {
    /**
     * Opens links and share codes for the host. Neither call in this fragment uses the Boolean
     * result.
     */
    interface LinkHandler {
        fun handleLink(link: String): Boolean
    }

    /**
     * The row delegates are registered in initViews before the adapter is attached to rvList.
     */
    val adapter: LegoAdapter by lazy { LegoAdapter() }
    private val rvList: RecyclerView by bindView(R.id.rv_list)
    private val llContent: LinearLayout by bindView(R.id.ll_content)
    /**
     * Built on first use with the activity current at that time. onResume touches it, so it exists
     * by the first resume and has an attached activity.
     */
    private val helper by lazy { MultiTaskRewardAdHelper(activity, this) }
    private var linkHandler: LinkHandler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity wins over the parent fragment. If neither implements LinkHandler, the
        // field stays null and link calls do nothing.
        linkHandler = context as? LinkHandler ?: parentFragment as? LinkHandler
    }

    /**
     * Copies the tasks into a List<Any> for the adapter. The container is shown only for a
     * non-empty list, so zero tasks hides the whole card.
     */
    override fun showTasks(data: List<FamilyTaskBaseBean>) {
        val list = arrayListOf<Any>()
        list.addAll(data)
        if (list.isNotEmpty()) {
            llContent.visibility = View.VISIBLE
        } else {
            llContent.visibility = View.GONE
        }
        adapter.u(list)
    }

    /**
     * A null bean keeps the list visible. Only a bean that reports the user as not in a family
     * hides it.
     */
    fun updateFamilyVisibility(familyInfoBean: FamilyInfoBean?) {
        if (familyInfoBean != null && !familyInfoBean.isInFamily()) {
            rvList.visibility = View.GONE
        } else {
            rvList.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_task_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Falls back to an empty page name when the host is not an SMBaseActivity. All seven row types
     * share the same listener.
     */
    private fun initViews() {
        val page = (activity as? SMBaseActivity)?.pageName ?: ""
        val taskListener = createTaskListener()
        adapter.B(FamilyTaskCheckInComponent(page, taskListener))
        adapter.B(FamilyTaskAdapter(page, taskListener))
        adapter.B(FamilyTaskDelegate(page, taskListener, false))
        adapter.B(FamilyTaskGroupComponent(page, taskListener))
        adapter.B(FamilyTaskDelegate2(page, taskListener))
        adapter.B(FamilyTaskDelegate3(page, taskListener))
        adapter.B(FamilyUserBankComponent())
        rvList.adapter = adapter
        // WrappingLinearLayoutManager is only an import alias for the standard
        // LinearLayoutManager.
        val layoutManager = WrappingLinearLayoutManager(rvList.context)
        layoutManager.isAutoMeasureEnabled = false
        rvList.setHasFixedSize(false)
        rvList.layoutManager = layoutManager
        // Stays hidden until showTasks receives a non-empty list.
        llContent.visibility = View.GONE
    }

    private fun createTaskListener() = object : FamilyTaskActions {
        // When this returns true, onTaskComplete and onCodeShare show the update prompt instead of
        // acting.
        override fun isAdEnabled() = presenter.isTaskEnabled()

        override fun onAdTaskClaim(adConfigBean: AdConfigBean, task: FamilyTaskListBean) {
            // The helper was created with this fragment as its AdRewardCallback.
            helper.loadAd(adConfigBean, task.adPlace, task.total)
        }

        override fun onAdShow(adConfigBean: AdConfigBean) {
            helper.handleRewardAdClick(adConfigBean)
        }

        override fun onRefresh() {
        }

        // Builds a prompt with no title. "Update" opens the configured download URL through an
        // ACTION_VIEW intent, and "cancel" only dismisses. The safe call means nothing is shown if
        // no dialog is created.
        private fun showAlertDialog() {
            DialogUtils.createDialog(activity,
                "",
                ResourceUtils.getString(R.string.family_task_update_tip),
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.update),
                { dialog, _ ->
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.DownloadConfig.downloadUrl)))
                    dialog?.dismiss()
                },
                ResourceUtils.getString(com.lorrenia.common.R.string.cancel)) { dialog, _ -> dialog?.dismiss() }?.show()
        }

        override fun onDismiss() {

        }

        override fun onExchangeClick() {
            // Does nothing when the fragment has no activity.
            activity?.let { showDialog(it) }
        }

        override fun onCompleteAll() {
            context?.let { FamilyTaskActivity.start(it) }
        }

        override fun onTaskComplete(type: String, listBean: FamilyTaskListBean, isCompleted: Boolean, completeTask: FamilyTaskBean?) {
            // With ads enabled, the task is not handed to the presenter and the user only sees the
            // update prompt.
            if (isAdEnabled()){
                showAlertDialog()
            } else {
                presenter.handleTask(type, listBean, isCompleted, completeTask)
            }
        }

        override fun onCodeShare(shareCode: String?, link: String?) {
            if (isAdEnabled()){
                showAlertDialog()
                return
            }
            // Example: shareCode "" and link "x" opens "x" as a deep link. A non-empty shareCode
            // such as "ABC" goes to the link handler instead.
            if (TextUtils.isEmpty(shareCode) && !TextUtils.isEmpty(link)) {
                presenter.openDeepLink(link!!)
            } else {
                linkHandler?.handleLink(shareCode!!)
            }
        }

        override fun onJumpLink(link: String) {
        }

        override fun markTaskComplete(markUrl: String) {
            presenter.markTaskComplete2(markUrl)
        }
    }

    /**
     * Shows the exchange confirmation. Confirm opens the family page and then dismisses, while
     * cancel, a tap outside or back just closes it.
     */
    private fun showDialog(context: Context) {
        var dialog: Dialog? = null
        dialog = SMAlertDialog.Builder(context)
            .setMessage(R.string.family_task_exchange_tip)
            .setImage(R.drawable.family_task_exchange_icon)
            .setNegativeButton(com.lorrenia.common.R.string.cancel) { d, i ->
                d?.dismiss()
            }
            .setPositiveButton(com.lorrenia.quasato.general.R.string.confirm) { d, _ ->
                FamilyNavigator.openFamilyPage(context)
                d?.dismiss()
            }
            .create()
        dialog?.setCanceledOnTouchOutside(true)
        // Clears the local reference once the dialog is gone.
        dialog?.setOnDismissListener {
            dialog = null
        }
        dialog?.show()
    }

    override fun onAdRewardFinished(isFromAd: Boolean) {
        // Reloads the tasks after any finished reward, whether or not it came from an ad.
        presenter.loadTasks()
    }

    override fun showCheckInDialog(data: FamilyTaskCheckInDialogDataBean, taskItem: FamilyTaskListBean, reward: FamilyTaskBean?) {
        // Only the dialog data is forwarded. The task item and reward are not used.
        FamilyTaskDialogExchangeFragment.show(activity, data, null)
    }

    override fun showCheckInSuccess(data: FamilyTaskCheckInDialogDataBean, taskItem: FamilyTaskListBean, reward: FamilyTaskBean?) {
        FamilyTaskDialogCollectFragment.show(activity, data, null)
    }

    override fun showLoading() {
        // Loading only redraws the current rows and does not show loadingView.
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        // Hides the same view that showEmpty shows.
        loadingView.hide()
    }

    /**
     * Created lazily with the context at first use, so it must first be used while the fragment is
     * attached.
     */
    private val loadingView by lazy { LoadingView2(context) }

    override fun showEmpty() {
        loadingView.show()
    }

    override fun openUrl(url: String?) {
        // A null URL is ignored.
        if (url != null) {
            linkHandler?.handleLink(url)
        }
    }

    /**
     * Wraps the fragment arguments, including the "id" from newInstance, in an Intent for the
     * presenter. With no arguments, the intent is null.
     */
    override fun createPresenter() = FamilyTaskCheckInPresenterImpl().apply {
        this.intent = arguments?.let {
            Intent().apply {
                putExtras(it)
            }
        }
    }

    override fun onDestroy() {
        // Frees the ad helper before the fragment itself is torn down.
        helper.release()
        super.onDestroy()
    }

    override fun onDetach() {
        // Drops the host reference so a detached fragment does not keep its activity or parent
        // alive.
        linkHandler = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        helper.onResumeAd()
    }

    override fun onPause() {
        super.onPause()
        helper.onPauseAd()
    }

    override fun onAdRewardReady(params: HashMap<String, Any?>) {
        // Skips the dialog when the activity is gone or finishing, so no fragment transaction runs
        // on a dead host.
        if (!ActivityUtils.isActivityValid(activity)) {
            return
        } else {
            // The "Dailytask_rewards_ad2" A/B config chooses between the two reward dialogs. Both
            // receive the same params from the helper.
            if (DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad2").isIxtaTroReward()) {
                IxtaTroAdRewardDialogFragment.show(activity, "multi_task", null, "daily_task_ad", null, params)
            } else {
                DialogRewardFragment.show(activity, "signin", null, null, params)
            }
        }
    }

    companion object {
        /**
         * Stores data under "id". It reaches the presenter through createPresenter.
         */
        fun newInstance(data: String?) = FamilyTaskCardFragment().apply {
            arguments = Bundle().apply {
                putString("id", data)
            }
        }
    }
}
