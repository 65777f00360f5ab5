/*
 * Shows a paged list of family invites and keeps each invite's read state in step with the server.
 * A tap opens the invite's detail screen and sends a mark-read request, whose InviteReadCallback
 * flags that invite and posts AllInvitesReadEvent once no unread invite remains. Event bus
 * subscriptions set up in onCreate finish the host activity on FinishEvent and drop a removed
 * invite from the list, finishing once no invites are left. The request and both subscriptions are
 * handed to addDisposable.
 */
package com.lorrenia.chatlib.familyinvite.ui.fragment

import android.os.Bundle
import android.view.View
import listener.FamilyInviteClickListener
import common.FinishEvent
import inviteevent.AllInvitesReadEvent
import inviteevent.InviteRemovedEvent
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.familyinvite.component.FamilyInviteListComponent
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.chatlib.familyinvite.ui.activity.FamilyInviteDetailActivity
import com.lorrenia.quasato.general.base.BasePageFragment
import presenter.FamilyInvitePresenter
import api.ApiClient
import response.ApiResponse
import schedulers.Schedulers
import rx.EventBus
import rx.RxSchedulers
import subscriber.ApiSubscriber

class FamilyInviteListFragment : BasePageFragment<FamilyInviteInfoBean, Any, FamilyInvitePresenter>() {
    override fun createPresenter(): FamilyInvitePresenter = FamilyInvitePresenter()

    override fun createAdapter() = LegoAdapter().apply {
        x(FamilyInviteListComponent(object : FamilyInviteClickListener {
            override fun onClick(model: FamilyInviteInfoBean) {
                // Navigation and the mark-read request happen only while the fragment has a
                // context, so a tap on a detached fragment does nothing.
                context?.let {
                    FamilyInviteDetailActivity.start(it, model)
                    markInviteRead(model)
                }
            }
        }))
    }

    /**
     * Sends the invite's inviteId under the key invite_id; the callback gets this same model
     * object, so its change to isRead shows on the item already in the list.
     */
    private fun markInviteRead(model: FamilyInviteInfoBean) {
        val subscriber = InviteReadCallback(model, this)

        ApiClient.apiService().markFamilyInviteRead(
            mapOf(
                "invite_id" to model.inviteId
            )
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.getDisposable())
    }

    /**
     * Flags every invite item as read locally, skipping items of other types, without sending any
     * request, then redraws the whole list.
     */
    fun markAllRead() {
        for (i in getAdapter().u().lastIndex downTo 0) {
            (getAdapter().u()[i] as? FamilyInviteInfoBean)?.let {
                it.isRead = true
            }
        }
        getAdapter().notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDisposable(EventBus.getInstance().toObservable(FinishEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe {
                activity?.finish()
            })
        addDisposable(EventBus.getInstance().toObservable(InviteRemovedEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe { event ->
                // counts the invites left after removing the one from the event
                var remaining = 0
                // Walking from the last index down lets removeAt(i) run without shifting items not
                // yet visited: with [A, B, C] and B removed at index 1, C at index 2 was already
                // checked.
                for (i in getAdapter().u().lastIndex downTo 0) {
                    val item = getAdapter().u().get(i)
                    if (item is FamilyInviteInfoBean) {
                        // Every item with the event's inviteId is removed, so duplicate entries of
                        // the same invite go too.
                        if (item.inviteId == event.invite()?.inviteId) {
                            getAdapter().u().removeAt(i)
                        } else {
                            remaining++
                        }
                    }
                }
                getAdapter().notifyDataSetChanged()
                // Only invite items count, so other item types never keep the screen open once the
                // last invite is gone.
                if (remaining == 0) {
                    activity?.finish()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = getRecyclerView()
        // With clipping off, rows scroll into the RecyclerView's padding instead of being cut at
        // its edge.
        recyclerView.clipToPadding = false
    }

    /**
     * Handles the mark-read response for one invite, holding the model and the fragment so it can
     * update the list and check whether any unread invite is left.
     */
    class InviteReadCallback(
        private val model: FamilyInviteInfoBean,
        private val fragment: FamilyInviteListFragment
    ) : ApiSubscriber<ApiResponse>() {
        override fun onSuccess(resp: ApiResponse) {
            model.isRead = true
            fragment.getAdapter().w(model)
            // An isRead of null counts as unread, and a null result from u() counts as zero:
            // invites read, read and null give 1, so no event is posted.
            val unReadCount = fragment.getAdapter().u()?.count {
                if (it is FamilyInviteInfoBean && it.isRead != true) {
                    return@count true
                }
                return@count false
            } ?: 0
            if (unReadCount == 0) {
                EventBus.getInstance().post(AllInvitesReadEvent())
            }
        }

        /**
         * Failures leave the invite unread; a later tap sends the request again.
         */
        override fun onNetError(tr: Throwable) {
        }

        override fun onApiError(code: Int, message: String) {
        }

        override fun onFinish() {
        }

    }
}
