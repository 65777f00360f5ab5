/*
 * Sends this device's memory size, core counts, large-core CPU identifiers and frequency range,
 * plus a performance level, to the performance determination endpoint as a POST. It reads back a
 * performance level. The constructor passes its arguments unchanged into Req, and Rsp holds the
 * returned level.
 */
package com.lorrenia.quasato.manager.config

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

class PerformanceLevelRepository(
    memorySize: Long,
    numberOfCores: Int,
    numberOfLarge: Int,
    cpuImplLarge: Int,
    cpuPartLarge: Int,
    variantLarge: Int,
    cpuFreqLargeMin: Long,
    cpuFreqLargeMax: Long,
    performanceLevel: Int
) : BaseRepository<PerformanceLevelRepository.Rsp> {

    /**
     * Arguments are forwarded by position. Many are the same type, so reordering Req's parameters
     * would swap values silently without a compile error.
     */
    override val req = Req(
        memorySize,
        numberOfCores,
        numberOfLarge,
        cpuImplLarge,
        cpuPartLarge,
        variantLarge,
        cpuFreqLargeMin,
        cpuFreqLargeMax,
        performanceLevel
    )

    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * The JSON field names come from the annotations, so renaming these properties does not change
     * what is sent.
     */
    class Req(
        @SerializedName("memory_size")
        val memorySize: Long,
        @SerializedName("number_of_cores")
        val numberOfCores: Int,
        @SerializedName("number_of_large")
        val numberOfLarge: Int,
        @SerializedName("cpu_impl_large")
        val cpuImplLarge: Int,
        @SerializedName("cpu_part_large")
        val cpuPartLarge: Int,
        @SerializedName("variant_large")
        val variantLarge: Int,
        @SerializedName("cpu_freq_large_min")
        val cpuFreqLargeMin: Long,
        @SerializedName("cpu_freq_large_max")
        val cpuFreqLargeMax: Long,
        @SerializedName("performance_level")
        val performanceLevel: Int,
    ) : BaseRequest() {

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/device/performance/determine"
        override fun requestMode(): HttpMethod = HttpMethod.POST

    }

    /**
     * Nullable, so a response without performance_level leaves this null.
     */
    class Rsp(
        @SerializedName("performance_level") val performanceLevel: Int?
    ) : BaseResponse()
}
