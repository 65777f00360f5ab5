/*
 * Drives the recently deleted list. The base page fragment pairs it with a
 * RecentlyDeletedPresenter, which calls back into showData, showEmpty, removeRecoveredItem and the
 * loading dialog methods. Restore and clear-all are gated on Pro status. Pro users get a
 * confirmation dialog whose positive button calls the presenter. Other users are sent to the
 * subscribe page, with the requested action recorded in pendingSmId. A later successful
 * SubscribeStatusEvent reopens the matching dialog, and the clear-all button is enabled only while
 * data is shown.
 */
package com.lorrenia.recorder.recorderlib.recently.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.recently.component.ProRecentlyDeletedComponent
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUIToolbarView
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.UserManager

import mvp.RecentlyDeletedPresenter as BucketViewModel
import mvp.RecentlyDeletedPresenter
import mvp.RecentlyDeletedView as SvgaCallback

import dialog.DialogHelper
import dialog.LoadingDialog

import eventbus.EventBus

import router.CommunityRouter

import event.SubscribeStatusEvent

class ProRecentlyDeletedFragment : BasePageFragment<Any, SvgaCallback, BucketViewModel>(), SvgaCallback {

    private val deletedAll by bindFragmentView<ImageView>(R.id.G0)
    private val contestToolbar by bindFragmentView<QMUIToolbarView>(R.id.B0)

    /**
     * Id of a restore that is waiting on a subscription. Null or empty means clear-all was the
     * pending action, so an item with the default empty smId is also treated as clear-all.
     */
    private var pendingSmId: String? = null
    /**
     * Created on the first showLoadingDialog call and then reused for later calls.
     */
    private var loadingDialog: LoadingDialog? = null

    companion object {
        fun newInstance(): ProRecentlyDeletedFragment = ProRecentlyDeletedFragment()
    }

    /**
     * Negative-button listener for the restore dialog. It only dismisses.
     */
    class DismissRecoverListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Negative-button listener for the clear-all dialog. It only dismisses.
     */
    class DismissClearAllListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    override val layoutId: Int get() = R.layout.R

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUserEvents()
        initListeners()
    }

    /**
     * Showing data enables clear-all, and showEmpty disables it again.
     */
    override fun showData(items: List<Any>, hasMore: Boolean) {
        super.showData(items, hasMore)
        setDeletedAllEnabled(true)
    }

    override fun showEmpty() {
        super.showEmpty()
        setDeletedAllEnabled(false)
    }

    override fun createPresenter(): RecentlyDeletedPresenter {
        return RecentlyDeletedPresenter()
    }

    /**
     * Resets the presenter's data and shows the empty state at once, which also disables
     * clear-all.
     */
    override fun onRefresh() {
        presenter.resetData()
        showEmpty()
    }

    override fun removeRecoveredItem(smId: String) {
        // Finds the first row model with this smId and skips any other item types the adapter
        // holds. An unknown id gives -1 and changes nothing.
        val indexToRemove = adapter.items.indexOfFirst {
            if (it !is ProRecentlyDeletedComponent.RecentlyDeletedItem) {
                return@indexOfFirst false
            }
            return@indexOfFirst it.smId == smId
        }
        if (indexToRemove != -1) {
            // Removes one row and notifies a range of length 1 at that index, so only that row is
            // updated.
            adapter.items.removeAt(indexToRemove)
            adapter.notifyItemRangeRemoved(indexToRemove, 1)

            // If no RecentlyDeletedItem remains, whether the list is empty or holds only other
            // item types, the empty state is shown.
            val existItem = adapter.items.find {
                it is ProRecentlyDeletedComponent.RecentlyDeletedItem
            }
            if (existItem == null) {
                showEmpty()
            }
        }
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // The callback given to the component logs the restore click event, then passes the
            // item to the Pro gate in onRecoverRequested.
            x(ProRecentlyDeletedComponent(requireContext()) {
                AnalyticsTracker2.logEvent("common_app_recentlydeleted_restore_click")
                onRecoverRequested(it)
            })
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun showLoadingDialog() {
        context?.let {
            // Reuses the stored dialog if there is one. Otherwise it creates a non-cancelable one
            // and stores it. Without a context nothing is created, and show then runs only on an
            // earlier dialog.
            loadingDialog ?: LoadingDialog(it).apply {
                setCancelable(false)
            }.also {
                loadingDialog = it
            }
        }
        loadingDialog?.show()
    }

    override fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun initListeners() {
        // Clear-all starts disabled until showData enables it.
        setDeletedAllEnabled(false)
        contestToolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        deletedAll.setOnClickListener {
            onClearAllRequested()
        }
    }

    // Resumes the action that was pending before the redirect
    private fun observeUserEvents() {
        // The subscription is handed to addDisposable. Only events whose isSuccess is true reopen
        // a dialog.
        addDisposable(EventBus.get().toObservable(SubscribeStatusEvent::class.java).subscribe {
            if (it.isSuccess()) {
                // pendingSmId is not reset here, so each later success event repeats the same
                // choice.
                if (pendingSmId.isNullOrEmpty()) {
                    showClearAllDialog()
                } else {
                    showRecoverDialog(pendingSmId!!)
                }
            }
        })
    }

    private fun onClearAllRequested() {
        if (UserManager.isProUser()) {
            showClearAllDialog()
        } else {
            // Clears pendingSmId so that a success event opens clear-all rather than an earlier
            // restore.
            pendingSmId = null
            CommunityRouter.openSubscribePage(context, "recently_deleted_draft")
        }
    }

    private fun onRecoverRequested(recentlyDeletedItem: ProRecentlyDeletedComponent.RecentlyDeletedItem) {
        if (UserManager.isProUser()) {
            showRecoverDialog(recentlyDeletedItem.smId)
        } else {
            // Stores the id so that a successful subscription reopens the restore dialog for this
            // item.
            pendingSmId = recentlyDeletedItem.smId
            CommunityRouter.openSubscribePage(context, "recently_deleted_draft")
        }
    }

    private fun setDeletedAllEnabled(isEnable: Boolean) {
        deletedAll.isEnabled = isEnable
        // A disabled button is dimmed to 30% opacity.
        deletedAll.alpha = if (isEnable) 1.0f else 0.3f
    }

    /**
     * Empty title and message W00. The positive label Ah0 dismisses and then calls
     * clearAllDeleted, while h2 only dismisses. show runs only if createAlertDialog returns a
     * dialog.
     */
    private fun showClearAllDialog() {
        DialogHelper.createAlertDialog(context, "",
                ResourceUtils.getString(string.W00),
                ResourceUtils.getString(string.Ah0),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        presenter.clearAllDeleted()
                    }
                },
                ResourceUtils.getString(string.h2), DismissClearAllListener()
        )?.show()
    }

    /**
     * Same layout as the clear-all dialog but with message Y00. The positive button dismisses and
     * then asks the presenter to recover this smId.
     */
    private fun showRecoverDialog(smId: String) {
        DialogHelper.createAlertDialog(context, "",
                ResourceUtils.getString(string.Y00),
                ResourceUtils.getString(string.Ah0),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        presenter.recoverDeleted(smId)
                    }
                },
                ResourceUtils.getString(string.h2), DismissRecoverListener()
        )?.show()
    }
}
