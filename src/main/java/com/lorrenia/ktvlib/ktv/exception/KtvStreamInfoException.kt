/*
 * A message-only IllegalStateException; @Keep keeps shrinking from removing or renaming it.
 */
package com.lorrenia.ktvlib.ktv.exception

import androidx.annotation.Keep

@Keep
class KtvStreamInfoException(s: String) : IllegalStateException(s)
