/*
 * Gson type token that keeps the Map<String, String> type arguments for generic parsing.
 */
package com.lorrenia.quasato.user

import com.google.gson.reflect.TypeToken

class AdsUserPropsTypeToken : TypeToken<Map<String, String>>()
