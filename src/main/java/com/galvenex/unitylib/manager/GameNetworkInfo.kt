/*
 * Holds a URL and a header map whose values may be of any type or null.
 */
package com.galvenex.unitylib.manager

import androidx.annotation.Keep
import he.c_2

@Keep
class GameNetworkInfo(
  @c_2("url")
  val url: String,
  @c_2("headers")
  val headers: Map<String, Any?>
)
