/*
 * Holds three read-only strings for language, density and promotion id together.
 */
package com.lorrenia.quasato.shared.publish.bean

class RecordingParams(val language: String, val density: String, val promotionId: String)
