/*
 * Shows a recommendation header row that holds its own horizontal list of rings, which can play
 * previews and start ring setup. onCreateViewHolder builds the holder and wires a LegoAdapter with
 * a RingsListAdapter2 delegate. Both user taps and callbacks from the shared RingsPlayer go to
 * markPreparing, markPlaying and markStopped, which rewrite row flags and refresh the list.
 * onBindViewHolder fills the list for each model and logs impressions. The action path runs
 * showPrepare, which opens a prepare fragment and then either copies the audio for a preview or
 * opens the rings page, while the close button asks the task service to close the recommendation
 * and tells the interaction listener to remove it.
 */
package rings.ui

import activitystack.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ringslib.R
import com.lorrenia.ringslib.ui.model.RingsListViewModel
import com.lorrenia.ringslib.utils.RingAudioFactory
import com.lorrenia.ringslib.utils.RingPlaybackTracker
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.ringsinterfacelib.ItemListener
import com.lorrenia.quasato.ringsinterfacelib.ItemModel
import com.lorrenia.quasato.ringsinterfacelib.RingRecommendAdapter
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import decoration.SpaceItemDecoration
import mediafiles.AudioConfigProvider
import mediafiles.CacheFileUtils
import reactive.Observable2
import ringactions.ActivityLauncher
import rxschedulers.RxSchedulers
import setTaskBean.TaskServiceLocator
import setTaskListBean.RingsPlayer
import java.io.File
import java.util.LinkedHashMap

class RecommendRingsAdapter(
    ringInteraction: ItemListener,
    pageName: String?,
    sourceName: String?
) : RingRecommendAdapter<RecommendRingsAdapter.RecommendHeaderHolder>(ringInteraction, pageName, sourceName) {

    /**
     * One player serves every header holder this adapter creates, so the state helpers and
     * onRingPlayChanged all act on the same instance.
     */
    private val player = RingsPlayer(null)

    class RecommendHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvListTitle: TextView by bindView(R.id.e0)
        val rccRecycler: RecyclerView by bindView(R.id.X)
        val ivClose: ImageView by bindView(R.id.Y)
        // Set on each bind and read by the close handler, which does nothing while it is still
        // null.
        var model: ItemModel? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecommendHeaderHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.B, parent, false)
        return RecommendHeaderHolder(inflate).apply {
            ivClose.setOnClickListener { onCloseClicked(this@apply, this@RecommendRingsAdapter) }
            val legoAdapter = LegoAdapter()
            val deleg = RingsListAdapter2(object : RingsListAdapter2.RingItemListener {
                override fun onPlayToggled(model: RingsListViewModel) {
                    // Without a network the tap is ignored, so no row flag changes and nothing is
                    // tracked.
                    if (!NetworkUtils.isNetworkAvailable(App)) {
                        return
                    }
                    ActivityLauncher.pauseOthers()
                    // A missing recordingId becomes an empty string, so the mark helpers, which
                    // compare it with row ids, never match a row whose id is null.
                    val item = RingsPlayer.PlayItem(
                        model.recordingId ?: "",
                        model.ringsMediaUrl
                    )
                    // Example: tapping a row that shows as playing goes through markStopped and
                    // pause, so trackPlayback receives false; tapping any other row marks it
                    // playing, clears the rest and starts play.
                    if (model.isPlay) {
                        markStopped(item, legoAdapter)
                        player.pause()
                    } else {
                        markPlaying(item, legoAdapter)
                        player.play(item)
                    }

                    // isPlay has already been flipped by markStopped / markPlaying above
                    RingPlaybackTracker.trackPlayback(model.isPlay, pageName ?: "", sourceName ?: "", model.recordingId)
                }

                // Opens the prepare flow first, then asks ActivityLauncher to pause other
                // playback.
                override fun onActionClicked(model: RingsListViewModel) {
                    showPrepare(model)
                    ActivityLauncher.pauseOthers()
                }

            })
            legoAdapter.B(deleg)
            player.setListener(object : RingsPlayer.PlayerListener {
                // These callbacks let the player drive the row flags too, for example marking a
                // row as preparing before playback begins; a null item is ignored.
                override fun onPreparing(item: RingsPlayer.PlayItem?) {
                    item?.let(fun (item: RingsPlayer.PlayItem) { markPreparing(item, legoAdapter) })
                }

                override fun onPlaying(item: RingsPlayer.PlayItem?) {
                    item?.let(fun (item: RingsPlayer.PlayItem) { markPlaying(item, legoAdapter) })
                }

                override fun onStopped(item: RingsPlayer.PlayItem?) {
                    item?.let(fun (item: RingsPlayer.PlayItem) { markStopped(item, legoAdapter) })
                }

            })
            rccRecycler.adapter = legoAdapter
            rccRecycler.addItemDecoration(SpaceItemDecoration(ResourceUtils.dp(8), 0, 0, 0))
        }
    }

    private fun markPreparing(item: RingsPlayer.PlayItem, legoAdapter: LegoAdapter) {
        // Only the matching row gets isPreparing true and every other RingsListViewModel gets
        // false, while isPlay is left untouched on all rows.
        legoAdapter.y().forEach {
            if (it is RingsListViewModel)
                it.isPreparing = it.recordingId == item.id
        }
        legoAdapter.notifyDataSetChanged()
    }

    /**
     * Unlike markPlaying, only the matching row is changed, so the flags on other rows stay as
     * they were.
     */
    private fun markStopped(item: RingsPlayer.PlayItem, legoAdapter: LegoAdapter) {
        legoAdapter.y().forEach {
            if (it is RingsListViewModel) {
                if (it.recordingId == item.id) {
                    it.isPlay = false
                    it.isPreparing = false
                }
            }
        }
        legoAdapter.notifyDataSetChanged()
    }

    /**
     * Clears both flags on every non-matching row, so only rows with the played id end up marked
     * as playing, and none as preparing.
     */
    private fun markPlaying(item: RingsPlayer.PlayItem, legoAdapter: LegoAdapter) {
        legoAdapter.y().forEach {
            if (it is RingsListViewModel) {
                if (it.recordingId == item.id) {
                    it.isPlay = true
                    it.isPreparing = false
                } else {
                    it.isPreparing = false
                    it.isPlay = false
                }
            }
        }
        legoAdapter.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecommendHeaderHolder, model: ItemModel) {
        holder.model = model
        holder.tvListTitle.text = model.title
        val data = model.recordings?.map {
            RingsListViewModel(it)
        }
        (holder.rccRecycler.adapter as LegoAdapter).u(data)

        val traceExtras = LinkedHashMap<String, Any>()
        // An impression under "ringtone_recommend" is logged on every bind, with empty extras.
        AnalyticsTracker.getInstance().logImpression(pageName ?: "", "ringtone_recommend", sourceName, traceExtras)
        // Created fresh on each bind, it holds the last-visible positions already reported.
        // Example: if scrolling makes the last visible position 2, 3, 3, then 4, trackSourceShown
        // fires three times, once each for 2, 3 and 4.
        val exposureCache = arrayListOf<Int>()
        holder.rccRecycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastItem = layoutManager.findLastVisibleItemPosition()
                if (!exposureCache.contains(lastItem)) {
                    ActivityLauncher.trackSourceShown(sourceName)
                    exposureCache.add(lastItem)
                }
            }

        })

    }

    override fun onUnbindViewHolder(holder: RecommendHeaderHolder, model: ItemModel) {

    }

    /**
     * When playing is true the player pauses everything; otherwise it is stopped if still playing
     * and then released.
     */
    override fun onRingPlayChanged(playing: Boolean) {
        if (playing) {
            player.pauseAll()
        } else {
            if (player.isPlaying)
                player.stop()
            player.release()
        }
    }

    companion object {
        private fun onPrepareDone() {

        }

        /**
         * Returns quietly when the row has no recording, when there is no current activity, or
         * when that activity is not a BaseActivity, whose supportFragmentManager is needed to show
         * the fragment.
         */
        private fun RecommendRingsAdapter.showPrepare(model: RingsListViewModel) {
            val recording = model.recording ?: return
            val activity = AccountManager2.getInstance().currentActivity ?: return
            if (activity !is BaseActivity) return
            val listener = object : RingsFragmentListener {
                override fun onPrepared(recordings: Recordings, audioPath: String, songName: String?) {
                    val traceExtras = LinkedHashMap<String, Any>()
                    traceExtras["recording_id"] = model.recordingId ?: ""
                    // Official rings skip editing: the prepared file becomes an audio model whose
                    // duration is the row duration times 1000 (30 becomes 30000), and that model
                    // goes to the preview. Other rings open the rings page with the prepared path.
                    if (recording.isOfficialRing) {
                        AnalyticsTracker.getInstance().logClick(pageName ?: "", "set_ringtone", sourceName ?: "", traceExtras)
                        val originRing = RingAudioFactory.createFromRecording(audioPath, "", recording)
                        originRing.duration = model.duration * 1000L
                        startRingPreview(originRing)
                    } else {
                        AnalyticsTracker.getInstance().logClick(pageName ?: "", "clip_ringtone", sourceName ?: "", traceExtras)
                        RingsServiceLocator.getService().openRingsPage(
                            activity,
                            audioPath,
                            songName,
                            recordings
                        )
                    }
                }

                override fun onFailed(msg: String) {
                    // The toast text comes from a fixed string resource, not from msg.
                    ToastUtils.showShort(ResourceUtils.getString(R.string.f))
                }
            }
            val fragment = RingsServiceLocator.getService().createPrepareFragment(
                recording,
                listener
            )
            // If the service returns a null fragment, nothing is shown.
            fragment?.showFragment(activity.supportFragmentManager, "RingsPrepareFragment")
        }

        // Copies the ring into the ring directory off the main thread, then opens the preview.
        private fun startRingPreview(ringsAudioModel: RingsAudioModel) {
            // The activity is read once, before the copy starts, and the preview opens with it
            // after the copy; doOnTerminate runs onPrepareDone whether the stream completes or
            // fails.
            val act = AccountManager2.getInstance().currentActivity ?: return
            Observable2.just(ringsAudioModel)
                .map { copyToRingFile(it) }
                .doOnTerminate { onPrepareDone() }
                .compose(RxSchedulers.ioToMain())
                .subscribe { openRingEditor(act, ringsAudioModel, it) }
        }

        /**
         * Changes the passed model in place and returns that same instance, so origin in
         * openRingEditor already carries the copied path and the new timestamp.
         */
        private fun copyToRingFile(ringsAudioModel: RingsAudioModel): RingsAudioModel {
            ringsAudioModel.timestamp = System.currentTimeMillis()
            val cacheDir = CacheFileUtils.ringDir()
            val dir = File(cacheDir)
            // Creates the ring directory and any missing parents before the copy.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name is AudioConfigProvider.uniqueId() followed by a fixed suffix; a model with
            // no path passes an empty source to FileUtils.copyFile.
            val target = File(dir.absolutePath, "${AudioConfigProvider.uniqueId()}_ring_tong.mp4")
            FileUtils.copyFile(ringsAudioModel.path ?: "", target.absolutePath)
            ringsAudioModel.path = target.absolutePath

            return ringsAudioModel
        }

        private fun openRingEditor(
            act: Activity,
            origin: RingsAudioModel,
            clone: RingsAudioModel
        ) {
            RingsServiceLocator.getService().showRingPreview(act, origin)
        }

        /**
         * Tied to the close button; a holder that has not been bound yet has no model, and the tap
         * is ignored.
         */
        private fun onCloseClicked(holder: RecommendHeaderHolder, adapter: RecommendRingsAdapter) {
            val model = holder.model
            model ?: return
            // The close request is sent before the listener is told to remove the model, and the
            // removal happens even if the request cannot be started.
            adapter.closeRecommend()
            adapter.ringRecommendInteraction.onRecommendRemoved(model)
        }

        private fun RecommendRingsAdapter.closeRecommend() {
            // Any exception thrown while building or subscribing the request is caught and
            // ignored, so onCloseClicked always goes on to the removal.
            try {
                TaskServiceLocator.getService().closeRingRecommend()
                    .compose(
                        RxSchedulers.ioToMain()
                    ).subscribeSafely()
            } catch (e: Exception) {

            }
        }
    }
}
