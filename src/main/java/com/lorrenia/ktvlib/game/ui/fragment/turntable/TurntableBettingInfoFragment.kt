/*
 * Displays the turntable betting list in a RecyclerView through LegoAdapter with a
 * TurntableBettingComponent. The base class drives the panels. Data comes from
 * viewModel.bettingInfoData, and refresh calls loadBettingInfo. A refresh also runs when a
 * RoomMessageCommand with tinyType 34 arrives as message 900401.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.game.bean.turntable.BettingInfo
import com.lorrenia.ktvlib.game.ui.component.TurntableBettingComponent
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import databinding.TurntableBettingBinding

class TurntableBettingInfoFragment : BaseTurntableInfoFragment<List<BettingInfo>>() {

    /**
     * Null until onCreateView runs.
     */
    private var binding: TurntableBettingBinding? = null

    /**
     * Created along with the fragment, so a single adapter outlives any view that is recreated.
     */
    private var adapter = LegoAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TurntableBettingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling super first registers the data and pending-refresh observers before the list is
        // set up.
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            adapter.x(TurntableBettingComponent())
            recyclerView.adapter = adapter
            // A LinearLayoutManager gives a single scrolling list.
            recyclerView.layoutManager = LinearLayoutManager(context)
        }

    }

    override fun refresh() {
        viewModel.loadBettingInfo()
    }

    override fun getDataLiveData(): LiveData<RequestStatusBean<List<BettingInfo>>> = viewModel.bettingInfoData()

    override fun onDataLoaded(data: List<BettingInfo>?) {
        // A null list from a successful request is passed straight through.
        adapter.q(data)
    }

    override fun handleMessage(msg: Message) {
        // Base handling runs before the betting-specific check.
        super.handleMessage(msg)
        when (msg.what) {
            900401 -> {
                (msg.obj as? RoomMessageCommand)?.let {
                    when (it.tinyType) {
                        34 -> {
                            // Reloads whether or not the page is currently shown.
                            refresh()
                        }
                    }
                }
            }
        }
    }
}
