/*
 * Extension functions that pass an item's sampleRate, channel and streamType, in that order, to
 * DistortionModeBean's build and getMode.
 */
@file:JvmName("AudioDistortionModeBeanKt")

package com.lorrenia.recorderinterfacelib.bean

fun AudioDistortionModeItemBean.convertToDistortionModeBean(): DistortionModeBean {
    return DistortionModeBean.build(sampleRate, channel, streamType)
}

fun AudioDistortionModeItemBean.getMode(): Int {
    return DistortionModeBean.getMode(sampleRate, channel, streamType)
}
