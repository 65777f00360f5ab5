package com.anythink.core.api

/**
 * Stand-in for the TopOn ad SDK's ATAdInfo (an ad service, not rebuilt): which ad network served
 * an ad, what it earned (ecpm) and the extra values it came with.
 */
class ATAdInfo @JvmOverloads constructor(val networkFirmId: Int, val extInfoMap: Map<String, Any>?, val ecpm: Double = 0.0)
