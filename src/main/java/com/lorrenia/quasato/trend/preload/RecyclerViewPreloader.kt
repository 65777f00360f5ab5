/*
 * Preloads cover images for items just beyond the visible part of a staggered grid, in the
 * direction the user scrolls. onScrolled reads the visible window and, when it or the item count
 * changes, updatePreload clears queued work and passes the next preloadCount positions to
 * preloadRange. preloadItem takes a cover URL from music or video view models, skips URLs that
 * CoverPreloadFlow reports as loading, and posts a blocking download to one background
 * HandlerThread, so covers load one at a time off the calling thread. preloadedStart and
 * preloadedEnd hold the last range, so overlapping ranges are not queued again.
 */
package com.lorrenia.quasato.trend.preload

import android.os.Handler
import android.os.HandlerThread
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import imageloader.ImageLoader
import imagemodel.CoverModel
import imagesize.ImageSizing
import report.ErrorReporter
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RecyclerViewPreloader(
    private val layoutManager: StaggeredGridLayoutManager,
    private val adapter: LegoAdapter
) {

    private val tag = "RecyclerViewPreloader"
    private val preloadCount = 30
    private var lastFirstPosition = -1
    private var lastVisibleCount = -1
    private var lastItemCount = -1

    /**
     * Created on first use, which is the first preload or the first call to cancelPending.
     */
    private val workerHandler: Handler by lazy { createWorkerHandler() }

    private var preloadedStart = 0
    private var preloadedEnd = 0
    private var itemCount = -1
    private var isScrollingDown = false

    /**
     * A staggered grid returns one position per span; the first span's entry stands for the top of
     * the window, and -1 means none was found.
     */
    private fun getFirstVisiblePosition() = layoutManager.findFirstVisibleItemPositions(null).firstOrNull() ?: -1

    /**
     * The last span's entry stands for the bottom of the window.
     */
    private fun getLastVisiblePosition() = layoutManager.findLastVisibleItemPositions(null).lastOrNull() ?: -1

    private fun createWorkerHandler(): Handler {
        return HandlerThread("Cover_Preload_Thread").run {
            start()
            Handler(looper)
        }
    }

    private fun preloadRange(fromPosition: Int, toPosition: Int) {
        val start: Int
        val end: Int

        if (fromPosition < toPosition) {
            // Scrolling down starts after the range already covered: if the last range was 10
            // until 40 and the new one is 12 to 42, only 40 and 41 are queued.
            start = max(preloadedEnd, fromPosition)
            end = toPosition
        } else {
            // Scrolling up swaps the ends. From 49 to 19 with preloadedStart 30, positions 29 down
            // to 19 are queued.
            start = toPosition
            end = min(preloadedStart, fromPosition)
        }

        // Clamps both ends to the list. Near the top, from 4 to -26 becomes 0 until 4.
        val preloadEnd = min(itemCount, end)
        val preloadStart = min(itemCount, max(0, start))

        if (fromPosition < toPosition) {
            for (position in preloadStart until preloadEnd) {
                preloadItem(position)
            }
        } else {
            // Walks downward so the items nearest the viewport are queued first.
            for (position in preloadEnd - 1 downTo preloadStart) {
                preloadItem(position)
            }
        }

        preloadedStart = preloadStart
        preloadedEnd = preloadEnd
    }

    private fun updatePreload(firstPosition: Int, visibleCount: Int, scrollingDown: Boolean) {
        if (isScrollingDown != scrollingDown) {
            isScrollingDown = scrollingDown
        }
        // Drops work still queued for the old window; a cover already downloading on the worker is
        // not stopped.
        cancelPending()
        if (scrollingDown) {
            // The first item below the window. With first 20 and 6 visible, positions 26 until 56
            // are queued.
            val fromPosition = firstPosition + visibleCount
            preloadRange(fromPosition, fromPosition + preloadCount)
        } else {
            // The first item above the window; the range runs upward from it.
            val from_position = firstPosition - 1
            preloadRange(from_position, from_position - preloadCount)
        }
    }

    private fun preloadCover(url: String, position: Int) {

        val measure = ImageSizing.measureCoverSize(App.INSTANCE, 2)

        val model = CoverModel(url)

        try {
            // get() blocks the worker until the file is ready or fails, so queued covers load
            // strictly in order.
            ImageLoader.with(App.INSTANCE).asFile()
                .load(model)
                .priority(Priority.LOW)
                .override(ImageSizing.getDefaultCoverSize(), measure)
                .submit()
                .get()
        } catch (e: Exception) {
            // Report the first root cause of a Glide failure when there is one.
            val cause = e.cause
            val realEx = (cause as? GlideException)?.rootCauses?.firstOrNull() ?: cause
            // When the exception has no cause, the reported cause is null.
            ErrorReporter.reportImageLoadError(url, realEx, "preload")
            e.printStackTrace()
        }
    }

    private fun preloadItem(position: Int) {
        val data = adapter.items.getOrNull(position)
        var url = when (data) {
            is TrendTweetMusicViewModel -> {
                data.music?.recordings?.recording?.cover_image
            }
            is TrendTweetVideoViewModel -> {
                data.video?.coverUrl
            }
            else -> {
                null
            }
        }

        // Items of other types, or with no cover, are not preloaded.
        if (url.isNullOrBlank()) return

        if (CoverPreloadFlow.getInstance().isLoading(url!!)) {
            return
        }

        workerHandler.post {
            preloadCover(url!!, position)
        }
    }

    fun reset() {
        // The -1 values differ from any real position, so the next onScrolled always runs
        // updatePreload.
        lastFirstPosition = -1
        lastVisibleCount = -1
        lastItemCount = -1
        preloadedStart = -1
        preloadedEnd = -1
        cancelPending()
    }

    fun onScrolled() {
        val firstPosition = getFirstVisiblePosition()
        if (firstPosition < 0) {
            return
        }

        val lastVisiblePosition = getLastVisiblePosition()
        if (lastVisiblePosition < 0) {
            return
        }

        // Counts the positions from first to last visible, ends included.
        val visibleCount = abs(firstPosition - lastVisiblePosition) + 1
        itemCount = adapter.itemCount

        if (firstPosition != lastFirstPosition || visibleCount != lastVisibleCount || itemCount != lastItemCount) {
            // The first call compares with -1, so it is handled as a downward scroll.
            updatePreload(firstPosition, visibleCount, firstPosition > lastFirstPosition)
            lastFirstPosition = firstPosition
            lastVisibleCount = visibleCount
            lastItemCount = itemCount
        }
    }

    fun cancelPending() {
        workerHandler.removeCallbacksAndMessages(null)
    }

}
