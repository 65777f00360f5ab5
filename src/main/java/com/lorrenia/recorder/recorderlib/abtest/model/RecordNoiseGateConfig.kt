/*
 * Gson-mapped A/B configuration for the recording noise gate. It holds an on/off flag and an
 * optional set of gate parameters with attack and release times in milliseconds.
 */
package com.lorrenia.recorder.recorderlib.abtest.model

import com.google.gson.annotations.SerializedName

data class RecordNoiseGateConfig(
    @SerializedName("is_open") val isOpen: Boolean,
    @SerializedName("noise_gate_params") val params: GateParams?
) {
    /**
     * Gson fills these fields without calling the constructor, so any missing key leaves its Float
     * at 0.
     */
    data class GateParams(
        @SerializedName("x_p1") val xP1: Float,
        @SerializedName("y_p1") val yP1: Float,
        @SerializedName("x_p2") val xP2: Float,
        @SerializedName("y_p2") val yP2: Float,
        @SerializedName("deltal1") val deltal1: Float,
        @SerializedName("deltal3") val deltal3: Float,
        @SerializedName("attack_time_ms") val attackTimeMs: Float,
        @SerializedName("release_time_ms") val releaseTimeMs: Float
    )
}
