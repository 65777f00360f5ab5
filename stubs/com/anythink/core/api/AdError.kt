package com.anythink.core.api

/** Stand-in for the TopOn ad SDK's AdError (an ad service, not rebuilt): an ad's failure code and description. */
class AdError(val code: String?, val desc: String?)
