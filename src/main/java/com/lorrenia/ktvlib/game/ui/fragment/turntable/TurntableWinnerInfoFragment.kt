/*
 * Shows the turntable winner list as one page of the info panel, in a vertical RecyclerView. The
 * data comes from viewModel.getWinnerInfoData, and each loaded list, which may be null, is passed
 * as is to the adapter's q. The adapter receives a TurntableWinnerInfoComponent when the view is
 * created, and refresh asks the viewModel to reload the winner info.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.game.bean.turntable.WinnerInfo
import com.lorrenia.ktvlib.game.ui.component.TurntableWinnerInfoComponent
import com.lorrenia.quasato.online.bean.RequestStatusBean
import databinding.TurntableBettingBinding

class TurntableWinnerInfoFragment : BaseTurntableInfoFragment<List<WinnerInfo>>() {

    private var adapter = LegoAdapter()

    /**
     * This page inflates TurntableBettingBinding and uses only that layout's recyclerView.
     */
    private var binding: TurntableBettingBinding? = null

    override fun getDataLiveData(): LiveData<RequestStatusBean<List<WinnerInfo>>> {
        return viewModel.getWinnerInfoData()
    }

    override fun onDataLoaded(data: List<WinnerInfo>?) {
        adapter.q(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return TurntableBettingBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            adapter.x(TurntableWinnerInfoComponent())
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun refresh() {
        viewModel.refreshWinnerInfo()
    }
}
