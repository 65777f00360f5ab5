/*
 * Lists the duets that joined a recording's collab invite and opens a tapped duet's detail page.
 * The Recordings passed to launch gives the title and the recording id. The id is used to fetch
 * the joined list from the API on the Rx schedulers. The result replaces the adapter's items, and
 * each row's click goes back through the activity's openRecording.
 */
package com.lorrenia.quasato.playdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.newdetail.ContentActivity
import threading.RxSchedulers

/**
 * The duets that joined a recording's collab invite, as the server lists them: each singer with the
 * song; a tap opens that duet's detail page.
 */
class CollabListActivity : SMBaseActivity() {

    private val rvCollabList: RecyclerView by bindView(R.id.rv_collab_list)
    /**
     * Built at field init, so the click handler is in place before any row is bound.
     */
    private val adapter = CollabAdapter { openRecording(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collab_list)
        rvCollabList.layoutManager = LinearLayoutManager(this)
        rvCollabList.adapter = adapter
        val recordings: Recordings? = intent.getParcelableExtra(EXTRA_RECORDINGS)
        title = recordings?.songName
        // Without a recording id, no request is made and the page stays empty under the song-name
        // title.
        val recordingId = recordings?.recording?.id ?: return
        // The subscription is registered with addDisposable; a null recording_list shows as an
        // empty list, and a failure shows the second part of ErrorMapper's mapping as a toast.
        addDisposable(MelodiApplication.getComponent().getApiClient().getApiService().getCollabJoined(recordingId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ adapter.setItems(it.recording_list.orEmpty()) }, { ToastHelper.showShort(ErrorMapper.map(it).second) }))
    }

    private fun openRecording(item: Recordings) {
        // A duet with no sm id cannot be opened, so its tap does nothing.
        val smId = item.recording?.smId ?: return
        ContentActivity.launchTweet(this, smId)
    }

    private class CollabAdapter(private val onClick: (Recordings) -> Unit) : RecyclerView.Adapter<CollabAdapter.Holder>() {
        private val items = mutableListOf<Recordings>()

        /**
         * Replaces the whole list and redraws every row, with no diffing.
         */
        fun setItems(list: List<Recordings>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = TextView(parent.context)
            // Converts 16 dp to pixels by screen density; at density 2.0 this is 32 px on each
            // side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            view.setPadding(padding, padding, padding, padding)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            // Joins the stage name and song name with " · " and skips whichever is null: both give
            // "A · B", and a duet with no user shows only the song.
            holder.name.text = listOfNotNull(item.user?.stageName, item.songName).joinToString(" · ")
            holder.name.setOnClickListener { onClick(item) }
        }

        override fun getItemCount(): Int = items.size

        class Holder(val name: TextView) : RecyclerView.ViewHolder(name)
    }

    companion object {
        private const val EXTRA_RECORDINGS = "recordings"

        /**
         * The Recordings travel as a parcelable extra under the same key that onCreate reads.
         */
        fun launch(context: Context, recordings: Recordings) {
            context.startActivity(Intent(context, CollabListActivity::class.java).putExtra(EXTRA_RECORDINGS, recordings))
        }
    }
}
