/*
 * Stands in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp, not
 * served on Maven Central): an HTTP data source that reads a media's bytes through an OkHttp client,
 * asking for the data spec's range and telling its transfer listeners as it reads.
 */
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class OkHttpDataSource private constructor(
    private val callFactory: Call.Factory,
    private val userAgent: String?,
    defaultProperties: Map<String, String>,
) : BaseDataSource(true), HttpDataSource {

    class Factory(private val callFactory: Call.Factory) : HttpDataSource.Factory {
        private var userAgent: String? = null
        private var transferListener: TransferListener? = null
        private val defaultProperties = HashMap<String, String>()

        fun setUserAgent(userAgent: String?): Factory = apply { this.userAgent = userAgent }

        fun setTransferListener(listener: TransferListener?): Factory = apply { transferListener = listener }

        override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): Factory = apply {
            defaultProperties.clear()
            defaultProperties.putAll(defaultRequestProperties)
        }

        override fun createDataSource(): OkHttpDataSource =
            OkHttpDataSource(callFactory, userAgent, defaultProperties).also { source ->
                transferListener?.let { source.addTransferListener(it) }
            }
    }

    private val properties = HashMap(defaultProperties)
    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesLeft = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        // This stub always sends a GET with no body. ExoPlayer's OkHttpDataSource sends the data
        // spec's HTTP method and body, and it adds Accept-Encoding: identity when the spec doesn't
        // allow gzip.
        val builder = Request.Builder().url(dataSpec.uri.toString())
        properties.forEach { (name, value) -> builder.header(name, value) }
        dataSpec.httpRequestHeaders.forEach { (name, value) -> builder.header(name, value) }
        userAgent?.let { builder.header("User-Agent", it) }
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length != C.LENGTH_UNSET.toLong()) (dataSpec.position + dataSpec.length - 1).toString() else ""
            builder.header("Range", "bytes=${dataSpec.position}-$end")
        }
        val answer = try {
            callFactory.newCall(builder.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        response = answer
        // In this stub every unsuccessful code throws, and no content-type predicate is checked.
        // ExoPlayer's class treats one 416 case differently: if the asked position equals the
        // document size in the Content-Range header, it opens as an empty read instead of
        // throwing.
        if (!answer.isSuccessful) {
            val body = answer.body?.bytes() ?: ByteArray(0)
            val headers = answer.headers.toMultimap()
            answer.close()
            val cause = if (answer.code == 416) DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) else null
            throw HttpDataSource.InvalidResponseCodeException(answer.code, answer.message, cause, headers, dataSpec, body)
        }
        val input = answer.body!!.byteStream()
        // A server that ignores the range sends the whole media: skip to the asked position.
        if (answer.code == 200 && dataSpec.position > 0L) input.skip(dataSpec.position)
        stream = input
        val contentLength = answer.body!!.contentLength()
        bytesLeft = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            contentLength != -1L -> if (answer.code == 200) contentLength - dataSpec.position else contentLength
            else -> C.LENGTH_UNSET.toLong()
        }
        transferStarted(dataSpec)
        return bytesLeft
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesLeft == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesLeft == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesLeft).toInt()
        val read = try {
            stream!!.read(buffer, offset, toRead)
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec!!, HttpDataSource.HttpDataSourceException.TYPE_READ)
        }
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesLeft != C.LENGTH_UNSET.toLong()) bytesLeft -= read
        bytesTransferred(read)
        return read
    }

    override fun close() {
        val wasOpen = response != null
        response?.close()
        response = null
        stream = null
        if (wasOpen) transferEnded()
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let { Uri.parse(it) }

    override fun getResponseCode(): Int = response?.code ?: -1

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()

    override fun setRequestProperty(name: String, value: String) {
        properties[name] = value
    }

    override fun clearRequestProperty(name: String) {
        properties.remove(name)
    }

    override fun clearAllRequestProperties() {
        properties.clear()
    }
}
