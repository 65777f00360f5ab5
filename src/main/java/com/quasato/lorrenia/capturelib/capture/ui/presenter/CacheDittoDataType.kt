/*
 * Carries the full generic type List<DittoBean> so Gson can deserialize cached ditto lists.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.google.gson.reflect.TypeToken
import com.quasato.lorrenia.capturelib.ditto.DittoBean

class CacheDittoDataType : TypeToken<List<DittoBean>>()
