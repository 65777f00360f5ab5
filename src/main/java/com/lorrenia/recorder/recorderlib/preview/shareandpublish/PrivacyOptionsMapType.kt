/*
 * A Gson type token for Map<String, Int>, whose type argument is kept by subclassing.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import com.google.gson.reflect.TypeToken

internal class PrivacyOptionsMapType : TypeToken<Map<String, Int>>()
