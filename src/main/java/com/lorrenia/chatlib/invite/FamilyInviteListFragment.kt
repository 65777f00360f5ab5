/*
 * Shows a paged list of family invites. Tapping an invite opens its detail screen and sends a read
 * request. On success the invite is marked read locally, and when no unread invites remain a
 * RoomGatherViewModel event is posted. Bus events close the screen on FamilyLeaveIds and drop a
 * removed invite on InviteRemovedEvent. When the last invite goes the activity finishes and a
 * FamilyRoomInteractionHolder event is posted. markAllRead is the local half of the activity's
 * "mark all read".
 */
package com.lorrenia.chatlib.invite

import android.os.Bundle
import android.view.View
import apicallback.ResponseCallback
import apimodel.ContestResponse
import chatapi.ApiHolder
import chatevent.FamilyRoomInteractionHolder
import chatevent.InviteRemovedEvent
import chatevent.RoomGatherViewModel
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView
import family.model.FamilyLeaveIds
import rxbus.EventBus
import rxbus.RxSchedulers

class FamilyInviteListFragment : BasePageFragment<FamilyInviteInfoBean, PageView, FamilyInviteListViewModel>() {

    override fun createPresenter(): FamilyInviteListViewModel {
        val presenter = FamilyInviteListViewModel()
        return presenter
    }

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        B(FamilyInviteAdapter2(object : OnInviteClickListener {
            override fun onInviteClicked(model: FamilyInviteInfoBean) {
                context?.let {
                    FamilyInviteDetailActivity.start(it, model)
                    // The read request is sent only when the fragment still has a context, after
                    // the detail screen is started.
                    this@FamilyInviteListFragment.markInviteRead(model)
                }
            }
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both subscriptions are made in onCreate and kept through addDisposable, so they live as
        // long as the fragment.
        addDisposable(EventBus.getDefault().toObservable(FamilyLeaveIds::class.java).observeOn(yl0.a_2.a()).subscribe(this::onFinishEvent))
        addDisposable(EventBus.getDefault().toObservable(InviteRemovedEvent::class.java).observeOn(yl0.a_2.a()).subscribe(this::onInviteRemoved))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRvList.clipToPadding = false
    }

    private fun markInviteRead(inviteInfo: FamilyInviteInfoBean) {
        val callback = object : ResponseCallback<ContestResponse>() {

            // Network and API failures are ignored, so the invite stays unread locally.
            override fun onNetError(tr: Throwable) {
                // do nothing
            }

            override fun onApiError(code: Int, message: String?) {
                // do nothing
            }

            override fun onSuccess(response: ContestResponse?) {
                inviteInfo.isRead = true
                adapter.A(inviteInfo)

                var count = 0
                // An isRead of null counts as unread. For example, entries read, null and false
                // give a count of 2, so no event is posted.
                for (i in adapter.y().size - 1 downTo 0) {
                    val model = adapter.y()[i]
                    if (model is FamilyInviteInfoBean && model.isRead != true) {
                        count++
                    }
                }
                if (count == 0) {
                    EventBus.getDefault().post(RoomGatherViewModel())
                }
            }

            override fun onFinish() {
                // do nothing
            }
        }
        val map = mapOf("invite_id" to inviteInfo.inviteId)
        ApiHolder.api.markFamilyInviteRead(map).compose(RxSchedulers.applySchedulers()).subscribe(callback)
        // The disposable is taken from the callback after subscribe, so the request is cancelled
        // with the fragment.
        addDisposable(callback.getDisposable())
    }

    private fun onFinishEvent(@Suppress("UNUSED_PARAMETER") action: FamilyLeaveIds) {
        activity?.finish()
    }

    private fun onInviteRemoved(removed: InviteRemovedEvent) {
        // Count the remaining and unread invites while dropping the removed one
        var count = 0
        var unread = 0
        // The loop runs backwards so that removeAt(i) never shifts an index still to be visited.
        // Every entry with a matching id is removed. For example, with three invites where only
        // the removed one is unread, count goes from 3 to 2 and unread from 1 to 0, so
        // RoomGatherViewModel is posted.
        for (i in adapter.y().size - 1 downTo 0) {
            val model = adapter.y()[i]
            if (model is FamilyInviteInfoBean) {
                count++
                if (model.isRead != true) {
                    unread++
                }
                if (model.inviteId == removed.invite?.inviteId) {
                    adapter.y().removeAt(i)
                    count--
                    if (model.isRead != true) {
                        unread--
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        // count is also 0 when y() held no invites at all, and then the screen closes too.
        if (count == 0) {
            activity?.finish()
            EventBus.getDefault().post(FamilyRoomInteractionHolder())
        } else if (unread == 0) {
            EventBus.getDefault().post(RoomGatherViewModel())
        }
    }

    /**
     * Only local state changes here and no event is posted; the activity sends the server request
     * and the event.
     */
    fun markAllRead() {
        for (i in adapter.y().size - 1 downTo 0) {
            val model = adapter.y()[i]
            if (model is FamilyInviteInfoBean) {
                model.isRead = true
            }
        }
        adapter.notifyDataSetChanged()
    }
}
