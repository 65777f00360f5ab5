/*
 * Sets up Glide for the whole app. applyOptions sets default request options that prefer RGB_565,
 * passes GlideCacheFactory to the builder, and installs a GlideMemoryCache sized by a
 * MemorySizeCalculator whose factor depends on the API level. registerComponents builds one OkHttp
 * client with HeaderInterceptor, RetryInterceptor, CommonInterceptor, DnsInterceptor,
 * TraceInterceptor and CookieJarImpl, and registers OkHttpUrlLoader.Factory for loading GlideUrl
 * models as InputStreams.
 */
package com.lorrenia.quasato

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.o_2
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import cookie.CookieJarImpl
import header.HeaderInterceptor
import imagecache.GlideMemoryCache
import interceptor.DnsInterceptor
import interceptor.RetryInterceptor
import interceptor.TraceInterceptor
import netdebug.NetworkConfigurator
import network.CommonInterceptor
import network.GlideCacheFactory
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

class QuasaToGlideModule : AppGlideModule() {
    companion object {
        private val debugEnabled = false
    }

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // PREFER_RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. A 1080x1920 bitmap
        // therefore takes 4,147,200 bytes rather than 8,294,400, although Glide may still pick
        // ARGB_8888 for images with transparency.
        builder.setDefaultRequestOptions(
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .k()
                .n()
                .o(o_2.a),
        )
        builder.a(GlideCacheFactory)
        // The factor is 2 below API 28 and 3 from API 28 on, and the value read from the
        // calculator sizes GlideMemoryCache.
        val memoryCalculator = MemorySizeCalculator.Builder(context)
            .b(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) 2f else 3f)
            .build()
        builder.f(GlideMemoryCache(memoryCalculator.d()))
        if (debugEnabled) {
            builder.setLogLevel(Log.WARN)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val b = OkHttpClient.Builder()
            .g(20, TimeUnit.SECONDS)
            .v(20, TimeUnit.SECONDS)
            .t(20, TimeUnit.SECONDS)
            .a(HeaderInterceptor())
            .a(RetryInterceptor())
            .a(CommonInterceptor)
            .a(DnsInterceptor())
            .a(TraceInterceptor())
            .j(CookieJarImpl())

        // NetworkConfigurator gets the builder before build(), so its changes reach the client,
        // but only in debug builds.
        if (ScreenUtils2.isDebugBuild()) {
            NetworkConfigurator.configure(b)
        }

        // One client serves every GlideUrl load, so all image requests share the same connection
        // pool and interceptors.
        val client = b.build()

        registry.u(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client),
        )
    }
}
