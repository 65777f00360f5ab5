/*
 * One chart tab of the song page. chartIndex and the source tag let the same code serve the daily
 * chart (0) and, through its subclass, the total chart (1). A ChartPresenter injected through
 * setPresenter loads when the view is created and replies through showChart or showChartError. The
 * adapter's clicks go to the SongDetailCallback, except room opens, which leave as a
 * "jump_to_room" fragment result. The last header received is kept so that resuming the tab or
 * tapping the rank title can show it again on the song page.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prompts.ChartPresenter
import com.lorrenia.quasato.adapter.SongDetailHotChartsAdapter
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.bean.RankTitleBean
import com.lorrenia.quasato.general.bean.Recordings

/**
 * The song page's daily chart tab (chart 0; the total chart tab is this page on chart 1): the
 * chart's recordings; a recording plays through the song page, a user or room opens through it,
 * and the tab's chart place shows on the song page while the tab is the one shown.
 */
open class SongDetailDailyChartsFragment(
    private val chartIndex: Int = 0,
    private val source: String = "song_detail_daily_chart"
) : Fragment(), ChartPresenter.ChartView, SongDetailHotChartsAdapter.HotChartsListener {

    /**
     * Set by the song page; calls are dropped while it is null.
     */
    var callback: SongDetailCallback? = null
    private var presenter: ChartPresenter? = null
    private var adapter: SongDetailHotChartsAdapter? = null
    /**
     * Header of the last chart received; null before the first one, and an error leaves it
     * unchanged.
     */
    private var rankDetail: RankDetail? = null

    fun setPresenter(presenter: ChartPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sourceType = arguments?.getInt("source_type") ?: 0
        // sourceType falls back to 0 when there are no arguments.
        adapter = SongDetailHotChartsAdapter(requireContext(), sourceType).also {
            it.setListener(this)
            (view as RecyclerView).adapter = it
        }
        // Loads again each time the view is created.
        presenter?.load()
    }

    override fun onResume() {
        super.onResume()
        // chartIndex tells the song page which tab this header belongs to.
        callback?.showRankDetail(rankDetail, chartIndex)
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }

    override fun showChart(items: List<Any>, rankDetail: RankDetail?) {
        this.rankDetail = rankDetail
        adapter?.setItems(items.toMutableList())
        adapter?.notifyDataSetChanged()
        // Only the tab on screen pushes its header, so a background tab does not replace the
        // visible one.
        if (isResumed) callback?.showRankDetail(rankDetail, chartIndex)
    }

    override fun showChartError(message: String?) {
        adapter?.setItems(mutableListOf())
        adapter?.notifyDataSetChanged()
    }

    override fun onUserClicked(userId: String) {
        callback?.onUserClick(userId)
    }

    override fun onRoomClicked(roomType: String, roomId: String, userID: String) {
        setFragmentResult("jump_to_room", bundleOf("room_type" to roomType, "room_id" to roomId, "user_id" to userID))
    }

    /**
     * No room is hidden.
     */
    override fun isRoomHidden(roomType: String, roomId: String): Boolean = false

    override fun onRecordingClicked(list: List<Recordings>, item: Recordings, index: Int) {
        // The source tag is the one passed at construction, so plays from the daily and total tabs
        // are told apart.
        callback?.onRecordingClick(list, item, null, index, source)
    }

    override fun onMoreClicked() {
        // More calls the presenter's load again, the same call as the first load.
        presenter?.load()
    }

    override fun onRankTitleClicked(rankTitleBean: RankTitleBean) {
        // Reports the stored header, not the tapped RankTitleBean.
        callback?.showRankDetail(rankDetail, chartIndex)
    }

    companion object {
        @JvmStatic
        fun newInstance(songId: String?, sourceType: Int): SongDetailDailyChartsFragment = SongDetailDailyChartsFragment().apply {
            // onViewCreated reads source_type from these arguments.
            arguments = bundleOf("song_id" to songId, "source_type" to sourceType)
        }
    }
}
