/*
 * Reads the room id from the launch intent, then loads that room's intimacy config and turns each
 * rule into a row model by its type before giving the view the on/off state and the rows. The
 * switch goes out as a separate request whose result reaches the view as success or failure.
 * parseIntent must run first, or requests go out for room 0.
 */
package com.lorrenia.ktvlib.presenter

import android.content.Intent
import api.ApiServiceHolder
import com.lorrenia.ktvlib.component.ImageListAdapter
import com.lorrenia.ktvlib.component.ImageTextAdapter
import com.lorrenia.ktvlib.component.TextItemAdapter
import com.lorrenia.ktvlib.component.TitleTextAdapter
import com.lorrenia.quasato.ktv.bean.MultiIntimacyConfig
import contract.MultiIntimacyPresenter
import rx.RxSchedulers

/**
 * The intimacy mode page's presenter: the room's intimacy mode and rules from the API (paths the first commit doesn't
 * name), each rule made the page's row model, and the page's switch sent back.
 */
class MultiIntimacyPresenterImpl : MultiIntimacyPresenter() {
    private val api get() = ApiServiceHolder.apiService
    var roomId: Long = 0
        private set

    override fun parseIntent(intent: Intent?) {
        roomId = intent?.getLongExtra("roomId", 0L) ?: 0L
    }

    override fun loadData() {
        view?.showLoading()
        addDisposable(api.getMultiIntimacyConfig(roomId).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            val config = rsp.data
            // Rules of an unknown type, and title or text rules without text, map to null and are
            // dropped, so the row list can be shorter than the rule list.
            if (rsp.isSuccess && config != null) view?.onIntimacyConfigLoaded(config.isOpen, config.rules.orEmpty().mapNotNull { toRow(it) })
            else view?.showError(rsp.errorMsg.orEmpty())
        }, { e -> view?.showError(e.message.orEmpty()) }))
    }

    private fun toRow(rule: MultiIntimacyConfig.Rule): Any? = when (rule.type) {
        "title" -> rule.text?.let { TitleTextAdapter.Model(it) }
        "text" -> rule.text?.let { TextItemAdapter.Model(it) }
        "image" -> ImageTextAdapter.Model(rule.image, rule.text)
        "images" -> ImageListAdapter.Model(rule.images?.map { ImageTextAdapter.Model(it.image, it.text) })
        else -> null
    }

    override fun updateIntimacyState(isOpen: Boolean) {
        addDisposable(api.setMultiIntimacyState(roomId, isOpen).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            if (rsp.isSuccess) view?.onUpdateStateSuccess() else view?.onUpdateStateFailed(rsp.errorMsg)
        }, { e -> view?.onUpdateStateFailed(e.message) }))
    }
}
