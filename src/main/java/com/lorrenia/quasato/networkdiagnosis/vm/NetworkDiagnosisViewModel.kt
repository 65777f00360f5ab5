/*
 * Detection runs in the view-model scope, so it stops when the page's view model is cleared. Each
 * host's network work moves to the IO dispatcher, and progress and the finished report go out
 * through LiveData. loadHosts may replace the host list at any time; a detection keeps the list it
 * had when it started.
 */
package com.lorrenia.quasato.networkdiagnosis.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appconfig.AppInfo
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.networkdiagnosis.repository.DiagnosisHostRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The network diagnosis page's state. status: 1 not started, 2 detecting, 3 finished. A detection
 * checks each host in turn (its addresses, then a connection to its HTTPS port) and writes one
 * report; suffix tells the progress, result holds the report.
 */
class NetworkDiagnosisViewModel : BaseViewModel() {

    val status = MutableLiveData(1)
    val suffix = MutableLiveData<String?>()
    val result = MutableLiveData<String?>()

    /** The hosts the server names; the API host alone until they arrive or when they can't. */
    private var hosts: List<String> = listOf(AppInfo.apiHost())
    private var detection: Job? = null

    fun loadHosts() {
        // The old list stays when the response has no hosts or only blank ones; for example, [" ",
        // ""] filters to empty and is ignored.
        launch(DiagnosisHostRepository(), success = { rsp ->
            rsp.hosts?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let { hosts = it }
        })
    }

    /**
     * Reads as 1 while the LiveData has no value yet.
     */
    fun currentStatus(): Int = status.value ?: 1

    fun startDetection() {
        // A start while a run is going is ignored, so two jobs never write one report.
        if (currentStatus() == 2) return
        status.value = 2
        // A snapshot, so a host list arriving mid-run can't change the count shown in suffix.
        val targets = hosts
        detection = viewModelScope.launch {
            val report = StringBuilder()
            targets.forEachIndexed { index, host ->
                suffix.value = " (${index + 1}/${targets.size})"
                // The lookups and the socket block, so they run off the main thread, one host
                // after another.
                report.append(withContext(Dispatchers.IO) { check(host) })
                // After a stop, the loop ends here, so a cancelled run never posts a result or
                // status 3.
                ensureActive()
            }
            result.value = report.toString()
            status.value = 3
        }
    }

    fun stopDetection() {
        detection?.cancel()
        detection = null
        // The last result stays in place; only restartDetection clears it.
        status.value = 1
    }

    fun restartDetection() {
        stopDetection()
        result.value = null
        startDetection()
    }

    /**
     * A lookup failure returns with the DNS line alone. Otherwise the block lists the addresses
     * and times a connect to the first one, e.g. "  TCP 443: 42 ms".
     */
    private fun check(host: String): String {
        val line = StringBuilder(host).append('\n')
        val addresses = try {
            InetAddress.getAllByName(host).toList()
        } catch (e: Exception) {
            return line.append("  DNS: failed (").append(e.message).append(")\n").toString()
        }
        line.append("  DNS: ").append(addresses.joinToString { it.hostAddress ?: "" }).append('\n')
        val start = System.currentTimeMillis()
        try {
            Socket().use { it.connect(InetSocketAddress(addresses.first(), 443), CONNECT_TIMEOUT_MS) }
            line.append("  TCP 443: ").append(System.currentTimeMillis() - start).append(" ms\n")
        } catch (e: Exception) {
            line.append("  TCP 443: failed (").append(e.message).append(")\n")
        }
        return line.toString()
    }

    private companion object {
        /**
         * Caps the socket step for an unreachable host at about 3 s.
         */
        const val CONNECT_TIMEOUT_MS = 3000
    }
}
