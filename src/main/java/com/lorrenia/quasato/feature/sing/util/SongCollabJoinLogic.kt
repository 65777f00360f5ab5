/*
 * Runs a server check before joining a collab recording, and shows a fixed sheet dialog for collab
 * content. It registers itself with the given lifecycle owner and disposes its pending requests on
 * destroy. checkCollabJoin sends a request only for collab-style recordings whose invite state
 * allows it. Status codes 5 and 6 ask the user before continueCallBack runs; any other result, and
 * any API or network error, runs the callback at once. Both public entry points stop early when
 * the context is null or a destroyed activity.
 */
package com.lorrenia.quasato.feature.sing.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.network2.ApiServiceHolder as GiftServiceHolder
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import dialog.ThemedDialog
import r71.a_2
import rx.RxSchedulers
import subscriber.ApiSubscriber

class SongCollabJoinLogic(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    companion object {
        // Status codes for which the user is asked before continuing
        fun isCollabJoinFailure(code: Int?): Boolean {
            // Only 5 and 6 count, so a null code is treated as success.
            return code == 5 || code == 6
        }
    }

    /**
     * The container is created on first use. If no request was ever made, onDestroy creates it
     * just to dispose it.
     */
    val disposables: a_2 by lazy { createDisposables() }

    init {
        // Registering here is what lets onDestroy cancel pending requests.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun createDisposables(): a_2 {
        return a_2()
    }

    private fun setSheetPeekHeight(contentView: View, thisDialog: ThemedDialog) {
        // This reads the measured height, which is 0 before layout, so it is called from
        // contentView.post.
        val peekHeight = contentView.height
        thisDialog.behavior.setPeekHeight(peekHeight)
    }

    /**
     * A null context counts as finished. A non-Activity context never counts as finished.
     */
    fun isContextFinished(context: Context?): Boolean {
        return context?.let {
            return@let if (it is Activity) {
                it.isActivityDestroyed()
            } else {
                false
            }
        } ?: true
    }

    /**
     * 检查邀唱用户是否可以接受当前用户的演唱请求
     * @param continueCallBack 邀唱用户可以接受演唱并且上麦，或者用户不需要判断
     */
    fun checkCollabJoin(context: Context?, recordings: Recordings?, continueCallBack: () -> Unit) {
        if (isContextFinished(context)) return
        // The status request is sent only when proInviteRemain is absent or has status 1; every
        // other recording goes straight to the callback.
        if (recordings != null && recordings.recording?.isCollabStyle() == true && (recordings.proInviteRemain == null || (recordings.proInviteRemain?.status == 1))) {
            val observer = object : ApiSubscriber<CollabJoinStatus>() {
                override fun onSuccess(model: CollabJoinStatus) {
                    if (Companion.isCollabJoinFailure(model.code)) {
                        // The context is non-null here because isContextFinished returns true for
                        // null. Only the positive button runs continueCallBack; the negative
                        // button just closes the dialog.
                        SMAlertDialog.Builder(context!!)
                                .setTitleRes(ResourceR.string.qp)
                                .setMessageText(model.message)
                                .setNegativeButton(ResourceR.string.h2) { dialog, _ -> dialog.dismiss() }
                                .setPositiveButton(ResourceR.string.Ze) { dialog, _ ->
                                    dialog.dismiss()
                                    continueCallBack()
                                }
                                .show()
                    } else {
                        continueCallBack()
                    }
                }

                // API and network errors do not block the join; the callback still runs.
                override fun onApiError(code: Int, message: String) {
                    continueCallBack()
                }

                override fun onFinish() {}

                override fun onNetError(tr: Throwable) {
                    continueCallBack()
                }
            }
            GiftServiceHolder.getApiService().getCollabJoinStatus(recordings.recording?.user_id, recordings.recording?.smId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(observer)
            // Adding the subscription lets onDestroy dispose a request that is still in flight.
            disposables.add(observer.disposable)
        } else {
            continueCallBack()
        }
    }

    fun showCollabDialog(context: Context?, contentView: View): Dialog? {
        if (isContextFinished(context)) return null
        // The non-null assertion holds because a null context already returned above. The dialog
        // cannot be dismissed by back or by an outside tap.
        ThemedDialog(context!!, R.style.b).apply {
            setCancelable(false)
            setContentView(contentView)
            // Makes the container behind the content transparent, so only contentView's own
            // background shows.
            findViewById<View>(com.google.android.material.R.id.e)
                    ?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        }.let {
            it.show()
            // Dragging is turned off after show, so the user cannot drag the sheet away.
            it.behavior.setDraggable(false)
            // Deferred so the peek height uses the laid-out height of contentView.
            contentView.post {
                setSheetPeekHeight(contentView, it)
            }
            return it
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    /**
     * Only onDestroy does work; this and the other lifecycle callbacks just call super.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
}
