/*
 * Keep-annotated holder pairing a channel name with an optional anchorage flag.
 */
package com.lorrenia.quasato.feature.login.entrance.loginbtn

import androidx.annotation.Keep

@Keep
data class LoginButtonEntity(var channel: String, var anchorage: Boolean?)
