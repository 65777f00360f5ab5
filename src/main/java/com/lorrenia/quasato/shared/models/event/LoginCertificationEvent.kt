package com.lorrenia.quasato.shared.models.event

/**
 * Data class event with an optional loginData string, null by default.
 */
data class LoginCertificationEvent(val loginData: String? = null)
