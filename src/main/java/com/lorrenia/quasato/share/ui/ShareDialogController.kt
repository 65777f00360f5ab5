/*
 * Builds and drives a bottom-sheet share dialog around a grid of share channels. The constructor
 * removes hidden channels and fills the grid. It also wires a click handler that shares a
 * recording or direct content, tracks the share, notifies the listener and dismisses. Any
 * dismissal tells the listener whether an item was clicked. Record events arriving on the main
 * thread re-apply a peek height fix so the sheet shows the whole grid.
 */
package com.lorrenia.quasato.share.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.quasato.share.ShareConstants
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.share.model.ShareParams
import ei0.DisposableHub
import f00.RecordEvent
import fz.EventBus
import fz.RxSchedulers

class ShareDialogController(
    private val isShareActivityUpdate: Boolean,
    val context: Context,
    shareList: List<ShareItemModel>,
    shareParams: ShareParams,
    extras: Map<String, Any?>? = null) {
    /**
     * Set only when a grid item is clicked in an Activity context; passed to the dismiss listener
     * and to dismiss tracking.
     */
    private var itemClicked = false
    private val dialog by lazy {
        BottomSheetDialog(context, R.style.NoBackgroundDialog)
    }

    private val gridLayout by lazy { BottomShareView(context) }
    private val shareParams by lazy { shareParams }
    private var listener: ShareDialogListener? = null
    /**
     * Runs on any dismissal of the dialog, not only dismissDialog, so onDismissed can tell a
     * selection from a plain cancel.
     */
    private fun onDismiss(di: DialogInterface) {
        listener?.onDismissed(itemClicked)
    }

    /**
     * The event content is ignored; every RecordEvent re-registers the peek height listener on the
     * grid.
     */
    private fun onRecordEvent(event: RecordEvent) {
        setupBottomSheet(gridLayout)
    }


    init {
        // share channels listed in shareParams.hidden are removed from the grid
        var hidden: MutableList<String>? = shareParams.hidden?.split(",")?.map { it.lowercase() }?.toMutableList()
        val filterList = shareList.toMutableList()
        if (!hidden.isNullOrEmpty())
            // Removal goes through the iterator so the list can shrink while being walked; an item
            // whose tag is null never matches and stays.
            filterList.iterator().run {
                while (hasNext()) {
                    val tag: String? = next().resolveTag()
                    if (hidden!!.contains((tag)?.lowercase())) {
                        remove()
                    }
                }
            }
        gridLayout.setShareItems(filterList)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(gridLayout)
        gridLayout.mShareItemListener = object : ShareRecordGridLayout.ShareItemListener {
            override fun onShareItemSelected(shareItemModel: ShareItemModel) {
                // Outside an Activity nothing is shared, tracked or reported, but the dialog is
                // still dismissed below.
                if (context is Activity) {
                    itemClicked = true
                    val recordId = shareParams.extra?.getString(ShareConstants.keyRecordId)
                    // With no record id the generic share path runs, and tracking picks the plain
                    // or extras variant by isShareActivityUpdate; otherwise the recording is
                    // shared and tracked by its id.
                    if (TextUtils.isEmpty(recordId)) {
                        ShareDialogHelper.shareDirect(isShareActivityUpdate, context, shareItemModel.typeId, shareParams, null)
                        if (isShareActivityUpdate)
                            ShareTracker.trackShare(shareItemModel.resolveTag(), shareParams.shareSource)
                        else {
                            ShareTracker.trackShareWithExtras(shareItemModel.resolveTag(), shareParams.shareSource, extras)
                        }
                    } else {
                        ShareDialogHelper.shareRecording(
                            context,
                            recordId!!,
                            shareItemModel.typeId,
                            shareParams
                        )
                        ShareTracker.trackShareRecording(
                            recordId,
                            shareItemModel.resolveTag(),
                            shareParams.shareSource
                        )
                    }
                    listener?.onItemSelected(shareItemModel)
                }
                dismissDialog()
            }
        }
        dialog.setOnDismissListener(this::onDismiss)
        val shareDisposable = EventBus.getDefault()
            .ofType(RecordEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onRecordEvent)
        // The subscription is handed to the shared DisposableHub; the controller keeps no handle
        // of its own to dispose it.
        DisposableHub.addDisposable(shareDisposable)
    }

    fun dismissDialog(){
        try {
            dialog.dismiss()
            // Tracking runs only if dismiss did not throw; exceptions are swallowed so callers
            // never see a failure.
            ShareTracker.trackDismiss(itemClicked)
        }catch (e:Exception){
            e.message
        }

    }

    /**
     * Expects view to sit inside a direct child of a CoordinatorLayout, since both casts throw
     * otherwise; only a BottomSheetBehavior gets the peek height listener, and each call adds a
     * new one.
     */
    fun setupBottomSheet(view: View) {
        val parent = view.parent as View
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            view.viewTreeObserver.addOnGlobalLayoutListener(
                BottomSheetPeekListener(
                    view,
                    behavior
                )
            )
        }
    }


    fun setCanceledOnTouchOutside2(canceled: Boolean) {
        dialog.setCanceledOnTouchOutside(canceled)
    }

    fun setListener(listener: ShareDialogListener) {
        this.listener = listener
    }

    fun showDialog() {
        try {
            dialog.show()
            ShareTracker.trackShow()
        }catch (e:Exception){
            e.message
        }
    }


    fun setGridSelectable(visible: Boolean) {
        gridLayout.setShareVisible(visible)
    }

    // once laid out, the sheet's peek height is set to the full content height
    private class BottomSheetPeekListener(
        private val view: View,
        private val behavior: CoordinatorLayout.Behavior<*>
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Unregisters first so the peek height is set once per registration, from the height
            // measured on the first layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (behavior as BottomSheetBehavior<*>).peekHeight = view.measuredHeight
        }

    }

    /**
     * onDismissed receives itemClicked, true only if a grid item was clicked in an Activity
     * context before dismissal.
     */
    interface ShareDialogListener {
        fun onItemSelected(shareItemModel: ShareItemModel)
        fun onDismissed(clicked: Boolean)
    }
}
