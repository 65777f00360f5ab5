/*
 * Pre-caches the opening bytes of audio URLs into an ExoPlayer cache on a background thread, but
 * only when the remote flag player_cfg_allow_music_preload is on. preload merges new URLs into the
 * front of a pending queue and drops those already preloaded, in flight or cached. It then trims
 * the queue and calls startWorkers, which keeps at most one worker alive and wakes a waiting one.
 * The worker takes URLs from the head under the shared lock and writes up to
 * player_cfg_preload_size bytes of each with CacheWriter, tracking the URL in loadingUrls
 * meanwhile. A worker idle for over five minutes interrupts itself and exits.
 */
package app.player.core

import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.showShort
import app.prefs.AppPrefs
import config.RemoteConfig
import java.io.IOException
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList

class AudioPreloader(
        private val simpleCache: CacheDataSource
) {
    private val lock = Object()

    @Volatile
    private var running: Boolean = true

    private val workers: Vector<PreloadThread> = Vector()

    private val preloadedUrls: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    private val pendingUrls: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    private val loadingUrls: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    companion object {

        // Read once when the companion is initialised, so later remote changes don't switch
        // preloading on or off for this process.
        private val allowMusicPreload = RemoteConfig.getBoolean("player_cfg_allow_music_preload")
    }

    fun preload(urls: List<String>) {
        if (allowMusicPreload) {
            // Removing and then inserting at index 0 moves re-requested URLs to the front in the
            // caller's order. Example: pending [c, a] and preload([a, b]) gives [a, b, c].
            pendingUrls.removeAll(urls)
            pendingUrls.addAll(0, urls)
            pendingUrls.removeAll(preloadedUrls)
            pendingUrls.removeAll(loadingUrls)
            val removedUris = mutableListOf<String>()
            for (uri in pendingUrls) {
                if (isCached(uri)) {
                    removedUris.add(uri)
                }
            }
            pendingUrls.removeAll(removedUris)
            // The check keeps indices 0 to 10. Example: with 15 pending URLs, indices 11 to 14 are
            // dropped and 11 remain.
            if (pendingUrls.size > 10) {
                removedUris.clear()
                pendingUrls.forEachIndexed { index, s ->
                    if (index > 10) {
                        removedUris.add(s)
                    }
                }
                pendingUrls.removeAll(removedUris)
            }
            startWorkers()
        }
    }

    private fun startWorkers() {
        synchronized(lock) {
            workers.removeAll { !it.isAlive || it.isInterrupted }
            if (running) {
                // A new thread starts only when no live worker exists and there is work queued.
                // notifyAll then wakes an existing worker blocked in wait.
                while (workers.size < 1 && pendingUrls.size > 0) {
                    val worker = PreloadThread()
                    worker.start()
                    workers.add(worker)
                }
                lock.notifyAll()
            }
        }
    }

    private fun isCached(url: String): Boolean {
        // A URL counts as cached when at least its first byte is in the cache, looked up with the
        // default key factory.
        return simpleCache.cache.getCachedLength(CacheKeyFactory.DEFAULT.buildCacheKey(DataSpec.Builder().setUri(url).build()), 0L, 1L) > 0
    }

    private inner class PreloadThread : Thread("ExoCacherLoader") {
        /**
         * The thread name plus the hash code as 8 uppercase hex digits, used only in the debug
         * toasts.
         */
        private val threadName: String = String.format("$name#%1\$08X", hashCode())

        init {
            isDaemon = true
            // A daemon thread does not keep the process alive, and priority 3 is below
            // Thread.NORM_PRIORITY (5), so preloading yields to playback work.
            priority = 3
        }

        override fun run() {
            if (AppPrefs.isPlayerDebugEnabled()) {
                TaskExecutor.execute {
                    "playSampleApp##PlayerCache$threadName initiate".showShort()
                }
            }
            while (!isInterrupted) {
                // Read on every pass, so a remote change applies from the next URL onward.
                val preloadSize = RemoteConfig.getLong("player_cfg_preload_size")
                val urlNeedLoad: String
                try {
                    synchronized(lock) {
                        while (!running || pendingUrls.size == 0) {
                            val time = System.currentTimeMillis()
                            // Waits up to 300000 ms (five minutes) or until startWorkers notifies.
                            // An early wakeup with an empty queue just loops back to wait again.
                            lock.wait(300000L)
                            // 空闲 5 分钟后结束线程
                            if (System.currentTimeMillis() - time > 300000L) {
                                interrupt()
                                break
                            }
                        }
                        // After the idle break the queue can still be empty, so removeAt throws.
                        // The catch below then continues, and the loop test sees the interrupt
                        // flag and ends the thread.
                        urlNeedLoad = pendingUrls.removeAt(0)
                    }
                } catch (e: Exception) {
                    continue
                }
                if (!preloadedUrls.contains(urlNeedLoad) && !loadingUrls.contains(urlNeedLoad)) {
                    loadingUrls.add(urlNeedLoad)
                    val key = simpleCache.cacheKeyFactory.buildCacheKey(DataSpec.Builder().setUri(urlNeedLoad).build())
                    // The length caps the write to the first preloadSize bytes, keyed with the
                    // same factory the data source uses.
                    val dataSpec = DataSpec.Builder().setUri(urlNeedLoad).setLength(preloadSize).setKey(key).build()
                    val cacheWriter = CacheWriter(simpleCache, dataSpec, null, null)
                    try {
                        try {
                            cacheWriter.cache()
                        } catch (e: HttpDataSource.InvalidResponseCodeException) {
                            // When the cause's reason is 2008, the URL is marked preloaded so
                            // later preload calls skip it. In every HTTP error case, the partial
                            // entry is removed.
                            if ((e.cause as? DataSourceException)?.reason == 2008) {
                                preloadedUrls.add(urlNeedLoad)
                            }
                            simpleCache.cache.removeResource(key)
                        } catch (e: IOException) {
                            // Other IO failures discard partial data without marking the URL, so a
                            // later preload call can queue it again.
                            simpleCache.cache.removeResource(key)
                        } catch (e: Exception) {
                        }
                    } finally {
                        // Runs on every outcome, so the URL never stays stuck in loadingUrls and
                        // can be requested again.
                        loadingUrls.remove(urlNeedLoad)
                        if (AppPrefs.isPlayerDebugEnabled()) {
                            TaskExecutor.execute {
                                "playSampleApp##PlayerCacheEnd preload url:$urlNeedLoad".showShort()
                            }
                        }
                    }
                }
            }
        }
    }
}
