/*
 * Shows the room's number-bomb players in a five-column grid and forwards player taps to the view
 * model. The list is filled from the notify bean: the value held when onDataRefresh runs, then
 * each one delivered to onNotify. Notifies of type 9 are skipped. The empty view is hidden
 * whenever the list has items.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.numberbomb.component.NumberBombPlayerComponent
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombPlayerBean
import databinding.NumberBoomManagerBinding
import decoration.SpacingItemDecoration

class NumberBoomGameManagerFragment : NumberBoomGameBaseFragment(), NumberBombPlayerComponent.OnPlayerClickListener {

    private var binding: NumberBoomManagerBinding? = null

    /**
     * Created on first use, which is the setup in setupRecyclerView.
     */
    private val adapter by lazy { createAdapter() }

    override val layoutId: Int
        get() = R.layout.number_boom_manager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return NumberBoomManagerBinding.inflate(inflater, container, false).also { _view ->
            binding = _view
        }.root
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        viewModel.notifyData().value?.also { bean ->
            updatePlayerList(bean)
        }
    }

    override fun setupViews() {
        super.setupViews()
        setupRecyclerView()
    }

    override fun onNotify(bean: NumberBombNotifyBean?) {
        bean ?: return
        updatePlayerList(bean)
    }

    override fun onPlayerClick(player: NumberBombPlayerBean) {
        // A player with no user selects uid 0.
        viewModel.selectPlayer(player.user?.uid ?: 0L)
    }

    private fun setupRecyclerView() {
        // The manager flag is read once here, when the views are set up.
        adapter.x(
            NumberBombPlayerComponent(
                roomManager().isManager(),
                true,
                this,
            )
        )
        binding?.playerRv?.also { list ->
            list.layoutManager = GridLayoutManager(list.context, 5)
            list.adapter = adapter
            list.addItemDecoration(SpacingItemDecoration(0, 12, 0, 0))
            // With no item animator, the redraw after each notify is not animated.
            list.itemAnimator = null
        }
    }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    private fun updatePlayerList(bean: NumberBombNotifyBean) {
        // notify type 9 leaves the player list unchanged
        if (bean.type == 9) return
        // A null player list counts as empty and shows the empty view.
        val items = bean.playerList.orEmpty()
        adapter.q(items)
        binding?.emptyView?.isGone = items.isNotEmpty()
    }
}
