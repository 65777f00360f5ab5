/*
 * Shows a user's drafts in a list that switches between a normal mode, where tapping a draft
 * reopens, edits or resends it, and an edit mode with select-all and delete controls. The fragment
 * is the view side of a presenter. The presenter pushes content and state in through
 * showDraftList, showEmptyState, showErrorState, updateDeleteState and refreshItem, and the
 * fragment sends taps, selections, paging and deletes back to it. A reload is requested on every
 * resume and whenever a DraftsChangedEvent arrives on the bus.
 */
package com.lorrenia.quasato.profile.newentrance.fragment

import eltatra.NativeAdAdapter
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import bus.RxBus
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ListUtil
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showLongRes
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.profile.binder.DraftRecordingBinder
import com.lorrenia.quasato.profile.binder.ListItemBinder
import com.lorrenia.quasato.profile.binder.ProfileDraftBinder
import com.lorrenia.quasato.profile.newentrance.activity.DraftsEditActivity
import com.lorrenia.quasato.profile.presenter.DraftsDetailPresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.util.RecordingRouter
import dialogs.DialogUtils
import draftjob.DraftJob
import draftjob.DraftTweetJob
import app.seldaza.DraftLauncher
import draftmodel.DraftPlaceholder
import draftmodel.DraftRecording
import drafts.DraftsPresenter
import drafts.DraftsView
import draftstore.DraftManager
import events.DraftsChangedEvent
import log.LogParams
import logging.LogRecorder
import publish.EventPoster
import publish.PublishChecker
import app.core.Recording
import report.SearchReporter
import app.send.job.SendBindHelper
import sendjob.SendJob
import tweetdraft.DraftItem
import typeadapter.TypeAdapter
import yl0.a_2

/**
 * Implements the click, long-click, select, loading and ad-close listener interfaces itself, so
 * the binders and the recycler view call straight back into this fragment.
 */
class DraftsDetailFragment : MVPFragment<DraftsPresenter, DraftsView>(), LogParams, DraftsView, TypeRecyclerView.LoadingListener, View.OnClickListener, ListItemBinder.OnItemClickListener, ListItemBinder.OnItemLongClickListener, NativeAdAdapter.AdCloseListener, ListItemBinder.OnItemSelectListener {
    private var toolbar: Toolbar? = null
    private var actionNormalLayout: View? = null
    private var editIcon: ImageView? = null
    private var noticeBottomText: TextView? = null
    private var deleteLayout: View? = null
    private var selectAllText: TextView? = null
    private var deleteText: TextView? = null
    private var emptyLayout: View? = null
    private var emptyIcon: View? = null
    private var errorLayout: View? = null
    private var recyclerView: TypeRecyclerView? = null

    /**
     * Given to the adapter in onCreateView. showDraftList clears and refills this list, then
     * notifies the adapter.
     */
    private var dataList: MutableList<Any> = mutableListOf()
    private var adapter = TypeAdapter()

    override fun createPresenter() = DraftsDetailPresenter()

    override fun onRetry() {
        presenter.refreshYourDraft()
    }

    /**
     * The empty and error states differ only in which layout is shown. Both keep the empty icon
     * visible and hide the list.
     */
    override fun showEmptyState() {
        errorLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.VISIBLE
        emptyIcon?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }


    override fun showErrorState() {
        errorLayout?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.GONE
        emptyIcon?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    /**
     * Replaces the whole contents and does a full data-set notify rather than per-item changes.
     */
    override fun showDraftList(datas: List<Any>, totalNum: String, hasMore: Boolean) {
        errorLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        emptyIcon?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        dataList.clear()
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    /**
     * Select-all shows as selected only when something is selected and everything is. For example,
     * isAll true with hasSelect false, as on an empty list, leaves it unselected.
     */
    override fun updateDeleteState(hasSelect: Boolean, isAll: Boolean) {
        deleteText?.isEnabled = hasSelect
        selectAllText?.isSelected = isAll && hasSelect
    }

    override fun closePage() {
       activity?.finish()
    }

    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The index refers to the item list, and out-of-range values are ignored. It is converted with
     * toAdapterPosition before notifying. The non-null payload makes RecyclerView rebind the
     * holder with that payload instead of treating the row as a full change.
     */
    override fun refreshItem(index: Int) {
        if (index >= 0 && index < ListUtil.size(adapter.getItems())) {
            val realIndex = adapter.toAdapterPosition(index)
            adapter.notifyItemChanged(realIndex, mutableSetOf(""))
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_retry) {
            presenter.refreshYourDraft()
        }
    }

    /**
     * Ends both the refresh and the load-more indicators whatever the value of hasMore.
     */
    override fun finishLoading(hasMore: Boolean) {
        recyclerView?.refreshComplete()
        recyclerView?.loadMoreComplete()
    }

    override fun loadMore() {
        presenter.loadMore()
    }

    /**
     * Used as the page parameter of the click and show logs below.
     */
    override fun getPage(): String {
        return pageName
    }

    override fun getSource5(): String {
        return sourceName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById<Toolbar>(R.id.tool_bar)
        actionNormalLayout = view.findViewById(R.id.ll_action_normal)
        editIcon = view.findViewById(R.id.iv_edit)
        noticeBottomText = view.findViewById<TextView>(R.id.tv_notice_bottom)
        deleteLayout = view.findViewById(R.id.lyt_delete)
        // The tapped view flips its own selected state first and then passes the new state to the
        // presenter. A later updateDeleteState call can overwrite it.
        selectAllText = view.findViewById<TextView>(R.id.tv_select_all)?.apply {
            setOnClickListener {
                it.isSelected = !it.isSelected
                presenter.selectAll(it.isSelected)
            }
        }
        deleteText = view.findViewById<TextView>(R.id.tv_delete)?.apply {
            setOnClickListener {
                AnalyticsTracker.trackEvent("sing_draftmanagepage_delete_click")
                showDeleteConfirm()
            }
        }
        emptyLayout = view.findViewById(R.id.lyt_empty)
        emptyIcon = view.findViewById(R.id.iv_empty)
        errorLayout = view.findViewById(R.id.lyt_error)
        // The retry button is routed through onClick, which requests the same reload as onRetry.
        view.findViewById<View>(R.id.btn_retry).setOnClickListener(this)
        recyclerView = view.findViewById<TypeRecyclerView>(R.id.rcc_list).apply {
            // Pull-to-refresh is off and load-more is on. Reaching the end calls loadMore, which
            // asks the presenter for the next page.
            setPullRefreshEnabled(false)
            setLoadingMoreEnabled(true)
            setLoadingListener(this@DraftsDetailFragment)
            setAdapter(this@DraftsDetailFragment.adapter)
            layoutManager = LinearLayoutManager(this@DraftsDetailFragment.context)
        }
        // Comes from newInstance. It is false when there are no arguments or the key is absent.
        val edit = arguments?.getBoolean("draft_edit_mode", false) ?: false
        setEditMode(edit)
        toolbar?.setNavigationOnClickListener {
            activity?.finish()
        }
        editIcon?.setOnClickListener {
            // Draft management opens in a separate activity. This page reloads in onResume when it
            // returns to the front.
            DraftsEditActivity.launch(requireActivity())
            LogRecorder.getInstance().logClick(
                pageName,
                "ds_management",
                sourceName,
                mutableMapOf()
            );
            AnalyticsTracker.trackEvent("sing_draftlistpage_manage_click")
        }
        noticeBottomText?.apply {
            // Assigning flags replaces the whole flag mask, which drops anti-aliasing, so the next
            // line turns it back on.
            paint?.flags = Paint.UNDERLINE_TEXT_FLAG
            paint?.isAntiAlias = true
        }
        noticeBottomText?.setOnClickListener {
            showCopyRightDialog()
        }
        // Reload the list whenever the drafts change elsewhere
        addDisposable(
            RxBus.getInstance()
                .toObservable(DraftsChangedEvent::class.java)
                .p0(a_2.a())
                .F0 {
                    presenter.refreshYourDraft()
                })
    }

    /**
     * Reloads every time the page comes back to the front, for example after returning from the
     * editor or the edit activity.
     */
    override fun onResume() {
        super.onResume()
        presenter.refreshYourDraft()
    }

    /**
     * stopListenEvent runs here as well as in onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.stopListenEvent()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopListenEvent in onStop.
        presenter.startListenPubError()
    }

    override fun onStop() {
        super.onStop()
        presenter.stopListenEvent()
    }

    /**
     * Each item class is registered with its own binder. The fragment itself is passed as the
     * listener argument to every binder. The adapter is set up here, before onViewCreated attaches
     * it to the recycler view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter.register(DraftRecording::class.java, DraftRecordingBinder(this, this, this))
        adapter.register(DraftPlaceholder::class.java, ProfileDraftBinder(this, this, this))
        adapter.register(NativeAdBean::class.java, NativeAdAdapter(this))
        adapter.setItems(dataList)
        return inflater.inflate(R.layout.fragment_drafts_detail, container, false)
    }

    /**
     * Edit mode hides the normal action row and the underlined notice and shows the delete bar.
     * Both branches also tell the presenter which mode is active.
     */
    fun setEditMode(isEdit: Boolean) {
        if (isEdit) {
            presenter.setEditMode(true)
            actionNormalLayout?.visibility = View.GONE
            deleteLayout?.visibility = View.VISIBLE
            toolbar?.setTitle(R.string.draft_manager)
            noticeBottomText?.visibility = View.GONE
        } else {
            presenter.setEditMode(false)
            actionNormalLayout?.visibility = View.VISIBLE
            deleteLayout?.visibility = View.GONE
            toolbar?.setTitle(R.string.drafts)
        }
    }

    override fun onItemSelect(view: View, data: Any?) {
        presenter.selectItem(data)
    }

    /**
     * Handles three kinds of item: DraftRecording is logged and reported as a post, Recording
     * opens the recording editor, and DraftItem is either resent or opened for editing.
     */
    override fun onItemClick(view: View, data: Any?) {
        if (data == null) {
            return
        }
        AnalyticsTracker.trackEvent("sing_draftlistpage_draft_click")
        if (data is DraftRecording) {
            // Posting is blocked while PublishChecker reports that publishing is not possible. A
            // toast is shown instead.
            if (!PublishChecker.canPublish()) {
                showLongRes(R.string.publish_tip_duplicate)
                return
            }
            LogRecorder.getInstance().logClick(
                getPage(),
                "post",
                getSource5(),
                mutableMapOf()
            )
            SearchReporter.reportPost(data.myRecordings.id.toLong())
        } else if (data is Recording) {
            // The editing flag is set and saved through DraftManager before the editor is opened.
            data.setEditing(true)
            DraftManager.getInstance().update(data)
            SearchReporter.reportEdit("", getPage(), -1)
            LogRecorder.getInstance().logClick(
                getPage(),
                "edit",
                getSource5(),
                mutableMapOf()
            )
            RecordingRouter.openRecordingEdit(context, data.id.toLong())
        } else if (data is DraftItem) {
            // On a DraftItem row, only the retry view triggers a resend. Any other tap opens the
            // draft in DraftLauncher.
            if (view.id == R.id.tv_retry) {
                if (!PublishChecker.canPublish()) {
                    showLongRes(R.string.publish_tip_duplicate)
                    return
                }
                // Tweet drafts are resent with a tweet job, all others with a plain draft job
                val job: SendJob = if (data.publishInfo()?.isTweet() == true) {
                    DraftTweetJob(data)
                } else {
                    DraftJob(data)
                }
                // Logging, the PostTweetEvent and closing the page happen only when the job is
                // accepted. Otherwise the page stays open with no message.
                if (SendBindHelper.dispatchJob(job)) {
                    activity?.apply {
                        LogRecorder.getInstance().logClick(
                            getPage(),
                            "post",
                            getSource5(),
                            mutableMapOf()
                        )
                        // The event carries the job type and the draft id. The hosting activity is
                        // then finished.
                        EventPoster.post(this, PostTweetEvent(job.type(), data.id))
                        finish()
                    }
                }
            } else {
                activity?.apply {
                    LogRecorder.getInstance().logClick(
                        getPage(),
                        "edit",
                        getSource5(),
                        mutableMapOf()
                    )
                    DraftLauncher.launch(this, data)
                }
            }
        }
    }



    /**
     * Confirms bulk deletion of the selected drafts. Nothing happens when the fragment has no
     * activity.
     */
    private fun showDeleteConfirm() {
        activity?.apply {
            LogRecorder.getInstance().logShow(
                pageName,
                "ds_delete",
                sourceName,
                mutableMapOf()
            );
            AnalyticsTracker.trackEvent("sing_deletepopup_show")
            val content = ResourceUtils.getString(R.string.draft_delete_tip)
            // The positive button asks the presenter to delete the drafts and records the confirm
            // event. Cancel only dismisses the dialog.
            SMAlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(ResourceUtils.getString(R.string.DONE)) { _, _ ->
                    presenter.delectDrafts()
                    AnalyticsTracker.trackEvent("sing_deletepopup_sure_click")
                }
                .setNegativeButton(ResourceUtils.getString(R.string.Cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

    }

    /**
     * A long press offers single-item deletion only for DraftPlaceholder and DraftRecording. Other
     * item types, such as ads, are ignored.
     */
    override fun onItemLongClick(view: View, data: Any?) {
        if (data == null) {
            return
        }
        if (data is DraftPlaceholder || data is DraftRecording) {
            showDeleteDraftDialog(data)
        }
    }

    private fun showDeleteDraftDialog(data: Any?) {
        // This liveness check is what makes the activity!! below non-null.
        if (!ActivityUtils.isActivityAlive(activity))
            return
        LogRecorder.getInstance().logShow(
            pageName,
            "ds_delete",
            sourceName,
            mutableMapOf()
        );
        val activity = activity!!
        SMAlertDialog.Builder(activity).apply {
            setMessage(R.string.dialog_delete_draft)
            setNegativeButton(R.string.Cancel) { _, _ -> }
            // Deletes only the long-pressed item through the presenter, unlike the bulk delete in
            // showDeleteConfirm.
            setPositiveButton(R.string.dialog_delete) { _, _ ->
                presenter.delectDraft(data)
            }
            show()
        }
    }

    private fun showCopyRightDialog() {
        // The OK listener does nothing. The safe call skips show() if no dialog is returned.
        DialogUtils.createAlertDialog(
            context, null,
            getString(R.string.copy_right_message),
            getString(R.string.ok)
        ) { _, _ ->
        }?.show()
    }

    override fun onVisible(isVisibleToUser: Boolean) {

    }

    companion object Factory {
        /**
         * Stores the source, the page and the edit-mode flag in the arguments. onViewCreated reads
         * draft_edit_mode back with false as its default, and source may be null.
         */
        fun newInstance(source: String?, page: String, edit: Boolean) = DraftsDetailFragment().apply {
            arguments = Bundle().apply {
                putString("SOURCE", source)
                putString("PAGE", page)
                putBoolean("draft_edit_mode", edit)
            }
        }
    }
}
