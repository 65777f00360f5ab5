/*
 * Captures the List<Long> generic type so Gson can deserialize such a list.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.google.gson.reflect.TypeToken

class TemplateTabTypeToken : TypeToken<List<Long>>()
