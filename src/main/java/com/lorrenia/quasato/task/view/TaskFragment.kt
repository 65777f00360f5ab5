/*
 * Shows the daily-task list, claims rewards through the presenter and takes first-time users
 * through a two-step guide. onViewCreated wires views and listeners and starts the first load. The
 * presenter answers through showTasks, showTaskError, showAward and showAwardError. showTasks
 * starts countdown timers for timed tasks and schedules the guide. The action-button guide comes
 * first, and tapping it sets pendingRefresh so the next showTasks opens the progress guide.
 * guideShowing, pendingRefresh and guideView are shared with the guide listeners.
 */
package com.lorrenia.quasato.task.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import app.core.state.GetFlag
import bus.AppEventBus
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.general.view.guideview.GuideView2
import com.lorrenia.quasato.task.bean.AwardsBean
import com.lorrenia.quasato.task.bean.DataBean
import com.lorrenia.quasato.task.bean.TaskBean
import dialogutil.DialogUtils
import imageloader.ImageLoader
import app.prefs.AppPrefs
import app.task.list.TaskHeaderAdapter
import app.task.list.TaskRewardAdapter
import dailytask.TaskView as MvpView
import dailytask.BaseTaskPresenter as TaskPresenter
import task.ui.TaskAdapter
import task.ui.TaskTopAdapter
import app.task.TaskPresenter as TaskPresenterImpl

class TaskFragment : MVPFragment<TaskPresenter<MvpView>, MvpView>(), MvpView {
    private var toolbar: androidx.appcompat.widget.Toolbar? = null
    private var taskTipsButton: ImageButton? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Internal so TaskCountdownTimer can refresh single rows.
     */
    internal var adapter: TaskRewardAdapter? = null

    private var errorView :View? = null
    private var noDataView :View? = null
    private var loadingView: STLoadingView? = null

    /**
     * 向导
     */
    var guideView: GuideView2? = null
    /**
     * True while a guide is up. It is set by the guide listeners and by showProgressGuide, and
     * scheduleGuide checks it so guides do not stack.
     */
    var guideShowing = false
    /**
     * Set when the user taps through the action guide. The next scheduleGuide run then opens the
     * progress guide instead of the action guide.
     */
    var pendingRefresh = false
    /**
     * When true, dismissing the action guide does not lead into the progress guide.
     */
    var guideCompleted = false
    /**
     * True so the first onResume, which follows the load in onViewCreated, does not load again.
     * Later resumes reload.
     */
    private var resumed = true

    override fun createPresenter(): TaskPresenter<MvpView> = TaskPresenterImpl()

    override fun showAwardError(msg: String) {
        // Reloads even on failure so the list reflects the server state. An empty message shows no
        // toast.
        presenter.loadDailyTasks()

        if (msg.isNullOrEmpty()) return
        showShort(msg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_task, container, false)

    override fun onResume() {
        super.onResume()

        // 防止首次进入页面刷新两次接口
        if (resumed.not()) {
            presenter.loadDailyTasks()
        }
        // Cleared on every resume, so only the resumes after the first one reload.
        resumed = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        taskTipsButton = view.findViewById<ImageButton>(R.id.task_tips)
        recyclerView = view.findViewById<RecyclerView>(R.id.rcc_list)?.apply {
            itemAnimator = SlideItemAnimator()
        }
        errorView = view.findViewById(R.id.lyt_error)
        noDataView = view.findViewById(R.id.ll_nodata_refresh)
        loadingView = view.findViewById<STLoadingView>(R.id.lyt_loading)

        //返回键
        toolbar?.setNavigationOnClickListener {
            activity?.finish()
        }
        //重新请求
        noDataView?.setOnClickListener {
            presenter.loadDailyTasks()
            // Tapping the empty view retries the load and shows the spinner until a presenter
            // callback hides it.
            loadingView?.visibility = View.VISIBLE
        }

        adapter = TaskRewardAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Initial load. The resumed flag set below keeps the first onResume from repeating it.
        presenter.loadDailyTasks()
        loadingView?.visibility = View.VISIBLE

        // 防止首次进入页面刷新两次接口
        this.resumed = true

        // Award binding goes to the reward dialog. Points and task taps both end in
        // requestTaskReward.
        adapter?.awardsListener = AwardClickListener(view, this)
        adapter?.taskListener = object : TaskRewardAdapter.TaskListener {
            override fun onTaskBind(holder: TaskAdapter.TaskHolder, model: TaskBean) {
                requestTaskReward(model.type, model.key)
            }
        }
    }

    /**
     * Builds the claim request for presenter.loadAwards. A null type or key is sent as an empty
     * string: type "A" with a null key gives {type=A, key=}.
     */
    internal fun requestTaskReward(type: String?, key: String?) {
        val params = HashMap<String, String>().apply {
            put("type", type ?: "")
            put("key", key ?: "")
        }
        presenter.loadAwards(params)
        loadingView?.visibility = View.VISIBLE
    }

    // 显示Tips 弹框
    private fun showTipsDialog(tips: String?) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_task_tips, null)
        var tipsDialog: SMAlertDialog? = null
        tipsDialog = DialogUtils.createCustomDialog(activity, dialogView, false, null) as SMAlertDialog?
        tipsDialog?.setOnDismissListener { tipsDialog = null }
        tipsDialog?.show()
        val closeBtn: ImageView = dialogView.findViewById(R.id.close)
        val tvTips: TextView = dialogView.findViewById(R.id.txt_task_top_tips)
        // Tips are rendered as HTML. A null tips string leaves the layout's default text.
        if (tips != null) {
            tvTips.text = Html.fromHtml(tips)
        }
        closeBtn.setOnClickListener {
            tipsDialog?.dismiss()
        }
    }

    override fun showTasks(datas: List<Any>, dataBean: DataBean) {
        loadingView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE

        // Stored for award dialogs whose bean has no base URL. A missing value is stored as an
        // empty string.
        TaskStringHolder.setValue(dataBean.data?.baseUrl.orEmpty())
        (0 until datas.size).forEach {
            val data = datas[it]
            // timeStyle "2" marks a countdown task whose remainingTime is in seconds: "90" gives a
            // 90000 ms timer, and null gives 0 ms.
            if (data is TaskBean && data.timeStyle == "2") {
                // 开启倒计时
                val time = ((data.remainingTime?.toLong() ?: 0L) * 1000)
                // Each timer keeps the list and its own index, so it writes into that bean and
                // refreshes that row only. Every load starts new timers.
                TaskCountdownTimer(datas, it, this@TaskFragment, time).start()
            }
        }

        adapter?.u(datas)

        // Reset on each load so the dialog shows the latest tips.
        taskTipsButton?.setOnClickListener {
            showTipsDialog(dataBean.data?.tips)
        }

        scheduleGuide()
    }

    private fun scheduleGuide() {
        // After the first-run flag is saved, only a pending refresh from the action guide gets
        // past this check.
        if (AppPrefs.isTaskGuideShown() && !pendingRefresh) {
            return
        }
        // Does not open a second guide over one already showing.
        if (guideShowing) {
            return
        }
        // Saved before any guide appears, so a run where no matching row is found still counts as
        // shown.
        AppPrefs.setTaskGuideShown(true)
        // Posted so the rows just passed to the adapter can be attached before the guides search
        // the list's children.
        recyclerView?.post {
            if (!pendingRefresh) {
                showActionGuide()
            } else {
                // Consumed here, so later loads return to the first-run check.
                pendingRefresh = false
                showProgressGuide()
            }
        }
    }

    override fun showAward(model: AwardsBean) {
        // Posts GetFlag(true) on the app event bus before the reward is shown.
        AppEventBus.getInstance().post(GetFlag(true))
        loadingView?.visibility = View.GONE
        // Shows no dialog when the fragment has no activity. The dialog's dismissal reloads tasks.
        activity?.let {
            showAwardDialog(model, it, DialogInterface.OnDismissListener {
                presenter.loadDailyTasks()
            })
        }
    }

    override fun showTaskError(msg: String) {
        errorView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE

        if (msg.isNullOrEmpty()) return
        showShort(msg)
    }

    fun showActionGuide() {
        var action: RecyclerView.ViewHolder? = null
        val list = recyclerView
        if (list != null) {
            // Scans the attached rows for the first TaskHolder. If none matches, the last row's
            // holder is kept, and its button lookup below decides whether to continue.
            for (i in 0 until list.childCount) {
                action = list.getChildViewHolder(list.getChildAt(i))
                if (action is TaskAdapter.TaskHolder) {
                    break
                }
            }
        }

        val pageOne = GuideViewCheckin()

        if (action != null) {
            val actionButton = action.itemView?.findViewById<TextView>(R.id.task_list_action_button)
                    ?: return

            val builder = GuideBuilder()
            builder.setTargetView(actionButton)
                    .setParentViewId(android.R.id.content)
                    .setAlpha(150)
                    .setHighlightStyle(1)
                    .setHighlightCorner(20)
                    .setHighlightPadding(10)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false)
            builder.setOnVisibilityChangedListener(ActionGuideListener(pageOne, this))
            builder.addComponent(pageOne)
            guideView = builder.createGuide()
            // pendingRefresh is set before dismiss so ActionGuideListener does not chain right
            // away. The button's own click then runs, and the next showTasks opens the progress
            // guide through scheduleGuide.
            pageOne.setClickListener {
                pendingRefresh = true
                guideView?.dismiss()
                actionButton.callOnClick()
            }
            guideView?.setShouldCheckLocation(true)
            // Skips showing when the activity is no longer valid. The guide is still created and
            // kept in guideView.
            if (!ActivityUtils.isActivityInvalid(activity)) {
                guideView?.show(activity)
            }
        }
    }

    fun showProgressGuide() {
        var progress: RecyclerView.ViewHolder? = null
        val list = recyclerView
        if (list != null) {
            // Same scan as the action guide, here for the first TaskTopViewHolder.
            for (i in 0 until list.childCount) {
                progress = list.getChildViewHolder(list.getChildAt(i))
                if (progress is TaskTopAdapter.TaskTopViewHolder) {
                    break
                }
            }
        }

        if (progress != null) {
            val pageTwo = GuideViewPoint()
            val progressButton = progress.itemView?.findViewById<FrameLayout>(R.id.task_top_progress_img_layout)
                    ?: return
            val builder = GuideBuilder()
            builder.setTargetView(progressButton)
                    .setParentViewId(android.R.id.content)
                    .setAlpha(150)
                    .setHighlightCorner(20)
                    .setHighlightPadding(10)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false)
            builder.setOnVisibilityChangedListener(GuideListener(pageTwo, this))
            builder.addComponent(pageTwo)
            guideView = builder.createGuide()
            guideView?.setShouldCheckLocation(true)
            // Tapping the guide only dismisses it. GuideListener then clears the shared state.
            pageTwo.setClickListener {
                guideView?.dismiss()
            }
            if (!ActivityUtils.isActivityInvalid(activity)) {
                guideView?.show(activity)
            }
            // Set right after creation, in addition to GuideListener.onShown.
            guideShowing = true
        }
    }

    companion object {
        /**
         * In the companion so AwardClickListener can open it from the fragment's class. The
         * caller's dismiss listener takes effect only when the bean has awards.
         */
        fun showAwardDialog(bean: AwardsBean?, context: Context, dismissListener: DialogInterface.OnDismissListener) {
            // Image URL is the base URL, a slash, then popupIcon: base "b" and icon "i.png" load
            // "b/i.png".
            val baseUrl = "${bean?.baseUrl}/"
            val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_task_detail, null)

            var taskDialog: SMAlertDialog? = null
            taskDialog = (DialogUtils.createCustomDialog(context, dialogView, false, null) as SMAlertDialog?)?.apply {
                setOnDismissListener {
                    taskDialog = null
                }
            }
            taskDialog?.show()

            val dialogTV: TextView = dialogView.findViewById(R.id.task_dialog_tv)
            val dialogIV: ImageView = dialogView.findViewById(R.id.task_dialog_iv)
            val dialogMaxIV: ImageView = dialogView.findViewById(R.id.task_dialog_max_img)
            val dialogRV: RecyclerView = dialogView.findViewById(R.id.task_dialog_list)
            val dialogButton: Button = dialogView.findViewById(R.id.task_dialog_button)

            // isMax 1 shows the badge. INVISIBLE still keeps its space in the layout.
            if (bean?.isMax == 1) {
                dialogMaxIV.visibility = View.VISIBLE
            } else {
                dialogMaxIV.visibility = View.INVISIBLE
            }

            ImageLoader.with(dialogIV.context)
                    .load("$baseUrl${bean?.popupIcon}")
                    .centerCrop()
                    .into(dialogIV)

            dialogTV.text = bean?.title

            dialogButton.setOnClickListener {
                taskDialog?.dismiss()
            }

            if (bean?.award != null) {
                val adapter = TaskHeaderAdapter()
                // Column count is the award count capped at 3: 5 awards give 3 columns and 2
                // awards give 2.
                val column = if ((bean?.award?.size ?: 0) >= 3) 3 else bean?.award?.size ?: 1
                // Replaces the listener that cleared taskDialog, so the caller's listener runs on
                // dismiss instead.
                taskDialog?.setOnDismissListener(dismissListener)
                dialogRV.layoutManager = GridLayoutManager(context, column)
                dialogRV.adapter = adapter
                // List width is 70 dp per column: 3 columns give 210 dp.
                dialogRV.setLayoutWidth(ResourceUtils.dpToPx(column * 70))
                adapter.C(bean?.award)
            }
        }
    }

}
