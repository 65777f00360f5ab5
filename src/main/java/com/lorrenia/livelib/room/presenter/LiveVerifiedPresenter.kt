/*
 * Loads the live-streaming verification info for the current user and turns it into a flat list of
 * display models for the view. The API response is fed through a scheduler transform keyed by the
 * user id and the Gson response type. Responses that fail the success check are filtered out. Each
 * server section is then expanded by its type into zero or more adapter models. The resulting
 * title and model pair reaches the view through onSuccess. The subscription's disposable is
 * registered with the presenter so it is tied to the presenter's lifetime.
 */
package com.lorrenia.livelib.room.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.common.R
import com.lorrenia.livelib.bean.LiveVerifiedBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import fz.RxSchedulers
import oq.LiveApiClient
import app.session.UserManager
import qy.ResponseCallback
import live.adapter.ActionCardAdapter
import live.adapter.DescCardAdapter
import live.adapter.LinkItemAdapter
import live.adapter.TaskProgressDelegate
import live.adapter.TipsDelegate
import live.adapter.TitleDelegate
import live.adapter.TitleItemAdapter
import yq.VerifiedPresenter

/**
 * @Description 直播认证流程
 */
class LiveVerifiedPresenter : VerifiedPresenter() {

    /**
     * A response counts as successful only when the flag is set and data is non-null, which is
     * what lets the mapping step below use it.data!! without a null check.
     */
    private inline val BaseResponseBean<*>.isSuccessful: Boolean get() = isSuccess && data != null

    override fun loadVerifiedInfo() {
        val callback = object : ResponseCallback<Pair<String, List<Any>>>() {
            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onApiError(errorCode: Int, errorMessage: String?) =
                ToastUtils.showShort(errorMessage)

            override fun onFinish() = Unit

            override fun onSuccess(data: Pair<String, List<Any>>) { getMvpView()?.showVerifiedInfo(data) }
        }
        // Responses rejected by the filter never reach the map or onSuccess, so the view is simply
        // not updated for them.
        LiveApiClient.getApiService().getLiveVerifiedInfo()
            .compose(
                RxSchedulers.withCache(
                    "live_verified_" + UserManager.getUserId(),
                    object : TypeToken<BaseResponseBean<LiveVerifiedBean>>() {}.type
                )
            )
            .filter { it.isSuccessful }
            .map<Pair<String, List<Any>>> {
                val models = ArrayList<Any>()
                val liveVerifiedBean = it.data!!
                // A null section list yields an empty model list, and a section whose type matches
                // none of the branches adds nothing.
                liveVerifiedBean.data?.forEach { model ->
                    when (model.type) {
                        "tips" -> invokeIfNotEmpty(model.title) { title ->
                            models.add(TipsDelegate.Model(title))
                        }
                        "desc" -> {
                            // A desc section can add zero, one or two models, for example a title
                            // with an empty desc adds only the title header.
                            invokeIfNotEmpty(model.title) { title ->
                                models.add(TitleItemAdapter.Model(title))
                            }
                            invokeIfNotEmpty(model.desc) { desc ->
                                models.add(DescCardAdapter.Model(desc, model.noteContent))
                            }
                        }
                        "skip" -> invokeIfNotEmpty(model.title) { title ->
                            models.add(LinkItemAdapter.LinkModel(title, model.desc))
                        }
                        "task" -> {
                            invokeIfNotEmpty(model.title) { title ->
                                models.add(TitleDelegate.Model(title))
                            }
                            // Each task with a non-empty name becomes one progress row, and all
                            // rows carry the bean-level isVerified flag rather than a per-task
                            // value.
                            model.task?.forEach { task ->
                                invokeIfNotEmpty(task.taskName) { taskName ->
                                    models.add(TaskProgressDelegate.Model(taskName, task.max, task.curr, liveVerifiedBean.isVerified))
                                }
                            }
                        }
                        "action" -> {
                            // An action card is added only when title, action text and deep link
                            // are all non-empty; if any is missing the whole card is skipped.
                            model.action?.let { action ->
                                if (!action.title.isNullOrEmpty() && !action.actionText.isNullOrEmpty() && action.deepLink.isNullOrEmpty()
                                        .not()
                                ) {
                                    models.add(ActionCardAdapter.Model(action.title, action.actionText, action.deepLink))
                                }
                            }
                        }
                    }
                }
                // A missing title becomes an empty string so the view always receives a non-null
                // title.
                Pair(liveVerifiedBean.title ?: "", models)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDispose(callback.disposable)
    }

    /**
     * Runs block only for a non-null, non-empty string, and the smart cast lets block receive a
     * non-null String.
     */
    private fun invokeIfNotEmpty(source: String?, block: (String) -> Unit) {
        if (!source.isNullOrEmpty()) {
            block(source)
        }
    }

    companion object
}
