/*
 * Fetches the current user's verification info and turns it into a dialog title plus an ordered
 * list of component models for the view. loadData requests the info, and its chain calls
 * buildComponents, whose Pair result the subscriber passes to showVerifiedInfo. API and network
 * failures become toasts. buildComponents walks the data items in order and, by each item's type,
 * appends models through the companion's add helpers. It skips any field that is null or empty.
 */
package com.lorrenia.livelib.room.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.livelib.bean.LiveVerifiedBean
import com.lorrenia.livelib.bean.LiveVerifiedDataBean
import com.lorrenia.livelib.bean.LiveVerifiedTaskBean
import com.lorrenia.livelib.room.component.LiveVerifiedDialogActionComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogDescComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogLinkComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogSubTitleComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogTaskComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogTipsComponent
import com.lorrenia.livelib.room.component.LiveVerifiedDialogTitleComponent
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import contract.LiveVerifiedDialogPresenter
import liveapi.ApiManager
import network.ApiSubscriber
import rxutil.RxTransformUtil

class LiveVerifiedDialogPresenterImpl : LiveVerifiedDialogPresenter() {

    override fun loadData() {
        // The subscriber's type matches what buildComponents returns: the dialog title first, then
        // the component models in display order.
        val subscriber = object : ApiSubscriber<Pair<String, List<Any>>>() {
            override fun onSuccess(model: Pair<String, List<Any>>) {
                mView?.showVerifiedInfo(model)
            }

            override fun onApiError(code: Int, message: String) {
                // The server's own message is toasted, while a network failure toasts a fixed
                // local string.
                ToastUtils.showMessage(message)
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showMessageRes(R.string.verified_network_error)
            }

        }
        // The key given to getApiT embeds the current user id, so each user gets a separate key.
        // The lambda that follows accepts only responses with isSuccess and non-null data, which
        // buildComponents relies on because it casts data without a null check.
        ApiManager.LIVE.getLiveVerifiedInfo()
            .q(RxTransformUtil.getApiT(
                "live_verified_${UserManager.getUserId()}",
                object : TypeToken<BaseResponseBean<LiveVerifiedBean>>() {}.type
            ))
            .V { it.isSuccess && it.data != null }
            .s0 { buildComponents(it) }
            .q(RxTransformUtil.applyComputationSchedulers())
            .a(subscriber)
        addSubscribe(subscriber.disposable)
    }

    /**
     * Runs block only for a non-null, non-empty string, and the smart cast lets block take a plain
     * String. Both branches yield Unit, so callers use it only for its side effect.
     */
    private fun invokeIfNotEmpty(str: String?, block: (String) -> Unit) =
        if (!str.isNullOrEmpty()) {
            block(str)
        } else {
            // do nothing
        }

    private fun buildComponents(response: BaseResponseBean<*>): Pair<String, List<Any>> {

        val allComponents = mutableListOf<Any>()
        // The cast throws if data is null or is not a LiveVerifiedBean, so this depends on the
        // earlier check that data is non-null.
        val baseResponse = response.data as LiveVerifiedBean
        // Items with an unknown or null type add nothing, and the order of the items sets the
        // order of the components.
        baseResponse.data?.forEach { item ->
            when (item.type) {
                "action" -> item.action?.apply {
                    // An action is added only when title, actionText and deepLink are all
                    // non-empty; if any one is missing, the whole action is dropped.
                    if (title.isNullOrEmpty() || actionText.isNullOrEmpty() || deepLink.isNullOrEmpty()) {
                        return@apply
                    }
                    allComponents.add(
                        LiveVerifiedDialogActionComponent.ActionModel(
                            title, actionText, deepLink
                        )
                    )
                }
                "desc" -> {
                    // Title and desc are checked separately. For example, a desc item with title
                    // "A" and an empty desc adds only a SubTitleModel.
                    invokeIfNotEmpty(item.title) { addSubTitle(allComponents, it) }
                    invokeIfNotEmpty(item.desc) { addDesc(allComponents, item, it) }
                }
                "skip" -> invokeIfNotEmpty(item.title) { addLink(allComponents, item, it) }
                "task" -> {
                    // The task title model comes first, then one TaskModel for each task with a
                    // non-empty taskName; tasks without a name are skipped.
                    invokeIfNotEmpty(item.title) { addTitle(allComponents, it) }
                    item.task?.forEach {
                        // Every TaskModel gets the top-level isVerified flag of the response,
                        // shared by all its tasks.
                        invokeIfNotEmpty(it.taskName) { name -> addTask(allComponents, it, baseResponse, name) }
                    }
                }
                "tips" -> invokeIfNotEmpty(item.title) { addTips(allComponents, it) }
            }
        }
        // A null top-level title becomes an empty string, so the first value of the Pair is never
        // null.
        return Pair(baseResponse.title ?: "", allComponents)
    }

    /**
     * Each helper appends exactly one model of a single component type to the list it is given.
     */
    companion object {

        private fun addSubTitle(components: MutableList<Any>, title: String) {
            components.add(LiveVerifiedDialogSubTitleComponent.SubTitleModel(title))
        }

        private fun addDesc(allComponents: MutableList<Any>, item: LiveVerifiedDataBean, desc: String) {
            // noteContent is taken from the item without the empty check that desc went through.
            allComponents.add(LiveVerifiedDialogDescComponent.DescModel(desc, item.noteContent))
        }

        private fun addTitle(allComponents: MutableList<Any>, title: String) {
            allComponents.add(LiveVerifiedDialogTitleComponent.TitleModel(title))
        }

        private fun addTask(
            allComponents: MutableList<Any>,
            task: LiveVerifiedTaskBean,
            verifiedInfo: LiveVerifiedBean,
            taskName: String
        ) {
            allComponents.add(
                LiveVerifiedDialogTaskComponent.TaskModel(
                    taskName, task.max, task.curr, verifiedInfo.isVerified
                )
            )
        }

        private fun addTips(allComponents: MutableList<Any>, tips: String) {
            allComponents.add(LiveVerifiedDialogTipsComponent.TipsModel(tips))
        }

        private fun addLink(allComponents: MutableList<Any>, item: LiveVerifiedDataBean, title: String) {
            // For skip items only the title is checked; item.desc goes in as it is, without the
            // empty check the title gets.
            allComponents.add(LiveVerifiedDialogLinkComponent.LinkModel(title, item.desc))
        }
    }
}
