/*
 * Resolves hostnames through the system resolver or an HTTP DNS client driven by a stored JSON
 * config. The `enabled` and `fallback` flags of the tencent entry choose which path runs first,
 * and HTTP DNS is skipped whenever JVM proxy properties are set. The config is loaded from
 * HdnsConfigStore when the object starts and again after each remote fetch. `requestDnsConfig`
 * fetches it asynchronously, and ConfigCallback saves the reply or falls back to the
 * `raw_dns_on_http_config` string, then updates `lastRefreshTime`, which `refreshIfStale` checks.
 * Each reload clears `configApplied`, so the HTTP DNS client is set up again on its next lookup.
 */
package com.lorrenia.quasato.core.network.hdns

import analytics.EventLogger
import android.text.TextUtils
import bucket.BucketViewModel
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.lorrenia.quasato.core.network.R
import com.lorrenia.quasato.core.network.hdns.model.HdnsConfigBean
import com.lorrenia.quasato.core.network.hdns.model.HdnsListBean
import com.lorrenia.quasato.core.network.hdns.model.PreHdnsConfigBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import dnsconfig.HdnsConfigStore
import interceptors.ButtonKeyOrBuilder
import interceptors.CommonInterceptor
import interceptors.DeepLinkHelper
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import live.LiveRoomSession
import monitor.MonitorInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import params.EventParams
import relation.FriendRelationFormatter
import report.ErrorReporter
import settings.PublishViewModel
import tools.SvgaCallback

/**
 * HTTP DNS 解析管理器
 *
 * 管理接入HTTP DNS，配置文件
 */
object HdnsManager {

    /**
     * Parsed list from the stored config. It is null until a load yields one, and every resolve
     * path reads its tencent entry.
     */
    private var hdnsList: HdnsListBean? = null

    /**
     * Reset by each successful `loadConfig`, so a newly loaded config is pushed on the next HTTP
     * DNS lookup. It is written from the OkHttp callback thread as well as callers' threads.
     */
    @Volatile
    private var configApplied = false

    // DNS配置自动刷新
    private const val refreshIntervalMs = 30 * 60 * 1000L
    /**
     * Starts at object creation, so checks made within the first 30 minutes do not fetch. Setting
     * it to 0 makes the next check fetch.
     */
    @Volatile
    private var lastRefreshTime = System.currentTimeMillis()

    /**
     * Built only on first use, which is the first `requestDnsConfig` call.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy {
        createHttpClient()
    }

    /**
     * Runs when the object is first touched, so the first resolve already sees the persisted
     * config.
     */
    init {
        loadConfig()
    }

    /**
     * Client used only for the config request. It is restricted to HTTP/1.1 and has the listed
     * interceptors added in order.
     */
    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .g(10, TimeUnit.SECONDS)
            .v(10, TimeUnit.SECONDS)
            .t(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .a(CommonInterceptor())
            .a(ButtonKeyOrBuilder())
            .a(MonitorInterceptor())
            .a(DeepLinkHelper())
            .apply {
                // The SvgaCallback attachment happens only in debug builds.
                if (ScreenUtils2.isDebug()) SvgaCallback.attach(this)
            }
            .build()
    }

    private fun loadConfig() {
        // Any parse or store error is swallowed, leaving the previous `hdnsList` and
        // `configApplied` in place. JSON that parses to null clears `hdnsList`.
        runCatching {
            hdnsList = Gsons.get().fromJson(HdnsConfigStore.getConfig(), HdnsConfigBean::class.java)?.hdnsList
            configApplied = false
        }.onFailure { AppLogger }
    }

    private fun getHttpClient(): OkHttpClient = httpClient.value
    private fun createHttpClient(): OkHttpClient = buildHttpClient()

    private fun applyTencentConfig() {
        // Returns early once applied, or when any of `dnsIP`, `dnsId`, `channel` or `dnsKey` is
        // null. `appId` may be null.
        if (configApplied) return
        val tencent = hdnsList?.tencent ?: return
        if (tencent.dnsIP == null) return
        if (tencent.dnsId == null) return
        if (tencent.channel == null) return
        if (tencent.dnsKey == null) return
        try {
            val builder = dl.c_2.b_2()
                .g(tencent.dnsIP)
                .f(tencent.dnsId)
                .b(tencent.appId)
                .m(true)
                .o(true)
                .n(1)
                .i(true)
                .l(*ResourceUtils.getStringArray(R.array.a))

            // The channel is matched ignoring case, so "aeshttp" takes the second branch. Any
            // other value is passed to `d` as is, along with the key.
            when {
                tencent.channel.equals("DesHttp", true) -> builder.e().h(tencent.dnsKey)
                tencent.channel.equals("AesHttp", true) -> builder.a().h(tencent.dnsKey)
                tencent.channel.equals("Https", true) -> builder.j().p(tencent.dnsKey)
                else -> builder.d(tencent.channel).h(tencent.dnsKey).p(tencent.dnsKey)
            }
            builder.k(6)
            dl.f_2.f().g(AppContextHolder.getContext(), builder.c())
            // Reached only if every builder step and the final hand-off did not throw. Otherwise
            // the flag stays false and the next lookup tries again.
            configApplied = true
        } catch (e: Exception) {
        }
    }

    // region Config Refresh

    private fun storeRawConfig() {
        // Failure path for the config fetch: a non-empty remote raw string is persisted and
        // reloaded instead.
        try {
            val rawConfig = PublishViewModel.getString("raw_dns_on_http_config")
            if (rawConfig.isNotEmpty()) {
                HdnsConfigStore.saveConfig(rawConfig)
                loadConfig()
                // Backdates the stamp by half the interval, now − 900,000 ms, so the next refresh
                // comes after about 15 minutes instead of 30.
                lastRefreshTime = System.currentTimeMillis() - refreshIntervalMs / 2
                return
            }
        } catch (e: Throwable) {
        }
        // Reached when the raw string is empty or anything threw. A stamp of 0 makes the next
        // `refreshIfStale` fetch at once.
        lastRefreshTime = 0L
    }

    /**
     * Invoked on an OkHttp thread after the enqueued config request completes.
     */
    private class ConfigCallback : Callback {
        override fun onFailure(call: Call, ex: IOException) = storeRawConfig()

        override fun onResponse(call: Call, response: Response) {
            try {
                // A null body is saved as an empty string.
                HdnsConfigStore.saveConfig(response.body()?.string().orEmpty())
                AppLogger
                loadConfig()
                // A successful save restarts the full 30-minute interval.
                lastRefreshTime = System.currentTimeMillis()
            } catch (e: Throwable) {
                // `loadConfig` never throws, so this catches failures in reading the body or
                // saving it.
                storeRawConfig()
            }
        }
    }

    // endregion

    // region DNS Resolution

    private fun lookupHostStrings(hostname: String): List<String>? {
        // Returns null when the system lookup failed. Addresses whose `hostAddress` is null are
        // dropped.
        return lookupSystemDns(hostname)?.mapNotNull { it.hostAddress }
    }

    private fun lookupSystemDns(hostname: String): List<InetAddress>? {
        return try {
            // Failures are reported under type "Default" with no reason, and the method returns
            // null.
            InetAddress.getAllByName(hostname).toList()
        } catch (e: Exception) {
            reportError("Default", hostname, null, e)
            null
        }
    }

    /**
     * Pushes the config before querying, so a reload takes effect here.
     */
    private fun lookupTencentHosts(hostname: String, reason: String?): List<String>? {
        val startTime = System.currentTimeMillis()
        var hosts: List<String>? = null
        try {
            applyTencentConfig()
            hosts = dl.f_2.f().a(hostname)
                .split(";")
                .filter { it != "0" }
            return hosts
        } catch (e: Exception) {
            // Only about one failure in a hundred is reported, when the random value is exactly 1.
            if (Random.nextInt(0, 100) == 1) reportError("Tencent", hostname, reason, e)
            return null
        } finally {
            val elapsed = System.currentTimeMillis() - startTime
            // Runs on both success and failure. After a failure `hosts` is null, so the logged IPs
            // are empty.
            reportResolve(hostname, hosts?.joinToString(","), elapsed, reason)
        }
    }

    private fun lookupTencentAddresses(hostname: String, reason: String?): List<InetAddress>? {
        // Each IP string is parsed, and an unparsable entry is reported on every occurrence and
        // dropped, not failing the whole list.
        return lookupTencentHosts(hostname, reason)?.mapNotNull { ip ->
            try {
                InetAddress.getByName(ip)
            } catch (e: Exception) {
                reportError("Tencent", hostname, reason, e)
                null
            }
        }
    }

    class HttpDNSException(message: String, cause: Exception) : Exception(message, cause)

    // endregion

    // region Error Handling

    private fun reportError(type: String, hostname: String, reason: String?, exception: Exception) {
        /**
         * Nothing is reported when the bucket disables reporting. An example message is "Tencent,
         * host: a.com, reason: priority".
         */
        if (BucketViewModel.getInstance().isReportDisabled()) return
        var msg = "$type, host: $hostname"
        if (!reason.isNullOrEmpty()) msg += ", reason: $reason"
        ErrorReporter.report(HttpDNSException(msg, exception))
    }

    // endregion

    // region Resolve APIs

    private fun reportResolve(hostname: String, ips: String?, duration: Long, reason: String?) {
        // Samples by user: only ids whose `hashCode() % 1000` equals 0x360 log the event. Kotlin's
        // `%` keeps the sign, so negative hashes never match.
        val hash = FriendRelationFormatter.getId().hashCode()
        if (hash % 1000 != 0x360) return
        EventLogger.log(
            "dev_httpdns_resolver", EventParams.of(
                "hostname" to hostname,
                "ips" to (ips ?: ""),
                "duration" to duration,
                "reason" to reason
            )
        )
    }

    /**
     * 是否应该使用 HTTP DNS 而非系统 DNS
     */
    fun shouldUseHttpDns(): Boolean {
        // Any of the four proxy properties being non-empty disables HTTP DNS. Otherwise either
        // flag enables it.
        if (proxyProperties.any { !System.getProperty(it).isNullOrEmpty() }) return false
        return hdnsList?.tencent?.enabled == true || hdnsList?.tencent?.fallback == true
    }

    /**
     * 解析域名，按配置优先使用腾讯 HTTP DNS 或系统 DNS，失败时互相回退。
     * 有代理时直接使用系统 DNS。
     * 优先返回 IPv4 地址。
     */
    fun resolveInetAddresses(hostname: String): List<InetAddress> {
        val inetAddresses = mutableListOf<InetAddress>()
        val hasProxy = proxyProperties.any { !System.getProperty(it).isNullOrEmpty() }
        val hdns = hdnsList?.tencent
        // Enabled mode queries HTTP DNS first and falls back to the system resolver. Fallback mode
        // reverses the order. A proxy, or neither flag set, uses only the system resolver.
        if (!hasProxy && hdns?.enabled == true) {
            lookupTencentAddresses(hostname, "priority")?.let { inetAddresses.addAll(it) }
            // 腾讯 HDNS 失败时回退系统 DNS
            if (inetAddresses.isEmpty()) {
                lookupSystemDns(hostname)?.let { inetAddresses.addAll(it) }
            }
        } else if (!hasProxy && hdns?.fallback == true) {
            lookupSystemDns(hostname)?.let { inetAddresses.addAll(it) }
            if (inetAddresses.isEmpty()) {
                lookupTencentAddresses(hostname, "fallback")?.let { inetAddresses.addAll(it) }
            }
        } else {
            lookupSystemDns(hostname)?.let { inetAddresses.addAll(it) }
        }
        // Prefer IPv4 addresses
        val ipv4 = mutableListOf<InetAddress>()
        val ipv6 = mutableListOf<InetAddress>()
        for (addr in inetAddresses) {
            if (addr is Inet4Address) ipv4.add(addr) else ipv6.add(addr)
        }
        // IPv6 results are discarded whenever any IPv4 address exists: [v6, v4] yields [v4]. If
        // every lookup failed, the result is an empty list.
        return if (ipv4.isNotEmpty()) ipv4 else ipv6
    }

    /**
     * 解析域名，返回 IP 字符串列表。
     */
    fun resolveHostStrings(hostname: String): List<String> =
        resolveInetAddresses(hostname).mapNotNull { it.hostAddress }

    /**
     * 双通道解析：同时返回系统 DNS 和腾讯 HTTP DNS 结果。
     * 仅在无代理且配置启用时查询腾讯 HTTP DNS。
     * 当主通道（系统 DNS 或腾讯 HTTP DNS）成功时，不再请求备用通道。
     */
    fun resolveWithFallback(hostname: String): Pair<List<String>?, List<String>?> {
        // The pair is (system IPs, HTTP DNS IPs), and a null element means that channel was not
        // queried.
        val hasProxy = proxyProperties.any { !System.getProperty(it).isNullOrEmpty() }
        val tencent = hdnsList?.tencent
        if (!hasProxy && tencent?.enabled == true) {
            // 优先腾讯 HTTP DNS，失败再查系统 DNS
            val tencentIps = lookupTencentHosts(hostname, "priority")
            if (!tencentIps.isNullOrEmpty()) {
                // HTTP DNS succeeded, so the system resolver is never queried.
                return null to tencentIps
            }
            // The second element keeps the null or empty HTTP DNS result, showing that the lookup
            // was tried.
            return Pair(lookupHostStrings(hostname), tencentIps)
        } else if (!hasProxy && tencent?.fallback == true) {
            // 优先系统 DNS，失败再查腾讯 HTTP DNS
            val systemIps = lookupHostStrings(hostname)
            if (!systemIps.isNullOrEmpty()) {
                return systemIps to null
            }
            // The first element is the null or empty system result, followed by the HTTP DNS
            // attempt.
            return systemIps to lookupTencentHosts(hostname, "fallback")
        }
        // Proxy present, or neither flag set: only the system resolver is queried.
        return Pair(lookupHostStrings(hostname), null)
    }

    /**
     * 从配置接口获取最新的 HTTP DNS 配置。
     *
     * 请求成功时保存并重新加载配置，失败时使用远端配置 raw_dns_on_http_config。
     * @param host 配置接口的域名，默认使用已保存的域名
     */
    fun requestDnsConfig(host: String = HdnsConfigStore.getHost()) {
        // The host is persisted before the request, so later default calls use it even if this
        // fetch fails.
        HdnsConfigStore.saveHost(host)
        val uid = LiveRoomSession.getUserId()
        // The leading '/' is trimmed from the path template, whose `{flavor}`, `{language}` and
        // `{density}` placeholders are passed literally. `user_id` is included only when the uid
        // is non-empty.
        val url = HttpUrl.Builder().w("https")
            .j(host)
            .b("/api/v17/android/{flavor}/{language}/phone/{density}".trimStart('/'))
            .b("dynamic/httpdns")
            .apply {
                if (!TextUtils.isEmpty(uid))
                    d("user_id", uid)
            }.build()

        val request = Request.Builder()
            .url(url)
            .build()
        AppLogger
        // Returns immediately, and the outcome is handled by ConfigCallback on an OkHttp thread.
        FirebasePerfOkHttpClient.enqueue(getHttpClient().newCall(request), ConfigCallback())
    }

    /**
     * 拉取 HDNS 配置。
     * 优先使用远端预配置 pre_dns_on_http_config 中的域名，否则使用默认域名。
     */
    fun prefetchConfig() {
        // A missing setting, bad JSON or a missing field all yield null, which selects the stored
        // host.
        val configHost = try {
            val dns = PublishViewModel.getString("pre_dns_on_http_config")
            Gsons.get().fromJson(dns, PreHdnsConfigBean::class.java)?.configHost
        } catch (e: Exception) {
            null
        }
        if (configHost.isNullOrEmpty())
            requestDnsConfig()
        else
            requestDnsConfig(configHost)
    }

    /**
     * 检查配置是否需要刷新，若已超过刷新间隔则重新获取远端配置。
     */
    fun refreshIfStale() {
        // The comparison is strict: a stamp of 0 is always stale, a stamp from a successful fetch
        // goes stale after 30 minutes, and one from the raw fallback after about 15.
        if ((System.currentTimeMillis() - lastRefreshTime) > refreshIntervalMs) {
            prefetchConfig()
        }
    }

    // region Proxy

    private val proxyProperties = arrayOf(
        "http.proxyHost", "http.proxyPort",
        "https.proxyHost", "https.proxyPort"
    )

    // endregion
}

// endregion
