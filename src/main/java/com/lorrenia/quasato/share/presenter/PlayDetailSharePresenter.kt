/*
 * Presents a share panel by forwarding share requests to a SharePanelItem built from the launching
 * intent and relaying that item's callbacks to the view. setIntent has to run first. Until then
 * panelItem is null, so the forwarding calls do nothing and the can* checks return their fallback
 * values. The item talks back through the SharePanelCallback methods, each of which maps to a
 * single view action. Disposables it hands over are collected through onResult, which
 * canShareDirectly also uses for the friend-list request whose result it shows on the view.
 */
package com.lorrenia.quasato.share.presenter

import android.content.Intent
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import com.lorrenia.quasato.bean.ActivityRecord
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.user.model.FriendListModel
import rx.RxSchedulers
import sharing.ShareCallback as ShareActivityInterface
import network.ResponseCallback
import share.panel.SharePanelCallback
import share.panel.SharePanelItem
import share.panel.SharePanelPresenter

class PlayDetailSharePresenter : SharePanelPresenter(), SharePanelCallback {

    /**
     * Null until setIntent runs, and every call that reads it is a no-op or returns a default
     * while it stays null.
     */
    private var panelItem: SharePanelItem? = null
    /**
     * Resolved on first access through HttpClientFactory and then reused for the presenter's
     * lifetime.
     */
    val httpClient: ApiClient by lazy(HttpClientFactory)

    /**
     * 获取到预设SharePanelItem之后，根据上下文情况进行初始化
     */
    override fun setIntent(intent: Intent) {
        super.setIntent(intent)
        // The item is created with this presenter as its callback, then started with the same
        // intent.
        panelItem = SharePresenterProvider.createPresenter(intent, this)
        panelItem?.launch(intent)
    }

    override fun sharePlayDetail(model: PlayDetailMoreModel, activityInterface: ShareActivityInterface?, listener: SMShareDialogFragment.ShareActionListener?) {
        panelItem?.shareMoreItem(model, activityInterface, listener)
    }

    override fun shareItem(model: ShareItemModel, activityInterface: ShareActivityInterface?, listener: SMShareDialogFragment.ShareActionListener?) {
        panelItem?.shareItem(model, activityInterface, listener)
    }

    override val fragment: Fragment?
        get() = view?.getFragment()

    override fun onCancel() {
        view?.showProgress()
    }

    override fun onResult(disposable: zl0.b_2) {
        // Disposables handed in here go through addDisposable2, the same path canShareDirectly
        // uses for its own request.
        addDisposable2(disposable)
    }

    override fun onRefresh() {
        view?.showEmpty()
    }

    override fun onClose() {
        view?.hideProgress()
    }

    override fun onConfirm() {
        view?.showEmpty()
    }

    override fun onDismiss() {
        view?.dismissDialog()
    }

    override fun onRecordingSelected(recording: Recordings) {
        view?.showRecordings(recording)
    }

    override fun onActivitySelected(activity: ActivityRecord) {
        view?.showActivityRecord(activity)
    }

    /**
     * 是否允许进行分享
     */
    override fun canShareDirectly(): Boolean {
        // Only an explicit false blocks sharing. With a null panelItem, null == false is false, so
        // the request below still starts and the method returns true.
        if (panelItem?.isSelectable() == false) {
            return false
        }

        // Only a success with a non-null body reaches the view. Error, completion and failure are
        // all ignored.
        val listener = object : ResponseCallback<FriendListModel>() {
            override fun onSuccess(response: FriendListModel?) {
                response?.let { data ->
                    view?.showFriendList(data)
                }
            }

            override fun onError(code: Int, message: String) {
            }

            override fun onComplete() {
            }

            override fun onFailure(t: Throwable) {
            }
        }

        // Each call starts a new invite-friends request as a side effect. Its result arrives
        // asynchronously, after this method has already returned true.
        httpClient.getApiService().getInviteFriendsList("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(listener)

        // Registers the subscription's disposable so the pending request is tracked by the
        // presenter.
        onResult(listener.disposable())
        return true
    }

    /**
     * 是否允许保存视频
     */
    override fun canSaveVideo(): Boolean {
        // Falls back to false when no panel item exists.
        return panelItem?.isAvailable() ?: false
    }

    override fun onItemsLoaded(shareList: List<ShareItemModel>, moreList: java.util.ArrayList<PlayDetailMoreModel>) {
        view?.showMoreItems(shareList, moreList)
    }

    /**
     * 是否允许进行举报
     */
    override fun canReport(): Boolean {
        // The opposite fallback: reporting is allowed when no panel item exists.
        return panelItem?.isEnabledByDefault() ?: true
    }

    /**
     * Backs the lazy delegate above, reading the client from the application's work configuration
     * only when httpClient is first used.
     */
    private object HttpClientFactory : Function0<ApiClient> {
        override fun invoke(): ApiClient {
            return MainApplication.getWorkConfiguration().httpClient
        }
    }
}
