/*
 * Shows the winning trend as number-trend and color-trend views, each split into a left half and a
 * right half. The data comes from viewModel.getWinningTrendData, and refresh asks the viewModel to
 * reload it. No onViewCreated setup exists here, so the views stay as inflated until data arrives.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.lorrenia.ktvlib.game.bean.turntable.WinningTrends
import com.lorrenia.quasato.online.bean.RequestStatusBean
import databinding.WinningTrendBinding

class TurntableWinningTrendFragment : BaseTurntableInfoFragment<WinningTrends>() {

    private var binding: WinningTrendBinding? = null

    override fun getDataLiveData(): LiveData<RequestStatusBean<WinningTrends>> {
        return viewModel.getWinningTrendData()
    }

    override fun onDataLoaded(data: WinningTrends?) {
        val winningNumTrends = data?.splitNumTrends()
        val winningColorTrends = data?.splitColorTrends()
        // A null payload, or a null result from either split, returns before any view is touched,
        // so the last bound rows stay on screen.
        if (winningNumTrends == null || winningColorTrends == null) return
        binding?.run {
            // Each split is destructured into its left and right halves. The right-hand views are
            // bound with an extra argument of 2, while the left-hand views use the default.
            val (leftNumTrend, rightNumTrend) = winningNumTrends
            leftNumTrendView.bindRows(leftNumTrend)
            rightNumTrendView.bindRows(rightNumTrend, 2)

            val (leftColorTrend, rightColorTrend) = winningColorTrends
            leftColorTrendView.bindRows(leftColorTrend)
            rightColorTrendView.bindRows(rightColorTrend, 2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return WinningTrendBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun refresh() {
        viewModel.refreshWinningTrend()
    }
}
