package com.lorrenia.ktvlib.presenter

import app.ktv.view.MyRoomsView
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomListBean
import contract.RoomsContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ktvapi.KtvApiClient
import java.io.IOException

/**
 * The my-rooms page's presenter (RoomsFragment; no file held it, written from the page's calls): the user's own rooms
 * (the privilege card and the owner list) from `party/my-rooms`, and a list a role (co_owner, admin, lead_singer), a
 * page at a time by the last page's callback. A refused answer shows the page's API error, a failed connection its
 * network warning (the view's setRoomCount and hideLoading show them).
 */
class RoomsPresenter(private val view: MyRoomsView) : RoomsContract {

    private val disposables = CompositeDisposable()
    private val rooms = HashMap<String, MutableList<Any>>()
    private val callbacks = HashMap<String, String?>()

    override fun start() = showHint(null)

    override fun showHint(tag: String?) {
        if (tag != null) {
            loadRole(tag, true)
            return
        }
        disposables.add(KtvApiClient.get().getMyRooms()
            .subscribeOn(Schedulers.io())
            .map { if (!it.isSuccess || it.data == null) throw Exception(it.errorMsg) else it.data!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myRooms ->
                view.showMyRooms(myRooms)
                val owned: List<Any> = myRooms.owners?.rooms.orEmpty()
                view.showRoomGroups(OWNER, mapOf(OWNER to owned))
                ROLES.forEach { loadRole(it, true) }
            }, ::showFailure))
    }

    override fun showError(tag: String) = loadRole(tag, false)

    override fun stop() = disposables.clear()

    private fun loadRole(tag: String, reset: Boolean) {
        val callback = callbacks[tag]
        // After the last page (no callback) there is no next one.
        if (!reset && callback.isNullOrEmpty()) {
            view.showRoomSearch(tag, false)
            return
        }
        val page: Observable<RoomListBean> = KtvApiClient.get().getMyRoleRooms(tag, if (reset) null else callback)
            .subscribeOn(Schedulers.io())
            .map { if (!it.isSuccess || it.data == null) throw Exception(it.errorMsg) else it.data!! }
        disposables.add(page.observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            val kept = rooms.getOrPut(tag) { ArrayList() }
            if (reset) kept.clear()
            kept.addAll(list.rooms.orEmpty<RoomBean>())
            callbacks[tag] = list.callback
            view.showRoomGroups(tag, mapOf(tag to ArrayList(kept)))
            view.showRoomSearch(tag, !list.callback.isNullOrEmpty())
        }, ::showFailure))
    }

    private fun showFailure(error: Throwable) {
        if (error is IOException) view.hideLoading() else view.setRoomCount(0)
    }

    private companion object {
        const val OWNER = "owner"
        val ROLES = listOf("co_owner", "admin", "lead_singer")
    }
}
