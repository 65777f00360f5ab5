/*
 * Shows the YouTube sync records in a list. On create it registers a YoutubeSyncAdapter row type
 * on a LegoAdapter, fetches the sync list from the API off the main thread and submits its items
 * on the main thread. Tapping a row opens YoutubeSyncDetailActivity with that row's
 * YoutubeSyncDetail. The request is held in a CompositeDisposable that onDestroy clears, so a
 * reply that arrives after the screen is gone is dropped.
 */
package com.lorrenia.quasato.youtube

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.YoutubeSyncAdapter
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.ApiManager

/**
 * The playlist songs sent to YouTube: each with its playlist and its sync state, as the API lists
 * them (playlist/youtube/list); a row opens that sync's detail.
 */
class YoutubeSyncHistoryActivity : AppCompatActivity() {

    companion object {
        /**
         * Needs no extras, because the screen fetches its own list.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, YoutubeSyncHistoryActivity::class.java))
        }
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val adapter = LegoAdapter()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_sync_history)
        toolbar.title = getString(R.string.youtube_sync_history_title)
        toolbar.setNavigationOnClickListener { finish() }
        // The row type is registered before the adapter is set on the list, so the first submitted
        // items already have a component to render them.
        adapter.addComponent(YoutubeSyncAdapter(object : YoutubeSyncAdapter.YoutubeSyncClickListener {
            override fun onClick(model: YoutubeSyncDetail) {
                YoutubeSyncDetailActivity.start(this@YoutubeSyncHistoryActivity, model)
            }
        }))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A null items list is submitted as empty. A failure shows the message half of the error
        // mapper's pair as a toast, and the list keeps what it had.
        disposables.add(ApiManager.getInstance().getApiHolder().getApiService().getYoutubeSyncList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.submitItems(it.items.orEmpty()) }, { ToastUtils.show(ErrorMapper.map(it).second) }))
    }

    override fun onDestroy() {
        // Disposing before super stops a pending request from calling back into the adapter.
        disposables.clear()
        super.onDestroy()
    }
}
