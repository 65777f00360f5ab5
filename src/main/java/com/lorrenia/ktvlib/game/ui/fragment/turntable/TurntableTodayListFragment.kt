/*
 * Shows today's turntable list as one page of the info panel, in a vertical RecyclerView. The data
 * comes from viewModel.getTodayListData, and each loaded list, which may be null, is passed as is
 * to the adapter's q. The adapter receives a TurntableTodayListComponent when the view is created,
 * and refresh asks the viewModel to reload the today list.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.game.bean.turntable.TodayList
import com.lorrenia.ktvlib.game.ui.component.TurntableTodayListComponent
import com.lorrenia.quasato.online.bean.RequestStatusBean
import databinding.TodayListBinding

class TurntableTodayListFragment : BaseTurntableInfoFragment<List<TodayList>>() {

    /**
     * The adapter is a field rather than part of the binding, so one instance lasts for the
     * fragment's lifetime and is reattached to each newly created RecyclerView.
     */
    private var adapter = LegoAdapter()

    private var binding: TodayListBinding? = null

    override fun getDataLiveData(): LiveData<RequestStatusBean<List<TodayList>>> {
        return viewModel.getTodayListData()
    }

    override fun onDataLoaded(data: List<TodayList>?) {
        adapter.q(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return TodayListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            adapter.x(TurntableTodayListComponent())
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun refresh() {
        viewModel.refreshTodayList()
    }
}
