/*
 * Stands in for ExoPlayer's Cronet extension (com.google.android.exoplayer:extension-cronet, not
 * served on Maven Central): the factory the media manager makes for QUIC requests. Without Cronet it
 * reads over the platform's HTTP connection (ExoPlayer's DefaultHttpDataSource) with the timeouts set.
 */
package com.google.android.exoplayer2.ext.cronet

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import org.chromium.net.CronetEngine
import java.util.concurrent.Executor

object CronetDataSource {

    class Factory(private val engine: CronetEngine, private val executor: Executor) : HttpDataSource.Factory {
        private val delegate = DefaultHttpDataSource.Factory()

        fun setConnectionTimeoutMs(timeoutMs: Int): Factory = apply { delegate.setConnectTimeoutMs(timeoutMs) }

        fun setReadTimeoutMs(timeoutMs: Int): Factory = apply { delegate.setReadTimeoutMs(timeoutMs) }

        fun setTransferListener(listener: TransferListener?): Factory = apply { delegate.setTransferListener(listener) }

        override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): Factory =
            apply { delegate.setDefaultRequestProperties(defaultRequestProperties) }

        override fun createDataSource(): HttpDataSource = delegate.createDataSource()
    }
}
