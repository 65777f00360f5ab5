/*
 * Builds and owns the media data path for playback: a disk cache whose size depends on free space,
 * OkHttp or Cronet upstream factories wrapped in cache data sources, and ExoPlayer media sources
 * built on top of them. One shared bandwidth meter measures every network transfer. Its estimate
 * drives track choice in pickMediaTrack, and each new sample is pushed to BitrateControl. preload
 * queues work on one background thread that writes the first bytes of each entity's chosen track
 * into the same cache that playback reads. Preloading uses the OkHttp cache factory without
 * creating it, so getCacheSourceFactory must first have built it on a call that did not return the
 * Cronet factory.
 */
package com.lorrenia.quasato.player.exo

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import androidx.annotation.Keep
import bitratecontrol.BitrateControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.lorrenia.quasato.player.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.shared.resource.R
import cronet.CronetEngineProvider
import dns.AppDns
import extractor.MediaExtractorsFactory
import header.HeaderInterceptor
import httplog.HttpLogger
import monitor.RequestInterceptor
import monitor.ResponseInterceptor
import threading.ThreadUtils
import threadpool.ThreadPoolHelper
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Being an object, this holds a single SimpleCache for mediaCacheDir. ExoPlayer allows only one
 * SimpleCache per directory at a time.
 */
object ExoMediaManager : BandwidthMeter.EventListener {
    private const val DEBUG = false
    /**
     * Returned by pickMediaTrack for media with no tracks. It has id -1 and an empty URI.
     */
    private val emptyTrack = MediaEntity.TrackEntity(-1, Uri.EMPTY)
    private val userAgent: String = Util.getUserAgent(AppContextHolder.getApplication(), AppContextHolder.getApplication().getString(R.string.app_name))
    private val mediaCacheDir: File = File(AppContextHolder.getApplication().cacheDir, "media_recording")
    private val cache: SimpleCache = let {
        val minSize = 100 * 1024 * 1024
        val maxSize = 600 * 1024 * 1024
        var freeBytes = 0.toLong()
        try {
            val path = AppContextHolder.getApplication().cacheDir.path
            val statFs = StatFs(path)
            freeBytes = statFs.freeBytes
        } catch (th: Throwable) {
            // free space unknown: the minimum cache size is used
        }
        // Caps the cache at a tenth of free space, kept between 100 MiB and 600 MiB. For example,
        // 2 GiB free gives about 205 MiB and 10 GiB free gives 600 MiB. A failed StatFs leaves 0,
        // which becomes 100 MiB.
        val maxCacheSize = (freeBytes / 10).coerceIn(minSize.toLong(), maxSize.toLong())
        val file = mediaCacheDir
        if (!file.exists()) file.mkdirs()

        SimpleCache(file, LeastRecentlyUsedCacheEvictor(maxCacheSize), StandaloneDatabaseProvider(AppContextHolder.getApplication()))
    }
    private val bandwidthMeterLazy = lazy { createBandwidthMeter() }

    // cache keys that are never preloaded again
    private val skippedCacheKeys = Collections.synchronizedSet(HashSet<String>())
    /**
     * Futures of submitted preload tasks. Finished tasks do not remove themselves; the next
     * preload call clears them.
     */
    private val waitQueue = Collections.synchronizedSet(HashSet<Future<*>>())
    /**
     * Keys whose CacheWriter is running now, so the same resource is not written twice at once.
     */
    private val preloadingKeys = Collections.synchronizedSet(HashSet<String>())
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var httpCacheSourceFactory: CacheDataSource.Factory
    private var cronetCacheSourceFactory: CacheDataSource.Factory? = null
    private val executorLazy = lazy { createExecutor() }

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Building the meter here starts bandwidth sampling as soon as the object is first used.
        // With mainHandler, onBandwidthSample is delivered on the main thread.
        bandwidthMeter().addEventListener(mainHandler, this)
    }

    private fun createExecutor(): ExecutorService {
        val atomicInteger = AtomicInteger(0)
        // One worker, so preloads run one after another in the order they were submitted. The
        // thread is a daemon and will not keep the process alive. The counter gives a fresh name
        // to any replacement thread the pool creates.
        return Executors.newFixedThreadPool(1) { runnable ->
            Thread(runnable, "ExoMediaManager-Worker#${atomicInteger.getAndIncrement()}").apply {
                isDaemon = true
                priority = Thread.MIN_PRIORITY
            }
        }
    }

    private fun bandwidthMeter(): DefaultBandwidthMeter {
        return bandwidthMeterLazy.value
    }

    /** The network's bandwidth as last estimated, in bits per second. */
    fun getBandwidth(): Long = bandwidthMeter().bitrateEstimate

    private fun executor(): ExecutorService {
        return executorLazy.value
    }

    private fun isCached(track: MediaEntity.TrackEntity): Boolean {
        // Counts a track as cached when at least one byte at offset 0 is stored. A partly
        // preloaded resource therefore counts as cached.
        return cache.getCachedLength(getCacheKey(track.getUri()), 0L, 1L) > 0L
    }

    private fun isDone(future: Future<*>) = future.isDone

    /**
     * Stores the first byteSize bytes of the track that pickMediaTrack chooses now, which can
     * differ from the track chosen later at play time.
     */
    private fun preloadEntity(entity: MediaEntity, byteSize: Long) {
        val track = pickMediaTrack(entity)
        val cacheKey = getCacheKey(track.getUri())

        // Keys already skipped or in progress are ignored. A key already fully cached is not
        // checked here; CacheWriter reads from the cache for ranges it already holds.
        if (skippedCacheKeys.contains(cacheKey) || preloadingKeys.contains(cacheKey)) {
            return
        }

        preloadingKeys += cacheKey

        val dataSpec = DataSpec.Builder()
                .setUri(track.getUri())
                .setKey(cacheKey)
                .setFlags(12)
                .setLength(byteSize)
                .build()

        // Preloads always go through OkHttp, even when playback uses Cronet. Both factories write
        // to the same cache under the same keys.
        val cacheSourceFactory = httpCacheSourceFactory
        val cacheDataSource = cacheSourceFactory.createDataSource()
        val cacheWriter = CacheWriter(cacheDataSource, dataSpec, null, null)
        try {
            cacheWriter.cache()
            if (DEBUG) {
                StringBuilder().append("preload, cacheKey:").append(cacheKey).append(", uri:").append(entity)
            }
        } catch (e: HttpDataSource.InvalidResponseCodeException) {
            // An out-of-range response means the resource has fewer bytes than requested. The key
            // is blacklisted for the rest of the process, and any partial data is removed.
            if (DataSourceException.isCausedByPositionOutOfRange(e)) skippedCacheKeys += cacheKey
            cache.removeResource(cacheKey)
            if (DEBUG) e.printStackTrace()
        } catch (e: IOException) {
            // Other I/O failures discard partial data but do not blacklist, so a later preload
            // call may try again.
            cache.removeResource(cacheKey)
            if (DEBUG) e.printStackTrace()
        } catch (e: Exception) {
            if (DEBUG) e.printStackTrace()
        } finally {
            // Runs on every path, including cancellation exceptions, so a key is never left marked
            // as in progress.
            preloadingKeys -= cacheKey
        }
    }

    private fun getCacheSourceFactory(tryQuic: Boolean): CacheDataSource.Factory {
        // Cronet is used only when the caller asks and SvgaCallback.isQuicEnabled() is true. If no
        // Cronet engine is available, the field stays null and the OkHttp factory is returned.
        // Each later call tries Cronet again.
        if (tryQuic && SvgaCallback.isQuicEnabled()) {
            if (cronetCacheSourceFactory == null) {
                initCronetCacheSourceFactory()
            }
            val cronetFactory = cronetCacheSourceFactory
            if (cronetFactory != null) {
                return cronetFactory
            }
        }

        if (!::httpCacheSourceFactory.isInitialized) {
            initHttpCacheSourceFactory()
        }
        return httpCacheSourceFactory
    }

    private fun shutdownOkHttp() {
        // Does nothing if no OkHttp client was ever built. Otherwise it stops the dispatcher's
        // threads and closes idle pooled connections.
        if (!::okHttpClient.isInitialized) return
        okHttpClient.dispatcher.executorService.shutdown()
        okHttpClient.connectionPool.evictAll()
    }

    /**
     * 更新当前网络带宽
     */
    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) {
        // Called through the listener registered in init, each time the meter completes a transfer
        // sample.
        val networkType = NetworkTypeObserver.getInstance(AppContextHolder.getApplication()).getNetworkType()
        if (DEBUG) {
            StringBuilder().append(
                ("BandwidthMeter, network: $networkType" +
                        String.format(", elapsed: %1${'$'},7.2f", elapsedMs / 1000f)) +
                        String.format(", bytes: %1${'$'}5dkB", bytesTransferred / 1000)
            ).append(String.format(", bitrate: %1${'$'}8d", bitrateEstimate))
        }
        // createBandwidthMeter reads BitrateControl.getBitrate when it sets initial estimates per
        // network type.
        BitrateControl.updateBitrate(networkType, bitrateEstimate)
    }

    /**
     * Creates an ExoPlayer media source for the given uri.
     */
    fun createMediaSource(
            uri: Uri,
            tryQuic: Boolean,
            specified: Int? = null
    ): MediaSource {
        val lastPathSegment = uri.lastPathSegment ?: ""
        // media type 2 is HLS, 4 is a progressive stream
        val mediaType = specified ?: if (lastPathSegment.endsWith(".m3u8")
                || lastPathSegment.startsWith("hls")) {
            2
        } else {
            Util.inferContentType(lastPathSegment)
        }

        val mediaItem = MediaItem.fromUri(uri)
        val dataSourceFactory = getCacheSourceFactory(tryQuic)
        return when (mediaType) {
            2 -> {
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }
            4 -> {
                // URIs with no scheme, or with the file scheme, are read straight from disk and
                // bypass the cache and the network.
                if (uri.scheme != null
                        && !"file".equals(uri.scheme, ignoreCase = true)) {
                    dataSourceFactory
                } else {
                    FileDataSource.Factory()
                }.let { ds ->
                    if (uri.lastPathSegment?.endsWith(".amr", ignoreCase = true) == true) {
                        ProgressiveMediaSource.Factory(ds, MediaExtractorsFactory()).createMediaSource(mediaItem)
                    } else if (uri.lastPathSegment?.endsWith(".drm", ignoreCase = true) == true) {
                        ProgressiveMediaSource.Factory(ds, DefaultExtractorsFactory()).createMediaSource(mediaItem)
                    } else {
                        ProgressiveMediaSource.Factory(ds, MediaExtractorsFactory()).createMediaSource(mediaItem)
                    }
                }
            }
            else -> {
                // For example, a type inferred as DASH or smooth streaming ends here.
                throw UnsupportedEncodingException("Unsupported MediaType: $mediaType")
            }
        }
    }

    @Keep
    fun finalize() {
        // shutdown rather than shutdownNow: queued tasks still run, but new preload submissions
        // are refused.
        if (!executor().isShutdown) executor().shutdown()
    }

    fun getHandler(): Handler {
        return mainHandler
    }

    fun hasCache(media: MediaEntity): Boolean {
        // True if any track has its first byte cached, not necessarily the track pickMediaTrack
        // would choose.
        return media.getTracks().any { isCached(it) }
    }

    fun pickMediaTrack(media: MediaEntity): MediaEntity.TrackEntity {
        val track: MediaEntity.TrackEntity
        val step: Int
        val bandwidth = bandwidthMeter().getBitrateEstimate()
        // The bandwidth budget per track. For example, an estimate of 4,000,000 bps with a divisor
        // of 2 allows tracks up to 2,000,000 bps.
        val expectBandwidth = bandwidth / SvgaCallback.getBandwidthDivisor()
        when {
            media.getTracks().isEmpty() -> {
                step = 0
                track = emptyTrack
            }
            media.getTracks().size == 1 -> {
                step = 1
                track = media.getTracks()[0]
            }
            // A cached track wins over bandwidth. When several are cached, the last one in list
            // order is taken.
            media.getTracks().lastOrNull { isCached(it) } != null -> {
                step = -1
                track = media.getTracks().lastOrNull { isCached(it) }!!
            }
            // -1 is the estimate that createBandwidthMeter can set for a network type when it has
            // no stored bitrate.
            bandwidth == -1L -> {
                val resolution = SvgaCallback.getDefaultResolution()
                val byResolution = media.getTracks().firstOrNull {
                    resolution.equals(it.getResolution(), ignoreCase = true)
                }
                if (byResolution != null) {
                    step = 2
                    track = byResolution
                } else {
                    val byDefault = media.getTracks().firstOrNull { it.isDefault() }
                    if (byDefault != null) {
                        step = 3
                        track = byDefault
                    } else {
                        step = 4
                        // Middle index by integer division. Three tracks give index 1 and four
                        // tracks give index 2.
                        track = media.getTracks()[media.getTracks().size / 2]
                    }
                }
            }
            else -> {
                // Takes the last track, in list order, whose bitrate fits the budget. For example,
                // with bitrates [800k, 1.5M, 3M] and a budget of 2M, the 1.5M track is picked. If
                // none fits, the last track in the list is picked.
                val byBandwidth = media.getTracks().lastOrNull {
                    it.getBitrate() <= expectBandwidth
                }
                if (byBandwidth != null) {
                    step = 5
                    track = byBandwidth
                } else {
                    step = 6
                    track = media.getTracks().last()
                }
            }
        }
        // step only labels which rule chose the track, for the debug message.
        if (DEBUG) {
            val prefix = "pickMediaTrack: ${media.getId()}, bitrate: ${track.getBitrate()}, "
            val detail = "resolution: ${track.getResolution()}, bandwidth: $expectBandwidth, from "
            val message = prefix + detail
            when (step) {
                -1 -> StringBuilder().append(message).append("CACHE")
                0 -> StringBuilder().append(message).append("EMPTY")
                1 -> StringBuilder().append(message).append("The Only")
                2 -> StringBuilder().append(message).append("resolution")
                3 -> StringBuilder().append(message).append("server default")
                4 -> StringBuilder().append(message).append("client default")
                5 -> StringBuilder().append(message).append("bandwidth")
                6 -> StringBuilder().append(message).append("No Match")
                else -> {}
            }
        }
        return track
    }

    fun preload(entities: List<MediaEntity>, byteSize: Long = 131072L) {
        // Each call replaces the previous batch. cancel(false) stops tasks that have not started,
        // and a running CacheWriter is not interrupted. Cancelled futures count as done, so the
        // next line removes them together with finished ones.
        waitQueue.forEach { it.cancel(false) }
        waitQueue.removeAll { isDone(it) }

        for (entity in entities) {
            val task = executor().submit {
                preloadEntity(entity, byteSize)
            }
            waitQueue += task
        }
    }

    fun removeCache(track: MediaEntity.TrackEntity?) {
        track?.getUri()?.let {
            // A null track or a track with a null URI does nothing. Otherwise it drops every
            // cached span under that URI's key.
            cache.removeResource(getCacheKey(it))
        }
    }

    fun clearCache() {
        // Deletes the directory through FileUtils rather than through SimpleCache.
        FileUtils.deleteFile(mediaCacheDir)
    }

    fun releaseOkHttp() {
        // Hands the shutdown to ThreadUtils.execute so the caller does not run it inline.
        ThreadUtils.execute {
            shutdownOkHttp()
        }
    }

    fun getCacheDir(): File {
        return mediaCacheDir
    }

    fun getBitrateEstimate(): Long {
        return bandwidthMeter().getBitrateEstimate()
    }

    /**
     * The key is the full URI string, query included. The same file requested with different query
     * parameters is stored and looked up separately.
     */
    private fun getCacheKey(uri: Uri) = uri.toString()

    @Synchronized
    private fun initHttpCacheSourceFactory() {
        // OkHttp requires HTTP/1.1 in the protocol list, so HTTP/2 is only added next to it when
        // SvgaCallback.isHttp2Enabled() is true.
        val interceptors: List<Protocol> =
                if (SvgaCallback.isHttp2Enabled()) listOf(Protocol.HTTP_1_1, Protocol.HTTP_2) else listOf(Protocol.HTTP_1_1)
        val client = OkHttpClient.Builder()
            .protocols(interceptors)
            .dns(AppDns())
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .apply {
                // The HTTP logger is attached only when ScreenUtils2.isDebug() is true.
                if (ScreenUtils2.isDebug()) {
                    HttpLogger.attach(this)
                }
            }
            .build()
            .also {
                // Saved so shutdownOkHttp can later stop this client's dispatcher and pool.
                okHttpClient = it
            }
        val httpDataSourceFactory = OkHttpDataSource.Factory(client)
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter())
        // Cached data is split into files of at most 131072 bytes, the same as preload's default
        // byteSize.
        val cacheSink = CacheDataSink.Factory().setFragmentSize(131072L).setCache(cache)
        httpCacheSourceFactory = CacheDataSource.Factory()
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSink)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(2)
    }

    @Synchronized
    private fun initCronetCacheSourceFactory() {
        // With no engine, this returns early and leaves cronetCacheSourceFactory null, so
        // getCacheSourceFactory falls back to OkHttp.
        val cronetEngine = CronetEngineProvider.getEngine() ?: return
        val httpDataSourceFactory = CronetDataSource.Factory(
            cronetEngine,
            ThreadPoolHelper.getExecutor()
        )
            .setConnectionTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setTransferListener(bandwidthMeter())
        val cacheSink = CacheDataSink.Factory().setFragmentSize(131072L).setCache(cache)
        // Apart from the upstream, this matches the OkHttp factory: the same cache, fragment size
        // and flags.
        cronetCacheSourceFactory = CacheDataSource.Factory()
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSink)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(2)
    }


    private fun createBandwidthMeter(): DefaultBandwidthMeter {
        // Resetting on a network type change drops the old estimate and starts again from the new
        // type's initial value.
        val pCdnSwitchConfig = DefaultBandwidthMeter.Builder(AppContextHolder.getApplication())
            .setResetOnNetworkTypeChange(true)
        // network types whose initial bitrate estimate is configured
        val types = arrayOf(3, 4, 5, 10, 9, 2, 7)
        types.forEach {
            val bitrate = BitrateControl.getBitrate(it)
            if (bitrate != null) {
                // A stored bitrate is scaled by the configured ratio, which is never less than
                // 0.2. For example, 5,000,000 bps with a ratio of 0.5 gives 2,500,000. A ratio of
                // 0.1 is raised to 0.2, giving 1,000,000.
                val ratio = SvgaCallback.getBitrateConfig().getRatio().coerceAtLeast(0.2f)
                if (DEBUG) {
                    StringBuilder().append("BitrateControl, bitrate: ").append(bitrate).append(", ratio: ").append(ratio)
                }
                pCdnSwitchConfig.setInitialBitrateEstimate(it, (bitrate * ratio).toLong())
            } else if (!SvgaCallback.getBitrateConfig().keepDefaultEstimate()) {
                // With no stored bitrate, and unless the config keeps ExoPlayer's default, the
                // type starts at -1, the value pickMediaTrack treats as having no estimate.
                pCdnSwitchConfig.setInitialBitrateEstimate(it, -1)
            }

        }
        return pCdnSwitchConfig.build()
    }

}
