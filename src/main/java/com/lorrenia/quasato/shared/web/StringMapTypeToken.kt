/*
 * Lets Gson read a map of strings to strings.
 */
package com.lorrenia.quasato.shared.web

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the generic type Map<String, String> available to Gson at runtime.
 */
class StringMapTypeToken : TypeToken<Map<String, String>>()
