/*
 * TypeToken subclass capturing Map<String, Any>, constructible only inside this module.
 */
package com.lorrenia.quasato.core.toolkit

import com.google.gson.reflect.TypeToken

class JsonUtilsToMap1 internal constructor() : TypeToken<Map<String, Any>>()
