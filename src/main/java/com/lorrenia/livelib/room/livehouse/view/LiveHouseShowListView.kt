/*
 * Shows a list of live house shows as a collapsible panel. Tapping the title row switches between
 * a vertical RecyclerView of every show and a single summary view of the first show, and rotates
 * the arrow to match. updateShows is the entry point: it hides the whole view when the list is
 * empty. When the view goes from hidden to visible, it either expands with a five-second
 * auto-collapse or stays collapsed. The last list passed in is kept so that follow events from the
 * EventBus can update one show's follow flag and resubmit the list. The timer and event
 * subscriptions are disposed when the view leaves the window.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveHouseShowBean
import com.lorrenia.livelib.room.livehouse.component.LiveHouseShowItemComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.user.model.FollowEvent
import databinding.LiveHouseShowListBinding
import decoration.DividerDecoration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveHouseShowListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object

    private val binding = LiveHouseShowListBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = LegoAdapter()
    /**
     * Pending auto-collapse timer; it is replaced on each schedule and disposed by collapse and on
     * detach.
     */
    private var hideDisposable: Disposable? = null
    /**
     * Last list given to updateShows, null included; follow events change its items in place.
     */
    private var showList: List<LiveHouseShowBean>? = null

    init {
        adapter.addComponent(LiveHouseShowItemComponent())
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, ResourceUtils.getDrawable(R.drawable.divider_live_house_show_list)).apply {
            setDrawLastItem(false)
        })

        binding.llytShowListTitle.setOnDebouncedClick {
            toggleExpand()
        }

        // The follow subscription is created only here, in init, and is held in disposables until
        // clearDisposables runs.
        addDisposable(
            EventBus.getInstance().toObservable(FollowEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onFollowEvent(it)
                }
        )
    }

    private fun toggleExpand() {
        if (binding.recyclerView.isVisible) {
            collapse()
        } else {
            expand()
        }
    }

    private fun onFollowEvent(event: FollowEvent) {
        // Matches by comparing showUid as a string with the event's userID; only the first match
        // changes, and nothing happens when there is no match or the list is null.
        showList?.firstOrNull { it.showUid.toString() == event.userID }?.apply {
            isFollow = event.isFollow
            // Resubmits the same list; because the view is already visible, updateShows keeps the
            // current expanded or collapsed state.
            updateShows(showList)
        }
    }

    private var disposables: CompositeDisposable? = null
    private fun addDisposable(disposable: Disposable) {
        disposables = disposables ?: CompositeDisposable()
        disposables?.add(disposable)
    }

    private fun collapse() {
        binding.recyclerView.isVisible = false
        binding.showItemView.isVisible = true
        binding.ivArrow.rotation = 0f
        // Cancels any pending auto-collapse, so a manual collapse leaves no timer running.
        hideDisposable?.dispose()
    }

    private fun clearDisposables() {
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
        }
        disposables = null
    }

    private fun expand() {
        binding.recyclerView.isVisible = true
        binding.showItemView.isVisible = false
        binding.ivArrow.rotation = 180f
    }

    // Collapses the expanded list again after five seconds.
    private fun scheduleAutoCollapse() {
        hideDisposable?.dispose()
        hideDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                collapse()
            }
    }

    fun getFirstShowItem(): LiveHouseShowBean? {
        // Reads the adapter's data rather than showList, returning null when it is empty or when
        // its first item is another type.
        val data = adapter.data.getOrNull(0)
        return if (data is LiveHouseShowBean) {
            data
        } else {
            null
        }
    }

    fun updateShows(data: List<LiveHouseShowBean>?, limitExpand: Boolean? = false) {
        showList = data
        if (data.isNullOrEmpty()) {
            adapter.submitItems(null)
            this.isVisible = false
        } else {
            // The expand-or-collapse choice is made only when going from hidden to visible; later
            // updates keep the current state. A null limitExpand counts as false and expands.
            if (!this.isVisible) {
                if (limitExpand != true) {
                    expand()
                    scheduleAutoCollapse()
                } else {
                    collapse()
                }
            }
            this.isVisible = true
            adapter.submitItems(data)
            // The collapsed summary always shows the first item of the latest non-empty list.
            data.firstOrNull()?.let {
                binding.showItemView.setData(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        hideDisposable?.dispose()
        hideDisposable = null
        clearDisposables()
        super.onDetachedFromWindow()
    }
}
