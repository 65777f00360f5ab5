/*
 * Forwards loading to requestData with the fixed type; start() acts only while isHasMore() is
 * false, then sets it, shows the empty view and requests.
 */
package com.lorrenia.ktvlib.presenter

import app.ktv.view.RoomView

class KtvListPresenter(private val view: RoomView, private val type: Int) : BaseSongPresenter(view) {
    override fun showLoading() {
        requestData(true, type)
    }

    override fun hideLoading() {
        requestData(false, type)
    }

    override fun start() {
        if (!isHasMore()) {
            setHasMore(true)
            view.showEmptyView()
            requestData(true, type, true)
        }
    }
}
