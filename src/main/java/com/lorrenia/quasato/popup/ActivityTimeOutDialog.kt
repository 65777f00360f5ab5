/*
 * Bottom-sheet dialog that fetches activity data over the network before it appears, and then
 * shows a countdown, award icons and texts, plus a short list of songs that can be played. show()
 * runs the request on an IO coroutine behind a loading dialog. It then switches to the main thread
 * and calls the base show(), and the base show() triggers onCreate, which builds the views from
 * activeBean. A companion-level song list, filled through updateSongs, is shared by every instance
 * and feeds the RecyclerView. If the fetch gives no data, the host activity is finished instead of
 * showing the sheet.
 */
package com.lorrenia.quasato.popup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.bean.ActivityActiveBean
import com.lorrenia.quasato.common.DialogUtils
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.newsing.SingSongBinder
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.binder.BaseSongBinder
import com.lorrenia.quasato.view.ActivityCountDownTimerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import account.AccountManager2
import analytics.AnalyticsTracker
import listadapter.TypeRecyclerAdapter
import player.SongPlayer

class ActivityTimeOutDialog(private val activity: Activity) : BottomSheetDialog(activity, R.style.ActivityTimeOutDialogTheme) {

    /**
     * Set only by the fetch in show(); onCreate reads it to decide whether to build any content.
     */
    private var activeBean: ActivityActiveBean? = null
    /**
     * Kept so that onDetachedFromWindow can cancel the fetch coroutine.
     */
    private var showJob: Job? = null

    init {
        setContentView(R.layout.dialog_activity_time_out)
    }

    private var timerView: ActivityCountDownTimerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the default sheet background so the layout's own shape shows through.
        findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        val bean = activeBean
        // onCreate runs on the first base show(), which here happens only after activeBean has
        // been filled, so this branch is expected to run. With a null bean the sheet stays an
        // empty layout.
        if (bean != null) {
            timerView = findViewById(R.id.timer_view)
            // A missing restTime starts the countdown at 0.
            timerView?.setTimeRemaining(bean.restTime ?: 0)
            bean.awardPubIcon?.let { awardPubIcon ->
                findViewById<ImageView>(R.id.iv_award_pub_icon)?.let {
                    Glide.with(it).load(awardPubIcon).into(it)
                }
            }
            findViewById<TextView>(R.id.tv_award_pub_text)?.text = bean.awardPubText ?: ""
            bean.awardTransIcon?.let { awardTransIcon ->
                findViewById<ImageView>(R.id.iv_award_trans_icon)?.let {
                    Glide.with(it).load(awardTransIcon).into(it)
                }
            }
            findViewById<TextView>(R.id.tv_award_trans_text)?.text = bean.awardTransText ?: ""
            findViewById<View>(R.id.btn_search)?.setOnClickListener { onSearchClick(it) }
            findViewById<View>(R.id.btn_reminder_later)?.setOnClickListener { onLaterClick(it) }
            findViewById<TypeRecyclerView>(R.id.recycler_view)?.apply {
                val layoutManager = LinearLayoutManager(this@ActivityTimeOutDialog.context)
                this.layoutManager = layoutManager
                val adapter = TypeRecyclerAdapter().apply { setEmptyViewEnabled(false); setLoadingViewEnabled(false) }
                adapter.register(SongBean::class.java, SingSongBinder(this@ActivityTimeOutDialog.context, object: BaseSongBinder.Listener {
                    override fun <T : BaseSongBinder<*, *>, E : Parcelable> onItemClick(view: View, type: Class<T>, item: E) {
                        val song = item as SongBean
                        // The position in the shared companion list is used both for playback and
                        // for the log entry; indexOf gives -1 if the item is no longer in the
                        // list.
                        val position = songList.indexOf(item)
                        val recordings = Recordings()
                        // The same item is cast to a second SongBean type from another package,
                        // which the Recordings object expects.
                        recordings.song = item as com.lorrenia.quasato.general.bean.SongBean
                        recordings.rInfo = song.rInfo
                        SongPlayer.playRecording(
                            this@ActivityTimeOutDialog.context,
                            recordings,
                            -1,
                            position,
                            SingTempCallback(),
                            null,
                            null,
                            false,
                            false,
                            LogBypassBean(song.rInfo, "", position.toString())
                        )
                        AnalyticsTracker.getInstance().logClick("sing_temp", "sing", null, null)
                    }
                }, "sing_temp", ""))
                adapter.setItems(songList)
                setPullRefreshEnabled(false)
                setLoadingMoreEnabled(false)
                this.adapter = adapter
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the fetch if the dialog leaves the window before the request finishes.
        showJob?.cancel()
        super.onDetachedFromWindow()
    }

    private fun onSearchClick(view: View) {
        // Nothing happens, and the dialog stays open, when there is no top activity to start the
        // search from.
        AccountManager2.getInstance().getTopActivity()?.let {
            AnalyticsTracker.getInstance().logClick("sing_temp", "search", null, null)
            SearchActivity.startWithSource(it, 2, "timeout")
            dismiss()
        }
    }

    override fun show() {
        AnalyticsTracker.getInstance().logClick("floating_entrance", "sing_temp_enter", null, null)
        // The view is logged even if the activity is already finishing, and nothing else happens
        // in that case.
        if (activity.isFinishingOrDestroyed()) {
            return
        }
        val dialog = LoadingDialog(activity)
        dialog.show()
        // GlobalScope is used, so the coroutine is not tied to the activity; its cancellation
        // depends on showJob.
        showJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // Any network or parsing error is swallowed. activeBean is then left as it was,
                // which on a new instance means null.
                DialogUtils.getInstance().getApiService().activityActive().execute().body()?.data?.let {
                    activeBean = it
                }
            } catch (e: Exception) {
            }
            withContext(Dispatchers.Main) {
                // The activity may have closed while the request ran, so the UI is not touched
                // then, and the loading dialog is left as it is.
                if (activity.isFinishingOrDestroyed()) {
                    return@withContext
                }
                dialog.dismiss()
                if (activeBean != null) {
                    try {
                        // Calls BottomSheetDialog's show directly, so this override is not entered
                        // again. Any exception from showing the window is ignored.
                        super@ActivityTimeOutDialog.show()
                        AnalyticsTracker.getInstance().logPageView("sing_temp", "page_open", null, null, null)
                    } catch (e: Exception) {

                    }
                } else {
                    // With no activity data, the host activity is closed instead of being left
                    // showing nothing.
                    activity.finish()
                }
            }
        }
    }

    private fun onLaterClick(view: View) {
        AnalyticsTracker.getInstance().logClick("sing_temp", "later_btn", null, null)
        cancel()
    }

    companion object {
        /**
         * Static and shared, so the same songs appear in every instance until updateSongs replaces
         * them.
         */
        private val songList = mutableListOf<SongBean>()

        /**
         * Keeps only the SongBean items. For example, five SongBeans mixed with other objects
         * replace the list with the first three songs. With fewer than three songs the previous
         * list is kept as it is, so it never holds a partial set.
         */
        fun updateSongs(list: List<Any>) {
            val songs = mutableListOf<SongBean>()
            list.forEach {
                if (it is SongBean) {
                    songs.add(it)
                }
            }
            if (songs.size >= 3) {
                songList.clear()
                songList.add(songs.removeAt(0))
                songList.add(songs.removeAt(0))
                songList.add(songs.removeAt(0))
            }
        }
    }
}
