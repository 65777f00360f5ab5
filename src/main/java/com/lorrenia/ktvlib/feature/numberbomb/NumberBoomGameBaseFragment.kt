/*
 * Abstract base for the number-bomb game pages. It obtains a NumberBombViewModel on first use and
 * inflates layoutId. In onViewCreated it runs a fixed order of hooks that subclasses override:
 * beforeInitViews, setupViews, observeNotify, subscribeEvents, afterInitViews and onDataRefresh.
 * The notify LiveData feeds onNotify. NumberBombEvent bus events, and player-list messages that
 * include the current user, both lead to refreshPlayers.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bus.EventBus
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import event.NumberBombEvent
import user.CurrentUserIdProvider
import viewmodel.NumberBombViewModel

abstract class NumberBoomGameBaseFragment : PartyBaseFragment() {

    companion object

    /**
     * Lazy, so obtainViewModel is not called until a hook or a subclass first reads viewModel.
     */
    private val viewModelLazy by lazy { createViewModel() }

    protected val viewModel: NumberBombViewModel get() = viewModelLazy

    private fun createViewModel(): NumberBombViewModel {
        return obtainViewModel(NumberBombViewModel::class.java)
    }

    abstract val layoutId: Int

    protected open fun setupViews() {}

    protected open fun onDataRefresh() {}

    protected open fun subscribeEvents() {
        // Every NumberBombEvent triggers refreshPlayers whatever it contains, and the subscription
        // is handed to addDisposable.
        addDisposable(
            EventBus.getDefault().toObservable(NumberBombEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { _ -> refreshPlayers() }
        )
    }

    protected open fun observeNotify() {
        // Bound to viewLifecycleOwner, so the observer follows the view's lifecycle; LiveData also
        // delivers its latest value once the observer becomes active.
        viewModel.notifyData().observe(viewLifecycleOwner) { bean ->
            onNotify(bean)
        }
    }

    protected open fun onNotify(bean: NumberBombNotifyBean?) {}

    protected open fun refreshPlayers() {}

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The superclass sees every message, but while the page is inactive nothing more is done.
        if (!isPageActive()) {
            return
        }
        when (msg.what) {
            // carries the updated list of users
            700103 -> {
                (msg.obj as? MutableList<UserInfo>)?.let {
                    onPlayerListChanged(it)
                }
            }
        }
    }

    /**
     * Refreshes only when the current user's uid is in the list. For example, a list without that
     * uid, or an empty list, returns before refreshPlayers.
     */
    private fun onPlayerListChanged(userList: List<UserInfo>) {
        val info = CurrentUserIdProvider.currentUser()
        userList.firstOrNull { user ->
            user.uid == info.uid
        } ?: return

        refreshPlayers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The config, manager and setting fragments override this with view binding, so they never
        // use this inflation.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers are registered, and onDataRefresh runs last to draw
        // any value already held.
        beforeInitViews()
        setupViews()
        observeNotify()
        subscribeEvents()
        afterInitViews()
        onDataRefresh()
    }
}
