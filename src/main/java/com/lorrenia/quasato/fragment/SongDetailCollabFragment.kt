/*
 * Shows the duet chart in a RecyclerView built in code, filled by a ChartPresenter that
 * setPresenter injects before the view is made. onViewCreated builds the adapter with this
 * fragment as its listener and asks the presenter to load; showChart and showChartError are the
 * presenter's replies. Playing a recording and opening a user go to the SongDetailCallback, while
 * joining a duet and opening a room leave as fragment results. The chart header is reported with
 * type 2, both on resume and when a chart arrives while the tab is resumed.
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
import com.lorrenia.quasato.adapter.SongDetailCollabAdapter
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.view.viewHolder.SongDetailAdViewHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * The song page's duets chart tab: the duets open to join; a recording plays through the song
 * page, a join starts singing with it, a user or room opens through the song page, and the tab's
 * chart place shows on the song page while the tab is the one shown.
 */
class SongDetailCollabFragment : Fragment(), ChartPresenter.ChartView,
    SongDetailCollabAdapter.SongDetailActionListener, SongDetailAdViewHolder.SongDetailAdCallback {

    /**
     * Set by the song page; each call through it is null-safe, so clicks made before it is set are
     * dropped.
     */
    var callback: SongDetailCallback? = null
    /**
     * Injected, not created here; without it onViewCreated loads nothing and the list stays empty.
     */
    private var presenter: ChartPresenter? = null
    private var adapter: SongDetailCollabAdapter? = null
    private var rankDetail: RankDetail? = null
    /**
     * Holds the follow requests so they are cleared together with the view.
     */
    private val disposables = CompositeDisposable()

    fun setPresenter(presenter: ChartPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sourceType = arguments?.getInt("source_type") ?: 0
        // This fragment goes to the adapter twice: as a constructor argument and as setListener's
        // listener. sourceType falls back to 0 when no arguments were given.
        adapter = SongDetailCollabAdapter(requireContext(), this, sourceType).also {
            it.setListener(this)
            (view as RecyclerView).adapter = it
        }
        // Loading on each view creation means a tab whose view was destroyed and rebuilt reloads
        // its chart.
        presenter?.load()
    }

    override fun onResume() {
        super.onResume()
        // Reports the last chart header each time the tab comes to the front; before the first
        // chart arrives it reports null.
        callback?.showRankDetail(rankDetail, 2)
    }

    override fun onDestroyView() {
        // Releasing here pairs with the load in onViewCreated.
        presenter?.release()
        disposables.clear()
        super.onDestroyView()
    }

    override fun showChart(items: List<Any>, rankDetail: RankDetail?) {
        this.rankDetail = rankDetail
        adapter?.setItems(items.toMutableList())
        adapter?.notifyDataSetChanged()
        // Only the resumed tab updates the song page's header, so a tab loading in the background
        // does not overwrite the header of the tab on screen.
        if (isResumed) callback?.showRankDetail(rankDetail, 2)
    }

    override fun showChartError(message: String?) {
        // On error the list is emptied, the message is not shown, and the stored header is kept.
        adapter?.setItems(mutableListOf())
        adapter?.notifyDataSetChanged()
    }

    override fun onUserClick(uid: String) {
        callback?.onUserClick(uid)
    }

    override fun onRecordingClick(source: List<Recordings>, recordings: Recordings, index: Int) {
        // No PlayExtras is passed; the data-from tag marks the list as coming from the duets
        // chart.
        callback?.onRecordingClick(source, recordings, null, index, "song_detail_duets_chart")
    }

    override fun onJoinClick(recordings: Recordings, index: Int) {
        // Joining goes to the result listener, not the song page callback; the recording and its
        // row index travel in the bundle.
        setFragmentResult("jump_to_recording_by_recording", bundleOf("record_recording" to recordings, "position" to index))
    }

    override fun onFollow(userId: String, rInfo: String?) {
        // Both outcomes are ignored; the subscription is kept only so onDestroyView can clear it.
        disposables.add(UserManager.follow("song_detail_duets_chart", userId, extra = mapOf("r_info" to rInfo)).subscribe({}, {}))
    }

    override fun onRoomClick(roomType: String, roomID: String, userID: String) {
        setFragmentResult("jump_to_room", bundleOf("room_type" to roomType, "room_id" to roomID, "user_id" to userID))
    }

    /**
     * Every room counts as available.
     */
    override fun isRoomAvailable(roomType: String, roomID: String): Boolean = true

    companion object {
        @JvmStatic
        fun newInstance(sourceType: Int): SongDetailCollabFragment = SongDetailCollabFragment().apply {
            // The source type is the only argument; onViewCreated reads it for the adapter.
            arguments = bundleOf("source_type" to sourceType)
        }
    }
}
