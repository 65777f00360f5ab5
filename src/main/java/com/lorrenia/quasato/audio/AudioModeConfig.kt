package com.lorrenia.quasato.audio

/** An audio mode: its sample rate and channel count. */
class AudioModeConfig(val sampleRate: Int, val channelCount: Int)
