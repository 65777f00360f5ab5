/*
 * A fragment that pages through a list of DittoBean items in a looping ViewPager and plays only
 * the page the user settles on. Dragging pauses the player and cancels pending playback.
 * newInstance keeps the listener in a field and the list in the arguments, onViewCreated reads the
 * list back, and setupViewPager installs the listeners and adapter. Playback hand-off relies on
 * shared state: lastPosition names the page last played, and scrollDisposable holds the pending
 * start timer. Downloading the current item shows a DownloadDittoFragment and, on success, reports
 * a CaptureAudioModel to the listener.
 */
package com.quasato.lorrenia.capturelib.ditto

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView as lazyView
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.view.loopviewpager.LoopViewPager
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import download.DownloadListener as DittoDownloadCallback
import dj.DittoListener
import dj.DittoPagerAdapter
import dj.DittoUtils
import n71.Observable
import rx.RxSchedulers as Schedulers
import r71.Disposable
import playback.PlayerManager
import java.util.concurrent.TimeUnit

class DittoLoopFragment : BaseFragment() {
    private val viewPager by lazyView<LoopViewPager>(R.id.o4)
    private val frContent by lazyView<RelativeLayout>(R.id.J)

    private var listener: DittoListener? = null
    /**
     * The pager index last handed to playAt; it stays -1 until the adapter is set, so stopPrevious
     * skips it.
     */
    private var lastPosition = -1
    /**
     * Reset only in onCreateView, so just the first page selection per view creation triggers the
     * posted playAt; later pages start from the idle timer.
     */
    var pageChanging = false
    private var dittoList: ArrayList<DittoBean> = ArrayList()
    /**
     * While true, onResume does not restart playback.
     */
    var downloading = false
    var scrollDisposable: Disposable? = null

    companion object {
        /**
         * Only the list survives in the arguments under "extra_list"; the listener lives in a
         * field.
         */
        fun newInstance(listener: DittoListener?, data: ArrayList<DittoBean>): DittoLoopFragment {
            val fm = DittoLoopFragment()
            fm.listener = listener
            val args = Bundle()
            args.putParcelableArrayList("extra_list", data)
            fm.arguments = args
            return fm
        }
    }

    private val currentDittoView: DittoView?
        get() = viewPager.findViewWithTag<DittoView>(viewPager.currentItem)

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        DittoUtils.setupPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Each settle cancels the earlier timer and schedules a new one. For example,
                // settling from page 2 on page 3 means 100 ms later page 2 is reset and page 3
                // plays.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollDisposable?.dispose()
                    scrollDisposable = null
                    scrollDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.mainThread())
                            .subscribe {
                                val current = viewPager.currentItem
                                stopPrevious()
                                playAt(current)
                            }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (!pageChanging) {
                    pageChanging = true
                    // Posting defers playAt until the pager has laid out the newly selected page.
                    viewPager.post { playAt(position) }

                }
            }
        })

        // Any event other than up or cancel pauses playback and drops the pending start; returning
        // false leaves the gesture to the pager.
        viewPager.setOnTouchListener { _, event ->
            if (!(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
                pausePlayer()
                scrollDisposable?.dispose()
                scrollDisposable = null
            }
            //viewPager此处要拦截事件 让viewpager处理滑动
            false
        }

        frContent.setOnTouchListener { _, event ->
            viewPager.dispatchTouchEvent(event)
        }

        // This keeps up to four pages on each side attached, so findViewWithTag can still reach
        // the previously played page.
        viewPager.offscreenPageLimit = 4

        PlayerManager.getPlayer()

        val models = dittoList.mapNotNull { DittoUtils.toTweet(it) }
        initAdapter()
    }

    private fun pausePlayer() {
        PlayerManager.getPlayer().pause()
    }

    /**
     * Shown after a failed download: the positive button retries, and the negative button does
     * nothing.
     */
    private fun showConfirmDialog(ditto: DittoBean) {
        context?.let {
            SMAlertDialog.Builder(it)
                    .setMessageFromRes(string.C2)
                    .setPositiveButton(string.lb) { _, _ -> downloadDitto(ditto) }
                    .setNegativeButton(string.h2) { _, _ -> }
                    .build()
                    .show()
        }
    }

    private fun initAdapter() {
        viewPager.visibility = View.VISIBLE

        val adapter = DittoPagerAdapter(requireContext(), dittoList)
        viewPager.adapter = adapter
        // Starting lastPosition at the current item means the first idle settle on the same page
        // resets nothing.
        lastPosition = viewPager.currentItem
    }

    private fun downloadDitto(ditto: DittoBean) {
        // Set before the download fragment appears so onResume will not restart playback; it is
        // cleared in both callbacks.
        downloading = true
        pausePlayer()
        val fragment = DownloadDittoFragment.newInstance(ditto.dittoId, ditto.video?.mediaUrl
                ?: "", object : DittoDownloadCallback {
            override fun onFailed(msg: String) {
                downloading = false
                showConfirmDialog(ditto)
            }

            override fun onSuccess(paths: List<String>) {
                downloading = false
                // Only the first path is used. A duration of 12 gives 12000 for the duration and
                // end time and 0 for the start; a duration under 3 or a missing one reports
                // nothing.
                if (paths.isNotEmpty()) {
                    val audioModel = CaptureAudioModel(paths[0])
                    val duration = ditto.video?.duration ?: 0
                    if (duration >= 3) {
                        audioModel.id = DeepLinkValidator.parseLong(ditto.dittoId)
                        audioModel.duration = duration * 1000L
                        audioModel.selected = true
                        audioModel.isVideoFile = true
                        audioModel.endTime = duration * 1000L
                        audioModel.startTime = 0L
                        listener?.onDittoSelected(audioModel, ditto.extraInfo)
                    }

                }
            }
        }
        )
        // If newInstance returns null, nothing is shown; the fragment is tagged with its class
        // name under the child manager.
        fragment?.showSafely(childFragmentManager, DownloadDittoFragment::class.java.name)

    }

    /**
     * The view played is the current item's, while `pos` goes only to startPlayback; with no view,
     * lastPosition is left unchanged.
     */
    private fun playAt(pos: Int) {
        val current = viewPager.currentItem
        val dittoView = currentDittoView ?: return
        dittoView.startPlayback(pos)
        lastPosition = current
    }

    private fun stopPrevious() {
        // Resets only a page other than the one now showing.
        if (lastPosition > -1 && lastPosition != viewPager.currentItem) {
            val previous = viewPager.findViewWithTag<DittoView>(lastPosition)
            previous?.resetState()
        }
    }

    fun downloadCurrent() {
        if (dittoList.isEmpty()) return
        // The modulo maps the looping index onto the list; with 5 items, index 7 gives 2. The
        // following check rejects a negative remainder.
        val pos = viewPager.currentItem % dittoList.size
        if (pos > -1 && dittoList.size > pos) {
            val nowDitto = dittoList[pos]
            downloadDitto(nowDitto)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset so the first page selection in a recreated view plays again.
        pageChanging = false
        return inflater.inflate(R.layout.fragment_ditto_loop, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding releases the current page's player, and showing it again replays the current
            // page.
            currentDittoView?.release()
        } else {
            val pos = viewPager.currentItem
            playAt(pos)
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is detached on pause; onResume replays only when the listener is not exiting,
        // no download is running and the fragment is visible.
        currentDittoView?.detachPlayer()
    }

    override fun onResume() {
        super.onResume()
        val exit = listener?.isExiting()
        // A null listener makes `exit` null, which also counts as not exiting.
        if (exit != true && !downloading && !isHidden) {
            playAt(viewPager.currentItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before setupViewPager because the adapter is built from dittoList.
        dittoList = arguments?.getParcelableArrayList<DittoBean>("extra_list") ?: ArrayList()
        setupViewPager()
    }
}
